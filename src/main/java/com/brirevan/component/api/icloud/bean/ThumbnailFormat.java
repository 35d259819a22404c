/*
 * A plain data holder for an image's format, its thumbnail format, the file's md5, and a dialog
 * type with a list of dialog ids. Its toString renders these fields as JSON-shaped text.
 */
package com.brirevan.component.api.icloud.bean;

import java.util.List;

/**
 * description：扩展格式类
 */
public class ThumbnailFormat {

    /**
     * 图片格式（jpg\png等）
     */
    private String format;

    /**
     * 缩略图格式，例如jpg,png等
     */
    private String smallPicFormat;

    /**
     * 文件的md5信息
     */
    private String md5;

    /**
     * 对话框类型
     */
    private int dialogType;

    /**
     * 对话框id列表
     */
    private List<Long> dialogIds;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSmallPicFormat() {
        return smallPicFormat;
    }

    public void setSmallPicFormat(String smallPicFormat) {
        this.smallPicFormat = smallPicFormat;
    }

    public String getMd5() {
        return md5;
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

    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * bean's state.
     */
    public List<Long> getDialogIds() {
        return dialogIds;
    }

    /**
     * Keeps the caller's list reference as given, without copying it. Later changes made through
     * that reference show up here and in toString.
     */
    public void setDialogIds(List<Long> dialogId) {
        this.dialogIds = dialogId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes without escaping, so a null string prints as "null"
        // inside quotes. dialogIds uses List.toString, so ids 1 and 2 print as [1, 2] and a null
        // list prints as bare null.
        return "{\"ThumbnailFormat\":{"
            + "\"format\":\"" + format
            + "\",\"smallPicFormat\":\"" + smallPicFormat
            + "\",\"md5\":\"" + md5
            + "\",\"dialogType\":" + dialogType
            + ",\"dialogIds\":" + dialogIds
            + "}}";
    }
}
