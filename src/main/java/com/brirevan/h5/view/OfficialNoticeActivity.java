package com.brirevan.h5.view;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 官方通知: an official notice's page, under the notice's title.
 */
public class OfficialNoticeActivity extends AbstractDsBridgeH5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setActivityTitle(title);
        }
        openUrl(getIntent().getStringExtra("url"));
    }
}
