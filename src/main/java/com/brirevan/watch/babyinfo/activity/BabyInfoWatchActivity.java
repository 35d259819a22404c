/*
 * Shows the current watch's details and QR code, checks whether newer watch firmware exists, and
 * runs the unbind flows for the signed-in account. onCreate sets up the managers, views and a
 * broadcast receiver, then fills the views from the current WatchAccount and requests the latest
 * version. mWatchSoftHandler receives version results: it switches the new-version badge and,
 * after the user taps the about row, shows a toast or opens the version screen. Tapping unbind
 * depends on whether this account is the watch admin: an admin can dissolve the family (a warning
 * dialog, then a confirmation, then dissolveFamily) or go to the contact exchange screen, while
 * anyone else confirms once and unbind() runs. Both server callbacks end in updateMainView, whose
 * broadcast also closes this screen.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.watch.babyinfo.net.WatchSoftVer;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.contact.relation.ContactDelectSelfExchangeActivity;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.common.util.CreateQRUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.text.SimpleDateFormat;

/**
 * 描述:手表设置界面
 */
public class BabyInfoWatchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the page name for analytics start and end, so both calls report under the same key.
     */
    public static final String TAG = "BabyInfoWatchActivity";

    private StateManager stateManager;
    private AccountManager accountManager;
    private RelativeLayout aboutLayout = null;

    private WatchAccount account;
    private TextView versionText;
    private TextView runText;
    private TextView typeText;
    private TextView imeiText;
    private Button baby_unbind_bt;

    private ImageView backbtn;
    private ImageView markView; //二维码
    private TextView babyName; //名字
    /**
     * The single dialog this screen holds. Each show method builds a new one only when none is
     * showing, so a second request made while a dialog is up is ignored.
     */
    private AlertDialog dialog;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private BroadcastReceiver unbindSuccessReceiver;
    private WatchManager watchManager;
    private DialogUtils dialogUtils;
    /**
     * Read once in initValue. The handler compares incoming version results against it, and
     * dissolveFamily receives it as the watch id.
     */
    private String currentWatchId;
    /**
     * True once a non-empty version record has been read for this watch. It decides whether a tap
     * on the about row opens the version screen directly or sends a fresh check.
     */
    private boolean upgradable = false;
    /**
     * Stays false for the check made at startup, so that check only updates the badge. It is set
     * true after a tap on the about row, so later results show a toast or open the version screen.
     */
    private boolean needTurnTo = false; // 是否需要跳转
    private boolean isUpdate = false;
    private TextView hasNewVersion;

    //手表版本信息
    public Handler mWatchSoftHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what selects the outcome. 0 clears the upgrade state. 1 carries a watch id in
            // msg.obj and reads the stored version record for that watch. 2 only reports a failure
            // when the user asked. Other values do nothing.
            switch (msg.what) {
                case 0:
                    upgradable = false;
                    hasNewVersion.setVisibility(View.GONE);
                    versionText.setVisibility(View.VISIBLE);
                    if (needTurnTo) {
                        MsgUtils.showShort(BabyInfoWatchActivity.this, "已是最新版本");
                    }
                    break;
                case 1:
                    if (account != null) {
                        String watchId = (String) msg.obj;

                        // Results for another watch return early, so a late reply cannot change
                        // this screen's badge.
                        if (!currentWatchId.equals(watchId)) {
                            LogUtil.e("非当前表的版本信息");
                            return;
                        }

                        // The version screen opens before the record is read, so a user-requested
                        // check navigates even if the stored record turns out to be empty.
                        if (needTurnTo) {
                            startActivityForResult(new Intent(BabyInfoWatchActivity.this, BabyInfoWatchSoftVerActivity.class), 100);
                        }
                        String jsonStr = WatchSoftVer.getWatchVersionInfo(BabyInfoWatchActivity.this, account.getId());
                        // An empty string means there is no record. Any non-empty record marks the
                        // watch upgradable, but the badge appears only when type is 1 and
                        // isAuthorized is not 1. For example, type 1 with isAuthorized 0 shows the
                        // badge and hides the version text, while isAuthorized 1 keeps the plain
                        // version text.
                        if (jsonStr.length() > 0) {
                            upgradable = true;
                            Watch4GVersionBean versionInfo = JSONUtil.fromJSON(jsonStr, Watch4GVersionBean.class);
                            if (versionInfo.getType() == 1 && versionInfo.getIsAuthorized() != 1) {
                                hasNewVersion.setVisibility(View.VISIBLE);
                                versionText.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;

                case 2:
                    if (needTurnTo) {
                        MsgUtils.showShort(BabyInfoWatchActivity.this, "更新失败");
                    }
                    break;
            }
        }
    };

    /**
     * Callback for dissolving the family. The progress dialog is dismissed first in every branch.
     * Codes 000001 and 000005 toast success and leave through updateMainView. 011100 leaves the
     * same way without a toast. Any other code toasts failure and sets the unbind button enabled
     * so the user can try again.
     */
    private MobileWatchController.DissolveCallBack dissolveCallBack = new MobileWatchController.DissolveCallBack() {
        public void dissolveFinish(String code) {
            dialogUtils.dismissProgressDialog();
            if (code.equals("000001") || code.equals("000005")) {
                Toast.makeText(getApplicationContext(), "解绑所有联系人成功！", Toast.LENGTH_SHORT).show();
                updateMainView();
            } else if (code.equals("011100")) {
                updateMainView();
            } else {
                Toast.makeText(getApplicationContext(), "解绑所有联系人失败！", Toast.LENGTH_SHORT).show();
                baby_unbind_bt.setEnabled(true);
            }
        }
    };

    /**
     * Handles codes the same way as dissolveCallBack, for a plain unbind of this account from the
     * watch; only the toast texts differ.
     */
    private MobileWatchController.UnBindListener unBindListener = new MobileWatchController.UnBindListener() {
        public void unbind_finish(String code) {
            dialogUtils.dismissProgressDialog();
            if (code.equals("000001") || code.equals("000005")) {
                Toast.makeText(getApplicationContext(), "解除绑定成功！", Toast.LENGTH_SHORT).show();
                updateMainView();
            } else if (code.equals("011100")) {
                updateMainView();
            } else {
                Toast.makeText(getApplicationContext(), "解除绑定失败！", Toast.LENGTH_SHORT).show();
                baby_unbind_bt.setEnabled(true);
            }
        }
    };

    //Activity开始
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android fixes window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置窗口的标题栏不显示
        setContentView(R.layout.baby_info_watch);
        ((XtcApplication) getApplication()).addActivity(this);
        initIalize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking is paired: start and resume here, end and pause in onPause.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

    //页面初始化
    private void initIalize() {
        // Order matters. initValue supplies stateManager and the managers, and initWidget binds
        // the views. Only after that can initDate write into those views and the receiver's
        // callbacks touch hasNewVersion.
        initValue();
        initWidget();
        initReciver();
        initDate();
    }

    private void initDate() {
        getAccountInfo();
        // needTurnTo is still false here, so this startup check only updates the badge, with no
        // toast and no navigation.
        WatchSoftVer.getlatestVer(this, 0);
    }

    //获取手表信息
    private void getAccountInfo() {
        // account may be null when no watch is current. setTheSettingInfo then leaves every view
        // as the layout set it.
        account = stateManager.getCurrentWatchAccount(this);
        setTheSettingInfo();
    }

    private void initValue() {
        stateManager = StateManager.getStateManager();
        currentWatchId = stateManager.getCurrentWatchId(this);
        accountManager = AccountManager.getManager(this);
        watchManager = WatchManager.getManager(this);
        dialogUtils = new DialogUtils(this);
    }

    //初始化手表信息
    private void setTheSettingInfo() {
        if (account != null) {
            if (account.getBindNumber() != null) {
                // The QR image is 200 by 200 and encodes the download address (the server's /d/)
                // followed by the bind number; it is skipped when there is no bind number.
                Bitmap bitmap = CreateQRUtils.createNormalQRCode(DomainManager.getServerUrl() + "/d/" + account.getBindNumber(), 200);
                markView.setImageBitmap(bitmap);
            }

            if (account.getName() != null) {
                // Falls back to a generic label when the watch has no name.
                babyName.setText(account.getName() + "的二维码");
            } else {
                babyName.setText("宝贝的二维码");
            }

            if (account.getBindNumber() != null) {//绑定号
                imeiText.setText(account.getBindNumber());
            }
            if (account.getFirmware() != null) {//版本
                versionText.setText(account.getFirmware());
            }
            if (account.getTelcos() != null) {//运行商
                String simSp = account.getTelcos();
                // Only the listed codes map to one of three carrier labels; for example, 46001 and
                // 46006 both give the second label. Any other value falls through and leaves
                // runText with its layout text.
                switch (simSp) {
                    case "41004":
                    case "46000":
                    case "46002":
                    case "46007":
                        runText.setText("中国移动");
                        break;
                    case "46001":
                    case "46006":
                        runText.setText("中国联通");
                        break;
                    case "46003":
                    case "46005":
                    case "46009":
                    case "46010":
                    case "46011":
                    case "46008":
                        runText.setText("中国电信");
                        break;
                }
            }
            if (account.getModel() != null) {//型号
                typeText.setText(account.getModel());
            }
        }
    }


    private void initWidget() {
        backbtn = (ImageView) findViewById(R.id.baby_watch_back_btn);
        babyName = (TextView) findViewById(R.id.baby_watch_mark_name);
        markView = (ImageView) findViewById(R.id.baby_watch_mark);
        versionText = (TextView) findViewById(R.id.about_version);
        runText = (TextView) findViewById(R.id.about_run);
        typeText = (TextView) findViewById(R.id.about_type);
        imeiText = (TextView) findViewById(R.id.about_imei);
        aboutLayout = (RelativeLayout) findViewById(R.id.baby_about_content);
        hasNewVersion = (TextView) findViewById(R.id.baby_watch_new_version);
        // The badge starts hidden and the version text visible. Later, the handler and the
        // version_agree broadcast swap them.
        hasNewVersion.setVisibility(View.GONE);
        versionText.setVisibility(View.VISIBLE);
        baby_unbind_bt = (Button) findViewById(R.id.baby_unbind_bt);
        backbtn.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        baby_unbind_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_watch_back_btn:
                this.finish();
                break;
            case R.id.baby_about_content:
                //当网络状态为未连接
                if (!AndroidUtil.isConnectToNet(this)) {
                    MsgUtils.showShort(BabyInfoWatchActivity.this, "网络未连接，请检查网络后重试");
                    return;
                }
                // If a version record is already known, the version screen opens at once.
                // Otherwise a new check is sent and needTurnTo is set, so that its result is
                // reported to the user.
                if (upgradable) { // 检查到新版本
                    startActivityForResult(new Intent(this, BabyInfoWatchSoftVerActivity.class), 100);
                } else {
                    WatchSoftVer.getlatestVer(this, 0);
                    needTurnTo = true;
                }
                break;
            case R.id.baby_unbind_bt:
                //当网络状态为未连接
                if (!AndroidUtil.isConnectToNet(this)) {
                    MsgUtils.showShort(BabyInfoWatchActivity.this, "网络未连接，请检查网络后重试");
                    return;
                }
                // The bind number and the watch id are both needed by the later steps. Without
                // them the flow stops with a failure toast before any dialog opens.
                if (account == null || account.getBindNumber() == null || currentWatchId == null) {
                    Toast.makeText(this, "解除绑定失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Any exception from these lookups, such as one caused by a null current
                    // account, goes to the catch below and shows the same failure toast.
                    String accountId = accountManager.getCurrentAccount().getId();
                    String adminAccountId = watchManager.getAdmin(currentWatchId);
                    // Only the watch admin gets the admin dialog. Because equals is called on
                    // accountId, a null adminAccountId simply sends the user to the plain
                    // confirmation.
                    if (accountId != null && accountId.equals(adminAccountId)) {
                        showAdminUnbindDialog();
                    } else {
                        showSureUnbindDialog("解除绑定", "解绑后，您将无法查看手表信息，是否确定解绑？", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "解除绑定失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void initReciver() {
        unbindSuccessReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // The "com.brirevan.watch.unbind" action is also sent by updateMainView, so this
                    // screen closes whether the unbind was done here or somewhere else.
                    switch (intent.getAction()) {
                        case "com.brirevan.watch.unbind":
                            LogUtil.d("解除绑定成功！");
                            finish();
                            break;
                        case "com.brirevan.watch.watch.version_agree":
                            // Defaults to 0 when the extra is missing, which leaves the badge as
                            // it is. Only 1 clears the upgrade state and restores the version
                            // text.
                            int type = intent.getIntExtra("isAuthorized", 0);
                            LogUtil.e("type=" + type);
                            if (type == 1) {
                                isUpdate = true;
                                upgradable = false;
                                hasNewVersion.setVisibility(View.GONE);
                                versionText.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirevan.watch.unbind");
        filter.addAction("com.brirevan.watch.watch.version_agree");
        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
        // activity's whole lifetime.
        registerReceiver(unbindSuccessReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still shown by an unbind in flight before the activity
        // goes away.
        dialogUtils.dismissProgressDialog();
        unregisterReceiver(unbindSuccessReceiver);
    }

    /**
     * Warning step of the dissolve path, reached from the admin dialog. Its confirm button
     * dismisses this dialog first, so the guard in showSureUnbindDialog passes and the final
     * confirmation opens with flag true.
     */
    private void showAlertDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).create();
            View myView = View.inflate(this, R.layout.baby_info_dialog_alert_unbind, null);
            dialog.setView(myView);
            dialog.show();
            TextView titleText = (TextView) myView.findViewById(R.id.text_title);
            TextView contentText = (TextView) myView.findViewById(R.id.text_content);
            titleText.setText("警告，为避免您的信息泄露，请您：");
            contentText.setText("1、保证手表开机并且能正常通讯。\n" + "2、等待手表自动重启后，确认手表联系人清空。\n" + "3、最后关机再拔出电话卡。");
            Button cancelBtn = (Button) myView.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            Button sureBtn = (Button) myView.findViewById(R.id.sure);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showSureUnbindDialog("解绑所有联系人", "解绑后，手表联系人及使用数据将全部清空，是否确定解绑？", true);
                }
            });
        }
    }

    /**
     * Admin choices. Disbanding goes on to the warning dialog. Moving management opens
     * ContactDelectSelfExchangeActivity and leaves this screen open. Cancel only closes the
     * dialog.
     */
    private void showAdminUnbindDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).create();
            View myView = View.inflate(this, R.layout.baby_info_dialog_unbind, null);
            dialog.setView(myView);
            dialog.show();

            Button cancelBtn = (Button) myView.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            TextView disbandHomeGroup = (TextView) myView.findViewById(R.id.disband_home_group);
            disbandHomeGroup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showAlertDialog();

                }
            });

            TextView moveMangeAndUnbind = (TextView) myView.findViewById(R.id.move_manage_and_unbind);
            moveMangeAndUnbind.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent contactIntent = new Intent(BabyInfoWatchActivity.this, ContactDelectSelfExchangeActivity.class);
                    startActivity(contactIntent);
                }
            });
        }
    }

    /**
     * Resets the stored current watch index to 0, then broadcasts the unbind action to every
     * registered listener and closes this screen.
     */
    private void updateMainView() {
        stateManager.setCurrentIndex(this, 0);
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.unbind");
        sendBroadcast(intent);
        finish();
    }

    private void unbind() {
        try {
            // The MobileWatch is chosen by the stored current index into the list of bound
            // watches. An index out of range or a null entry throws into the catch, which
            // dismisses the progress dialog the confirm button showed and toasts failure.
            int index = stateManager.getCurrentIndex(this);
            AccountManager accountManager = AccountManager.getManager(this);
            MobileWatch mobileWatch = accountManager.getBindMobileWatchs().get(index);
            watchManager.unbind(unBindListener, mobileWatch.getMobileWatchId());
        } catch (Exception e) {
            dialogUtils.dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(this, "解除绑定失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * flag selects the action on confirm: true dissolves the family for currentWatchId, and false
     * runs unbind(). The progress dialog cannot be cancelled and stays until a callback, or the
     * catch in unbind, dismisses it.
     */
    private void showSureUnbindDialog(String title, String msgStr, final boolean flag) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).create();
            View myView = View.inflate(this, R.layout.baby_info_dialog_sure_unbind, null);
            dialog.setView(myView);
            dialog.show();

            TextView titleText = (TextView) myView.findViewById(R.id.text_title);
            TextView contentText = (TextView) myView.findViewById(R.id.text_content);
            titleText.setText(title);
            contentText.setText(msgStr);

            Button cancelBtn = (Button) myView.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            Button sureBtn = (Button) myView.findViewById(R.id.sure);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialogUtils.showNotCancelProgressDialog("正在解除绑定...");
                    //解绑功能 ---  与对方联系人解绑 ---  与所有绑定手表用户解绑
                    if (flag) {
                        watchManager.dissolveFamily(dissolveCallBack, currentWatchId);
                    } else {
                        unbind();
                    }

                }
            });
        }
    }

}
