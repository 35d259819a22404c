/*
 * Handles outdoor-activity pushes for a watch and opens the outdoor main screen. handlerImMessage
 * parses the message content into an OutdoorBean and loads the stored bean for the same watch id
 * through OutdoorServiceImpl. It drops the push when it is older than the stored one, or when both
 * are from the current day and the push reports less activity time. Otherwise it decides whether
 * the card view needs a refresh, fills gaps in the pushed bean from the stored one and saves it
 * with updateImData. On the main thread it then hands the saved bean and the refresh flag to
 * ImManager.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityService;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.outdooractivity.OutdoorMainActivity;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.listener.ImManager;
import com.brirevan.outdooractivity.service.OutdoorService;
import com.brirevan.outdooractivity.service.OutdoorServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 户外活动组件对外接口实现类
 */
public class OutdoorActivityServiceImpl implements IOutdoorActivityService {

    private static final String TAG = OutdoorActivityServiceImpl.class.getSimpleName();

    @Override
    public void startOutdoorMainActivity(Context context) {
        context.startActivity(new Intent(context, OutdoorMainActivity.class));
    }

    @Override
    public void handlerImMessage(Context context, ImMessage imMessage) {
        // A null message is logged and ignored, so nothing is parsed, read or stored.
        if (imMessage == null) {
            LogUtil.w(TAG, "imMessage is null");
            return;
        }

        OutdoorBean imBean = JSONUtil.fromJSON(imMessage.getContent(), OutdoorBean.class);
        OutdoorService service = new OutdoorServiceImpl(context);
        // The stored bean is null when nothing has been saved for this watch; every later check
        // and both helper methods treat null as having no local data.
        OutdoorBean localBean = service.getLocalDetail(imMessage.getWatchId());

        LogUtil.d(TAG, "imBean:" + imBean + " localBean:" + localBean);

        if (imBean == null) {
            LogUtil.w(TAG, "imBean is null");
            return;
        }

        // The comparison is strict, so a push whose updateTime equals the stored one still goes
        // through and is saved again.
        if (localBean != null && localBean.getUpdateTime() > imBean.getUpdateTime()) {
            LogUtil.w(TAG, "im updateTime is less than local updateTime");
            return;
        }

        // 当前日期的情况下,im中的活动时间小于本地的活动数据,则不需要处理
        if (localBean != null && DateFormatUtil.isCurrentDay(localBean.getUpdateTime())
                && DateFormatUtil.isCurrentDay(imBean.getUpdateTime())
                && imBean.getActivitiesTime() < localBean.getActivitiesTime()) {
            LogUtil.w("activityTime is unless");
            return;
        }

        final boolean isUpdateCartView = checkNeedUpdateCart(localBean, imBean);
        OutdoorBean storeBean = getStoreBean(imBean, localBean);
        // The result is observed on the Android main thread, so ImManager is notified there; a
        // failure is only logged and nothing is retried.
        service.updateImData(storeBean, imMessage.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OutdoorBean>() {
                    @Override
                    public void onNext(OutdoorBean updateBean) {
                        super.onNext(updateBean);
                        LogUtil.d(TAG, "updateBean:" + updateBean + " isUpdateCartView:" + isUpdateCartView);
                        ImManager.notifyOutdoorUpdate(updateBean, isUpdateCartView);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtil.e(TAG, "handlerImMessage error:" + throwable);
                    }
                });
    }

    /**
     * 获取户外活动存储的Bean对象, im下发的Bean中有某些字段为空的情况,需要用本地的替换
     */
    private OutdoorBean getStoreBean(OutdoorBean imBean, OutdoorBean localBean) {

        // Mutates and returns the pushed bean itself. An empty title or subtitle, a zero bind time
        // and null week or month history lists are taken from the stored bean, and every other
        // field keeps the pushed value. With no stored bean the pushed one is returned unchanged.
        if (localBean == null) {
            return imBean;
        }

        if (TextUtils.isEmpty(imBean.getTitle())) {
            imBean.setTitle(localBean.getTitle());
        }

        if (TextUtils.isEmpty(imBean.getSubtitle())) {
            imBean.setSubtitle(localBean.getSubtitle());
        }

        if (imBean.getBindTime() == 0) {
            imBean.setBindTime(localBean.getBindTime());
        }

        if (imBean.getWeekHistoryActivities() == null) {
            imBean.setWeekHistoryActivities(localBean.getWeekHistoryActivities());
        }

        if (imBean.getMonthHistoryActivities() == null) {
            imBean.setMonthHistoryActivities(localBean.getMonthHistoryActivities());
        }


        return imBean;
    }

    /**
     * 卡片是否需要更新，针对以下两种情况需要更新
     *   1、本地无数据
     *   2、跨天(本地数据和im下发数据进行时间对比)
     */
    private boolean checkNeedUpdateCart(OutdoorBean localBean, OutdoorBean imBean) {
        // Dates are compared as yyyy-MM-dd strings, so only the calendar day counts. A stored
        // update at 23:59 and a pushed one at 00:01 the next day give different strings and return
        // true, while 08:00 and 20:00 on the same day return false.
        if (localBean == null) {
            return true;
        }

        String newDate = DateFormatUtil.format("yyyy-MM-dd", imBean.getUpdateTime());
        String oldDate = DateFormatUtil.format("yyyy-MM-dd", localBean.getUpdateTime());

        return !newDate.equals(oldDate);
    }
}
