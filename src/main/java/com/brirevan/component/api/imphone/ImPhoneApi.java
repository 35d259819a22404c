/*
 * A static facade over the IM phone component. Almost every method looks up an IImPhoneService
 * through Router.getService and forwards its arguments; listener registration goes to
 * IImPhoneReceiverService instead. ComponentNotFoundException is caught and only logged in every
 * method, so callers never see it and instead get a default value: null, -1, 0, an empty string,
 * or no effect at all. The state queries (isClosed, isLogined, isUpline, getRegistId, getHostName,
 * getRealPort, getPushStatus) are derived from two lookups, getPushInfo and getAccountInfo.
 * enable, init and switchServerEnvironment are synchronized on the class, so those three run one
 * at a time.
 */
package com.brirevan.component.api.imphone;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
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
import com.brirevan.log.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * @description: imphone模块对外提供接口
 */
@SuppressWarnings({"unused","AlibabaUndefineMagicConstant"})
public class ImPhoneApi {

    // Shared tag for every log line written by this class.
    private static final String TAG = "ImPhoneApi";

    /**
     * 获取sdk 版本名称
     * @return 版本名称
     */
    public static String getSdkName() {
        return "";
    }

    /**
     * 获取sdk 版本号
     * @return 版本号
     */
    public static int getSdkVersion() {
        return 0;
    }

    /**
     * 设置im业务模块全局监听回调
     *
     * @param onImReceiverListener : 全局监听回调
     */
    public static void registerListener(OnImReceiverListener onImReceiverListener) {
        try {
            LogUtil.w(TAG, "registerListener:" + onImReceiverListener);
            // Registration goes through IImPhoneReceiverService, not IImPhoneService. If that
            // component is absent, the listener is silently never registered and only a warning is
            // logged.
            Router.getService(IImPhoneReceiverService.class).registerListener(onImReceiverListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "registerListener fail");
        }
    }

    /**
     * 取消im业务模块全局监听回调
     *
     * @param onImReceiverListener : 全局监听回调
     */
    public static void unregisterListener(OnImReceiverListener onImReceiverListener) {
        try {
            // Mirrors registerListener. If the receiver component is missing, nothing is removed
            // and the caller is not told.
            Router.getService(IImPhoneReceiverService.class).unregisterListener(onImReceiverListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "unregisterListener fail");
        }
    }

