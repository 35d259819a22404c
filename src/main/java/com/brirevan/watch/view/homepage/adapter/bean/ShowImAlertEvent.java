/*
 * Holds a single int, showAlertDialgType, set at construction and replaceable through its setter.
 */
package com.brirevan.watch.view.homepage.adapter.bean;

public class ShowImAlertEvent {

    private int showAlertDialgType;

    public ShowImAlertEvent(int showAlertDialgType) {
        this.showAlertDialgType = showAlertDialgType;
    }

    public int getShowAlertDialgType() {
        return showAlertDialgType;
    }

    public void setShowAlertDialgType(int showAlertDialgType) {
        this.showAlertDialgType = showAlertDialgType;
    }
}
