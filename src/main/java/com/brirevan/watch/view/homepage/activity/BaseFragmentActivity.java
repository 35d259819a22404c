/*
 * Fragment-capable base activity. On create it drops the title bar, locks portrait and registers
 * with HomePageActivityManager; it marks itself current on resume and unregisters on destroy.
 * Behavior tracking here records only resume and pause, with no page start or end. Every intent
 * goes straight to the framework, and ActivityStarter is notified afterwards.
 */
package com.brirevan.watch.view.homepage.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.umeng.message.PushAgent;
import com.brirevan.watch.third.behavior.BehaviorUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageActivityManager;

public class BaseFragmentActivity extends FragmentActivity {

    protected void beginBehavior() {
        BehaviorUtil.onResume(this);
    }

    protected void endBehavior() {
        BehaviorUtil.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh configuration with fontScale 1.0 is applied on each call, so text does not
        // follow the system font-size setting.
        Configuration configuration = new Configuration();
        configuration.fontScale = 1.0f; //1为标准字体
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any setContentView; subclasses call that after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏
        HomePageActivityManager.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomePageActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        endBehavior();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HomePageActivityManager.getInstance().setCurrentActivity(this);
        beginBehavior();
    }

    @Override
    public void startActivity(Intent intent) {
        // There is no resolution check here: an intent with no matching activity raises
        // ActivityNotFoundException before ActivityStarter is reached.
        super.startActivity(intent);
        ActivityStarter.onActivityStarted(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityStarter.onActivityStarted(this);
    }
}
