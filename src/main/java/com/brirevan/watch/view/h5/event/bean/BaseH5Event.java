/*
 * Plain event object holding a type string, an H5-control flag and a content string, each with a
 * getter and a setter. Each constructor sets the type and at most one of the other two fields, so
 * the others keep their defaults of false or null.
 */
package com.brirevan.watch.view.h5.event.bean;

public class BaseH5Event {
    /**
     * h5页面关闭的类型
     */
    public static final String TYPE_H5_CONTROL = "h5_control";

    /**
     * 上传性能数据
     */
    public static final String TYPE_UPLOAD_PFMDATA = "pfm_data";
    /**
     * 友盟分享
     */
    public static final String TYPE_UMENG_SHARE = "umeng_share";
    /**
     * 无动作
     */
    public static final String TYPE_NO_ACTION = "no_action";
    /**
     * http 打开链接地址
     */
    public static final String TYPE_OPEN_URL = "open_url";
    /**
     * 修改标题
     */
    public static final String TYPE_CHANGE_TITLE = "change_title";
    /**
     * H5来控制页面
     */
    private boolean isH5Control;
    /**
     * 页面打开的事件的类型
     */
    private String type;
    /**
     * 打开的内容
     */
    private String content;

    public boolean isH5Control() {
        return isH5Control;
    }

    public void setH5Control(boolean h5Control) {
        isH5Control = h5Control;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * isH5Control stays false and content stays null.
     */
    public BaseH5Event(String type) {
        this.type = type;
    }

    /**
     * content stays null here.
     */
    public BaseH5Event(String type,boolean isH5Control) {
        this.type = type;
        this.isH5Control = isH5Control;
    }

    /**
     *
     * @param type  TYPE_OPEN_URL, TYPE_CHANGE_TITLE
     * @param content  打开的内容
     */
    public BaseH5Event(String type, String content) {
        // isH5Control stays false when built with this constructor.
        this.type = type;
        this.content = content;
    }
    @Override
    public String toString() {
        // type and content are wrapped in single quotes, so a null value prints as 'null'.
        return "BaseH5Event{" +
                "isH5Control=" + isH5Control +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
