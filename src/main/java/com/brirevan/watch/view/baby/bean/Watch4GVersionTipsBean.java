/*
 * Groups a version id with a list of tip entries, each a Watch4GVersionTipsExtraBean. The list
 * reference is stored and returned as given, with no copy, so the caller and this bean share it
 * and a change made through either is visible to both.
 */
package com.brirevan.watch.view.baby.bean;

import java.util.List;

public class Watch4GVersionTipsBean {
    private String versionId;
    private List<Watch4GVersionTipsExtraBean> versionTipBos;
    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public List<Watch4GVersionTipsExtraBean> getVersionTipBos() {
        return versionTipBos;
    }

    public void setVersionTipBos(List<Watch4GVersionTipsExtraBean> versionTipBos) {
        this.versionTipBos = versionTipBos;
    }

    @Override
    public String toString() {
        return "Watch4GVersionTipsBean{" +
                "versionId='" + versionId + '\'' +
                ", versionTipBos=" + versionTipBos +
                '}';
    }
}
