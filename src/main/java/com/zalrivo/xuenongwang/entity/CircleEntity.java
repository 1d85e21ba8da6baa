package com.zalrivo.xuenongwang.entity;

/**
 * One page of discussion circles.
 * No field of it is read: the views that receive it leave it unused.
 */
public class CircleEntity extends BaseEntity {
}
