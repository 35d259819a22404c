/*
 * Base for fragment-hosting activities, with the same lifecycle duties as the plain base activity:
 * portrait lock, registration with AppActivityManager, language and fixed font scale, immersion
 * status bar, page tracking and a one-time startup-time event. It also tells the push agent the
 * app started. On low memory it reports total and free memory as a BehaviorUtil event. Unlike that
 * base, it keeps the title bar, passes every intent to the platform unchecked and has no
 * home-screen redirect on finish. Result callbacks are kept per request code, and each runs once.
 */
package com.brirevan.common.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.squareup.leakcanary.RefWatcher;
import com.umeng.message.PushAgent;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.R;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基类用于统一做时间统计
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "BaseFragmentActivity";

    /**
     * Stamped before super.onCreate so the startup report counts the base setup.
     */
    protected long createTime;

    protected long resumeTime;

    Map<Integer, ActivityCallBack> requestCodes = new HashMap<>();

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        LogUtil.i(TAG, "onCreate " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppActivityManager.getInstance().addActivity(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Runs after the status bar setup, once per created instance.
        PushAgent.getInstance(this).onAppStart();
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
    }

    @Override
    protected void onDestroy() {
        PopupActivityManager.checkDismiss(this);
        AppActivityManager.getInstance().removeActivity(this);
        releaseDialogs();
        super.onDestroy();

        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }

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
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d(TAG, "onLowMemory");
        // Each low-memory call sends a fresh report; unlike the startup time, there is no
        // once-only guard.
        lowMemoryBeh();
    }

    private boolean isReportStartTime = false; //是否上报过启动时间

    @Override
    public void startActivity(Intent intent) {
        // Forwards straight to the platform, so an intent that nothing can handle is not filtered
        // here.
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SystemLanguageUtil.setConfiguration(this);
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forces a font scale of 1.0, e.g. a system scale of 1.3 is overwritten so text keeps its
        // designed size; a failed update is only logged.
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
        // For example, created at 2000 ms and attached at 2600 ms, this sends "600" under
        // activity_start_time.
        String time = String.valueOf(System.currentTimeMillis() - createTime);
        LogUtil.d(TAG, "startTime:" + time);
        HashMap<String, String> map = new HashMap<>();
        map.put("activityName", getClass().getSimpleName());
        map.put("time", time);
        BehaviorUtil.customEvent(this, "activity_start_time", map);
    }

    /**
     * 上报内存信息
     */
    private void lowMemoryBeh() {
        // Both memory values are divided by 1024 from what their sources give; -1 marks a value
        // that could not be read.
        HashMap<String, String> map = new HashMap<>();
        map.put("activityName", getClass().getSimpleName());
        map.put("totalMem", String.valueOf(getTotalMem()));
        map.put("freeMen", String.valueOf(getFreeMem()));
        LogUtil.i(TAG, map.toString());
        BehaviorUtil.customEvent(this, "application_low_memory", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removes each matched entry while walking, so a callback fires at most once per
        // registration.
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
        // Registering the same code again replaces the earlier callback.
        requestCodes.remove(requestCode);
        requestCodes.put(requestCode, activityResultCallback);
    }

    public interface ActivityCallBack {
        void onActivityResult(int requestCode, int resultCode,
                              Intent data);
    }

    public <T> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    /** 初始化沉浸式状态栏 */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        if (isImmersionBarWhite()) {
            if(ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
                mImmersionBar.statusBarDarkFont(true, 0.2f);
            } else {
                mImmersionBar.statusBarColor(R.color.black_525252);
            }
        }
        mImmersionBar.init();
    }

    /** 获取系统总内存 */
    public long getTotalMem() {
        // Reads only the first line of the file at this path, splits it on whitespace and divides
        // the second token by 1024, e.g. a line "X 4096000 kB" gives 4000.
        String memInfoPath = "FILE_MEMORY";
        String firstLine;
        String[] parts;
        // Stays -1 when the file cannot be opened or read.
        long initial_memory = -1;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader);
            firstLine = bufferedReader.readLine();
            parts = firstLine.split("\\s+");
            LogUtil.w(TAG, firstLine);
            initial_memory = Long.valueOf(parts[1]).longValue() / 1024;

        } catch (FileNotFoundException e) {
            LogUtil.e(e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return initial_memory;

    }

    /** 获取当前可用内存 */
    public long getFreeMem() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // Returns -1 when the activity service is unavailable; otherwise availMem in bytes divided
        // by 1024, e.g. 2147483648 gives 2097152.
        if (mActivityManager == null) {
            return -1;
        }
        mActivityManager.getMemoryInfo(outInfo);
        return outInfo.availMem / 1024;

    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isImmersionBarWhite() {
        return true;
    }
}
