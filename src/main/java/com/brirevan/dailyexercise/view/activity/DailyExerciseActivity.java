/*
 * Full-screen host for the daily exercise screen. DailyExerciseController builds the content in
 * mode 0 and receives every lifecycle callback, click and activity result. The activity keeps no
 * state beyond the controller reference.
 */
package com.brirevan.dailyexercise.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.log.LogUtil;

public class DailyExerciseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DailyExerciseActivity";

    private DailyExerciseController controller;
    public static final String EXTRA_WATCH_ID = "extra_watch_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new DailyExerciseController();
        // The controller must exist before createView, and bindView runs only after the view is
        // set as content, so these three steps keep this order.
        setContentView(controller.createView(this, 0));
        controller.bindView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that carries a watch id switches the existing controller to that watch; an
        // intent without the extra is logged and ignored.
        String watchId = intent.getStringExtra(EXTRA_WATCH_ID);
        if (watchId == null) {
            LogUtil.d(TAG, "onNewIntent, watchId == null");
            return;
        }
        controller.onWatchChanged(watchId);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }


    @Override
    public void onClick(View v) {
        controller.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        controller.onActivityResult(requestCode, resultCode, intent);
    }
}
