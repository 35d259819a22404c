/*
 * Carries one change to a function entry for a given watch and package: a change type plus
 * whichever payload applies (a switch state, a red-point flag or an extra text). Each of the three
 * argument constructors fills the shared fields and only its own payload, leaving the others at
 * Java defaults (0, false, null). Setters let a caller fill any field afterwards, and toString
 * prints every field for logging.
 */
package com.brirevan.morepage.function;

/**
 * Description : 功能界面改变事件
 *
 */
public class FunctionEvent {

    /**
     * Not interpreted here; a receiver reads it to know which payload field the event carries.
     */
    private int changeType;
    private String watchId;
    private int funcSwitchState;
    private String packageName;
    /**
     * No constructor sets this or funcExtraIconUrl, so they stay false and null unless a setter is
     * called.
     */
    private boolean showExtraIcon;
    private boolean isShowRedPoint;
    private String funcExtraText;
    private String funcExtraIconUrl;

    public FunctionEvent() {

    }

    /** 开关状态改变 */
    public FunctionEvent(int changeType, String watchId, int funcSwitchState, String packageName) {
        this.changeType = changeType;
        this.watchId = watchId;
        this.funcSwitchState = funcSwitchState;
        this.packageName = packageName;
    }

    /** 显示红点状态改变 */
    public FunctionEvent(int changeType, String watchId, String packageName, boolean isShowRedPoint) {
        this.changeType = changeType;
        this.watchId = watchId;
        this.packageName = packageName;
        this.isShowRedPoint = isShowRedPoint;
    }

    /** 显示附加文字状态改变 */
    public FunctionEvent(int changeType, String watchId, String packageName, String funcExtraText) {
        this.changeType = changeType;
        this.watchId = watchId;
        this.packageName = packageName;
        this.funcExtraText = funcExtraText;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getFuncSwitchState() {
        return funcSwitchState;
    }

    public void setFuncSwitchState(int funcSwitchState) {
        this.funcSwitchState = funcSwitchState;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isShowExtraIcon() {
        return showExtraIcon;
    }

    public void setShowExtraIcon(boolean showExtraIcon) {
        this.showExtraIcon = showExtraIcon;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public String getFuncExtraText() {
        return funcExtraText;
    }

    public void setFuncExtraText(String funcExtraText) {
        this.funcExtraText = funcExtraText;
    }

    public String getFuncExtraIconUrl() {
        return funcExtraIconUrl;
    }

    public void setFuncExtraIconUrl(String funcExtraIconUrl) {
        this.funcExtraIconUrl = funcExtraIconUrl;
    }

    @Override
    public String toString() {
        return "FunctionEvent{" +
                "changeType=" + changeType +
                ", watchId='" + watchId + '\'' +
                ", funcSwitchState=" + funcSwitchState +
                ", packageName='" + packageName + '\'' +
                ", isShowExtraIcon=" + showExtraIcon +
                ", isShowRedPoint=" + isShowRedPoint +
                ", funcExtraText='" + funcExtraText + '\'' +
                ", funcExtraIconUrl='" + funcExtraIconUrl + '\'' +
                '}';
    }
}
