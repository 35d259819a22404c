package com.brirevan.location.bean;

/**
 * A page of the watch's location rectification records as the cloud answers it, with the number of pages.
 */
public class RectifyRecords {

    private java.util.List<com.brirevan.component.api.location.bean.DBRectifyRecordBean> records;
    private Integer totalPage;

    public java.util.List<com.brirevan.component.api.location.bean.DBRectifyRecordBean> getRecords() {
        return records;
    }

    public void setRecords(java.util.List<com.brirevan.component.api.location.bean.DBRectifyRecordBean> records) {
        this.records = records;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }
}

