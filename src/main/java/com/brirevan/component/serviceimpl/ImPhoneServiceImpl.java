/*
 * Wraps one IMPhone core object behind the IImPhoneService interface, forwarding server setup,
 * account online and offline, message and voice sending, sync, history clearing and status queries
 * to it. initCore must run first: it stores the context and obtains the IMPhone and
 * ImConfigManager instances. Nearly every later call goes through checkIMPhoneInstance, which
 * re-fetches IMPhone from that stored context when the field is null. Status answers such as
 * isClosed, isLogined, isUpline and getHostName are derived from the PushInfo and AccountBean the
 * core returns, while push status listeners are kept by ImStatusMananger's static methods rather
 * than by the core.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.imphone.config.ImConfigManager;
import com.brirevan.imphone.status.ImStatusMananger;
import com.brirevan.imphone.util.ImUtil;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * im 初始化服务的具体实现类
 */
public class ImPhoneServiceImpl implements IImPhoneService {

    private final static String TAG = "ImPhoneServiceImpl";

    //上下文对象
    private Context mContext;
    //手机im核心类
    private IMPhone sIMPhone;

    //im配置类
    private ImConfigManager mImConfigManager;

    /**
     * Sets all three fields; mImConfigManager is assigned only here, so syncImConfig depends on
     * initCore having run before it.
     */
    @Override
    public void initCore(Context context) {
        this.mContext = context;
        sIMPhone = IMPhone.getInstance(context);
        mImConfigManager = ImConfigManager.getInstance(context, sIMPhone);
        LogUtil.d(TAG, "init core");
    }

    /**
     * Recovers the core lazily using the context saved by initCore, so it can only rebuild the
     * core from whatever context that earlier call stored.
     */
    private void checkIMPhoneInstance() {
        if (sIMPhone == null) {
            LogUtil.w(TAG, "sIMPhone is null.");
            sIMPhone = IMPhone.getInstance(mContext);
        }
    }

    /**
     * Passes null as the core's second argument and measures the elapsed milliseconds around the
     * core's init call, so the logged time covers only that call.
     */
    @Override
    public void init(String strIp, int strPort) {
        long startTm = System.currentTimeMillis();
        LogUtil.d(TAG, "run push init thread...");

        checkIMPhoneInstance();
        sIMPhone.init(strIp, null, strPort);

        LogUtil.i(TAG, "sync push init spent time:" + (System.currentTimeMillis() - startTm));
    }

    /**
     * Forwards the host and port, again with null in the core's second slot, after making sure the
     * core exists.
     */
    @Override
    public void switchServerEnvironment(String whichHost, int port) {
        LogUtil.d(TAG, "switchServerEnvironment");

        checkIMPhoneInstance();
        sIMPhone.switchServerEnvironment(whichHost, null, port);
    }

    /**
     * ImUtil turns the address array into one config string; when that string is null or empty the
     * method returns before touching the core, otherwise the string, the raw array and -1 go to
     * refreshServerConfig.
     */
    @Override
    public void addBackupServerInfo(String[] strIps) {
        String serverConfigString = ImUtil.getServerConfigString(strIps);
        if (TextUtils.isEmpty(serverConfigString)) return;

        checkIMPhoneInstance();
        sIMPhone.refreshServerConfig(serverConfigString, strIps, -1);
    }

    @Override
    public void syncImConfig(String jsonConfig) {
        mImConfigManager.syncImConfig(jsonConfig);
    }

    /**
     * Both ids must be non-empty; if either is null or empty the method logs an error and returns
     * without telling the core anything.
     */
    @Override
    public void upline(String watchId, String token, OnReceiveListener onReceiveListener) {

        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(token)) {
            LogUtil.e(TAG, "businessId or businessToken is null.");
            return;
        }

