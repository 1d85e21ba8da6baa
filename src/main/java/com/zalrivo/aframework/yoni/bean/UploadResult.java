/*
 * Bean that fastjson fills from the resource service's reply to YoniClient.upload. It holds a
 * status code and message plus a nested UploadFile with the stored name and two URLs.
 */
package com.zalrivo.aframework.yoni.bean;

/**
 * 资源上传结果：code 为 0 表示成功，file 为上传后的文件信息
 */
public class UploadResult {

    /**
     * An absent code stays 0, which reads the same as success.
     */
    private int code;
    private String message;
    private UploadFile file;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UploadFile getFile() {
        return file;
    }

    public void setFile(UploadFile file) {
        this.file = file;
    }

    /**
     * Static nested, so fastjson can create it without an outer instance when filling the file
     * field.
     */
    public static class UploadFile {

        private String name;
        private String url;
        private String displayUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDisplayUrl() {
            return displayUrl;
        }

        public void setDisplayUrl(String displayUrl) {
            this.displayUrl = displayUrl;
        }
    }
}
