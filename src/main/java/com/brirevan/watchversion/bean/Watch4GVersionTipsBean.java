/*
 * Pairs a version ID with a list of per-type tip groups, each a Watch4GVersionTipsExtraBean.
 * Together they form the top level of a two-level tips structure.
 */
package com.brirevan.watchversion.bean;

import java.util.List;

/**
 * <p>@description 4G手表版本详细提示bean
 */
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

    /**
     * Stores the list reference as passed, so later changes to that list show through the getter;
     * null is accepted.
     */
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
