/*
 * Holds the same watch, mobile and two integer fields as MobileAttribute, plus a string id, all
 * private behind getters and setters. Values can therefore be copied field by field between the
 * two types. toString renders the strings in single quotes and the integers bare.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

public class ReceiveMsgSwitch {
    /**
     * Only this type has an id, so copying a record into MobileAttribute leaves it behind.
     */
    private String id;
    private String mobileId;
    private String watchId;
    /**
     * Boxed Integer, like collectionNoteSN, so null marks a value that was never set, and
     * comparing two of them needs equals rather than ==.
     */
    private Integer collectionNote;
    private Integer collectionNoteSN;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getMobileId() {
        return mobileId;
    }
    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }
    public String getWatchId() {
        return watchId;
    }
    public void setWatchId(String watchId) {
        this.watchId = watchId;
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
        return "ReceiveMsgSwitch{id='" + id + "', mobileId='" + mobileId
                + "', watchId='" + watchId + "', collectionNote=" + collectionNote
                + ", collectionNoteSN=" + collectionNoteSN + "}";
    }

}
