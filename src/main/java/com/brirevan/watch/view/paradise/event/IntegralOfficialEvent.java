/*
 * Event object with an int action code and at most one payload, chosen by the constructor used: a
 * share id, a content string, or a boolean flag. The public constants 0 to 11 are the action
 * codes, and WHITE is a string value for content. Fields the chosen constructor doesn't set stay
 * null or false. Receivers read getAction first to know which payload applies.
 */
package com.brirevan.watch.view.paradise.event;

public class IntegralOfficialEvent {

    private int action;

    private String shareId;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Declared after its accessors, but it is still an ordinary instance field.
     */
    private String content;
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * 分享
     */
    public static final int SHARE = 0;
    /**
     * 关闭页面
     */
    public static final int CLOSE = 1;


    /**
     * 打开新的H5页面
     */
    public static final int TYPE_OPEN_URL = 2;


    /**
     * 右侧的图标是否显示
     */
    public static final int RIGHT_ICON_VISIBILITY = 3;


    /**
     * 右侧红点是否显示
     */
    public static final int RIGHT_RED_DOT_VISIBILITY = 4;

    /**
     * 左侧返回按钮颜色
     */
    public static final int LEFT_BACK_COLOR = 5;

    /**
     * 标题背景色
     */
    public static final int TITLEBAR_BACKGRPUND_COLOR = 6;

    /**
     * 标题
     */
    public static final int TITLEBAR_TEXT = 7;


    /**
     * 标题文字颜色
     */
    public static final int TITLEBAR_TEXT_COLOR = 8;

    public static final int WEBVIEW_SIZE = 9;




    /**
     * 白色
     */
    public static final String WHITE = "white";




    /**
     * 纸飞机完成
     */
    public static final int PAPER_COMPlETE = 10;

    /**
     * pfm数据上传
     */
    public static final int UPLOAD_PFM_DATA = 11;

    /**
     * Takes (String, int), while the next constructor takes (int, String). Argument order alone
     * decides whether the string becomes shareId or content.
     */
    public IntegralOfficialEvent(String shareId, int action) {
        this.action = action;
        this.shareId = shareId;
    }

    public IntegralOfficialEvent(int action, String content) {
        this.action = action;
        this.content = content;
    }


    /**
     * Sets only the flag; shareId and content stay null.
     */
    public IntegralOfficialEvent(int action, boolean isShow) {
        this.action = action;
        this.isShow = isShow;
    }

    /**
     * Carries no payload: shareId and content are null and isShow is false.
     */
    public IntegralOfficialEvent(int action) {
        this.action = action;
    }
}
