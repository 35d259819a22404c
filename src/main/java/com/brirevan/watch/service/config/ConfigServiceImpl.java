/*
 * Keeps the app's active server configuration (the chosen domain set and a log flag) in a local
 * database and pushes it into the HTTP layer, the SSO request parameters and the sync push client.
 * checkAndApplyAppConfig first applies whatever is stored, or built-in defaults, and then
 * asynchronously fetches the server's domain list. Each fetched entry is upserted into the
 * database, the entry matching the current domain id (or else id "1") is saved as the new config,
 * and its IM backup addresses are registered with the push client. The config is always the row
 * with id 1, and domain rows are looked up by domain id. Every IM address choice switches to grey
 * addresses when MobileServiceImpl reports a server grey code above zero.
 */
package com.brirevan.watch.service.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.sync.listener.OnPushCollectListener;
import com.brirevan.sync.listener.OnPushStatusListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.watch.R;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.watch.dao.config.AppConfigDao;
import com.brirevan.watch.dao.config.DomainEntity;
import com.brirevan.watch.dao.config.DomainEntityDao;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;
import com.brirevan.watch.net.watch.http.config.ConfigHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.Constants;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.watch.view.appconfig.ConfigBeanConvert;
import com.brirevan.watch.view.appconfig.DefaultConfigUtil;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.appconfig.bean.ImDomain;
import com.brirevan.watch.view.homepage.activity.IMAlertCheck;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ConfigServiceImpl extends BusinessService implements ConfigService {

    private static final String TAG = "ConfigServiceImpl";

    private Context context;

    private DomainEntityDao domainEntityDao;

    private AppConfigDao appConfigDao;

    private ConfigHttpServiceProxy configHttpServiceProxy;

    /**
     * Instances come only through ServiceFactory, since the constructor is private; callers
     * receive the ConfigService interface.
     */
    public static ConfigService getInstance(Context context) {
        return (ConfigService) ServiceFactory.getBusinessService(context, ConfigServiceImpl.class);
    }

    private ConfigServiceImpl(Context context) {
        super(context);
        // Only the application context is kept, so this long-lived service never holds on to an
        // Activity that created it.
        this.context = context.getApplicationContext();
        domainEntityDao = new DomainEntityDao(this.context);
        appConfigDao = new AppConfigDao(this.context);
        configHttpServiceProxy = new ConfigHttpServiceProxy(this.context);
    }

    @Override
    public AppConfigInfo getCurrentConfig() {
        // The stored config is a single row with id 1. When it is missing, logging defaults to on
        // and the domain is the stored row with id "1", or the built-in default domain if that row
        // is missing too.
        AppConfig appConfig = appConfigDao.queryById(1);
        AppConfigInfo appConfigInfo = new AppConfigInfo();
        if (appConfig == null) {
            DomainEntity domain = domainEntityDao.queryByDomainId("1");
            appConfigInfo = new AppConfigInfo();
            appConfigInfo.setLogOpen(true);
            if (domain == null) {
                appConfigInfo.setDomainInfo(DefaultConfigUtil.getDefaultDomain());
            } else {
                appConfigInfo.setDomainInfo(ConfigBeanConvert.toDomainInfo(domain));
            }
        } else {
            // A stored config whose domain row has since disappeared falls back to the default
            // domain instead of returning null domain info.
            DomainEntity domainEntity = domainEntityDao.queryByDomainId(appConfig.getDomainId());
            appConfigInfo.setDomainInfo(domainEntity == null ? DefaultConfigUtil.getDefaultDomain() :
                    ConfigBeanConvert.toDomainInfo(domainEntity));
            // The log switch is persisted as an int, where only 1 means on.
            appConfigInfo.setLogOpen(appConfig.getLogSwitch() == 1);
        }
        return appConfigInfo;
    }

    @Override
    public boolean updateConfig(AppConfigInfo appConfig) {
        // A null argument returns false without touching the database. Otherwise getDomainInfo
        // must be non-null, and the result is whatever the DAO insert or update reports.
        boolean result = false;
        if (null != appConfig) {
            AppConfig appBean = appConfigDao.queryById(1);
            if (null == appBean) {
                appBean = new AppConfig();
                appBean.setDomainId(appConfig.getDomainInfo().getDomainId());
                appBean.setLogSwitch(appConfig.isLogOpen() ? 1 : 0);
                result = appConfigDao.insert(appBean);
            } else {
                appBean.setDomainId(appConfig.getDomainInfo().getDomainId());
                appBean.setLogSwitch(appConfig.isLogOpen() ? 1 : 0);
                // The existing row's own id is the update key, so the config stays a single row.
                result = appConfigDao.updateBy(appBean, "id", appBean.getId());
            }
        }
        return result;
    }

    @Override
    public List<DomainInfo> getAccessDomain() {
        // Reads only the locally cached domain rows with no network call; a null result from the
        // DAO yields an empty list.
        List<DomainEntity> entities = domainEntityDao.queryAll();
        List<DomainInfo> list = new ArrayList<>();
        if (entities != null) {
            for (DomainEntity entity : entities) {
                list.add(ConfigBeanConvert.toDomainInfo(entity));
            }
        }
        return list;
    }

    @Override
    public void refreshDomainList(ConfigCallback callback) {
        // Converts the server list into DomainInfo objects inside map, persisting each one on the
        // way, then delivers the result to the callback on the main thread.
        configHttpServiceProxy.getDomainList()
                .map(new Func1<List<ServerDomain>, List<DomainInfo>>() {
                    @Override
                    public List<DomainInfo> call(List<ServerDomain> serverDomains) {
                        List<DomainInfo> list = null;
                        // A null or empty server list leaves list null, which onNext turns into
                        // callback.onFailure(null).
                        if (!ListUtil.isEmpty(serverDomains)) {
                            list = new ArrayList<>();
                            for (ServerDomain serverDomain : serverDomains) {
                                DomainInfo domainInfo = null;
                                DomainEntity entity = ConfigBeanConvert.toDomainEntity(serverDomain);
                                DomainEntity result = entity;
                                // After a successful upsert the row is read back by name, so the
                                // returned info reflects the stored row. If the write fails, the
                                // unsaved converted entity is used instead.
                                if (domainEntityDao.updateOrInsert(entity)) {
                                    result = domainEntityDao.queryDomain(serverDomain.getName());
                                } else {
                                    LogUtil.w("insert or update database error!");
                                }
                                domainInfo = ConfigBeanConvert.toDomainInfo(result);
                                // Entries whose conversion yields null are logged and dropped, so
                                // the list can be shorter than the server's.
                                if (domainInfo != null) {
                                    list.add(domainInfo);
                                } else {
                                    LogUtil.w("bean convert error!");
                                }
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DomainInfo>>() {
                    @Override
                    public void onNext(List<DomainInfo> domainList) {
                        if (callback != null) {
                            if (domainList != null) {
                                callback.onSuccess(domainList);
                            } else {
                                callback.onFailure(null);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpExp, CodeWapper code) {
                        LogUtil.e("getDomainList failed:" + code);
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                });
    }

    @Override
    public void checkAndApplyAppConfig() {
        // The stored config is applied at once, so HTTP, SSO and IM settings exist before the
        // refresh finishes or even when it fails.
        AppConfigInfo currentConfig = getCurrentConfig();
        applyAppConfig(currentConfig);
        getAndApplyAppConfig();
    }

    private void getAndApplyAppConfig() {
        refreshDomainList(new ConfigCallback() {
            @Override
            public void onSuccess(List<DomainInfo> domainInfos) {
                // The match is made against the config as stored when the response arrives, not
                // against the one applied at start.
                DomainInfo matchesDomain = getMatchesDomain(domainInfos);
                if (matchesDomain != null) {
                    AppConfigInfo currentConfig = getCurrentConfig();
                    currentConfig.setDomainInfo(matchesDomain);
                    // Only the domain id is persisted here and only IM backup servers are updated.
                    // The new app and SSO domains take effect on the next applyAppConfig call.
                    updateConfig(currentConfig);
                    setImDomain(matchesDomain);
                }
            }

            @Override
            public void onFailure(CodeWapper codeWapper) {
                LogUtil.w("get access domain failure:" + codeWapper);
            }
        });
    }

    @Nullable
    private DomainInfo getFormalDomain(List<DomainInfo> domainInfos) {
        // Returns the entry with domain id "1", or null when the list has none. This is the
        // fallback used by getMatchesDomain.
        DomainInfo domain = null;
        for (DomainInfo info : domainInfos) {
            if (info.getDomainId().equals("1")) {
                domain = info;
                break;
            }
        }
        return domain;
    }

    /**
     * 兼容新旧数据，原则上保持当前配置
     * 如果获取不到配置，则使用正式配置
     */
    private DomainInfo getMatchesDomain(List<DomainInfo> domainInfos) {
        // Example: if the current domain id is "3" and the list holds ids "1" and "2", there is no
        // match, so the id "1" entry is returned; with neither present the result is null and
        // nothing is saved.
        DomainInfo currentDomain = getCurrentConfig().getDomainInfo();
        DomainInfo matchesDomain = null;
        for (DomainInfo info : domainInfos) {
            if (info.getDomainId().equals(currentDomain.getDomainId())) {
                matchesDomain = info;
                break;
            }
        }
        return matchesDomain == null ? getFormalDomain(domainInfos) : matchesDomain;
    }

    private void setImDomain(DomainInfo info) {
        ImDomain imDomain = info.getImDomain();
        // In grey mode the grey backup list and grey join address are used, otherwise the normal
        // ones. The join address is appended after the backups.
        if (MobileServiceImpl.getInstance(context).getServerGreyCode() > 0) {
            String[] imBackupDomain = getImBackupAddr(imDomain.getImGreyBackupDomain());
            // With no parsable backup list, nothing is registered, even when a join address
            // exists.
            if (imBackupDomain != null) {
                String[] imJoinDomain = addItem(imBackupDomain, imDomain.getImJoinGreyDomain());
                SyncPushClient.addBackupServerInfo(imJoinDomain, true);
                LogUtil.d("设置的域名为:" + JSONUtil.toJSON(imJoinDomain));
            }
        } else {
            String[] imBackupDomain = getImBackupAddr(imDomain.getImBackupDomain());
            if (imBackupDomain != null) {
                String[] imJoinDomain = addItem(imBackupDomain, imDomain.getImJoinDomain());
                SyncPushClient.addBackupServerInfo(imJoinDomain, true);
                LogUtil.d("设置的域名为:" + JSONUtil.toJSON(imJoinDomain));
            }
        }
    }

    @Override
    public void applyAppConfig(@NonNull AppConfigInfo appConfig) {
        DomainInfo domainInfo = appConfig.getDomainInfo();
        LogUtil.d("domainInfo.getAppDomain == " + domainInfo.getAppDomain());
        // Order of setup: logging, then the sync push client from the IM domain, then the HTTP
        // base domain, then the SSO domain. getSsoDomain must not return null here.
        initLog(appConfig.isLogOpen());
        initSyncSDK(domainInfo.getImDomain(), null, true);
        WatchHttpSetting.init(context, domainInfo.getAppDomain());
        RequestParamsFactory.setSsoDomain(domainInfo.getSsoDomain().getSsoDomain());
    }

    private void initLog(boolean isLogOpen) {
        BehaviorUtil.setDebug(false);
    }

    @Override
    public void initSyncSDK(@Nullable OnInitSuccessListener successListener) {
        // Uses the init path, which hands the push client the full address list.
        initSyncSDK(getCurrentConfig().getDomainInfo().getImDomain(), successListener, true);
    }

    @Override
    public void enableSyncSDK(OnInitSuccessListener activity_init) {
        // Same address resolution as initSyncSDK, but the push client is enabled with only the
        // primary host and port.
        initSyncSDK(getCurrentConfig().getDomainInfo().getImDomain(), activity_init, false);
    }

    private void initSyncSDK(ImDomain d, @Nullable OnInitSuccessListener successListener,
            boolean init) {
        // Without an IM domain, no listeners are registered and the push client is left untouched.
        if (d == null) {
            LogUtil.d("imDomain is null");
            return;
        }
        LogUtil.d("初始化的域名为:" + JSONUtil.toJSON(d));
        int serverGreyCode = 0;
        String imAddr;
        String[] standbyAddr;
        String imAddressStr;
        int imPort;
        try {
            imAddr = d.getImJoinDomain();
            standbyAddr = getImBackupAddr(d.getImBackupDomain());
            serverGreyCode = MobileServiceImpl.getInstance(context).getServerGreyCode();
            LogUtil.i("serverGreyCode=" + serverGreyCode);

            //灰度模式下，IM获取灰度域名
            if (serverGreyCode > 0) {
                imAddr = d.getImJoinGreyDomain();
                standbyAddr = getImBackupAddr(d.getImGreyBackupDomain());
            }

            LogUtil.i("imAddr = " + imAddr + ", standbyAddr = " + Arrays.toString(standbyAddr));

            // The join address must be "host:port". For example "im.host:8000" gives host
            // "im.host" and port 8000. A null address, a missing port or a non-numeric port all
            // land in the catch block.
            String[] IMaddrs = imAddr.split(":");
            imAddressStr = IMaddrs[0];
            imPort = Integer.parseInt(IMaddrs[1]);
        } catch (Exception e) {
            LogUtil.e(e);
            // Falls back to the built-in grey or normal standby list and primary address, and
            // shows a toast, so the push client still gets a usable host.
            if (serverGreyCode > 0) {
                standbyAddr = Constants.AddrIm.GRAY_STANDBY;
                imAddr = "gw.beta.im.service.example:8000";
            } else {
                standbyAddr = Constants.AddrIm.FORMAL_STANDBY;
                imAddr = "gw.im.service.example:8000";
            }
            String[] imaddrs = imAddr.split(":");
            imAddressStr = imaddrs[0];
            imPort = Integer.parseInt(imaddrs[1]);
            ToastUtil.toastNormal(context.getString(R.string.im_id_invalid), Toast.LENGTH_SHORT);
        }

        List<String> allAddrs = new ArrayList<>();
        if (standbyAddr != null) {
            allAddrs.addAll(Arrays.asList(standbyAddr));
        }
        // The primary address is listed last, after the standby addresses, matching the order
        // addItem builds below.
        allAddrs.add(imAddr);

        boolean isInGreyServerAddr = isIMInGreyServer(allAddrs);

        //灰度模式下，IM已经在灰度中.跳过后续操作
        if (serverGreyCode > 0 && isInGreyServerAddr) {
            LogUtil.d("IM 已经在灰度!");
            return;
        }

        if (null == successListener) {
            // A default listener is used so the push client always has one, even when the caller
            // passes null.
            successListener = new OnInitSuccessListener() {
                @Override
                public void onSuccess() {
                    LogUtil.i("sync push activity_init success!!!");
                }
            };
        }

        // Each collect report from the push client is forwarded as a BehaviorUtil event, with the
        // report serialized to JSON.
        SyncPushClient.setOnPushCollectListener(new OnPushCollectListener() {
            @Override
            public void onCollect(PushCollectInfo pushCollectInfo) {
                LogUtil.i("sync push collect:" + pushCollectInfo);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("im_collect_info", JSONUtil.toJSON(pushCollectInfo));

                BehaviorUtil.customEvent(context, "sync_push_collect_info", hashMap);
            }
        });

        SyncPushClient.addOnPushStatusListener(onPushStatusListener);

        // Example: standby {"a:1","b:2"} and primary "c:3" give {"a:1","b:2","c:3"}.
        String[] IMs = addItem(standbyAddr, imAddr);
        if(init) {
            LogUtil.d("init im");
            SyncPushClient.init(context, 1, imAddressStr, imPort, IMs, successListener);
        } else {
            LogUtil.d("enable im");
            SyncPushClient.enable(context, 1, imAddressStr, imPort, successListener);
        }

        LogUtil.d("设置的域名为:" + JSONUtil.toJSON(IMs));
    }

    private boolean isIMInGreyServer(List<String> allAddrs) {

        if (allAddrs == null) {
            return false;
        }

        // Compares the push client's live connection with each candidate. A missing application, a
        // null host or a port of -1 all count as not connected, so the result is false.
        SyncApplication application = SyncPushClient.getSyncApplication();
        if (application == null) {
            return false;
        }

        String realHostName = application.getRealHostname();
        int realPort = application.getRealPort();
        if (realHostName == null || realPort == -1) {
            return false;
        }

        try {
            for (String addr : allAddrs) {
                if (addr == null) {
                    continue;
                }
                // Entries without a ":port" part are skipped, and a port that fails to parse ends
                // the whole check with false.
                String[] split = addr.split(":");
                if (split.length <= 1) {
                    continue;
                }

                String hostName = split[0];
                int port = Integer.parseInt(split[1]);

                if (TextUtils.equals(realHostName, hostName) && realPort == port) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return false;
    }

    private String[] addItem(String[] standbyAddr, String imIpport) {
        // Concatenates the backup addresses with the single address appended last; null inputs are
        // skipped.
        List<String> list = new ArrayList<>();
        if (standbyAddr != null) {
            list.addAll(Arrays.asList(standbyAddr));
        }
        if (imIpport != null) {
            list.add(imIpport);
        }
        return list.toArray(new String[1]);
    }

    /**
     * One shared status listener reports the login register id and every connection status change
     * as BehaviorUtil events. On login it also runs IMAlertCheck.
     */
    private OnPushStatusListener onPushStatusListener = new OnPushStatusListener() {
        @Override
        public void onLogin(long l) {
            IMAlertCheck.checkAlert(context);

            LogUtil.i("sync push login registerId:" + l);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("im_login_registerId", String.valueOf(l));
            BehaviorUtil.customEvent(context, "sync_push_connect_status", hashMap);
        }

        @Override
        public void onConnectStatus(int i) {
            LogUtil.i("sync push connect status:" + i);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("im_connect_status", String.valueOf(i));
            BehaviorUtil.customEvent(context, "sync_push_connect_status", hashMap);
        }
    };

    @Nullable
    private String[] getImBackupAddr(@Nullable String imBackupDomain) {
        // The backup domain is a JSON array string of "host:port" entries. For example
        // '["a:1","b:2"]' becomes {"a:1","b:2"}. Null input, an unparsable string or an empty
        // array all return null, which callers treat as having no backups.
        String[] imaddrs = null;
        if(imBackupDomain != null) {
            List<String> list = (List<String>) JSONUtil.toCollection(imBackupDomain, List.class, String.class);
            if (list != null && list.size() != 0) {
                imaddrs = new String[list.size()];
                for (int i=0; i<list.size(); i++) {
                    imaddrs[i] = list.get(i);
                }
            }
        }
        return imaddrs;
    }
}
