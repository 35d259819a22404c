/*
 * Wraps notice and activity endpoints as thin calls on BaseHttp. Each method builds a path from
 * fixed segments and its arguments, then passes it with an optional body and the caller's listener
 * to the inherited get or put, returning that call's RequestHandle. No host is passed here, so the
 * host comes from BaseHttp's own overloads, and results reach the caller only through the
 * listener.
 */
package com.brirevan.watch.net.watch.http.msgrecord;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;

/**
 * Desc:消息提醒的网络访问
 */
public class MsgRecordHttp extends BaseHttp {

    public static final String baseUrl = "http://pushplatform.module.watchservice.example";

    public MsgRecordHttp(Context context) {
        super(context);
    }

    /**
     * 通知更新发布接口
     */
    public RequestHandle sendNotice(ModifyMsgBean modifyMsgBean, BaseResultListener mListener) {
        // The bean goes as the PUT body, and the path carries no id.
        return put("/notice", modifyMsgBean, mListener);
    }

    /**
     * 获取全部更新信息接口
     */
    public RequestHandle getNoticeUpdates(String watchId, Long time, BaseResultListener mListener) {
        // time is a boxed Long, so a null value is appended as the text null; watchId w1 and time
        // 1500 give /notice/updates/w1/1500.
        return get("/notice/updates/" + watchId + "/" + time, mListener);
    }

    /**
     * 获取activityPush配置信息
     */
    public RequestHandle getPushVo(String watchId, BaseResultListener pushListener) {
        return get("/smartwatch/activitypush/getPushVO/" + watchId, pushListener);
    }

    /**
     * 根据活动 id与accountId 获取当前活动是否开启、活动开启的剩余次数
     * @param activityId
     * @param accountId
     * @param activityBaseResultListener
     * @return
     */
    public RequestHandle getActivityInfo(String activityId, String accountId, BaseResultListener activityBaseResultListener){
        return get("/activity/activityInfo/" + activityId + "/" +accountId, activityBaseResultListener);
    }

    /**
     * 获取活动分享的内容
     */
    public RequestHandle getShareWeiXin(String activityId, String accountId, BaseResultListener mListener) {
        return get("/activity/shareWeiXin/" + activityId + "/" +accountId, mListener);
    }

}
