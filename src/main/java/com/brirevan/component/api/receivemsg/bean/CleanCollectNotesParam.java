/*
 * Carries the input to cleanReceiveWatchMsg: a mobileId and a list of MobileAttribute entries. The
 * setter stores the caller's list reference as is, so later changes to that list show through
 * getList.
 */
package com.brirevan.component.api.receivemsg.bean;

import java.util.List;

/**
 * 清除收信箱数据参数
 *
 */
public class CleanCollectNotesParam {
    private String mobileId;

    private List<MobileAttribute> list;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public List<MobileAttribute> getList() {
        return list;
    }

    public void setList(List<MobileAttribute> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CleanCollectNotesParam{" +
                "mobileId='" + mobileId + '\'' +
                ", list='" + list + '\'' +
                '}';
    }
}
