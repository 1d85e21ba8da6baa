package com.zalrivo.xuenongwang.entity;

/**
 * A teacher's profile (getCustomerInfo).
 * No field of it is read: LiveActivity only checks that it came.
 */
public class TeacherEntity extends BaseEntity {
}
