package com.zalrivo.xuenongwang.entity;

/**
 * The paired entries of a module.
 * No field of it is read: the views that receive it leave it unused.
 */
public class CoupleEntity extends BaseEntity {
}
