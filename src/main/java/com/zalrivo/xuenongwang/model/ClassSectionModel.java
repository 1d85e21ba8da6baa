/*
 * A mutable holder for one chapter of a course. duration is text, ready to display. isFree is a
 * boxed Integer, so test it with Integer.valueOf(1).equals(isFree), or check for null before
 * comparing.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 课程章节
 */
public class ClassSectionModel {

    private String name;// 章节名称
    private String duration;// 时长
    private Integer isFree;// 是否可看 0:否, 1:是
    private String video_id;// 视频ID

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
