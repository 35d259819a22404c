/*
 * Mutable record for one watch entry, holding an id, a name and a model plus three Boolean flags,
 * with getters, setters and a toString that lists every field.
 */
package com.brirevan.watch.view.datamigration.bean;

public class Headbean {
    private String watcId;
    private String watchName;
    private String model;
    private Boolean hasNewState;
    private Boolean isManager;
    private Boolean isSeleted;

    public Headbean(String watcId, String watchName, String model, Boolean hasNewState, Boolean isManager) {
        this.watcId = watcId;
        this.watchName = watchName;
        this.model = model;
        this.hasNewState = hasNewState;
        this.isManager = isManager;
        // The selection flag always starts false, while the other two flags are stored as passed
        // and may be null, as the wrapper Boolean type allows.
        this.isSeleted = false;
    }

    public String getWatcId() {
        return watcId;
    }

    public void setWatcId(String watcId) {
        this.watcId = watcId;
    }

    public String getWatchName() {
        return watchName;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Boolean getHasNewState() {
        return hasNewState;
    }

    public void setHasNewState(Boolean hasNewState) {
        this.hasNewState = hasNewState;
    }

    /**
     * The accessors for isManager drop the is prefix, giving the pair getManager and setManager;
     * the selection flag follows the same pattern with getSeleted and setSeleted.
     */
    public Boolean getManager() {
        return isManager;
    }

    public void setManager(Boolean manager) {
        isManager = manager;
    }

    public Boolean getSeleted() {
        return isSeleted;
    }

    public void setSeleted(Boolean seleted) {
        isSeleted = seleted;
    }

    @Override
    public String toString() {
        return "Headbean{" +
                "watcId='" + watcId + '\'' +
                ", watchName='" + watchName + '\'' +
                ", model='" + model + '\'' +
                ", hasNewState=" + hasNewState +
                ", isManager=" + isManager +
                ", isSeleted=" + isSeleted +
                '}';
    }
}
