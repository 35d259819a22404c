/*
 * Static helpers that build an event and post it on the EventBus default instance, so subscribers
 * registered for that event type receive it. Each overload matches one constructor of the event
 * class.
 */
package com.brirevan.watch.view.paradise.event;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.watch.view.paradise.event.bean.IntegralShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分的H5页面发送event事件，
 * 对应实体类为：
 * @see IntegralOfficialEvent
 */
public class IntegralOfficialEventManager {


    /**
     * 发送分享的id
     * @param media
     * @param shareId
     */
    public static void postIntegralShareEvent(SHARE_MEDIA media, String shareId) {
        // Posts an IntegralShareEvent, a different type. Handlers subscribed only to
        // IntegralOfficialEvent will not receive it.
        EventBus.getDefault().post(new IntegralShareEvent(media, shareId));
    }

    /**
     * 发送带有shareId的分享事件
     * @param shareId
     */
    public static void postIntegralOfficialEvent(String shareId, int action) {
        // A String first argument fills shareId. Compare the (int, String) overload below, which
        // fills content.
        EventBus.getDefault().post(new IntegralOfficialEvent(shareId, action));
    }

    /**
     * 发送指定动作的事件
     * @param action
     */
    public static void postIntegralOfficialEvent(int action) {
        EventBus.getDefault().post(new IntegralOfficialEvent(action));
    }





    /**
     * Used for the flag-style actions, where isShow carries the value.
     */
    public static void postIntegralOfficialEvent(int action, boolean isShow){
        EventBus.getDefault().post(new IntegralOfficialEvent(action,isShow));
    }




    public static void postIntegralOfficialEvent(int action,String content){
        EventBus.getDefault().post(new IntegralOfficialEvent(action,content));
    }

}
