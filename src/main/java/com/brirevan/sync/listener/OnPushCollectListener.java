/*
 * Callback that receives each collected push message as a PushCollectInfo object.
 */
package com.brirevan.sync.listener;

import com.brirevan.sync.bean.PushCollectInfo;

public interface OnPushCollectListener {

    /**
     * 收集推送消息<br>
     * @param pushCollectInfo
     */
    void onCollect(PushCollectInfo pushCollectInfo);
}
