/*
 * Mutable message holding a string type and one payload chosen by the constructor called; every
 * other payload field keeps its default, which is null, or false for h5Control. Overloads are told
 * apart only by the declared type of the second argument, so passing a null literal there does not
 * compile. A receiver reads getType first and then the getter for the payload that type carries.
 * Setters can add or swap payloads after construction, so one event may carry several.
 */
package com.brirevan.h5.event;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;

/**
 * 基础事件
 * @description  <p>1、{@link NewBaseH5Event#setNavigationBarLeftInfo}和{@link NewBaseH5Event#setNavigationBarTitleInfo}
 *  两个方法主要是同步Js传递过来的参数，统一管理。</p>
 *  <p>2、{@link NewBaseH5Event#setH5Control}主要是是否将物理返回键的操作交给H5维护,
 *  true表示由H5处理，false表示由Native处理。</p>
 */
public class NewBaseH5Event {
    //go_back 表示处理物理物理返回键，发送此事件
    public static final String GO_BACK = "go_back";
    //推送广播
    public static final String PUSH_DATA = "push_data";
    //exit_page 处理设置页面物理返回
    public static final String EXIT_PAGE = "exit_page";
    //show_cancel 是否显示handler
    public static final String SHOW_CANCEL = "show_cancel";
    //performance_data 进入，退出页面
    public static final String PERFORMANCE_DATA = "performance_data";
    //share_info 设置分享信息
    public static final String SHARE_INFO = "share_info";
    //operation_data
    public static final String OPERATION_DATA = "operation_data";
    /** 底部菜单 */
    public static final String LEFT_CLICK = "leftClick";
    /** 右上角按键 */
    public static final String RIGHT_CLICK = "rightClick";
    /** 设置title和菜单的显示隐藏 */
    public static final String SET_TITLE_BAR = "settitlebar";
    /** 设置底部菜单的显示隐藏 */
    public static final String SET_NAVIGATION_LEFT_ITEM_HIDDEN = "setNavigationLeftItemHidden";
    /**
     * 创建index，或者index状态变化事件
     */
    public static final String INDEX_STATE = "indexState";
    /**
     * 物理返回键是否交由H5控制
     */
    public static final String H5_BACK_CONTROL = "h5_back_control";
    /**
     * 打开url
     */
    public static final String OPEN_URI = "open_uri";

    //事件类型
    private String type;

    //是否要交给H5处理
    private boolean h5Control;

    //传递一些字符串
    private String content;

    //用于传递些功能类，设置类参数，比如物理返回
    private OperationData operationData;

    //推送消息
    private ImMessage imMessage;

    //顶部文案设置
    private NavigationBarLeftInfo navigationBarLeftInfo;

    //底部底标题设置
    private NavigationBarTitleInfo navigationBarTitleInfo;

    //分享信息
    private ShareInfo shareInfo;

    //传递相关单个事件
    public NewBaseH5Event(String type) {
        // Only type is set; every payload field stays null and h5Control stays false.
        this.type = type;
    }

    //传递推送消息
    public NewBaseH5Event(String type, ImMessage imMessageInfo) {
        this.type = type;
        // Only the push message is set; the other payload fields stay at their defaults.
        this.imMessage = imMessageInfo;
    }

    //传递地步菜单相关信息
    public NewBaseH5Event(String type, NavigationBarLeftInfo leftInfo) {
        this.type = type;
        this.navigationBarLeftInfo = leftInfo;
    }

    //传递底部标题相关信息
    public NewBaseH5Event(String type, NavigationBarTitleInfo titleInfo) {
        this.type = type;
        // Two constructors differ only by left-info versus title-info type, so the argument's
        // declared type decides which field is filled.
        this.navigationBarTitleInfo = titleInfo;
    }

    //功能性的事件，比如handler设置是否有，物理返回
    public NewBaseH5Event(String type, OperationData operationData) {
        this.type = type;
        // Nothing here checks that the type string suits the payload being carried.
        this.operationData = operationData;
    }

    //传递字符串内容
    public NewBaseH5Event(String type, String content) {
        this.type = type;
        // content stays null for every other constructor unless setContent is called later.
        this.content = content;
    }

    //传递是否交给H5处理
    public NewBaseH5Event(String type, boolean isH5control) {
        this.type = type;
        // h5Control is a primitive, so events from other constructors report false, and a receiver
        // can't tell an explicit false from an unset value.
        this.h5Control = isH5control;
    }

    //传递分享信息
    public NewBaseH5Event(String type, ShareInfo shareInfo) {
        this.type = type;
        this.shareInfo = shareInfo;
    }


    /**
     * 获取事件类型
     *
     * @return 事件type
     */
    public String getType() {
        // Returns the value given at construction or by setType; it is never checked against the
        // constants above, so any string or null may come back.
        return type;
    }

    /**
     * 须知设置的事件type,设置事件type
     */
    public void setType(String type) {
        // Changing the type leaves every payload field in place, so the payload may no longer
        // match the new type.
        this.type = type;
    }

    /**
     * 获取传递的信息
     *
     * @return 传递的字符串
     */
    public String getContent() {
        return content;
    }//获取传递信息

    /**
     * 设置传递的信息
     *
     * @param content 传递的字符串
     */
    public void setContent(String content) {
        this.content = content;
    }//设置传递信息

    /**
     * get h5Control
     */
    public boolean getH5Control() {
        return h5Control;
    }

    /**
     * set h5Control
     */
    public void setH5Control(boolean h5Control) {
        this.h5Control = h5Control;
    }

    /**
     * get OperationData
     */
    public OperationData getOperationData() {
        return operationData;
    }

    /**
     * set OperationData
     */
    public void setOperationData(OperationData operationData) {
        this.operationData = operationData;
    }

    public ImMessage getImMessage() {
        // Null unless built with the ImMessage constructor or set afterwards.
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    public NavigationBarLeftInfo getNavigationBarLeftInfo() {
        return navigationBarLeftInfo;
    }

    public void setNavigationBarLeftInfo(NavigationBarLeftInfo navigationBarLeftInfo) {
        this.navigationBarLeftInfo = navigationBarLeftInfo;
    }

    public NavigationBarTitleInfo getNavigationBarTitleInfo() {
        return navigationBarTitleInfo;
    }

    public void setNavigationBarTitleInfo(NavigationBarTitleInfo navigationBarTitleInfo) {
        this.navigationBarTitleInfo = navigationBarTitleInfo;
    }

    public ShareInfo getShareInfo() {
        // Null unless built with the ShareInfo constructor or set through setShareInfo.
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public String toString() {
        // Prints all fields whatever the type; the label navigationBarInfo shows
        // navigationBarLeftInfo and isH5control shows h5Control.
        return "NewBaseH5Event{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", isH5control=" + h5Control +
                ", operationData=" + operationData +
                ", imMessage=" + imMessage +
                ", navigationBarInfo=" + navigationBarLeftInfo +
                ", navigationBarTitleInfo=" + navigationBarTitleInfo +
                ", shareInfo=" + shareInfo +
                '}';
    }
}
