/*
 * Takes a password for a number verified on earlier screens and registers the account. The extras
 * "com.register.tel", "com.register.randcodeid" and "com.register.randcode" from the previous step
 * go into the request, which the next button starts through rHandler once the length is 6 to 16.
 * The activity itself is the register callback, so the reply reaches callInMain. On "000001" it
 * stores the returned data in the database and an encoded copy of number and password in shared
 * preferences, then asks AccountManager to create the local account. AccountManager reports back
 * through create_over, which stores and selects the account, finishes the earlier registration
 * screens and opens LoginActivity.
 */
package com.brirevan.watch.init;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.bean.DataInfo;
import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.RegisterResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.evmerel.secureunisignon.common.utils.GsonUtil;
import com.myl.myway.CipheRR.CipherMain;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountController;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.DateUtil;
import com.brirevan.watch.common.util.TipsUtil;
import com.brirevan.watch.menu.setting.about.XtcDescBookActivity;

/**
 * @desc
 * 输入密码界面
 */
public class RegisterPasswordActivity extends BActivity implements AccountController.CreateLinstner, UICallBack<RegisterResponse> {
    /**
     * Tag for the log lines written by saveAccount.
     */
    private static final String TAG = "Register_Apply_2Activity";

    public static RegisterPasswordActivity instance = null;

    private ImageView back_bt; // 返回
    private Button next_bt; // 下一步
    private EditText psd_et; // 输入密码
    private TextView service_info_tv; // 服务声明

    /**
     * Built once by toLoginDailog1 in onCreate; callInMain calls isShowing on it without a null
     * check, so it must exist before any reply arrives.
     */
    private Dialog bDialog; //  账号已注册提示
    private RequestBiz requestBiz;
    DialogBuilder builder;

