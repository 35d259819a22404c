/*
 * ORMLite entity for the telinq table, with one record per telinqId, scoped to a watch and mobile
 * pair by watchId and mobileId. TelinqDao relies on telinqId to skip records already stored. It
 * filters lists by watchId and mobileId and orders by watchSN when fetching a single record for
 * that pair. The other columns are stored and returned exactly as set; this class has no logic
 * beyond accessors and toString.
 */
package com.brirevan.watch.dao.telinq;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "telinq")
public class Telinq {

    /**
     * generatedId lets ORMLite assign this key on insert, so new instances leave it null.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The unique constraint makes the database reject a second row with the same telinqId.
     * TelinqDao also looks each telinqId up before inserting, so duplicates are skipped rather
     * than causing a failed insert.
     */
    @DatabaseField(unique = true)
    private String telinqId;

    /** 手表ID */
    @DatabaseField
    private String watchId;

    /** 手机ID */
    @DatabaseField
    private String mobileId;

    @DatabaseField
    private String content;

    @DatabaseField
    private String sendNumber;

    @DatabaseField
    private String plmn;

    /**
     * TelinqDao sorts on this column to pick one record per watch and mobile pair. As a primitive
     * it stores 0 when never set.
     */
    @DatabaseField
    private int watchSN;

    @DatabaseField
    private String analysis;

    /**
     * type, status and createTime are primitives, so rows built without setting them store 0.
     */
    @DatabaseField
    private int type;

    @DatabaseField
    private int status;

    @DatabaseField
    private long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTelinqId() {
        return telinqId;
    }

    public void setTelinqId(String telinqId) {
        this.telinqId = telinqId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public int getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(int watchSN) {
        this.watchSN = watchSN;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // String fields are quoted with single quotes; numeric fields and id are printed bare.
        return "Telinq{" +
                "id=" + id +
                ", telinqId='" + telinqId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", content='" + content + '\'' +
                ", sendNumber='" + sendNumber + '\'' +
                ", plmn='" + plmn + '\'' +
                ", watchSN=" + watchSN +
                ", analysis='" + analysis + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", createTime=" + createTime +
                '}';
    }
}
