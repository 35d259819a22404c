/*
 * Keeps a watch's notice-switch settings in step between the server and the local
 * MsgNoticeSettingDao. syncMsgNoticeSetting downloads the list through MsgRecordHttpServiceProxy,
 * filters it and stamps it with mobileId, saves it, then delivers it on the main thread.
 * getLocalMsgNoticeSetting reads the stored copy on the same threads. updateNoticeSwitchAsync
 * writes a local row only after the server accepts the change. Instances come from ServiceFactory
 * through getInstance, since the constructor is private.
 */
package com.brirevan.msgrecord.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.dao.MsgNoticeSettingDao;
import com.brirevan.msgrecord.http.MsgRecordHttpServiceProxy;
import com.brirevan.msgrecord.service.MsgNoticeSettingService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息推送开关服务实现方法
 */

public class MsgNoticeSettingServiceImpl extends BusinessService implements MsgNoticeSettingService {
    private static final String TAG = "MsgNoticeSettingService";
    private MsgNoticeSettingDao msgNoticeSettingDao;
    private MsgRecordHttpServiceProxy msgRecordProxy;

    public static MsgNoticeSettingService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, MsgNoticeSettingServiceImpl.class);
    }

    private MsgNoticeSettingServiceImpl(Context context) {
        super(context);
        // The DAO and the proxy are built once per instance and shared by all three operations.
        msgNoticeSettingDao = new MsgNoticeSettingDao(this.context);
        msgRecordProxy = new MsgRecordHttpServiceProxy(this.context);
    }

    @Override
    public Observable<List<MsgNoticeSwitch>> syncMsgNoticeSetting(String watchId, final String mobileId) {
        return msgRecordProxy.getMsgNoticeSettingList(watchId, mobileId).map(new Func1<List<MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {
            @Override
            public List<MsgNoticeSwitch> call(List<MsgNoticeSwitch> msgNoticeSwitches) {
                // A switch without an icon is logged and dropped. The rest get the caller's
                // mobileId, overwriting what the server sent, so saved rows carry the id that
                // getLocalMsgNoticeSetting queries by.
                if (msgNoticeSwitches != null) {
                    List<MsgNoticeSwitch> msgRecordPushSwitches = new ArrayList<>();
                    for (MsgNoticeSwitch mns : msgNoticeSwitches) {
                        if (mns.getIcon() != null) {
                            mns.setMobileId(mobileId);
                            msgRecordPushSwitches.add(mns);
                        } else {
                            LogUtil.d("错误开关数据：" + mns.toString());
                        }
                    }
                    return msgRecordPushSwitches;
                }
                // A null payload passes through both maps as null, so nothing is saved and the
                // subscriber receives null.
                return null;
            }
        })
                .map(new Func1<List<MsgNoticeSwitch>, List<MsgNoticeSwitch>>() {
                    @Override
                    public List<MsgNoticeSwitch> call(List<MsgNoticeSwitch> msgRecordPushSwitches) {
                        if (msgRecordPushSwitches != null) {
                            LogUtil.d(TAG, "downPushSwitch  msgRecordPushSwitches.size:" + msgRecordPushSwitches.size());
                            // This map runs after subscribeOn(io), so the database write happens
                            // on an io thread before the list reaches the main thread. An empty
                            // list is still handed to saveSwitchList.
                            msgNoticeSettingDao.saveSwitchList(msgRecordPushSwitches);
                        }


                        return msgRecordPushSwitches;
                    }
                }).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MsgNoticeSwitch> updateNoticeSwitchAsync(final MsgNoticeSwitch noticeSwitch) {
        // No schedulers are applied here, so the request and the local save run wherever the
        // caller subscribes.
        return msgRecordProxy.updateNoticeSwitch(noticeSwitch).map(new Func1<Object, MsgNoticeSwitch>() {
            @Override
            public MsgNoticeSwitch call(Object o) {
                // The server's reply is ignored. The same noticeSwitch object is saved and
                // emitted, so the local row changes only after a successful response.
                msgNoticeSettingDao.saveSwitch(noticeSwitch);
                return noticeSwitch;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public Observable<List<MsgNoticeSwitch>> getLocalMsgNoticeSetting(String watchId, String mobileId) {
        // NoticeSwitchQueryParam is an inner class of the DAO, hence the dao.new form, and it
        // takes mobileId before watchId. The param is built on the calling thread, while queryFunc
        // runs on io.
        return Observable.just(msgNoticeSettingDao.new NoticeSwitchQueryParam(mobileId, watchId))
                .map(msgNoticeSettingDao.queryFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