    AccountManager accountManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registe1_psd);
        init();
        toLoginDailog1();
    }

    /**
     * Created on the main thread with no explicit Looper, so messages are handled there.
     * handleMessage ignores msg.what, so any message starts registration, using the password as it
     * reads at handling time.
     */
    Handler rHandler = new Handler() {
        public void handleMessage(Message msg) {
            String tel = getIntent().getStringExtra("com.register.tel");
            String randCodeId = getIntent().getStringExtra("com.register.randcodeid");
            String randcode = getIntent().getStringExtra("com.register.randcode");

            String psd = psd_et.getText().toString().trim();
            // The progress dialog stays up on the success path until create_over dismisses it;
            // each error branch in callInMain dismisses it itself.
            builder.show();
            //注册接口
            requestBiz.register(RegisterPasswordActivity.this, tel, AreaCodeUtil.DEFAULT_AREA_CODE, psd, randCodeId, randcode, CommonUtils.getLocalMacAddress(getApplicationContext()), 30, 10000, 20000, 11);

        }
    };

    private UICallBack<RegisterResponse> registCallback = new UICallBack<RegisterResponse>() {
        @Override
        public void callInMain(ResponseResult result) {
            if (result.isSuccess()) {
                RegisterResponse response = (RegisterResponse) result;
                if (response.code.equals("000001")) {
                    GsonUtil gsonUtil = new GsonUtil();
                    DataInfo dataInfo = (DataInfo) gsonUtil.jsonToObject(response.data, DataInfo.class);
                    dataInfo.setTicket(response.data);
                    Dbcontroller dc = new Dbcontroller(getApplicationContext());
                    dc.accountInsert(dataInfo);
                    saveAccount();
                    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private void init() {

        builder = new DialogBuilder(this);
        builder.setInfo("正在注册");
        instance = this;
        // 实例化
        requestBiz = new RequestBiz(this);
        accountManager = AccountManager.getManager(this);
        back_bt = (ImageView) findViewById(R.id.register1_back);
        next_bt = (Button) findViewById(R.id.register1_next);
        psd_et = (EditText) findViewById(R.id.register1_psd_edit);
        service_info_tv = (TextView) findViewById(R.id.register1_service_info_tv);

        // Shows the password as typed instead of masking it.
        psd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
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
                String str = psd_et.getText().toString().trim();
                // Lengths are of the trimmed text: "abc" (3) gets the too-short toast, 17
                // characters gets the 6-16 toast, and anything from 6 to 16 inclusive is accepted.
                if (str.length() < 6 || str.length() > 16) {
                    if (str.length() == 0) {
                        Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (str.length() < 6) {
                        Toast.makeText(getApplicationContext(), "密码长度过短", Toast.LENGTH_SHORT).show();
                    } else if (str.length() > 16) {
                        Toast.makeText(getApplicationContext(), "密码长度为6-16位", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Registration runs through rHandler rather than directly; the value 1 is not
                    // read by handleMessage.
                    rHandler.sendEmptyMessage(1);
                }
            }
        });

        psd_et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        service_info_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent xtcIntent = new Intent(RegisterPasswordActivity.this, XtcDescBookActivity.class);
                startActivity(xtcIntent);
            }
        });
    }

    /**
     * Builds an InitailAccount from the intent's number, the trimmed password and the current date
     * string, serializes it to JSON and stores it, encoded with CipherMain.encodeBy3DES, under
     * "accountorign" in "eebbkdata". Only when that synchronous commit succeeds is the number also
     * recorded as the last number through setLast.
     */
    private void saveAccount() {
        SharedPreferences spf = getSharedPreferences("eebbkdata", Context.MODE_MULTI_PROCESS);
        InitailAccount account = new InitailAccount();
        account.setAccountId(getIntent().getStringExtra("com.register.tel"));
        account.setAccountpsd(psd_et.getText().toString().trim());
        account.setLastdate(DateUtil.getNowDateString());
        String allString = JSONUtil.toJSON(account);
        boolean saved = spf.edit().putString("accountorign", CipherMain.encodeBy3DES(allString)).commit();
        if (saved) {
            setLast(account.getAccountId());
            Log.i(TAG, "保存用户信息成功");
        } else {
            Log.i(TAG, "保存用户信息失败");
        }

    }

    /**
     * Writes to a different preferences file, "eebbkcache", with a synchronous commit.
     */
    private void setLast(String num) {
        SharedPreferences spf = getSharedPreferences("eebbkcache", Context.MODE_MULTI_PROCESS);
        spf.edit().putString("last_number", num).commit();
    }

    /**
     * Called by AccountManager after the createAccount call in callInMain. It closes the progress
     * dialog first. On "000001" it inserts the account before making it current, finishes the
     * phone and verify screens when their static instances are set, then opens LoginActivity and
     * finishes itself. Any other code shows a toast and leaves the user here.
     */
    @Override
    public void create_over(MobileAccount been, String code) {
        builder.dismiss();
        if (code.equals("000001")) {
            accountManager.insertAccount(been);
            accountManager.setCurrentAccount(been);
            if (RegisterNOActivity.instance != null) {
                RegisterNOActivity.instance.finish();
            }
            if (RegisterVerifyActivity.instance != null) {
                RegisterVerifyActivity.instance.finish();
            }
            Intent fIntent = new Intent(RegisterPasswordActivity.this, LoginActivity.class);
            startActivity(fIntent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "创建账号失败！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void callInMain(ResponseResult result) {
        // A failed result dismisses the progress dialog and shows the network warning. On "000001"
        // the reply data is parsed into a DataInfo whose ticket is set to the raw data string,
        // stored, and passed on to account creation while the dialog is left open; other codes
        // dismiss it and show either bDialog ("010202") or the unified tip.
        if (result.isSuccess()) {
            RegisterResponse response = (RegisterResponse) result;
            if (response.code.equals("000001")) {
                //注册成功，则保存用户信息到数据库并去登录
                GsonUtil gsonUtil = new GsonUtil();
                DataInfo dataInfo = (DataInfo) gsonUtil.jsonToObject(response.data, DataInfo.class);
                dataInfo.setTicket(response.data);
                Dbcontroller dc = new Dbcontroller(getApplicationContext());
                dc.accountInsert(dataInfo);
                saveAccount();
                Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
                // Uses the number from the intent rather than any field; the result arrives later
                // in create_over.
                accountManager.createAccount(RegisterPasswordActivity.this, getIntent().getStringExtra("com.register.tel"));
            } else {
                builder.dismiss();
                if (response.code.equals("010202")) {
                    if (!bDialog.isShowing()) {
                        bDialog.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), TipsUtil.getUnifyTips(response.code), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            builder.dismiss();
            Toast.makeText(getApplicationContext(), getString(R.string.net_warn), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same to-login dialog as on the phone screen, except that the number passed to LoginActivity
     * under "number" comes from this activity's intent extra.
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
                Intent sIntent = new Intent(RegisterPasswordActivity.this,
                        LoginActivity.class);
                sIntent.putExtra("number", getIntent().getStringExtra("com.register.tel"));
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
        bDialog = new Dialog(RegisterPasswordActivity.this,
                R.style.CustomDialog);
        Window window = bDialog.getWindow();
        window.setContentView(dialogView);
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the activity is torn down, in case a register or
        // create reply is still outstanding.
        builder.dismiss();
        super.onDestroy();
    }

}
