/*
 * Value object posted over EventBus between the Alipay H5 bridge, the push handler and the screens
 * that subscribe: one of the ACTION_ constants plus an optional status or url payload. Which
 * payload matters depends on the action: ACTION_SHOW_PLUS_KEY and
 * ACTION_BIND_UNBIND_ALIPAY_SUCCESS are posted with a status, and ACTION_BIND_ALIPAY with a url.
 */
package com.brirevan.watch.view.alipay.event;

/** 
 * 描述: 支付宝事件
 * 通过EventBus 进行事件发送和接收
 */
public class AlipayEvent {
    
    //关闭对话框
    public static final int ACTION_CLOSE_DIALOG = 1;
    
    //显示plus key
    public static final int ACTION_SHOW_PLUS_KEY = 2;
    
    //去绑定支付宝
    public static final int ACTION_BIND_ALIPAY = 3;
    
    //绑定或者解绑支付宝成功
    public static final int ACTION_BIND_UNBIND_ALIPAY_SUCCESS = 4;
    
    //重置密码
    public static final int ACTION_RESET_PASSWORD = 5;
    
    //重置成功
    public static final int ACTION_RESET_PASSWORD_SUCCESS = 6;
    
    // 点击返回键,直接返回主界面
    public static final int ACTION_BACK_TO_MAIN = 7;
    
    //事件类型
    private int action;
    
    //状态值
    private int status;
    
    //url
    private String url;

    public AlipayEvent(int action) {
        this.action = action;
    }
    
    /**
     * Status stays 0 when the one-argument constructor is used, so a subscriber cannot tell an
     * unset status from a real 0.
     */
    public AlipayEvent(int action,int status){
        this.action = action;
        this.status = status;
    }
    
    /**
     * url stays null when either of the other constructors is used.
     */
    public AlipayEvent(int action , String url){
        this.action = action;
        this.url = url;
    }

    public int getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "AlipayEvent{" +
                "action=" + action +
                ", status=" + status +
                ", url='" + url + '\'' +
                '}';
    }
}
