/*
 * Generic event holder pairing an integer type with a payload of type T, both public and mutable.
 */
package com.brirevan.h5.event;

/**
 * A simple event
 */
public class JsEvent<T> {
    public static final int DEFAULT_TYPE = 0x00000100;
    public int type;
    public T data;

    @Override
    public String toString() {
        return "JsEvent{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
