/*
 * Wraps the list of share channels, each one a UmengShareInfoKV, so the list can be passed around
 * or parsed as one object.
 */
package com.brirevan.watch.net.watch.bean.paradise;

import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;

import java.util.List;

public class IntegralShareList {
    /**
     * Null until it is set, so callers should check before iterating.
     */
    private List<UmengShareInfoKV> shareList;//分享渠道详细信息

    public List<UmengShareInfoKV> getShareList() {
        return shareList;
    }

    public void setShareList(List<UmengShareInfoKV> shareList) {
        this.shareList = shareList;
    }

    @Override
    public String toString() {
        return "IntegralShareList{" +
                "shareList=" + shareList +
                '}';
    }
}
