/*
 * A Parcelable pair of a watch id and a short number, so the pair can be passed through Android
 * Intents or Bundles. writeToParcel and the private Parcel constructor must stay in the same field
 * order, and CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.os.Parcel;
import android.os.Parcelable;

public class AddRefuseShortData implements Parcelable {
    //手表Id
    private String watchId;
    //手表短号
    private String shortNumber;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    @Override
    public String toString() {
        return "AddRefuseShortData{" +
                "watchId='" + watchId + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                '}';
    }

    public AddRefuseShortData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: watchId first, then
        // shortNumber.
        dest.writeString(this.watchId);
        dest.writeString(this.shortNumber);
    }


    private AddRefuseShortData(Parcel in) {
        // Reads follow the write order. Swapping them would put each value into the other field.
        this.watchId = in.readString();
        this.shortNumber = in.readString();
    }

    /**
     * Android locates this static field by name when it unparcels the class, so it must stay
     * public, static and called CREATOR.
     */
    public static final Creator<AddRefuseShortData> CREATOR = new Creator<AddRefuseShortData>() {
        @Override
        public AddRefuseShortData createFromParcel(Parcel source) {
            return new AddRefuseShortData(source);
        }

        @Override
        public AddRefuseShortData[] newArray(int size) {
            return new AddRefuseShortData[size];
        }
    };
}
