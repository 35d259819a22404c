package com.brirevan.sync.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device's registration with the push server (regist id and token) and whether the connection
 * is logged in with it. Carried between the push service and the app.
 */
public class SyncRegistInfo implements Parcelable {
    /**
     * A shared instance standing for "not registered".
     */
    public static final SyncRegistInfo EMPTY_SYNC_REGISTINFO = new SyncRegistInfo();

    private long registId;
    private String registToken;
    private boolean login;

    public SyncRegistInfo() {
    }

    public SyncRegistInfo(long registId, String registToken) {
        this.registId = registId;
        this.registToken = registToken;
    }

    protected SyncRegistInfo(Parcel in) {
        registId = in.readLong();
        registToken = in.readString();
        login = in.readByte() != 0;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getRegistToken() {
        return registToken;
    }

    public void setRegistToken(String registToken) {
        this.registToken = registToken;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public static final Creator<SyncRegistInfo> CREATOR = new Creator<SyncRegistInfo>() {
        @Override
        public SyncRegistInfo createFromParcel(Parcel in) {
            return new SyncRegistInfo(in);
        }

        @Override
        public SyncRegistInfo[] newArray(int size) {
            return new SyncRegistInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(registId);
        dest.writeString(registToken);
        dest.writeByte((byte) (login ? 1 : 0));
    }

    @Override
    public String toString() {
        return "SyncRegistInfo{registId=" + registId + ", registToken='" + registToken + "', login=" + login + '}';
    }
}
