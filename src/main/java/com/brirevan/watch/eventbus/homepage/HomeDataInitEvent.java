package com.brirevan.watch.eventbus.homepage;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 首页数据初始化事件：type 100 首次加载，101 切换手表，103 刷新模块开关。
 * 发送方给出手表账号或只给出手表 id。
 */
public class HomeDataInitEvent {
    private WatchAccount watchAccount;
    private String watchId;
    private int type;

    public HomeDataInitEvent(WatchAccount watchAccount, int type) {
        this.watchAccount = watchAccount;
        this.watchId = watchAccount == null ? null : watchAccount.getWatchId();
        this.type = type;
    }

    public HomeDataInitEvent(String watchId, int type) {
        this.watchId = watchId;
        this.type = type;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "HomeDataInitEvent{watchId='" + watchId + "', type=" + type + '}';
    }
}
