/*
 * Message record service that forwards most calls directly to MsgRecordHttpServiceProxy and
 * returns its Observables unchanged, applying no schedulers. Two methods add steps. Fetching a
 * notice URL stamps the result with the mobile and activity ids it was requested with. Sharing a
 * notice copies only the returned status back onto the caller's notice object and emits that same
 * object.
 */
package com.brirevan.watch.service.msgrecord.impl;

import android.content.Context;

import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;
import com.brirevan.watch.net.watch.http.msgrecord.MsgRecordHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.msgrecord.MsgRecordService;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MsgRecordServiceImpl extends BusinessService implements MsgRecordService {

    /**
     * Built from the inherited context, which is available here because field initializers run
     * after the superclass constructor.
     */
    private MsgRecordHttpServiceProxy msgRecordHttpServiceProxy = new MsgRecordHttpServiceProxy(context);


    private MsgRecordServiceImpl(Context context) {
        super(context);
    }

    /**
     * Shared instance obtained from ServiceFactory, as with the other business services.
     */
    public static MsgRecordService getInstance(Context context) {
        return (MsgRecordService) ServiceFactory.getBusinessService(context, MsgRecordServiceImpl.class);
    }

    @Override
    public Observable<Object> updateMsgRecordAsync(final ModifyMsgBean bean) {
        return msgRecordHttpServiceProxy.updateMsgRecord(bean);
    }

    @Override
    public Observable<Integer> hasNewRecord(String mobileId) {
        return msgRecordHttpServiceProxy.hasNewRecord(mobileId);
    }

    @Override
    public Observable<SyncNetMessage> syncMsgRecordAsync(String mobileId, Long createTime) {
       return  msgRecordHttpServiceProxy.syncMsgRecord(mobileId,createTime);
    }

    @Override
    public Observable<OfficialNotice> getOfficialNoticeUrlAsync(final String mobileId, final String activityId) {
        return msgRecordHttpServiceProxy.getOfficialNoticeUrl(mobileId, activityId)
                .map(new Func1<OfficialNotice, OfficialNotice>() {

                    @Override
                    public OfficialNotice call(OfficialNotice officialNotice) {
                        // The request ids are written onto the result so that a later
                        // shareOfficialNoticeToWeiXinAsync call can read them back; a null result
                        // is passed through unchanged.
                        if (officialNotice != null) {
                            officialNotice.setMobileId(mobileId);
                            officialNotice.setActivityId(activityId);
                        }
                        return officialNotice;
                    }
                });
    }

    @Override
    public Observable<OfficialNotice> shareOfficialNoticeToWeiXinAsync(final OfficialNotice officialNotice) {
        // The ids are read from the argument when the method is called, so a null notice throws at
        // once instead of through the Observable.
        return msgRecordHttpServiceProxy.shareToWeiXin(officialNotice.getMobileId(), officialNotice.getActivityId())
                .map(new Func1<OfficialNotice, OfficialNotice>() {
                    @Override
                    public OfficialNotice call(OfficialNotice shareOfficialNotice) {
                        // Only the status is taken from the share response, and the caller's own
                        // object is emitted. A null response makes getStatus throw inside map,
                        // which RxJava delivers as onError.
                        officialNotice.setStatus(shareOfficialNotice.getStatus());
                        return officialNotice;
                    }
                });
    }

    @Override
    public Observable<OfficialNoticeForNotification> getNoticeByPushIdAsync(String pushId) {
        return msgRecordHttpServiceProxy.getNoticeByPushId(pushId);
    }

    @Override
    public Observable<SyncNetMessage> syncNewMsgRecrdAsync(String mobileId) {
        return msgRecordHttpServiceProxy.syncNewMsgRecord(mobileId);
    }

    @Override
    public Observable<List<HasNewMsgRecord>> hasNewMsgRecord() {
        return msgRecordHttpServiceProxy.hasNewMsgRecord();
    }

    @Override
    public Observable<MsgNoticeImageUrl> getMsgImageUrl() {
        return msgRecordHttpServiceProxy.getMsgImageUrl();
    }

}
