package com.brirevan.component.api.msgrecord.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息记录: the watch module's {@link com.brirevan.watch.dao.msgrecord.MsgRecord} under the component
 * api name that the main database and the message module use, with the columns that the newer
 * message module adds: the push's message id, its extra (JSON), the guarded place's POI and Baidu
 * position, and whether a stranger's number was added as a short number.
 */
@DatabaseTable(tableName = "msg_record")
public class MsgRecord extends com.brirevan.watch.dao.msgrecord.MsgRecord {

    @DatabaseField
    private String uMsgId;

    @DatabaseField
    private String extra;

    @DatabaseField
    private String poiFirstName;

    @DatabaseField
    private String baiduLocation;

    @DatabaseField
    private Boolean hadAddedShortNumber;

    public String getuMsgId() {
        return uMsgId;
    }

    public void setuMsgId(String uMsgId) {
        this.uMsgId = uMsgId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    public String getBaiduLocation() {
        return baiduLocation;
    }

    public void setBaiduLocation(String baiduLocation) {
        this.baiduLocation = baiduLocation;
    }

    public Boolean getHadAddedShortNumber() {
        return hadAddedShortNumber;
    }

    public void setHadAddedShortNumber(Boolean hadAddedShortNumber) {
        this.hadAddedShortNumber = hadAddedShortNumber;
    }
}
