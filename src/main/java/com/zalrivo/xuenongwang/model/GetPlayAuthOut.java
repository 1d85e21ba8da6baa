/*
 * Pairs a playback authorization string with its VideoMeta, both stored and returned unchanged and
 * null until set.
 */
package com.zalrivo.xuenongwang.model;

public class GetPlayAuthOut {

    private String playAuthString;
    private VideoMeta videoMeta;

    public String getPlayAuthString() {
        return playAuthString;
    }

    public void setPlayAuthString(String playAuthString) {
        this.playAuthString = playAuthString;
    }

    public VideoMeta getVideoMeta() {
        return videoMeta;
    }

    public void setVideoMeta(VideoMeta videoMeta) {
        this.videoMeta = videoMeta;
    }
}
