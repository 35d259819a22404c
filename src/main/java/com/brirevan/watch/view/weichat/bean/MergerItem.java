/*
 * One watch entry with a watch id, name, number, icon and binding type, plus three UI flags.
 * isSelect and isSupport start false and canCancel starts true. Setters change the flags freely
 * with no cross-checks. toString lists every field for logs, and toJSON passes the object to
 * JSONUtil.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

public class MergerItem {


    /**
     * bindType is a plain int that defaults to 0, which equals BIND_TYPE_NORMAL, so an item never
     * set counts as normal, not admin.
     */
    public static final int BIND_TYPE_NORMAL = 0;

    public static final int BIND_TYPE_ADMIN = 1;

    private String watchId;

    private String name;
    private String number;
    private String customIcon;

    private int bindType;

    private boolean isSelect = false;
    private boolean isSupport =false;
    /**
     * canCancel is the only flag that starts true.
     */
    private boolean canCancel=true;


    /**
     * Explicit no-argument constructor: every field is filled through setters afterwards.
     */
    public MergerItem() {
    }


    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    public String toString() {
        return "MergerItem{" +
                "watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", customIcon='" + customIcon + '\'' +
                ", bindType=" + bindType +
                ", isSelect=" + isSelect +
                ", isSupport=" + isSupport +
                ", canCancel=" + canCancel +
                '}';
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }
}
