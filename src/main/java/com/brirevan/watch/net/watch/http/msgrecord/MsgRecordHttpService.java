/*
 * Retrofit declaration of the message-record endpoints: checking for new records, syncing records,
 * updating records, fetching official notice details and shares, looking up a notice by push id,
 * reading and changing notification switches, and getting the message image address. The older
 * endpoints are keyed by mobileId under /notice and /activity. The newer ones take a watchId, a
 * pushId, a body or nothing, under /smartwatch. Every method returns an Observable of an
 * HttpResponse wrapper, which MsgRecordHttpServiceProxy unwraps.
 */
package com.brirevan.watch.net.watch.http.msgrecord;

import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface MsgRecordHttpService {

    /**
     * 是否有新消息记录
     */
    @GET("/notice/hasnew/{mobileId}")
    Observable<HttpResponse<Integer>> hasNewRecord(@Path("mobileId") String mobileId);

    /**
     * 消息记录同步
     */
    @GET("/notice/updates/{mobileId}/{lastUpdateTime}")
    Observable<HttpResponse<SyncNetMessage>> syncMsgRecord(@Path("mobileId") String mobileId, @Path("lastUpdateTime") Long lastUpdateTime);

    /**
     * 消息记录更新
     */
    @PUT("/notice")
    Observable<HttpResponse<Object>> updateMsgRecord(@Body ModifyMsgBean modifyMsgBean);

    /**
     * 获取消息详情
     *
     * @param mobileId
     * @param activityId
     * @return
     */
    @GET("/activity/activityInfo/{mobileId}/{activityId}")
    Observable<HttpResponse<OfficialNotice>> getOfficialNoticeUrl(@Path("mobileId") String mobileId, @Path("activityId") String activityId);

    /**
     * 分享 官方消息到 微信
     *
     * @param mobileId
     * @param activityId
     * @return
     */
    @GET("/activity/shareWeiXin/{mobileId}/{activityId}")
    Observable<HttpResponse<OfficialNotice>> shareToWeiXin(@Path("mobileId") String mobileId, @Path("activityId") String activityId);

    /**
     * 根据推送消息id查询详情
     *
     * @param pushId
     * @return
     */
    @GET("/smartwatch/activitypush/getPushVO/{pushId}")
    Observable<HttpResponse<OfficialNoticeForNotification>> getNoticeByPushId(@Path("pushId") String pushId);

    /**
     * 获取保存的 所有可设置的 消息通知类型
     *
     * @param watchId
     * @return
     */
    @GET("/smartwatch/mobileswitch/{watchId}/{type}")
    Observable<HttpResponse<List<MsgNoticeSwitch>>> getMsgNoticeSetting(@Path("watchId") String watchId, @Path("type") int type);

    /**
     * 更新 -- 通过此接口修改用户设置
     *
     * @param msgNoticeSwitch
     * @return
     */
    @PUT("/smartwatch/mobileswitch")
    Observable<HttpResponse<Object>> updateupdateNoticeSwitch(@Body MsgNoticeSwitch msgNoticeSwitch);

    /**
     * 新 消息记录同步接口
     *
     * @param watchId
     * @return
     */
    @GET("/smartwatch/notice/updates/new/{watchId}")
    Observable<HttpResponse<SyncNetMessage>> syncNewMsgRecord(@Path("watchId") String watchId);

    /**
     * 是否有新 消息记录 hasNewMsgRecord
     *
     * @return
     */
    @GET("/smartwatch/notice/hasnew")
    Observable<HttpResponse<List<HasNewMsgRecord>>> hasNewMsgRecord();

    /**
     * 获取消息记录 图片地址
     *
     * @return
     */
    @GET("/smartwatch/mobileinit/notice")
    Observable<HttpResponse<MsgNoticeImageUrl>> getMsgImageUrl();
}
