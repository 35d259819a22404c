/*
 * Base for the app's plain activities: it locks portrait with no title bar, registers each
 * instance with AppActivityManager, applies the saved language and a fixed font scale, sets up the
 * immersion status bar, and reports page and startup-time events through BehaviorUtil. Timestamps
 * taken in onCreate and onResume feed the duration logs in onPause and onDestroy. They also feed
 * the one-time startup report sent from onAttachedToWindow. Results of startActivityForResult go
 * to callbacks stored per request code by registerActivityResult, and each callback runs once and
 * is then dropped. Subclasses must implement releaseDialogs, which onDestroy calls before the
 * platform teardown.
 */
package com.brirevan.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.squareup.leakcanary.RefWatcher;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.R;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity {

    /**
     * Set at the very start of onCreate, before the super call, so the startup report and the
     * create-to-destroy log include the base setup.
     */
    protected long createTime;

    protected long resumeTime;

    private static final String TAG = "BaseActivity";
    /**
     * Holds one callback per request code; registerActivityResult fills it and onActivityResult
     * empties it entry by entry.
     */
    Map<Integer, ActivityCallBack> requestCodes = new HashMap<>();

    public shareResultCallBack resultCallBack;

    /**
     * True when the launching intent carried the boolean extra fromAdvertise; it makes finish open
     * the home screen first.
     */
    private boolean fromStartPage;

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        LogUtil.i(TAG, "onCreate " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Must run before the subclass calls setContentView, which is why it sits right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppActivityManager.getInstance().addActivity(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        SystemLanguageUtil.setConfiguration(this);
        fromStartPage = getIntent().getBooleanExtra("fromAdvertise", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppActivityManager.getInstance().setTopActivity(this);
        resumeTime = System.currentTimeMillis();
        onPageResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        activityStartTimeBeh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
        LogUtil.i(TAG, "from resume to pause " + getClass().getSimpleName() + " duration:[" + (System.currentTimeMillis() - resumeTime) + "]ms");
    }

    @Override
    protected void onDestroy() {
        PopupActivityManager.checkDismiss(this);
        // The activity leaves the manager and the subclass closes its dialogs before the platform
        // teardown in super.onDestroy.
        AppActivityManager.getInstance().removeActivity(this);
        releaseDialogs();
        LogUtil.i(TAG, "from create to destroy " + getClass().getSimpleName() + " duration:[" + (System.currentTimeMillis() - createTime) + "]ms");
        super.onDestroy();
        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }
        // Handed to the leak watcher only after full teardown, so any later reference still held
        // to this instance shows up as a leak; skipped when no watcher is set.
        RefWatcher refWatcher = LeakCanaryWatcher.getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    protected abstract void releaseDialogs();

    //标题栏上的返回按钮的点击事件,用于finish界面
    public void back(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Used only for activities opened from the start page: home is started through the Router
        // service before closing, and if that component can't be found the error is logged and the
        // activity still finishes.
        if (fromStartPage) {
            try {
                Router.getService(IHomeService.class).startHome(this);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "startHomeActivity fail", e);
            }
        }
        super.finish();
    }

    /**
     * Guards activityStartTimeBeh so the start time is sent once per instance even if the window
     * is attached again.
     */
    private boolean isReportStartTime = false; //是否上报过启动时间

    @Override
    public void startActivity(Intent intent) {
        // A null intent, or one that no activity resolves, is dropped silently instead of letting
        // the platform throw, so callers get no sign that the launch did not happen.
        if (isIntentAvailable(intent)) {
            super.startActivity(intent);
        }
    }

    /**
     * 启动Activity，Intent不可用时忽略
     *
     * @param intent      Intent
     * @param requestCode int
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (isIntentAvailable(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 判断一个intent是否可用
     *
     * @param intent Intent
     * @return boolean 判断结果
     */
    private boolean isIntentAvailable(Intent intent) {
        if (intent == null) {
            return false;
        } else {
            // MATCH_DEFAULT_ONLY counts only activities that accept implicit intents with the
            // default category; an empty list means nothing would handle the intent.
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfoList.size() > 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SystemLanguageUtil.setConfiguration(this);
        // Calling getResources here makes its override reset the font scale to 1 before the super
        // call applies the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Pins text size: any system font scale, e.g. 1.3, is written back as 1.0 into the
        // resources' configuration, so layouts ignore the user's font setting; a failed update is
        // only logged.
        if (res != null && res.getConfiguration().fontScale != 1.0) {
            Configuration temp = res.getConfiguration();
            temp.fontScale = 1.0f;
            try {
                res.updateConfiguration(temp, res.getDisplayMetrics());
            } catch (Exception e) {
                LogUtil.e(TAG, "res.updateConfiguration fail", e);
            }
        }
        return res;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(SystemLanguageUtil.attachBaseContext(base));
    }

    protected void onPageResume() {
        BehaviorUtil.onResume(this);
        BehaviorUtil.onPageStart(this.getClass().getSimpleName());
    }

    protected void onPagePause() {
        BehaviorUtil.onPause(this);
        BehaviorUtil.onPageEnd(this.getClass().getSimpleName());
    }

    //上报Activity启动耗时时间
    private void activityStartTimeBeh() {
        if (isReportStartTime) {
            return;
        }
        isReportStartTime = true;
        // Measures from createTime to the first window attach, e.g. created at 1000 ms and
        // attached at 1350 ms sends "350" with the activity's simple name.
        String time = String.valueOf(System.currentTimeMillis() - createTime);
        LogUtil.d(TAG, "activity_start_time:" + time);
        HashMap<String, String> map = new HashMap<>();
        map.put("activityName", getClass().getSimpleName());
        map.put("time", time);
        BehaviorUtil.customEvent(this, "activity_start_time", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An explicit iterator lets the matched entry be removed during the walk, so each callback
        // fires once per registration; results for codes with no entry are ignored.
        Iterator<Map.Entry<Integer, ActivityCallBack>> iterator = requestCodes
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ActivityCallBack> entry = iterator.next();
            if (entry.getKey() == requestCode) {
                ActivityCallBack callBack = entry.getValue();
                callBack.onActivityResult(requestCode, resultCode, data);
                iterator.remove();
            }
        }
    }

    /**
     * 使用的requestCode不能相同，否则会覆盖
     */
    public void registerActivityResult(int requestCode,
                                       ActivityCallBack activityResultCallback) {
        // A second registration for the same code replaces the first, so only the latest callback
        // gets the result.
        requestCodes.remove(requestCode);
        requestCodes.put(requestCode, activityResultCallback);
    }

    public interface ActivityCallBack {
        void onActivityResult(int requestCode, int resultCode,
                              Intent data);
    }

    /**
     * Unchecked cast: the type comes from the assignment at the call site, and a mismatch throws
     * ClassCastException there.
     */
    public <T> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    public interface shareResultCallBack {
        void onActivityShareResult(int rescode);
    }

    /**
     * 保存第三方分享结果回调
     */
    public void dealShareCallBack(shareResultCallBack callBack) {
        LogUtil.d(TAG, "callBack" + callBack);
        this.resultCallBack = callBack;
    }

    /** 初始化沉浸式状态栏 */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // With white bars (the default), the font turns dark on devices ImmersionBarUtil reports
        // as supported; elsewhere the bar is painted black_525252 instead.
        if (isImmersionBarWhite()) {
            if(ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
                mImmersionBar.statusBarDarkFont(true, 0.2f);
            } else {
                mImmersionBar.statusBarColor(R.color.black_525252);
            }
        }
        mImmersionBar.init();
    }


    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isImmersionBarWhite() {
        return true;
    }

}
