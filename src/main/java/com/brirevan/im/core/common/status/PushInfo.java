package com.brirevan.im.core.common.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the push service reports of its state: the registration it holds, its status and the
 * server it is connected to. EMPTY stands for "nothing known yet".
 */
public class PushInfo implements Parcelable {
    public static final PushInfo EMPTY = new PushInfo();

    private long registId;
    private String registToken;
    private int pushStatus;
    private String domain;
    private String ip;
    private int port;

    public PushInfo() {
    }

    protected PushInfo(Parcel in) {
        registId = in.readLong();
        registToken = in.readString();
        pushStatus = in.readInt();
        domain = in.readString();
        ip = in.readString();
        port = in.readInt();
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

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(registId);
        dest.writeString(registToken);
        dest.writeInt(pushStatus);
        dest.writeString(domain);
        dest.writeString(ip);
        dest.writeInt(port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PushInfo{registId=" + registId + ", pushStatus=" + pushStatus + ", domain='" + domain
                + "', ip='" + ip + "', port=" + port + "}";
    }
}
