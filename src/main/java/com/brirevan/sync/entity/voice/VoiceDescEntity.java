package com.brirevan.sync.entity.voice;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.Entity;

/**
 * Describes a whole voice message: where it is stored, how long it is and where it was recorded.
 */
public class VoiceDescEntity extends Entity {
    /** 切片组id */
    @TagValue(10)
    private String groupId;

    /** 资源key */
    @TagValue(11)
    private String resoureKey;

    /** 存储地址 */
    @TagValue(12)
    private String storeAddr;

    /** 语音时长 */
    @TagValue(13)
    private int vocTime;

    /** 最后切片序号 */
    @TagValue(14)
    private int lastIndex;

    /** 过期时间 */
    @TagValue(15)
    private long deadline;

    /** 扩展信息 */
    @TagValue(16)
    private String extra;

    /** 百度纬度 */
    @TagValue(17)
    private String bdLatitude;

    /** 百度经度 */
    @TagValue(18)
    private String bdLongitude;

    /** 百度半径 */
    @TagValue(19)
    private int bdRadius;

    /** 高德纬度 */
    @TagValue(20)
    private String gdLatitude;

    /** 高德经度 */
    @TagValue(21)
    private String gdLongitude;

    /** 高德半径 */
    @TagValue(22)
    private int gdRadius;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getResoureKey() {
        return resoureKey;
    }

    public void setResoureKey(String resoureKey) {
        this.resoureKey = resoureKey;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public int getVocTime() {
        return vocTime;
    }

    public void setVocTime(int vocTime) {
        this.vocTime = vocTime;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBdLatitude() {
        return bdLatitude;
    }

    public void setBdLatitude(String bdLatitude) {
        this.bdLatitude = bdLatitude;
    }

    public String getBdLongitude() {
        return bdLongitude;
    }

    public void setBdLongitude(String bdLongitude) {
        this.bdLongitude = bdLongitude;
    }

    public int getBdRadius() {
        return bdRadius;
    }

    public void setBdRadius(int bdRadius) {
        this.bdRadius = bdRadius;
    }

    public String getGdLatitude() {
        return gdLatitude;
    }

    public void setGdLatitude(String gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public String getGdLongitude() {
        return gdLongitude;
    }

    public void setGdLongitude(String gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public int getGdRadius() {
        return gdRadius;
    }

    public void setGdRadius(int gdRadius) {
        this.gdRadius = gdRadius;
    }
}
