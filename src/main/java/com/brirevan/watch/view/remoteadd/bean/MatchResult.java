/*
 * Holds one address-book match: a mobile number, an Integer type tag (see TYPE_PHONE and
 * TYPE_WATCH), the watches matched to that number and the contact's name. Identity rests on the
 * mobile number alone.
 */
package com.brirevan.watch.view.remoteadd.bean;

import java.util.List;

public class MatchResult {
    /** 通讯录返回结果类型 -- 电话*/
    public final static int TYPE_PHONE = 0;

    /** 通讯录返回结果类型 -- 手表*/
    public final static int TYPE_WATCH = 1;

    private String mobileNumber;

    /**
     * Boxed Integer, so it is null until set, and unboxing it then throws NullPointerException.
     */
    private Integer type;

    private List<MatchWatch> watchList;

    /**
     * 该号码在手机通讯录里的名字
     */
    private String name;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MatchWatch> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<MatchWatch> watchList) {
        this.watchList = watchList;
    }

    /**
     * Two results are equal when their classes match and their mobile numbers are equal,
     * regardless of type, name or watch list. A null mobileNumber on this object throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MatchResult that = (MatchResult) o;

        return mobileNumber.equals(that.mobileNumber);

    }

    /**
     * Agrees with equals, so in a HashSet or as HashMap keys two results with the same number
     * collapse into one. It also throws if mobileNumber is null.
     */
    @Override
    public int hashCode() {
        return mobileNumber.hashCode();
    }
}
