/*
 * One shared-preference entry as exchanged with a page: its key, a type number and a value of any
 * class, serializable to JSON. The four TYPE constants name the values 0 to 3 for the type field,
 * and nothing here ties the value's class to that number.
 */
package com.brirevan.watch.view.h5.handler;

import com.brirevan.watch.util.JSONUtil;

/**
 * 描述:SP数据类
 */
public class PreferenceData {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    private String key;
    private int type;
    private Object value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String toJson(){
        return JSONUtil.toJson(this);
    }

    @Override
    public String toString() {
        return "PreferenceData{" +
               ", key='" + key + '\'' +
               ", type=" + type +
               ", value=" + value +
               '}';
    }
}