        checkIMPhoneInstance();
        sIMPhone.setAccountOnline(watchId, token);
    }

    /**
     * Same guard as upline: a null or empty id or token ends the call before setAccountOffline.
     */
    @Override
    public void offline(String watchId, String token, OnReceiveListener onReceiveListener) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(token)) {
            LogUtil.e(TAG, "businessId or businessToken is null.");
            return;
        }

        checkIMPhoneInstance();
        sIMPhone.setAccountOffline(watchId, token);
    }

    @Override
    public void sendSyncTrigger(OnReceiveListener onReceiveListener) {
        checkIMPhoneInstance();
        sIMPhone.sendSyncTrigger();
    }

    /**
     * A null or empty uuid is replaced by a fresh IDUtil value, so the core gets a generated id
     * instead of an empty one; the entity the core returns is logged and handed back unchanged.
     */
    @Override
    public MessageRequestEntity sendGroupMessage(long msgType, int dialogId, String uuid,
                                                 byte[] content, int lifeTime, OnReceiveListener onReceiveListener) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = IDUtil.getUUID();
        }
        checkIMPhoneInstance();
        MessageRequestEntity entity = sIMPhone.sendGroupMessage(msgType, dialogId, uuid, content, lifeTime, onReceiveListener);

        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    /**
     * Uses the same uuid substitution as sendGroupMessage before passing the voice description to
     * the core.
     */
    @Override
    public MessageRequestEntity sendGroupVoiceDesc(long dialogId, String uuid, VoiceDescEntity voiceDescEntity, int lifeTime, OnReceiveListener onReceiveListener) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = IDUtil.getUUID();
        }

        checkIMPhoneInstance();
        MessageRequestEntity baseMessageRequestEntity = sIMPhone.sendGroupVoiceDesc(dialogId, uuid, voiceDescEntity, lifeTime, onReceiveListener);

        LogUtil.d(TAG, "entity: " + baseMessageRequestEntity.toString());
        return baseMessageRequestEntity;
    }

    /**
     * The slice sender is created by the core for the given dialog and returned as is; this class
     * keeps no reference to it.
     */
    @Override
    public GroupSliceSender createGroupSliceSender(long dialogId) {
        checkIMPhoneInstance();
        GroupSliceSender groupSliceSender = sIMPhone.createGroupSliceSender(dialogId);

        LogUtil.d(TAG, "dialogId: " + dialogId);

        return groupSliceSender;
    }

    /**
     * One-to-one counterpart of sendGroupMessage, with the same uuid substitution and the same
     * pass-through of the core's entity.
     */
    @Override
    public SingleMessageRequestEntity sendSingleMessage(long msgType, int dialogId, String uuid,
                                                        byte[] content, int lifeTime, OnReceiveListener onReceiveListener) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = IDUtil.getUUID();
        }
        checkIMPhoneInstance();
        SingleMessageRequestEntity entity = sIMPhone.sendSingleMessage(msgType, dialogId, uuid, content, lifeTime, onReceiveListener);

        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    @Override
    public SingleMessageRequestEntity sendSingleVoiceDesc(long msgType, String uuid, VoiceDescEntity voiceDescEntity, int lifeTime, OnReceiveListener onReceiveListener) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = IDUtil.getUUID();
        }

        checkIMPhoneInstance();
        SingleMessageRequestEntity entity = sIMPhone.sendSingleVoiceDesc(msgType, uuid, voiceDescEntity, lifeTime, onReceiveListener);
        LogUtil.d(TAG, "entity: " + entity);

        return entity;
    }

    @Override
    public SingleSliceSender createSingleSliceSender(long dialogId) {
        checkIMPhoneInstance();
        SingleSliceSender singleSliceSender = sIMPhone.createSingleSliceSender(dialogId);

        LogUtil.d(TAG, "dialogId: " + dialogId);

        return singleSliceSender;
    }

    /**
     * Forwards the URL, port, body and extra bytes to the core, which reports the outcome through
     * the listener.
     */
    @Override
    public void sendHttpTranspond(final String url, final int port, byte[] content,
                                  final byte[] imEphone, OnReceiveListener onReceiveListener) {
        checkIMPhoneInstance();
        sIMPhone.sendHttpTranspond(url, port, content, imEphone, onReceiveListener);
    }

    @Override
    public String getVoiceExtra(String json) {
        checkIMPhoneInstance();
        return sIMPhone.getVoiceExtra(json);
    }

    @Override
    public byte[] buildFullVoice(String extra, int mediaType) {
        checkIMPhoneInstance();
        return sIMPhone.buildFullVoice(extra, mediaType);
    }

    /**
     * Hands the finish listener to the core's sync request after logging the two paging values.
     */
    @Override
    public void sendSyncRequest(final long before, final int round, OnReceiveFinishListener onReceiveFinishListener) {

        LogUtil.d(TAG, " syncKey: " + before + "  pageSize: " + round);

        checkIMPhoneInstance();
        sIMPhone.sendSyncRequest(onReceiveFinishListener);
    }

    /**
     * endMessageId is passed through to clearHistoryMessage along with the dialog id.
     */
    @Override
    public void clearMsgRecord(long dialogId, long endMessageId, OnReceiveListener onReceiveListener) {

        LogUtil.d(TAG, "dialogId: " + dialogId);
        checkIMPhoneInstance();
        sIMPhone.clearHistoryMessage(dialogId, endMessageId, onReceiveListener);
    }

    /**
     * True only when the push status is 103 or 101; for example a status of 6 gives false.
     */
    @Override
    public boolean isClosed() {
        int pushStatus = getPushStatus();
        return pushStatus == 103 ||
                pushStatus == 101;
    }

    /**
     * 判断设备是否登陆成功
     */
    @Override
    public boolean isLogined() {

        // Only status 6 returns true; 5 and every other value return false.
        int pushStatus = getPushStatus();
        if (pushStatus == 6) {
            return true;
        } else if (pushStatus == 5) {

            return false;
        } else {
            return false;
        }
    }

    /**
     * Both conditions must hold: the account's business id equals watchId and its state is 1, so a
     * matching id with state 0 still gives false.
     */
    @Override
    public boolean isUpline(String watchId) {
        AccountBean accountBean = getAccountInfo();
        return accountBean.getBusinessId().equals(watchId) &&
                accountBean.getState() == 1;
    }

    @Override
    public boolean isUpline() {
        AccountBean accountBean = getAccountInfo();
        return accountBean.getState() == 1;
    }

    /**
     * Returns -1 when the core has no push info, otherwise its registration id.
     */
    @Override
    public long getRegistId() {
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            LogUtil.e(TAG, "push info is null.");
            return -1;
        }
        return pushInfo.getRegistId();
    }

    /**
     * Unlike getRegistId it never calls checkIMPhoneInstance, so it does not create the core; a
     * missing core or missing push info both yield 0.
     */
    @Override
    public long getRegistIdUnSafe() {
        if (sIMPhone != null) {
            PushInfo pushInfo = sIMPhone.getPushInfo();
            if (pushInfo != null) {
                return pushInfo.getRegistId();
            }
        }
        return 0L;//表示未注册
    }

    /**
     * Prefers the push info's IP and falls back to the domain only when the IP is null or empty.
     */
    @Override
    public String getHostName() {
        PushInfo pushInfo = getPushInfo();
        String host = pushInfo.getDomain();
        String ip = pushInfo.getIp();
        if ("".equals(ip) || ip == null) {
            return host;
        } else {
            return ip;
        }
    }

    /**
     * Uses the same IP-first, domain-fallback rule as getHostName, so both return the same value.
     */
    @Override
    public String getRealHostname() {
        PushInfo pushInfo = getPushInfo();
        String host = pushInfo.getDomain();
        String ip = pushInfo.getIp();
        if ("".equals(ip) || ip == null) {
            return host;
        } else {
            return ip;
        }
    }

    @Override
    public int getRealPort() {
        PushInfo pushInfo = getPushInfo();
        return pushInfo.getPort();
    }

    @Override
    public AccountBean getAccountInfo() {
        checkIMPhoneInstance();
        return sIMPhone.getCurrentAccountInfo();
    }

    /**
     * getPushInfo performs the same instance check, so the status comes from the core's current
     * push info.
     */
    @Override
    public int getPushStatus() {
        checkIMPhoneInstance();
        return getPushInfo().getPushStatus();
    }

    @Override
    public PushInfo getPushInfo() {
        checkIMPhoneInstance();
        return sIMPhone.getPushInfo();
    }

    @Override
    public List<ServerConfig> getHostInfoList() {
        checkIMPhoneInstance();
        return sIMPhone.getAllServerConfig();
    }

    @Override
    public void specialConnect(ServerConfig serverConfig) {
        checkIMPhoneInstance();
        sIMPhone.specialConnect(serverConfig);
    }

    /**
     * Destroys the core but leaves the field set, so checkIMPhoneInstance will not fetch a new
     * instance on later calls.
     */
    @Override
    public void exit() {
        checkIMPhoneInstance();
        sIMPhone.destroy();
    }

    /**
     * Listeners are registered with ImStatusMananger's static list, so they do not depend on
     * initCore or on the core instance.
     */
    @Override
    public void addOnPushStatusListener(OnPushStatusListener onPushStatusListener) {
        ImStatusMananger.addOnPushStatusListener(onPushStatusListener);
    }

    @Override
    public void removeOnPushStatusListener(OnPushStatusListener onPushStatusListener) {
        ImStatusMananger.removeOnPushStatusListener(onPushStatusListener);
    }

    @Override
    public String getSdkName() {
        return "";
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }
}
