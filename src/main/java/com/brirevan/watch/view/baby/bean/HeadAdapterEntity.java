/*
 * Holds a watch id, a display name and a new-state flag for one avatar entry, all set through the
 * constructor and changeable through setters.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * @description 头像实体类
 */
public class HeadAdapterEntity {
    private String watcId;

    // 名字
    private String name;

    /**
     * Boxed, so it may be null; unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean hasNewState;

    public HeadAdapterEntity(String watcId, String name, Boolean hasNewState) {
        super();
        this.watcId = watcId;
        this.name = name;
        this.hasNewState = hasNewState;
    }

    public Boolean getHasNewState() {
        return hasNewState;
    }

    public String getName() {
        return name;
    }

    public String getWatcId() {
        return watcId;
    }

    public void setHasNewState(Boolean hasNewState) {
        this.hasNewState = hasNewState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWatcId(String watcId) {
        this.watcId = watcId;
    }


}
