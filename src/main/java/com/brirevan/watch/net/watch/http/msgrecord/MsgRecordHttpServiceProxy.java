/*
 * Turns each MsgRecordHttpService call into an Observable of its payload. Every method fetches the
 * service from the inherited httpClient, calls one endpoint with its arguments, maps the
 * HttpResponse through a new HttpRxJavaCallback and subscribes on the IO scheduler. No state is
 * kept between calls, so any ordering of requests is left to callers, and nothing is sent until
 * subscription.
 */
package com.brirevan.watch.net.watch.http.msgrecord;

import android.content.Context;

import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MsgRecordHttpServiceProxy extends HttpServiceProxy {

    public MsgRecordHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Emits the bare Integer from the response; mobileId must be non-null because it fills a path
     * segment.
     */
    public Observable<Integer> hasNewRecord(String mobileId) {
        return httpClient.request(MsgRecordHttpService.class)
                .hasNewRecord(mobileId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * lastUpdateTime fills a path segment, so despite being a boxed Long it must be non-null; a
     * value of 1500L yields /notice/updates/{mobileId}/1500.
     */
    public Observable<SyncNetMessage> syncMsgRecord(String mobileId, Long lastUpdateTime) {
        return httpClient.request(MsgRecordHttpService.class)
                .syncMsgRecord(mobileId, lastUpdateTime)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the untyped Object payload; nothing here inspects it.
     */
    public Observable<Object> updateMsgRecord(ModifyMsgBean modifyMsgBean) {
        return httpClient.request(MsgRecordHttpService.class)
                .updateMsgRecord(modifyMsgBean)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }


    public Observable<OfficialNotice> getOfficialNoticeUrl(String mobileId, String activityId) {
        return httpClient.request(MsgRecordHttpService.class)
                .getOfficialNoticeUrl(mobileId, activityId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the same OfficialNotice type as getOfficialNoticeUrl but calls the sharing endpoint,
     * so the two methods are not interchangeable.
     */
    public Observable<OfficialNotice> shareToWeiXin(String mobileId, String activityId) {
        return httpClient.request(MsgRecordHttpService.class)
                .shareToWeiXin(mobileId, activityId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    public Observable<OfficialNoticeForNotification> getNoticeByPushId(String pushId) {
        return httpClient.request(MsgRecordHttpService.class)
                .getNoticeByPushId(pushId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the list of MsgNoticeSwitch entries the server holds for the watch; updateNoticeSwitch
     * sends one such entry back to change it.
     */
    public Observable<List<MsgNoticeSwitch>> getMsgNoticeSettingSwitches(String watchId, String type) {
        return httpClient.request(MsgRecordHttpService.class)
                .getMsgNoticeSetting(watchId, 0)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * PUTs the whole MsgNoticeSwitch as the body through the interface method
     * updateupdateNoticeSwitch.
     */
    public Observable<Object> updateNoticeSwitch(MsgNoticeSwitch noticeSwitch) {
        return httpClient.request(MsgRecordHttpService.class)
                .updateupdateNoticeSwitch(noticeSwitch)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no timestamp, unlike syncMsgRecord; only watchId goes into the path.
     */
    public Observable<SyncNetMessage> syncNewMsgRecord(String watchId) {
        return httpClient.request(MsgRecordHttpService.class)
                .syncNewMsgRecord(watchId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends no argument at all and emits a list of HasNewMsgRecord rather than the single Integer
     * that hasNewRecord returns.
     */
    public Observable<List<HasNewMsgRecord>> hasNewMsgRecord() {
        return httpClient.request(MsgRecordHttpService.class)
                .hasNewMsgRecord()
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no argument and emits the MsgNoticeImageUrl payload from
     * /smartwatch/mobileinit/notice.
     */
    public Observable<MsgNoticeImageUrl> getMsgImageUrl() {
        return httpClient.request(MsgRecordHttpService.class)
                .getMsgImageUrl()
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
}
