package com.brirevan.component.api.system.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 开关配置表: a configuration item of a watch's switch as kept in the database; extras holds the item's extra values as JSON.
 */
@DatabaseTable(tableName = "switch_config_bean")
public class DbSwitchConfigBean implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer switchId;
    @DatabaseField
    private Integer searchType;
    @DatabaseField
    private Integer configId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String subTitle;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private Integer order;
    @DatabaseField
    private Integer old;
    @DatabaseField
    private Integer extraLimit;
    @DatabaseField
    private Integer display;
    @DatabaseField
    private String tips;
    @DatabaseField
    private String extras;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public Integer getConfigId() {
        return configId;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getOld() {
        return old;
    }

    public void setOld(Integer old) {
        this.old = old;
    }

    public Integer getExtraLimit() {
        return extraLimit;
    }

    public void setExtraLimit(Integer extraLimit) {
        this.extraLimit = extraLimit;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "DbSwitchConfigBean{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", switchId=" + switchId
                + ", searchType=" + searchType
                + ", configId=" + configId
                + ", title=" + title
                + ", subTitle=" + subTitle
                + ", type=" + type
                + ", order=" + order
                + ", old=" + old
                + ", extraLimit=" + extraLimit
                + ", display=" + display
                + ", tips=" + tips
                + ", extras=" + extras
                + "}";
    }
}
