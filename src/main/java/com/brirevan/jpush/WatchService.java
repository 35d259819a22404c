/*
 * A sticky background service that receives push messages and sends each one to a handler chosen
 * by its numeric type. It also runs account and key tasks through a Handler on the thread that
 * creates the service. A registered receiver turns broadcast actions into direct calls or Handler
 * messages. Push Bundles go to deal, which repacks them as JSON with data, type and extra;
 * sendMessageBroadcast reads the type back and dispatches it. The alias, grey code and RSA key
 * requests retry by posting delayed messages to that same Handler.
 */
package com.brirevan.jpush;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lannolor.net.been.PublicCipherKey;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.parse.SecurePad;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.contact.ContactsListData;
import com.brirevan.watch.contact.apply.ApplyMsgDeal;
import com.brirevan.watch.homepage.NotifitionHandler;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.network.MsgReceviver;
import com.brirevan.watch.menu.telinquiry.TelInquiryReciver;
import com.brirevan.watch.weichat.server.ChatReceiver;

import io.yunba.android.manager.YunBaManager;

import java.util.List;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WatchService extends Service {
    public static final String TAG = "WatchService";
    /**
     * Static flag: set true when init registers the receiver, and set false by the destroy
     * broadcast or by onDestroy.
     */
    public static boolean isOn = false;
    public static final String ACTION = "com.gardebex.childwatch.weichat.push.Watch_ChatService";
    // 极光推送消息转发
    public static final String ACTION_JPUSH_REPOST = "jpush.message.repost.service";
    public static final String ACTION_DESTROY = "main.service.destroy";

    //云巴推送启动
    public static final String ACTION_YUNBA_START = "com.brirevan.yunba.push.start";
    //云巴推送停止
    public static final String ACTION_YUNBA_STOP = "com.brirevan.yunba.push.stop";

    public static final String REGET_RSA_KEY = "com.brirevan.watch.rsa.get";

    ActivityObserver activityObserver;

    /**
     * Each action here must also be added to the filter in init, or it is never delivered.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The destroy action stops the service, the two push actions pass a Bundle to deal,
            // and the others call syncController directly or post a Handler message.
            String action = intent.getAction();
            if (action.equals(ACTION_DESTROY)) {
                isOn = false;
                WatchService.this.stopSelf();
            } else if (action.equals(ACTION_JPUSH_REPOST)) {
                // Repost intents carry the push extras nested under push_message, while the SDK's
                // own broadcast carries them as top-level extras.
                Bundle bundle = intent.getBundleExtra("push_message");
                deal(bundle);
            } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
                Bundle bundle = intent.getExtras();
                deal(bundle);
            } else if (action.equals("com.brirevan.watch.user.reset")) {
                mHandler.sendEmptyMessage(MSG_SET_ALIAS);
            }else if (action.equals("com.brirevan.watch.jpush_error")){
                syncController.start();
            }else if (action.equals("com.brirevan.watch.sync.stop")){
                syncController.stop();
            }else if(action.equals(REGET_RSA_KEY)){
                mHandler.sendEmptyMessage(MSG_GET_RAS);
            }else if(action.equals(ACTION_YUNBA_START)){
                mHandler.sendEmptyMessage(MSG_START_YUNBA);
            }else if(action.equals(ACTION_YUNBA_STOP)){
                mHandler.sendEmptyMessage(MSG_STOP_YUNBA);
            }else if (action.equals("com.brirevan.childwatch.init.process.finish")){
                mHandler.sendEmptyMessage(MSG_CONTACT_SYNC);
            }

        }
    };
    private ChatReceiver chatReceiver;
    private MsgReceviver msgReceiver;
    private TelInquiryReciver telinquiryReciver;
    /**
     * What-codes for mHandler, 1003 to 1010; every one has its own case in handleMessage.
     */
    private static final int MSG_SET_ALIAS = 1003;
    private static final int MSG_START_SYNC = 1004;
    private static final int MSG_STOP_SYNC = 1005;
    private static final int MSG_BLACKLAUNCHER = 1006;
    private static final int MSG_GET_RAS = 1007;
    private static final int MSG_START_YUNBA = 1008;
    private static final int MSG_STOP_YUNBA = 1009;
    private static final int MSG_CONTACT_SYNC = 1010;

    /**
     * The no-argument Handler binds to the thread that creates the service, so every case below
     * runs there, and delayed retries are queued with sendEmptyMessageDelayed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(WatchService.this,
                            StateManager.getStateManager().getAlias(WatchService.this), aliasCallback);
                    break;
                case MSG_START_SYNC:
                    syncController.start();
                    break;
                case MSG_GET_RAS:
                    pad.getRsaOnServer(ciperBack);
                    break;
                case MSG_STOP_SYNC:
                    syncController.stop();
                    break;
                case MSG_BLACKLAUNCHER:
                    AccountManager accountManager = AccountManager.getManager(WatchService.this);
                    MobileAccount mobileAccount = accountManager.getCurrentAccount();
                    // The grey code is requested only for a current account with an auth id;
                    // without one nothing is sent and no retry is queued.
                    if (mobileAccount!=null&&mobileAccount.getAuthId()!=null) {
                        accountManager.getDarklaunching(darklaunching,mobileAccount.getAuthId()+"");
                    }
                    break;
                case MSG_START_YUNBA:
                    break;
                case MSG_STOP_YUNBA:
                    stopYunBa();
                    break;
                case MSG_CONTACT_SYNC:
                    AccountManager manager = AccountManager.getManager(WatchService.this);
                    List<WatchAccount> watchAccounts = manager.getAllBindWatch();
                    // A null or empty bind list skips the contact sync.
                    if (watchAccounts != null && watchAccounts.size() != 0) {
                        new ContactsListData(WatchService.this, watchAccounts).start();
                    }
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    //设置别名的回调
    private TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only 0 and 6002 are handled; any other result code leaves the alias flag unchanged
            // and queues no retry.
            switch (code) {
                case 0:
                    Log.e(TAG,"set alias success,");
                    StateManager.getStateManager().setAlias(true);
                    break;
                case 6002: // 超时，15s后再尝试
                    if (NetworkUtil.isConnectToNet(getApplicationContext())) {
                        mHandler.sendEmptyMessageDelayed(MSG_SET_ALIAS, 15 * 1000);
                    } else {
                        Log.e(TAG, "no network connect");
                    }
                    break;
            }
        }
    };
    /**
     * The success code is 000001, and its data is stored as the grey code. Any other code posts
     * MSG_BLACKLAUNCHER again after 3000 ms, so it keeps retrying until a request succeeds.
     */
    private BaseCallBack darklaunching = new BaseCallBack() {
        @Override
        public void result_back(BaseResult result) {
            if (result.code.equals("000001")) {
                Log.v(TAG,"get darklaunching code ="+result.data);
                StateManager.getStateManager().setGreyCode(WatchService.this, result.data);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_BLACKLAUNCHER, 3000);
            }
        }
    };
    /**
     * Both are assigned in onCreate; the Handler cases and the receiver use them after onCreate
     * returns.
     */
    SecurePad pad;
    SyncController syncController;

    /**
     * On 000001 with non-null data, data is parsed into PublicCipherKey and only its public key is
     * saved; 000001 with null data saves nothing and does not retry. Any other code retries
     * MSG_GET_RAS after 10000 ms.
     */
    BaseCallBack ciperBack = new BaseCallBack() {
        @Override
        public void result_back(BaseResult result) {
            if (result.code.equals("000001")) {
                if(result.data!=null) {
                    pad.saveRsaKey(JSONUtil.fromJSON(result.data, PublicCipherKey.class).getPublicKey());
                    Log.v(TAG,"get rsa:"+result.data);
                }
            } else {
                Log.e(TAG,"get rsa key fail,please try again,otherwise you can not use other http requests");
                mHandler.sendEmptyMessageDelayed(MSG_GET_RAS,10000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A started service, not a bound one: returning null means no client can bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers mReceiver, whose callbacks run on the main thread after onCreate returns, so
        // the fields assigned below are set before any broadcast is handled.
        init();
        telinquiryReciver = new TelInquiryReciver(this);
        msgReceiver = new MsgReceviver(this);
        chatReceiver = new ChatReceiver(this);
        activityObserver = ActivityObserver.getInstance();
        pad = new SecurePad(this);
        // These are queued rather than run inline. Contact sync, alias setup and the grey code
        // request each run later on the Handler, in the order they are posted.
        mHandler.sendEmptyMessage(MSG_CONTACT_SYNC);
        mHandler.sendEmptyMessage(MSG_SET_ALIAS);
        syncController = new SyncController(this);
        mHandler.sendEmptyMessage(MSG_BLACKLAUNCHER);
        SystemDateUtil.init(this);
    }

    private void init() {
        // The filter is the other half of mReceiver's branches: an action must be listed both here
        // and there.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_DESTROY);
        mFilter.addAction(ACTION_JPUSH_REPOST);
        mFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        mFilter.addAction("com.brirevan.watch.user.reset");
        mFilter.addAction("com.brirevan.watch.jpush_error");
        mFilter.addAction("com.brirevan.watch.sync.stop");
        mFilter.addAction(REGET_RSA_KEY);
        mFilter.addAction(ACTION_YUNBA_START);
        mFilter.addAction(ACTION_YUNBA_STOP);
        mFilter.addAction("com.brirevan.childwatch.init.process.finish");
        // From API 33 a runtime receiver must state its export flag; RECEIVER_NOT_EXPORTED accepts
        // only broadcasts from the system or this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter);
        }
        isOn = true;
    }

    /**
     * Pulls message, extra and content type out of the push Bundle. The optional watchId in the
     * extra JSON becomes the tag naming the watch. If extra is not valid JSON, json stays {}, so
     * parseMessage finds no type and dispatch stops.
     */
    private void deal(Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // A push without extra is dropped here, before any parsing.
        if (extra == null) {
            return;
        }
        // Integer.parseInt needs the content type to be decimal digits, e.g. "5" becomes 5. It is
        // stored as an int so that sendMessageBroadcast can cast it back to Integer.
        int type = Integer.parseInt(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
        String tag = null;
        JSONObject json = new JSONObject();
        try {
            JSONObject extraJson = new JSONObject(extra);
            if (extraJson.has("watchId")) {
                tag = extraJson.getString("watchId");
            }
            json.put("data", message);
            json.put("type", type);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageBroadcast(tag, json.toString());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent is not used, because work arrives through broadcasts.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init and clears isOn.
        unregisterReceiver(mReceiver);
        isOn = false;
    }

    /**
     * 按类型分发推送消息，同步进行中时不处理
     *
     * @param strMsg
     */
    public void sendMessageBroadcast(final String tag, String strMsg) {
        // strMsg is parsed twice, once for type and once for data, and the message is dropped when
        // type is absent. Most types pass data and the watch tag to ContactDeal or ApplyMsgDeal.
        // Types 34, 40, 20, 21 and 36 first give the whole strMsg to msgReceiver with true.
        // Unlisted types reach default and are ignored.
        Log.d(TAG, "-----极光推送消息分发成功-----");
        Log.d(TAG, "tag = " + tag);
        Log.d(TAG, "strMsg = " + strMsg);
        Object typeObj = parseMessage(strMsg, "type");
        if (typeObj == null) {
            return;
        }
        int type = (Integer) typeObj;
        String data = (String) parseMessage(strMsg, "data");
        // While a sync is running, every push is discarded here rather than queued.
        if (syncController.isOn()){
            return;
        }
        switch (type) {
            case 5:
                ContactDeal.dealContactUpdate(this, data, tag);
                break;
            case 35:
                ContactDeal.dealBind(this, data, tag);
                break;
            case 34:
                msgReceiver.dealwithMessage(strMsg,true);
                ContactDeal.dealUnbind(this, data, tag);
                break;
            case 30:
                ContactDeal.dealBabyInfo(this, data, tag);
                break;
            case 40:
                msgReceiver.dealwithMessage(strMsg,true);
                ContactDeal.dealFriends(this, data, tag);
                break;
            case 20:
                msgReceiver.dealwithMessage(strMsg,true);
                ContactDeal.dealDissolveFamily(this, tag);
                break;
            case 21:
                msgReceiver.dealwithMessage(strMsg,true);
                ContactDeal.dealExchangeAdmin(this, tag);
                break;
            case 36:
                msgReceiver.dealwithMessage(strMsg,true);
                ContactDeal.dealChangeCard(this, data, tag);
                break;
            case 43:
                ContactDeal.dealOutLine(this);
                break;
            // Types 38 and 46 share one path.
            case 38:
            case 46:
            	Log.i(TAG, "消息记录:" + strMsg);
                msgReceiver.dealwithMessage(strMsg,true);
                break;
            case 4:
                chatReceiver.dealNewMessage(data);
                break;
            case 8:
                chatReceiver.dealReceipt(data);
                break;
            case 27:
                activityObserver.observer(strMsg);
                break;
            case 24:
                Log.d(TAG,"话费查询数据： "+strMsg);
                telinquiryReciver.telinqDealwithMessage(strMsg);
                break;
            case 28:
                // School guard messages go to NotifitionHandler and then to the observer.
                NotifitionHandler.handleSchoolGuard(this,strMsg);
                activityObserver.observer(strMsg);
		break;
            case 1:
                // 只处理当前选中手表的消息
                boolean isCurWatch = StateManager.getStateManager().isCurrentWatch(this, tag);
                if (isCurWatch) {
                    activityObserver.observer(strMsg);
                }
                break;
            case 15:
                ApplyMsgDeal.dealApplyBackMessage(this,data,tag);
                break;
            case 14:
                ApplyMsgDeal.dealApplyMessage(this,data,tag);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the value under key, or null in any of these cases: strMsg neither starts with { nor
     * ends with }, the key is absent, or parsing fails. Any Exception is logged and yields null,
     * including a ClassCastException when the top value is not an object. The check uses OR, so
     * text such as {abc passes it and then fails inside the try.
     */
    private Object parseMessage(String strMsg, String key) {
        Object value = null;
        if (strMsg.startsWith("{") || strMsg.endsWith("}")) {
            try {
                JSONTokener jsonParser = new JSONTokener(strMsg);
                // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

                if (jsonObject.has(key)) {
                    try {
                        value = jsonObject.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
    //云巴推送
    private void initYunBa(){
        // Marks the alias as not set and the channel as on in StateManager, then sets a fixed
        // alias through YunBaManager; iMqttActionListener reports the outcome.
        StateManager.getStateManager().setAlias(false);
        StateManager.getStateManager().setYunBaOn(true);
        StateManager.getStateManager().getAlias(this);
        String alias = "kf1_jpush_time_out";
        YunBaManager.setAlias(getApplicationContext(), alias, iMqttActionListener);
    }

    /**
     * The flag is cleared before the manager is stopped, the reverse of the order in initYunBa.
     */
    private void stopYunBa(){
        StateManager.getStateManager().setYunBaOn(false);
        YunBaManager.stop(getApplicationContext());
    }

    /**
     * On success the alias is marked as set in StateManager; on failure MSG_START_YUNBA is posted
     * to the Handler after 5000 ms.
     */
    IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            StateManager.getStateManager().setAlias(true);
            System.out.println("\u8bbe\u7f6e\u6210\u529f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            mHandler.sendEmptyMessageDelayed(MSG_START_YUNBA, 5000);
        }
    };
}
