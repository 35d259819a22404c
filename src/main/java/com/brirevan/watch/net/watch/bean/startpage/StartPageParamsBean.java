package com.brirevan.watch.net.watch.bean.startpage;

/**
 * One start-page parameter of the server's answer; v holds the StartPageParam as JSON.
 */
public class StartPageParamsBean {

    private String v;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    @Override
    public String toString() {
        return "StartPageParamsBean{v='" + v + "'}";
    }
}
