/*
 * Implements notification switch handling on top of a remote proxy and a local DAO. A server sync
 * filters out entries without an icon, stamps each kept entry with the mobile id and saves the
 * list. An update saves the switch locally only after the server call emits. A local read queries
 * the DAO. Sync and local read run on the io scheduler and deliver results on the Android main
 * thread; update applies no schedulers of its own.
 */
package com.brirevan.watch.service.msgrecord.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.watch.dao.msgrecord.dao.MsgNoticeSettingDao;
import com.brirevan.watch.net.watch.http.msgrecord.MsgRecordHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.msgrecord.MsgNoticeSettingService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgNoticeSettingServiceImpl extends BusinessService implements MsgNoticeSettingService {
    private static final String TAG = "MsgNoticeSettingService";

    /**
     * Field initializers run after super(context) returns, so they see the context the superclass
     * constructor stored.
     */
    private MsgNoticeSettingDao msgNoticeSettingDao = new MsgNoticeSettingDao(context);

    private MsgRecordHttpServiceProxy msgRecordHttpServiceProxy = new MsgRecordHttpServiceProxy(context);

    /**
     * Private constructor; callers obtain the shared instance through getInstance.
     */
    private MsgNoticeSettingServiceImpl(Context context) {
        super(context);
    }

    /**
     * Delegates creation to ServiceFactory with this class and casts the result to the interface.
     */
    public static MsgNoticeSettingService getInstance(Context context) {
        return (MsgNoticeSettingService) ServiceFactory.getBusinessService(context, MsgNoticeSettingServiceImpl.class);
    }

    @Override
    public Observable<List<MsgNoticeSwitch>> syncMsgNoticeSetting(final String userId, final String mobileId) {
        return msgRecordHttpServiceProxy.getMsgNoticeSettingSwitches(userId, mobileId)
                .map(new Func1<List<MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {
                    @Override
                    public List<MsgNoticeSwitch> call(List<MsgNoticeSwitch> registerInfo) {
                        // A null server list stays null through both maps, so subscribers must
                        // handle null as well as an empty list.
                        List<MsgNoticeSwitch> msgRecordPushSwitches = null;
                        if (registerInfo != null) {
                            msgRecordPushSwitches = new ArrayList<>();
                            for (MsgNoticeSwitch mns : registerInfo) {
                                // Entries with a null icon are logged and dropped. For example, a
                                // reply of 3 switches where one has no icon yields a list of 2.
                                // Each kept entry gets the mobileId argument so it is stored under
                                // that mobile.
                                if (mns.getIcon() != null) {
                                    mns.setMobileId(mobileId);
                                    msgRecordPushSwitches.add(mns);
                                } else {
                                    LogUtil.d("错误开关数据：" + mns.toString());
                                }
                            }
                        }
                        return msgRecordPushSwitches;
                    }
                })
                .map(new Func1<List<MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {

                    @Override
                    public List<MsgNoticeSwitch> call(List<MsgNoticeSwitch> msgRecordPushSwitches) {
                        // Only a non-null list is saved; the same list is then passed on to the
                        // subscriber.
                        if (msgRecordPushSwitches != null) {
                            LogUtil.d(TAG, "downPushSwitch  msgRecordPushSwitches.size:" + msgRecordPushSwitches.size());
                            msgNoticeSettingDao.createOrUpdateNoticeSwitch(msgRecordPushSwitches);
                        }
                        
                        return msgRecordPushSwitches;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MsgNoticeSwitch> updateNoticeSwitchAsync( final MsgNoticeSwitch noticeSwitch) {
        // The server call must emit before the local save runs, so a failed request leaves the
        // stored switch unchanged; the response body itself is ignored.
        return  msgRecordHttpServiceProxy.updateNoticeSwitch(noticeSwitch)
                .map(new Func1<Object, MsgNoticeSwitch>() {
                    @Override
                    public MsgNoticeSwitch call(Object response) {
                        msgNoticeSettingDao.createOrUpdateNoticeSwitch(noticeSwitch);
                        return noticeSwitch;
                    }
                })
                .doOnError(new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public Observable<List<MsgNoticeSwitch>> getLocalMsgNoticeSetting(final String userId, final String mobileId) {
       // Observable.just builds the query parameter on the calling thread with mobileId first and
       // userId second. The DAO query itself runs on the io scheduler.
       return   Observable.just(msgNoticeSettingDao.new NoticeSwitchQueryParam(mobileId, userId))
                .map(msgNoticeSettingDao.queryMsgNoticeSwitch())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
