package com.brirevan.watch.view.h5.handler.bigdata;

import java.util.Map;

/**
 * A counted event from a page: its trigger value and extra fields.
 */
public class CountDataBean extends BigDataBean {
    private String trigValue;
    private Map<String, String> map;

    public String getTrigValue() {
        return trigValue;
    }

    public void setTrigValue(String trigValue) {
        this.trigValue = trigValue;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
