/*
 * Requests several server constants in one call by posting a fixed list of the keys "901" to
 * "904". Results reach only the listener, as nothing is returned.
 */
package com.brirevan.watch.net.watch.http.umeng;

import android.content.Context;

import com.brirevan.watch.net.watch.BaseHttp;

import java.util.ArrayList;

public class UmengHttp extends BaseHttp
{
    public UmengHttp(Context context) {
        super(context);
    }

    public void getMultiConstants(BaseHttp.BaseResultListener baseResultListener) {
        ArrayList arrayList = new ArrayList();
        arrayList.add("901");
        arrayList.add("902");
        arrayList.add("903");
        arrayList.add("904");
        post("/constant/multi", arrayList, baseResultListener);
    }
}
