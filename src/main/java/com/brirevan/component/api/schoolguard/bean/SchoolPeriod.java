package com.brirevan.component.api.schoolguard.bean;

import java.io.Serializable;

/**
 * 上学时段: the school hours of a week (week is a bit set of days), with their offsets and the latest time home.
 */
public class SchoolPeriod implements Serializable {

    private Integer week;
    private String morningStart;
    private String morningEnd;
    private String afternoonStart;
    private String afternoonEnd;
    private String ltgh;
    private Integer morningStartOffset;
    private Integer morningEndOffset;
    private Integer afternoonStartOffset;

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public String getMorningStart() {
        return morningStart;
    }

    public void setMorningStart(String morningStart) {
        this.morningStart = morningStart;
    }

    public String getMorningEnd() {
        return morningEnd;
    }

    public void setMorningEnd(String morningEnd) {
        this.morningEnd = morningEnd;
    }

    public String getAfternoonStart() {
        return afternoonStart;
    }

    public void setAfternoonStart(String afternoonStart) {
        this.afternoonStart = afternoonStart;
    }

    public String getAfternoonEnd() {
        return afternoonEnd;
    }

    public void setAfternoonEnd(String afternoonEnd) {
        this.afternoonEnd = afternoonEnd;
    }

    public String getLtgh() {
        return ltgh;
    }

    public void setLtgh(String ltgh) {
        this.ltgh = ltgh;
    }

    public Integer getMorningStartOffset() {
        return morningStartOffset;
    }

    public void setMorningStartOffset(Integer morningStartOffset) {
        this.morningStartOffset = morningStartOffset;
    }

    public Integer getMorningEndOffset() {
        return morningEndOffset;
    }

    public void setMorningEndOffset(Integer morningEndOffset) {
        this.morningEndOffset = morningEndOffset;
    }

    public Integer getAfternoonStartOffset() {
        return afternoonStartOffset;
    }

    public void setAfternoonStartOffset(Integer afternoonStartOffset) {
        this.afternoonStartOffset = afternoonStartOffset;
    }

    @Override
    public String toString() {
        return "SchoolPeriod{"
                + "week=" + week
                + ", morningStart=" + morningStart
                + ", morningEnd=" + morningEnd
                + ", afternoonStart=" + afternoonStart
                + ", afternoonEnd=" + afternoonEnd
                + ", ltgh=" + ltgh
                + ", morningStartOffset=" + morningStartOffset
                + ", morningEndOffset=" + morningEndOffset
                + ", afternoonStartOffset=" + afternoonStartOffset
                + "}";
    }
}
