/*
 * Key and value pair returned to a page by the memory handler. The key is what the page asked for,
 * and MemoryProvider fills the value, which stays null for unknown keys.
 */
package com.brirevan.watch.view.h5.handler;

/**
 * 手表相关数据
 */
public class MemoryData {

    private String key;

    private Object value;

    public String getKey() {
        return key;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "MemoryData{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
