/*
 * Groups a shared-preference file name, spName, with the list of PreferenceData entries to handle.
 * The whole group can be converted to JSON through JSONUtil, and toString lists both fields.
 */
package com.brirevan.watch.view.h5.handler;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * 描述:SP参数
 */
public class PreferenceParam {

    private String spName;
    private List<PreferenceData> dataList;

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setDataList(List<PreferenceData> dataList) {
        this.dataList = dataList;
    }

    public List<PreferenceData> getDataList() {
        return dataList;
    }

    public String toJson(){
        return JSONUtil.toJson(this);
    }

    @Override
    public String toString() {
        return "PreferenceParam{" +
               "spName='" + spName + '\'' +
               ", dataList=" + dataList +
               '}';
    }
}
