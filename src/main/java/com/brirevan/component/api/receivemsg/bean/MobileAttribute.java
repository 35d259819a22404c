/*
 * Holds one entry of the list in CleanCollectNotesParam, pairing a watchId and mobileId with two
 * Integer values, collectionNote and collectionNoteSN. All four fields are package-private and
 * have no defaults beyond null.
 */
package com.brirevan.component.api.receivemsg.bean;

/**
 * 收信箱删除数据时属性
 *
 */
public class MobileAttribute {
    String watchId;

    String mobileId;

    /**
     * This Integer and the one below stay null until set; unboxing an unset value into int throws
     * NullPointerException.
     */
    Integer collectionNote;

    Integer collectionNoteSN;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getCollectionNote() {
        return collectionNote;
    }

    public void setCollectionNote(Integer collectionNote) {
        this.collectionNote = collectionNote;
    }

    public Integer getCollectionNoteSN() {
        return collectionNoteSN;
    }

    public void setCollectionNoteSN(Integer collectionNoteSN) {
        this.collectionNoteSN = collectionNoteSN;
    }

    @Override
    public String toString() {
        return "MobileAttribute{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", collectionNote=" + collectionNote +
                ", collectionNoteSN=" + collectionNoteSN +
                '}';
    }
}
