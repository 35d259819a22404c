package com.brirevan.location.bean;

/**
 * The request for a page of the watch's location rectification records.
 */
public class RectifyQueryParam {

    private String watchId;
    private Integer page;
    private Integer rows;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }
}

