package com.brirevan.sync.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 推送命令标签
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface CommandValue {
    /**
     *   获取当前命令的tag值
     */
    int value() default 0;
}
