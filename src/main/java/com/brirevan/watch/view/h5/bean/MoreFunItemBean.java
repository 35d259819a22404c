package com.brirevan.watch.view.h5.bean;

/**
 * One entry of an H5 screen's "more functions" list (H5BaseActivity.updateMoreFunDataSet): the
 * text it shows and its icon.
 */
public class MoreFunItemBean {
    private String name;
    private int iconResId;

    public MoreFunItemBean(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
