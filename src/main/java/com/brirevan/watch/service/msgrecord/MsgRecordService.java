/*
 * Contract for message records and official notices. It checks for new records, syncs records by
 * mobile id and time, fetches and shares notice pages, looks notices up by push id, and gets the
 * background image URL. Every operation returns an Observable. The nested listener interfaces each
 * pair a success payload with a CodeWapper error for callback-style callers.
 */
package com.brirevan.watch.service.msgrecord;

import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

public interface MsgRecordService {

    /**
     * Callback form that carries the SyncNetMessage result of a record sync.
     */
    interface OnMsgRecordListener {
        void onSuccess(SyncNetMessage onSuccess);

        void onFail(CodeWapper codeWapper);
    }

    Observable<Object> updateMsgRecordAsync(ModifyMsgBean bean);

    /**
     * Emits an Integer count or flag for the given mobile id.
     */
    Observable<Integer> hasNewRecord(String mobileId);

    Observable<SyncNetMessage> syncMsgRecordAsync(String mobileId, Long time);

    /**
     * 获取公告H5页面Url
     */
    Observable<OfficialNotice> getOfficialNoticeUrlAsync(String mobileId,
                                                         String activityId);

    /**
     * 分享公告到微信
     */
     Observable<OfficialNotice> shareOfficialNoticeToWeiXinAsync(final OfficialNotice officialNotice) ;

    /**
     * Callback form for official notice results.
     */
    interface OnOfficialNoticeListener {
        void onSuccess(OfficialNotice onSuccess);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Resolves a notice from the id carried by a push message.
     */
    Observable<OfficialNoticeForNotification> getNoticeByPushIdAsync(String pushId);

    interface OnOfficialNoticeForNotificationListener {
        void onSuccess(OfficialNoticeForNotification onSuccess);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Unlike syncMsgRecordAsync, takes no time argument.
     */
    Observable<SyncNetMessage> syncNewMsgRecrdAsync(String mobileId);

    Observable<List<HasNewMsgRecord>> hasNewMsgRecord();

    /**
     * 获取背景图片URL
     */
    Observable<MsgNoticeImageUrl> getMsgImageUrl();
}
