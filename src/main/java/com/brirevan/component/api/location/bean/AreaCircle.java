package com.brirevan.component.api.location.bean;

import java.io.Serializable;

/**
 * 圆形区域: a circle on the map (centre x/y and radius r), in both coordinate systems.
 */
public class AreaCircle implements Serializable {

    private String watchId;
    private Double x;
    private Double y;
    private Double r;
    private Double baiduX;
    private Double baiduY;
    private Double baiduR;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public Double getR() {
        return r;
    }

    public void setR(Double r) {
        this.r = r;
    }

    public Double getBaiduX() {
        return baiduX;
    }

    public void setBaiduX(Double baiduX) {
        this.baiduX = baiduX;
    }

    public Double getBaiduY() {
        return baiduY;
    }

    public void setBaiduY(Double baiduY) {
        this.baiduY = baiduY;
    }

    public Double getBaiduR() {
        return baiduR;
    }

    public void setBaiduR(Double baiduR) {
        this.baiduR = baiduR;
    }

    @Override
    public String toString() {
        return "AreaCircle{"
                + "watchId=" + watchId
                + ", x=" + x
                + ", y=" + y
                + ", r=" + r
                + ", baiduX=" + baiduX
                + ", baiduY=" + baiduY
                + ", baiduR=" + baiduR
                + "}";
    }
}
