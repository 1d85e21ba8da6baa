/*
 * Runtime-retained method annotation that carries a required route string, plus an optional result
 * class that defaults to Object and an optional description that defaults to empty.
 */
package com.zalrivo.aframework.yoni.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionRequest {
    /**
     * 接口路由
     */
    String func();

    /**
     * 结果类型
     */
    Class<?> resultClass() default Object.class;

    /**
     * 说明
     */
    String desc() default "";
}
