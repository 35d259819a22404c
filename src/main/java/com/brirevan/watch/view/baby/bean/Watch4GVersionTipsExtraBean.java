/*
 * Pairs an Integer type, which is null when unset, with a list of tip details. Each
 * Watch4GVersionTipsBean holds a list of these, which gives a nesting of version, then type, then
 * detail entries.
 */
package com.brirevan.watch.view.baby.bean;

import java.util.List;

public class Watch4GVersionTipsExtraBean {
    private Integer type;
    private List<Watch4GVersionTipsDetailBean> versionTips;
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<Watch4GVersionTipsDetailBean> getVersionTips() {
        return versionTips;
    }

    public void setVersionTips(List<Watch4GVersionTipsDetailBean> versionTips) {
        this.versionTips = versionTips;
    }

    @Override
    public String toString() {
        return "Watch4GVersionTipsExtraBean{" +
                "type=" + type +
                ", versionTips=" + versionTips +
                '}';
    }
}
