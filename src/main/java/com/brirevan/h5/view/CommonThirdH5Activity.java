/*
 * Opens the page from the H5_COMMON_URL extra in the third-party H5 base activity, with a close
 * icon on the left; a missing URL is loaded as the string "error".
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.h5.R;
import com.brirevan.log.LogUtil;

public class CommonThirdH5Activity extends AbstractThirdH5Activity {
    private static final String TAG = CommonThirdH5Activity.class.getSimpleName();
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIconRes(R.drawable.ic_close);
        initUrl();
    }

    /**
     * 初始化url入口地址
     */
    private void initUrl() {
        url = getIntent().getStringExtra("H5_COMMON_URL");
        LogUtil.i(TAG, "initUrl --> url : " + url);
        if (TextUtils.isEmpty(url)) {
            url = "error";
        }
        loadUrl(url);
    }

}
