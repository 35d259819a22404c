/*
 * Shows the H5 page from the H5_COMMON_URL extra, with the title bar content visible and a
 * hardware-layered web view. The URL is opened once, in onCreate. A later intent only replaces
 * getIntent and does not load a new page. Bind pages hide the right icon and close on its click.
 * releaseWebView detaches the web view, destroys it and nulls the field.
 */
package com.brirevan.h5.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brirevan.h5.R;
import com.brirevan.h5.util.H5Util;
import com.brirevan.log.LogUtil;

public class H5Activity extends AbstractDsBridgeH5Activity {
    private static final String TAG = H5Activity.class.getSimpleName();

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
        // webView is used right after super.onCreate, so it must already be set by the base class
        // at that point.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "H5Activity onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it, but url and the loaded page stay as set
        // in onCreate.
        setIntent(intent);
        LogUtil.d(TAG, "H5Activity onNewIntent");
    }

    /**
     * 初始化url入口地址
     */
    private void initUrl() {
        url = getIntent().getStringExtra("H5_COMMON_URL");
        LogUtil.i(TAG, "url = " + url);
        if (TextUtils.isEmpty(url)) {
            url = "error";
        }
        openUrl(url);
        if (H5Util.isBindUrl(url)) {
            setRightIconVisible(false);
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
            if (H5Util.isBindUrl(url)) {
                this.finish();
            }
        } else if (id == R.id.tv_watch_bridge_click) {
            retryLoad();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    @Override
    public void releaseWebView() {
        if (webView != null) {
            LogUtil.i("释放webview资源");
            // The web view is removed from its parent before destroy so the layout no longer holds
            // a destroyed view. Nulling the field afterwards makes the base class's null checks
            // skip it.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
