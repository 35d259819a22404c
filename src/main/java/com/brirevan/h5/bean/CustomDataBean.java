package com.brirevan.h5.bean;

/**
 * A custom big-data event a page reports: function, module, trigger value and its extra values.
 */
public class CustomDataBean {

    private String function;

    private String moduleName;

    private String trigValue;

    private java.util.Map<String, String> map;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTrigValue() {
        return trigValue;
    }

    public void setTrigValue(String trigValue) {
        this.trigValue = trigValue;
    }

    public java.util.Map<String, String> getMap() {
        return map;
    }

    public void setMap(java.util.Map<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return "CustomDataBean{" +
                "function=" + function +
                ", moduleName=" + moduleName +
                ", trigValue=" + trigValue +
                ", map=" + map +
                '}';
    }
}
