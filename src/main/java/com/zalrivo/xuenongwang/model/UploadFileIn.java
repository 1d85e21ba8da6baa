/*
 * Describes one uploaded file to submit: its name, its address and an int material type.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 提交上传资料参数
 */
public class UploadFileIn {

    private String fileName;// 文件名
    private String fileURL;// 文件地址
    /**
     * Defaults to 0 when unset; this class does not define what each type value means.
     */
    private int type;// 资料类型

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
