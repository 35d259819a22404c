package com.brirevan.h5.bean;

/**
 * A page's key-value item: type 1 stores the value under the key, type 2 reads it.
 */
public class H5DataItem {

    private int type;

    private String key;

    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "H5DataItem{" +
                "type=" + type +
                ", key=" + key +
                ", value=" + value +
                '}';
    }
}
