/*
 * Checks a watch bind number and routes the user to the next binding screen. onCreate calls
 * initData, which reads the intent extras, loads this phone's stored watches, starts the
 * listener-based server check in checkBindNumber and builds headbeans; a dialog that outside
 * touches cannot dismiss is then shown. The check's callback either closes with a toast, sends the
 * user to apply to the watch's existing admin, or calls goToNextStep, optionally after offering
 * data migration through DataMigrationPopWin. Each startActivity call made in this class is
 * followed by finish().
 */
package com.brirevan.watch.view.account.bind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.account.activity.bind.ApplySendActivity;
import com.brirevan.account.activity.bind.utils.BindNumberHelper;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindCheckListener;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.datamigration.DataMigrationActivity;
import com.brirevan.watch.view.datamigration.bean.Headbean;
import com.brirevan.watch.view.datamigration.widget.DataMigrationPopWin;
import com.brirevan.watch.view.doublesystem.activity.DoubleSystemActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定号码验证.
 */
public class BindNumberCheckActivity extends BaseActivity {

    private static final String TAG = "BindNumberCheckActivity";

    private String bindNumber;
    private WatchService watchService;
    /**
     * Created in showBindDialog; showPopWin and onDestroy dismiss it.
     */
    private AlertDialog dialog;
    private String accountId;

    /**
     * Restores full window alpha and removes the dim flag when the migration popup closes, undoing
     * the 0.7 set in showPopWin.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow
            .OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1);
        }
    };
    /**
     * Watches stored locally for this phone, read once in initData; loadHeadbeans turns them into
     * the headbeans passed to the migration popup.
     */
    private List<WatchAccount> watchAccounts;
    private List<Headbean> headbeans = new ArrayList<Headbean>();
    /**
     * Created anew on each showPopWin call; the click listener dismisses it before acting.
     */
    private DataMigrationPopWin migrationPopWin;

    /**
     * Set from FROM_WHERE_TO_START_EXTRA, or -1 when the extra is absent; within this class only
     * START_TYPE_2 changes behaviour, choosing the toast text for codes 1106, 1104 and 1004.
     */
    private int startFrom;
    public static final String FROM_WHERE_TO_START_EXTRA = "from_where_to_start";
    public static final int START_TYPE_1 = 1;//从绑定中添加手表进入
    public static final int START_TYPE_2 = 2;//从设置页添加手表进入
    public static final int START_TYPE_3 = 3;//从用户引导绑定手表进入

    /**
     * 初始化数据.
     */
    private void initData() {
        startFrom = getIntent().getIntExtra(FROM_WHERE_TO_START_EXTRA, -1);
        bindNumber = getIntent().getStringExtra(BIND_NUMBER_EXTRA);
        watchService = WatchServiceImpl.getWatchService(getApplicationContext());
        accountId = AccountUtil.getMobileId(getApplicationContext());
        // watchAccounts must be loaded before loadHeadbeans, which returns early when it is null
        // or empty.
        watchAccounts = watchService.getAllWatches();
        Log.d(TAG,"initData");
        // bindNumber must be non-null here, since checkBindNumber calls contains on it before any
        // other step.
        checkBindNumber();
        loadHeadbeans();
    }

