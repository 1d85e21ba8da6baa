/*
 * Response bean parsed from a service reply, or built by YoniClient with code -1 when the call
 * fails locally.
 */
package com.zalrivo.aframework.yoni.bean;

/**
 * 服务返回结果：code 为 0 表示成功，message 为提示信息，result 为业务数据
 */
public class ServiceResult<T> {

    /**
     * Stays 0 when the reply omits it, which reads the same as success.
     */
    private int code;
    private String message;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
