/*
 * Runs the phone-number sign-in screen and the chain of server calls that follows a login. A tap
 * on the login button checks both fields, shows a progress dialog and sends the credentials. Each
 * later step starts from the previous callback: store the returned account data, save the account
 * locally, fetch and store a public key, load or create the mobile account, go online, then load
 * the bound watches. The chain ends in InitActivity when watches are found, or in NeedBindActivity
 * when none are bound or the account was just created. The fields dataInfo, accountManager and
 * stateManager are filled along the way and read by later callbacks.
 */
package com.brirevan.watch.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.evmerel.secureunisignon.common.utils.GsonUtil;
import com.myl.myway.CipheRR.CipherMain;
import com.lannolor.net.been.PublicCipherKey;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.parse.SecurePad;
import com.lannolor.net.result.BaseResult;
import com.brirevan.jpush.WatchService;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountController;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.DateUtil;
import com.brirevan.watch.common.util.TipsUtil;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.init.process.UserAmount;
import com.brirevan.watch.weichat.database.ChatDatabase;

import java.util.List;

public class LoginActivity extends BActivity implements View.OnClickListener, AccountController.AccountInfoLinstner, AccountController.MobileWatchInfoListner, AccountController.WatchsInfoListner, AccountController.CreateLinstner {
    private static final String TAG = "LoginActivity";

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static LoginActivity instance = null;

    private EditText user_name_tt;
    private EditText user_psd_tt;

    private ImageView reback_btn;
    private ImageView psd_see_iv;
    private Button login_bt;
    private TextView forget_psd_tv;

    private TextView registe_tv;

    /**
     * True while the password is shown as plain text; the eye icon in onClick flips it.
     */
    private boolean cansee = false;
    /**
     * Account data parsed from the login response and written to the database in loginCallback.
     */
    DataInfo dataInfo;

    private RequestBiz requestBiz;
    Dbcontroller dbcontroller;
    /**
     * Fetches the server public key and stores it; see ciperBack.
     */
    SecurePad pad;

