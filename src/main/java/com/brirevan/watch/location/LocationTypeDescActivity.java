/*
 * Shows a static page from activity_location_type_desc with no title bar, registers itself with
 * the application, and reports page views to analytics using TAG as the page name.
 */
package com.brirevan.watch.location;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 手表定位类型说明类
 */
public class LocationTypeDescActivity extends BaseActivity {

    public static final String TAG = "LocationTypeDescActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_type_desc);

        ((XtcApplication)getApplication()).addActivity(this);
    }

    /**
     * umeng统计
     */
    @Override
    protected void onResume() {
        // Page start is reported before super.onResume, and onPause mirrors this by reporting page
        // end before super.onPause.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
        super.onPause();
    }

    /**
     * 返回事件
     * @param v
     */
    public void back(View v) {
        finish();
    }
}
