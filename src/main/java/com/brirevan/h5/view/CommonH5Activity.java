/*
 * Opens the H5 page given by the H5_COMMON_URL intent extra in the bridge web view. An optional
 * watch id from H5_ASSIGN_WATCHID is passed on to openUrlWithInterface. The title bar content is
 * shown only when H5_SHOPPING_MALL is true. Bind pages hide the right icon and close on its click.
 * The web view is reloaded on every resume.
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.h5.R;
import com.brirevan.h5.util.H5Util;
import com.brirevan.log.LogUtil;

/**
 * 加载H5
 */
public class CommonH5Activity extends AbstractDsBridgeH5Activity {
    public static final String TAG = "CommonH5Activity";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFromShoppingMall = getIntent().getBooleanExtra("H5_SHOPPING_MALL", false);
        LogUtil.d(TAG, "isFromShoppingMall:" + isFromShoppingMall);
        if (isFromShoppingMall) {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
        } else {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(false);
        }
        initUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one right after initUrl has opened the page.
        reloadWebView();
    }

    /**
     * 初始化url入口地址
     */
    private void initUrl() {
        url = getIntent().getStringExtra("H5_COMMON_URL");
        String assignWatchId = getIntent().getStringExtra("H5_ASSIGN_WATCHID");
        LogUtil.i(TAG, "url:" + url + ",assignWatchId:" + assignWatchId);
        if (TextUtils.isEmpty(url)) {
            // A missing URL becomes the literal string "error", which is then opened like any
            // other URL.
            url = "error";
        }
        if (H5Util.isBindUrl(url)) {
            setRightIconVisible(false);
        }
        LogUtil.d(TAG, "CommonH5Activity onResume currentLoadUrl:" + currentLoadUrl);
        LogUtil.d(TAG, "CommonH5Activity onResume url:" + url);
        // currentLoadUrl comes from the base class. When it is set and differs from the intent
        // URL, that page is reopened instead. The intent URL is used only when nothing is recorded
        // or the two match.
        if (TextUtils.isEmpty(currentLoadUrl) || currentLoadUrl.equals(url)) {
            openUrlWithInterface(url, assignWatchId);
        } else {
            openUrlWithInterface(currentLoadUrl, assignWatchId);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            sendLeftClick();
            goBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            sendRightClick();
            // On bind pages the right button closes the screen after the click has been sent to
            // the page.
            if (H5Util.isBindUrl(url)) {
                this.finish();
            }
        } else if (id == R.id.tv_watch_bridge_click) {
            retryLoad();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }
}
