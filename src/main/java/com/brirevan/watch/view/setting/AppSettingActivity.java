/*
 * Runs the app settings screen. Its rows open the notification, password, about and update-info
 * screens, clear the cache behind a confirm and loading dialog, or log out behind a confirm
 * dialog. Update results arrive through EventBus and are kept in the static sVersion, which drives
 * the red dot, the version label and the data handed to the update-info screen. Holding a touch on
 * the logout text for five seconds opens a debug screen through a delayed Handler callback, which
 * is cancelled on release or in onPause.
 */
package com.brirevan.watch.view.setting;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.watch.bean.setting.update.Version;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.setting.impl.AppSettingServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.PermissionUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.watch.view.setting.about.AboutActivity;
import com.brirevan.watch.view.setting.notifition.NotificationActivity;
import com.brirevan.watch.view.setting.syncpushtest.DebugMainActivity;
import com.brirevan.watch.view.setting.update.CircleDotView;
import com.brirevan.watch.view.setting.update.UpdateInfoActivity;
import com.brirevan.watch.view.setting.update.UpdateVersion;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppSettingActivity extends BaseActivity {
    private static final String TAG = "AppSettingActivity";

    /**
     * Static so the last update result outlives this activity, letting a newly created screen show
     * the dot at once. It is set by event type 7, and null means no newer version.
     */
    private static Version sVersion = null;
    @Bind(R.id.tv_clear_cache_tip)
    TextView cacheTipTv;
    @Bind(R.id.tv_check_new_version_tip)
    TextView checkVersionTv;
    @Bind(R.id.tv_app_setting_item_logout)
    TextView loginOut;
    @Bind(R.id.cdv_app_setting_update_info)
    CircleDotView circleDotView;
    @Bind(R.id.tv_notification_tip)
    TextView notifyTv;//消息通知权限
    @Bind(R.id.tbv_app_setting_top)
    TitleBarView titleBarView;
    private Dialog clearCacheDialog;
    private LoadingDialog clearingDialog;
    private Dialog logoutDialog;
    /**
     * The pending long-press callback; it is non-null only between a touch down on the logout text
     * and that touch's release, cancel or firing.
     */
    private LongPressRunnable longPressRunnable;
    /**
     * Created while the activity is instantiated on the main thread, so the delayed callback runs
     * on the UI thread and can start an activity.
     */
    private Handler delayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // Binding must come before the view calls below, because circleDotView and the other
        // fields stay null until then.
        ButterKnife.bind(this);
        // Registration lets onEventBusData receive update results, and onDestroy removes it so the
        // bus no longer references this activity.
        EventBus.getDefault().register(this);
        circleDotView.setVisibility(View.GONE);
        initDialog();
        initIMDebugReceiver();
        //从网络获取最新版本号，有新版本时会显示小圆点
        UpdateVersion.getLastVersionFromNetToSetting(this);
        // Until a fresh event arrives, the label and dot reflect whatever sVersion an earlier
        // event left.
        setCheckVersionView(sVersion != null);
        setDebugListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the label follows any change the user made in the system
        // notification settings while away.
        initNotifyText();
    }

    private void initNotifyText() {
        // The open/closed state is shown only from KitKat on; on older systems the label is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notifyTv.setVisibility(View.VISIBLE);
            if (PermissionUtil.isNotificationEnabled(getApplicationContext())) {
                notifyTv.setText(R.string.already_open);
            } else {
                notifyTv.setText(R.string.already_close);
            }
        } else {
            notifyTv.setVisibility(View.GONE);
        }

    }

    private void initIMDebugReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brirevan.sync.reconnect");
        intentFilter.addAction("com.brirevan.sync.connected");
        intentFilter.addAction("com.brirevan.sync.connect_fail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the debug screen from opening after the user has left this screen
        // mid-press.
        removeCallbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(clearingDialog);
        DialogUtil.dismissDialog(logoutDialog);
        DialogUtil.dismissDialog(clearCacheDialog);
    }

    private void initDialog() {
        // Built once and reused. Its show listener is what actually starts the cache clearing, so
        // clearing begins only once the loading dialog is on screen.
        clearingDialog = DialogUtil.makeLoadingDialog(this
        , new LoadingDialogBean(getString(R.string.app_settring_clear_data)), false);
        clearingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dealClearCache();
            }
        });
    }

    /**
     * 清除缓存
     */
    private void dealClearCache() {
        // Runs the asynchronous clear. When the result arrives, the loading dialog is closed and
        // the finished toast is shown whether the result is true or false; the result only changes
        // which line is logged.
        AppSettingServiceImpl.getInstance(this).clearCacheAsync()
                .b(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean integer) {
                        DialogUtil.dismissDialog(clearingDialog);
                        if (integer) {
                            LogUtil.i(TAG, "clear cache successful");
                        } else {
                            LogUtil.e(TAG, "clear cache failed");
                        }
                        ToastUtil.toastSuccess(R.string.about_clear_cache_finished, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData){
        // Type 7 carries either a Version JSON string, meaning a newer version exists, or null,
        // meaning none. Type 17 closes this screen, and other types are only logged.
        switch (eventBusData.getType()){
            case 7:
                Object new_version = eventBusData.getData();
                if(new_version != null){
                    //有新版本
                    LogUtil.i("has new version");
                    // The payload is cast to String, so any non-null type 7 data must be a JSON
                    // text of Version.
                    sVersion = JSONUtil.fromJSON((String) new_version, Version.class);
                    setCheckVersionView(true);
                }else{
                    //没有新版本
                    LogUtil.i("no version");
                    sVersion = null;
                    setCheckVersionView(false);
                }
                break;
            case 17:
                LogUtil.i("force update version");
                finish();
                break;
            default:
                LogUtil.w("no care this type.");
                break;
        }
    }

    //有新版本时显示小圆点，否则显示当前版本号
    private void setCheckVersionView(boolean isNewVersion){
       // A new version shows the check-version text with a red dot; otherwise the dot is hidden
       // and the label shows the installed version name.
       if(isNewVersion){
           checkVersionTv.setText(R.string.app_setting_version);
           circleDotView.setVisibility(View.VISIBLE);
           circleDotView.setColor(Color.parseColor("#ff4444"));
       }else{
           circleDotView.setVisibility(View.GONE);
           checkVersionTv.setText(VersionUtil.getFormatVersionName(this));
       }
    }

    @OnClick({
            R.id.rl_app_setting_item_notification,//消息通知
            R.id.rl_app_setting_item_password,//修改密码
            R.id.rl_app_setting_item_clear_cache,//清除缓存
            R.id.rl_setting_check_new_version,//检查新版本
            R.id.rl_app_setting_item_about,//关于
            R.id.tv_app_setting_item_logout,//退出登录
            R.id.iv_titleBarView_left,//返回按钮
    })
    public void onClick(View view) {
        // Each branch opens its screen or dialog and then records a click event under its own key;
        // the back arrow only finishes the activity.
        switch (view.getId()) {
            case R.id.rl_app_setting_item_notification://消息通知
                startToActivity(NotificationActivity.class);
                BehaviorUtil.clickEvent(getApplicationContext(),"msg_notification_btn");
                break;
            case R.id.rl_app_setting_item_password://密码修改
                startToActivity(ModifyPassActivity.class);
                BehaviorUtil.clickEvent(getApplicationContext(),"update_password_btn");
                break;
            case R.id.rl_app_setting_item_clear_cache://清除缓存
                showClearCacheDialog();
                BehaviorUtil.clickEvent(getApplicationContext(),"clear_cache_btn");
                break;
            case R.id.rl_setting_check_new_version://检查更新
                startUpdateInfoActivity(this,sVersion);
                BehaviorUtil.clickEvent(getApplicationContext(),"update_app_version_btn");
                break;
            case R.id.rl_app_setting_item_about://关于
                startToActivity(AboutActivity.class);
                BehaviorUtil.clickEvent(getApplicationContext(),"about_btn");
                break;
            case R.id.tv_app_setting_item_logout://退出登录
                showLogoutDialog();
                BehaviorUtil.clickEvent(getApplicationContext(),"logout_btn");
                break;
            case R.id.iv_titleBarView_left://返回
                finish();
                break;
            default:
                LogUtil.w("no this id.");
                break;
        }
    }

    /**
     * 进入版本更新信息界面
     */
    private void startUpdateInfoActivity(Context context,Version version) {
        Intent intent = new Intent();
        // A known version's JSON is both saved under newVersionContent and passed as the
        // version_info extra; with null, the update-info screen opens with no extra.
        if(version!=null){
            SharedTool.getInstance(context).saveString("newVersionContent",JSONUtil.toJSON(version));
            intent.putExtra("version_info", JSONUtil.toJSON(version));
        }
        intent.setClass(context,UpdateInfoActivity.class);
        context.startActivity(intent);
    }

    private void clearCache() {
        // A Dialog that is already showing does not fire its show listener again, so it is
        // dismissed first to make the following show trigger dealClearCache.
        DialogUtil.dismissDialog(clearingDialog);
        DialogUtil.showDialog(clearingDialog);
    }

    /**
     * 清除缓存确认弹窗
     */
    private void showClearCacheDialog() {
        String title = getString(R.string.appset_clear_dialog_title);
        String message = getString(R.string.appset_clear_dialog_message);
        String cancel = getString(R.string.app_setting_cancel);
        String ensure = getString(R.string.app_setting_ensure);
        clearCacheDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, message, 3, cancel, ensure, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        BehaviorUtil.clickEvent(getApplicationContext(),"cancel_clear_cache_btn");
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        // The confirm dialog is closed before the loading dialog appears, so only
                        // one dialog is on screen.
                        clearCache();
                        BehaviorUtil.clickEvent(getApplicationContext(),"ok_clear_cache_btn");
                    }
                }), false);
        DialogUtil.showDialog(clearCacheDialog);
    }

    /**
     * 退出登录弹窗提示
     */
    private void showLogoutDialog() {
        String title = ResUtil.getString(R.string.appset_logout_title);
        String message = ResUtil.getString(R.string.appset_logout_hint);
        String cancel = ResUtil.getString(R.string.cancel);
        String ensure = ResUtil.getString(R.string.confirm);
        logoutDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, message, 3, cancel, ensure, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        BehaviorUtil.countEvent(AppSettingActivity.this, "cancel_logout", null);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        /**
                         * 退出登录，再跳转到登录界面
                         */
                        BehaviorUtil.countEvent(AppSettingActivity.this, "confirm_logout", null);
                        // The session is logged out first, then the login screen is started with
                        // NEW_TASK, and only after that are all activities except LoginActivity
                        // finished, so the login screen has already been requested when the rest
                        // close.
                        DialogUtil.dismissDialog(dialog);
                        MobileServiceImpl.getInstance(getApplicationContext()).loginOut();
                        startLoginActivity();
                        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
                    }
                }), false);
        DialogUtil.showDialog(logoutDialog);
    }

    /**
     * 登出成功后跳转到登录界面
     */
    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startToActivity(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    /**
     * 取消长按回调
     */
    private void removeCallbacks() {
        if (longPressRunnable != null) {
            // Clearing the field marks that no long press is pending, so calling this again from
            // release, pause or the runnable itself does nothing.
            delayHandler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * 长按退出登录5s进入调试界面
     */
    private void setDebugListener() {
        loginOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts a five-second timer; movement keeps it running, while release or
                // any other action, such as cancel, stops it. Returning false leaves the touch to
                // the view, so a normal tap still reaches onClick and opens the logout dialog.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longPressRunnable = new LongPressRunnable();
                        delayHandler.postDelayed(longPressRunnable, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        removeCallbacks();
                        break;
                    default:
                        removeCallbacks();
                        break;
                }
                return false;
            }
        });
    }

    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // The reference is cleared first, so the later release finds nothing left to cancel.
            removeCallbacks();
            Intent intent = new Intent(AppSettingActivity.this, DebugMainActivity.class);
            startActivity(intent);
        }
    }
}
