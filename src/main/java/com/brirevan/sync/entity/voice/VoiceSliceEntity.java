package com.brirevan.sync.entity.voice;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.Entity;

/**
 * One slice of a voice message: its group, index, whether it is the last (isFin 2) and its data.
 */
public class VoiceSliceEntity extends Entity {
    /** 切片组id */
    @TagValue(10)
    private String groupId;

    /** 切片序号 */
    @TagValue(11)
    private int index;

    /** 1未结束 2结束 */
    @TagValue(12)
    private int isFin;

    /** 语音数据 */
    @TagValue(13)
    private byte[] voc;

    /** 语音时长 */
    @TagValue(14)
    private int vocTime;

    /** 百度纬度 */
    @TagValue(15)
    private String bdLatiude;

    /** 百度经度 */
    @TagValue(16)
    private String bdLongitude;

    /** 百度半径 */
    @TagValue(17)
    private int bdRadius;

    /** 高德纬度 */
    @TagValue(18)
    private String gdLatitude;

    /** 高德经度 */
    @TagValue(19)
    private String gdLongitude;

    /** 高德半径 */
    @TagValue(20)
    private int gdRadius;

    /** 谷歌纬度 */
    @TagValue(21)
    private String ggLatitude;

    /** 谷歌经度 */
    @TagValue(22)
    private String ggLongitude;

    /** 谷歌半径 */
    @TagValue(23)
    private int ggRadius;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsFin() {
        return isFin;
    }

    public void setIsFin(int isFin) {
        this.isFin = isFin;
    }

    public byte[] getVoc() {
        return voc;
    }

    public void setVoc(byte[] voc) {
        this.voc = voc;
    }

    public int getVocTime() {
        return vocTime;
    }

    public void setVocTime(int vocTime) {
        this.vocTime = vocTime;
    }

    public String getBdLatiude() {
        return bdLatiude;
    }

    public void setBdLatiude(String bdLatiude) {
        this.bdLatiude = bdLatiude;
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

    public String getGgLatitude() {
        return ggLatitude;
    }

    public void setGgLatitude(String ggLatitude) {
        this.ggLatitude = ggLatitude;
    }

    public String getGgLongitude() {
        return ggLongitude;
    }

    public void setGgLongitude(String ggLongitude) {
        this.ggLongitude = ggLongitude;
    }

    public int getGgRadius() {
        return ggRadius;
    }

    public void setGgRadius(int ggRadius) {
        this.ggRadius = ggRadius;
    }
}
