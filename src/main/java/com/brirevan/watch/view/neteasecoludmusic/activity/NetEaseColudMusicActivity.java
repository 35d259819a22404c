/*
 * Hosts the NetEase cloud music H5 page in a web view and connects it to native download and
 * install work. onCreate registers a package-added receiver and resolves the page address through
 * an observable. Once the address arrives, the page is loaded and the JS handlers are registered.
 * onCreate also reads a module switch that decides whether a title-bar entrance to
 * FlowControlActivity is shown. Download requests and progress arrive as EventBus events: URL
 * events start DownLoadService, and download events are passed to the page's loadingStatus
 * handler, turned into toasts, or, without Wi-Fi, turned into a dialog that can restart the
 * download anyway.
 */
package com.brirevan.watch.view.neteasecoludmusic.activity;

import com.brirevan.component.api.h5.H5Api;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.js.JsBridge;
import com.brirevan.watch.view.neteasecoludmusic.bean.NetEaseCloudMusicDownloadStatus;
import com.brirevan.watch.view.neteasecoludmusic.event.bean.DownloadEvent;
import com.brirevan.watch.view.neteasecoludmusic.event.bean.OpenURLEvent;
import com.brirevan.watch.view.neteasecoludmusic.javascript.InstallApkHandle;
import com.brirevan.watch.view.neteasecoludmusic.javascript.NetEaseColudMusicHandle;
import com.brirevan.watch.view.neteasecoludmusic.javascript.OpenScanCodeHandle;
import com.brirevan.watch.view.neteasecoludmusic.javascript.OpenURLHandle;
import com.brirevan.watch.view.neteasecoludmusic.service.DownLoadService;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NetEaseColudMusicActivity extends H5BaseActivity {
    private static final String TAG = "NetEaseColudMusicActivity";

    /**
     * Registered in initData and unregistered in onDestroy; keep the two together so the
     * registration does not outlive the activity.
     */
    private ApkInstalledReceiver receiver;

    /** 流量监控开启状态 */
    private boolean mIsOpenFlowControlEntrance;

    /** 是否显示流量监控功能提示 */
    public static final String KEY_FLOW_SWITCH_SHOW = "key_flow_switch_show";

    /** 流量监控开启状态 key */
    public static final String KEY_FLOW_SWITCH_ENTRANCE_SHOW = "key_flow_switch_entrance_show";

    /**
     * The first-run tip popup, created in initFlowTip and dismissed when the entrance is hidden or
     * tapped.
     */
    private PopupWindow mPopupMenu;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the window has focus, titleBarView has been laid out, so the getHeight used for the
        // popup offset is its real height.
        if (hasFocus) {
            boolean isFlowSwitchShow = SharedTool.getInstance(getApplicationContext()).getBoolean(KEY_FLOW_SWITCH_SHOW, true);
            //如果开启了流量监控并且显示流量监控首次提示
            if (mIsOpenFlowControlEntrance && isFlowSwitchShow) {
                // The flag is cleared before the popup is built, so the tip is not tried again on
                // later focus changes.
                SharedTool.getInstance(this.getApplicationContext()).saveBoolean(KEY_FLOW_SWITCH_SHOW, false);
                initFlowTip();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.right_fun_net_ease_cloud_music);
        H5Api.getIncrH5Url(getApplicationContext());
        initData();
        setUrlAsync();
        initFlowSwitchView();
    }

    /**
     * 初始化流量监控
     */
    private void initFlowSwitchView() {
        // The entrance stays hidden until the module switch says otherwise.
        titleBarView.setRightIvVisibleOrInvisible(false);
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(this);
        // Reads the switch for module 58 and the current watch from the local database.
        // bindLifeEvent ties the subscription to TAG and "on_destroy" so that onDestroy can cancel
        // it, and results are handled on the main thread because they change the title bar and the
        // popup.
        ModuleSwitchServiceImpl.getInstance(getApplicationContext()).getModuleSwitchByModuleFromDBSync(Integer.valueOf(58),
                watch,getApplicationContext()).compose(RxLifeManager.getInstance().<ModuleSwitch>bindLifeEvent(TAG, "on_destroy")).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ModuleSwitch>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(ModuleSwitch moduleSwitch) {

                LogUtil.d("switch:" + moduleSwitch);
                // A missing record and a display value of 1 both mean hidden: the flag is cleared,
                // the icon is hidden and any open tip is dismissed. Any other display value, for
                // example 0, shows the entrance.
                if (moduleSwitch == null || moduleSwitch.getDisplay() == 1) {
                    mIsOpenFlowControlEntrance = false;
                    if (titleBarView != null) {
                        titleBarView.setRightIvVisibleOrInvisible(false);
                    }
                    if (mPopupMenu != null) {
                        mPopupMenu.dismiss();
                    }
                } else {
                    mIsOpenFlowControlEntrance = true;
                    showFlowControlEntrance();
                }
                SharedTool.getInstance(getApplicationContext()).saveBoolean(KEY_FLOW_SWITCH_ENTRANCE_SHOW, mIsOpenFlowControlEntrance);
            }
        });
    }

    /**
     * 显示流量控制入口
     */
    private void showFlowControlEntrance() {
        titleBarView.setRightIvVisibleOrInvisible(true);
        titleBarView.setRightIvDrawable(R.drawable.ic_nav_set_black);
        // A tap opens FlowControlActivity and closes the tip popup if one exists.
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetEaseColudMusicActivity.this, FlowControlActivity.class);
                startActivity(intent);
                if (mPopupMenu != null) {
                    mPopupMenu.dismiss();
                }
            }
        });
    }

    /**
     * 初始化流量监控提示tip
     */
    private void initFlowTip() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_allow_use_flow_tip, null);
        mPopupMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setBackgroundDrawable(getDrawable());
        mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupMenu != null) {
                    mPopupMenu.dismiss();
                }
            }
        });
        // Measures the content with unspecified constraints, so the view works out its
        // wrap-content size.
        view.measure(0, 0);
        if (mPopupMenu != null) {
            // x is 8dp, and y is the title-bar height minus 8dp, with TOP gravity. For example, at
            // density 3 with a 144px bar, 8dp is 24px, so y = 120px.
            mPopupMenu.showAtLocation(titleBarView, Gravity.TOP, DensityUtil.dip2px(this, 8), titleBarView.getHeight() - DensityUtil.dip2px(this,8));
        }

    }

    /**
     * 获取小圆点背景
     */
    private Drawable getDrawable() {
        // An oval filled with transparent colour, so the popup background itself draws nothing
        // visible.
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return mDrawable;
    }

    private void initData() {
        receiver = new ApkInstalledReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // The filter matches only ACTION_PACKAGE_ADDED broadcasts.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Cancels the module-switch subscription bound under the same TAG and "on_destroy" pair,
        // so its onNext cannot reach the title bar after destruction.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    private void setUrlAsync(){
        // The address is delivered on the main thread. Errors are only logged, so the page and its
        // handlers are then never set up.
        getH5Url().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("设置url错误："+e);
            }

            @Override
            public void onNext(String s) {
                // Skips loading when the activity was destroyed before the address arrived.
                if(!isDestroy){
                    setUrl(s);
                    registerJsFunction(JsBridge.class);
                    //将网易云音乐handler注册进入webView
                    webView.registerHandler("netease", NetEaseColudMusicHandle.getHandle(NetEaseColudMusicActivity.this));
                    webView.registerHandler("openURL", OpenURLHandle.getHandle());
                    webView.registerHandler("open_scan_code", OpenScanCodeHandle.getHandle(NetEaseColudMusicActivity.this));
                    webView.registerHandler("install_apk", InstallApkHandle.getHandle(NetEaseColudMusicActivity.this));
                }
            }
        });
    }

    private Observable<String> getH5Url() {
        // getUrlByType(23) runs at once on the calling thread, because Observable.just takes a
        // value already computed; only the fallback below waits until subscription.
        return Observable.just(new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(23)).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // An empty address falls back by grey code: an empty code or "0" picks the normal
                // page, and anything else, for example "2", picks the grey page.
                if (TextUtils.isEmpty(s)){
                    String code = H5GrayUrls.getServerGreyCode();
                    if(TextUtils.isEmpty(code)||code.equals("0")){
                        s = "https://static.watch.example/watch/netease/index.html";
                    }else{
                        s = "https://static.watch.example/watch/grey/netease/index.html";
                    }
                }
                return s;
            }
        });
    }

    /**
     * Handles package-added broadcasts; it logs the data string of the added package and does
     * nothing further.
     */
    public class ApkInstalledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                LogUtil.v("ApkInstalledReceiver","安装了:" + packageName + "包名的程序");
                if(packageName.equals("com.netease.cloudmusic")){

                }
            }

        }
    }

    /**
     * Hands the URL to DownLoadService under the "url" extra, without the "download_anyway" flag
     * that downloadAPKNoWifi adds.
     */
    private void openUrl(@NonNull String url){
        Intent intent = new Intent(NetEaseColudMusicActivity.this, DownLoadService.class);
        intent.putExtra("url",url);
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenURLEvent(OpenURLEvent event) {
        LogUtil.v("netease url ="+event);
        // Events without a URL are ignored.
        if(event.getUrl()!=null){
            openUrl(event.getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        int status = event.getMsgCode();
        LogUtil.v(TAG, "DownloadEvent:" + event.toString());
        NetEaseCloudMusicDownloadStatus netEaseCloudMusicDownloadStatus = new NetEaseCloudMusicDownloadStatus();
        netEaseCloudMusicDownloadStatus.setStatus(status);
        // Status 1 and 2 are passed to the page as JSON. Status 3 is a failure with an Integer
        // reason in msg. Status 7 asks whether to download without Wi-Fi. Every other status is
        // ignored.
        switch (status) {
            case 1:
            case 2:
                if (this.webView != null) {
                    LogUtil.v(TAG, "data sent to js:" + JSONUtil.toJSON(netEaseCloudMusicDownloadStatus));
                    this.webView.callHandler("loadingStatus", JSONUtil.toJSON(netEaseCloudMusicDownloadStatus), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            LogUtil.v(TAG, "CallBackFunction data:" + data);
                        }
                    });
                }
                break;
            case 3://拉取下载地址失败
                // Reasons 1, 2 and 3 each pass status 3 to the page and then show a network,
                // low-space or creation-error toast. A null or non-Integer msg only shows the
                // generic network toast and does not inform the page, and any other integer reason
                // does nothing.
                if(event.getMsg()!=null && event.getMsg() instanceof Integer){
                    int code = (int) event.getMsg();
                    switch (code) {
                        case 1:
                            if (this.webView != null) {
                                this.webView.callHandler("loadingStatus", JSONUtil.toJSON(netEaseCloudMusicDownloadStatus), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                            ToastUtil.toastFail(R.string.net_warn,0);
                            break;
                        case 2:
                            if (this.webView != null) {
                                this.webView.callHandler("loadingStatus", JSONUtil.toJSON(netEaseCloudMusicDownloadStatus), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                            ToastUtil.toastNormal(R.string.netease_app_download_space_not_enough,0);
                            break;
                        case 3:
                            if (this.webView != null) {
                                this.webView.callHandler("loadingStatus", JSONUtil.toJSON(netEaseCloudMusicDownloadStatus), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                            ToastUtil.toastFail(R.string.netease_app_download_create_net_error,0);
                            break;
                    }
                }else{
                    ToastUtil.toastFail(R.string.net_warn,0);
                }
                break;
            case 7://没有wifi时弹框
                // For this status, msg carries the download URL as a String, which the confirm
                // button casts.
                showNoWifiTip(event);
                break;
            default:
                break;
        }
    }

    private void showNoWifiTip(final DownloadEvent event) {
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(
                ResUtil.getString(R.string.netease_app_download_title),
                ResUtil.getString(R.string.netease_app_download_no_wifi), Gravity.CENTER,
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Cancel sends cancelDownload to the page with an empty payload and then closes
                // the dialog.
                if (NetEaseColudMusicActivity.this.webView != null) {
                    NetEaseColudMusicActivity.this.webView.callHandler("cancelDownload", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            LogUtil.v("cancelDownload callback:"+data);
                        }
                    });
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Confirm expects msg to be a String URL; any other non-null type would fail the
                // cast.
                if (event.getMsg() != null) {
                    downloadAPKNoWifi((String) event.getMsg());
                }
            }
        }), false));
    }

    private void downloadAPKNoWifi(String url) {
        Intent intent = new Intent(NetEaseColudMusicActivity.this, DownLoadService.class);
        // The same request as openUrl, plus download_anyway set to true.
        intent.putExtra("download_anyway",true);
        intent.putExtra("url",url);
        startService(intent);
    }
}
