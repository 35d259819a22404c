/*
 * Opens a web page inside the H5 base screen under the trial title. H5Api supplies the URL and is
 * given a normal and a grey URL as defaults. If the returned string is empty, the map step picks
 * the grey URL when the server grey code is present and not "0", and the normal URL otherwise. On
 * the main thread the chosen URL is set and the JsBridge functions are registered.
 */
package com.brirevan.watch.view.funtrial;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.js.JsBridge;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class FunTrialEndActivity extends H5BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.baby_funcation_frial);
        intUrl();
    }

    private void intUrl() {
        H5Api.getUrlByTypeAsync(getApplicationContext(), 30,
                "https://static.watch.example/watch/probation/index.html",
                "https://static.watch.example/watch/grey/probation/index.html").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // Fallback for an empty API result. For example, a grey code of "5" selects the
                // grey page, while an empty code or "0" selects the normal page.
                if (TextUtils.isEmpty(s)) {
                    String serverGreyCode = H5GrayUrls.getServerGreyCode();
                    if (!TextUtils.isEmpty(serverGreyCode) && !serverGreyCode.equals("0")) {
                        s = "https://static.watch.example/watch/grey/probation/index.html";
                    } else {
                        s = "https://static.watch.example/watch/probation/index.html";
                    }
                }
                return s;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    // Delivered on the main thread through observeOn, once the URL has been
                    // resolved.
                    @Override
                    public void call(String s) {
                        setUrl(s);
                        registerJsFunction(JsBridge.class);
                    }
                });
    }
}
