/*
 * Holds an IM account id and token, a business id and token, and an upline flag, and carries them
 * across process boundaries as a Parcelable. writeToParcel writes the five fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. Any new field must
 * therefore be added to both at the same position. EMPTY_SYNC_SESSION is a single instance built
 * with all defaults.
 */
package com.brirevan.sync.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dodola.rocoo.Hack;

public class SyncSession implements Parcelable {
    /**
     * One instance shared by all users; its fields start as 0, null and false, and a setter call
     * on it affects every reference.
     */
    public static final SyncSession EMPTY_SYNC_SESSION = new SyncSession();
    private long imAccountId;
    private String imAccountToken;
    private String businessId;
    private String businessToken;

    private boolean upline;

    public SyncSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected SyncSession(Parcel in) {
        imAccountId = in.readLong();
        imAccountToken = in.readString();
        businessId = in.readString();
        businessToken = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        upline = in.readByte() != 0;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getImAccountToken() {
        return imAccountToken;
    }

    public void setImAccountToken(String imAccountToken) {
        this.imAccountToken = imAccountToken;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public boolean isUpline() {
        return upline;
    }

    public void setUpline(boolean upline) {
        this.upline = upline;
    }

    /**
     * Parcelable needs this static field named CREATOR to rebuild instances, such as when a
     * SyncSession is read from an incoming Parcel.
     */
    public static final Creator<SyncSession> CREATOR = new Creator<SyncSession>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public SyncSession createFromParcel(Parcel in) {
            return new SyncSession(in);
        }

        @Override
        public SyncSession[] newArray(int size) {
            return new SyncSession[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imAccountId);
        dest.writeString(imAccountToken);
        dest.writeString(businessId);
        dest.writeString(businessToken);
        dest.writeByte((byte) (upline ? 1 : 0));
    }

    @Override
    public String toString() {
        return "SyncSession{" +
                "imAccountId=" + imAccountId +
                ", imAccountToken='" + imAccountToken + '\'' +
                ", businessId='" + businessId + '\'' +
                ", businessToken='" + businessToken + '\'' +
                ", upline=" + upline +
                '}';
    }
}
