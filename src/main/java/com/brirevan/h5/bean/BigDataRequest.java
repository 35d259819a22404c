package com.brirevan.h5.bean;

/**
 * A page's big-data report: its data, a JSON text of the custom event.
 */
public class BigDataRequest {

    private String data;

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
