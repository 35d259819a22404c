/*
 * Shows the points mall H5 page and supplies it with account data. A static reference to the live
 * instance lets page scripts reach the activity. getOfficialBean assembles the account, watch,
 * points and version fields the page reads, and adds a sign only after the server's official data
 * has arrived. onCreate requests the watch points and the official data; the page URL is opened on
 * every resume and again when that request fails or returns share info. onDestroy clears the
 * static reference and reports how long the screen stayed open.
 */
package com.brirevan.h5.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.watch.IntegralServiceCompletionHandler;
import com.brirevan.h5.R;
import com.brirevan.h5.behavior.IntegralBeh;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.paradise.bean.TokenBean;
import com.brirevan.watch.view.remoteadd.util.NumberUtil;

import java.util.HashMap;

/**
 * 积分商城
 */
public class IntegralSquareActivity extends AbstractDsBridgeH5Activity {
    public static final String TAG = "IntegralSquareActivity";
    private String url;
    /**
     * Set in onCreate and subtracted from the destroy time to get the stay reported in onDestroy.
     */
    private long enterTimestamp;
    private long exitTimestamp;
    /**
     * Server data from fetchOfficialUrl. It stays null until a response with share info arrives,
     * and getOfficialBean reads its token as the sign.
     */
    private IntegralOfficialBean officialBean;
    /** 正在显示的积分商城，页面脚本（IntegralOfficialJsScope）经它打开界面 */
    private static IntegralSquareActivity integralActivity;

    /**
     * Returns null when no instance is between onCreate and onDestroy.
     */
    public static Activity getActivity() {
        return integralActivity;
    }

    /**
     * 页面脚本 getSign 取的账户信息
     */
    public static OfficialBean getOfficialBean() {
        // Built fresh on each call from the application context, so it reflects the current watch
        // and account.
        Context context = XtcApplication.getContext();
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        String mobileId = AccountInfoApi.getMobileId(context);
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        OfficialBean officialBean = new OfficialBean();
        // Without a mobile account, the token and grey number stay unset.
        if (mobileAccount != null) {
            officialBean.setH5Token(JSONUtil.fromJSON(mobileAccount.getToken(), TokenBean.class));
            officialBean.setGrayNumber(SharedTool.getInstance(context).getServerGreyCode(mobileAccount.getAuthId()));
        }
        officialBean.setIntegralAccount(IntegralApi.getWatchIntegralFromDB(context, watchId, mobileId));
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setVersionName(VersionUtil.getVersionName("4.4.5"));
        officialBean.setVersionH5(3);
        officialBean.setMobileName(AccountInfoApi.getCurrentRelationShip(context));
        officialBean.setwModel(AccountInfoApi.getCurrentWatchInnerModel(context));
        // The phone number is passed through NumberUtil.encriptMobileNum before it goes to the
        // page.
        officialBean.setMobileNum(NumberUtil.encriptMobileNum(AccountInfoApi.getCurrentMobileNum(context)));
        // Until fetchOfficialUrl has stored a bean, the H5 sign is left unset.
        if (integralActivity != null && integralActivity.officialBean != null) {
            officialBean.setH5Sign(integralActivity.officialBean.getToken());
        }
        LogUtil.i(TAG, "网页端获取参数 officialBean = " + officialBean);
        return officialBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any request starts, so page scripts can find this instance while the
        // page loads.
        integralActivity = this;
        setTitleRes(R.string.integral_official_center);
        enterTimestamp = System.currentTimeMillis();
        requestWatchIntegral(); //拉取服务器手表积分
        fetchOfficialUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "IntegralSquareActivity onResume");
        initData();
    }

    private void initData() {
        LogUtil.d("IntegralSquareActivity", "from:"+getIntent().getStringExtra("from"));
        loadUrl();
    }

    private void loadUrl() {
        // The URL of type 80 is resolved again on every call, so both resume and the official-data
        // callback reopen the current entry page.
        url = H5Api.getH5Url(this, 80, "http://static.h5host.example/watch/activity_v4/index.html", "http://static.h5host.example/watch/grey/activity_v4/index.html");
        LogUtil.d(TAG, "IntegralSquareActivity url : " + url);
        openUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        integralActivity = null;
        // Stay time is a difference in milliseconds: entering at 1,000,000 and leaving at
        // 1,090,000 reports 90000.
        exitTimestamp = System.currentTimeMillis();
        long stay = exitTimestamp - enterTimestamp;
        reportStay(enterTimestamp, stay);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            sendLeftClick();
            goBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            sendRightClick();
            if (webView != null) {
                webView.loadUrl("javascript:rightClick()");
            }
        } else if (id == R.id.tv_watch_bridge_click) {
            retryLoad();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void reportStay(long enterTimestamp, long time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("watchId", AccountInfoApi.getCurrentWatchId(this));
        params.put("mobileId", AccountInfoApi.getMobileId(this));
        params.put("enterTimestamp", String.valueOf(enterTimestamp));
        params.put("stayTimestamp", String.valueOf(time));
        // Sent as custom event 4, with the watch and mobile ids and both times as decimal strings.
        IntegralBeh.customEvent(this, 4, params);
    }

    @Override
    public void onUiRefresh() {
        // Restores the mall title when the web view has no URL or its URL is contained in the
        // entry URL; other pages keep their own titles.
        if (TextUtils.isEmpty(webView.getUrl()) || url.contains(webView.getUrl())) {
            setActivityTitle(getResources().getString(R.string.integral_official_center));
        }
    }

    /**
     * 从服务器获取官方url
     */
    private void fetchOfficialUrl() {
        IntegralApi.getOfficialUrlFromNetAsync(this, new IntegralServiceCompletionHandler() {
            @Override
            public void onHttpError(String errorMsg) {
                LogUtil.i(TAG, "getOfficialUrlFromNetAsync fail");
                // On failure the page is still loaded, only without a server sign.
                loadUrl();
            }

            @Override
            public void onNext(IntegralOfficialBean bean) {
                // A null bean, or one without share info, is dropped without a reload and leaves
                // officialBean as it was.
                if (null == bean || StringUtils.isEmptyOrNull(bean.getShareInfo())) {
                    return;
                }
                officialBean = bean;
                LogUtil.i(TAG, "从服务器获取的IntegralOfficialBean是：" + bean);
                loadUrl();
            }
        });
    }

    //发请求获取最新积分
    public void requestWatchIntegral() {
        LogUtil.i(TAG, "积分改变 请求服务器");
        // Only starts the points request; its result is not handled in this class.
        IntegralApi.getWatchIntegralFromNetAsync(this);
    }

}
