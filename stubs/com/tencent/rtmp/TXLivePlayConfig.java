/*
 * Stand-in for Tencent's live player settings TXLivePlayConfig (a renderer, not served by a
 * registry): the cache settings the player is given, in seconds.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    /**
     * Stored only; nothing here reads these settings.
     */
    private boolean autoAdjustCacheTime;
    private float minAutoAdjustCacheTime;
    private float maxAutoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        this.minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        this.maxAutoAdjustCacheTime = seconds;
    }
}
