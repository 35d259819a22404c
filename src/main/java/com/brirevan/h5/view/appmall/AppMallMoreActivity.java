package com.brirevan.h5.view.appmall;

import android.os.Bundle;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.h5.view.AbstractDsBridgeH5Activity;

/**
 * The app store's "more" view: the store's page (key 78, as AppMallMainActivity opens it) with the
 * state page=more.
 */
public class AppMallMoreActivity extends AbstractDsBridgeH5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = H5Api.getH5Url(getApplicationContext(),
                78, "https://static.appstore.example/watch/appmall_v4/index.html",
                "https://static.appstore.example/watch/grey/appmall_v4/index.html");
        openUrlWithState(url, "page=more");
    }
}
