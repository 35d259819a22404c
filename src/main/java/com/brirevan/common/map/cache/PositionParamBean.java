/*
 * Holds the two optional cache settings that PositionInfoServiceImpl parses from the module
 * switch's extra JSON. A field left null makes the service fall back to its own default.
 */
package com.brirevan.common.map.cache;

public class PositionParamBean {

    /**
     * 缓存数据的有效期限（天）
     */
    private Double cacheValiteDays;
    /**
     * 判断缓存数据是否合理的距离范围
     */
    private Float fuzzyQueryDistance;

    public Double getCacheValiteDays() {
        return cacheValiteDays;
    }

    public void setCacheValiteDays(Double cacheValiteDays) {
        this.cacheValiteDays = cacheValiteDays;
    }

    public Float getFuzzyQueryDistance() {
        return fuzzyQueryDistance;
    }

    public void setFuzzyQueryDistance(Float fuzzyQueryDistance) {
        this.fuzzyQueryDistance = fuzzyQueryDistance;
    }

    /**
     * Produces JSON-shaped text with both values nested under a "PositionParamBean" key, and null
     * values print as the bare word null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"PositionParamBean\":{" +
                    "\"cacheValiteDays\":" + cacheValiteDays +
                    ",\"fuzzyQueryDistance\":" + fuzzyQueryDistance +
                "}}";
    }
}
