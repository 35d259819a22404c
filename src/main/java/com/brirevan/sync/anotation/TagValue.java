package com.brirevan.sync.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * tag 标签
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface TagValue {

    /**
     *   获取当前字段的tag值
     */
    int value() default 0;
}
