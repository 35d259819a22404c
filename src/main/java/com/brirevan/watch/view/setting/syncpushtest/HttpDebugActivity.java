/*
 * Debug screen for HTTP checks. onCreate inflates the layout, binds httpTv, and keeps the shared
 * HttpClient instance, this process's uid and the sync application handle in fields. It then
 * starts the hotfix test with its two message strings, and onDestroy releases the bound view.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.watch.R;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.watch.test.HotfixTest;
import com.brirevan.watch.view.base.BaseActivity;

public class HttpDebugActivity extends BaseActivity {

    @Bind(R.id.http_info_tv)
    TextView httpTv;

    private HttpClient httpClient;

    private int appUid;

    private SyncApplication syncApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_debug);
        ButterKnife.bind(this);

        httpClient = HttpClient.getInstance(getApplicationContext());
        // Process.myUid returns the Linux uid the app runs under; it is read once, when the screen
        // is created.
        appUid = android.os.Process.myUid();

        syncApplication = SyncPushClient.getSyncApplication();

        // 热修复测试
        HotfixTest.startTest(this, false, "I am a bug in App", "I fix a bug in App");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void releaseDialogs() {

    }
}
