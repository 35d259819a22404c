/*
 * Builds each outgoing sync request entity from caller arguments plus state read from the shared
 * SyncApplication. The session supplies the IM account id and token, the platform supplies device
 * details, and the app supplies the context, app key, package name and SDK versions. Every public
 * create method gets an RID from IDUtil.nextId on the app context, fills the entity through its
 * setters, logs it under the SYNC-PUSH tag and returns it without sending it. The session is read
 * again on every call rather than cached, so an entity carries whatever account is current when it
 * is built. Registration entities are validated, and building one throws when a key identifier is
 * empty.
 */
package com.brirevan.sync.entity.request;

import android.os.Build;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.umeng.message.UmengRegistrar;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.DevicePlatform;
import com.brirevan.sync.entity.request.third.AliasAndTagRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncFinAckRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncTriggerRequestEntity;
import com.brirevan.sync.platform.Device;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.util.IDUtil;
import com.brirevan.sync.util.StoreUtil;

public class RequestEntityFactory {
    /**
     * Shared application object. Every create method reads at least the context from it, so it
     * must be non-null before any create call, or that call throws NullPointerException.
     */
    private SyncApplication app;

    public RequestEntityFactory(SyncApplication app) {
        this.app = app;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Reads the IM account id from the session on each call instead of storing it. This is why
     * switching accounts in the session changes later entities without rebuilding the factory.
     */
    private long getImAccountId(){
        return app.getSyncSession().getImAccountId();
    }
    
    /**
     * Token counterpart of getImAccountId. Only the login request and the sync-trigger request use
     * it; every other request sends the account id alone.
     */
    private String getImAccountToken(){
        return app.getSyncSession().getImAccountToken();
    }

    /**
     * 创建一个公钥请求
     *
     * @return 公钥请求实体
     */
    public PublicKeyRequestEntity createPublicKeyRequestEntity() {
        PublicKeyRequestEntity entity = new PublicKeyRequestEntity();
        // IDUtil.nextId on the app context supplies the request sequence number. Every create
        // method in this class makes the same call, so each entity it returns already has an RID
        // set.
        entity.setRID(IDUtil.nextId(app.getContext()));
        LogUtil.d("SYNC-PUSH", "create PublicKeyRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个下挂加密算法请求实体，加密类型为1
     *
     * @return 下挂加密算法请求实体
     */
    public EncryptSetRequestEntity createEncryptSetRequestEntity() {
        EncryptSetRequestEntity entity = new EncryptSetRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        // The encryption type is fixed at 1 here. Callers cannot ask this factory for a different
        // type.
        entity.setEncryptType(1);
        LogUtil.d("SYNC-PUSH", "create EncryptSetRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建会话消息数据包，附带注册id和im帐号id。
     *
     * @param dialogId     会话id
     * @param msgType      消息类型
     * @param msgId        消息id
     * @param msg          消息内容
     * @param registId     注册id
     * @param contentType  内容类型
     * @param needResponse 是否需要回应
     * @return 消息数据包
     */
    public MessageRequestEntity createMessageRequestEntity(long dialogId, int msgType, String msgId, byte[] msg, long registId,
                                                           int contentType, int needResponse) {
        MessageRequestEntity entity = new MessageRequestEntity();
        entity.setDialogId(dialogId);
        // Unlike dialogId and registId, which come from the caller, the account id is taken from
        // the session at build time.
        entity.setImAccountId(getImAccountId());
        entity.setRegistId(registId);
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setMsgType(msgType);
        entity.setMsgId(msgId);
        entity.setMsg(msg);
        entity.setContentType(contentType);
        entity.setNeedResponse(needResponse);
        LogUtil.d("SYNC-PUSH", "create MessageRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建单聊消息请求实体
     *
     * @param receiverId   对方id
     * @param msgType      消息类型
     * @param msgId        消息id
     * @param msg          消息内容
     * @param registId     注册id
     * @param contentType  内容类型
     * @param needResponse 是否需要回应
     * @return 单聊消息请求
     */
    public SingleMessageRequestEntity createSingleMessageRequestEntity(long receiverId, int msgType, String msgId, byte[] msg,
                                                                       long registId, int contentType, int needResponse) {

        SingleMessageRequestEntity entity  = new SingleMessageRequestEntity();
        // The sender's account id is read once from the session and set as accountId. The receiver
        // id comes from the caller, so a one-to-one message pairs the current session account with
        // receiverId.
        long                       imId    = getImAccountId();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setAccountId(imId);
        entity.setReceiverId(receiverId);
        entity.setMsgId(msgId);
        entity.setMsgType(msgType);
        entity.setMessage(msg);
        entity.setContentType(contentType);
        entity.setRegistId(registId);
        entity.setNeedResponse(needResponse);
        LogUtil.d("SYNC-PUSH", "create SingleMessageRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个同步拉取消息数据包
     *
     * @param syncKey  同步键
     * @param pageSize 每页同步的 IM 包
     * @param registId 注册id
     * @return 同步拉取消息数据包
     */
    public SyncRequestEntity createSyncRequestEntity(long syncKey, int pageSize, long registId) {
        SyncRequestEntity entity = new SyncRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        // pageSize and syncKey are stored as given, with no range check. A zero or negative page
        // size therefore reaches the entity unchanged.
        entity.setPageSize(pageSize);
        entity.setSyncKey(syncKey);
        entity.setImAccountId(getImAccountId());
        entity.setRegistId(registId);
        LogUtil.d("SYNC-PUSH", "create SyncRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个同步释放ack请求
     *
     * @param syncKey  remoteSyncKey
     * @param registId 注册id
     * @return 同步完成应答包
     */
    public SyncFinishAckRequestEntity createSyncFinishAckRequestEntity(long syncKey, long registId) {
        // Sets the same four fields from the same sources as createPushResponseAckRequestEntity.
        // Only the entity type differs, so choosing between the two methods decides which ack is
        // built.
        SyncFinishAckRequestEntity entity = new SyncFinishAckRequestEntity();
        entity.setImAccountId(getImAccountId());
        entity.setRegistId(registId);
        entity.setSyncKey(syncKey);
        entity.setRID(IDUtil.nextId(app.getContext()));
        LogUtil.d("SYNC-PUSH", "create SyncFinishAckRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个同步回应ack请求
     *
     * @param syncKey  syncKey
     * @param registId 注册id
     * @return 回应ack
     */
    public PushResponseAckRequestEntity createPushResponseAckRequestEntity(long syncKey, long registId) {
        PushResponseAckRequestEntity entity = new PushResponseAckRequestEntity();
        entity.setImAccountId(getImAccountId());
        entity.setRegistId(registId);
        entity.setSyncKey(syncKey);
        entity.setRID(IDUtil.nextId(app.getContext()));
        LogUtil.d("SYNC-PUSH", "create PushResponseAckRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建注册请求
     *
     * @return 注册请求
     */
    public RegistRequestEntity createRegistRequestEntity() {
        // The device object comes from the platform on every call. All of its getters run before
        // validation, so a getter that throws fails before the empty-field checks are reached.
        Device device = app.getPlatform().getDevice();
        RegistRequestEntity entity = new RegistRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setAppKey(app.getAppKey());
        entity.setBasebandVersion(device.getBasebandVersion());
        entity.setBuildNumber(device.getBuildNumber());
        entity.setDeviceId(device.getDeviceId());
        entity.setImei(device.getImei());
        entity.setImsi(device.getImsi());
        entity.setMac(device.getMacAddress());
        entity.setModelNumber(device.getModelNumber());
        entity.setPkgName(app.getPackageName());
        // The platform value comes from the static DevicePlatform, not from the device object, as
        // it does in the login request.
        entity.setPlatform(DevicePlatform.getPlatform());
        entity.setResolution(device.getScreenResolution());
        entity.setSdkVerison(device.getSysSDKVersion());
        entity.setSysName(device.getAndroidSysName());
        entity.setSysVersion(device.getAndroidOsVersion());
        // Validation runs after every setter and before logging. An entity with an empty app key,
        // device id or package name is therefore never logged or returned.
        checkRegistRequestEntity(entity);
        LogUtil.d("SYNC-PUSH", "create RegistRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * Rejects an entity whose app key, device id or package name is null or empty, since
     * TextUtils.isEmpty covers both cases. It throws NullPointerException with a message naming
     * the field. The checks run in this order, so only the first failing field is reported: for
     * example, an empty app key together with an empty device id yields "appKey is null.". Other
     * fields, such as IMEI or MAC, may be empty.
     */
    private void checkRegistRequestEntity(RegistRequestEntity entity){
       if(TextUtils.isEmpty(entity.getAppKey())){
           throw new NullPointerException("appKey is null.");
       }
        if(TextUtils.isEmpty(entity.getDeviceId())){
            throw new NullPointerException("deviceId is null.");
        }
        if(TextUtils.isEmpty(entity.getPkgName())){
            throw new NullPointerException("packageName is null.");
        }
    }


    /**
     * 创建一个上线请求
     *
     * @param registId    注册id
     * @param registToken 注册时获得的token
     * @return 上线请求
     */
    public LoginRequestEntity createLoginRequestEntity(long registId, String registToken) {
        LoginRequestEntity entity = new LoginRequestEntity();
        // The account id and token are read from the session once each, before the push-token
        // lookup below.
        long imAccountId = getImAccountId();
        String imAccountToken = getImAccountToken();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setRegistId(registId);
        entity.setRegistToken(registToken);
        entity.setImAccountId(imAccountId);
        entity.setAccountToken(imAccountToken);
        entity.setSdkVersion(app.getSyncSDKVersionCode());
        entity.setImSdkVersionName(app.getSyncSDKVersionName());
        entity.setPlatform(DevicePlatform.getPlatform());
        String token;
        // The manufacturer is compared ignoring case, so "Xiaomi" matches the second branch, which
        // sets push type 2 and uses the MiPushClient regId as the token. Any other maker falls
        // through to the Umeng registration id with push type 0.
        String manufacturer = Build.MANUFACTURER;
        // 推送类型：1 华为，2 小米，0 友盟
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            // For the HUAWEI branch, the token is read through StoreUtil on the app context. The
            // other two branches ask their push client classes directly.
            token = StoreUtil.readHuaWeiPushToken(app.getContext());
            entity.setPushType(1);
            LogUtil.i("Get HuaWeiPush token:" + token);
        } else if (manufacturer.equalsIgnoreCase("XIAOMI")) {
            token = MiPushClient.getRegId(app.getContext());
            entity.setPushType(2);
            LogUtil.i("Get XiaoMiPush regId:" + token);
        } else {
            token = UmengRegistrar.getRegistrationId(app.getContext());
            entity.setPushType(0);
            LogUtil.i("Get UmengPush device_token:" + token);
        }
        // The push type is set in every branch, but the device token is set only when it is
        // non-empty. A login without a token still carries the push type, and deviceToken keeps
        // the entity's default.
        if(!TextUtils.isEmpty(token)){
            entity.setDeviceToken(token);
        }
        LogUtil.d("SYNC-PUSH", "create LoginRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个上线请求
     *
     * @param businessId    业务id
     * @param businessToken 业务token
     * @param registId      注册id
     * @return 上线请求
     */
    public AccountRequestEntity createUplineAccountRequestEntity(String businessId, String businessToken,
                                                                 long registId) {
        // Status 2 marks going online. createOfflineAccountRequestEntity passes 1 for going
        // offline, and both share createAccountRequestEntity.
        return createAccountRequestEntity(businessId, businessToken, 2, registId);
    }

    /**
     * 创建一个下线请求
     *
     * @param businessId    业务id
     * @param businessToken 业务token
     * @param registId      注册id
     * @return 账号请求实体
     */
    public AccountRequestEntity createOfflineAccountRequestEntity(String businessId, String businessToken,
                                                                  long registId) {
        return createAccountRequestEntity(businessId, businessToken, 1, registId);
    }

    /**
     * 创建一个账号请求，用于上线和下线
     *
     * @param businessId    业务id
     * @param businessToken 业务token
     * @param status        上线或下线
     * @param registId      注册id
     * @return 账号请求实体
     */
    private AccountRequestEntity createAccountRequestEntity(String businessId, String businessToken, int status,
                                                            long registId) {
        AccountRequestEntity entity = new AccountRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setRegistId(registId);
        entity.setBusinessId(businessId);
        // The business type is fixed at 1 for every account request, so status is the only field
        // that differs between the online and offline variants.
        entity.setBusinessType(1);
        entity.setBusinessToken(businessToken);
        entity.setStatus(status);
        // The app key comes from the application, not the caller, which is why neither public
        // account method takes one.
        entity.setAppKey(app.getAppKey());
        LogUtil.d("SYNC-PUSH", "create AccountRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个读ack的数据包
     *
     * @param dialogId 会话id
     * @param syncKey  同步键
     * @param registId 注册id
     * @return 读ack包
     */
    public ReadAckRequestEntity createReadAckRequestEntity(long dialogId, long syncKey, long registId) {
        ReadAckRequestEntity entity = new ReadAckRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        // The caller supplies the dialog id and sync key; the account id comes from the session,
        // as in the other dialog-scoped requests such as the clear-message request.
        long imAccountId = getImAccountId();
        entity.setRegistId(registId);
        entity.setDialogId(dialogId);
        entity.setImAccountId(imAccountId);
        entity.setSyncKey(syncKey);
        LogUtil.d("SYNC-PUSH", "create ReadAckRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个通用包
     *
     * @param dialogId 会话id
     * @param url      请求url
     * @param method   请求方法
     * @param header   请求头
     * @param body     请求体
     * @param registId 注册id
     * @return 通用包
     */
    public AllSetRequestEntity createAllSetRequestEntity(long dialogId, String url, int method, byte[] header,
                                                         byte[] body, long registId) {
        // Carries an HTTP-style call (url, method, header, body) together with dialog, account and
        // registration ids. setHeader and setBody keep the caller's arrays by reference, so
        // changing those arrays after this call also changes what the entity holds.
        AllSetRequestEntity entity = new AllSetRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setDialogId(dialogId);
        long imAccountId = getImAccountId();
        entity.setRegistId(registId);
        entity.setImAccountId(imAccountId);
        entity.setUrl(url);
        entity.setMethod(method);
        entity.setHeader(header);
        entity.setBody(body);
        LogUtil.d("SYNC-PUSH", "create AllSetRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个透传包
     *
     * @param url    透传请求地址
     * @param method 透传请求方法
     * @param header 透传请求头
     * @param body   透传请求体
     * @return 透传包
     */
    public TranspondRequestEntity createTranspondRequestEntity(String url, int method, byte[] header, byte[] body) {
        // Takes the same HTTP fields as createAllSetRequestEntity but no dialog, account or
        // registration id, so it is built without reading the session.
        TranspondRequestEntity entity = new TranspondRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setMethod(method);
        entity.setUrl(url);
        entity.setHeader(header);
        entity.setBody(body);
        LogUtil.d("SYNC-PUSH", "create TranspondRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个清除会话消息请求
     *
     * @param dialogId 会话id
     * @param syncKey  同步键
     * @param registId 注册id
     * @return 清除会话消息请求实体
     */
    public ClearMsgRequestEntity createClearMsgRequestEntity(long dialogId, long syncKey, long registId) {
        // Built from exactly the same inputs as the read-ack request (RID, dialog, session
        // account, registration id and sync key). Only the entity type differs.
        ClearMsgRequestEntity entity = new ClearMsgRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setDialogId(dialogId);
        entity.setImAccountId(getImAccountId());
        entity.setRegistId(registId);
        entity.setSyncKey(syncKey);
        LogUtil.d("SYNC-PUSH", "create ClearMsgRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个同步触发包
     *
     * @param registId 注册ID
     * @return 同步触发包
     */
    public SyncTriggerRequestEntity createSyncTriggerRequestEntity(long registId) {
        SyncTriggerRequestEntity entity = new SyncTriggerRequestEntity();
        // Like the login request, the sync trigger sends the account token as well as the id. The
        // other sync requests in this class send only the account id.
        long accountId = getImAccountId();
        String accountToken = getImAccountToken();
        entity.setAccountId(accountId);
        entity.setAccountToken(accountToken);
        entity.setRegistId(registId);
        entity.setRID(IDUtil.nextId(app.getContext()));
        LogUtil.d("SYNC-PUSH", "create SyncTriggerRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个别名标签请求
     *
     * @param alias    别名
     * @param tag      标签
     * @param registId 注册id
     * @return 别名标签请求
     */
    public AliasAndTagRequestEntity createAliasAndTagRequestEntity(String alias, String tag, long registId) {
        // This request and the three third-party requests below are keyed by the app key and a
        // caller-given alias instead of the session account. None of these four methods reads the
        // session.
        AliasAndTagRequestEntity entity = new AliasAndTagRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setAlias(alias);
        entity.setTag(tag);
        entity.setRegistId(registId);
        entity.setAppKey(app.getAppKey());
        LogUtil.d("SYNC-PUSH", "create createAliasAndTagRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个第三方同步触发包
     *
     * @param alias    别名
     * @param registId 注册id
     * @return 第三方同步触发包
     */
    public ThirdSyncTriggerRequestEntity createThirdSyncTriggerRequestEntity(String alias, long registId) {
        ThirdSyncTriggerRequestEntity entity = new ThirdSyncTriggerRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setAppKey(app.getAppKey());
        entity.setAlias(alias);
        entity.setRegistId(registId);
        LogUtil.d("SYNC-PUSH", "create createThirdSyncTriggerRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个第三方同步请求包
     *
     * @param alias    别名
     * @param syncKey  同步键
     * @param mode     同步模式
     * @param pageSize 每页数量
     * @param registId 注册id
     * @return 第三方同步请求包
     */
    public ThirdSyncRequestEntity createThirdSyncRequestEntity(String alias, long syncKey, int mode, int pageSize,
                                                               long registId) {
        ThirdSyncRequestEntity entity = new ThirdSyncRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setAppKey(app.getAppKey());
        entity.setAlias(alias);
        entity.setSyncKey(syncKey);
        // mode and pageSize are passed through unchecked. This method does not interpret mode, so
        // any int the caller gives is stored as is.
        entity.setMode(mode);
        entity.setRegistId(registId);
        entity.setPageSize(pageSize);
        LogUtil.d("SYNC-PUSH", "create createThirdSyncRequestEntity:" + entity.toString());
        return entity;
    }

    /**
     * 创建一个第三方同步释放ACK包
     *
     * @param alias    别名
     * @param syncKey  同步键
     * @param registId 注册id
     * @return 第三方同步释放ACK包
     */
    public ThirdSyncFinAckRequestEntity createThirdSyncFinAckRequestEntity(String alias, long syncKey, long registId) {
        // Pairs with createThirdSyncRequestEntity: it uses the same app key, alias, sync key and
        // registration id, without mode or page size.
        ThirdSyncFinAckRequestEntity entity = new ThirdSyncFinAckRequestEntity();
        entity.setRID(IDUtil.nextId(app.getContext()));
        entity.setAlias(alias);
        entity.setSyncKey(syncKey);
        entity.setRegistId(registId);
        entity.setAppKey(app.getAppKey());
        LogUtil.d("SYNC-PUSH", "create createThirdSyncFinAckRequestEntity:" + entity.toString());
        return entity;
    }

}
