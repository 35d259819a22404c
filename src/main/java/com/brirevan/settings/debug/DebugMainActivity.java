/*
 * Hosts a debug screen that launches test pages and toggles two preferences stored through
 * ShareToolManger. onCreate binds the views. initData then reads the entry type from the intent
 * and the saved language and switch values, and refreshSwitches shows them. onClick opens the
 * push, log upload, H5, video call, big data and language tools; the big data page can be gated by
 * a password dialog checked by AppConfigChecker. Choosing a language saves the locale, finishes
 * all activities, starts either home or login depending on enterType, and asks the watch init
 * service to reinitialise the app.
 */
package com.brirevan.settings.debug;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.settings.LogUploadApi;
import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.im.phone.debug.PushInfoActivity;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.appconfig.AppConfigChecker;
import com.brirevan.settings.debug.bigdata.BigDataActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * Both switches are also registered as click listeners, but onClick has no branch for their ids,
 * so only onCheckedChanged acts on them.
 */
public class DebugMainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "DebugMainActivity";
    private Button languageButton;
    private SwitchButton logSwitch;
    private SwitchButton monitorSwitch;
    private static final String RELEASE = "release";
    /**
     * Stored under H5_Log_Switch: 0 while the log switch is checked and 1 while it is unchecked,
     * defaulting to 1.
     */
    private int logSwitchValue;
    /**
     * Stored under Monitor_Switch with a default of false, and shown directly as the monitor
     * switch state.
     */
    private boolean monitorSwitchEnabled = false;
    /** 进入调试界面的方式 */
    private int enterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_debug_main);
        initView();
        initData();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(passwordDialog);
        passwordDialog = null;
    }

    private void initView() {
        languageButton = (Button) findViewById(R.id.btn_language_choice);
        findViewById(R.id.check_push_btn).setOnClickListener(this);
        findViewById(R.id.btn_upload_log).setOnClickListener(this);
        findViewById(R.id.btn_check_bigdata).setOnClickListener(this);
        findViewById(R.id.btn_h5_api).setOnClickListener(this);
        findViewById(R.id.btn_h5_bug_feedback).setOnClickListener(this);
        findViewById(R.id.btn_video_call).setOnClickListener(this);
        findViewById(R.id.btn_third_h5_api).setOnClickListener(this);
        logSwitch = (SwitchButton) findViewById(R.id.log_switch);
        logSwitch.setOnClickListener(this);
        logSwitch.setOnCheckedChangeListener(this);
        monitorSwitch = (SwitchButton) findViewById(R.id.monitor_switch);
        monitorSwitch.setOnClickListener(this);
        monitorSwitch.setOnCheckedChangeListener(this);
        languageButton.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        enterType  = intent.getIntExtra("enter_debug_view_type", 0);
        LogUtil.d(TAG, "enterType:" + enterType);
        String checkLanguage = getString(R.string.check_language);
        String strLocale = ShareToolManger.getDefaultInstance(this).getString("xtc_configuration");
        LogUtil.d(TAG, "strLocale:" + strLocale);
        // The label shows "null" when no locale is saved. It shows "asSystemConfig" whenever the
        // follow-system flag is set, which overrides any saved locale: a saved "zh-CN" with the
        // flag set still reads asSystemConfig.
        if (TextUtils.isEmpty(strLocale)) {
            strLocale = "null";
        }
        if (ShareToolManger.getDefaultInstance(this).getBoolean("as_system_confirguration")) {
            strLocale = "asSystemConfig";
        }
        String content = checkLanguage + "(" + strLocale + ")";
        LogUtil.d(TAG, "content:" + content);
        languageButton.setText(content);
        logSwitchValue = ShareToolManger.getDefaultInstance(this).getInt("H5_Log_Switch", 1);
        LogUtil.d(TAG, "statusSwitchValue:" + logSwitchValue);
        monitorSwitchEnabled = ShareToolManger.getDefaultInstance(this).getBoolean("Monitor_Switch", false);
        LogUtil.d(TAG, "monitorSwitchValue:" + monitorSwitchEnabled);
        // Must run after both values are loaded, since it only copies the fields onto the
        // switches.
        refreshSwitches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_push_btn) {
            startActivity(new Intent(this, PushInfoActivity.class));
        } else if (v.getId() == R.id.btn_upload_log) {
            LogUploadApi.startLogUploadActivity(this);
        } else if (v.getId() == R.id.btn_h5_api) {
            // This url is written to the log only; the activity below opens its own fixed address.
            String url = H5Api.getH5Url(getApplicationContext(),
                    999, "http://oper.appportal.example/appindex/", "http://oper.appportal.example/appindex/");
            LogUtil.i(TAG, "url:" + url);
            H5Api.startCommonH5Activity(this, "http://static.develop.watch.example:9080/watch/webview_api/index_v4.html");
        } else if (v.getId() == R.id.btn_third_h5_api) {
            H5Api.startCommonThirdH5Activity(this, "https://static.module.watch.example/watch/webview-api/api.html");
        } else if (v.getId() == R.id.btn_h5_bug_feedback) {
            // getH5Url takes an id and two candidate addresses, and its result is the page that
            // gets opened.
            String url = H5Api.getH5Url(getApplicationContext(),
                    61, "https://static.watch.example/watch/test_feedback_v4/explain.html",
                    "https://static.watch.example/watch/grey/test_feedback_v4/explain.html");
            LogUtil.d(TAG, "url:" + url);
            H5Api.startCommonH5Activity(this, url);
        } else if (v.getId() == R.id.btn_check_bigdata) {
            openBigDataCheck();
        } else if (v.getId() == R.id.btn_language_choice) {
            showLanguageDialog();
        } else if (v.getId() == R.id.btn_video_call) {
            VideoCallApi.startVideoCallDebugAct(DebugMainActivity.this);
        }
    }

    /**
     * 打开大数据调试页面
     */
    private void openBigDataCheck() {
        // A password is asked for only when the fixed branch string contains "release"; otherwise
        // the page opens directly.
        if ("origin/develop".contains(RELEASE)) {//如果是发布版本，需要密码验证
            showPasswordDialog();
        } else {//非发布版本不需要密码
            openBigDataActivity();
        }
    }

    private EditDialog passwordDialog;
    /**
     * 显示输入密码弹框
     */
    private void showPasswordDialog() {
        EditDialogBean bean = new EditDialogBean(getString(R.string.app_config_dialog_title),
                "",
                getString(R.string.cancel),
                getString(R.string.ensure));
        bean.setEtHintText(getString(R.string.app_config_input_password));
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView ic_clear_et, TextView tv_et_hint) {
            }

            @Override
            public void onLeftClick(Dialog dialog, String etText, View v, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String etText, View rightView, EditText editText) {
                // On 0 the page opens and the dialog closes. On 2 an expired-password toast is
                // shown. Any other result shows an invalid-password toast and leaves the dialog
                // open for another try.
                int check = AppConfigChecker.validateCode(etText);
                if (check == 0) {
                    openBigDataActivity();
                    DialogUtil.dismissDialog(dialog);
                } else if (check == 2) {
                    ToastUtil.toastNormal(R.string.app_config_password_outdate, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.app_config_password_invalid, Toast.LENGTH_SHORT);
                }
            }
        });
        passwordDialog = DialogUtil.makeDoubleBtnEditDialog(DebugMainActivity.this,
                bean,
                false);
        // Not cancelable, so back presses and outside taps do not close it; the left button or an
        // accepted code does.
        passwordDialog.setCancelable(false);
        DialogUtil.showDialog(passwordDialog);
    }

    /**
     * 进入大数据页面
     */
    private void openBigDataActivity() {
        startActivity(new Intent(this, BigDataActivity.class));
    }

    private void showLanguageDialog() {
        String cancel = getString(R.string.cancel);
        // Item order matters, because setSystemLanguage maps positions 0 to 5 in this same order.
        Dialog dialog = DialogUtil.makeBottomConfirmDialog(this, BottomConfirmBean.configNoTitleNoDesc(new CharSequence[]
                {
                        getString(R.string.set_language_cn),
                        getString(R.string.set_language_hk),
                        getString(R.string.set_language_th),
                        getString(R.string.set_language_en),
                        getString(R.string.set_language_id),
                        getString(R.string.set_language_system),
                },
                        cancel, new BottomConfirmBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, View v, int position) {
                        DialogUtil.dismissDialog(dialog);
                        LogUtil.w("onItemClick position:" + position);
                        setSystemLanguage(position);
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * The ShareToolManger preferences hold both the follow-system flag and the locale string that
     * initData reads back.
     */
    private void setSystemLanguage(int position) {
        SharedTool shareTool = ShareToolManger.getDefaultInstance(this);
        Locale l = new Locale("th", "TH");
        Locale idIN = new Locale("in", "ID");
        // Position mapping: 0 is Locale.CHINA, 1 TRADITIONAL_CHINESE, 2 Thai, 3 English, 4 the
        // in/ID locale and 5 the device locale; any other value falls back to English.
        if (position == 0) {
            l = Locale.CHINA;
        } else if (position == 1) {
            l = Locale.TRADITIONAL_CHINESE;
        } else if (position == 2) {
            l = new Locale("th", "TH");
        } else if (position == 3) {
            l = Locale.ENGLISH;
        } else if (position == 4) {
            l = idIN;
        } else if (position == 5) {
            l = SystemLanguageUtil.getSystemLocal();
        } else {
            l = Locale.ENGLISH;
        }

        LogUtil.d(TAG, "setSystemLanguage locale:" + l);
        // Only position 5 sets the follow-system flag, which initData then shows as
        // asSystemConfig; every other choice clears it.
        if (position == 5) {
            shareTool.saveBoolean("as_system_confirguration", true);
        } else {
            shareTool.saveBoolean("as_system_confirguration", false);
        }
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // API 24 and later set the locale with setLocale and createConfigurationContext; older
        // versions assign the locale field and apply it with updateConfiguration.
        if (Build.VERSION.SDK_INT >= 24) {
            conf.setLocale(l);
            createConfigurationContext(conf);
        } else {
            conf.locale = l;
            res.updateConfiguration(conf, dm);
        }
        // Stored as language-country. For example, Locale.CHINA gives "zh-CN", position 4 gives
        // "in-ID", and Locale.ENGLISH, which has no country, gives "en-". The restart below runs
        // only if this save succeeds.
        final boolean success = shareTool.saveString("xtc_configuration", l.getLanguage() + "-" + l.getCountry());
        if (success) {
            if (enterType == 1) {
                // 首页点击进来设置语言
                AppActivityManager.getInstance().finishAll();
                // A missing home component is only logged; the reinit call below still runs.
                try {
                    Router.getService(IHomeService.class).startHome(this);
                } catch (ComponentNotFoundException e) {
                    LogUtil.w(TAG, "startHomeActivity fail", e);
                }
            } else {
                // 登录界面点击进来设置语言
                AppActivityManager.getInstance().finishAll();
                try {
                    Router.getService(IAccountActivityStart.class).startLoginActivity(this);
                } catch (ComponentNotFoundException e) {
                    LogUtil.w("startLoginActivity fail");
                }
            }

            //更新Application的语言环境并重新初始化
            try {
                // Runs in both branches after the new screen is started, and a missing init
                // service is only logged.
                Router.getService(IWatchInitService.class).updateApplicationContextAndReInit();
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "dealOffLine fail", e);
            }

        } else {
            LogUtil.d(TAG, "something is wrong.");
        }
    }

    private void refreshSwitches() {
        // When checkSwitchOpenValue1 returns true, the log switch is shown off, which matches
        // onCheckedChanged where checked stores 0 and unchecked stores 1.
        if (BusinessUtil.checkSwitchOpenValue1(logSwitchValue)) {
            logSwitch.setCheckedNoAnim(false);
        } else {
            logSwitch.setCheckedNoAnim(true);
        }
        monitorSwitch.setCheckedNoAnim(monitorSwitchEnabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d(TAG, "onCheckedChanged:" + buttonView.getId());
        // When isFastDoubleClick(800) reports a fast repeat, nothing is saved and a hint toast is
        // shown instead.
        if (BusinessUtil.isFastDoubleClick(800)) {//防止快速操作，如果需要在短时间多次触发，可单独设置此时间。
            ToastUtil.toastNormal(R.string.check_log_hint, Toast.LENGTH_SHORT);
            return;
        }
        final int id = buttonView.getId();
        // The log switch is inverted: checked saves 0 and unchecked saves 1 under H5_Log_Switch.
        // The monitor switch saves its checked state as it is.
        if (id == R.id.log_switch) {
            if (buttonView.isChecked()) {
                logSwitchValue = 0;
            } else {
                logSwitchValue = 1;
            }
            ShareToolManger.getDefaultInstance(this).saveInt("H5_Log_Switch",logSwitchValue);
        } else if (id == R.id.monitor_switch) {
            monitorSwitchEnabled = buttonView.isChecked();
            ShareToolManger.getDefaultInstance(this).saveBoolean("Monitor_Switch",monitorSwitchEnabled);
        } else {
            LogUtil.d(TAG, "onCheckedChanged unknown");
        }
    }

}
