/*
 * Wraps one list of CommonAddressBean entries; the getter returns the stored list itself, and
 * toString hands this whole object to JSONUtil.toJSON.
 */
package com.brirevan.watch.net.watch.bean.location;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

public class NetCommonAddress {
    private List<CommonAddressBean> markLocationList;

    public List<CommonAddressBean> getMarkLocationList() {
        return markLocationList;
    }

    public void setMarkLocationList(List<CommonAddressBean> markLocationList) {
        this.markLocationList = markLocationList;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
