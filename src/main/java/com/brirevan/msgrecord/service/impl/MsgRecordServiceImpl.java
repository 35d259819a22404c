/*
 * Implements MsgRecordService as a thin layer over MsgRecordHttpServiceProxy. Most methods return
 * the proxy's Observable unchanged and apply no schedulers, leaving threading to the subscriber.
 * Two methods post-process official notices. getOfficialNoticeUrlAsync stamps the request ids onto
 * the reply, and shareOfficialNoticeToWeiXinAsync copies the server's status onto the caller's
 * notice. Instances come from ServiceFactory through getInstance.
 */
package com.brirevan.msgrecord.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;
import com.brirevan.msgrecord.http.MsgRecordHttpServiceProxy;
import com.brirevan.watch.service.msgrecord.MsgRecordService;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MsgRecordServiceImpl extends BusinessService implements MsgRecordService {

    private MsgRecordHttpServiceProxy msgRecordProxy;

    private MsgRecordServiceImpl(Context context) {
        super(context);
        // One proxy per service instance, reused by every method.
        msgRecordProxy = new MsgRecordHttpServiceProxy(this.context);
    }

    public static MsgRecordService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, MsgRecordServiceImpl.class);
    }

    @Override
    public Observable<Object> updateMsgRecordAsync(ModifyMsgBean modifyMsgBean) {
        return msgRecordProxy.updateMsgRecord(modifyMsgBean);
    }

    @Override
    public Observable<Integer> hasNewRecord(String watchId) {
        return msgRecordProxy.hasNewRecord(watchId);
    }

    @Override
    public Observable<SyncNetMessage> syncMsgRecordAsync(String watchId, Long lastTime) {
        return msgRecordProxy.syncMsgRecord(watchId, lastTime);
    }

    @Override
    public Observable<OfficialNotice> getOfficialNoticeUrlAsync(final String mobileId, final String adId) {
        // mobileId and adId are written onto the reply so that shareOfficialNoticeToWeiXinAsync
        // can later read them back through getMobileId and getActivityId. A null reply passes
        // through as null.
        return msgRecordProxy.getOfficialNoticeUrl(mobileId, adId).map(new Func1<OfficialNotice, OfficialNotice>() {
            @Override
            public OfficialNotice call(OfficialNotice officialNotice) {
                if (officialNotice != null) {
                    officialNotice.setMobileId(mobileId);
                    officialNotice.setActivityId(adId);
                }
                return officialNotice;
            }
        });
    }

    @Override
    public Observable<OfficialNotice> shareOfficialNoticeToWeiXinAsync(final OfficialNotice officialNotice) {
        // officialNotice must be non-null, because its two ids are read when this Observable is
        // built, before anyone subscribes.
        return msgRecordProxy.shareToWeiXin(officialNotice.getMobileId(), officialNotice.getActivityId())
                .map(new Func1<OfficialNotice, OfficialNotice>() {
                    @Override
                    public OfficialNotice call(OfficialNotice sharedNotice) {
                        // Only the status is taken from the reply, which must be non-null. The
                        // caller's own object is changed and emitted, so other references to it
                        // see the new status.
                        officialNotice.setStatus(sharedNotice.getStatus());
                        return officialNotice;
                    }
                });
    }

    @Override
    public Observable<OfficialNoticeForNotification> getNoticeByPushIdAsync(String pushId) {
        return msgRecordProxy.getNoticeByPushId(pushId);
    }

    @Override
    public Observable<SyncNetMessage> syncNewMsgRecrdAsync(String mobileId) {
        // The single argument is forwarded as the proxy's only id parameter.
        return msgRecordProxy.syncNewMsgRecord(mobileId);
    }

    @Override
    public Observable<List<HasNewMsgRecord>> hasNewMsgRecord() {
        return msgRecordProxy.hasNewMsgRecord();
    }

    @Override
    public Observable<MsgNoticeImageUrl> getMsgImageUrl(){
        return msgRecordProxy.getMsgImageUrl();
    }

}
