package com.brirevan.component.api.location.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The request of a watch's location data: track of a day (qdate, sortId), navigation points since laTime, rectify records by page, or the records to delete (ids).
 */
public class WatchIdParam implements Serializable {

    private String watchId;
    private String qdate;
    private Integer sortId;
    private String navigationId;
    private Long laTime;
    private Integer page;
    private Integer rows;
    private List<Integer> ids;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getQdate() {
        return qdate;
    }

    public void setQdate(String qdate) {
        this.qdate = qdate;
    }

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public Long getLaTime() {
        return laTime;
    }

    public void setLaTime(Long laTime) {
        this.laTime = laTime;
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

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "WatchIdParam{"
                + "watchId=" + watchId
                + ", qdate=" + qdate
                + ", sortId=" + sortId
                + ", navigationId=" + navigationId
                + ", laTime=" + laTime
                + ", page=" + page
                + ", rows=" + rows
                + ", ids=" + ids
                + "}";
    }
}
