/*
 * Home-screen service: starts and detects the home activity, exposes its class, its static
 * instance and the welcome activity class, refreshes one watch's module switch, and stores
 * find-page remind windows from IM messages. Results flow back through EventBus rather than return
 * values. refreshItemList posts a HomeDataInitEvent when the switch request yields a watch id.
 * dealFindRedPointImMsg posts a HomePageEvent once the remind window is saved. The only field is
 * the log tag.
 */
package com.brirevan.component.serviceimpl.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.AppUtil;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.net.watch.bean.home.FindPageRemind;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home Service
 */
public class HomeServiceImpl implements IHomeService {
    private static final String TAG = "HomeServiceImpl";

    @Override
    public void refreshItemList(String watchId) {
        // The request covers exactly one watch and one switch flag, 216.
        List<String> watchIds = new ArrayList<>();
        watchIds.add(watchId);
        List<Integer> switchFlags = new ArrayList<>();
        switchFlags.add(216);
        ModuleSwitchApi.initModuleSwitch(XtcApplication.getContext(), watchIds, switchFlags)
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String postWatchId) {
                        // onNext carries a watch id; an empty one posts nothing, so listeners only
                        // hear about a named watch.
                        super.onNext(postWatchId);
                        LogUtil.i(TAG, "refreshItemList onNext --> postWatchId : " + postWatchId);
                        if(!TextUtils.isEmpty(postWatchId))
                            EventBus.getDefault().post(new HomeDataInitEvent(postWatchId, 103));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Errors are only logged: no event is posted, so the home items stay as
                        // they were.
                        LogUtil.i(TAG, "refreshItemList onHttpError -->  e: " + e);
                    }
                });
    }

    @Override
    public void startHome(Context context) {
        Intent intent = new Intent(context, XtcHomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity; setFlags also replaces
        // any other flags on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isHomeActivity(Context context) {
        return AppUtil.isTopActivity(context, XtcHomeActivity.class);
    }

    @Override
    public Activity getHomePageActivityContext(){
        // Returns whatever the static field holds at call time, with no check here.
        return XtcHomeActivity.activityInstance;
    }

    @Override
    public Class<?> getHomePageActivityName(){
        return XtcHomeActivity.class;
    }

    @Override
    public void dealFindRedPointImMsg(Context context, ImMessageData imMessageData) {
        // A null message wrapper or inner message returns silently without touching stored values.
        if(null == imMessageData)
            return;
        ImMessage imMessage = imMessageData.getMessage();
        if(null == imMessage)
            return;
        FindPageRemind findPageRemind = JSONUtil.fromJSON(imMessage.getContent(), FindPageRemind.class);
        if(null != findPageRemind){
            // Each key is suffixed with the mobile id so every account keeps its own window, e.g.
            // id "123" gives key "remind_start_time123".
            String mobileId = AccountInfoApi.getMobileId(context);
            ShareToolManger.getDefaultInstance(context).saveString("remind_start_time" + mobileId, findPageRemind.getStartTime());
            ShareToolManger.getDefaultInstance(context).saveString("remind_end_time" + mobileId, findPageRemind.getEndTime());
            // The consumed flag is reset to false for the newly stored window.
            ShareToolManger.getDefaultInstance(context).saveBoolean("remind_is_consume" + mobileId, false);
            // The event is posted only after all three values are saved, and only when the content
            // parsed.
            EventBus.getDefault().post(new HomePageEvent(15));
        }
    }

    @Override
    public Class<?> getWelcomeActivityName(){
        return WelcomeActivity.class;
    }
}
