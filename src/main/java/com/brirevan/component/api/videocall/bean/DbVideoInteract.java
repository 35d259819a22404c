package com.brirevan.component.api.videocall.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 视频互动: the files of a video call interaction (phone's and watch's), as kept in the database.
 */
@DatabaseTable(tableName = "video_interact")
public class DbVideoInteract implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String interactUuid;
    @DatabaseField
    private String watchInnerModel;
    @DatabaseField
    private String iconPath;
    @DatabaseField
    private String interactPath;
    @DatabaseField
    private String watchIconPath;
    @DatabaseField
    private String watchInteractPath;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInteractUuid() {
        return interactUuid;
    }

    public void setInteractUuid(String interactUuid) {
        this.interactUuid = interactUuid;
    }

    public String getWatchInnerModel() {
        return watchInnerModel;
    }

    public void setWatchInnerModel(String watchInnerModel) {
        this.watchInnerModel = watchInnerModel;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getInteractPath() {
        return interactPath;
    }

    public void setInteractPath(String interactPath) {
        this.interactPath = interactPath;
    }

    public String getWatchIconPath() {
        return watchIconPath;
    }

    public void setWatchIconPath(String watchIconPath) {
        this.watchIconPath = watchIconPath;
    }

    public String getWatchInteractPath() {
        return watchInteractPath;
    }

    public void setWatchInteractPath(String watchInteractPath) {
        this.watchInteractPath = watchInteractPath;
    }

    @Override
    public String toString() {
        return "DbVideoInteract{"
                + "id=" + id
                + ", interactUuid=" + interactUuid
                + ", watchInnerModel=" + watchInnerModel
                + ", iconPath=" + iconPath
                + ", interactPath=" + interactPath
                + ", watchIconPath=" + watchIconPath
                + ", watchInteractPath=" + watchInteractPath
                + "}";
    }
}