    /**
     * Assigned only in saveAccount, and read by ciperBack and every later account callback, so
     * saveAccount has to run before the key request.
     */
    AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        instance = this;
        // initview needs the layout set just above; initDate then builds the request, database and
        // key helpers that login and its callbacks use.
        initview();
        initDate();
    }

    DialogBuilder builder;

    private void initview() {
        builder = new DialogBuilder(this);
        builder.setInfo("正在登录...");
        user_name_tt = (EditText) findViewById(R.id.login_user_edit);
        user_psd_tt = (EditText) findViewById(R.id.login_passwd_edit);
        login_bt = (Button) findViewById(R.id.login_login_btn);
        forget_psd_tv = (TextView) findViewById(R.id.login_forget_psd_tv);
        psd_see_iv = (ImageView) findViewById(R.id.login_passwd_cansee_iv);
        login_bt.setOnClickListener(this);
        reback_btn = (ImageView) findViewById(R.id.login_reback_btn);
        registe_tv = (TextView) findViewById(R.id.login_registe_tv);
        reback_btn.setOnClickListener(this);
        forget_psd_tv.setOnClickListener(this);
        psd_see_iv.setOnClickListener(this);
        user_psd_tt.setOnClickListener(this);
        registe_tv.setOnClickListener(this);

        // A number passed in the intent wins over the stored one, and the cursor is placed after
        // it so the user can keep typing.
        String number = getIntent().getStringExtra("number");
        if (number != null && !number.equals("")) {
            user_name_tt.setText(number);
            Editable etable2 = user_name_tt.getText();
            Selection.setSelection(etable2, etable2.length());
        } else {
            // getLast returns "" when nothing was stored, so this check never sees null.
            String last = getLast();
            if (!last.equals("")) {
                user_name_tt.setText(last);
            }
        }

        setPsdMode();
    }

    private void initDate() {

        requestBiz = new RequestBiz(this);
        dbcontroller = new Dbcontroller(this);
        pad = new SecurePad(this);
        // Shared StateManager instance, used later to set the alias, tags and online state.
        stateManager = StateManager.getStateManager();
    }

    private void setPsdMode() {

        user_psd_tt.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void login() {

        builder.show();
        // Sends the trimmed user name and password, the device MAC address and fixed request
        // values; the reply arrives in loginCallback.
        requestBiz.login(loginCallback, user_name_tt.getText().toString().trim(), user_psd_tt.getText().toString().trim(), 30, CommonUtils.getLocalMacAddress(this), 10000, 20000, 11, AreaCodeUtil.DEFAULT_AREA_CODE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_reback_btn:
                // Back returns to WelcomeActivity and closes this screen.
                intent = new Intent(this, WelcomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login_passwd_cansee_iv:

                // Switches between masked and plain display and swaps the eye icon to match.
                if (cansee) {
                    user_psd_tt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psd_see_iv.setImageDrawable(getResources().getDrawable(R.drawable.land_button_look_a));
                    cansee = false;
                } else {
                    user_psd_tt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psd_see_iv.setImageDrawable(getResources().getDrawable(R.drawable.land_button_look_b));
                    cansee = true;
                    setPsdMode();
                }
                // After the display mode changes, the cursor is put back at the end of the
                // password.
                Editable etable = user_psd_tt.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.login_forget_psd_tv:
                intent = new Intent(this, Forget0_Activity.class);
                startActivity(intent);
                break;
            case R.id.login_login_btn:

                // The phone number is required; a blank or whitespace-only entry stops here with a
                // toast.
                String uuud = user_name_tt.getText().toString().trim();
                if (uuud.length() == 0) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String unt = user_psd_tt.getText().toString().trim();
                // Because the text is trimmed, any non-blank password starts login, while "  "
                // trims to "" and shows the enter-password toast.
                if (unt.length() >= 1) {
                    login();
                } else if (unt.length() == 0) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "密码长度过短，请继续输入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_registe_tv:
                intent = new Intent(this, RegisterNOActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private UICallBack<LoginResponse> loginCallback = new UICallBack<LoginResponse>() {

        @Override
        public void callInMain(ResponseResult any) {
            if (any.isSuccess()) {
                LoginResponse response = (LoginResponse) any;
                // Only code 000001 continues the chain; any other code dismisses the dialog and
                // shows the server's desc text.
                if (response.code.equals("000001")) {
                    dataInfo = (DataInfo) new GsonUtil().jsonToObject(response.data, DataInfo.class);
                    // The ticket is set to the whole raw data string, not to a field inside it.
                    dataInfo.setTicket(response.data);

                    // Updates the stored account if one exists, otherwise inserts it.
                    if (dbcontroller.accountIsExist()) {
                        dbcontroller.accountUpdate(dataInfo);
                    } else {
                        dbcontroller.accountInsert(dataInfo);
                    }
                    // saveAccount must come before the key request, because ciperBack uses the
                    // accountManager that saveAccount sets.
                    saveAccount();
                    pad.getRsaOnServer(ciperBack);
                    // The welcome screen is closed once the login is accepted; getWatchsFinish
                    // tries the same again at the end.
                    if (WelcomeActivity.instance != null) {
                        WelcomeActivity.instance.finish();
                    }
                } else {
                    builder.dismiss();
                    Toast.makeText(getApplicationContext(), response.desc, Toast.LENGTH_LONG).show();
                }
            } else {
                builder.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.net_warn), Toast.LENGTH_LONG).show();
            }
        }
    };
    BaseCallBack ciperBack = new BaseCallBack()
    {

        @Override
        public void result_back(BaseResult result) {
            if (result.code.equals("000001")) {

                // The key is parsed and saved before getAccountInfo, whose result comes back in
                // getInfoOver.
                if (result.data != null) {
                    PublicCipherKey key = JSONUtil.fromJSON(result.data, PublicCipherKey.class);
                    pad.saveRsaKey(key.getPublicKey());
                    accountManager.getAccountInfo(LoginActivity.this);
                } else {
                    builder.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.net_warn) + result.code, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Without the key the later requests cannot be made, so the chain stops here with
                // a toast.
                Log.e(TAG, "get rsa key fail,please try again,otherwise you can not use other http requests");

                builder.dismiss();
                Toast.makeText(getApplicationContext(), "连接服务器不成功" + result.code, Toast.LENGTH_SHORT).show();
            }

        }
    }
            ;

    private void saveAccount() {
        // Marks the login state as 2 before the account is stored.
        UserAmount.login_state = 2;
        SharedPreferences spf = getSharedPreferences("eebbkdata", Context.MODE_MULTI_PROCESS);
        InitailAccount account = new InitailAccount();
        account.setAccountId(user_name_tt.getText().toString().trim());
        account.setLastdate(DateUtil.getNowDateString());
        String allString = JSONUtil.toJSON(account);
        // The account id and the current date are turned into JSON, encoded with
        // CipherMain.encodeBy3DES and written with commit under "accountorign". Only when that
        // write succeeds are the last number, the account manager, the local account row and the
        // chat log table set up.
        boolean saved = spf.edit().putString("accountorign", CipherMain.encodeBy3DES(allString)).commit();
        if (saved) {
            Log.i(TAG, "保存用户信息成功");
            setLast(user_name_tt.getText().toString().trim());
            accountManager = AccountManager.getManager(getApplicationContext());
            accountManager.insertAcc(account);
            ChatDatabase.createChatLogTable(this);
        } else {
            Log.i(TAG, "保存用户信息失败");
        }
    }

    /**
     * Kept in a separate "eebbkcache" file that getLast reads to prefill the user name next time.
     */
    private void setLast(String num) {
        SharedPreferences spf = getSharedPreferences("eebbkcache", Context.MODE_MULTI_PROCESS);
        spf.edit().putString("last_number", num).commit();
    }

    private String getLast() {
        return getSharedPreferences("eebbkcache", Context.MODE_MULTI_PROCESS).getString("last_number", "");
    }

    @Override
    public void getInfoOver(MobileAccount been, String code) {

        // Code 000005 creates the mobile account, and create_over continues from there. Any code
        // other than 000001 stops with a toast. Otherwise the existing account becomes current,
        // its id is set as alias and tags through StateManager, and online is called with
        // onlineBack.
        if (code.equals("000005")) {
            Log.i(TAG, "need to create the mobile account");
            accountManager.createAccount(this, user_name_tt.getText().toString().trim());
        } else if (!code.equals("000001")) {
            builder.dismiss();
            Toast.makeText(getApplicationContext(), "获取账号失败" + code, Toast.LENGTH_SHORT).show();
        } else {
            accountManager.setCurrentAccount(been);
            stateManager.setAlias(this, been.getId());
            accountManager.online(onlineBack, been.getId());
            stateManager.putApplyTags(this, been.getId());
        }
    }

    @Override
    public void create_over(MobileAccount been, String code) {
        // The dialog closes before going online, since a new account goes straight to the bind
        // screen. On failure the code only logs, leaving the user on this screen.
        builder.dismiss();
        if (!code.equals("000001")) {
            Log.e(TAG, "create user fail!,you should relogin");
        } else {
            StateManager.getStateManager().putApplyTags(this, been.getId());
            accountManager.setCurrentAccount(been);
            stateManager.setAlias(this, been.getId());
            accountManager.online(newAccountOnlineBack, been.getId());
        }
    }

    StateManager stateManager;
    /**
     * Used for existing accounts: on 000001 it marks the state online, starts WatchService and
     * asks for the mobile-watch links of the current account, which come back in
     * getMobileWatchsOver.
     */
    private BaseCallBack onlineBack = new BaseCallBack()
    {

        @Override
        public void result_back(BaseResult result) {
            if (!result.code.equals("000001")) {
                builder.dismiss();
                Toast.makeText(LoginActivity.this, "登陆失败(1," + TipsUtil.getSimple(result.code) + ")", Toast.LENGTH_SHORT).show();
            } else {

                StateManager.getStateManager().setOnline(LoginActivity.this, true);
                Intent serverIntent = new Intent(LoginActivity.this, WatchService.class);
                startService(serverIntent);
                accountManager.getMobileWatchs(LoginActivity.this, accountManager.getCurrentAccount().getId());
            }
        }
    }
            ;

    /**
     * Used for a newly created account: it does the same online and service steps but skips the
     * watch lookup and opens the bind screen.
     */
    private BaseCallBack newAccountOnlineBack = new BaseCallBack()
    {

        @Override
        public void result_back(BaseResult result) {

            if (!result.code.equals("000001")) {
                builder.dismiss();
                Toast.makeText(LoginActivity.this, "登陆失败(1," + TipsUtil.getSimple(result.code) + ")", Toast.LENGTH_SHORT).show();
            } else {

                StateManager.getStateManager().setOnline(LoginActivity.this, true);
                Intent serverIntent = new Intent(LoginActivity.this, WatchService.class);
                startService(serverIntent);
                toBindDailog();
            }
        }
    };

    @Override
    public void getMobileWatchsOver(List<MobileWatch> mws, String code) {
        if (!code.equals("000001")) {
            Log.e(TAG, "get mobile watch fail!" + code);
            builder.dismiss();
            Toast.makeText(getApplicationContext(), "获取绑定关系失败" + code, Toast.LENGTH_SHORT).show();
        } else {

            // filterLimitNormal narrows the links. If at least one remains, watch info is
            // requested with the mobile id of the first returned link, and the result comes back
            // in getWatchsFinish. If none remain, the user is sent to bind a watch.
            List<MobileWatch> normalWatches = accountManager.filterLimitNormal(mws);
            if (normalWatches.size() > 0) {
                accountManager.getWatchsInfoByMobileId(this, mws.get(0).getMobileId());
            } else {
                Log.i(TAG, "you have to bind a watch");
                builder.dismiss();
                toBindDailog();
            }
        }
    }

    @Override
    public void getWatchsFinish(List<WatchAccount> watchs, String code) {
        // Last step of the chain, so the dialog closes whatever the outcome.
        builder.dismiss();
        if (!code.equals("000001")) {
            Toast.makeText(getApplicationContext(), "获取绑定手表失败" + code, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "get watchs fail!" + code);
        } else {
            // On success InitActivity opens, and both the welcome screen and this one close so
            // Back does not return to login.
            Intent intent = new Intent(this, InitActivity.class);
            startActivity(intent);
            if (WelcomeActivity.instance != null) {
                WelcomeActivity.instance.finish();
            }
            finish();

        }
    }

    private void toBindDailog() {
        Intent sIntent = new Intent(LoginActivity.this, NeedBindActivity.class);
        // Passes not_need_check as true and closes the login screen.
        sIntent.putExtra("not_need_check", true);
        startActivity(sIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it is not left showing on a destroyed activity.
        builder.dismiss();
    }

}
