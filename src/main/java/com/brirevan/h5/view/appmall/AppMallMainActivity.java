/*
 * Hosts the app-mall web page for the current watch in a bridged web view and feeds native data to
 * the page. On create it reads the watch id and the cached auto-update switch. It then asks
 * whether the watch has a Wi-Fi network it has connected to before, requests installed-app data
 * and opens the page. The page's operation type is read again on each event. It decides whether
 * the right title button opens the more-apps screen, does nothing, or sends an uninstall event to
 * the page, and whether back closes the activity or goes back inside the page. Time from init to
 * destroy is tracked as whole seconds.
 */
package com.brirevan.h5.view.appmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.h5.R;
import com.brirevan.watch.view.comproblem.bean.H5Entity;
import com.brirevan.h5.behavior.AppMallBeh;
import com.brirevan.h5.service.appmall.AppMallServiceImpl;
import com.brirevan.h5.view.AbstractDsBridgeH5Activity;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class AppMallMainActivity extends AbstractDsBridgeH5Activity {
    public static final String TAG = "AppMallMainActivity";
    /**
     * Handler name called on the page when the right button is pressed and the operation type is
     * neither 0 nor 2.
     */
    public static final String UNINSTALL = "uninstall"; // 删除应用
    private String watchId;
    private int operationType;
    /**
     * Stays null when no cached record existed at init, which turns off the reload check in
     * onResume.
     */
    private Integer autoUpdateSwitch;
    /**
     * Static, so the value is shared by every instance of this activity; init sets it and
     * onDestroy reads it.
     */
    private static long startTime;
    private static long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it sets watchId, which checkWifi and loadInstallData send
        // on.
        init();
        checkWifi();
        loadInstallData();
        loadUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
        LogUtil.d(TAG, "AppMallMainActivity onResume");
        // When the cached record's switch differs from the last value seen, the new value is
        // stored and the page reloads.
        if(autoUpdateSwitch != null){
            AppMallBean appMallBean = AppMallServiceImpl.getInstance(getApplicationContext()).searchLocalAppMallBean(watchId);
            LogUtil.i(TAG, "onResume --> localAppMallBean : " + appMallBean);
            if(appMallBean != null && appMallBean.getAutoUpdateSwitch() != null && autoUpdateSwitch != appMallBean.getAutoUpdateSwitch()){
                autoUpdateSwitch = appMallBean.getAutoUpdateSwitch();
                reloadWebView();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtil.setCurrentActivityTag(null);
        endTime = SystemDateUtil.getCurrentDate().getTime();
        AppMallBeh.track(this, 9, formatDuration(AppMallMainActivity.this, startTime, endTime));
    }

    /**
     * Keeps whole seconds only, with a localized suffix. For example, start 1000 and end 3500 give
     * 2500/1000 = 2, so the result is "2" plus the suffix. Any start at or after end gives "0"
     * plus the suffix.
     */
    public static String formatDuration(Context mContext, long startTime, long endTime){
        String cumulativeLengthSecond = mContext.getResources().getString(R.string.cumulative_length_second);
        if(startTime >= endTime){
            return "0" + cumulativeLengthSecond;
        }else{
            return (endTime-startTime)/1000 + cumulativeLengthSecond;
        }
    }

    private void init() {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // Start of the stay that onDestroy reports through formatDuration.
        startTime = SystemDateUtil.getCurrentDate().getTime();
        AppMallBeh.track(AppMallMainActivity.this, 16, "");
        watchId = AccountInfoApi.getCurrentWatchId(this);
        setRightText(getResources().getString(R.string.app_mall_more));

        setTitlebarViewRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick();
            }
        });
        setTitleBarBackground(getResources().getColor(R.color.white));
        setRightTextVisible(false);
        AppMallBean appMallBean = AppMallServiceImpl.getInstance(getApplicationContext()).searchLocalAppMallBean(watchId);
        if(appMallBean != null){
            autoUpdateSwitch = appMallBean.getAutoUpdateSwitch();
        }
    }

    private void loadUrl() {
        // H5Api returns the page address from the numeric id and the two candidate addresses
        // passed here.
        String AppMallMainActivityUrl = H5Api.getH5Url(getApplicationContext(),
                78, "https://static.appstore.example/watch/appmall_v4/index.html",
                "https://static.appstore.example/watch/grey/appmall_v4/index.html");
        LogUtil.d(TAG, "AppMallMainActivity url : " + AppMallMainActivityUrl);
        openUrl(AppMallMainActivityUrl);
    }

    private void onRightClick() {
        // Read at click time, so the button follows the page's current state.
        operationType = getOperationType();
        LogUtil.d(TAG, "operationType:" + operationType);
        if (operationType == 0) {
            LogUtil.d(TAG, "AppMallUtil.TYPE_JUMP");
            AppMallBeh.track(AppMallMainActivity.this, 17, "");
            Intent intent = new Intent(AppMallMainActivity.this, AppMallMoreActivity.class);
            // The new-task flag is added to the intent that opens the more-apps screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if(operationType == 2){
            LogUtil.d(TAG, "AppMallUtil need to install,do nothing.");
        }else{
            LogUtil.d(TAG, "AppMallUtil.uninstall");
            // The page handles the uninstall itself; only the event name is sent.
            sendRightButtonEvent(UNINSTALL);
        }
    }

    /**
     * 通知H5右侧按钮被点击
     */
    public void sendRightButtonEvent(String type) {
        // The payload is always empty; the handler name alone carries the meaning.
        JSONObject jsonObject = new JSONObject();
        LogUtil.i("返回键由H5控制，触发调用H5的 右侧按钮方法");
        webView.callHandler(type, jsonObject);
    }

    @Override
    public void onUiRefresh() {
        operationType = getOperationType();
        LogUtil.d(TAG, "webViewBackAndSetTitleText operationType:" + operationType);
        // Installed-app data is fetched again only when the page reports type 0.
        if (operationType == 0) {
            loadInstallData();
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int i = v.getId();
        if (i == R.id.iv_titleBarView_left) {
            onBackClick();

        } else if (i == R.id.tv_watch_bridge_click) {
            retryLoad();

        } else {
            LogUtil.d(TAG, "click unknown");

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and follows the same path as the title bar's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackClick() {
        operationType = getOperationType();
        LogUtil.d(TAG, "operationBack:" + operationType);
        // In type 0, back closes the activity. In any other type, the web view navigates back a
        // step instead.
        if (operationType == 0) {
            finish();

        } else {
            goBack();

        }
    }
    /**
     * 查询手表是否有成功连接过的wifi，并把结果告诉H5
     */
    private void checkWifi() {
        LogUtil.d(TAG, "-curWatchId-" + watchId);
        WatchWiFiApi.hasSuccessWiFi(this, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.d(TAG, "hasSuccessWiFi:" + aBoolean);
                        String wiFiValue = "";

                        // Both null and false map to "0", so the page gets either "1" or "0".
                        if (aBoolean != null && aBoolean) {
                            wiFiValue = "1";

                        } else {
                            wiFiValue = "0";
                        }
                        updateAppData(wiFiValue);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On failure the result is only logged, and the page never receives the
                        // getWiFi call.
                        LogUtil.e("getWatchWifiList onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * 把手表的wifi状态和手表id告诉h5
     *
     * @param wiFiValue 1：手表有成功连接过的wifi，0：没有。
     */
    public void updateAppData(String wiFiValue) {
        LogUtil.d(TAG, "updateAppData wifiValue:" + wiFiValue);
        H5Entity h5Entity = new H5Entity();
        h5Entity.setIsSetWifi(wiFiValue);
        h5Entity.setWatchId(watchId);
        try {
            // The entity is serialized to a JSON string and then parsed into a JSONObject for
            // callHandler. A parse failure is logged and nothing is sent.
            JSONObject jsonObject = new JSONObject(JSONUtil.toJSON(h5Entity));
            // The call is skipped when the web view is null.
            if (webView != null) {
                webView.callHandler("getWiFi", jsonObject);
            }
        } catch (JSONException e) {
           LogUtil.e(e);
        }
    }

    /**
     * 获取手表已安装应用的数据
     */
    private void loadInstallData() {
        AppMallBean appMallBean = new AppMallBean();
        appMallBean.setWatchId(watchId);
        LogUtil.d("getAppMallInstallData appMallBean = " + appMallBean);
        // Only the watch id is set on the request bean. The service singleton handles the fetch,
        // and no result comes back to this method.
        AppMallServiceImpl.getInstance(this).getInstallAppData(appMallBean);
    }
}
