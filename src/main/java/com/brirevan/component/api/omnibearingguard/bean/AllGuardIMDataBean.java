package com.brirevan.component.api.omnibearingguard.bean;

import java.io.Serializable;

/**
 * The IM push of the all-round guard: which watch and what kind of guard event.
 */
public class AllGuardIMDataBean implements Serializable {

    private String watchId;
    private Integer type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AllGuardIMDataBean{"
                + "watchId=" + watchId
                + ", type=" + type
                + "}";
    }
}
