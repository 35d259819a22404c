/*
 * Test screen that loads a fixed JS-bridge demo page in the DsbridgeH5BaseActivity web container
 * after styling the title bar yellow, with white title text and a white back icon.
 */
package com.brirevan.watch.view.h5.activity;

import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.util.ResUtil;

public class H5NewTestActivity extends DsbridgeH5BaseActivity {

    private String title = "测试页面11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(title);
        setTitleBarBackground(ResUtil.getColor(R.color.baby_info_yellow_FFAA22));
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        setTitleBarTvTextColor(-1);
        setTitlebarLeftIvDrawable(R.drawable.ic_back_white);

        setURL("http://172.28.132.61/demos/jsBridge/common.html");
    }

    @Override
    protected int setProgressBarStyle() {
        return 2;
    }

}
