package com.brirevan.location.bean;

/**
 * The track switch's extra of the watch's function switch: the modes it offers (each a TrackModeExtraParam JSON) and the one selected.
 */
public class TrackSwitchExtraBean {

    private java.util.List<String> list;
    private int select;

    public java.util.List<String> getList() {
        return list;
    }

    public void setList(java.util.List<String> list) {
        this.list = list;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}

