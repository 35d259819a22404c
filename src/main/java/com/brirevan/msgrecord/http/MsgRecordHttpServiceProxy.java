/*
 * Exposes the message-record and notice-switch HTTP endpoints as RxJava Observables for the
 * service layer. Each method creates MsgRecordHttpService from the inherited httpClient, calls one
 * endpoint and maps the raw response through HttpRxJavaCallback, typed to the payload the caller
 * expects. Only getMsgNoticeSettingList adds a second step: it copies the watch module's switch
 * beans into the component api's MsgNoticeSwitch, which MsgNoticeSettingServiceImpl then stores.
 * No scheduler is set anywhere here, so callers choose the threads.
 */
package com.brirevan.msgrecord.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification;
import com.brirevan.watch.net.watch.http.msgrecord.MsgRecordHttpService;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MsgRecordHttpServiceProxy extends HttpServiceProxy {

    public MsgRecordHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Emits the Integer payload for the given watchId as the endpoint returns it, with no further
     * mapping.
     */
    public Observable<Integer> hasNewRecord(String watchId) {
        Observable<Integer> observable = httpClient.createService(MsgRecordHttpService.class).hasNewRecord(watchId).map(
                new HttpRxJavaCallback<Integer>());
        return observable;
    }

    /**
     * lastTime is a boxed Long and is passed through untouched, so a null value reaches the
     * service call as is.
     */
    public Observable<SyncNetMessage> syncMsgRecord(String watchId, Long lastTime) {
        Observable<SyncNetMessage> observable = httpClient.createService(MsgRecordHttpService.class).syncMsgRecord(watchId,
                lastTime).map(new HttpRxJavaCallback<SyncNetMessage>());
        return observable;
    }

    public Observable<Object> updateMsgRecord(ModifyMsgBean modifyMsgBean) {
        Observable<Object> observable = httpClient.createService(MsgRecordHttpService.class).updateMsgRecord(modifyMsgBean)
                .map(new HttpRxJavaCallback<Object>());
        return observable;
    }

    /**
     * mobileId and adId go out as the two request arguments, and MsgRecordServiceImpl writes the
     * same values back onto the returned notice.
     */
    public Observable<OfficialNotice> getOfficialNoticeUrl(String mobileId, String adId) {
        Observable<OfficialNotice> observable = httpClient.createService(MsgRecordHttpService.class).getOfficialNoticeUrl(
                mobileId, adId).map(new HttpRxJavaCallback<OfficialNotice>());
        return observable;
    }

    /**
     * The returned notice is used only for its status, which MsgRecordServiceImpl copies onto the
     * caller's own notice.
     */
    public Observable<OfficialNotice> shareToWeiXin(String mobileId, String adId) {
        Observable<OfficialNotice> observable = httpClient.createService(MsgRecordHttpService.class).shareToWeiXin(mobileId,
                adId).map(new HttpRxJavaCallback<OfficialNotice>());
        return observable;
    }

    public Observable<OfficialNoticeForNotification> getNoticeByPushId(String pushId) {
        Observable<OfficialNoticeForNotification> observable = httpClient.createService(MsgRecordHttpService.class)
                .getNoticeByPushId(pushId).map(new HttpRxJavaCallback<OfficialNoticeForNotification>());
        return observable;
    }

    /**
     * Only watchId and the literal 0 are sent to the endpoint. MsgNoticeSettingServiceImpl later
     * sets mobileId on each returned switch. The first map unwraps the watch module's switch list,
     * and the second converts it.
     */
    public Observable<List<MsgNoticeSwitch>> getMsgNoticeSettingList(String watchId, String mobileId) {
        Observable observable = httpClient.createService(MsgRecordHttpService.class).getMsgNoticeSetting(watchId, 0).map(
                new HttpRxJavaCallback<List<com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch>>())
                .map(new Func1<List<com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {
                    @Override
                    public List<MsgNoticeSwitch> call(List<com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch> answers) {
                        // The service parses into the watch module's switch; this module stores
                        // the component api's switch (its own table class), so each is copied.
                        if (answers == null) {
                            return null;
                        }
                        // The copy keeps the server's order, and an empty answer list gives an
                        // empty list, not null.
                        List<MsgNoticeSwitch> switches = new ArrayList<>();
                        {
                            for (com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch answer : answers) {
                                MsgNoticeSwitch noticeSwitch = new MsgNoticeSwitch();
                                // Seven fields are copied one to one. A field added to either bean
                                // must be added here too, or it is dropped on conversion.
                                noticeSwitch.setId(answer.getId());
                                noticeSwitch.setWatchId(answer.getWatchId());
                                noticeSwitch.setMobileId(answer.getMobileId());
                                noticeSwitch.setSwitchId(answer.getSwitchId());
                                noticeSwitch.setSwitchStatus(answer.getSwitchStatus());
                                noticeSwitch.setIcon(answer.getIcon());
                                noticeSwitch.setSwitchName(answer.getSwitchName());
                                switches.add(noticeSwitch);
                            }
                        }
                        return switches;
                    }
                });
        return observable;
    }

    /**
     * MsgNoticeSettingServiceImpl ignores the Object payload and uses its arrival only as the
     * signal to save the switch locally.
     */
    public Observable<Object> updateNoticeSwitch(MsgNoticeSwitch mns) {
        Observable<Object> observable = httpClient.createService(MsgRecordHttpService.class).updateupdateNoticeSwitch(mns)
                .map(new HttpRxJavaCallback<Object>());
        return observable;
    }

    /**
     * Unlike syncMsgRecord, no lastTime is sent, only the single id.
     */
    public Observable<SyncNetMessage> syncNewMsgRecord(String watchId) {
        Observable<SyncNetMessage> observable = httpClient.createService(MsgRecordHttpService.class).syncNewMsgRecord(watchId)
                .map(new HttpRxJavaCallback<SyncNetMessage>());
        return observable;
    }

    public Observable<List<HasNewMsgRecord>> hasNewMsgRecord() {
        return httpClient.createService(MsgRecordHttpService.class).hasNewMsgRecord().map(new HttpRxJavaCallback<List<HasNewMsgRecord>>());
    }

    /**
     * Unwraps the MsgNoticeImageUrl payload, which MsgRecordServiceImpl returns unchanged.
     */
    public Observable<MsgNoticeImageUrl> getMsgImageUrl(){
        return httpClient.createService(MsgRecordHttpService.class).getMsgImageUrl().map(new HttpRxJavaCallback<MsgNoticeImageUrl>());
    }

}
