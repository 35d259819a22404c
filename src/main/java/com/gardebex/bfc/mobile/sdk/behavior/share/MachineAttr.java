package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.ContentValues;

/**
 * used to hold the device's attributes (machine id, OS version, model, brand)
 */
public class MachineAttr implements DBOperator {
    private String mId;
    private String osVersion;
    private String devName;
    private String brand;

    public MachineAttr setmId(String mId) {
        this.mId = mId;
        return this;
    }

    public MachineAttr setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public MachineAttr setDevName(String devName) {
        this.devName = devName;
        return this;
    }

    public MachineAttr setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    @Override
    public void insert(ContentValues values) {
        values.put("mId", mId);
        values.put("osVer", osVersion);
        values.put("devName", devName);
        values.put("brand", brand);
    }
}
