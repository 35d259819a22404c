/*
 * Carries one mobile identifier together with a list of per-watch attribute entries, read and
 * written through plain accessors, and toString prints both for logging.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

import java.util.List;

public class CleanCollectNotesParam {
    private String mobileId;

    /**
     * Each entry also holds its own mobileId, and nothing here ties it to the outer field.
     */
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
