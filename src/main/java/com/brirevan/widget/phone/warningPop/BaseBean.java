package com.brirevan.widget.phone.warningPop;

/**
 * 警告弹窗 bean 的基类：keyString 标识弹窗，WarningPopUtil 凭它存取 bean
 */
public class BaseBean {

    protected String keyString;

    public BaseBean(String keyString) {
        this.keyString = keyString;
    }

    public String getKeyString() {
        return keyString;
    }
}
