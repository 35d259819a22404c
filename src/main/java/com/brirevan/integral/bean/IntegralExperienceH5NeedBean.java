/*
 * Carries a single int flag for increasing experience value, with a getter, a setter and a
 * toString.
 */
package com.brirevan.integral.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties this class has no field for, so a payload with extra keys still
 * deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralExperienceH5NeedBean {

    private int increaseExpTag; //自增经验值标记
	
    public int getIncreaseExpTag() {
        return increaseExpTag;
    }

    public void setIncreaseExpTag(int increaseExpTag) {
        this.increaseExpTag = increaseExpTag;
    }

    @Override
    public String toString() {
        return "IntegralExperienceH5NeedBean{" +
                "increaseExpTag=" + increaseExpTag +
                '}';
    }
}
