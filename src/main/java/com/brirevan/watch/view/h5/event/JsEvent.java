/*
 * Generic holder pairing an integer type code with a payload; TYPE_LOAD_DATA is 1 shifted left 8,
 * which is 256.
 */
package com.brirevan.watch.view.h5.event;

public class JsEvent<T> {

    public static final int TYPE_LOAD_DATA = 1 << 8;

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
