/*
 * Fetches wear notices for the given key with GET, each call returning the RequestHandle.
 * getLastWearRemind adds a /last segment, so "w1" yields /notice/wear/last/w1 rather than
 * /notice/wear/w1.
 */
package com.brirevan.watch.net.watch.http.wearremind;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;

public class WearRemindHttp extends BaseHttp
{
    public WearRemindHttp(Context context) {
        super(context);
    }

    public RequestHandle getLastWearRemind(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/notice/wear/last/" + str, baseResultListener);
    }

    public RequestHandle getWearRemind(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/notice/wear/" + str, baseResultListener);
    }
}
