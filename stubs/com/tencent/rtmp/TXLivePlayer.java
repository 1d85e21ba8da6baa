/*
 * Stand-in for Tencent's live player TXLivePlayer (a renderer, not served by a registry). It takes
 * a stream URL and reports play and stop; it decodes and draws nothing. startPlay answers 0 when
 * it takes the URL (play type 0: an rtmp:// URL; play type 1: an http(s):// URL of a .flv stream),
 * -1 for an empty URL and -2 for a URL or type it does not play. A taken URL plays at once when
 * auto-play is on.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private static final int PLAY_TYPE_RTMP = 0;
    private static final int PLAY_TYPE_FLV = 1;

    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String url, int playType) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        if (!plays(Uri.parse(url.trim()), playType)) {
            return -2;
        }
        playing = autoPlay;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    private static boolean plays(Uri uri, int playType) {
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (playType == PLAY_TYPE_RTMP) {
            return "rtmp".equalsIgnoreCase(scheme);
        }
        if (playType == PLAY_TYPE_FLV) {
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && path != null && path.toLowerCase().endsWith(".flv");
        }
        return false;
    }
}
