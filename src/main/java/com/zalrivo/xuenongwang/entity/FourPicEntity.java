package com.zalrivo.xuenongwang.entity;

/**
 * Four pictures: the icons, or the teamwork entries. No field of it is read: the views that
 * receive it leave it unused.
 */
public class FourPicEntity extends BaseEntity {
}
