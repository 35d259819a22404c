/*
 * Does extra home screen work tied to the host activity's lifecycle, which must call these methods
 * in order. onCreate registers on the EventBus and gets the version hint object that onResume,
 * changeWatch and onDestroy use. The first start and first resume run one-time tasks. Every resume
 * checks for new versions and auto sign-in, and handles a prompt request carried by the intent. A
 * Handler delays sending init data by 2 s after a watch change, and the default prompt by 6 s;
 * onDestroy cancels both.
 */
package com.brirevan.watch.view.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.homepage.WatchStatusEvent;
import com.brirevan.watch.service.paradise.event.AutoSignSuccessEvent;
import com.brirevan.watch.util.SignInUtil;
import com.brirevan.watch.view.homepage.component.DefaultPrompt;
import com.brirevan.watch.view.homepage.component.WeakPassword;
import com.brirevan.watchversion.controller.WatchNewVersionHint;
import com.brirevan.watch.view.homepage.helper.DataInitManager;
import com.brirevan.watch.view.home.task.delaytask.HttpDnsTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherFunHandler {
    private static final String TAG = "OtherFunHandler";
    private Context context;
    private Context appContext;
    private boolean firstLaunch = true; // 是否第一次启动
    private boolean isFirstStart = true; // 是否第一次执行 onStart
    private WatchNewVersionHint watchNewVersionHint;
    private String watchId;
    /**
     * Bound to the Looper of the constructing thread, so the object must be built on a thread that
     * has one.
     */
    private Handler delayHandler = new Handler();
    /**
     * These first instances are never posted. Each post method cancels the pending runnable and
     * posts a fresh one, so at most one of each kind waits.
     */
    private SendInitDataRunnable sendInitDataRunnable = new SendInitDataRunnable();
    private DefaultPromptRunnable defaultPromptRunnable = new DefaultPromptRunnable();

    private IHomeActivityCallBack callback;

    /**
     * Static, so shared by all instances. True from onStart or onResume until onPause or onStop;
     * it decides the toast animation on auto sign-in.
     */
    public static boolean isVisible;
    public static long lastTime;

    public OtherFunHandler(Context context, IHomeActivityCallBack callBack) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.callback = callBack;
    }

    void onStart() {
        isVisible = true;
        if (isFirstStart) {
            isFirstStart = false;
            DataInitManager.delayInitAppData(context);
        }
    }

    void onResume(Intent intent) {
        isVisible = true;
        if (firstLaunch) {
            firstLaunch = false;
            WeakPassword.verifyWeakPassword(appContext);
            // The cast requires the context given to the constructor to be an Activity.
            new HttpDnsTask((Activity) context).doTask();
        }
        // Valid only after onCreate and before onDestroy, the span in which watchNewVersionHint is
        // set.
        watchNewVersionHint.checkNewVersionDaily();
        SignInUtil.checkAutoSign(appContext);
        dealDefaultPrompt(intent);
    }

    void onPause() {
        isVisible = false;
    }

    void onStop() {
        isVisible = false;
    }

    /**
     * Pending runnables are cancelled first so neither fires after teardown.
     */
    void onDestroy() {
        removeInitDataRunnable();
        removeDefaultPromptRunnable();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        watchNewVersionHint.onDestroy();
        watchNewVersionHint = null;
    }

    void onConfigurationChanged(Configuration newConfig) {
    }

    void onWindowFocusChanged(boolean hasFocus) {
    }

    void onNewIntent(Intent intent) {
    }

    void onCreate(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lastTime = System.currentTimeMillis();
        watchNewVersionHint = WatchNewVersionHint.getInstance(appContext);
    }

    /**
     * watchAccount must not be null.
     */
    void changeWatch(WatchAccount watchAccount) {
        watchId = watchAccount.getWatchId();
        watchNewVersionHint.checkNewVersion(watchId);
        postInitDataRunnable();
    }

    /**
     * Two watch changes 1 s apart cancel the first send, so data goes out once, 2 s after the
     * second change.
     */
    private void postInitDataRunnable() {
        removeInitDataRunnable();
        sendInitDataRunnable = new SendInitDataRunnable();
        delayHandler.postDelayed(sendInitDataRunnable, 2000L);
    }

    private void removeInitDataRunnable() {
        if (sendInitDataRunnable != null) {
            delayHandler.removeCallbacks(sendInitDataRunnable);
            sendInitDataRunnable = null;
        }
    }

    private void postDefaultPromptRunnable() {
        removeDefaultPromptRunnable();
        defaultPromptRunnable = new DefaultPromptRunnable();
        delayHandler.postDelayed(defaultPromptRunnable, 6000L);
    }

    private void removeDefaultPromptRunnable() {
        if (defaultPromptRunnable != null) {
            delayHandler.removeCallbacks(defaultPromptRunnable);
            defaultPromptRunnable = null;
        }
    }

    private class DefaultPromptRunnable implements Runnable {
        @Override
        public void run() {
            DefaultPrompt.showDefaultPrompt(context);
        }
    }

    private class SendInitDataRunnable implements Runnable {
        @Override
        public void run() {
            DataInitManager.sendInitDataDelay(appContext);
        }
    }

    private void dealDefaultPrompt(Intent intent) {
        if(!doDefaultPrompt(intent)){
            // Sticky, so a subscriber that registers later still gets the latest status: 100 when
            // no prompt was requested, 101 when one was.
            EventBus.getDefault().postSticky(new WatchStatusEvent(100));
        }
    }


    private boolean doDefaultPrompt(Intent intent){
        if (intent != null && intent.getBooleanExtra("com.brirevan.watch.Extra.TipPluginCardActivity", false)) {
            // Removed so the same intent does not trigger the prompt again on the next resume.
            intent.removeExtra("com.brirevan.watch.Extra.TipPluginCardActivity");
            callback.setMainPage(false);
            // 1 为主页面
            if (callback.getCurrentPage() == 1) {
                LogUtil.d(TAG, "homepageContainerView.getCurrentPage() == HomepageContainerView.Page.PAGE_MAIN");
                // The prompt is scheduled only when the main page is showing; otherwise only the
                // status event is posted.
                postDefaultPromptRunnable();
            }
            EventBus.getDefault().postSticky(new WatchStatusEvent(101));
            return true;
        } else {
            LogUtil.d(TAG,"doDefaultPrompt intent is null or extra is false");
            return false;
        }
    }

    /**
     * Delivered on the main thread, where the current isVisible value is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoSignSuccessEvent(AutoSignSuccessEvent event) {
        SignInUtil.checkIfToastAnim(appContext, event, isVisible);
    }
}
