/*
 * Shows the app settings screen and sends each row tap to another screen, a confirm dialog or a
 * background task. onCreate reads two feature flags that decide which rows appear, wires the
 * views, and starts an update check. That check's result lands in the static latestVersion and the
 * update badge. onCreate also arms a hidden long press on the logout button. Cache clearing goes
 * through two dialogs: confirming shows the loading dialog, whose show listener starts the real
 * clearing, and the clearing dismisses it when done. Map switching toggles mapType between 1 and 3
 * and writes it back through GlobalMapManager.
 */
package com.brirevan.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.common.widget.CircleDotView;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.MobileAccountApi;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.about.AboutActivity;
import com.brirevan.settings.about.UserExperienceUtil;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.notification.NotificationActivity;
import com.brirevan.settings.service.update.AppSettingServiceImpl;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the one click listener for every row it wires, and onClick dispatches on the view id.
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "AppSettingActivity";

    TextView notificationTip;

    CircleDotView updateDot;

    TextView clearCacheTip;

    TextView versionTip;

    TextView logoutButton;

    TitleBarView titleBarView;

    /**
     * Created while the activity is being built, so it is bound to the main looper and the long
     * press runnable posted to it runs on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Both flags are read once in onCreate, before initView uses them to hide or show the update
     * row and the map row.
     */
    private boolean appUpdateSupported;

    private boolean mapSwitchSupported;

    private LoadingDialog loadingDialog;

    /**
     * Kept as a field so onDestroy can drop it; it is an inner class that holds a reference to
     * this activity.
     */
    private DialogInterface.OnShowListener onShowListener;

    /**
     * Non-null only while a long press is pending, because removeCallbacks sets it back to null.
     */
    private LongPressRunnable longPressRunnable;

    private RelativeLayout changePhoneItem;

    private Dialog logoutDialog;

    private Dialog clearCacheDialog;

    /**
     * Static, so the last check result outlives this activity and a new instance can show the
     * badge at once, before its own check replies. It is set to null when the server reports no
     * newer version.
     */
    private static AppVersion latestVersion;

    // 1: 百度地图, 3: 谷歌地图
    private int mapType;

    /**
     * Shown only when map switching is supported.
     */
    private RelativeLayout mapItem;

    private TextView mapTip;

    private Dialog mapSwitchDialog;

    private ImageView mapSwitchTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_app_setting);
        appUpdateSupported = AppFunSupportUtil.isSupportAppUpdate();
        mapSwitchSupported = FunSupportUtil.isSupportSwitchMap(this);
        // initView must run first, because the badge refresh and long press setup below use the
        // views it looks up.
        initView();
        // Built here so its show listener is in place before any clear cache tap can show it.
        initLoadingDialog();
        initConnectionFilter();
        if (appUpdateSupported) {
            checkAppUpdate();
        }
        // Shows the result of an earlier check right away; the async check above replaces it when
        // it returns.
        refreshUpdateBadge(latestVersion != null);
        initDebugLongPress();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserExperienceUtil.loadUserExperienceHtml(this, false, null);
    }

    private void initView() {
        updateDot = (CircleDotView) findViewById(R.id.cdv_app_setting_update_info);
        notificationTip = (TextView) findViewById(R.id.tv_notification_tip);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_app_setting_top);
        clearCacheTip = (TextView) findViewById(R.id.tv_clear_cache_tip);
        versionTip = (TextView) findViewById(R.id.tv_check_new_version_tip);
        logoutButton = (TextView) findViewById(R.id.tv_app_setting_item_logout);
        mapItem = (RelativeLayout) findViewById(R.id.rl_app_setting_item_map);
        mapTip = (TextView) findViewById(R.id.tv_map_tip);
        mapSwitchTip = (ImageView) findViewById(R.id.iv_switch_map_tip);

        logoutButton.setOnClickListener(this);

        changePhoneItem = (RelativeLayout) findViewById(R.id.rl_app_setting_item_change_phone);

        findViewById(R.id.rl_app_setting_item_notification).setOnClickListener(this);
        findViewById(R.id.rl_app_setting_item_password).setOnClickListener(this);
        findViewById(R.id.rl_app_setting_item_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_app_setting_item_about).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        mapItem.setOnClickListener(this);
        mapSwitchTip.setOnClickListener(this);
        changePhoneItem.setOnClickListener(this);

        if (appUpdateSupported) {
            findViewById(R.id.rl_setting_check_new_version).setOnClickListener(this);
        } else {
            findViewById(R.id.rl_setting_check_new_version).setVisibility(View.GONE);
        }

        if (mapSwitchSupported) {
            // Sets mapType and the tip text before the row is shown. When switching is
            // unsupported, mapType stays 0 and the row is hidden.
            loadMapTypeTip();
            mapItem.setVisibility(View.VISIBLE);
        } else {
            mapItem.setVisibility(View.GONE);
        }

        // The badge starts hidden, and refreshUpdateBadge in onCreate decides its final state.
        updateDot.setVisibility(View.GONE);
        // Whether the change phone row appears is decided asynchronously. The callback is moved to
        // the main thread because it changes view visibility.
        ChangePhoneApi.isAllowToChangePhone(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean allow) {
                        if (allow) {
                            changePhoneItem.setVisibility(View.VISIBLE);
                        } else {
                            changePhoneItem.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loads the stored type into mapType. For any value other than 1 or 3 the tip keeps its layout
     * text, the switch dialog hint is blank, and switchMapType writes the value back unchanged.
     */
    private void loadMapTypeTip() {
        GlobalMapManager globalMapManager = new GlobalMapManager(getApplicationContext());
        mapType = globalMapManager.getMapType();
        if (mapType == 1) {
            mapTip.setText(R.string.switch_baidu_map);
        } else if (mapType == 3){
            mapTip.setText(R.string.switch_google_map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the notification screen or the system settings
        // shows the current state.
        refreshNotificationStatus();
    }


    /**
     * 是否开启通知
     */
    private void refreshNotificationStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationTip.setVisibility(View.VISIBLE);
            // Reads the permission state on each call instead of caching it.
            if(PermissionUtil.isNotificationEnabled(this.getApplicationContext())){//通知打开
                notificationTip.setText(R.string.already_open);
            }else{//通知关闭
                notificationTip.setText(R.string.already_close);
            }
        } else {///低于19版本隐藏视图
            notificationTip.setVisibility(View.GONE);
        }
    }

    private void initConnectionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirevan.im.core.reconnect");
        filter.addAction("com.brirevan.im.core.connected");
        filter.addAction("com.brirevan.im.core.connect_fail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending long press so the debug screen cannot open after the user leaves
        // this screen.
        removeCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Detaches the show listener so the loading dialog no longer reaches this activity through
        // it.
        loadingDialog.setOnShowListener(null);
        // With the field null, a later initLoadingDialog builds a fresh listener.
        onShowListener = null;
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
        DialogUtil.dismissDialog(logoutDialog);
        DialogUtil.dismissDialog(clearCacheDialog);
    }

    private void initLoadingDialog() {
        // Created once and reused for every clear. Its show listener, not the confirm button,
        // starts the work.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.app_settring_clear_data)), false);
        // The null check keeps one listener instance across repeated calls.
        if (null == onShowListener) {
            onShowListener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    clearAppCache();
                }
            };
        }
        loadingDialog.setOnShowListener(onShowListener);
    }

    private void clearAppCache() {
        // Clears the HTTP layer's cache synchronously first; the service then clears the rest
        // asynchronously. Results are observed on the main thread because the handlers dismiss a
        // dialog and show a toast.
        HttpManager.getInstance(this).clearCache();
        new AppSettingServiceImpl(this)
                .clearCacheAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        DialogUtil.dismissDialog(loadingDialog);
                        if (result) {
                            LogUtil.i(TAG, "clear cache successful");
                        } else {
                            LogUtil.e(TAG, "clear cache failed");
                        }
                        // The finished toast appears whether the result is true or false; only the
                        // log line differs.
                        ToastUtil.toastNormal(R.string.about_clear_cache_finished, ToastUtil.LENGTH_SHORT);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.w(TAG, "clearAppCache observable fail:" + e);
                        // On error the loading dialog is dismissed, but no toast is shown.
                        DialogUtil.dismissDialog(loadingDialog);
                    }
                });

    }


    /**
     * 检测应用信息是否有更新，以用于表示当前的版本是否是最新版本
     */
    private void checkAppUpdate() {
        // Asks the service about a newer version for this mobile id. A null item means the
        // installed build is the latest.
        new AppSettingServiceImpl(this)
                .updateAppVersionAsync(AccountInfoApi.getMobileId(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AppVersion>() {
                    @Override
                    public void onNext(AppVersion appVersion) {
                        LogUtil.i("update appVersion = " + appVersion);
                        if (appVersion != null) {           //不等于空，有新版本
                            LogUtil.i("has new appVersion");
                            latestVersion = appVersion;
                            refreshUpdateBadge(true);
                        } else {
                            LogUtil.i("no appVersion");     //等于空，无新版本
                            latestVersion = null;
                            refreshUpdateBadge(false);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // HTTP errors are only logged, so latestVersion and the badge keep
                        // whatever they showed before.
                        LogUtil.e("e: " + e + ", codeWapper: " + codeWapper);
                    }
                });
    }

    /**
     * 设置版本更新
     * @param hasNewVersion 是否有新版本
     */
    private void refreshUpdateBadge(boolean hasNewVersion) {
        // With a newer version, the tip shows a fixed label and a colored dot appears. Otherwise
        // the dot hides and the tip shows the installed version name.
        if (hasNewVersion) {
            versionTip.setText(R.string.app_setting_version);
            updateDot.setVisibility(View.VISIBLE);
            updateDot.setColor(Color.parseColor("#ff4444"));
        } else {
            updateDot.setVisibility(View.GONE);
            versionTip.setText(VersionUtil.getFormatVersionName(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Most branches also record a click event. The map row, the map help icon and the back
        // arrow record none.
        int id = view.getId();
        if (id == R.id.rl_app_setting_item_notification) {
            startToActivity(NotificationActivity.class);
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.MSG_NOTIFICATION_BTN);
        } else if (id == R.id.rl_app_setting_item_password) {
            // Router.getService throws ComponentNotFoundException when the account component is
            // unavailable. The tap is then only logged, but the click event below is still
            // recorded.
            try {
                Router.getService(IAccountActivityStart.class).startModifyPassword(this);
            } catch (ComponentNotFoundException e) {
                LogUtil.w("startModifyPassword fail");
            }
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.UPDATE_PASSWORD_BTN);
        } else if (id == R.id.rl_app_setting_item_change_phone) {
            ChangePhoneApi.startChangePhoneActivity(this, 1);
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.CHANGE_PHONE_BTN);
        } else if (id == R.id.rl_app_setting_item_clear_cache) {
            showClearCacheDialog();
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.CLEAR_CACHE_BTN);
        } else if (id == R.id.rl_setting_check_new_version) {
            // Opens the update screen even when latestVersion is null, and in that case no version
            // data is passed.
            openUpdateInfo(this, latestVersion);
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.UPDATE_APP_VERSION_BTN);
        } else if (id == R.id.rl_app_setting_item_about) {
            startToActivity(AboutActivity.class);
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.ABOUT_BTN);
        } else if (id == R.id.tv_app_setting_item_logout) {
            showLogoutDialog();
            BehaviorUtil.clickEvent(getApplicationContext(),SettingsModuleBtns.LOGOUT_BTN);
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_app_setting_item_map) {
            showMapSwitchDialog();
        } else if (id == R.id.iv_switch_map_tip) {
            // H5Api chooses between two fixed help page addresses, and the chosen page opens in
            // the common web screen.
            H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 95,
                    "https://static.watch.example/watch/feedback_v4/mapSwitch.html",
                    "https://static.watch.example/watch/grey/feedback_v4/mapSwitch.html"));
        } else {
            LogUtil.w("no this id.");
        }
    }

    private void showMapSwitchDialog() {
        String message = getString(R.string.app_setting_switch_map);
        // Starts empty, so for a mapType other than 1 or 3 the dialog hint is blank.
        String mapName = "";
        if (mapType == 1) {
            mapName = getString(R.string.switch_map_to_google);
        } else if (mapType == 3){
            mapName = getString(R.string.switch_map_to_bd);
        }
        String hint = mapName;

        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.confirm);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(message,
                hint,
                cancel,
                ensure);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Only the confirm button switches the map; cancel just dismisses.
                switchMapType();
            }
        });

        // A new dialog is built on every tap, and the field keeps only the latest one.
        mapSwitchDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(mapSwitchDialog);
    }

    /**
     * Toggles 1 to 3 and 3 to 1 and updates the tip to match; any other value is stored unchanged.
     * Example: with mapType 1, it becomes 3, the tip shows the Google map text, and
     * setSwitchMapType(3) stores it.
     */
    private void switchMapType() {
        GlobalMapManager globalMapManager = new GlobalMapManager(this);
        if (mapType == 1) {
            mapType = 3;
            mapTip.setText(R.string.switch_google_map);
        } else if (mapType == 3){
            mapType = 1;
            mapTip.setText(R.string.switch_baidu_map);
        }

        globalMapManager.setSwitchMapType(mapType);
    }

    /**
     * 跳转到版本更新界面
     * @param context       上下文
     * @param appVersion    存储了最新版本的应用信息
     */
    private void openUpdateInfo(Context context, AppVersion appVersion) {
        Intent intent = new Intent();
        if (null != appVersion) {
            // Saves the same JSON under newVersionContent in the shared store and also passes it
            // as the version_info extra. With a null version, neither is written and the screen
            // opens without the extra.
            ShareToolManger.getDefaultInstance(context).saveString("newVersionContent", JSONUtil.toJSON(appVersion));
            intent.putExtra("version_info", JSONUtil.toJSON(appVersion));
        }
		intent.setClass(context, UpdateInfoActivity.class);
		context.startActivity(intent);
    }

    /**
     * 清空缓存
     */
    private void clearCache() {
        // Dismissing first makes the next show a fresh one, so the show listener fires and
        // clearAppCache runs again even if the dialog was still up.
        DialogUtil.dismissDialog(loadingDialog);
        DialogUtil.showDialog(loadingDialog);
    }

    private void showClearCacheDialog() {
        String message = getString(R.string.appset_clear_dialog_title);
        String hint = getString(R.string.appset_clear_dialog_message);
        String cancel = getString(R.string.app_setting_cancel);
        String ensure = getString(R.string.app_setting_ensure);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(message,
                                                                             hint,
                                                                             cancel,
                                                                             ensure);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.CANCEL_CLEAR_CACHE_BTN);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Closes the confirm dialog before the loading dialog takes over.
                DialogUtil.dismissDialog(dialog);
                clearCache();
                BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.OK_CLEAR_CACHE_BTN);
            }
        });

        clearCacheDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(clearCacheDialog);
    }

    private void showLogoutDialog() {
        String message = ResUtil.getString(this, R.string.appset_logout_title);
        String hint = getResources().getString(R.string.appset_logout_hint);
        String cancel = ResUtil.getString(this, R.string.app_setting_cancel);
        String ensure = ResUtil.getString(this, R.string.app_setting_ensure);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(message,
                                                                             hint,
                                                                             cancel,
                                                                             ensure);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                BehaviorUtil.countEvent(AppSettingActivity.this, SettingsModuleBtns.CANCEL_LOGOUT, null);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Counts the confirm event before dismissing and starting the logout route.
                BehaviorUtil.countEvent(AppSettingActivity.this, SettingsModuleBtns.CONFIRM_LOGOUT, null);
                DialogUtil.dismissDialog(dialog);
                try {
                    // If the account component is missing, logout only logs a warning and the user
                    // stays on this screen.
                    Router.getService(MobileAccountApi.class).loginOutToLogin(AppSettingActivity.this);
                } catch (ComponentNotFoundException e) {
                    LogUtil.w(TAG, "loginOut fail", e);
                }
            }
        });

        logoutDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(logoutDialog);
    }


    /***********************common method**********************************/

    private void startToActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    /**
     * Does nothing when no long press is pending. Otherwise it cancels the runnable and clears the
     * field.
     */
    private void removeCallbacks() {
        if (null != longPressRunnable) {
            handler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * 长按退出登录按钮5秒进入调试界面
     */
    private void initDebugLongPress() {
        // Returns false so the touch is not consumed. The normal click still reaches onClick and
        // shows the logout dialog.
        logoutButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Each press posts a fresh runnable that fires after 5000 ms unless it is
                    // cancelled first.
                    case MotionEvent.ACTION_DOWN:
                        longPressRunnable = new LongPressRunnable();
                        handler.postDelayed(longPressRunnable, 5000);
                        break;
                    // Moving the finger keeps the pending runnable, so a drag still counts toward
                    // the five seconds.
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        removeCallbacks();
                        break;
                    // Cancel and every other action end the pending long press.
                    default:
                        removeCallbacks();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the main thread once the press has lasted five seconds.
     */
    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // Clears the field first so the later release does not try to remove a runnable that
            // has already run.
            removeCallbacks();
            try {
                // A missing debug component is only logged.
                Router.getService(IDebugService.class).startDebugActivity(AppSettingActivity.this, 1);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "startDebugActivity fail", e);
            }
        }
    }

}
