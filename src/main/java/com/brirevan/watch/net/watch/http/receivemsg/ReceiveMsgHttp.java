/*
 * Wraps message-panel and phone-account endpoints as single calls to BaseHttp's two-argument get
 * and put, with no host given in this class. The PUT methods send their parameter bean as the
 * body. The GET methods put watch and account ids, page values or a time into the path.
 */
package com.brirevan.watch.net.watch.http.receivemsg;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;

/**
 * Desc: 接收消息的网络请求类
 */
public class ReceiveMsgHttp extends BaseHttp {

    public ReceiveMsgHttp(Context context) {
        super(context);
    }


    /**
     * 请求路径：/mobileaccount/clean/collectNotes
     * 方式：PUT
     *
     * 清理接收消息面板收藏夹中的消息
     */
    public RequestHandle cleanCollectNotes(CleanCollectNotesParam cleanCollectNotesParam, BaseResultListener baseResultListener) {
        return put("/mobileaccount/clean/collectNotes", cleanCollectNotesParam, baseResultListener);
    }

    /**
     * 请求路径: /mobileaccount/update/mobileAttribute
     * 方式：PUT
     * <p/>
     * 更新手机账号信息
     */
    public RequestHandle updateMobileAttribute(MobileAttribute mobileAttribute, BaseResultListener baseResultListener) {
        return put("/mobileaccount/update/mobileAttribute", mobileAttribute, baseResultListener);
    }

    /**
     * 请求路径: /watchNotes/{sWatchId}/{pageNumber}/{pageSize}
     * 方式：get
     *
     * 获取接收消息面板消息
     * @param sWatchId 手表ID
     * @param pageNumber 获取第几页的消息传递的参数值
     * @param pageSize 每页最多显示几条消息
     * @param baseResultListener 通用返回结果处理接口
     * @return {@link RequestHandle}
     */
    public RequestHandle getWatchNotes(String sWatchId, int pageNumber, int pageSize, BaseResultListener baseResultListener) {
        // Parts are joined in the order watchId, pageNumber, pageSize, so (w1, 2, 20) requests
        // /watchNotes/w1/2/20.
        return get("/watchNotes/" + sWatchId + "/" + pageNumber + "/" + pageSize, baseResultListener);
    }

    /**
     * 请求路径: /watchNotes/latest/{watchId}/{number}
     * 方式：GET
     *
     * 查询最近X条被点赞或被设为通知的消息
     */
    public RequestHandle getLatestWatchNotes(String watchId, int number, BaseResultListener baseResultListener) {
        // Has the same three-segment shape as getWatchNotes and differs only by the literal latest
        // in the first slot; (w1, 5) gives /watchNotes/latest/w1/5.
        return get("/watchNotes/latest/" + watchId + "/" + number, baseResultListener);
    }


    /**
     * 请求路径: /mobileaccount/get/mobileAttribute/{mobileAccountId}/{watchId}
     * 方式：GET
     * 查询手机账号信息接口
     */
    public RequestHandle getMobileAttribute(String mobileAccountId, String watchId, BaseResultListener baseResultListener) {
        // mobileAccountId comes before watchId in the path.
        return get("/mobileaccount/get/mobileAttribute/" + mobileAccountId + "/" + watchId, baseResultListener);
    }

    /**
     * 请求路径: /watchNotes/{watchId}/{time}
     * 方式：GET
     *
     * 按时间查询手表消息
     */
    public RequestHandle getWatchNotesRange(String watchId, String time, BaseResultListener baseResultListener) {
        // time is a String appended as given, which yields a two-segment path such as
        // /watchNotes/w1/<time>; the segment count is what sets it apart from getWatchNotes.
        return get("/watchNotes/" + watchId + "/" + time , baseResultListener);
    }


}
