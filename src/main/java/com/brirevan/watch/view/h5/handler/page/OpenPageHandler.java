/*
 * Handles the "openPage" JS bridge call: it checks the JSON payload, turns it into an OpenUrlBean,
 * and starts an activity through the Activity given to setActivity. Type 1 treats the url as an
 * activity class name inside this app's own package. Any other type treats the url in one of three
 * ways: as a phone number to dial, as a link to view when it contains a certain host, or as a
 * package name to launch. Empty or unparseable input is answered through the callback with codes
 * A400000 or A400001. A request that passes these checks gets no callback reply.
 */
package com.brirevan.watch.view.h5.handler.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.h5.bean.OpenUrlBean;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * <p>
 * <b>Description：</b>打开指定页面的js处理程序
 */
public class OpenPageHandler extends JsBridgeHandler {
    /**
     * Bridge name that getHandler passes to the constructor.
     */
    public static final String NAME = "openPage";
    private static final String TAG = "OpenPageHandler";
    /**
     * Stays null until setActivity is called; openPage then logs and returns without starting
     * anything.
     */
    private Activity mActivity;


    public static OpenPageHandler getHandler() {
        return new OpenPageHandler(NAME);
    }

    public OpenPageHandler(String name) {
        super(name);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handler(String jsonData, CallBackFunction function) {

        LogUtil.i(TAG, "打开页面拿到的数据是：" + jsonData);

        JsResponse response = new JsResponse();
        if (jsonData==null || TextUtils.isEmpty(jsonData)) {
            response.setCode("A400000");
            response.setDesc("params invalid");
            function.onCallBack(response.toJSON().toString());

            LogUtil.e(TAG, "params invalid");
        } else {
            // A null result from fromJSON is reported to the page as a format error.
            OpenUrlBean openPageData = JSONUtil.fromJSON(jsonData, OpenUrlBean.class);
            if (null == openPageData) {
                response.setCode("A400001");
                response.setDesc("params format error");
                function.onCallBack(response.toJSON().toString());

                LogUtil.e(TAG, "params format error");
            } else {
                openPage(openPageData);
            }
        }
    }

    /**
     * 打开指定的页面
     */
    private void openPage(OpenUrlBean pageData) {
        LogUtil.i(TAG, "解析出来的pageData是：" + pageData);
        Intent intent;
        if (pageData.getType() == 1) { // 自己应用内的页面跳转
            intent = new Intent();
            String packageName = XtcApplication.getContext().getPackageName();
            // The url is used as a fully qualified class name and paired with this app's package
            // name, so only activities of this app can be reached this way.
            ComponentName componentName = new ComponentName(packageName,
                    pageData.getUrl());
            intent.setComponent(componentName);

            // This check comes after the intent is built, so a missing activity only drops the
            // request.
            if (mActivity == null) {
                LogUtil.e(TAG, "activity is null");
                return;
            }
            // Only this in-app branch catches ActivityNotFoundException, for a class name that
            // matches no declared activity.
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e(TAG, e.toString());
            }
        } else { // 其他应用和发送给拨打电话
            PackageManager packageManager = XtcApplication.getContext().getPackageManager();
            String url = pageData.getUrl();
            // Everything after the first "tel:" is taken as the number and rebuilt into a clean
            // tel URI. For example, "abc tel:12345" gives callNum "12345" and the URI "tel:12345".
            // ACTION_DIAL opens the dialer without placing the call.
            if (url.contains("tel:")) {
                int index = url.indexOf("tel:");
                String callNum = url.substring(index + "tel:".length());
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNum));
            } else if (url.contains("wpa.b.qq.com")) {
                LogUtil.i("获取到跳转qq的url是：" + url);
                if (H5Util.isPackageInstalled("com.tencent.mobileqq")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                } else {
                    ToastUtil.toastNormal(XtcApplication.getContext()
                            .getString(R.string.failed_no_app), 0);
                    LogUtil.e(TAG, "没有安装次应用!!!");
                    return;
                }
            } else {
                // Any other url is treated as a package name, and that package's launch intent is
                // used.
                if (H5Util.isPackageInstalled(url)) {
                    intent = packageManager.getLaunchIntentForPackage(url);
                } else {
                    ToastUtil.toastNormal(XtcApplication.getContext()
                            .getString(R.string.failed_no_app), 0);
                    LogUtil.e(TAG, "没有安装次应用!!!");
                    return;
                }
            }

            if (mActivity == null) {
                LogUtil.e(TAG, "activity is null");
                return;
            }
            // Unlike the type 1 branch, this call is not wrapped in a try/catch.
            mActivity.startActivity(intent);
        }
    }
}
