/*
 * Holds a watch record with id, bindNumber, model, inner model, name and type, and bases equality
 * and hashing on bindNumber alone, so hash-based collections treat records sharing a bindNumber as
 * one.
 */
package com.brirevan.watch.view.datamigration.bean;

public class WatchDataMigrate {
    private String watchId;
    private String bindNumber;      //手表的 bindNumber
    private String model;           //手表的模块名
    private String innerModel;      //手表的型号名
    private String name;            //手表的别名
    private String type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(String innerModel) {
        this.innerModel = innerModel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof WatchDataMigrate)) {
            return false;
        }
        // equals returns false whenever this record has no bindNumber, whatever the other object
        // holds.
        if (bindNumber == null) {
            return false;
        }
        // Only bindNumber is compared, so records whose other fields differ still count as equal.
        return bindNumber.equals(((WatchDataMigrate) obj).bindNumber);
    }

    @Override
    public int hashCode() {
        // Equal bindNumbers give equal hashes, as equals requires; without a bindNumber, the
        // identity hash from Object is used.
        if (bindNumber != null) {
            return bindNumber.hashCode();
        }
        return super.hashCode();
    }


}
