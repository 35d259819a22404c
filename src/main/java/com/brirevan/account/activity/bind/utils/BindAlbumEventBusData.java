package com.brirevan.account.activity.bind.utils;

/**
 * 相册选码相关界面之间的事件：type 2 时 data 为 Boolean，true 表示要关闭扫描页面
 */
public class BindAlbumEventBusData {
    private final int type;
    private final Object data;

    public BindAlbumEventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
