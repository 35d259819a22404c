/*
 * Holds a photo sent alongside a video call, with the same fields, null handling and Parcel layout
 * as PhotoMsg: a remote location (type, zone, wangSuUrl, source, smallPic), an upload token and
 * deadline, local paths and an upload flag, on top of ChatMsg. Getters for strings give "" for
 * null and the map getter gives an empty map; source and smallPic can come back null.
 * writeToParcel and the Parcel constructor form a pair that must stay in step, parent first, then
 * the fields in one fixed order, and CREATOR rebuilds objects through that constructor.
 */
package com.brirevan.wechat.bean.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频通话伴随照片消息
 */
public class VideoCallPhotoMsg extends ChatMsg implements Parcelable {
    private String type;//资源类型
    private String wangSuUrl;//网速URL前缀
    private String zone;//七牛资源空间

    private String uploadToken;//上传凭证
    /**
     * Stored and parcelled unchanged, 0 when not set; no expiry check happens in this class.
     */
    private long uploadTokenDeadLine;//上传凭证过期时间
    /**
     * Can be null inside the object; the getter hides that but does not fill the field.
     */
    private Map<String, String> customParamMap;//自定义参数

    private String localPhotoPath;//已发送的照片本地保存路径
    private String localSmallPhotoPath;//已发送的小图路径

    private CloudFileResource source;//原图路径的后面部分
    private SmallPic smallPic;//照片小图资源描述

    /**
     * False by default and travels through the parcel as one byte.
     */
    private boolean uploadPhotoSuccess;//照片是否已成功上传至服务端

    public VideoCallPhotoMsg() {
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWangSuUrl() {
        return wangSuUrl == null ? "" : wangSuUrl;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getZone() {
        return zone == null ? "" : zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUploadToken() {
        return uploadToken == null ? "" : uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public long getUploadTokenDeadLine() {
        return uploadTokenDeadLine;
    }

    public void setUploadTokenDeadLine(long uploadTokenDeadLine) {
        this.uploadTokenDeadLine = uploadTokenDeadLine;
    }

    public Map<String, String> getCustomParamMap() {
        // A null field yields a fresh empty map each time that is never saved back, so writes to
        // it vanish; attach a real map through setCustomParamMap first.
        return customParamMap != null ? customParamMap : new HashMap<String, String>();
    }

    public void setCustomParamMap(Map<String, String> customParamMap) {
        this.customParamMap = customParamMap;
    }

    public String getLocalPhotoPath() {
        return localPhotoPath == null ? "" : localPhotoPath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    public String getLocalSmallPhotoPath() {
        return localSmallPhotoPath == null ? "" : localSmallPhotoPath;
    }

    public void setLocalSmallPhotoPath(String localSmallPhotoPath) {
        this.localSmallPhotoPath = localSmallPhotoPath;
    }

    public CloudFileResource getSource() {
        return source;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public SmallPic getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(SmallPic smallPic) {
        this.smallPic = smallPic;
    }

    public boolean isUploadPhotoSuccess() {
        return uploadPhotoSuccess;
    }

    public void setUploadPhotoSuccess(boolean uploadPhotoSuccess) {
        this.uploadPhotoSuccess = uploadPhotoSuccess;
    }

    @Override
    public String toString() {
        // Debug text from raw fields, labelled "PhotoMsg" like the plain photo message, so log
        // lines alone do not tell the two classes apart.
        return "{\"PhotoMsg\":" +
                "{" +
                "\"type\":" + "\"" + type + "\"" +
                ",\"wangSuUrl\":" + wangSuUrl +
                ",\"zone\":" + "\"" + zone + "\"" +
                ",\"uploadToken\":" + "\"" + uploadToken + "\"" +
                ",\"uploadTokenDeadLine\":" + uploadTokenDeadLine +
                ",\"customParamMap\":" + customParamMap +
                ",\"localPhotoPath\":" + "\"" + localPhotoPath + "\"" +
                ",\"localSmallPhotoPath\":" + "\"" + localSmallPhotoPath + "\"" +
                ",\"source\":" + source +
                ",\"smallPic\":" + smallPic +
                ",\"uploadPhotoSuccess\":" + uploadPhotoSuccess +
                "}" +
                ",\"super-PhotoMsg\":" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data first; the Parcel constructor's super(in) expects it at the start.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.wangSuUrl);
        dest.writeString(this.zone);
        dest.writeString(this.uploadToken);
        dest.writeLong(this.uploadTokenDeadLine);

        // Count before pairs, so the reader loops exactly that many times; null is written as 0. A
        // map {k=v} produces 1, "k", "v".
        dest.writeInt(getCustomParamMap().size());
        for (Map.Entry<String, String> entry : getCustomParamMap().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.localPhotoPath);
        dest.writeString(this.localSmallPhotoPath);
        // Null is allowed here and comes back as null from readParcelable.
        dest.writeParcelable(this.source, flags);
        // Java serialization, so SmallPic must implement Serializable for this to work.
        dest.writeSerializable(this.smallPic);
        dest.writeByte(this.uploadPhotoSuccess ? (byte) 1 : (byte) 0);
    }

    protected VideoCallPhotoMsg(Parcel in) {
        // Reads ChatMsg's share of the parcel; if the parent's write and read ever differ, all
        // fields below are misaligned.
        super(in);
        this.type = in.readString();
        this.wangSuUrl = in.readString();
        this.zone = in.readString();
        this.uploadToken = in.readString();
        this.uploadTokenDeadLine = in.readLong();

        int size = in.readInt();
        // Always builds a map here, so after a round trip customParamMap is non-null even if it
        // started null.
        this.customParamMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String val = in.readString();
            this.customParamMap.put(key, val);
        }
        this.localPhotoPath = in.readString();
        this.localSmallPhotoPath = in.readString();
        // Uses CloudFileResource's class loader so the class named in the parcel can be found.
        this.source = in.readParcelable(CloudFileResource.class.getClassLoader());
        this.smallPic = (SmallPic) in.readSerializable();
        this.uploadPhotoSuccess = in.readByte() != 0;
    }

    /**
     * Required Parcelable factory: createFromParcel calls the protected constructor, newArray
     * allocates an array of nulls.
     */
    public static final Creator<VideoCallPhotoMsg> CREATOR = new Creator<VideoCallPhotoMsg>() {
        @Override
        public VideoCallPhotoMsg createFromParcel(Parcel source) {
            return new VideoCallPhotoMsg(source);
        }

        @Override
        public VideoCallPhotoMsg[] newArray(int size) {
            return new VideoCallPhotoMsg[size];
        }
    };
}