    /**
     * 初始化 im 核心库
     *
     * @param appContext : app全局 context
     */
    public static void initCore(Context appContext) {
        try {
            LogUtil.d(TAG, "init core");
            // The context is passed straight to the service. A missing component leaves the core
            // uninitialised, with only a warning logged.
            Router.getService(IImPhoneService.class).initCore(appContext);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "init core fail");
        }
    }

    /**
     * 启用im业务
     *
     * @param serverIpAddress : im服务器地址
     * @param serverPort      : im 服务器端口
     */
    public static synchronized void enable(String serverIpAddress, int serverPort) {
        try {
            LogUtil.d(TAG, "enable im, hostname: " + serverIpAddress + ", port: " + serverPort);
            // enable and init end in the same service init(host, port) call. Because both are
            // static synchronized, they lock the same class monitor and cannot overlap each other
            // or switchServerEnvironment.
            Router.getService(IImPhoneService.class).init(serverIpAddress, serverPort);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "enable fail");
        }
    }

    /**
     * 初始化im模块
     *
     * @param serverIpAddress : im服务器地址
     * @param serverPort      : im 服务器端口
     * @param backupServerIps : im 服务器备用地址（未使用）
     */
    public static synchronized void init(String serverIpAddress, int serverPort, String[] backupServerIps) {
        try {
            LogUtil.d(TAG, "init im, hostname: " + serverIpAddress + ", port: " + serverPort);
            // Only the host and port reach the service here; backupServerIps is not passed on.
            Router.getService(IImPhoneService.class).init(serverIpAddress, serverPort);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "init core fail");
        }
    }

    /**
     * 切换im 服务器地址
     *
     * @param serverIpAddress : im服务器地址
     * @param serverPort      : im 服务器端口
     */
    public static synchronized void switchServerEnvironment(String serverIpAddress, int serverPort) {
        try {
            LogUtil.d(TAG, "switchServerEnvironment, hostname: " + serverIpAddress + ", port: " + serverPort);
            // Holds the class lock, so a server switch cannot interleave with a concurrent enable
            // or init.
            Router.getService(IImPhoneService.class).switchServerEnvironment(serverIpAddress, serverPort);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "switchServerEnvironment fail");
        }
    }

    /**
     * 添加备用im地址信息
     *
     * @param serverInfo : 备用服务器ip列表
     * @param isAdded : 是否添加（未使用）
     */
    public static void addBackupServerInfo(String[] serverInfo, boolean isAdded) {
        try {
            // Arrays.toString prints a null array as "null", so logging a null list does not
            // throw. The array itself is passed to the service unchanged, and isAdded is not
            // forwarded.
            LogUtil.d(TAG, "addBackupServerInfo, " + " " + Arrays.toString(serverInfo));
            Router.getService(IImPhoneService.class).addBackupServerInfo(serverInfo);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "addBackupServerInfo fail ");
        }
    }

    /**
     * 上线验证
     *
     * @param businessId : 业务id
     * @param businessToken : im账号的token
     * @param onReceiveListener : 请求结果监听回调
     */
    public static void upline(String businessId, String businessToken,
        OnReceiveListener onReceiveListener) {
        try {
            LogUtil.d(TAG, "upline, businessId:" + businessId);
            // Only businessId is logged; the token is passed to the service but never written to
            // the log.
            Router.getService(IImPhoneService.class).upline(businessId, businessToken, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upline fail, businessId:" + businessId);
        }
    }

    /**
     * 注销/下线, im业务下线
     *
     * @param businessId : 业务id
     * @param businessToken : im账号的token
     * @param onReceiveListener : 请求结果监听回调
     */
    public static void offline(String businessId, String businessToken,
        OnReceiveListener onReceiveListener) {
        try {
            LogUtil.d(TAG, "offline businessId:" + businessId);
            // Same forwarding pattern as upline. If the component is missing, the listener is
            // never called, so callers cannot rely on a callback to learn of failure.
            Router.getService(IImPhoneService.class).offline(businessId, businessToken, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "offline fail businessId:" + businessId);
        }
    }

    /**
     * 发送同步触发，保持在线
     *
     * @param onReceiveListener : 请求结果监听回调
     */
    public static void sendSyncTrigger(OnReceiveListener onReceiveListener) {

        try {
            LogUtil.d(TAG, "sendSyncTrigger");
            // The listener is handed to the service. When the lookup fails it receives nothing, so
            // the failure is visible only in the log.
            Router.getService(IImPhoneService.class).sendSyncTrigger(onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendSyncTrigger fail.");
        }
    }

    /**
     * 群聊消息发送
     *
     * @param dialogId : 子会话id
     * @param e2eType : 消息加密类型
     * @param msgId : 消息外识别id，为空时自动生成
     * @param msgContent : 消息内容
     * @param dstType : 目标类型
     * @param onReceiveListener : 请求结果监听回调
     * @return 请求实体，失败时为null
     */
    public static MessageRequestEntity sendGroupMessage(long dialogId, int e2eType,
        String msgId, byte[] msgContent, int dstType, OnReceiveListener onReceiveListener) {

        // TextUtils.isEmpty is true for both null and "", so either input is replaced by a fresh
        // IDUtil UUID. The id actually used goes to the service; the caller's msgId variable is
        // not changed.
        String id = msgId;
        if (TextUtils.isEmpty(id)) {
            id = IDUtil.getUUID();
        }

        // Stays null unless the service lookup succeeds, which is why the documented return is
        // null on failure.
        MessageRequestEntity result = null;
        try {
            LogUtil.d(TAG, "sendGroupMessage success, dialogId " + dialogId + " contentType: " + dstType);
            result = Router.getService(IImPhoneService.class).sendGroupMessage(dialogId, e2eType, id, msgContent, dstType, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendGroupMessage fail, dialogId " + dialogId + " contentType: " + dstType);
        }
        // Logged whether or not the send succeeded, so a null entity in the log marks a failed
        // component lookup.
        LogUtil.d(TAG, "entity: " + result);
        return result;
    }

    /**
     * 群聊语音描述发送
     *
     * @param dialogId 子会话id
     * @param messageId 消息ID
     * @param voiceDescEntity 语音描述实体类
     * @param e2eType : 消息加密类型
     * @param onReceiveListener 请求结果监听回调
     */
    public static MessageRequestEntity sendGroupVoiceDesc(long dialogId, String messageId,
        VoiceDescEntity voiceDescEntity, int e2eType, OnReceiveListener onReceiveListener) {
        MessageRequestEntity result = null;
        // Unlike sendGroupMessage, this reassigns the messageId parameter directly. The UUID
        // fallback rule for null or empty ids is the same.
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.getUUID();
        }
        try {
            LogUtil.d(TAG, "sendGroupVoiceDesc success, dialogId " + dialogId + " contentType: " + e2eType);
            result = Router.getService(IImPhoneService.class).sendGroupVoiceDesc(dialogId, messageId, voiceDescEntity, e2eType, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendGroupVoiceDesc fail, dialogId " + dialogId + " contentType: " + e2eType);
        }
        LogUtil.d(TAG, "entity: " + result);
        return result;
    }

    /**
     * 创建群聊语音发送者接口
     *
     * @param dialogId    对话框ID
     */
    public static GroupSliceSender createGroupSliceSender(long dialogId) {
        GroupSliceSender result = null;
        try {
            LogUtil.d(TAG, "sendGroupVoiceDesc success, dialogId " + dialogId);
            // Returns the sender created by the service, or null if the component is missing;
            // callers must null-check before sending slices.
            result = Router.getService(IImPhoneService.class).createGroupSliceSender(dialogId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendGroupVoiceDesc fail, dialogId " + dialogId);
        }
        LogUtil.d(TAG, "dialogId: " + dialogId);
        return result;
    }

    /**
     * 单聊消息发送
     *
     * @param dialogId 子会话id
     * @param e2eType 消息加密类型
     * @param msgId 消息id
     * @param msgContent 消息内容
     * @param dstType 目标类型
     * @param onReceiveListener 请求结果监听回调
     */
    public static SingleMessageRequestEntity sendSingleMessage(long dialogId, int e2eType,
        String msgId, byte[] msgContent, int dstType, OnReceiveListener onReceiveListener) {

        String id = msgId;
        // Same empty-id rule as the group variant: a null or "" msgId becomes a new UUID before
        // the service call.
        if (TextUtils.isEmpty(id)) {
            id = IDUtil.getUUID();
        }
        SingleMessageRequestEntity entity = null;
        try {
            // Returns null when the component is missing. Unlike the group path, this path writes
            // no log line before the call.
            entity = Router.getService(IImPhoneService.class).sendSingleMessage(dialogId, e2eType, id, msgContent, dstType, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendSingleMessage fail");
        }
        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    /**
     * 单聊语音描述发送
     *
     * @param dialogId 子会话id
     * @param messageId 消息id
     * @param voiceDescEntity 语音描述实体类
     * @param e2eType 消息加密类型
     * @param onReceiveListener 请求结果监听回调
     */
    public static SingleMessageRequestEntity sendSingleVoiceDesc(long dialogId, String messageId,
        VoiceDescEntity voiceDescEntity, int e2eType, OnReceiveListener onReceiveListener) {

        String id = messageId;
        // Null or empty message ids get a generated UUID before the single-chat voice description
        // is forwarded.
        if (TextUtils.isEmpty(id)) {
            id = IDUtil.getUUID();
        }
        SingleMessageRequestEntity entity = null;
        try {
            entity = Router.getService(IImPhoneService.class).sendSingleVoiceDesc(dialogId, id, voiceDescEntity, e2eType, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendSingleVoiceDesc fail");
        }
        LogUtil.d(TAG, "entity: " + entity);
        return entity;
    }

    /**
     * 创建单聊语音发送者接口
     *
     * @param dialogId 对话框ID
     */
    public static SingleSliceSender createSingleSliceSender(long dialogId) {
        SingleSliceSender result = null;
        try {
            // Null on a missing component, matching createGroupSliceSender.
            result = Router.getService(IImPhoneService.class).createSingleSliceSender(dialogId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "createSingleSliceSender fail");
        }
        LogUtil.d(TAG, "dialogId: " + dialogId);
        return result;
    }

    /**
     * 透传消息发送
     */
    public static void sendHttpTranspond(String url, int bisuType, byte[] transpondData, byte[] encryptData, OnReceiveListener onReceiveListener) {
        try {
            // Both byte arrays and the url are forwarded unchanged; this method adds no validation
            // or default.
            Router.getService(IImPhoneService.class).sendHttpTranspond(url, bisuType, transpondData, encryptData, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendHttpTranspond fail");
        }
    }

    /**
     * 获取语音分片的附加数据，用于语音描述发送
     *
     * @param uuid 语音分片uuid
     * @return 附加数据，失败时为空字符串
     */
    public static String getVoiceExtra(String uuid) {
        // Starts as "" rather than null, so callers get an empty string, not null, when the
        // component is absent. The service's own result is returned as-is.
        String extra = "";
        try {
            extra = Router.getService(IImPhoneService.class).getVoiceExtra(uuid);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getVoiceExtra fail");
        }
        return extra;
    }

    /**
     * 生成完整语音
     *
     * @param uuid 语音uuid
     * @param size 语音大小
     */
    public static byte[] buildFullVoice(String uuid, int size) {
        byte[] result = null;
        try {
            // Null when the component is missing, so callers must check before using the bytes.
            result = Router.getService(IImPhoneService.class).buildFullVoice(uuid, size);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "buildFullVoice fail");
        }
        return result;
    }

    /**
     * 同步请求
     *
     * @param dialogType 对话框类型
     * @param dialogId 对话框id
     * @param onReceiveFinishListener 请求结果监听回调
     */
    public static void sendSyncRequest(long dialogId, int dialogType,
        OnReceiveFinishListener onReceiveFinishListener) {
        try {
            // Arguments go to the service in the order dialogId, then dialogType, matching this
            // method's own signature.
            Router.getService(IImPhoneService.class).sendSyncRequest(dialogId, dialogType, onReceiveFinishListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendSyncRequest fail");
        }
    }

    /**
     * 清除 msgId 之前的所有会话记录
     *
     * @param dialogId 对话框id
     * @param msgId 消息id
     * @param onReceiveListener 请求结果监听回调
     */
    public static void clearMsgRecord(long dialogId, long msgId, OnReceiveListener onReceiveListener) {
        try {
            // Forwards dialogId and msgId unchanged; the service decides which records are
            // cleared.
            Router.getService(IImPhoneService.class).clearMsgRecord(dialogId, msgId, onReceiveListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearMsgRecord fail");
        }
    }

    /**
     * 判断当前手机是否是下线或者踢出的状态
     */
    public static boolean isClosed() {
        // Only the raw codes 103 and 101 count as closed. When push info is unavailable,
        // getPushStatus returns -1, which matches neither, so the result is false.
        int pushStatus = getPushStatus();
        return pushStatus == 103
            || pushStatus == 101;
    }

    /**
     * 判断当前手机是否是登陆状态
     *
     * @return true：上线，false：下线
     */
    public static boolean isLogined() {
        int pushStatus = getPushStatus();
        // Only status 6 returns true. A -1 from missing push info gives false, so isLogined and
        // isClosed can both be false at the same time.
        return pushStatus == 6;
    }

    /**
     * 判断当前手机是否已经和指定业务登陆
     *
     * @param businessId 业务id
     */
    public static boolean isUpline(String businessId) {
        boolean isUpline = false;
        // Reads the account fresh from the service on every call; a null account means not online.
        AccountBean account = getAccountInfo();
        // Calls equals on the account's businessId, so a null businessId argument simply gives
        // false. For example, an account with businessId "a" and state 1 gives true only for
        // isUpline("a").
        if (account != null && account.getBusinessId().equals(businessId) &&
            account.getState() == 1) {
            isUpline = true;
        }
        return isUpline;
    }

    /**
     * 判断当前手机是否存在登陆
     */
    public static boolean isUpline() {
        boolean isUpline = false;
        AccountBean account = getAccountInfo();
        // Ignores which business the account belongs to: any stored account whose state is 1
        // counts as online.
        if (account != null && account.getState() == 1) {
            isUpline = true;
        }
        return isUpline;
    }

    /**
     * 获取当前注册的id
     *
     * @return 获取失败时为-1
     */
    public static long getRegistId() {
        // -1 marks missing push info, which keeps it distinct from any id the push info itself
        // returns.
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            LogUtil.e(TAG, "push info is null.");
            return -1;
        }
        return pushInfo.getRegistId();
    }

    /**
     * 获取注册id（不安全的实现）
     * @return 注册id，失败时为0
     */
    public static long getRegistIdUnSafe() {
        long registIdUnSafe = 0;
        try {
            // Fetched directly from the service rather than through getPushInfo. The default is 0,
            // not -1, so callers must compare against the right sentinel for each of the two
            // methods.
            registIdUnSafe = Router.getService(IImPhoneService.class).getRegistIdUnSafe();
            LogUtil.d(TAG, "getRegistIdUnSafe");
        } catch (ComponentNotFoundException e) {
            LogUtil.d(TAG, "getRegistIdUnSafe fail");
        }
        return registIdUnSafe;
    }
    /**
     * 获取当前连接的服务器ip地址
     *
     * @return 服务器地址的字符串
     */
    public static String getHostName() {
        // Returns "" when there is no push info at all.
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            return "";
        }
        String domain = pushInfo.getDomain();
        String host = pushInfo.getIp();
        // Prefers the IP and falls back to the domain only when the IP is null or empty. For
        // example, ip "" with a non-empty domain returns the domain; if both are empty, the domain
        // value (possibly null) is returned.
        return ("".equals(host) || host == null) ? domain : host;
    }

    /**
     * 获取当前连接的服务器ip地址
     *
     * @return 服务器地址的字符串
     */
    public static String getRealHostname() {
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            return "";
        }
        String domain = pushInfo.getDomain();
        String host = pushInfo.getIp();
        // Same selection as getHostName: the IP wins unless it is null or empty, and then the
        // domain is used.
        return ("".equals(host) || host == null) ? domain : host;
    }

    /**
     * 获取当前连接的服务器端口号
     *
     * @return 服务器端口号
     */
    public static int getRealPort() {
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            // -1 signals missing push info; otherwise the port comes straight from PushInfo.
            return -1;
        }
        return pushInfo.getPort();
    }

    /**
     * 获取当前手机的数据库账号信息
     */
    public static AccountBean getAccountInfo() {
        AccountBean accountBean = null;
        try {
            // Null means either the component is missing or the service itself returned no
            // account; the isUpline checks treat both cases the same way.
            accountBean = Router.getService(IImPhoneService.class).getAccountInfo();
        } catch (ComponentNotFoundException e) {
            LogUtil.d(TAG, "init core fail");
        }
        return accountBean;
    }

    /**
     * 获取当前手机的第三方推送连接状态
     *
     * @return 状态值，获取失败时为-1
     */
    public static int getPushStatus() {
        PushInfo pushInfo = getPushInfo();
        if (pushInfo == null) {
            // -1 is the sentinel that isClosed and isLogined both rely on to evaluate to false.
            return -1;
        }
        return pushInfo.getPushStatus();
    }

    /**
     * 获取第三方推送连接信息
     *
     * @return 推送信息对象
     *
     * @see PushInfo
     */
    public static PushInfo getPushInfo() {
        PushInfo pushInfo = null;
        try {
            // Each status helper calls this method on its own, so every query does a fresh service
            // lookup. Values read by separate calls, such as host and port, come from separate
            // PushInfo fetches.
            pushInfo = Router.getService(IImPhoneService.class).getPushInfo();
        } catch (ComponentNotFoundException e) {
            LogUtil.d(TAG, "init core fail");
        }
        return pushInfo;
    }

    /**
     * 获取服务器配置列表
     *
     * @param appContext 未使用
     */
    public static List<ServerConfig> getHostInfoList(Context appContext){
        List<ServerConfig> configs = null;
        try {
            // The appContext parameter is not passed on. A missing component returns null rather
            // than an empty list.
            configs = Router.getService(IImPhoneService.class).getHostInfoList();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "init core fail");
        }
        return configs;
    }

    /**
     * 特别链接
     * @param serverConfig 服务器配置
     */
    public static void specialConnect(ServerConfig serverConfig){
        try {
            // The config object is forwarded as given. A failed lookup only logs, so the
            // connection attempt is silently skipped.
            Router.getService(IImPhoneService.class).specialConnect(serverConfig);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "init core fail");
        }
    }

    /**
     *  同步配置数据
     * @param configurationJson 配置数据
     */
    public static void syncImConfig(String configurationJson){
        try {
            // The JSON text is passed through without parsing or checking here; any interpretation
            // happens in the service.
            Router.getService(IImPhoneService.class).syncImConfig(configurationJson);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "init core fail");
        }
    }

    /**
     * 退出im连接
     */
    public static void exit(){
        try {
            // A missing component makes this a no-op apart from the warning log.
            Router.getService(IImPhoneService.class).exit();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "init core fail");
        }
    }

    /**
     * 添加手机第三方推送连接状态监听回调
     *
     * @param onPushStatusListener 监听实例
     */
    public static void addOnPushStatusListener(OnPushStatusListener onPushStatusListener) {
        try {
            // Listeners are stored by IImPhoneService, separately from the receiver listeners set
            // through registerListener.
            Router.getService(IImPhoneService.class).addOnPushStatusListener(onPushStatusListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.d(TAG, "init core fail");
        }
    }

    /**
     * 移除手机第三方推送连接状态监听回调
     *
     * @param onPushStatusListener 监听实例
     */
    public static void removeOnPushStatusListener(OnPushStatusListener onPushStatusListener) {
        try {
            // Removal is delegated to the service, which is the one that holds the listeners added
            // by addOnPushStatusListener.
            Router.getService(IImPhoneService.class).removeOnPushStatusListener(onPushStatusListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.d(TAG, "init core fail");
        }
    }

    /**
     * 移除所有第三方推送连接状态监听回调（空实现）
     */
    public static void removeAllOnPushStatusListener() {
    }

}
