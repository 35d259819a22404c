package com.brirevan.h5.bean;

/**
 * The loading state a page is told about, by the id of the load.
 */
public class LoadData {

    private String uuid;

    private int status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LoadData{" +
                "uuid=" + uuid +
                ", status=" + status +
                '}';
    }
}
