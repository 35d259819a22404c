/*
 * Shows one toggle whose checked state is the inverse of the account's import-phonebook flag: it
 * is checked when the stored flag is null or SWITCH_OFF. onCreate finds the switch, then initData
 * loads the cached account and id, builds the loading dialog, sets the initial state and attaches
 * the listener. When the device is online, a user toggle runs syncMatchSwitch, which sends the
 * opposite flag to the remote service. On success the new flag is written to the local store and
 * the cached account; on error the switch is flipped back.
 */
package com.brirevan.contact.remoteadd.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.contact.R;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description： 匹配通讯录的页面
 */
public class MatchContactSecretActivity extends BaseActivity {

    /**
     * Flag value sent when the switch is unchecked.
     */
    public final static String SWITCH_ON = "1";

    /**
     * Flag value sent when the switch is checked; a null stored flag is treated the same way.
     */
    public final static String SWITCH_OFF = "0";

    SwitchButton matchSwitch;

    /**
     * Cached account, read once in initData and updated after each successful sync.
     */
    private MobileAccount mobileAccount;

    private String mobileId;

    /**
     * Created once in initData and reused for every sync, so syncMatchSwitch must not run before
     * initData.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contact_secret);
        initView();
        initData();
    }

    private void initView() {
        matchSwitch = (SwitchButton) findViewById(R.id.zero_match_switch);
    }

    private void initData() {
        mobileAccount = AccountInfoApi.getMobileAccount(this);
        mobileId = AccountInfoApi.getMobileId(this);
        LoadingDialogBean bean = new LoadingDialogBean(ResUtil.getString(this, R.string.remote_add_match_ing));
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
        // If there is no cached account, the switch keeps its layout default.
        if (mobileAccount != null) {
            if (mobileAccount.getImportPhonebookSwitch() == null ||
                    SWITCH_OFF.equals(mobileAccount.getImportPhonebookSwitch())) {
                matchSwitch.setCheckedNoAnim(true);
            } else {
                matchSwitch.setCheckedNoAnim(false);
            }
        }
        // The listener is attached only after the initial state is set, so setting that state does
        // not start a sync.
        matchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //网络未连接
                if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
                    ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                    // Restores the previous state without calling back into this listener, which
                    // avoids a loop.
                    matchSwitch.setCheckedNoAnimAndNoCallBack(!isChecked);
                    return;
                }
                // The sync starts before the event is reported, but it is asynchronous, so the
                // report reads the switch state the user just chose, not the server result.
                syncMatchSwitch();
                reportSwitchState();
            }
        });
    }

    /**
     * 上报开关状态
     */
    private void reportSwitchState(){
        HashMap<String, String> hashMap = new HashMap<>(2);
        // For example, a checked switch is reported as YES even though SWITCH_OFF is what gets
        // stored for it.
        if (matchSwitch.isChecked()) {
            hashMap.put("switch", "YES");
        } else {
            hashMap.put("switch", "NO");
        }
        BehaviorUtil.customEvent(this, "MakeFriends_WatchVisible_Switch", hashMap);
    }

    /**
     * 保存开关
     */
    private void syncMatchSwitch() {
        // Replaces the matching text given at creation with the wait hint before the dialog is
        // shown.
        mLoadingDialog.setText(getString(R.string.remote_add_wait_hint));
        DialogUtil.showDialog(mLoadingDialog);
        // Checked means the user switched it on, so the inverted flag SWITCH_OFF is sent.
        if (matchSwitch.isChecked()) {
            RemoteAddServiceImpl.getRemoteAddService(getApplicationContext()).
                    updateMatchSwitch(mobileId, SWITCH_OFF).observeOn(AndroidSchedulers
                    .mainThread()).subscribe(new HttpSubscriber<Object>() {

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // The request failed, so the switch is reverted to unchecked without a
                    // callback, leaving the stored flag unchanged.
                    matchSwitch.setCheckedNoAnimAndNoCallBack(false);
                    ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                }

                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // The local store and the in-memory account are updated only after the server
                    // accepts the change.
                    AccountInfoApi.updateImportPhonebookSwitch(MatchContactSecretActivity.this,
                            mobileId, SWITCH_OFF);
                    mobileAccount.setImportPhonebookSwitch(SWITCH_OFF);
                }
            });
        } else {
            // Unchecked means the user switched it off, so SWITCH_ON is sent.
            RemoteAddServiceImpl.getRemoteAddService(getApplicationContext()).
                    updateMatchSwitch(mobileId, SWITCH_ON).observeOn(AndroidSchedulers
                    .mainThread()).subscribe(new HttpSubscriber<Object>() {

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // The request failed, so the switch is reverted to checked without a callback.
                    matchSwitch.setCheckedNoAnimAndNoCallBack(true);
                    ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                }

                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    AccountInfoApi.updateImportPhonebookSwitch(MatchContactSecretActivity.this,
                            mobileId, SWITCH_ON);
                    mobileAccount.setImportPhonebookSwitch(SWITCH_ON);
                }
            });
        }
    }

    /**
     * 判断开关是否关闭
     * @return true:是关闭状态，false:不是关闭状态
     */
    private boolean isImportSwitchOff() {
        // True only for an exact SWITCH_OFF; a null flag returns false here, although initData
        // shows a checked switch for it.
        return SWITCH_OFF.equals(mobileAccount.getImportPhonebookSwitch());
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the shared loading dialog when the base activity releases its dialogs.
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
