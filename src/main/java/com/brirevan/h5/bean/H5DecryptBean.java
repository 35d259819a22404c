package com.brirevan.h5.bean;

/**
 * Encrypted data a page hands over to decrypt: the body and its header.
 */
public class H5DecryptBean {

    private String data;

    private String header;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "H5DecryptBean{" +
                "data=" + data +
                ", header=" + header +
                '}';
    }
}
