package com.zalrivo.xuenongwang.entity;

import java.io.Serializable;

/**
 * Head of every REST answer: code "0000" is success, any other code comes with msg saying why.
 */
public class BaseEntity implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
