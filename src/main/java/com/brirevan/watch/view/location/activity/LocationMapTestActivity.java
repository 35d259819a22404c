/*
 * Opens an empty activity: onCreate only calls the base implementation without setting any layout,
 * and releaseDialogs has nothing to release.
 */
package com.brirevan.watch.view.location.activity;

import android.os.Bundle;

import com.brirevan.watch.view.base.BaseActivity;

public class LocationMapTestActivity extends BaseActivity {


    private static final String TAG = "LocationMapTestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void releaseDialogs() {
    }

}
