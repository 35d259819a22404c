/*
 * Carries one photo's ids, its original, modified and preview file paths, and the rectangle it
 * occupies while being edited, and can be passed between Android components as a Parcelable. The
 * path getters return an empty string in place of null, while the id getters and the rectangle
 * getter return fields as stored. writeToParcel and the Parcel constructor handle the same six
 * fields in the same order, and CREATOR relies on that to rebuild the object.
 */
package com.brirevan.photodial.bean;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class ManyPhotoBean implements Parcelable {

    private String photoDialId;
    private String id;
    private String originPath;
    private String modifyPath;
    private String previewPath;
    private RectF displayRectF;     // 编辑时图片显示的区域

    public ManyPhotoBean() {
    }

    public ManyPhotoBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginPath() {
        // Only the returned value is replaced by an empty string; the field itself stays null.
        return originPath == null?"":originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getPreviewPath() {
        return previewPath == null?"":previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getModifyPath() {
        return modifyPath == null?"":modifyPath;
    }

    public void setModifyPath(String modifyPath) {
        this.modifyPath = modifyPath;
    }

    public String getPhotoDialId() {
        return photoDialId;
    }

    public void setPhotoDialId(String photoDialId) {
        this.photoDialId = photoDialId;
    }

    public RectF getDisplayRectF() {
        return displayRectF;
    }

    public void setDisplayRectF(RectF displayRectF) {
        this.displayRectF = displayRectF;
    }

    /**
     * 判断是否是编辑模式进入的bean,true：是，false否
     */
    public boolean isEditBean() {
        // True only for a non-empty dial id; a null id or "" gives false.
        return photoDialId != null && photoDialId.length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor below. Reordering
        // one side without the other shifts every field.
        dest.writeString(this.photoDialId);
        dest.writeString(this.id);
        dest.writeString(this.originPath);
        dest.writeString(this.modifyPath);
        dest.writeString(this.previewPath);
        dest.writeParcelable(this.displayRectF, flags);
    }

    protected ManyPhotoBean(Parcel in) {
        this.photoDialId = in.readString();
        this.id = in.readString();
        this.originPath = in.readString();
        this.modifyPath = in.readString();
        this.previewPath = in.readString();
        // The RectF class loader is passed so the nested Parcelable can be recreated.
        this.displayRectF = in.readParcelable(RectF.class.getClassLoader());
    }

    public static final Parcelable.Creator<ManyPhotoBean> CREATOR = new Parcelable.Creator<ManyPhotoBean>() {
        @Override
        public ManyPhotoBean createFromParcel(Parcel source) {
            return new ManyPhotoBean(source);
        }

        @Override
        public ManyPhotoBean[] newArray(int size) {
            return new ManyPhotoBean[size];
        }
    };

    @Override
    public String toString() {
        // Uses the raw fields, so a null path prints as "null" inside quotes rather than as an
        // empty string. The rectangle uses RectF's own text form.
        return "{\"ManyPhotoBean\":{"
                + "\"photoDialId\":"
                + "\"" + photoDialId + "\""
                + ",\"id\":"
                + "\"" + id + "\""
                + ",\"originPath\":"
                + "\"" + originPath + "\""
                + ",\"modifyPath\":"
                + "\"" + modifyPath + "\""
                + ",\"previewPath\":"
                + "\"" + previewPath + "\""
                + ",\"displayRectF\":"
                + displayRectF
                + "}}";
    }
}
