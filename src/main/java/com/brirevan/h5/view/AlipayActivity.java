/*
 * Hosts an H5 page in the bridge web view and drives an APK download for it. The page URL is
 * resolved asynchronously and opened on the main thread. A JsEvent of type 2 from the page starts
 * AlipayApkService with the download URL. AlipayApkEvent events, received on the main thread,
 * become status numbers pushed into the page through the loadingStatus handler. Event type 100
 * instead opens a non-Wi-Fi confirm dialog: confirming restarts the service with the retry flag
 * set, and cancelling calls the page's cancelDownload handler.
 */
package com.brirevan.h5.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.core.Router;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.LoadData;
import com.brirevan.h5.bean.LoadingStatusBean;
import com.brirevan.h5.event.AlipayApkEvent;
import com.brirevan.h5.event.JsEvent;
import com.brirevan.h5.service.AlipayApkService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AlipayActivity extends AbstractDsBridgeH5Activity {
    public static final String TAG = "AlipayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.more_fun_alipay);
        H5Api.getIncrH5Url(this);
        loadAlipayUrl();
    }

    private void loadAlipayUrl() {
        final String loadUrl = "https://static.h5host.example/watch/alipay_v4/index.html";
        final String greyUrl = "https://static.h5host.example/watch/grey/alipay_v4/index.html";
         // Resolves the URL of type 79 from the normal and grey addresses. An empty result falls
         // back to the normal address, never the grey one. The value is delivered on the main
         // thread because openUrl works on the web view.
         H5Api.getUrlByTypeAsync(getApplicationContext(), 79, loadUrl, greyUrl)
                 .map(new Func1<String, String>() {
                     @Override
                     public String call(String s) {
                         LogUtil.e("getUrl:" + s);
                         if (TextUtils.isEmpty(s)) {
                             s = loadUrl;
                         }
                         return s;
                     }
                 })
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber<String>() {
                     @Override
                     public void onCompleted() {

                     }

                     @Override
                     public void onError(Throwable e) {
                         // A failed lookup is only logged, so no page is opened.
                         LogUtil.e("获取url错误：" + e);
                     }

                     @Override
                     public void onNext(String s) {
                         LogUtil.e("url:" + s);
                         openUrl(s);
                     }
                 });
    }

    public void jumpToAlipay() {
        // webView is null once the web view has been released; every page call in this class is
        // skipped then.
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            webView.callHandler("jumpToAlipay",jsonObject);
        }
    }

    public void notifyLoadingStatus(String loadingStatus) {
        try {
            // The status arrives as a JSON string and is parsed back into an object for
            // callHandler; malformed JSON is logged and nothing reaches the page.
            JSONObject jsonObject = new JSONObject(loadingStatus);
            if (webView != null) {
                webView.callHandler("loadingStatus",jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    public void cancelDownload() {
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            webView.callHandler("cancelDownload",jsonObject);
        }
    }

    /**
     * downloadFiledRetry is sent as the download-anyway extra. It is false for the first request
     * from the page and true after the user confirms the non-Wi-Fi dialog. An empty URL starts
     * nothing.
     */
    private void startAlipayApkService(String url,boolean downloadFiledRetry) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, AlipayApkService.class);
        intent.putExtra("AlipayApkService.EXTRA_DOWNLOAD_URL",url);
        intent.putExtra("AlipayApkService.EXTRA_DOWNLOAD_ANYWAY", downloadFiledRetry);
        startService(intent);
    }

    private void showNotWifiDialog(final AlipayApkEvent apkEvent) {
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(Router.getApplicationContext().getString(R.string.title_not_wifi_confirm),
                Router.getApplicationContext().getString(R.string.content_not_wifi_confirm),
                Router.getApplicationContext().getString(R.string.cancel),
                Router.getApplicationContext().getString(R.string.confirm));
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Declining the dialog tells the page to cancel its download state instead of
                // retrying.
                cancelDownload();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The event's msg is used as the download URL for the retry.
                startAlipayApkService(apkEvent.getMsg(),true);
            }
        });
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this,doubleBtnConfirmBean,false);
        DialogUtil.showDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayApkEvent(AlipayApkEvent event) {
        LogUtil.d("onAlipayApkEvent event =" + event);
        if(event == null) {
            return;
        }

        // Maps event types to page statuses: 101 gives 1 and 103 gives 2. 102 gives 3 after a
        // toast. 100 shows the dialog and sends no status. Any other type is ignored.
        LoadingStatusBean statusBean = new LoadingStatusBean();
        switch (event.getType()) {
            case 101://开始下载
                statusBean.setStatus(1);
                notifyLoadingStatus(JSONUtil.toJSON(statusBean));
                break;
            case 103://下载完毕
                statusBean.setStatus(2);
                notifyLoadingStatus(JSONUtil.toJSON(statusBean));
                break;
            case 102://下载错误
                // Codes 201, 204 and any unknown code all show the same net_warn toast; only 202
                // and 203 have their own messages.
                switch (event.getErrorCode()) {
                    case 203:
                        ToastUtil.toastNormal(R.string.filed_create_alipay_apk, Toast.LENGTH_SHORT);
                        break;
                    case 202:
                        ToastUtil.toastNormal(R.string.alipay_apk_space_not_enough, Toast.LENGTH_SHORT);
                        break;
                    case 201:
                        ToastUtil.toastNormal(R.string.net_warn,Toast.LENGTH_SHORT);
                        break;
                    case 204:
                        ToastUtil.toastNormal(R.string.net_warn,Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(R.string.net_warn,Toast.LENGTH_SHORT);
                        break;
                }
                statusBean.setStatus(3);
                notifyLoadingStatus(JSONUtil.toJSON(statusBean));
                break;
            case 100:
                showNotWifiDialog(event);
                break;
            default:

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsEvent(JsEvent<LoadData> event) {
        LogUtil.d("onJsEvent event =" + event);
        // Events without data or without a URL are dropped; of the rest, only type 2 starts a
        // download.
        if (event == null || event.data == null || TextUtils.isEmpty(event.data.getUrl())) {
            return;
        }

        if (event.data.getType() == 2) {
            startAlipayApkService(event.data.getUrl(), false);
        }
    }
}
