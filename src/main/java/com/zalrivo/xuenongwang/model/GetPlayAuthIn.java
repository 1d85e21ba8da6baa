/*
 * A mutable request holder pairing a numeric user id with a text video id; userId is a primitive
 * int and defaults to 0.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 获取播放凭证参数
 */
public class GetPlayAuthIn {

    private int userId;// 用户ID
    private String videoId;// 视频ID

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
