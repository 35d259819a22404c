/*
 * Keeps the app's server-domain configuration and pushes it into the IM push SDK, the HTTP layer
 * and the SSO request factory. The stored state is one AppConfig row with id 1 that points at a
 * DomainEntity by domain id. getCurrentConfig turns that row into an AppConfigInfo, falling back
 * to domain "1" or a built-in default. Domain lists fetched from the server are saved to the
 * database before the current domain is chosen again and its backup IM servers are registered.
 * Every IM path first asks isGreyEnv, which decides whether the grey or the normal addresses of
 * the ImDomain are used.
 */
package com.brirevan.settings.service.appconfig;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.checker.ImAlertChecker;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.appconfig.bean.ImDomain;
import com.brirevan.component.api.startpage.IStartPageOutService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.appconfig.ConfigBeanConvert;
import com.brirevan.settings.appconfig.DefaultConfigUtil;
import com.brirevan.settings.appconfig.WatchHttpSetting;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;
import com.brirevan.watch.dao.config.AppConfigDao;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.net.appconfig.ConfigHttpServiceProxy;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 服务器配置实现类
 */
public class ConfigServiceImpl extends BusinessService implements ConfigService {
    private static final String TAG = "ConfigServiceImpl";

    /**
     * 同步push连接事件
     */
    public static final String SYNC_PUSH_LOGIN_EVENT = "sync_push_login";

    /**
     * Set to the application context in the constructor, so the service keeps no reference to the
     * Context it was created with.
     */
    private Context context;
    private DomainEntityDao domainEntityDao;
    private AppConfigDao appConfigDao;
    private ConfigHttpServiceProxy configHttpServiceProxy;

    /**
     * The constructor is private, so instances come only through ServiceFactory, and the result is
     * cast to the ConfigService interface.
     */
    public static ConfigService getInstance(Context context) {
        return (ConfigService) ServiceFactory.getBusinessService(context, ConfigServiceImpl.class);
    }

    private ConfigServiceImpl(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        domainEntityDao = new DomainEntityDao(this.context);
        appConfigDao = new AppConfigDao(this.context);
        configHttpServiceProxy = new ConfigHttpServiceProxy(this.context);
    }

    /**
     * Reads the single stored row with id 1. Without that row, the domain is looked up as id "1"
     * in the database, falling back to DefaultConfigUtil's built-in domain, and logging is on.
     * With the row, its domain id is looked up the same way, and a log switch of 1 means on while
     * any other value means off. A new AppConfigInfo is built on every call, so callers may change
     * it freely until they pass it to updateConfig.
     */
    @Override
    public AppConfigInfo getCurrentConfig() {
        AppConfig appConfig = appConfigDao.queryById(1);
        AppConfigInfo configInfo;
        LogUtil.d(TAG, "getCurrentConfig appConfig:" + appConfig);
        if (appConfig == null) {
            DomainEntity defaultDomain = domainEntityDao.findByDomainId("1");
            configInfo = new AppConfigInfo();
            configInfo.setLogOpen(true);

            if (defaultDomain == null) {
                configInfo.setDomainInfo(DefaultConfigUtil.createDefaultDomainInfo());
            } else {
                configInfo.setDomainInfo(ConfigBeanConvert.toDomainInfo(defaultDomain));
            }
        } else {
            // 正常情况，取出存储与数据库的配置
            DomainEntity domain = domainEntityDao.findByDomainId(appConfig.getDomainId());
            configInfo = new AppConfigInfo();
            configInfo.setDomainInfo(domain == null
                    ? DefaultConfigUtil.createDefaultDomainInfo()
                    : ConfigBeanConvert.toDomainInfo(domain));
            configInfo.setLogOpen(appConfig.getLogSwitch() == 1);
        }
        LogUtil.d(TAG, "getCurrentConfig configInfo:" + configInfo);
        return configInfo;
    }

