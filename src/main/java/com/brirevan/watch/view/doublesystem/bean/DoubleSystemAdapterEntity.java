package com.brirevan.watch.view.doublesystem.bean;

/**
 * 双系统选择画廊中的一项：系统模式（0 儿童模式，1 自己使用模式）和它的图标
 */
public class DoubleSystemAdapterEntity {

    private final int systemMode;
    private final int imageResId;

    public DoubleSystemAdapterEntity(int systemMode, int imageResId) {
        this.systemMode = systemMode;
        this.imageResId = imageResId;
    }

    public int getType() {
        return systemMode;
    }

    public int getSystemMode() {
        return systemMode;
    }

    public int getImageResId() {
        return imageResId;
    }
}
