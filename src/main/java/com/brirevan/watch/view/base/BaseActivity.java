/*
 * Base class for the app's activities that ties each screen into shared bookkeeping across its
 * lifecycle. On create it hides the title bar, locks portrait and registers with
 * AppActivityManager. On resume it becomes the top activity and reports a page start to
 * BehaviorUtil, and on pause it reports the page end and logs the time since resume. On destroy it
 * dismisses pop-ups, unregisters, releases dialogs, logs its lifetime and hands itself to
 * LeakCanary. Starts of intents that resolve to no activity are dropped, and getResources pins the
 * font scale to 1.
 */
package com.brirevan.watch.view.base;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.view.Window;

import com.squareup.leakcanary.RefWatcher;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.List;

/**
 * 描述:Activity基类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Set first thing in onCreate so the destroy log reports the full lifetime in milliseconds.
     */
    protected long createTime;
    /**
     * Reset on every resume, so the pause log measures only the latest visible stretch.
     */
    protected long resumeTime;
    private boolean fromStartPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        LogUtil.i("onCreate " + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Must run before any content is set, so subclasses call setContentView only after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with removeActivity in onDestroy, so the manager's list holds only live
        // activities.
        AppActivityManager.getInstance().addActivity(this);
        // Set when launched with the "fromAdvertise" extra; finish() then opens the home, XtcHomeActivity
        // so the user is not left without a home screen.
        fromStartPage = getIntent().getBooleanExtra("fromAdvertise", false);
    }

    @Override
    protected void onResume() {
        resumeTime = System.currentTimeMillis();
        super.onResume();
        AppActivityManager.getInstance().setTopActivity(this);
        onPageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause, ending the page that onPageResume started.
        onPagePause();
        LogUtil.i("from resume to pause " + this.getClass().getSimpleName() + " duration:["
                + (System.currentTimeMillis() - resumeTime) + "]ms");
    }

    @Override
    protected void onDestroy() {
        // Pop-ups and the manager entry are cleared and subclass dialogs released while the
        // activity is still intact, before super.onDestroy runs.
        PopupActivityManager.checkDismiss(this);
        AppActivityManager.getInstance().removeActivity(this);
        releaseDialogs();
        LogUtil.i("from create to destroy " + this.getClass().getSimpleName() + " duration:["
                + (System.currentTimeMillis() - createTime) + "]ms");
        super.onDestroy();

        // The instance is watched only after super.onDestroy, when it should become collectable;
        // with no watcher installed this step is skipped.
        RefWatcher refWatcher = LeakCanaryWatcher.getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks the VM to collect and may do nothing.
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only these two trim levels request a collection; other levels just reach the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            System.gc();
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            System.gc();
        }
    }

    /** Sets the text of the layout's navigate_title_tv title. */
    public void setNavigateTitle(int titleResId) {
        // The current layout must contain navigate_title_tv, or findViewById returns null and
        // setText throws.
        TextView title = (TextView) findViewById(R.id.navigate_title_tv);
        title.setText(titleResId);
    }

    /**
     * The View parameter matches the signature of a layout onClick handler, so a button can close
     * the screen directly.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void finish() {
        LogUtil.i("finish");
        if (fromStartPage) {
            // Goes through the overridden startActivity, so the home screen is skipped if it
            // cannot be resolved, and it is launched before this activity finishes.
            startActivity(new Intent(this, XtcHomeActivity.class));
        }
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent with no matching activity is ignored rather than throwing
        // ActivityNotFoundException.
        if (isIntentAvailable(intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (isIntentAvailable(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    private boolean isIntentAvailable(Intent intent) {
        boolean isIntentAvailable = false;
        if (intent != null) {
            PackageManager packageManager = getPackageManager();
            // A null intent or an empty result both yield false.
            List list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            isIntentAvailable = list.size() > 0;
        }
        return isIntentAvailable;
    }

    /**
     * Shared across all activities; replaced whenever the current activity's own Resources differ
     * or its font scale drifts from 1.
     */
    private static Resources resources;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only to reset the font scale through getResources; the returned value is not
        // needed.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources current = super.getResources();
        // Example: with a system font scale of 1.3 the current configuration reports 1.3, so a
        // Configuration carrying fontScale 1 is applied and text keeps its default size; on a
        // later call with scale 1 and the same object, nothing is updated.
        if (resources != current || current.getConfiguration().fontScale != 1) {
            // The static field is repointed whenever another activity's Resources object comes
            // through.
            resources = current;
            Configuration configuration = new Configuration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 释放所有dialog: the base holds none of its own (its pop-ups are dismissed in onDestroy); a
     * screen that keeps dialogs overrides this, as most do, and screens without any inherit it.
     */
    protected void releaseDialogs() {
    }

    /**
     * Subclasses that override this must call super, or BehaviorUtil loses the page start for this
     * class name.
     */
    protected void onPageResume() {
        BehaviorUtil.onResume(this);
        BehaviorUtil.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Must stay paired with onPageResume under the same simple class name.
     */
    protected void onPagePause() {
        BehaviorUtil.onPause(this);
        BehaviorUtil.onPageEnd(this.getClass().getSimpleName());
    }

}