    /**
     * Writes the config into row 1, inserting the row when none exists and otherwise updating it
     * by its id. Only the domain id and the log flag, stored as 1 or 0, are written; the rest of
     * the DomainInfo lives in the domain table. Returns false for a null argument and otherwise
     * the DAO's result.
     */
    @Override
    public boolean updateConfig(AppConfigInfo appConfigInfo) {
        if (appConfigInfo == null) {
            return false;
        }
        AppConfig appConfig = appConfigDao.queryById(1);
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.setDomainId(appConfigInfo.getDomainInfo().getDomainId());
            appConfig.setLogSwitch(appConfigInfo.isLogOpen() ? 1 : 0);
            // 如果appConfig为null，insert一条
            return appConfigDao.insert(appConfig);
        } else {
            appConfig.setDomainId(appConfigInfo.getDomainInfo().getDomainId());
            appConfig.setLogSwitch(appConfigInfo.isLogOpen() ? 1 : 0);
            // 如果appConfig不为null，更新
            return appConfigDao.updateBy(appConfig, "id", appConfig.getId());
        }
    }

    /**
     * Converts every stored domain, and a null query result gives an empty list rather than null.
     */
    @Override
    public List<DomainInfo> getAccessDomain() {
        List<DomainEntity> domainEntities = domainEntityDao.queryAll();
        List<DomainInfo> domainInfos = new ArrayList<>();
        if (domainEntities != null) {
            for (DomainEntity domainEntity : domainEntities) {
                domainInfos.add(ConfigBeanConvert.toDomainInfo(domainEntity));
            }
        }
        return domainInfos;
    }

    /**
     * Maps the server's domain list to DomainInfo objects and, as a side effect, saves each entry
     * into the domain table. An empty or null response maps to null, which syncDomainFromServer
     * treats as nothing to do.
     */
    @Override
    public Observable<List<DomainInfo>> refreshDomainList() {
        return configHttpServiceProxy.getDomainList()
                .map(new Func1<List<ServerDomain>, List<DomainInfo>>() {
                    @Override
                    public List<DomainInfo> call(List<ServerDomain> serverDomains) {
                        if (ListUtil.isEmpty(serverDomains)) {
                            return null;
                        }

                        List<DomainInfo> domainInfos = new ArrayList<>();
                        for (ServerDomain serverDomain : serverDomains) {
                            DomainEntity domainEntity = ConfigBeanConvert.toDomainEntity(serverDomain);
                            // After a successful save the entity is read back by name, so the
                            // DomainInfo carries what the database stored, including its domain
                            // id. If the save fails, the unsaved converted entity is used instead.
                            if (domainEntityDao.saveOrUpdate(domainEntity)) {
                                domainEntity = domainEntityDao.findByName(serverDomain.getName());
                            } else {
                                LogUtil.w("insert or update database error!");
                            }

                            DomainInfo domainInfo = ConfigBeanConvert.toDomainInfo(domainEntity);
                            // Entries the converter cannot turn into a DomainInfo are logged and
                            // dropped, so the result can be shorter than the server list.
                            if (domainInfo != null) {
                                domainInfos.add(domainInfo);
                            } else {
                                LogUtil.w("bean convert error!");
                            }
                        }

                        return domainInfos;
                    }
                });
    }

    /**
     * The cached config is applied synchronously first, so the SDKs and domains are set before any
     * network reply. The refresh then updates the stored config and the backup IM servers but does
     * not call applyAppConfig again.
     */
    @Override
    public void checkAndApplyAppConfig() {
        // 应用缓存配置
        applyAppConfig(getCurrentConfig());

        // 从服务器刷新域名列表
        syncDomainFromServer();
    }

    /**
     * Nothing runs until the returned Observable is subscribed, and observeOn moves the work onto
     * the IO scheduler. It emits true once every step finishes; an exception in any step reaches
     * the subscriber as an error instead.
     */
    @Override
    public Observable<Boolean> switchServerDomain(final AppConfigInfo configInfo) {
        return Observable.just(configInfo).observeOn(Schedulers.io())
                .map(new Func1<AppConfigInfo, Boolean>() {
                    @Override
                    public Boolean call(AppConfigInfo appConfigInfo) {
                        // The new config is persisted and IM is switched before applyAppConfig
                        // initializes the SDKs with the same domain. Business data and the HTTP
                        // cache are cleared only after the new domain is in place.
                        LogUtil.d(TAG, "change app config : " + appConfigInfo);
                        // 更新缓存对象
                        updateConfig(appConfigInfo);
                        // 切换im环境
                        switchImEnvironment(appConfigInfo);

                        // 置缓存配置到sdk
                        applyAppConfig(appConfigInfo);

                        // 清除业务数据
                        SqlDatabaseManager.getInstance().clearDataWithoutDomain();
                        HttpManager.getInstance(context).clearCache();

                        // 通知启动页
                        notifyStartPageDomainSwitched();

                        return true;
                    }
                });
    }

    /**
     * The start page is reached through Router. If that component is not registered, the switch
     * still completes and only a warning is logged.
     */
    private void notifyStartPageDomainSwitched() {
        try {
            IStartPageOutService startPageOutService = Router.getService(IStartPageOutService.class);
            startPageOutService.switchServerDomain();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "IStartPageOutService switchServerDomain fail", e);
        }
    }

    /**
     * Resolves the grey or normal join address of the new domain, splits it into host and port,
     * and hands both to ImPhoneApi.switchServerEnvironment. Backup servers are not set on this
     * path.
     */
    private void switchImEnvironment(AppConfigInfo appConfigInfo) {
        DomainInfo currentDomainInfo = appConfigInfo.getDomainInfo();
        LogUtil.d("domainInfo.getImDomain == " + currentDomainInfo.getImDomain());
        boolean isGreyEnv = isGreyEnv();
        LogUtil.i(TAG, "isGreEnv=" + isGreyEnv);
        String[] ipAndPort = parseImAddr(getImJoinAddr(currentDomainInfo.getImDomain(), isGreyEnv), isGreyEnv);
        ImPhoneApi.switchServerEnvironment(ipAndPort[0], Integer.parseInt(ipAndPort[1]));
    }

    /**
     * Subscribes right away and returns nothing to the caller. HTTP failures are only logged, and
     * a null list from refreshDomainList ends onNext early.
     */
    private void syncDomainFromServer() {
        // 从服务器获取有效域名列表，并更新缓存
        refreshDomainList().subscribe(new HttpSubscriber<List<DomainInfo>>() {
            @Override
            public void onNext(List<DomainInfo> domainInfos) {
                if (domainInfos == null) {
                    return;
                }

                // When selectCurrentDomain finds nothing, the stored config and the IM backups are
                // left untouched.
                DomainInfo currentDomain = selectCurrentDomain(domainInfos);
                if (currentDomain != null) {
                    // 刷新缓存
                    AppConfigInfo currentConfig = getCurrentConfig();
                    currentConfig.setDomainInfo(currentDomain);
                    updateConfig(currentConfig);

                    // 添加im备用服务器地址
                    addBackupImServers(currentDomain);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.w("get access domain failure:" + codeWapper);
            }
        });
    }

    /**
     * Linear search for domain id "1", the same id getCurrentConfig falls back to; returns null
     * when it is absent.
     */
    @Nullable
    private DomainInfo findDefaultDomain(List<DomainInfo> domainInfos) {
        DomainInfo defaultDomain = null;

        for (DomainInfo info : domainInfos) {
            if (info.getDomainId().equals("1")) {
                defaultDomain = info;
                break;
            }
        }

        return defaultDomain;
    }

    /**
     * Prefers the domain whose id matches the stored one, then domain "1". Example: the stored id
     * is "3" and the server returns ids "1" and "2", so "3" finds no match and domain "1" is
     * chosen. If "1" were missing as well, the result would be null.
     */
    private DomainInfo selectCurrentDomain(List<DomainInfo> domainInfos) {
        AppConfigInfo currentConfig = getCurrentConfig();
        DomainInfo currentDomain = currentConfig.getDomainInfo();
        DomainInfo selectDomain = null;

        for (DomainInfo domainInfo : domainInfos) {
            if (domainInfo.getDomainId().equals(currentDomain.getDomainId())) {
                selectDomain = domainInfo;
                break;
            }
        }

        // 找不到，选择默认域名
        if (selectDomain == null) {
            selectDomain = findDefaultDomain(domainInfos);
        }

        return selectDomain;
    }

    /**
     * Registers the domain's backup addresses with ImPhoneApi, followed by its join address, both
     * chosen by the grey flag.
     */
    private void addBackupImServers(DomainInfo domainInfo) {
        ImDomain imDomain = domainInfo.getImDomain();
        boolean isGreyEnv = isGreyEnv();
        LogUtil.i(TAG, "isGreEnv=" + isGreyEnv);
        String appImAddr = getImJoinAddr(imDomain, isGreyEnv);
        String[] mergedServers = mergeAddrs(getBackupImAddrs(imDomain, isGreyEnv), appImAddr);
        LogUtil.d("设置的IM域名为:" + JSONUtil.toJSON(mergedServers));
        ImPhoneApi.addBackupServerInfo(mergedServers,true);
    }

    /**
     * Applies the config in this order: behavior debug flag, full IM SDK init with backups, app
     * HTTP domains, SSO domain. It runs at startup with the cached config and again after a domain
     * switch.
     */
    @Override
    public void applyAppConfig(@NonNull AppConfigInfo appConfigInfo) {
        // 获取当前域名信息
        DomainInfo domainInfo = appConfigInfo.getDomainInfo();
        LogUtil.d("domainInfo.getAppDomain == " + domainInfo.getAppDomain());

        // 置日志开关
        disableBehaviorDebug(appConfigInfo.isLogOpen());

        // 初始化sdk
        initImSdk(domainInfo.getImDomain(), true);

        // 设置app域名
        WatchHttpSetting.applyDomains(context, domainInfo.getAppDomain());

        // 设置sso域名
        RequestParamsFactory.applySsoDomain(domainInfo.getSsoDomain().getSsoDomain());
    }

    private void disableBehaviorDebug(boolean logOn) {
        // 日志开关参数不生效，行为统计始终关闭调试模式
        BehaviorUtil.setDebug(false);
    }

    /**
     * Shared listener that initImSdk registers each time it passes the grey check. On push login
     * it runs ImAlertChecker and records a SYNC_PUSH_LOGIN_EVENT behavior event with the
     * registerId as a string.
     */
    private OnPushStatusListener pushStatusListener = new OnPushStatusListener() {

        @Override
        public void onConnectStatus(int status) {
            LogUtil.i("sync push connect status:" + status);
        }

        @Override
        public void onLogin(long registerId) {
            ImAlertChecker.checkAlert(context);
            LogUtil.i("sync push login registerId:" + registerId);
            HashMap<String, String> map = new HashMap<>();
            map.put("registerId", String.valueOf(registerId));
            BehaviorUtil.customEvent(context, SYNC_PUSH_LOGIN_EVENT, map);
        }

    };

    @Override
    public void initSyncSDK() {
        initImSdk(getCurrentConfig().getDomainInfo().getImDomain(), true);
    }

    /**
     * Passes false, so initImSdk calls ImPhoneApi.enable with host and port only and sets no
     * backup server list.
     */
    @Override
    public void enableSyncSDK() {
        initImSdk(getCurrentConfig().getDomainInfo().getImDomain(), false);
    }

    /**
     * Initializes SyncPushClient instead of ImPhoneApi, using the host, port and merged server
     * list that initImSdk would use. Unlike initImSdk, it skips the already-connected check and
     * registers no status listener.
     */
    @Override
    public void initSyncSDK(com.brirevan.sync.listener.OnInitSuccessListener successListener) {
        ImDomain imDomain = getCurrentConfig().getDomainInfo().getImDomain();
        if (imDomain == null) {
            LogUtil.d("imDomain is null");
            return;
        }
        boolean isGreyEnv = isGreyEnv();
        String appImAddr = getImJoinAddr(imDomain, isGreyEnv);
        String[] ipAndPort = parseImAddr(appImAddr, isGreyEnv);
        String[] servers = mergeAddrs(getBackupImAddrs(imDomain, isGreyEnv), appImAddr);
        com.brirevan.sync.SyncPushClient.init(context, 1, ipAndPort[0], Integer.parseInt(ipAndPort[1]),
                servers, successListener);
    }

    /**
     * 初始化imsdk
     */
    private void initImSdk(ImDomain imDomain, boolean isInit) {
        // A null ImDomain returns quietly and leaves the SDK as it was.
        if (imDomain == null) {
            LogUtil.d("imDomain is null");
            return;
        }

        LogUtil.d(TAG, "IM初始化的域名为:" + imDomain.toString());
        boolean isGreyEnv = isGreyEnv();
        LogUtil.i(TAG, "isGreEnv=" + isGreyEnv);
        String[] backupImAddrs = getBackupImAddrs(imDomain, isGreyEnv);

        String appImAddr = getImJoinAddr(imDomain, isGreyEnv);
        String[] ipAndPort = parseImAddr(appImAddr, isGreyEnv);
        String host = ipAndPort[0];
        int port = Integer.parseInt(ipAndPort[1]);

        // ------------------------ 判断im是否已经在灰度 ------------------------//
        List<String> servers = new ArrayList<>();
        // The already-connected check looks at the backups and the join address together.
        if (backupImAddrs != null) {
            servers.addAll(Arrays.asList(backupImAddrs));
        }
        servers.add(appImAddr);
        boolean inGrey = isConnectedToAnyServer(servers);
        // Example: a grey user whom ImPhoneApi reports as connected to one of these hosts returns
        // here, before the listener is registered again or the SDK re-initialized. A user outside
        // the grey environment always continues, even when already connected.
        if (isGreyEnv && inGrey) {
            LogUtil.d(TAG, "IM 已经在灰度!");
            return;
        }
        // ---------------------------------------------------------------//

        ImPhoneApi.addOnPushStatusListener(pushStatusListener);

        // When isInit is true, the SDK gets a full init that includes the backups; otherwise it is
        // only enabled with the primary host and port.
        if (isInit) {
            String[] mergedServers = mergeAddrs(backupImAddrs, appImAddr);

            LogUtil.d(TAG, "设置的IM域名为:" + JSONUtil.toJSON(mergedServers));
            ImPhoneApi.init(host, port, mergedServers);
        } else {
            ImPhoneApi.enable(host, port);
        }
    }

    /**
     * Picks the grey or the normal backup string and parses it as a JSON list. The result is null
     * when that string is null or the list is empty.
     */
    private String[] getBackupImAddrs(ImDomain imDomain, boolean isGreyEnv) {
        return isGreyEnv ? parseAddrList(imDomain.getImGreyBackupDomain()) : parseAddrList(imDomain.getImBackupDomain());
    }

    /**
     * Here split only throws when appImAddr is null; a fixed fallback address for the current
     * environment is then split instead. Example: "host:8000" yields {"host", "8000"}, and callers
     * parse index 1 as the port.
     */
    private String[] parseImAddr(String appImAddr, boolean isGreyEnv) {
        String[] ipAndPort = null;
        try {
            ipAndPort = appImAddr.split(":");
        } catch (Exception e) {
            LogUtil.e(TAG, "IM服务器配置异常", e);
            appImAddr = isGreyEnv ? "gw.beta.im.example:8000" : "gw.im.example:8000";
            ipAndPort = appImAddr.split(":");
        }
        return ipAndPort;
    }

    /**
     * Grey users get the grey join domain and all others the normal one; the value may be null,
     * which parseImAddr handles.
     */
    private String getImJoinAddr(ImDomain imDomain, boolean isGreyEnv) {
        String imAddr = isGreyEnv ? imDomain.getImJoinGreyDomain() : imDomain.getImJoinDomain();
        LogUtil.i(TAG, "imAddr = " + imAddr);
        return imAddr;
    }

    /**
     * 判断im当前连接的地址是否在给定的服务器列表中
     */
    private boolean isConnectedToAnyServer(List<String> servers) {
        if (servers == null) {
            return false;
        }

        String currHost = ImPhoneApi.getRealHostname();
        int currPort = ImPhoneApi.getRealPort();
        // A null host or a port of -1 from the SDK means no live connection, so nothing can match.
        if (currHost == null || currPort == -1) {
            return false;
        }
        try {
            String[] ipAndPort;
            String host = null;
            int port = 0;
            for (String server : servers) {
                if (server == null) {
                    continue;
                }
                // Null entries and entries without ':' are skipped. A non-numeric port throws, and
                // the catch then ends the whole search with false.
                ipAndPort = server.split(":");
                if (ipAndPort.length <= 1) {
                    continue;
                }
                host = ipAndPort[0];
                port = Integer.parseInt(ipAndPort[1]);
                if (TextUtils.equals(currHost, host) && (currPort == port)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return false;
    }

    /**
     * Backups come first and the primary address last. When both are null, toArray reuses the
     * supplied array of length 1 and returns {null} rather than an empty array.
     */
    private String[] mergeAddrs(String[] backupAddrs, String appAddr) {
        List<String> mergedServers = new ArrayList<>();
        if (backupAddrs != null) {
            mergedServers.addAll(Arrays.asList(backupAddrs));
        }
        if (appAddr != null) {
            mergedServers.add(appAddr);
        }
        return mergedServers.toArray(new String[1]);
    }

    /**
     * JSONUtil parses the string as a List of String, and the copy into an array keeps the list
     * order.
     */
    @Nullable
    private String[] parseAddrList(@Nullable String addrList) {
        if (addrList == null) {
            return null;
        }

        List<String> addrs = (List<String>) JSONUtil.toCollection(addrList, List.class, String.class);
        if (addrs == null || addrs.size() == 0) {
            return null;
        }

        String[] result = new String[addrs.size()];
        for (int i = 0; i < addrs.size(); ++i) {
            result[i] = addrs.get(i);
        }

        return result;
    }

    /**
     * Grey status is decided per account by HttpDataTool from the auth id, and no logged-in
     * account means the normal environment. It is evaluated again on every call, so the answer
     * follows the current account.
     */
    private boolean isGreyEnv() {
        MobileAccount account = AccountInfoApi.getMobileAccount(context);
        if (account != null) {
            Integer authId = account.getAuthId();
            return HttpDataTool.getInstance(context).isGreyUser(authId);
        }
        return false;
    }

}
