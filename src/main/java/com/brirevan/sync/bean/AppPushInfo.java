/*
 * Holds one app's package name together with the rid it was given on registration, which stays
 * null until setRidTag is called.
 */
package com.brirevan.sync.bean;

import android.text.TextUtils;

import com.dodola.rocoo.Hack;

public class AppPushInfo {
    private String pkgName;
    // 注册后的 rid
    private Integer ridTag;

    public AppPushInfo(String pkg) {
        pkgName = pkg;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Integer getRidTag() {
        return ridTag;
    }

    public void setRidTag(Integer ridTag) {
        this.ridTag = ridTag;
    }


    /**
     * A null o fails instanceof and returns false, and a null or empty package name on o never
     * matches, even when this one is null too.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof AppPushInfo) {
            String tempPkgName = ((AppPushInfo) o).getPkgName();
            // 只比较 pkgName
            return !TextUtils.isEmpty(tempPkgName) && tempPkgName.equals(pkgName);
        }
        return result;
    }

    @Override
    public String toString() {
        return "AppPushInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", ridTag=" + ridTag +
                '}';
    }
}
