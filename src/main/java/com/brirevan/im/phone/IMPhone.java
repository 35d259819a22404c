/*
 * Process-wide facade that forwards every instance call to one IMCore, built from the first
 * caller's context and the host platform and package config. getInstance creates the object lazily
 * with double-checked locking. destroy tears the core down and clears the instance, so the next
 * getInstance builds a fresh core. The static third-party push helpers act on ThirdPushManager
 * directly and need no instance.
 */
package com.brirevan.im.phone;

import android.content.Context;

import com.brirevan.im.core.app.IMCore;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.im.phone.thirdpush.ThirdPushManager;
import com.brirevan.log.LogUtil;

import java.util.List;

public class IMPhone {

    private static final String TAG = LogTag.tag("IMPhone");
    /**
     * Set once in the constructor and never reassigned, so every forwarded call reaches the same
     * core until destroy.
     */
    private volatile IMCore imCore;

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile IMPhone imPhone;

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static IMPhone getInstance(Context context) {
        if(imPhone==null){
            synchronized (IMPhone.class){
                if(imPhone==null){
                    imPhone = new IMPhone(context);
                }
            }
        }
        return imPhone;
    }

    /**
     * Platform and host package come from PushHostConfig at construction time, so they are fixed
     * for the life of this instance.
     */
    private IMPhone(Context context) {
        imCore = new IMCore.Builder()
                .context(context)
                .platform(PushHostConfig.getPlatForm())
                .hostPkgName(PushHostConfig.getHostPkg())
                .build();
    }

    public void switchServerEnvironment(String appId, String environment, int alphaType) {
        imCore.switchServerEnvironment(appId, environment, alphaType);
    }

    /**
     * 初始化
     *
     * @param appId   应用id
     * @param appKey  应用key
     * @param timeOut 超时时间
     */
    public void init(String appId, String appKey, int timeOut) {
        imCore.init(appId, appKey, timeOut);
    }

    public void destroy() {
        LogUtil.w(TAG,"destroy!!!!!!!!!!!!!");
        // The core is destroyed before the instance is cleared; a caller still holding the old
        // IMPhone would keep forwarding to the destroyed core.
        imCore.destroy();
        synchronized (IMPhone.class){
            // Clearing under the same lock getInstance uses means the next getInstance call
            // constructs a new IMPhone and IMCore.
            imPhone = null;
        }
    }

    public void clearHistoryMessage(long startTime, long endTime, final OnReceiveListener onReceiveListener) {
        imCore.clearHistoryMessage(startTime, endTime, onReceiveListener);
    }

    /**
     * 设置账号与应用上线（登录）
     *
     * @param token     登录凭证
     * @param accountId 账号id
     */
    public void setAccountOnline(String token, String accountId) {
        imCore.setAccountOnline(token,accountId);
    }

    /**
     * 设置帐号离线（登出）
     */
    public void setAccountOffline(String accountId, String loginIp) {
        imCore.setAccountOffline(accountId,loginIp);
    }

    /**
     * 触发多端同步
     */
    public void sendSyncTrigger() {
        imCore.sendSyncTrigger();
    }

    /**
     * 发送新多端同步请求
     *
     * @param receiveFinishListener 监听器
     */
    public void sendSyncRequest(final OnReceiveFinishListener receiveFinishListener) {
        // The first argument is always 20 here, so callers of this facade cannot choose it.
        imCore.sendSyncRequest(20, receiveFinishListener);
    }

    /**
     * HTTP透传
     */
    public void sendHttpTranspond(String url, int method, byte[] headerBody, byte[] entityBody, final OnReceiveListener onReceiveListener) {
        // Only the method name differs; every argument is passed to the core's
        // sendHttpTransmission unchanged.
        imCore.sendHttpTransmission(url, method, headerBody, entityBody, onReceiveListener);
    }

    public void refreshServerConfig(String environment, String[] hosts, int port) {
        imCore.refreshServerConfig(environment, hosts, port);
    }

    public void addDetectConfig(List<DetectConfig> configs) {
        imCore.addDetectConfig(configs);
    }

    public GroupSliceSender createGroupSliceSender(long groupId) {
        return imCore.createGroupSliceSender(groupId);
    }

    public String getVoiceExtra(String voiceId) {
        return imCore.getVoiceExtra(voiceId);
    }

    public byte[] buildFullVoice(String voicePath, int duration) {
        return imCore.buildFullVoice(voicePath,duration);
    }

    public MessageRequestEntity sendGroupMessage(long groupId, int type, String subType, byte[] data, int offline,
                                                 final OnReceiveListener onReceiveListener) {
        return imCore.sendGroupMessage(groupId, type, subType,data,offline,onReceiveListener);
    }

    public MessageRequestEntity sendGroupVoiceDesc(long groupId, String type, VoiceDescEntity descEntity, int offline,
                                                   final OnReceiveListener onReceiveListener) {
        return imCore.sendGroupVoiceDesc(groupId,type,descEntity,offline,onReceiveListener);
    }

    public SingleSliceSender createSingleSliceSender(long accountId) {
        return imCore.createSingleSliceSender(accountId);
    }

    public SingleMessageRequestEntity sendSingleMessage(long from, int type, String subType, byte[] data, int offline,
                                                        final OnReceiveListener onReceiveListener) {
        return imCore.sendSingleMessage(from, type, subType,data,offline, onReceiveListener);
    }

    public SingleMessageRequestEntity sendSingleVoiceDesc(long from, String type, VoiceDescEntity descEntity, int offline,
                                                          final OnReceiveListener onReceiveListener) {
        return imCore.sendSingleVoiceDesc(from,type,descEntity,offline, onReceiveListener);
    }

    public PushInfo getPushInfo() {
        return imCore.getPushInfo();
    }

    public List<ServerConfig> getAllServerConfig() {
        return imCore.getAllServerConfig();
    }

    public void specialConnect(ServerConfig serverConfig) {
        // Delegates to the core's connect with the caller-chosen server config.
        imCore.connect(serverConfig);
    }

    public AccountBean getCurrentAccountInfo(){
        return imCore.getCurrentAccountInfo();
    }

    /**
     * Static, so it works whether or not an IMPhone instance exists.
     */
    public static void startThirdPush(Context context,boolean openDebugMode){
        ThirdPushManager.initPush(context,openDebugMode);
    }

    public static void destroyThirdPush(Context context){
        // Push is stopped first and its notifications are cleared afterwards.
        ThirdPushManager.stopPush(context);
        ThirdPushManager.clearNotification(context);
    }
}
