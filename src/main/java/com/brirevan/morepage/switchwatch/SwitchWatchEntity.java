package com.brirevan.morepage.switchwatch;

/**
 * One head of the more page's watch switcher: a bound watch (type 101) or the "add watch"
 * entry (type 102), with the name shown under it.
 */
public class SwitchWatchEntity {

    private String watchId;

    private String name;

    private int type;

    private boolean showRemind;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowRemind() {
        return showRemind;
    }

    public void setShowRemind(boolean showRemind) {
        this.showRemind = showRemind;
    }

    @Override
    public String toString() {
        return "SwitchWatchEntity{" +
                "watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", showRemind=" + showRemind +
                '}';
    }
}
