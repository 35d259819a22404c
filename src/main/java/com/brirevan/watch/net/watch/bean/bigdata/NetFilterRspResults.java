package com.brirevan.watch.net.watch.bean.bigdata;

/**
 * One entry of the server's list of collect points to filter: the name of the function whose
 * behaviour data is not collected.
 */
public class NetFilterRspResults {

    private String funcName;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    @Override
    public String toString() {
        return "NetFilterRspResults{funcName='" + funcName + "'}";
    }
}
