/*
 * Bare test screen that only inflates activity_h5_test; onDestroy just defers to the base class,
 * and releaseDialogs is empty because this screen creates no dialogs.
 */
package com.brirevan.watch.view.h5.activity;

import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;

public class H5TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_test);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }
}
