/*
 * A mutable holder for one file to upload. size is text, not a number. path changes meaning after
 * upload, so know which stage the file is in before reading it.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 本地待上传文件
 */
public class LocalFile {

    private String name;// 文件名
    private String path;// 路径，上传后为服务器地址
    private String size;// 文件大小

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
