/*
 * Shows the grade page at the URL of type 85, resolved once in onCreate and reopened on every
 * resume. onCreate also starts two IntegralApi requests, for the sign and for the experience
 * instructions, using the mobile and watch ids. Their results are not read here. The right title
 * button calls the page's rightClick function.
 */
package com.brirevan.h5.view;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.h5.R;
import com.brirevan.log.LogUtil;

public class IntegralLevelActivity extends AbstractDsBridgeH5Activity {
    public static final String TAG = "IntegralLevelActivity";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = H5Api.getH5Url(getApplicationContext(), 85,
                "http://static.h5host.example/watch/grade_v4/index.html",
                "http://static.h5host.example/watch/grey/grade_v4/index.html");
        LogUtil.d(TAG, "url:" + url);
        loadIntegralData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "IntegralLevelActivity onResume");
        // Uses the URL fixed in onCreate, so each return to the screen reloads the same entry
        // page.
        openUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            if (webView != null) {
                // Calls the page's global rightClick function through a javascript: URL.
                webView.loadUrl("javascript:rightClick()");
            }
        } else if (id == R.id.tv_watch_bridge_click) {
            retryLoad();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void loadIntegralData() {
        IntegralApi.getH5SignAsync(this, AccountInfoApi.getMobileId(this));
        IntegralApi.getIntegralExpInstructionFromNetAsync(this, AccountInfoApi.getMobileId(this),
                AccountInfoApi.getCurrentWatchId(this));
    }
}
