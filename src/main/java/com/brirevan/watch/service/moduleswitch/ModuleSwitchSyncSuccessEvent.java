package com.brirevan.watch.service.moduleswitch;

/**
 * 功能可用性（模块开关）数据同步成功事件：type 1 为全量同步成功。
 */
public class ModuleSwitchSyncSuccessEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
