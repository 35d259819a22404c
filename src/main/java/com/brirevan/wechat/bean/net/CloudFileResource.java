package com.brirevan.wechat.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云端文件资源（图片、视频、封面）：在缩略图的 key、下载地址、过期时间之外带宽高。
 */
public class CloudFileResource extends SmallPic implements Parcelable {

    private int width;

    private int height;

    public CloudFileResource() {
    }

    protected CloudFileResource(Parcel in) {
        setKey(in.readString());
        setDownloadUrl(in.readString());
        setUrlDeadline((Long) in.readValue(Long.class.getClassLoader()));
        width = in.readInt();
        height = in.readInt();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getKey());
        dest.writeString(getDownloadUrl());
        dest.writeValue(getUrlDeadline());
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<CloudFileResource> CREATOR = new Creator<CloudFileResource>() {
        @Override
        public CloudFileResource createFromParcel(Parcel source) {
            return new CloudFileResource(source);
        }

        @Override
        public CloudFileResource[] newArray(int size) {
            return new CloudFileResource[size];
        }
    };
}
