/*
 * Collects a phone number for registration and asks the server whether an account already exists
 * before moving on. The next button trims the input. An empty value only shows a toast. Exactly 11
 * characters sends checkAccount at once behind a progress dialog, and any other length first goes
 * through a confirmation dialog from checkNumber whose OK button sends the same request. Both
 * paths report to checkAccountCallback: code "000001" opens RegisterVerifyActivity, and code
 * "010202" shows the to-login dialog that onCreate built earlier. A public static instance lets
 * later registration screens finish this one.
 */
package com.brirevan.watch.init;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckAccountResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.evmerel.secureunisignon.common.utils.ToastUtil;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.common.util.TipsUtil;

/**
 * @desc
 * 没有产品后台账号的注册  手机号判断
 */
public class RegisterNOActivity extends BActivity {

    private ImageView back_bt; // 返回
    private Button next_bt; // 下一步

    private EditText tel_et; // 输入手机号
    private TextView tip_tv; // 提示语

    /**
     * cbDialog is rebuilt on every checkNumber call; bDialog is built once in onCreate and reused
     * by the check callback.
     */
    private Dialog cbDialog, bDialog; //  手机号确认对话框
    private RequestBiz requestBiz;
    /**
     * Assigned in onCreate so that RegisterPasswordActivity can finish this screen once an account
     * has been created.
     */
    public static RegisterNOActivity instance = null;

