/*
 * A mutable holder for the answer to an update check. needUpdate is a primitive int, so an absent
 * value reads as 0, meaning no update. force is a boxed Integer that stays null when absent, so
 * check it before unboxing.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 检查更新结果
 */
public class CheckUpdateResult {

    private int needUpdate;// 是否需要更新 0:否, 1:是
    private String url;// 下载地址
    private String desc;// 更新说明
    private Integer force;// 0:可选更新, 1:强制更新

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getForce() {
        return force;
    }

    public void setForce(Integer force) {
        this.force = force;
    }
}
