/*
 * Holds a contact ordering message for one watch: the watch id and the list of preset sort
 * entries.
 */
package com.brirevan.watch.view.contact.bussiness;

import java.util.List;

/**
 * 用于IM推送中 [监护端修改亲情帐号排序] : 解析IM推送时的实体类
 */
public class ImContactSortData {

    /**
     * 手表Id
     */
    private String watchId;

    /**
     * 客户端预设排序集合
     */
    private List<ImContactSortContent> sorts;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null if
     * never set.
     */
    public List<ImContactSortContent> getSorts() {
        return sorts;
    }

    public void setSorts(List<ImContactSortContent> sorts) {
        this.sorts = sorts;
    }

    @Override
    public String toString() {
        return "ImContactSortData{" +
                "watchId='" + watchId + '\'' +
                ", sorts=" + sorts +
                '}';
    }
}
