package com.zalrivo.xuenongwang.entity;

import java.io.Serializable;

/**
 * Head of every REST answer: code "0000" is success.
 */
public class BaseEntity implements Serializable {

    /**
     * Kept as text so the leading zeros of "0000" survive; compare it as a string.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
