/*
 * Runs the settings home screen: onClick sends each tapped row to a sub-screen, a version check,
 * or a confirmation dialog for clearing data or logging out. Results come back to the main thread
 * through handlers. mVersionHandler turns msg.what codes from the update check into toasts, the
 * update screen or a red version hint. viewHandler ends the clear-data wait once the worker thread
 * finishes. Logout confirms, shows a loading dialog and calls AccountManager.outline. Its callback
 * then runs out(), which wipes local account state, opens the login screen and finishes this
 * activity.
 */
package com.brirevan.watch.menu.setting.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.common.util.DialogUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.LoginActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.setting.ClearHelper;
import com.brirevan.watch.menu.setting.about.AboutActivity;
import com.brirevan.watch.menu.setting.notify.NotificationActivity;
import com.brirevan.watch.menu.setting.password.ModifyPassActivity;
import com.brirevan.watch.menu.setting.update.UpdateMainActivity;
import com.brirevan.watch.menu.setting.update.UpdateVersion;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * MainSetting
 * 系统设置--> 首页
 * 包含：在线升级，清楚历史记录，修改登录密码，关于我们，退出
 */
public class MainSetting extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the page name for the analytics start/end calls in onResume and onPause.
	 */
	public static final String TAG = "MainSetting";

    /**
     * Assigned in onCreate only after initUI, so the views and handlers already exist when the
     * static reference is read.
     */
    public static MainSetting instance;
    private ImageView appsetReturn;

    private RelativeLayout safeLayout, updateLayout, aboutLayout,
            notificationLayout, clearDataLayout; 	// 以上对应各功能的按钮及布局（点击有效区域））

    private Button logout;   			// 退出登录
    private TextView Version; 			// 版本信息显示
    private ProgressDialog waitDialog;  // 清除数据时出现的等待界面
	/**
	 * Stays null until initUI; the logout confirm button checks it before calling outline.
	 */
	private AccountManager accountManager = null;

    private Resources resources;        // 资源句柄

    /**
     * Both dialogs are rebuilt on every show; their own button listeners read these fields, which
     * works because each field is assigned before show() makes the buttons tappable.
     */
    private Dialog logoutDialog,  clearDialog;
    /**
     * Kept for reset(), which drops and recreates the account data on logout.
     */
    private Dbcontroller dbcontroller;
    /**
     * Built once in initUI, shown when logout is confirmed, and dismissed by closeWaitDialog once
     * the logout callback arrives.
     */
    private Dialog mDialog; //退出时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.appset_main);
        resources = getResources();

        // initUI runs before the instance is published and before the version check, so Version
        // and the handlers exist when results arrive.
        initUI();
        instance = this;
        // The screen checks the version as soon as it opens, passing 1; the update row passes 0
        // instead.
        UpdateVersion.getlatestVer(this, 1);

        ((XtcApplication) getApplication()).addActivity(this);// 把当前Activity放入application方便多个Activity之间的关闭操作
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        appsetReturn = (ImageView) super.findViewById(R.id.appset_return);
        appsetReturn.setOnClickListener(this);

        notificationLayout = (RelativeLayout) super.findViewById(R.id.appset_notification);
        notificationLayout.setOnClickListener(this);

        safeLayout = (RelativeLayout) super.findViewById(R.id.appset_safe);
        safeLayout.setOnClickListener(this);

        clearDataLayout = (RelativeLayout) super.findViewById(R.id.appset_clear_data);
        clearDataLayout.setOnClickListener(this);

        updateLayout = (RelativeLayout) super.findViewById(R.id.appset_update);
        updateLayout.setOnClickListener(this);

        aboutLayout = (RelativeLayout) super.findViewById(R.id.appset_about);
        aboutLayout.setOnClickListener(this);

        logout = (Button) super.findViewById(R.id.appset_exit);
        logout.setOnClickListener(this);

        Version = (TextView) super.findViewById(R.id.appset_update_hint);

        dbcontroller = new Dbcontroller(MainSetting.this);

        // Created up front with the logout waiting text so the confirm button only has to show it.
        mDialog = DialogUtil.createLoadingDialog(MainSetting.this, resources.getString(R.string.appset_logout_waitting));
		accountManager = AccountManager.getManager(this);
    }

    /**
     * 点击事件中转站
     * 
     * @param v
     *            传入事件源
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {
        case R.id.appset_return:
            finish();
            break;
        case R.id.appset_notification:
            Intent notificationIntent = new Intent(MainSetting.this, NotificationActivity.class);
            startActivity(notificationIntent);
            break;
        case R.id.appset_safe:
            Intent safeIntent = new Intent(MainSetting.this, ModifyPassActivity.class);
            startActivity(safeIntent);
            break;
        case R.id.appset_clear_data:
            showClearDialog();
            break;

        case R.id.appset_update:

            // Connectivity is checked first, so when offline the user gets a toast and no version
            // request is made.
            boolean isNet = NetworkUtil.isConnectToNet(getApplicationContext());
            if (isNet) {
                UpdateVersion.getlatestVer(MainSetting.this, 0);
            } else {
                ToastUtil.showToast(getResources().getString(R.string.net_warn));
            }
            break;

        case R.id.appset_about:
            Intent aboutIntent = new Intent(MainSetting.this, AboutActivity.class);
            startActivity(aboutIntent);
            break;

        case R.id.appset_exit:
            showlogoutDialog();
            break;
        }
    }

    /**
     * 在线更新Handler
     *
     * 用于接收更新结果
     */
    @SuppressLint("HandlerLeak")
    public Handler mVersionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("MainSetting_version", "msg.what - " + msg.what);
            switch (msg.what) {
            case 0: // 是最新版本
                ToastUtil.showToast(getResources().getString(R.string.appset_update_hint));
                break;
            case 1: // 不是最新版本
                startActivity(new Intent(MainSetting.this, UpdateMainActivity.class));
                break;
            case 2: // 版本信息拉去失败
                ToastUtil.showToast(getResources()
                        .getString(R.string.appset_update_error));
                break;
            // Code 3 is deliberately silent, while code 0 tells the user they are already current.
            case 3: // 没有新版本可以更新
                break;
            case 4: // 设置版本红色提醒
                // Only code 4 changes the version hint; nothing in this class resets its colour or
                // text afterwards.
                Version.setTextColor(getResources().getColor(R.color.red));
                Version.setText(getResources().getString(R.string.appset_update_newV));
                break;
            default:
                Log.i("MainSetting_version", "Unhandled msg - " + msg.what);
                break;
            }
        };
    };

    /**
     * 清除历史记录对话框
     */
    @SuppressLint("InflateParams")
    private void showClearDialog() {
        // Uses the same dialog layout as the logout dialog; only the title and message text
        // differ.
        View contentView = getLayoutInflater().inflate(
                R.layout.appset_dialog, null);
        TextView okButton = (TextView) contentView.findViewById(R.id.appset_dialog_ok);
        TextView cancelButton = (TextView) contentView
                .findViewById(R.id.appset_dialog_cancel);

        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.appset_dialog_title);
        TextView tvMessage = (TextView) contentView
                .findViewById(R.id.appset_dialog_message);
        View divideLine = contentView.findViewById(R.id.appset_dialog_divider);
        tvTitle.setText(resources.getString(R.string.appset_clear_dialog_title));
        divideLine.setBackgroundColor(Color.parseColor("#222222"));
        tvMessage.setText(resources.getString(R.string.appset_clear_dialog_message));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is dismissed before clearData so the progress dialog is not
                // stacked beneath it.
                clearDialog.dismiss();
                clearData();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
            }
        });

        // The custom style is applied at construction; the inflated view is then set as the window
        // content.
        clearDialog = new Dialog(MainSetting.this, R.style.CustomDialog);
        Window window = clearDialog.getWindow();
        window.setContentView(contentView);
        clearDialog.show();
    }

    // 清除
    private void clearData() {
        // Not cancelable, so the user cannot leave the wait while clearing runs; only viewHandler
        // message 1 dismisses it.
        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle(resources.getString(R.string.appset_clear_wait_title));
        waitDialog.setMessage(resources
                .getString(R.string.appset_clear_wait_message));
        waitDialog.setCancelable(false);
        waitDialog.show();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A thread of its own gets a Looper before clearing (a pooled thread could not
                // prepare another); Looper.loop() then runs until the posted quit, and it ends.
                Looper.prepare();
                ClearHelper.clear(MainSetting.this);
                // Sent after ClearHelper.clear returns, so the finish toast appears only once
                // clearing has completed; the value 1 must match the check in viewHandler.
                viewHandler.sendEmptyMessage(1);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                });
                Looper.loop();
            }
        };
        // Clearing runs off the main thread so the progress dialog stays responsive.
        new Thread(runnable).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // toast提示用户完成
            if (msg.what == 1) {
                waitDialog.dismiss();
                Toast toast = Toast.makeText(MainSetting.this, resources.getString(R.string.appset_clear_finish),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        };
    };

    /**
     * 退出登录对话框
     */
    @SuppressLint("InflateParams")
    private void showlogoutDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.appset_dialog, null);
        TextView okButton = (TextView) contentView.findViewById(R.id.appset_dialog_ok);
        TextView cancelButton = (TextView) contentView.findViewById(R.id.appset_dialog_cancel);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.appset_dialog_title);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.appset_dialog_message);
        View divideLine = contentView.findViewById(R.id.appset_dialog_divider);
        tvTitle.setText(getResources().getString(R.string.appset_logout_title));
        divideLine.setBackgroundColor(Color.parseColor("#222222"));
        tvMessage.setText(getResources().getString(R.string.appset_logout_hint));

        // 确定按钮
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
                // The loading dialog stays up until out() closes it, which happens only after the
                // outline callback fires.
                mDialog.show();
				if (accountManager != null){
					// The current account's id is read at tap time and passed along with
					// outlineBack, whose result_back completes the logout.
					accountManager.outline(outlineBack, accountManager.getCurrentAccount().getId());
				}
            }
        });

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });

        logoutDialog = new Dialog(MainSetting.this, R.style.CustomDialog);
        Window window = logoutDialog.getWindow();
        window.setContentView(contentView);
        if (logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        logoutDialog.show();
    }

	/**
	 * 回调
	 */
	BaseCallBack outlineBack = new BaseCallBack() {
		@Override
		public void result_back(BaseResult result) {
			out();
		}
	};

	/**
     * 退出方法
     */
    private void out(){
        // reset comes first so account data is wiped and other screens are closed before the login
        // screen opens; finish comes last.
        reset();
        closeWaitDialog();
        startLoginActivity();
        clearNotification();
        finish();
    }

    //清除状态栏通知
    private void clearNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, so none outlive the logged-out account.
        manager.cancelAll();
    }

    //启动登录界面
    private void startLoginActivity() {
        Intent intent = new Intent();

        intent.setClass(MainSetting.this, LoginActivity.class);
        // NEW_TASK lets the login screen start while other activities are being finished;
        // NO_HISTORY keeps it off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void closeWaitDialog() {
        // Guards against a dialog that is absent or already dismissed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    //将退出前的所有参数重置默认值
    private void reset() {
        // Broadcasts the action main.service.destroy before any local data is wiped.
        Intent dIntent = new Intent("main.service.destroy");
        sendBroadcast(dIntent);

        // The home page is finished explicitly when alive, then the application's exit() is
        // called.
        if (HomePageActivity.instance != null) {
            HomePageActivity.instance.finish();
        }
        ((XtcApplication) this.getApplication()).exit();
        // Drops and recreates the account data, then clears the AccountManager singleton returned
        // for this context.
        dbcontroller.accountDropAndCreate();
        AccountManager.getManager(this).clear();
        //StateManager 重置为默认值
        //需传入context
        StateManager manager = StateManager.getStateManager();
        manager.exchange(MainSetting.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause analytics calls are paired between onResume and onPause,
        // keyed by TAG.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

}
