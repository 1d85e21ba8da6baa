package com.zalrivo.xuenongwang.entity;

/**
 * The five pictures of the home centre.
 * No field of it is read: the views that receive it leave it unused.
 */
public class FivePicEntitye extends BaseEntity {
}
