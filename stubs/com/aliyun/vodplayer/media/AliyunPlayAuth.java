/*
 * Stand-in for Aliyun's AliyunPlayAuth (a video player, not served by a registry): the video id,
 * play auth string, title and quality a player is given, made with its builder.
 */
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String vid;
    private final String playAuth;
    private final String title;
    private final String quality;

    private AliyunPlayAuth(AliyunPlayAuthBuilder builder) {
        vid = builder.vid;
        playAuth = builder.playAuth;
        title = builder.title;
        quality = builder.quality;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public static class AliyunPlayAuthBuilder {

        private String vid;
        private String playAuth;
        private String title;
        private String quality;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(this);
        }
    }
}
