package com.brirevan.watch.view.h5.handler.bigdata;

/**
 * What every big-data event that a page reports names: the function and its module.
 */
public class BigDataBean {
    private String function;
    private String moduleName;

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
}
