/*
 * JSON model for a preference read request: an optional store name plus entries, whose values
 * PreferencesHandler fills in and sends back.
 */
package com.brirevan.watch.view.h5.handler.preference;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

public class PreferenceParam {
    /**
     * When empty, PreferencesHandler reads the store named after the app's package.
     */
    private String spName;
    /**
     * PreferencesHandler rejects a null list with code A400001.
     */
    private List<PreferenceData> dataList;

    public PreferenceParam() {
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public List<PreferenceData> getDataList() {
        return dataList;
    }

    public void setDataList(List<PreferenceData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "PreferenceParam{" +
                "spName='" + spName + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }
}
