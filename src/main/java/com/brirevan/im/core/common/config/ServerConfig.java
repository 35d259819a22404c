package com.brirevan.im.core.common.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push server: domain, IP, port and where it came from (type: 1 given by the app, 2 from HTTP
 * DNS, 3 learnt from a connection).
 */
public class ServerConfig implements Parcelable {
    private String domain;
    private String ip;
    private int port;
    private int type;

    public ServerConfig() {
    }

    public ServerConfig(String domain, String ip, int port, int type) {
        this.domain = domain;
        this.ip = ip;
        this.port = port;
        this.type = type;
    }

    protected ServerConfig(Parcel in) {
        domain = in.readString();
        ip = in.readString();
        port = in.readInt();
        type = in.readInt();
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServerConfig> CREATOR = new Creator<ServerConfig>() {
        @Override
        public ServerConfig createFromParcel(Parcel in) {
            return new ServerConfig(in);
        }

        @Override
        public ServerConfig[] newArray(int size) {
            return new ServerConfig[size];
        }
    };

    @Override
    public String toString() {
        return "ServerConfig{domain='" + domain + "', ip='" + ip + "', port=" + port + ", type=" + type + "}";
    }
}