    /**
     * 显示进入数据迁移界面的弹窗.
     */
    private void showPopWin(WatchAccount watchAccount) {
        // The listener carries the account being bound so both popup buttons continue with that
        // watch.
        PopWinItemClickListener popWinItemClickListener = new PopWinItemClickListener();
        popWinItemClickListener.setAccount(watchAccount);
        migrationPopWin = new DataMigrationPopWin(this,
                popWinItemClickListener);
        migrationPopWin.setWatchName(headbeans);
        migrationPopWin.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Dims the activity window to 0.7 while the popup is up; the dismissListener set below
        // restores it to 1.
        setWindowAlpha(0.7f);
        migrationPopWin.showAtLocation((View) findViewById(R.id.bind_bottom),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        migrationPopWin.setOnDismissListener(dismissListener);
        // The check dialog is closed only after the popup is on screen, so the popup takes its
        // place.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 处理绑定手表号码.
     *
     * @param mobileWatches
     */
    private void handleBoundWatches(WatchAccount account, List<MobileWatch> mobileWatches) {
        // Keeps only the entries whose bind type equals RelationType.ADMIN; for example, three
        // bindings with one admin give ms a size of one and show the migration popup, while a list
        // with no admin goes straight to goToNextStep.
        List<MobileWatch> ms = new ArrayList<MobileWatch>();
        for (int i = 0; i < mobileWatches.size(); i++) {
            MobileWatch mobileWatch = mobileWatches.get(i);
            if (RelationType.ADMIN.equals(mobileWatch.getBindType())) {
                ms.add(mobileWatch);
            }
        }
        LogUtil.debug("BindNumberCheckActivity", "ms= " + ms);
        if (ms.size() > 0) {
            showPopWin(account);
        } else {
            goToNextStep(account);
        }
    }

    /**
     * 跳入绑定身份界面.
     *
     * @param watchId
     */
    private void goToBindRelation(String watchId) {
        // Both this and goToDoubleSystem send from_where 0 and apply_watch_id, so the next screen
        // gets the same extras whichever path goToNextStep takes.
        Intent intent = new Intent(this, BindRelationSelectActivity.class);
        intent.putExtra("from_where", 0);
        intent.putExtra("apply_watch_id", watchId);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到 申请绑定的界面.
     *
     * @param watchId
     * @param mw
     */
    private void goToApply(String watchId, MobileWatch mw) {
        // With no admin entry, only an error is logged and this screen stays open without starting
        // ApplySendActivity.
        if (mw == null) {
            LogUtil.e("unknown error");
        } else {
            Intent intent = new Intent(this, ApplySendActivity.class);
            intent.putExtra(APPLY_WATCH_ID_EXTRA, watchId);
            // The admin's relation value is sent as the admin-name extra of the apply screen.
            intent.putExtra(APPLY_WATCH_ADMIN_NAME_EXTRA, mw.getRelation());
            startActivity(intent);
            finish();
        }
    }

    public static final String BIND_NUMBER_EXTRA = "bind_number";
    public static final String APPLY_WATCH_ID_EXTRA = "apply_watch_id";
    public static final String APPLY_WATCH_ADMIN_NAME_EXTRA = "apply_watch_admin_name";

    /**
     * 检查绑定号码.
     */
    private void checkBindNumber() {
        // Any bind number containing one of these characters is rejected locally with the
        // bind_album_not_find_qr_code toast, and the screen closes before the server is queried;
        // for example, "123*45" stops at "*". The list holds regex metacharacters plus angle
        // brackets and the double quote, and the backslash appears twice.
        String[] spChar = new String[]{"\\", "$", "(", ")", "*", "+", ".",
                "[", "]", "?", "^", "{", "}", "|", "<", ">", "\\", "\""};
        for (String sp : spChar) {
            if (bindNumber.contains(sp)) {
                ToastUtil.show(getApplicationContext(), getString(R.string.bind_album_not_find_qr_code),
                        Gravity.CENTER, true);
                finish();
                return;
            }
        }

        // The server check answers either onFail with an error code or onSuccess with the watch's
        // existing bindings and its account.
        watchService.getBindCheckInfoByBindNumber(bindNumber,
                new OnBindCheckListener() {

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // Each code picks a toast or an action, and the finish() below runs after
                        // every branch, including the upgrade check for 1118 and the 1120 branch
                        // that has already started ApplyNotAllowActivity and finished.
                        if (codeWapper.code == 1005) {// 此手表不存在
                            ToastUtil.show(getApplicationContext(),
                                    getString(R.string.imei_is_uncorrect) + codeWapper.code,
                                    Gravity.CENTER, true);
                        } else if (codeWapper.code == 1118) { // 需要升级
                            checkAppUpdate();
                        } else if (codeWapper.code == 1120) {
                            LogUtil.debug(TAG, "codeWapper.code == ErrorCode.Code.APP_BIND_DOUBLE_SYSTEM_OWN");
                            Intent intent = new Intent(BindNumberCheckActivity.this, ApplyNotAllowActivity.class);
                            startActivity(intent);
                            finish();
                        } else if(codeWapper.code == 1106 ||
                                codeWapper.code == 1104 ||
                                codeWapper.code == 1004) {
                            if (startFrom == START_TYPE_2) {
                                ToastUtil.show(getApplicationContext(),
                                        getString(R.string.input_imei_number_too_short), Gravity.CENTER, true);
                            } else {
                                ToastUtil.show(getApplicationContext(),
                                        getString(R.string.bind_album_not_find_qr_code), Gravity.CENTER, true);
                            }
                        } else if(codeWapper.code == 1101){
                            ToastUtil.show(getApplicationContext(),
                                    getString(R.string.bind_album_error_1101), Gravity.CENTER, true);
                        } else if(codeWapper.code == 1003){
                            ToastUtil.show(getApplicationContext(),
                                    getString(R.string.net_warn), Gravity.CENTER, true);
                        } else {
                            // Codes not matched above fall back to the text ErrorCodeDescribe
                            // builds from the wrapper.
                            ToastUtil.show(BindNumberCheckActivity.this, ErrorCodeDescribe.getDescribe(
                                    BindNumberCheckActivity.this, codeWapper), Gravity.CENTER, true);
                        }
                        finish();
                    }

                    @Override
                    public void onSuccess(List<MobileWatch> mobileWatches, WatchAccount account) {
                        // After filtering through filterAdminAndGuardian, a non-empty list means
                        // the watch already has bindings, and this phone is looked up in it by
                        // accountId.
                        mobileWatches = MobileWatchServiceImpl.filterAdminAndGuardian(mobileWatches);
                        if (mobileWatches.size() > 0) {
                            MobileWatch mw = BindNumberHelper.findWatchByMobileId(
                                    mobileWatches, accountId);
                            // If this phone is already bound, it shows a toast and closes;
                            // otherwise the admin found in the list becomes the target of
                            // goToApply.
                            if (mw != null) {
                                LogUtil.debug(TAG, "您已绑定该手表");
                                ToastUtil.show(
                                        BindNumberCheckActivity.this,
                                        getString(R.string.has_bind_this_watch),
                                        Gravity.CENTER, true);
                                finish();// 关闭当前界面
                            } else {
                                LogUtil.debug(TAG, "该手表已有管理员");
                                ToastUtil.show(BindNumberCheckActivity.this,
                                        getString(R.string.already_has_admin), Gravity.CENTER,
                                        true);
                                MobileWatch mw1 = BindNumberHelper
                                        .findAdminWatch(mobileWatches);
                                goToApply(account.getWatchId(), mw1);
                            }

                        } else {
                            LogUtil.debug(TAG, "该手表没有管理员");
                            // With no bindings on the watch, this phone's own stored bindings
                            // decide the next step; a null list means the phone has none, so
                            // binding continues directly.
                            List<MobileWatch> mobileWatchList = MobileWatchServiceImpl.getInstance(BindNumberCheckActivity.this).getMobileWatchs();
                            if (mobileWatchList == null) {
                                LogUtil.debug(TAG, "该手表是你要绑定的第一个手表");
                                goToNextStep(account);

                            } else {
                                LogUtil.debug(TAG, "你之前绑定过不止一个手表");
                                // For a phone with earlier bindings, module switch 6 is read from
                                // the database for the new account. A display value of 0 offers
                                // migration when the phone is admin of any watch, while any other
                                // value or a missing switch continues normally.
                                ModuleSwitch moduleSwitch = ModuleSwitchServiceImpl.getInstance(BindNumberCheckActivity.this).getModuleSwitchByModuleFromDB(Integer.valueOf(6), account, BindNumberCheckActivity.this);
                                LogUtil.debug(TAG, "moduleSwitch= " + moduleSwitch);
                                if (moduleSwitch != null) {
                                    int display = moduleSwitch.getDisplay();
                                    LogUtil.debug(TAG, "display= " + display);
                                    if (display == 0) {
                                        handleBoundWatches(account, mobileWatchList);
                                    } else {
                                        goToNextStep(account);
                                    }
                                } else {
                                    goToNextStep(account);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 数据迁移.
     *
     * @param watchAccount
     */
    private void goToDataMigration(WatchAccount watchAccount) {

        // A null account does nothing and leaves this screen open; otherwise the extras carry the
        // id and model of the account given to showPopWin.
        if (watchAccount != null) {
            Intent intent = new Intent(this, DataMigrationActivity.class);
            intent.putExtra("origWatchId",
                    watchAccount.getWatchId());
            intent.putExtra("origModel",
                    watchAccount.getModel());
            startActivity(intent);
            finish();
        }

    }

    /**
     * 加载手表信息.
     */
    private void loadHeadbeans() {

        // Returns with headbeans untouched when the phone has no stored watches; otherwise the
        // list is cleared first, so repeated calls do not append duplicates.
        if (watchAccounts == null || watchAccounts.isEmpty())
            return;
        headbeans.clear();
        for (int i = 0; i < watchAccounts.size(); i++) {
            MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(this).getByMobileIdAndWatchId(
                    accountId, watchAccounts.get(i).getWatchId());

            // isManager is true only when this phone has a stored binding to the watch and its
            // bind type equals 1; a missing binding counts as not manager.
            boolean isManager = (mobileWatch != null)
                    && (mobileWatch.getBindType().intValue() == 1);
            Headbean headbean = new Headbean(watchAccounts.get(i).getWatchId(),
                    watchAccounts.get(i).getName(),
                    watchAccounts.get(i).getModel(), false, isManager);
            headbeans.add(headbean);
        }
    }

    /**
     * 跳转分身校验界面.
     *
     * @param watchAccount
     */
    private void goToDoubleSystem(WatchAccount watchAccount) {
        final Intent intent = new Intent(this, DoubleSystemActivity.class);
        intent.putExtra("from_where", 0);
        intent.putExtra("apply_watch_id", watchAccount.getWatchId());
        startActivity(intent);
        finish();
    }

    /**
     * 下一步操作.
     *
     * @param watchAccount
     */
    private void goToNextStep(WatchAccount watchAccount) {
        // Watches for which FunSupportUtil.isDoubleSystem returns true go to DoubleSystemActivity;
        // the others go straight to relation selection.
        if (FunSupportUtil.isDoubleSystem(watchAccount)) {
            goToDoubleSystem(watchAccount);
        } else {
            goToBindRelation(watchAccount.getWatchId());
        }
    }

    /**
     * 显示对话框.
     */
    private void showBindDialog() {
        // Only one dialog is kept on screen; a call while it is visible returns without building
        // another.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(this).create();

        View view = View.inflate(this, R.layout.dialog_bind_number_check, null);

        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back with repeat count 0 closes the dialog and the activity; returning false
                // leaves the event unconsumed by this listener.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // 按返回键
                    if (BindNumberCheckActivity.this.dialog.isShowing()) {
                        BindNumberCheckActivity.this.dialog.dismiss();
                    }
                    finish();
                }
                return false;
            }
        });

        dialog.show();
    }

    /**
     * 手表升级检测.
     */
    private void checkAppUpdate() {
        // The update check receives the app_need_update text, and the callback only adds a toast
        // when the update is not forced.
        AppSettingApi.checkAppUpdateForBindWatch(this, getString(R.string.app_need_update),
                new AppUpdateListener() {
            @Override
            public void checkUpdateResult(boolean isForceUpdate) {
                LogUtil.info("update isForceUpdate:" + isForceUpdate);
                if (!isForceUpdate) {
                    ToastUtil.show(BindNumberCheckActivity.this,
                            getString(R.string.appset_update_hint), Gravity.CENTER,
                            true);
                }
            }
        });
    }

    /**
     * 配置窗口透明值.
     *
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears FLAG_DIM_BEHIND, and any other value, such as 0.7 from showPopWin, adds
        // it; the attributes are then written back to apply the change.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.debug(TAG, "onBackPressed()");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkVersion = Build.VERSION.SDK_INT;
        // setFinishOnTouchOutside exists from API 11; with false, touches outside the window do
        // not finish this activity.
        if (sdkVersion >= 11) {
            setFinishOnTouchOutside(false);
        }
        setContentView(R.layout.bind_number_check);
        // The window spans the full width and wraps its content height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        // initData starts the bind check before showBindDialog runs.
        initData();
        showBindDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and returns false, so this override reports the key as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.debug(TAG, "keyCode == KeyEvent.KEYCODE_BACK");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setAccount must be called before the popup is shown, as showPopWin does, or both buttons
     * receive a null account.
     */
    class PopWinItemClickListener implements View.OnClickListener {
        private WatchAccount account;

        public void setAccount(WatchAccount account) {
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            // Dismissing the popup also fires dismissListener, which restores window alpha before
            // the next screen opens.
            if (migrationPopWin != null)
                migrationPopWin.dismiss();

            switch (v.getId()) {

                // The "not" button continues the normal bind, the "need" button opens data
                // migration, and any other id only closes the popup.
                case R.id.btn_data_migration_not:
                    goToNextStep(account);
                    break;
                case R.id.btn_data_migration_need:
                    goToDataMigration(account);
                    break;
                default:
                    break;
            }
        }
    }
}
