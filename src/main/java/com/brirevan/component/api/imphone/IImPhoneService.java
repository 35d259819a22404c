package com.brirevan.component.api.imphone;

import android.content.Context;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import java.util.List;

/**
 * IM服务: the phone's connection to the push/IM channel: login, messages, voice and status listeners.
 */
public interface IImPhoneService {

    void initCore(Context context);

    void init(String strIp, int strPort);

    void switchServerEnvironment(String whichHost, int port);

    void addBackupServerInfo(String[] strIps);

    void syncImConfig(String jsonConfig);

    void upline(String watchId, String token, OnReceiveListener onReceiveListener);

    void offline(String watchId, String token, OnReceiveListener onReceiveListener);

    void sendSyncTrigger(OnReceiveListener onReceiveListener);

    MessageRequestEntity sendGroupMessage(long msgType, int dialogId, String uuid, byte[] content, int lifeTime, OnReceiveListener onReceiveListener);

    MessageRequestEntity sendGroupVoiceDesc(long dialogId, String uuid, VoiceDescEntity voiceDescEntity, int lifeTime, OnReceiveListener onReceiveListener);

    GroupSliceSender createGroupSliceSender(long dialogId);

    SingleMessageRequestEntity sendSingleMessage(long msgType, int dialogId, String uuid, byte[] content, int lifeTime, OnReceiveListener onReceiveListener);

    SingleMessageRequestEntity sendSingleVoiceDesc(long msgType, String uuid, VoiceDescEntity voiceDescEntity, int lifeTime, OnReceiveListener onReceiveListener);

    SingleSliceSender createSingleSliceSender(long dialogId);

    void sendHttpTranspond(String url, int port, byte[] content, byte[] imEphone, OnReceiveListener onReceiveListener);

    String getVoiceExtra(String json);

    byte[] buildFullVoice(String extra, int mediaType);

    void sendSyncRequest(long before, int round, OnReceiveFinishListener onReceiveFinishListener);

    void clearMsgRecord(long dialogId, long endMessageId, OnReceiveListener onReceiveListener);

    boolean isClosed();

    boolean isLogined();

    boolean isUpline(String watchId);

    boolean isUpline();

    long getRegistId();

    long getRegistIdUnSafe();

    String getHostName();

    String getRealHostname();

    int getRealPort();

    AccountBean getAccountInfo();

    int getPushStatus();

    PushInfo getPushInfo();

    List<ServerConfig> getHostInfoList();

    void specialConnect(ServerConfig serverConfig);

    void exit();

    void addOnPushStatusListener(OnPushStatusListener onPushStatusListener);

    void removeOnPushStatusListener(OnPushStatusListener onPushStatusListener);

    String getSdkName();

    int getSdkVersion();
}

