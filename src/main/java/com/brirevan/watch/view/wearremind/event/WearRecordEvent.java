/*
 * Immutable message posted on EventBus carrying a watch ID, the latest record text, a wear type
 * and an action code; WearRemindHandle sends it with action TYPE_SYNC_DATA.
 */
package com.brirevan.watch.view.wearremind.event;

/**
 * "最新信息事件"
 * 用法参考如下：
 * WearRecordEventManager.postWearRecordEvent(watchId, content, wearType, action);
 *
 */

public class WearRecordEvent {

    /**"同步更新 数据*/
    public static final int TYPE_SYNC_DATA = 1;

    /**最新一条安全记录内容*/
    private String content;

    private String watchId;

    private int wearType;


    private int action;


    /**
     * Argument order is watchId, content, type, action; type is stored as wearType.
     */
    public WearRecordEvent(String watchId,String content, int type,int action) {
        this.action = action;
        this.watchId = watchId;
        this.content = content;
        this.wearType = type;
    }



    public String getWatchId() {
        return watchId;
    }

    public String getContent() {
        return content;
    }

    public int getWearType() {
        return wearType;
    }

    public int getAction() {
        return action;
    }
}
