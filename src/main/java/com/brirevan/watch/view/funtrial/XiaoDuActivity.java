/*
 * Opens the xiaodu page in the H5 container, resolving its address asynchronously. The H5
 * component is asked for type 35. An empty answer is replaced by the normal or grey page, chosen
 * by the server grey code. The result is delivered on the main thread. There, the URL is set and
 * JsBridge is registered only if the activity is still alive. Unlike the feedback page, the bridge
 * is registered after the URL arrives, not during onCreate.
 */
package com.brirevan.watch.view.funtrial;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.js.JsBridge;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class XiaoDuActivity extends H5BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.fun_trial_xiaodu);
        intUrl();
    }

    private void intUrl() {
        H5Api.getUrlByTypeAsync(getApplicationContext(), 35,
                        "https://static.vendor-h5.example/watch/xiaodu/index.html",
                        "https://static.vendor-h5.example/watch/grey/xiaodu/index.html")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        // Fallback when no address came back. For example, a grey code that is
                        // null, "" or "0" picks the normal page, while "1" picks the grey page.
                        if (TextUtils.isEmpty(url)) {
                            String serverGreyCode = H5GrayUrls.getServerGreyCode();
                            if (TextUtils.isEmpty(serverGreyCode) || serverGreyCode.equals("0")) {
                                url = "https://static.vendor-h5.example/watch/xiaodu/index.html";
                            } else {
                                url = "https://static.vendor-h5.example/watch/grey/xiaodu/index.html";
                            }
                        }
                        return url;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged, so the page stays without a URL.
                        LogUtil.e("获取url 出错：" + e);
                    }

                    @Override
                    public void onNext(String s) {
                        // The lookup can finish after the screen has closed, so the result is
                        // dropped once isDestroy is set.
                        if (!isDestroy) {
                            setUrl(s);
                            registerJsFunction(JsBridge.class);
                        }
                    }
                });
    }
}
