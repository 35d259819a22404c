/*
 * Holds a video chat message on top of ChatMsg: the remote location of the video (type, wangSuUrl,
 * zone) with three CloudFileResource descriptions (source, icon for the cover, transfer), custom
 * parameters, local paths of video and cover, separate upload flags and tokens for the video and
 * its cover, a download flag and a play length. String getters return "" for null and the map
 * getter returns an empty map; the three resources may be null. writeToParcel and the Parcel
 * constructor are a matched pair: parent fields first, then this class's fields in one fixed
 * order, which must be kept identical in both when adding or moving a field.
 */
package com.brirevan.wechat.bean.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.wechat.bean.net.CloudFileResource;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述（视频消息实体）
 *
 */
public class VideoMsg extends ChatMsg implements Parcelable {
    private String type;//资源类型
    private String wangSuUrl;//网速URL前缀
    private String zone;//七牛区域
    private CloudFileResource source;//原图路径的后面部分
    /**
     * Describes the cover picture, kept apart from source so video and cover can be uploaded and
     * tracked separately.
     */
    private CloudFileResource icon;//视频封面路径的后面部分
    private CloudFileResource transfer;//视频在服务器端的描述
    /**
     * May be null inside the object; getCustomParamMap covers that for callers.
     */
    private Map<String, String> customParamMap;//自定义参数

    private String localVideoPath;  //已下载的视频本地路径
    private String localCoverPath;  //已下载的视频封面本地路径
    /**
     * Each of the two upload flags is false until set and is written as its own byte, so the video
     * and cover states are independent.
     */
    private boolean videoHadUpload; //视频是否已成功上传至服务器
    private boolean coverHadUpload; //封面是否已成功上传至服务器
    /**
     * Each token is used for its own file; the getters return "" when a token is unset.
     */
    private String uploadVideoToken;//视频上传凭证
    private String uploadCoverToken;//封面上传凭证

    /**
     * False by default; parcelled as a byte between uploadCoverToken and videoLength.
     */
    private boolean videoHadDownload;
    /**
     * Stored and parcelled as a raw long, 0 when unset; no unit conversion happens here.
     */
    private long videoLength;//视频播放长度

    @Override
    public String toString() {
        // Unlike the photo classes, wangSuUrl is quoted here; any null string still prints as
        // "null".
        return "{\"VideoMsg\":" +
                "{" +
                           "\"type\":" + "\"" + type + "\"" +
                            ",\"wangSuUrl\":" + "\"" + wangSuUrl + "\"" +
                            ",\"zone\":" + "\"" + zone + "\"" +
                            ",\"source\":" + source +
                            ",\"icon\":" + icon +
                            ",\"transfer\":" + transfer +
                            ",\"customParamMap\":" + customParamMap +
                            ",\"localVideoPath\":" + "\"" + localVideoPath + "\"" +
                            ",\"localCoverPath\":" + "\"" + localCoverPath + "\"" +
                            ",\"videoHadUpload\":" + videoHadUpload +
                            ",\"coverHadUpload\":" + coverHadUpload +
                            ",\"uploadVideoToken\":" + "\"" + uploadVideoToken + "\"" +
                            ",\"uploadCoverToken\":" + "\"" + uploadCoverToken + "\"" +
                            ",\"videoHadDownload\":" + videoHadDownload +
                            ",\"videoLength\":" + videoLength +
                        "}" +
                ",\"super-VideoMsg\":" + super.toString() + "}";
    }

