package com.brirevan.h5.bean;

/**
 * A page's big-data report: its data, a JSON text of the custom event, and (for the old bridge's
 * "bigDataRequest") its type: 0 click, 1 count, 2 custom, 3 search.
 */
public class BigDataRequest {

    private String data;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BigDataRequest{" +
                "data=" + data +
                '}';
    }
}
