/*
 * Runs the app's start-up sequence in the background: it checks the stored ticket, fetches and
 * saves the server's RSA public key, loads the account, marks it online, then loads the
 * mobile-watch bindings and finally the watch details. Each step is started from the callback of
 * the one before (verifyTokenCallback → ciperBack → getInfoOver → onlineBack → getMobileWatchsOver
 * → getWatchsFinish), and the service stops itself after the last one succeeds. Progress goes into
 * the static UserAmount fields and out as broadcasts. Failed steps are re-sent later through
 * mHandler message codes, and mobileId, set once the account loads, is shared by the later steps
 * and their retries.
 */
package com.brirevan.watch.init.process;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evmerel.secureunisignon.common.bean.DataInfo;
import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyTokenResponse;
import com.evmerel.secureunisignon.common.utils.GsonUtil;
import com.lannolor.net.been.PublicCipherKey;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.parse.SecurePad;
import com.lannolor.net.result.BaseResult;
import com.brirevan.jpush.WatchService;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountController;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.TipsUtil;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.homepage.OffLineAlertActivity;
import com.brirevan.watch.init.LoginActivity;
import com.brirevan.watch.init.NeedBindActivity;

import java.util.List;

/**
 * Acts as the listener for all three AccountController lookups, so the account, binding and watch
 * results all arrive back in this one instance.
 */
