/*
 * Carries the request fields for obtaining video upload tokens: a send type, the file format, the
 * thumbnail format, an md5 string, a dialog type and the target dialog ids. Each String getter
 * maps an unset field to an empty string. toString prints the raw fields, so an unset value
 * appears there as null.
 */
package com.brirevan.wechat.bean.net;

import java.util.List;

/**
 * Description: [获取视频token的参数]
 */
public class VideoTokenParam {

    /**
     * Extension strings a caller can place in format and iconFormat; nothing in this class applies
     * them itself.
     */
    public static final String MP4_FORMAT = ".mp4";

    public static final String THUMNAIL_FORMAT = ".webp";

    private String sendType;
    private String format;
    private String iconFormat;
    private String md5;
    private int dialogType;

    /**
     * The getter hands back the stored list itself, so it is null when never set, and changes made
     * through it reach this object.
     */
    private List<Long> dialogIds;

    public String getSendType() {
        return sendType == null ? "" : sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getIconFormat() {
        return iconFormat == null ? "" : iconFormat;
    }

    public void setIconFormat(String iconFormat) {
        this.iconFormat = iconFormat;
    }

    public String getMd5() {
        return md5 == null ? "" : md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public List<Long> getDialogIds() {
        return dialogIds;
    }

    public void setDialogIds(List<Long> dialogIds) {
        this.dialogIds = dialogIds;
    }

    @Override
    public String toString() {
        return "{\"VideoTokenParam\":{\"format\":\"" + format + "\",\"iconFormat\":\"" + iconFormat + "\",\"md5\":\"" + md5 + "\",\"dialogType\":" + dialogType + ",\"dialogIds\":" + dialogIds + ",\"sendType\":\"" + sendType + "\"}}";
    }
}
