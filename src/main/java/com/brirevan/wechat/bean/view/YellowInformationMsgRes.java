package com.brirevan.wechat.bean.view;

import java.util.List;

/**
 * 黄页消息通知：服务器要求清除的文件 key。
 */
public class YellowInformationMsgRes {

    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
