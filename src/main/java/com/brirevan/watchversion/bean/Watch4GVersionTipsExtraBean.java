/*
 * Holds one group of version tips: a boxed Integer type and a list of Watch4GVersionTipsDetailBean
 * entries. It forms the second level under Watch4GVersionTipsBean.
 */
package com.brirevan.watchversion.bean;

import java.util.List;

/**
 * <p>@description 4G手表版本详细提示bean
 */
public class Watch4GVersionTipsExtraBean {
    /**版本升级类型**/
    private Integer type;
    private List<Watch4GVersionTipsDetailBean> versionTips;

    /**
     * type is a boxed Integer and may be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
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
