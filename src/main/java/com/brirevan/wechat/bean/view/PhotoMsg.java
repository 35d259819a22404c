/*
 * Holds everything a photo chat message needs beyond the fields of ChatMsg: where the picture
 * lives remotely (type, zone, wangSuUrl, source, smallPic), an upload token with its deadline,
 * local paths of the sent photo and its small copy, and whether the upload succeeded. String
 * getters turn null into "" and the map getter turns null into an empty map, while source and
 * smallPic are returned as stored and may be null. Instances cross Android process or component
 * boundaries as a Parcel: writeToParcel and the Parcel constructor must read and write the same
 * fields in the same order, with the parent's part first.
 */
package com.brirevan.wechat.bean.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片消息
 */
public class PhotoMsg extends ChatMsg implements Parcelable {

    private String type;//资源类型
    private String wangSuUrl;//网速URL前缀
    private String zone;//七牛资源空间
    private String uploadToken;//上传凭证
    /**
     * Kept and parcelled exactly as set, 0 when never set; nothing in this class compares it with
     * the current time.
     */
    private long uploadTokenDeadLine;//上传凭证过期时间
    /**
     * May stay null inside the object; see getCustomParamMap for what callers get back in that
     * case.
     */
    private Map<String, String> customParamMap;//自定义参数
    private String localPhotoPath;//已发送的照片本地保存路径
    private String localSmallPhotoPath;//已发送的小图路径
    private CloudFileResource source;//原图路径的后面部分
    private SmallPic smallPic;//照片小图资源描述

    /**
     * False until set; written to the parcel as a single byte.
     */
    private boolean uploadPhotoSuccess;//照片是否已成功上传至服务端

    public PhotoMsg() {
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWangSuUrl() {
        return null == wangSuUrl ? "" : wangSuUrl;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getZone() {
        return null == zone ? "" : zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUploadToken() {
        return null == uploadToken ? "" : uploadToken;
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
        // When the field is null a new empty map is built on every call and is not stored, so
        // entries put into that returned map are lost; use setCustomParamMap to attach a map that
        // is kept.
        return customParamMap != null ? customParamMap : new HashMap<String, String>();
    }

    public void setCustomParamMap(Map<String, String> customParamMap) {
        this.customParamMap = customParamMap;
    }

    public String getLocalPhotoPath() {
        return null == localPhotoPath ? "" : localPhotoPath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    public String getLocalSmallPhotoPath() {
        return null == localSmallPhotoPath ? "" : localSmallPhotoPath;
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
        // Debug text shaped like JSON built from the raw fields, not the getters, so unset strings
        // print as "null"; wangSuUrl, the map and the two resource objects are printed through
        // their own toString without quotes.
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
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.wangSuUrl);
        dest.writeString(this.zone);
        dest.writeString(this.uploadToken);
        dest.writeLong(this.uploadTokenDeadLine);

        // Writes the entry count ahead of the pairs so the reader knows how many key/value strings
        // follow; a null map counts as 0. For example {a=1, b=2} writes 2, then "a","1","b","2" in
        // the map's iteration order.
        dest.writeInt(getCustomParamMap().size());
        for (Map.Entry<String, String> entry : getCustomParamMap().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.localPhotoPath);
        dest.writeString(this.localSmallPhotoPath);
        // writeParcelable records the concrete class with the data and also accepts null, which
        // readParcelable gives back as null.
        dest.writeParcelable(this.source, flags);
        // Written with Java serialization, so SmallPic objects must be Serializable; the
        // constructor casts the result back.
        dest.writeSerializable(this.smallPic);
        // Written as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.uploadPhotoSuccess ? (byte) 1 : (byte) 0);
    }

    protected PhotoMsg(Parcel in) {
        // Must consume exactly what ChatMsg.writeToParcel wrote, or every field read below shifts
        // onto the wrong data.
        super(in);
        this.type = in.readString();
        this.wangSuUrl = in.readString();
        this.zone = in.readString();
        this.uploadToken = in.readString();
        this.uploadTokenDeadLine = in.readLong();

        int size = in.readInt();
        // After unparcelling the map is never null, even if it was null before writing, because a
        // count of 0 yields an empty HashMap.
        this.customParamMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String val = in.readString();
            this.customParamMap.put(key, val);
        }
        this.localPhotoPath = in.readString();
        this.localSmallPhotoPath = in.readString();
        // Passes CloudFileResource's own class loader so the recorded class can be resolved when
        // the parcel is read in another context.
        this.source = in.readParcelable(CloudFileResource.class.getClassLoader());
        this.smallPic = (SmallPic) in.readSerializable();
        this.uploadPhotoSuccess = in.readByte() != 0;
    }

    /**
     * The static CREATOR required by Parcelable: createFromParcel delegates to the protected
     * constructor and newArray returns an array of nulls.
     */
    public static final Creator<PhotoMsg> CREATOR = new Creator<PhotoMsg>() {
        @Override
        public PhotoMsg createFromParcel(Parcel source) {
            return new PhotoMsg(source);
        }

        @Override
        public PhotoMsg[] newArray(int size) {
            return new PhotoMsg[size];
        }
    };
}
