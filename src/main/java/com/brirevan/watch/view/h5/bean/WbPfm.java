package com.brirevan.watch.view.h5.bean;

/**
 * A page load's timings for the performance report: web view start-up, time to the first
 * response, the rest of the load (milliseconds, as text) and the network type.
 */
public class WbPfm {

    private String wbInit;

    private String wbResponse;

    private String wbTotal;

    private String netType;

    public String getWbInit() {
        return wbInit;
    }

    public void setWbInit(String wbInit) {
        this.wbInit = wbInit;
    }

    public String getWbResponse() {
        return wbResponse;
    }

    public void setWbResponse(String wbResponse) {
        this.wbResponse = wbResponse;
    }

    public void setWbResponse(long wbResponse) {
        this.wbResponse = String.valueOf(wbResponse);
    }

    public String getWbTotal() {
        return wbTotal;
    }

    public void setWbTotal(String wbTotal) {
        this.wbTotal = wbTotal;
    }

    public void setWbTotal(long wbTotal) {
        this.wbTotal = String.valueOf(wbTotal);
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    @Override
    public String toString() {
        return "WbPfm{" +
                "wbInit=" + wbInit +
                ", wbResponse=" + wbResponse +
                ", wbTotal=" + wbTotal +
                ", netType=" + netType +
                '}';
    }
}
