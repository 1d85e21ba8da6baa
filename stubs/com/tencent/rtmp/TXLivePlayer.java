/*
 * Stand-in for Tencent's live player TXLivePlayer (a renderer, not served by a registry): it takes
 * its settings, view and stream URL, and decodes and draws nothing.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    /**
     * Always 0 here, even for an empty URL, unlike the SDK, which returns a negative code.
     */
    public int startPlay(String url, int playType) {
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
