/*
 * Shows a version-incompatibility notice and, for an app upgrade, hands the download to
 * VersionCompatibleUpdateService. onCreate reads the URL, version, tip and type from the launching
 * Intent and shows the tip. onClick is wired to both buttons by the binder and either closes the
 * screen or starts the upgrade path. That path checks the connection level and either starts the
 * service directly or first shows a dialog whose right button starts it.
 */
package com.brirevan.watch.view.compatible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.compatible.VersionCompatibleUpdateService;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.base.BaseActivity;

/**
 * description：兼容界面
 * <p/>
 */
public class VersionCompatibleActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = VersionCompatibleActivity.class.getSimpleName();

    @Bind(R.id.tv_version_compatible_info)
    TextView         tvInfo;

    private String  versionUrl; //新版本APP的下载路径
    private Integer type;       //1表示升级watch，2表示升级APP
    private String  version;    //版本号
    private String  tip;        //提示语

    @Override
    @OnClick({R.id.btn_version_compatible_cancle, R.id.btn_version_compatible_upgrade})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_version_compatible_cancle:
                //点击取消按钮
                LogUtil.logDebugTagged(TAG, "click version_compatible_cancle button");
                finish();
                break;
            case R.id.btn_version_compatible_upgrade:
                //点击升级按钮
                LogUtil.logDebugTagged(TAG, "click version_compatible_upgrade button");
                // type is not null here because onCreate always assigns it, with 2 as the default.
                // Type 1 only logs and leaves the screen open.
                if(type == 2){
                    LogUtil.logDebugTagged(TAG, "APP\u4e0d\u517c\u5bb9,\u4e0b\u8f7d\u65b0\u7248\u672cAPP");
                    checkNetworkAndUpgrade();
                }else if(type == 1){
                    LogUtil.logDebugTagged(TAG, "Watch\u4e0d\u517c\u5bb9,\u8df3\u8f6c\u5230Watch\u56fa\u4ef6\u5347\u7ea7\u754c\u9762");
                }
                break;
            default:
                LogUtil.logErrorTagged(TAG, "no click operation");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_compatible);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        versionUrl = intent.getStringExtra("versionCompatible_versionUrl");
        version = intent.getStringExtra("versionCompatible_version");
        tip = intent.getStringExtra("versionCompatible_tip");
        // A missing type extra is treated as 2, the app-upgrade case.
        type = intent.getIntExtra("versionCompatible_type", 2);

        LogUtil.logDebugTagged(TAG, "versionCompatible_VersionUrl=" + versionUrl);
        LogUtil.logDebugTagged(TAG, "versionCompatible_Version=" + version);
        LogUtil.logDebugTagged(TAG, "VersionCompatible_Tip="+tip);

        // An empty or missing tip keeps whatever text the layout gives the TextView.
        if(!TextUtil.isTextEmpty(tip)){
            tvInfo.setText(tip);
        }

    }


    /**
     * 更新升级
     */
    private void checkNetworkAndUpgrade() {
        int level = NetworkUtil.getConnectedType(this);
        // A level of 0 asks the user first; any other level starts the download at once.
        if (level == 0) {
            SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
            dialog.setClickListener(new NetworkWarningDialogListener(this));
            dialog.setTitle( getString(R.string.version_compatible_title));//标题
            dialog.setContent( getString(R.string.version_compatible_download_network_tips));//信息
            dialog.setLeftButtonText( getString(R.string.version_compatible_cancle));//取消
            // The right button is the one wired to onRightClick, which starts the update. The left
            // button's handler does nothing.
            dialog.setRightButtonText(getString(R.string.version_compatible_upgrade));//升级
            dialog.show();
        } else {
            startUpdateService();
        }
    }

    /**
     * Package-private so the static dialog listener can call it through its stored activity
     * reference. The screen closes right after the service is started.
     */
    final void startUpdateService() {
        Intent intent = new Intent(this, VersionCompatibleUpdateService.class);
        // An empty URL is left out of the Intent entirely rather than sent as an empty extra.
        if (!TextUtil.isTextEmpty(versionUrl)){
            intent.putExtra("versionCompatible_versionUrl", versionUrl);
        }
        startService(intent);
        finish();
    }

    /**
     * A static nested class that holds the activity explicitly, so the dialog gets a listener
     * without an implicit outer reference.
     */
    static class NetworkWarningDialogListener implements SingleLineInfoDialog.OnDialogClickListener {
        final VersionCompatibleActivity activity;

        NetworkWarningDialogListener(VersionCompatibleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
            activity.startUpdateService();
        }
    }
}
