/*
 * Base class for plain activities that keeps HomePageActivityManager in step with the lifecycle:
 * each instance registers on create, marks itself current on resume and unregisters on destroy.
 * Resume and pause bracket BehaviorUtil tracking under the class's simple name, and push
 * statistics start on create. Every launch is checked with canResolveIntent first and then
 * reported to ActivityStarter. getResources pins the font scale, and the memory callbacks request
 * garbage collection.
 */
package com.brirevan.watch.view.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.BehaviorUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageActivityManager;

public class BaseActivity extends Activity {

    /**
     * True only for a non-null intent that at least one installed activity matches, queried with
     * flags 1. A null intent short-circuits before the package manager is used.
     */
    private boolean canResolveIntent(Intent intent) {
        return intent != null && getPackageManager().queryIntentActivities(intent, 1).size() > 0;
    }

    public void setNavigateTitle(int titleResId) {
        TextView title = (TextView) findViewById(R.id.navigate_title_tv);
        title.setText(titleResId);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Runs on every getResources call and applies a configuration whose fontScale is 1.0, so
        // text sizes ignore the user's system font-size setting.
        Configuration configuration   = new Configuration();
        configuration.fontScale = 1.0f; //1为标准字体
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    public void hideBackButton() {
        // Both views belong to the navigation bar in the subclass's layout, so this must run after
        // setContentView, or findViewById returns null.
        ImageView backBtn = (ImageView) findViewById(R.id.navigate_back_btn);
        backBtn.setVisibility(View.GONE);
        TextView backText = (TextView) findViewById(R.id.navigate_back_text);
        backText.setVisibility(View.GONE);
    }

    protected void beginBehavior() {
        BehaviorUtil.onResume(this);
        // Using the simple class name tracks each subclass as its own page, and endBehavior passes
        // the same name so start and end pair up.
        BehaviorUtil.onPageStart(this.getClass().getSimpleName());
    }

    protected void endBehavior() {
        BehaviorUtil.onPause(this);
        BehaviorUtil.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; subclasses that call
        // setContentView after super.onCreate meet that rule.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏
        HomePageActivityManager.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomePageActivityManager.getInstance().removeActivity(this);
        System.gc();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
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
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the background and UI-hidden levels request a collection; other levels go only to
        // super.
        if( level == TRIM_MEMORY_BACKGROUND) {
            System.gc();
        } else if(level == TRIM_MEMORY_UI_HIDDEN) {
            System.gc();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent that no activity can handle is dropped silently instead of raising
        // ActivityNotFoundException, and ActivityStarter is told only when a launch actually
        // happened.
        if ( canResolveIntent(intent)) {
            super.startActivity(intent);
            ActivityStarter.onActivityStarted(this);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if ( canResolveIntent(intent)) {
            super.startActivityForResult(intent, requestCode);
            ActivityStarter.onActivityStarted(this);
        }
    }
}
