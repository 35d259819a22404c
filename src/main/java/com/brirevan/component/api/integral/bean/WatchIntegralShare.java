package com.brirevan.component.api.integral.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 积分分享: the share content of an integral activity, as kept in the database.
 */
@DatabaseTable(tableName = "watch_integral_share")
public class WatchIntegralShare implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(unique = true)
    private String shareID;
    @DatabaseField
    private String shareTitle;
    @DatabaseField
    private String shareContent;
    @DatabaseField
    private String sharePic;
    @DatabaseField
    private String shareUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShareID() {
        return shareID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        return "WatchIntegralShare{"
                + "id=" + id
                + ", shareID=" + shareID
                + ", shareTitle=" + shareTitle
                + ", shareContent=" + shareContent
                + ", sharePic=" + sharePic
                + ", shareUrl=" + shareUrl
                + "}";
    }
}