public class InitProcessService extends Service
        implements UICallBack<LoginResponse>,AccountController.AccountInfoLinstner,
        AccountController.MobileWatchInfoListner,AccountController.WatchsInfoListner {

    /**
     * These message codes select which step mHandler re-sends. Each must be distinct and must not
     * equal 1, which requestFail uses for the counted retry.
     */
    private static final int MSG_GETINFO = 3;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_MWS = 4;
    private static final int MSG_ONLINE = 6;
    private static final int MSG_RSA = 7;
    private static final int MSG_WS = 5;

    /** Log tag */
    private static final String TAG = "InitProcessService";

    private RequestBiz requestBiz;
    Dbcontroller dbcontroller;
    DataInfo dataInfo;
    StateManager stateManager;
    AccountManager accountManager;
    SecurePad pad;
    /** 初始化账号信息 */
    InitailAccount account;
    /**
     * Null until getInfoOver succeeds or an initdata broadcast arrives, yet the MSG_MWS, MSG_WS
     * and MSG_ONLINE retries all pass it.
     */
    private String mobileId;
    /**
     * Only requestFail and tryAgain use these two fields. requestFail sets the flag and counts the
     * failure, and tryAgain reads both five seconds later.
     */
    boolean need_to_try = false;
    int try_count = 0;

    /** 绑定服务的通讯接口 */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        // init() runs before the receiver is registered, so the first ticket check is already
        // under way before any init broadcast can be received.
        super.onCreate();
        init();
        registeRecever();
    }

    private void init() {
        requestBiz = new RequestBiz(InitProcessService.this);

        dbcontroller = new Dbcontroller(this);

        stateManager = StateManager.getStateManager();
        accountManager = AccountManager.getManager(this);
        account = accountManager.getInitailAccount();
        pad = new SecurePad(this);
        // This must come last, because login() uses requestBiz and dbcontroller.
        login();
    }

    private void login() {
        // If no account row is stored, no request is sent and the state stays LOGINING.
        UserAmount.login_state = InitState.LoginState.LOGINING;
        if(dbcontroller.getAccount() != null){
            // The numeric arguments are passed through exactly as written. The reply goes to
            // verifyTokenCallback, not to this service's own callInMain.
            requestBiz.verifyToken(verifyTokenCallback,
                    dbcontroller.getAccount().getTicket(), 10000, 10000, 11);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    //
    // Login
    //
    // ////////////////////////////////////////////////////////////////////////////////////////

    private UICallBack<VerifyTokenResponse> verifyTokenCallback = new UICallBack<VerifyTokenResponse>() {
        @Override
        public void callInMain(ResponseResult responseResult) {
            // A result that is not a success means the exchange with the server failed. It is
            // retried through MSG_LOGIN after 15 s without touching try_count.
            if(responseResult.isSuccess()){
                VerifyTokenResponse response = (VerifyTokenResponse)responseResult;
                // "000001" is the only code this class treats as success, here and in every
                // callback below.
                if(response.code.equals("000001")){
                    UserAmount.login_state = InitState.LoginState.LOGINED;
                    Log.i(TAG, "验证状态成功");
                    // Only the RSA request is started here. ciperBack continues the chain when the
                    // key arrives, and the success broadcast goes out without waiting for it.
                    pad.getRsaOnServer(ciperBack);
                    sendBroadcastMSG("com.brirevan.childwatch.login.success");
                }else {
                    Log.e(TAG, TipsUtil.getUnifyTips(response.code));
                    UserAmount.login_state = InitState.LoginState.LOGIN_FAIL;
                    // These two codes force a fresh login. The service opens LoginActivity with
                    // forcelogin, clears the account, finishes every tracked activity and the home
                    // page, exits the application and stops. Any other error code is retried after
                    // 15 s.
                    if(response.code.equals("010403") || response.code.equals("010404")){
                        Intent fIntent = new Intent(InitProcessService.this,
                                LoginActivity.class);
                        // A Service has no task of its own, so Android requires this flag for any
                        // activity it starts.
                        fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fIntent.putExtra("forcelogin", true);
                        startActivity(fIntent);
                        accountManager.clear();
                        ProgressManager.getManager().removeAll();
                        if (HomePageActivity.instance != null) {
                            HomePageActivity.instance.finish();
                        }
                        ((XtcApplication) getApplication()).exit();
                        stopSelf();

                    }else {
                        mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 15000);
                    }
                }
            }else {
                Log.e(TAG, "和服务器连接不成功");
                UserAmount.login_state = InitState.LoginState.LOGIN_FAIL;
                mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 15000);
            }
        }
    };

    /**
     * Handles a LoginResponse. On success it parses the data JSON into a DataInfo, stores the raw
     * data string as its ticket, and then either updates the existing account row or inserts a new
     * one. Failures go through requestFail, which retries after 5 s and is capped by try_count,
     * unlike the uncapped 15 s retries of the verify path.
     */
    @Override
    public void callInMain(ResponseResult responseResult) {
        if (responseResult.isSuccess()) {
            LoginResponse response = (LoginResponse) responseResult;
            if (response.code.equals("000001")) {
                UserAmount.login_state = InitState.LoginState.LOGINED;
                new GsonUtil();
                dataInfo = (DataInfo) GsonUtil.jsonToObject(response.data, DataInfo.class);
                dataInfo.setTicket(response.data);
                if (dbcontroller.accountIsExist()) {
                    dbcontroller.accountUpdate(dataInfo);
                } else {
                    dbcontroller.accountInsert(dataInfo);
                }
                System.out.println("登陆成功");
                pad.getRsaOnServer(ciperBack);
                // getAccountInfo is requested here directly and also from ciperBack once the key
                // is saved.
                accountManager.getAccountInfo(this);
                sendBroadcastMSG("com.brirevan.childwatch.login.success");
            } else {
                Log.e(TAG, TipsUtil.getUnifyTips(response.code));
                UserAmount.login_state = InitState.LoginState.LOGIN_FAIL;
                requestFail();
            }
        } else {
            Log.e(TAG, "和服务器连接不成功");
            UserAmount.login_state = InitState.LoginState.LOGIN_FAIL;
            requestFail();
        }

    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    //
    // get info
    //
    // ////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void getInfoOver(MobileAccount mobileAccount, String code) {
        // A failed account load is retried every 15 s with no limit. On success the counter is
        // reset and the account id is kept in mobileId before the online request, because every
        // later step reads it.
        if(!code.equals("000001")){
            Log.e(TAG, "获取账号失败" + code);
            UserAmount.user_info_state = InitState.UserState.GETING_0_FAIL;
            mHandler.sendEmptyMessageDelayed(MSG_GETINFO, 15000);
        }else {
            UserAmount.user_info_state = InitState.UserState.GETING_0_ED;
            clean_count();
            mobileId = mobileAccount.getId();
            accountManager.online(onlineBack, mobileId);
        }
    }

    @Override
    public void getMobileWatchsOver(List<MobileWatch> mobileWatchs, String code) {
        // On failure the finish broadcast is still sent, and the binding list is fetched again 15
        // s later.
        if(!code.equals("000001")){
            Log.e(TAG, "get mobile watch fail!" + code);
            UserAmount.user_info_state = InitState.UserState.GETING_1_FAIL;
            sendBroadcastMSG("com.brirevan.childwatch.init.process.finish");
            mHandler.sendEmptyMessageDelayed(MSG_MWS, 15000);
        }else{
            UserAmount.user_info_state = InitState.UserState.GETING_1_ED;
            clean_count();
            // The check uses the filtered list, but the id for the next request is read from the
            // first entry of the unfiltered list. The state is set to GETING_2 only after that
            // request is issued.
            if (accountManager
                    .filterLimitNormal(mobileWatchs)
                    .size() > 0){
                accountManager.getWatchsInfoByMobileId(this, mobileWatchs.get(0).getMobileId());
                UserAmount.user_info_state = InitState.UserState.GETING_2;
            }
            else {
                // With no usable binding, the stored bindings and watches are cleared, listeners
                // are told init finished, and the user is sent to NeedBindActivity.
                Log.i(TAG, "you have to bind a watch");
                accountManager.clearMobileWatchsByMobileId(mobileId);
                WatchManager.getManager(InitProcessService.this).clearAllWatchs();
                sendBroadcastMSG("com.brirevan.childwatch.init.process.finish");// 需要绑定
                Intent bindIntent = new Intent(this, NeedBindActivity.class);
                bindIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(bindIntent);
            }
        }
    }

    @Override
    public void getWatchsFinish(List<WatchAccount> watchAccounts, String code) {
        // This is the last step. Success marks init finished, broadcasts it and stops the service.
        // Failure retries only the watch lookup, through MSG_WS after 15 s.
        if(!code.equals("000001")){
            Log.e(TAG, "get watchs fail!" + code);
            UserAmount.user_info_state = InitState.UserState.GETING_2_FAIL;
            mHandler.sendEmptyMessageDelayed(MSG_WS, 15000);
        }else{
            UserAmount.user_info_state = InitState.UserState.GETED;
            clean_count();
            stateManager.setInit_finish(true);
            sendBroadcastMSG("com.brirevan.childwatch.init.process.finish");
            stopSelf();
        }

    }

    // 增加计数器，请求失败后
    private void add_count(){
        ++try_count;
    }

    // 清除计数器，请求成功后
    private void clean_count(){
        try_count = 0;
    }

    // 请求失败，计数器加1
    private void requestFail(){
        need_to_try = true;
        add_count();
        // Code 1 leads to tryAgain. Example: a first failure makes try_count 1, and tryAgain
        // retries 5 s later.
        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    /**
     * The broadcast carries only the action string and no extras.
     */
    public void sendBroadcastMSG(String action){
        Log.v(TAG, "send broadcastmsg : " + action);
        Intent msg = new Intent();
        msg.setAction(action);
        sendBroadcast(msg);
    }

    /**
     * The Handler is built during field initialisation, which happens on the main thread that
     * creates the service, so every delayed retry runs there too.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                tryAgain();
            }else if(msg.what == MSG_LOGIN){
                login();
            }else if(msg.what == MSG_GETINFO){
                accountManager.getAccountInfo(InitProcessService.this);
            }else if(msg.what == MSG_MWS){
                accountManager.getMobileWatchs(InitProcessService.this, mobileId);
            }else if(msg.what == MSG_WS){
                accountManager.getWatchsInfoByMobileId(InitProcessService.this, mobileId);
            }else if (msg.what == MSG_ONLINE){
                accountManager.online(onlineBack, mobileId);
            }else if (msg.what == MSG_RSA){
                pad.getRsaOnServer(ciperBack);
            }
        }
    };

    /**
     * Runs only after requestFail. On the third counted failure (try_count 3) it resets the
     * counter and returns without retrying. Otherwise it logs in again if not logged in, or asks
     * stateManager which info step failed. Step 0 re-requests the account, 1 the bindings followed
     * by the watches, and 2 the watches only. Any other index does nothing.
     */
    private void tryAgain(){
        if(need_to_try){
            if(try_count >= 3){
                try_count = 0;
                return;
            }else {
                if(!stateManager.isLogined()){
                    login();
                    return;
                }else{
                    if(!stateManager.isGetInfoSuccess()){
                        int index = stateManager.getFailInfoIndex();
                        switch (index){
                            case 0:
                                accountManager.getAccountInfo(InitProcessService.this);
                                break;
                            case 1:
                                accountManager.getMobileWatchs(InitProcessService.this, mobileId);
                                accountManager.getWatchsInfoByMobileId(InitProcessService.this, mobileId);
                                break;
                            case 2:
                                accountManager.getWatchsInfoByMobileId(InitProcessService.this, mobileId);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        need_to_try = false;
    }



    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Lets a client that binds to the service call its public methods directly, such as
         * sendBroadcastMSG.
         */
        public InitProcessService getService() {
            // Return this instance of initProcessService so clients can call public methods
            return InitProcessService.this;
        }
    }

    /**
     * The initdata action restarts the sequence at the binding list, using the current account's
     * id. The retry action starts again from the ticket check. The push error action shows the
     * carried url and error in PushErrorActivity, and the relogin action opens
     * OffLineAlertActivity. Connectivity broadcasts match no branch here.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brirevan.watch.init.initdata")) {
                Log.v(TAG, "receive init request");
                mobileId = accountManager.getCurrentAccount().getId();
                accountManager.getMobileWatchs(InitProcessService.this, mobileId);
                UserAmount.user_info_state = InitState.UserState.GETING_1;
            } else if(action.equals("com.brirevan.watch.init.retry")){
                login();
            }else if(action.equals("com.brirevan.watch.push.error")){
                String error = intent.getStringExtra("error");
                String url = intent.getStringExtra("url");
                Intent fIntent = new Intent(InitProcessService.this, PushErrorActivity.class);
                fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fIntent.putExtra("error", error);
                fIntent.putExtra("url", url);
                startActivity(fIntent);
            }else if(action.equals("com.brirevan.watch.login.need.relogin")){
                Intent fIntent = new Intent(InitProcessService.this, OffLineAlertActivity.class);
                fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fIntent);
            }



        }
    };

    BaseCallBack ciperBack = new BaseCallBack() {
        @Override
        public void result_back(BaseResult result) {
            // A failure code or missing data retries the key fetch every 5 s with no limit. The
            // account is requested only after the key has been saved.
            if(!result.code.equals("000001")){
                Log.e(TAG, "get rsa key fail,please try again,otherwise you can not use other http requests");
                mHandler.sendEmptyMessageDelayed(MSG_RSA, 5000);
            }else{
                if(result.data == null){
                    mHandler.sendEmptyMessageDelayed(MSG_RSA, 5000);
                }else {
                    // The data is parsed as PublicCipherKey JSON, and only its public key is kept,
                    // through pad.
                    pad.saveRsaKey(JSONUtil.fromJSON(result.data,
                            PublicCipherKey.class).getPublicKey());
                    Log.v(TAG, "get rsa:" + result.data);
                    accountManager.getAccountInfo(InitProcessService.this);
                }
            }
        }
    };

    BaseCallBack onlineBack = new BaseCallBack() {

        @Override
        public void result_back(BaseResult result) {
            // Being marked online is a precondition for the binding lookup. Failures retry after
            // 15 s. Success also starts WatchService.
            if(!result.code.equals("000001")){
                mHandler.sendEmptyMessageDelayed(MSG_ONLINE, 15000);
            }else{
                stateManager.setOnline(InitProcessService.this, true);
                accountManager.getMobileWatchs(InitProcessService.this, mobileId);
                UserAmount.user_info_state = InitState.UserState.GETING_1;
                Intent sIntent = new Intent(InitProcessService.this, WatchService.class);
                startService(sIntent);
            }
        }
    };

    private void registeRecever(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirevan.watch.init.initdata");
        filter.addAction("com.brirevan.watch.init.retry");
        // Connectivity changes are received, but onReceive has no branch for them.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver call made in onCreate. Delayed handler messages that
        // are still pending stay queued.
        unregisterReceiver(mReceiver);
    }
}