    AlertDialog aDialog; // 已注册账号登录提示
    DialogBuilder builder;
    String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registe0_no);
        instance = this;
        init();
        // Builds bDialog before any request can be sent; the callback only shows it and skips it
        // while it is still null.
        toLoginDailog1();
    }

    private void init() {

        builder = new DialogBuilder(this);
        // builder is the progress dialog shown for each account check; it is dismissed by the
        // callback and again in onDestroy.
        builder.setInfo("正在验证账号");
        // 实例化
        requestBiz = new RequestBiz(this);
        back_bt = (ImageView) findViewById(R.id.register0_back);
        next_bt = (Button) findViewById(R.id.register0_next);
        tel_et = (EditText) findViewById(R.id.register0_user_edit);
        tip_tv = (TextView) findViewById(R.id.register0_tip_tv);
        // 注册点击事件
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        next_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the trimmed length is tested below, not that the characters are digits, so
                // eleven letters would also be sent as a number.
                str = tel_et.getText().toString().trim();
                if (str.length() == 0) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (str.length() == 11) {
                    builder.show();
                    // On reply the callback reads the number from tel_et again rather than from
                    // str, so an edit made while the request runs changes what is passed on.
                    requestBiz.checkAccount(checkAccountCallback, str, AreaCodeUtil.DEFAULT_AREA_CODE, 10000, 10000, 11);
                } else if (str.length() > 11 || str.length() < 11) {
                    RegisterNOActivity.this.checkNumber(str);
                }
            }

        });
    }

    /**
     * Attaches a watcher that strips spaces, caps the number at 11 characters and sets the hint in
     * tip_tv from the first character.
     */
    private void setETInputChange(){
        tel_et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                String str=s.toString();
                // Writing the stripped text back fires afterTextChanged again; that second pass
                // finds no space and stops, and the local str already holds the stripped value for
                // the checks below.
                if(str.contains(" ")){
                    str=str.replaceAll(" ", "");
                    if(str.length()>11){
                        tel_et.setText(str.substring(0,11));
                    }else{
                        tel_et.setText(str);
                    }
                }
                int i=str.length(); //获取当前输入电话的长度
                if (str.length()==11) {
                    boolean f=CommonUtils.isMobileNum(str);
                }
                // A first character other than '1' shows the hint and a leading '1' clears it; an
                // empty field leaves tip_tv unchanged.
                if (str.length()>0&&str.charAt(0)!='1') {
                    tip_tv.setText("请填写手机号码");
                }
                if (str.length()>0&&str.charAt(0)=='1') {
                    tip_tv.setText("");
                }

            }
        });
    }

    /**
     * Builds an AlertDialog with the same question as bDialog; its positive button opens
     * LoginActivity with the trimmed number under "number" and finishes this screen, and it is
     * only created here, not shown.
     */
    private void toLoginDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("该账号已注册，是否使用该账号登陆？");
        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent sIntent = new Intent(RegisterNOActivity.this,
                                LoginActivity.class);
                        sIntent.putExtra("number", tel_et.getText().toString()
                                .trim());
                        startActivity(sIntent);
                        finish();
                    }
                });
        aDialog = builder.create();
    }

    /**
     * Inflates the to-login layout into a CustomDialog without showing it; OK dismisses it, opens
     * LoginActivity with the current trimmed number under "number" and finishes this screen, while
     * cancel only dismisses.
     */
    private void toLoginDailog1() {
        View dialogView = getLayoutInflater().inflate(
                R.layout.registe_to_login_dialog, null);
        Button ok_bt = (Button) dialogView
                .findViewById(R.id.regist_to_Login_ok_bt);
        Button cancel_bt = (Button) dialogView
                .findViewById(R.id.regist_to_login_cancel_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bDialog.dismiss();
                Intent sIntent = new Intent(RegisterNOActivity.this,
                        LoginActivity.class);
                sIntent.putExtra("number", tel_et.getText().toString()
                        .trim());
                startActivity(sIntent);
                finish();
            }
        });
        cancel_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bDialog.dismiss();
            }
        });
        bDialog = new Dialog(RegisterNOActivity.this,
                R.style.CustomDialog);
        Window window = bDialog.getWindow();
        window.setContentView(dialogView);
    }

    /**
     * Shows a fresh confirmation dialog on every call; a 7-character entry, for example, produces
     * a message naming that number and "长度为7". OK shows the progress dialog, sends the same check
     * for the given number and dismisses the dialog; cancel only dismisses it.
     */
    private void checkNumber(final String number) {
        View cdialogView = getLayoutInflater().inflate(
                R.layout.registe_check_number_dialog, null);
        TextView info_tv = (TextView) cdialogView
                .findViewById(R.id.registe_check_number_dialog_tv);
        info_tv.setText("您输入的号码是" + number + ",长度为" + number.length()
                + ",是否继续注册?");
        Button ok_bt = (Button) cdialogView
                .findViewById(R.id.regist_check_number_ok_bt);
        Button cancel_bt = (Button) cdialogView
                .findViewById(R.id.regist_check_number_cancel_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.show();
                requestBiz.checkAccount(checkAccountCallback, number, AreaCodeUtil.DEFAULT_AREA_CODE, 10000, 10000, 11);
                cbDialog.dismiss();
            }
        });
        cancel_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cbDialog.dismiss();
            }
        });
        // The listeners above read cbDialog when clicked, so they always dismiss the dialog most
        // recently assigned here.
        cbDialog = new Dialog(RegisterNOActivity.this,
                R.style.CustomDialog);
        Window window = cbDialog.getWindow();
        window.setContentView(cdialogView);
        cbDialog.show();
    }

    /**
     * Always closes the progress dialog first. A failed result only shows the network warning. A
     * successful result with any code other than "000001" puts the unified tip for that code into
     * tip_tv, then either shows bDialog for "010202" or repeats the tip as a toast.
     */
    private UICallBack<CheckAccountResponse> checkAccountCallback = new UICallBack<CheckAccountResponse>() {
        @Override
        public void callInMain(ResponseResult result) {
            builder.dismiss();
            if (result.isSuccess()) {
                CheckAccountResponse response = (CheckAccountResponse) result;
                if (response.code.equals("000001")) {
                    Intent sIntent = new Intent(RegisterNOActivity.this, RegisterVerifyActivity.class);
                    // Passes the number on under "com.register.tel", which
                    // RegisterPasswordActivity later reads from its own intent; this screen stays
                    // open behind the next one.
                    sIntent.putExtra("com.register.tel", tel_et.getText().toString().trim());
                    startActivity(sIntent);
                } else {

                    tip_tv.setText(TipsUtil.getUnifyTips(response.code));
                    if (response.code.equals("010202")) {
                        // Calling show on a dialog that is already visible is avoided, so repeated
                        // "010202" replies leave a single dialog on screen.
                        if (bDialog != null && (!bDialog.isShowing())) {
                            bDialog.show();
                        }
                    } else {
                        ToastUtil.showToastOnUIThread(RegisterNOActivity.this, TipsUtil.getUnifyTips(response.code));
                    }
                }

            } else {
                ToastUtil.showToastOnUIThread(RegisterNOActivity.this, getString(R.string.net_warn));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that may still be visible when the activity goes away before a
        // reply.
        builder.dismiss();
    }

}
