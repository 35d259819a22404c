/*
 * Activity shown as an upgrade prompt. onCreate inflates the layout, binds views with ButterKnife,
 * then reads the tips text, the operation type and the URL from string extras of the intent. The
 * OK button branches on the parsed type. Type 1 checks the network and starts
 * VersionCompatibleUpdateService with the URL, possibly after a confirmation dialog. Type 2 opens
 * WatchVersionActivity. Each of these finishes the activity once it is done, and Cancel simply
 * finishes.
 */
package com.brirevan.watch.view.moduleswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.compatible.VersionCompatibleUpdateService;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;

/**
 * 升级对话框可接收参数(具体操作内容，对应APP或Watch升级操作)
 *
 */
public class ModuleSwitchUpgradeWatchDialog extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ModuleSwitchUpgradeWatchDialog.class.getSimpleName();

    /**
     * 操作类型，1：APP升级，2：Watch固件升级
     */
    public static final String OPERATION_TYPE = "operationType";
    /**
     * 操作url
     */
    public static final String OPERATION_URL = "operationUrl";
    /**
     * 提示tips
     */
    public static final String TIPS = "tips";

    /**
     * 显示升级提示信息
     */
    @Bind(R.id.tv__moduleSwitch_upgrade_info)
    TextView tvModuleSwitchUpgradeInfo;

    /**
     * 操作url
     */
    String operationUrl;

    /**
     * 操作类型文本，1：APP升级，2：Watch固件升级
     */
    String operationTypeText;

    /**
     * 操作类型，1：APP升级，2：Watch固件升级
     */
    int operationType;

    /**
     * 提示tips
     */
    String tips;


    /**
     * One handler serves both buttons, wired by the generated binder, and the button id picks the
     * branch. An operationType with no case here only logs a warning and leaves the dialog open.
     * This includes 0, which the field keeps when the extra was missing or empty.
     */
    @Override
    @OnClick({R.id.btn_moduleSwitch_upgrade_watch_cancle, R.id.btn_moduleSwitch_upgrade_watch_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_moduleSwitch_upgrade_watch_cancle:
                LogUtil.i(TAG, "click version_compatible_cancle button");
                finish();
                break;
            case R.id.btn_moduleSwitch_upgrade_watch_ok:
                LogUtil.i(TAG, "click version_compatible_upgrade button");
                LogUtil.i(TAG, "operationType=" + operationType);
                switch (operationType) {
                    case 1:
                        LogUtil.i(TAG, "APP升级,下载新版本APP");
                        // prepareUpgrade may only show a confirmation dialog; the activity
                        // finishes once the upgrade service is started.
                        prepareUpgrade();
                        break;
                    case 2:
                        LogUtil.i(TAG, "Watch固件升级,跳转到Watch固件升级界面");
                        // Finishing right after starting WatchVersionActivity means Back from that
                        // screen skips this dialog.
                        Intent intent = new Intent(this, WatchVersionActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        LogUtil.w(TAG, "未知升级类型");
                        break;
                }
                break;
            default:
                LogUtil.w(TAG, "no click operation");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_switch_upgrade_watch_dialog);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, because readIntentExtras sets text on
        // tvModuleSwitchUpgradeInfo, which is null until binding.
        readIntentExtras();
    }

    /**
     * 读取intent.Extra传入参数
     */
    private void readIntentExtras() {
        // The type arrives as a String extra, not an int, so callers must put it as text. For
        // example, "2" is parsed into operationType 2.
        operationTypeText = getIntent().getStringExtra(OPERATION_TYPE);
        operationUrl = getIntent().getStringExtra(OPERATION_URL);
        tips = getIntent().getStringExtra(TIPS);

        //显示提示信息
        if (!TextUtil.isTextEmpty(tips)) {
            tvModuleSwitchUpgradeInfo.setText(tips);
        }

        //解析操作类型
        if (!TextUtil.isTextEmpty(operationTypeText)) {
            // A non-numeric value such as "app" makes parseInt throw NumberFormatException. An
            // empty or missing value leaves operationType at its default of 0.
            operationType = Integer.parseInt(operationTypeText);
        }

    }

    /**
     * 准备升级操作
     * 检查网络，启动升级service
     */
    private void prepareUpgrade() {
        int status = NetworkUtil.getConnectedType(this);
        // Only status 0 asks the user first, and any other status starts the download service
        // directly.
        if (0 == status) { //网络状态为0时，由用户选择是否升级
            SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
            dialog.setOnDialogClickListener(new SingleLineInfoDialog.OnDialogClickListener() {

                // The left button starts nothing and does not finish this activity, so the prompt
                // stays on screen.
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // The right button takes the same path as a non-zero network status.
                    startUpgradeService();
                }
            });
            dialog.setTitleText(getString(R.string.tip));
            dialog.setContentText(getString(R.string.version_compatible_download_network_tips));
            dialog.setLeftButtonText(getString(R.string.version_compatible_cancle));
            dialog.setRightButtonText(getString(R.string.version_compatible_upgrade));
            dialog.showDialog();
        } else {
            startUpgradeService();
        }
    }

    /**
     * 启动升级service,完成APP升级
     */
    private void startUpgradeService() {
        Intent service = new Intent(ModuleSwitchUpgradeWatchDialog.this, VersionCompatibleUpdateService.class);
        // Without a URL, the service is started with no versionCompatible_versionUrl extra at all.
        if (!TextUtil.isTextEmpty(operationUrl)) {
            service.putExtra("versionCompatible_versionUrl", operationUrl);
        }
        startService(service);
        // The activity ends after the service starts.
        finish();
    }

}
