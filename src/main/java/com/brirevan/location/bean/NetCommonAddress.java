package com.brirevan.location.bean;

import java.util.List;

/**
 * The server's answer to the common-address list request.
 */
public class NetCommonAddress {
    private List<CommonAddressBean> markLocationList;

    public List<CommonAddressBean> getMarkLocationList() {
        return markLocationList;
    }

    public void setMarkLocationList(List<CommonAddressBean> markLocationList) {
        this.markLocationList = markLocationList;
    }
}
