/*
 * Holds the paging query for a points-record request: watch ID, operate type, page size and page
 * number. IntegralConsumerFragment fills it with type 0, its page size and a page number starting
 * at 1.
 */
package com.brirevan.integral.entity;

public class IntegralRecordParam {

    private String watchId;
    private int operateType;
    private int pageSize;
    private int pageNo;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public String toString() {
        return "IntegralRecordParam{" +
                "watchId='" + watchId + '\'' +
                ", operateType=" + operateType +
                ", pageSize=" + pageSize +
                ", pageNo=" + pageNo +
                '}';
    }

}
