/*
 * Carries one integer flag, increaseExpTag, that is read from JSON.
 */
package com.brirevan.watch.net.watch.bean.paradise;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Without ignoreUnknown, Jackson would throw on any JSON property other than increaseExpTag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralExperienceH5NeedBean {
    /**
     * Stays 0 when the JSON leaves the field out, since an int defaults to 0.
     */
    private int increaseExpTag;

    public int getIncreaseExpTag() {
        return increaseExpTag;
    }

    public void setIncreaseExpTag(int increaseExpTag) {
        this.increaseExpTag = increaseExpTag;
    }

    @Override
    public String toString() {
        return "IntegralExperienceH5NeedBean{"
                + "increaseExpTag=" + increaseExpTag
                + '}';
    }
}