    public VideoMsg() {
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

    public CloudFileResource getSource() {
        return source;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public CloudFileResource getIcon() {
        return icon;
    }

    public void setIcon(CloudFileResource icon) {
        this.icon = icon;
    }

    public CloudFileResource getTransfer() {
        return transfer;
    }

    public void setTransfer(CloudFileResource transfer) {
        this.transfer = transfer;
    }

    public Map<String, String> getCustomParamMap() {
        return customParamMap != null ? customParamMap : new HashMap<String, String>();
    }

    public void setCustomParamMap(Map<String, String> customParamMap) {
        this.customParamMap = customParamMap;
    }

    public String getLocalVideoPath() {
        return null == localVideoPath ? "" : localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalCoverPath() {
        return null == localCoverPath ? "" : localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    public boolean isVideoHadUpload() {
        return videoHadUpload;
    }

    public void setVideoHadUpload(boolean videoHadUpload) {
        this.videoHadUpload = videoHadUpload;
    }

    public boolean isCoverHadUpload() {
        return coverHadUpload;
    }

    public void setCoverHadUpload(boolean coverHadUpload) {
        this.coverHadUpload = coverHadUpload;
    }

    public String getUploadVideoToken() {
        return null == uploadVideoToken ? "" : uploadVideoToken;
    }

    public void setUploadVideoToken(String uploadVideoToken) {
        this.uploadVideoToken = uploadVideoToken;
    }

    public String getUploadCoverToken() {
        return null == uploadCoverToken ? "" : uploadCoverToken;
    }

    public void setUploadCoverToken(String uploadCoverToken) {
        this.uploadCoverToken = uploadCoverToken;
    }

    public boolean isVideoHadDownload() {
        return videoHadDownload;
    }

    public void setVideoHadDownload(boolean videoHadDownload) {
        this.videoHadDownload = videoHadDownload;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data first, since the constructor starts with super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.wangSuUrl);
        dest.writeString(this.zone);
        // The three resources are written in the order source, icon, transfer; swapping two of
        // them in only one of the two methods would load the cover description into the wrong
        // field.
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.icon, flags);
        dest.writeParcelable(this.transfer, flags);

        // Writes the entry count, then key/value pairs; a null map writes 0. For {a=1} the parcel
        // gets 1, "a", "1".
        dest.writeInt(getCustomParamMap().size());
        for (Map.Entry<String, String> entry : getCustomParamMap().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.localVideoPath);
        dest.writeString(this.localCoverPath);
        // Booleans go in as bytes 1 or 0; the reader maps any nonzero byte to true.
        dest.writeByte(this.videoHadUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.coverHadUpload ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploadVideoToken);
        dest.writeString(this.uploadCoverToken);
        dest.writeByte(this.videoHadDownload ? (byte) 1 : (byte) 0);
        // Last value written, so it must also be the last one read.
        dest.writeLong(this.videoLength);
    }

    protected VideoMsg(Parcel in) {
        // Consumes ChatMsg's portion; a mismatch there would misalign every read below.
        super(in);
        this.type = in.readString();
        this.wangSuUrl = in.readString();
        this.zone = in.readString();
        // CloudFileResource's class loader lets readParcelable resolve the class recorded by
        // writeParcelable; a null written earlier comes back as null.
        this.source = in.readParcelable(CloudFileResource.class.getClassLoader());
        this.icon = in.readParcelable(CloudFileResource.class.getClassLoader());
        this.transfer = in.readParcelable(CloudFileResource.class.getClassLoader());

        int size = in.readInt();

        // Always creates the map, so after unparcelling it is non-null even if it was null when
        // written.
        this.customParamMap = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String val = in.readString();
            this.customParamMap.put(key, val);
        }
        this.localVideoPath = in.readString();
        this.localCoverPath = in.readString();
        // Reads the two upload flags in the same order they were written: video first, then cover.
        this.videoHadUpload = in.readByte() != 0;
        this.coverHadUpload = in.readByte() != 0;
        this.uploadVideoToken = in.readString();
        this.uploadCoverToken = in.readString();
        this.videoHadDownload = in.readByte() != 0;
        this.videoLength = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the parcelled data.
        return 0;
    }

    /**
     * Parcelable factory: createFromParcel uses the protected constructor, newArray returns an
     * array filled with nulls.
     */
    public static final Creator<VideoMsg> CREATOR = new Creator<VideoMsg>() {
        @Override
        public VideoMsg createFromParcel(Parcel source) {
            return new VideoMsg(source);
        }

        @Override
        public VideoMsg[] newArray(int size) {
            return new VideoMsg[size];
        }
    };
}
