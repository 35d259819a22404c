package com.brirevan.watch.eventbus.homepage;

import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

/**
 * 生活计划（定时提醒）开关变化事件：手表 id、是否有打开的提醒，以及最新的提醒列表。
 */
public class LifePlanSwitchEvent {
    private final String watchId;
    private final boolean switchOn;
    private final List<TimedReminder> list;

    public LifePlanSwitchEvent(String watchId, boolean switchOn, List<TimedReminder> list) {
        this.watchId = watchId;
        this.switchOn = switchOn;
        this.list = list;
    }

    public String getWatchId() {
        return watchId;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean getSwitchState() {
        return switchOn;
    }

    public List<TimedReminder> getList() {
        return list;
    }
}
