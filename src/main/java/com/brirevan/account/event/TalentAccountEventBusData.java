package com.brirevan.account.event;

/**
 * 天才号界面之间的事件：2 关闭解绑页面，3 天才号头像已下载（刷新列表），4 换表完成（关闭换表列表）
 */
public class TalentAccountEventBusData {
    private final int type;

    public TalentAccountEventBusData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
