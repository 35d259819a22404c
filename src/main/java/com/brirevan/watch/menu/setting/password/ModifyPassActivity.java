/*
 * Lets a logged-in user change the account password. The current password and two entries of the
 * new one are read on submit and the new pair is checked locally. Then two server requests run in
 * a chain: the old password is verified, and only a code of "000001" leads on to the change
 * request. Both requests take the account id and ticket from the local Dbcontroller, and one
 * shared waitDialog spans both steps. On success it stores an empty account record, clears account
 * data, goes offline, broadcasts a service-destroy action, opens the login screen and finishes
 * itself along with the home and settings screens.
 */
package com.brirevan.watch.menu.setting.password;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ModifyPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyUserPowerResponse;
import com.evmerel.secureunisignon.common.utils.ToastUtil;
import com.myl.myway.CipheRR.CipherMain;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.Forget0_Activity;
import com.brirevan.watch.init.LoginActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.setting.main.MainSetting;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * ModifyPassActivity
 * 修改密码的Activity
 *
 * 页面流程：1.校验新密码——》2.验证旧密码——》3.提交新密码到云服务——》返回到登录页
 */
public class ModifyPassActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Input fields that getInputData reads on each submit. currentPass gets a click listener, but
     * onClick has no case for its id, so its clicks fall to default.
     */
    private EditText currentPass;     // 旧密码
    private EditText newPass1;        // 新密码1
    private EditText newPass2;        // 新密码2
    private Button okButton;          // 完成按钮
    private TextView forgetPass;      // 忘记密码
    private ImageView backView;       // 返回按钮
    private ImageView newPass1Eye;     // 新密码1可见标志
    private ImageView newPass2Eye;     // 新密码2可见标志
    /**
     * Created in initPasswordHelper and used by the change step. verifyOldPass builds its own
     * local RequestBiz and Dbcontroller, which shadow these fields.
     */
    private RequestBiz requestBiz;    // 业务助手
    private Dbcontroller dbcontroller;

    /**
     * Trimmed snapshots taken on submit. The verify callback later sends inputCurrentPass and
     * inputNewPass1, so edits made during the verify request do not change what is submitted.
     */
    private String inputCurrentPass;
    private String inputNewPass1;
    private String inputNewPass2;

    /**
     * Whether each new-password field shows plain text. They start false, so the first tap on an
     * eye icon unmasks the field.
     */
    private boolean isNewPass1CanSee = false;
    private boolean isNewPass2CanSee = false;

    /**
     * Inclusive bounds used by checkNewPass: lengths 6 and 16 pass, while 5 and 17 are rejected.
     */
    private static final int PASS_MIN_LENGTH = 6;   // 密码最小长度
    private static final int PASS_MAX_LENGTH = 16;  // 密码最大长度

    /**
     * Created lazily by showWaitDialog and reused for both requests. The callbacks dismiss it
     * without a null check; that holds because a request is only sent after showWaitDialog has
     * run.
     */
    private ProgressDialog waitDialog;
    public static final String TAG = "ModifyPassActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_modify_pass);

        // The helpers must exist before any click can start the change request.
        initPasswordHelper();

        // 初始化界面
        initView();
        ((XtcApplication) getApplication()).addActivity(this);

    }

    private void initPasswordHelper() {
        // 实例化业务助手
        requestBiz = new RequestBiz(this);

        // 实例化数据库
        dbcontroller = new Dbcontroller(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page under TAG; onPause ends the same page name, so the two calls
        // stay paired.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 查找控件
        backView = (ImageView) super.findViewById(R.id.pass_current_back);
        // Each clickable view reports to this activity, and onClick dispatches on the view id.
        backView.setOnClickListener(this);

        okButton = (Button) super.findViewById(R.id.btn_appset_pass_ok);
        okButton.setOnClickListener(this);

        currentPass = (EditText) super.findViewById(R.id.et_appset_current_pass);
        currentPass.setOnClickListener(this);

        newPass1 = (EditText) super.findViewById(R.id.et_appset_new_pass1);
        newPass1Eye = (ImageView) super.findViewById(R.id.iv_appset_new_pass1);
        newPass1Eye.setOnClickListener(this);

        newPass2 = (EditText) super.findViewById(R.id.et_appset_new_pass2);
        newPass2Eye = (ImageView) super.findViewById(R.id.iv_appset_new_pass2);
        newPass2Eye.setOnClickListener(this);

        forgetPass = (TextView) super.findViewById(R.id.pass_current_forget);
        forgetPass.setOnClickListener(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回按钮
            case R.id.pass_current_back:
                clickBackButton();
                break;

            // 忘记密码
            case R.id.pass_current_forget:
                clickForgetButton();
                break;

            // 可见标志
            case R.id.iv_appset_new_pass1:
                clickPass1CanSeeButton();
                break;
            case R.id.iv_appset_new_pass2:
                clickPass2CanSeeButton();
                break;

            // 完成按钮
            case R.id.btn_appset_pass_ok:
                clickOkButton();
                break;

            default:
                break;
        }
    }

    /**
     * 点击新密码2可见按钮
     */
    private void clickPass2CanSeeButton() {
        // Switches between PasswordTransformationMethod (masked) and
        // HideReturnsTransformationMethod (plain), swaps the eye drawable and flips the flag.
        // setSelection puts the cursor back at the end of the text after the switch.
        if (isNewPass2CanSee) {
            newPass2.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            newPass2Eye.setBackgroundResource(R.drawable.land_button_look_a);
            isNewPass2CanSee = false;
            newPass2.setSelection(newPass2.getText().toString().length());
        } else {
            newPass2.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            newPass2Eye.setBackgroundResource(R.drawable.land_button_look_b);
            isNewPass2CanSee = true;
            newPass2.setSelection(newPass2.getText().toString().length());
        }
    }

    /**
     * 点击新密码1可见按钮
     */
    private void clickPass1CanSeeButton() {
        // Same toggle as clickPass2CanSeeButton, applied to the first new-password field and its
        // own flag.
        if (isNewPass1CanSee) {
            newPass1.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            newPass1Eye.setBackgroundResource(R.drawable.land_button_look_a);
            isNewPass1CanSee = false;
            newPass1.setSelection(newPass1.getText().toString().length());
        } else {
            newPass1.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            newPass1Eye.setBackgroundResource(R.drawable.land_button_look_b);
            isNewPass1CanSee = true;
            newPass1.setSelection(newPass1.getText().toString().length());
        }
    }

    /**
     * 点击忘记密码
     */
    private void clickForgetButton() {
        // Opens the forgot-password flow without finishing, so back returns here.
        startActivity(new Intent(this, Forget0_Activity.class));
    }

    /**
     * 点击返回按钮
     */
    private void clickBackButton() {
        // Starts a settings screen and then finishes itself, instead of only popping the stack.
        startActivity(new Intent(this, MainSetting.class));
        finish();
    }

    /**
     * 点击密码提交按钮
     */
    private void clickOkButton() {
        // 获取输入数据
        getInputData();

        // Checks run in a fixed order: empty current password first, then the new pair. Only a
        // pair that passes shows the dialog and sends the verify request.
        boolean isCurPassEmpty = TextUtils.isEmpty(inputCurrentPass);
        if (isCurPassEmpty) {
            ToastUtil.showToastOnUIThread(this, "请输入当前密码！");
        } else {
            boolean isNewPassAvailable = checkNewPass(inputNewPass1, inputNewPass2);
            if (isNewPassAvailable) {
                // 验证旧密码
                showWaitDialog("正在验证旧密码...");
                verifyOldPass(inputCurrentPass);
            }
        }
    }

    /**
     * 获取输入数据
     */
    private void getInputData() {
        // Trimming drops leading and trailing spaces before validation and submission. For
        // example, " abc123 " becomes "abc123", six characters, which passes the length check.
        inputCurrentPass = currentPass.getText().toString().trim();
        inputNewPass1 = newPass1.getText().toString().trim();
        inputNewPass2 = newPass2.getText().toString().trim();
    }

    /**
     * 验证旧密码响应回调
     * 如果旧密码校验通过，则去修改
     */
    private UICallBack<VerifyUserPowerResponse> verifyUserPowerCallback
            = new UICallBack<VerifyUserPowerResponse>() {

        @Override
        public void callInMain(ResponseResult responseResult) {
            // isSuccess false is reported as a network error. A success whose code is not "000001"
            // is read as a wrong old password.
            if (responseResult.isSuccess()) {
                VerifyUserPowerResponse response
                        = (VerifyUserPowerResponse) responseResult;
                if (response.code.equals("000001")) {
                    // 显示等待
                    showWaitDialog("正在修改中...");
                    // Sends the account id, the old and new passwords and the ticket, with 3000,
                    // 3000 and 11 passed as given. showWaitDialog here reuses the open dialog and
                    // only changes its message.
                    requestBiz.modifyPassword(modifyPasswordCallback, dbcontroller
                            .getAccount().getAccountId(),
                            inputCurrentPass, inputNewPass1, dbcontroller
                                    .getAccount().getTicket(), 3000, 3000, 11);
                } else {
                    waitDialog.dismiss();
                    ToastUtil.showToastOnUIThread(ModifyPassActivity.this,
                            "旧密码输入错误,请重试!");
                }
            } else {
                waitDialog.dismiss();
                ToastUtil.showToastOnUIThread(ModifyPassActivity.this,
                        getString(R.string.net_error));
            }
        }
    };

    /**
     * 提交旧密码，验证
     *
     * @param inputCurrentPass 要校验的旧密码
     */
    private void verifyOldPass(String inputCurrentPass) {
        // 实例化业务助手
        RequestBiz requestBiz = new RequestBiz(this);
        // 实例化数据库
        Dbcontroller dbcontroller = new Dbcontroller(this);
        // 获取用户名
        String username = dbcontroller.getAccount().getAccountId();

        // Verifies the old password for the stored account id and ticket, passing 5000, 5000 and
        // 11. The result arrives in verifyUserPowerCallback.
        requestBiz.verifyUserPower(verifyUserPowerCallback, username,
                inputCurrentPass, dbcontroller
                        .getAccount().getTicket(), 5000, 5000, 11);
    }

    /**
     * 修改密码响应回调
     */
    private UICallBack<ModifyPasswordResponse> modifyPasswordCallback
            = new UICallBack<ModifyPasswordResponse>() {

        @Override
        public void callInMain(ResponseResult responseResult) {
            // Same outcome scheme as the verify step: a non-success result is a network error, and
            // "000001" is the only accepted code.
            if (responseResult.isSuccess()) {
                ModifyPasswordResponse response
                        = (ModifyPasswordResponse) responseResult;
                if (response.code.equals("000001")) {
                    Toast.makeText(ModifyPassActivity.this,
                            "密码修改成功", Toast.LENGTH_SHORT).show();

                    // Writes an encrypted empty account over the "accountorign" preference before
                    // the in-memory and database account data are cleared.
                    saveAccount();

                    AccountManager accountInfo = AccountManager
                            .getManager(ModifyPassActivity.this);
                    accountInfo .clear();

                    //清空数据库
                    dbcontroller.accountDropAndCreate();
                    //清空缓存的账号信息
                    AccountManager.getManager(ModifyPassActivity.this).clear();
                    //设置离线状态
                    StateManager.getStateManager().setOnline(ModifyPassActivity.this, false);
                    // 关闭自动登陆，退回到登陆界面,结束自身,关闭设置界面
                    Intent dIntent = new Intent("main.service.destroy");
                    sendBroadcast(dIntent);// 通知Service结束

                    Intent intent = new Intent();
                    intent.setClass(ModifyPassActivity.this, LoginActivity.class);
                    // CLEAR_TOP, NO_HISTORY and NEW_TASK are set for the login screen. The "page"
                    // extra is 4; LoginActivity reads its meaning.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page", 4);
                    startActivity(intent);
                    // 关掉界面
                    HomePageActivity.instance.finish();
                    waitDialog.dismiss();
                    finish();
                    MainSetting.instance.finish();
                } else {
                    // Shows the server's desc first, then a generic failure toast. The dialog
                    // closes so the user can retry.
                    ToastUtil.showToastOnUIThread(ModifyPassActivity.this,
                            response.desc);
                    Toast.makeText(ModifyPassActivity.this,
                            "密码修改失败，请重试...", Toast.LENGTH_SHORT).show();
                    waitDialog.dismiss();
                }
            } else {
                // A non-success result is reported as a network problem and the dialog is
                // dismissed so the form can be used again.
                ToastUtil.showToastOnUIThread(ModifyPassActivity.this,
                        "网络异常,请检查网络后重试!");
                waitDialog.dismiss();
            }
        }
    };

    /**
     * 验证新密码是否可用
     *
     * @param newPass1 密码1
     * @param newPass2 密码2
     * @return true 验证通过 false 验证不通过
     */
    private boolean checkNewPass(String newPass1, String newPass2) {
        // Rules apply in order: new password empty, confirmation empty, mismatch, then length. For
        // example, "abc12" twice passes the first three rules but fails length, since 5 < 6. Only
        // length is checked; the characters are not limited.
        if (TextUtils.isEmpty(newPass1)) {
            Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(newPass2)) {
            Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.equals(newPass1, newPass2)) {
            Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (newPass1.length() < PASS_MIN_LENGTH
                || newPass2.length() < PASS_MIN_LENGTH
                || newPass1.length() > PASS_MAX_LENGTH
                || newPass2.length() > PASS_MAX_LENGTH) {
            Toast.makeText(this, "请输入6~16位的数字或字母.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 显示等待对话框
     *
     * @param message 等待提示信息
     */
    private void showWaitDialog(String message) {
        // The first call creates a non-cancelable dialog titled "请稍候". Later calls dismiss it if
        // it is showing, set the new message and show it again.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(ModifyPassActivity.this);
            waitDialog.setTitle("请稍候");
            waitDialog.setMessage(message);
            waitDialog.setCancelable(false);
            waitDialog.show();
        } else {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }

            waitDialog.setMessage(message);
            waitDialog.show();
        }
    }


    /**
     * 保存  XtcData为空值
     */
    private void saveAccount(){
        // Uses the "xtcdata" preferences in MODE_MULTI_PROCESS. The stored value is the JSON of a
        // new InitailAccount encoded by CipherMain.encodeBy3DES, and commit writes it
        // synchronously.
        SharedPreferences spf = getSharedPreferences("xtcdata",
                Context.MODE_MULTI_PROCESS);
        // 新建空的账号信息
        InitailAccount account = new InitailAccount();
        // 转成JSON
        String allString = JSONUtil.toJSON(account);

        spf.edit().putString("accountorign",
                CipherMain.encodeBy3DES(allString)).commit();
    }

    // 返回键回调
    @Override
    public void onBackPressed() {
        // Finishes first, then opens the settings screen, the same target as the on-screen back
        // button.
        finish();

        startActivity(new Intent(this, MainSetting.class));

    }
}
