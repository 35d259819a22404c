/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.base.annotation.AccessedByNative: marks a class or
 * member that the SDK's native code reaches by name, so it keeps that name.
 */
package com.netease.nrtc.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface AccessedByNative {
}
