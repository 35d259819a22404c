package com.brirevan.location.bean;

/**
 * A school the cloud recommends for the school guard: its name (describe) and fence (zone JSON).
 */
public class RecommendSchool {

    private String describe;
    private String zone;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}

