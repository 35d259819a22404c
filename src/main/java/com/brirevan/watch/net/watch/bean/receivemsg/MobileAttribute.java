/*
 * Holds one pairing of a watch identifier and a mobile identifier with two integer settings. Its
 * four fields are package-private, so classes in this package can read them without the accessors.
 * toString shows the identifiers in quotes and the integers bare.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

public class MobileAttribute {
    String watchId;
    String mobileId;
    /**
     * Boxed Integer, like collectionNoteSN, so an unset value stays null rather than 0, and
     * unboxing it into an int would throw a NullPointerException.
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
