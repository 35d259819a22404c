/*
 * Fetches start-page parameters with a GET on a fixed path. The reply goes only to the listener,
 * as nothing is returned.
 */
package com.brirevan.watch.net.watch.http.startpage;

import android.content.Context;

import com.brirevan.watch.net.watch.BaseHttp;

public class StartPageHttp extends BaseHttp
{
    public StartPageHttp(Context context) {
        super(context);
    }

    public void getStartPageParams(BaseHttp.BaseResultListener baseResultListener) {
        get("/smartwatch/constant/getStartPageParams", baseResultListener);
    }
}
