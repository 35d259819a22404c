package com.brirevan.photodial.bean;

/**
 * 表盘挂件 (时间、日期等) 的位置, 以裁剪区域宽高的百分比表示
 */
public class PendantProperty {

    private float percentX;
    private float percentY;

    public float getPercentX() {
        return percentX;
    }

    public void setPercentX(float percentX) {
        this.percentX = percentX;
    }

    public float getPercentY() {
        return percentY;
    }

    public void setPercentY(float percentY) {
        this.percentY = percentY;
    }
}
