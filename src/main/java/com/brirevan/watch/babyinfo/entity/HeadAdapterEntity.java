/*
 * Holds one watch id paired with a boxed flag for whether that watch has a new state, both
 * replaceable through setters.
 */
package com.brirevan.watch.babyinfo.entity;

public class HeadAdapterEntity {
    // 手表id号
    private String watcId;
    /**
     * A boxed Boolean can be null, so callers that unbox getHasNewState must handle that case.
     */
    private Boolean hasNewState;

    public HeadAdapterEntity(String watcId, Boolean hasNewState) {
        this.watcId = watcId;
        this.hasNewState = hasNewState;
    }

    public String getWatcId() {
        return watcId;
    }

    public void setWatcId(String watcId) {
        this.watcId = watcId;
    }

    public Boolean getHasNewState() {
        return hasNewState;
    }

    public void setHasNewState(Boolean hasNewState) {
        this.hasNewState = hasNewState;
    }
}
