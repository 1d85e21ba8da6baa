/*
 * Describes one video for display: its id, title, length and cover image address, all as text.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 视频信息
 */
public class VideoMeta {

    private String videoId;// 视频ID
    private String title;// 标题
    /**
     * A String, so it keeps whatever format it was given; summing or comparing lengths needs
     * parsing first.
     */
    private String duration;// 时长
    private String coverUrl;// 封面地址

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
