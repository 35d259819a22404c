/*
 * Tracks which push server entry (domain, optional IP, port) the client connects to, and records
 * each connection attempt's outcome on that entry and in the ServerConfigDao table.
 * optimalServerConfig or switchServerConfig pick the entry and cache it in a static field. Callers
 * then report start, success, failure and disconnect, and these reports apply only while domain,
 * IP and port still match the cached entry. When a failure looks like a DNS problem, it falls back
 * to HTTP DNS and stores the resolved IPs as extra rows. refreshServerConfig replaces the whole
 * table and drops the cached entry, so the next pick starts again from the stored rows.
 */
package com.brirevan.im.core.push.domain;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.manager.WakeLockManager;
import com.brirevan.im.core.common.manager.WakeLockType;
import com.brirevan.im.core.common.utils.AsyncExecutorUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.domain.dns.HttpDnsClient;
import com.brirevan.im.core.push.store.dao.ServerConfigDao;
import com.brirevan.im.core.push.store.entity.DBServerConfigEntity;
import com.brirevan.log.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DomainManager {

    private static final String TAG = LogTag.tag("DomainManager");

    /**
     * The entry in use, shared by every method. It is changed in place and then written back
     * through the DAO, so the in-memory and stored counters stay in step. Null until an entry is
     * picked, and again after refreshServerConfig.
     */
    private static DBServerConfigEntity currentDbServerConfigEntity;
    /**
     * Position of the cached entry in the order selectAll returns. switchServerConfig advances it,
     * and dealDNSError reads it to tell whether the last entry is in use.
     */
    private static volatile int         currentDomainIndex = 0;

    public static synchronized void updateOnConnectStart(Context context, String domain, String ip, int port) {
        // Reports for a connection that no longer matches the cached entry, for example after a
        // switch, are dropped.
        if (!checkCurrentServerConfig(domain, ip, port)) {
            LogUtil.e(TAG, "currentDbServerConfigEntity is error !!!");
            return;
        }

        // 100: 正在连接
        currentDbServerConfigEntity.setLastStatus(100);
        // Nothing is written to the DAO here, so these values are stored only when a later
        // success, failure or disconnect update persists the entity.
        currentDbServerConfigEntity.setLastConnTime(System.currentTimeMillis());
        currentDbServerConfigEntity.setUpdateTime(System.currentTimeMillis());
    }

    public static synchronized void updateOnConnectSuccess(Context context, String domain, String ip, int port) {
        if (!checkCurrentServerConfig(domain, ip, port)) {
            LogUtil.e(TAG, "currentDbServerConfigEntity is error !!!");
            return;
        }
        // Runs before the counters change. A domain-only entry that connected through a concrete
        // IP gets that IP saved as a separate row.
        checkLocalDNS(context, domain, ip, port);

        Integer successCount = currentDbServerConfigEntity.getConnectSuccessCount();
        if (null == successCount) {
            LogUtil.w(TAG, "successCount is null.");
            successCount = 1;
        } else {
            successCount++;
        }
        // A success clears the failure streak, so the failure count in switchServerConfig's
        // threshold counts only consecutive failures.
        currentDbServerConfigEntity.setConnectFailedCount(0);
        currentDbServerConfigEntity.setConnectSuccessCount(successCount);
        // 102: 连接成功
        currentDbServerConfigEntity.setLastStatus(102);
        currentDbServerConfigEntity.setUpdateTime(System.currentTimeMillis());
        ServerConfigDao.getInstance(context).update(currentDbServerConfigEntity);
        LogUtil.d(TAG, "successCount" + successCount + " currentDbServerConfigEntity: " + currentDbServerConfigEntity);

    }

    public static synchronized void updateOnConnectFailed(Context context, String domain, String ip, int port, Exception e) {
        if (!checkCurrentServerConfig(domain, ip, port)) {
            LogUtil.e(TAG, "currentDbServerConfigEntity is error !!!");
            return;
        }

        Integer failedCount = currentDbServerConfigEntity.getConnectFailedCount();
        if (null == failedCount) {
            LogUtil.w(TAG, "failedCount is null.");
            failedCount = 1;
        } else {
            failedCount++;
        }

        currentDbServerConfigEntity.setConnectFailedCount(failedCount);
        // 101: 连接失败
        currentDbServerConfigEntity.setLastStatus(101);
        currentDbServerConfigEntity.setUpdateTime(System.currentTimeMillis());
        ServerConfigDao.getInstance(context).update(currentDbServerConfigEntity);

        LogUtil.d(TAG, "failedCount:" + failedCount + "  currentDbServerConfigEntity:" + currentDbServerConfigEntity.getConnectFailedCount());
        // The HTTP DNS fallback runs right here, on the caller's thread, while the class lock is
        // still held.
        if (isDNSError(e)) {
            dealDNSError(context, domain, port);
        }
    }

    public static synchronized void dealDNSError(final Context context) {
        // The lookup runs on the executor with no delay. The entry is read when the task runs, not
        // when it is posted.
        AsyncExecutorUtil.resetAndPostAsyncDelay(new Runnable() {
            @Override
            public void run() {
                if (null != currentDbServerConfigEntity) {
                    dealDNSError(context, currentDbServerConfigEntity.getDomain(), currentDbServerConfigEntity.getPort());
                } else {
                    LogUtil.w(TAG, "currentDbServerConfigEntity is null.");
                }
            }
        }, 0);
    }

    /**
     * 域名解析出错时，若数据库中没有HTTP DNS的IP且当前已是最后一个配置，则通过HTTP DNS解析域名并将IP存入数据库
     */
    public static void dealDNSError(Context context, String domain, int port) {
        // The wake lock is held for the HTTP DNS timeout so the device stays awake while the
        // network lookup runs.
        WakeLockManager.Tag timeoutTag = WakeLockManager.getInstance(context).acquire(WakeLockType.HTTP_DNS_TIMEOUT.name, HttpDnsClient.getHttpdnsTimeout());
        LogUtil.w(TAG, "http dns dealDNSError,domain:  " + domain + " port: " + port);
        ServerConfigDao serverConfigDao = ServerConfigDao.getInstance(context);
        // 2: HTTP DNS 类型
        List<DBServerConfigEntity> serverConfigEntities = serverConfigDao.selectAllByType(2);
        // Any stored HTTP DNS row means a lookup already succeeded, so no new request is made.
        if (null != serverConfigEntities && serverConfigEntities.size() > 0) {
            LogUtil.i(TAG, "http dns ,there is dns ip in db，so is no need to http dns.");
            return;
        }

        List<DBServerConfigEntity> dbServerConfigEntities = serverConfigDao.selectAll();
        // Example: with 3 rows and index 1, 1 < 2, so it returns and waits for a switch to the
        // last row. Index 2 goes on to the lookup. A null list also goes on to the lookup.
        if (null != dbServerConfigEntities && currentDomainIndex < dbServerConfigEntities.size() - 1) {
            LogUtil.d(TAG, "http dns ,currentServerConfig is not the last,wait switch to last.");
            return;
        }

        List<DBServerConfigEntity> dbServerConfigEntityList = new ArrayList<>();
        try {
            List<String> resultIPs = HttpDnsClient.httpDns(context, domain);
            if (null != resultIPs && resultIPs.size() > 0) {
                for (String ip : resultIPs) {
                    // Blank results are skipped. If all results are blank, an empty list is passed
                    // to insertOrUpdate.
                    if (!TextUtils.isEmpty(ip)) {
                        DBServerConfigEntity dbServerConfigEntity = new DBServerConfigEntity();
                        dbServerConfigEntity.setDomain(domain);
                        dbServerConfigEntity.setIp(ip);
                        dbServerConfigEntity.setPort(port);
                        dbServerConfigEntity.setType(2);
                        dbServerConfigEntity.setCreateTime(System.currentTimeMillis());
                        dbServerConfigEntity.setUpdateTime(System.currentTimeMillis());
                        dbServerConfigEntityList.add(dbServerConfigEntity);
                        LogUtil.d(TAG, "http dns dbServerConfigEntity: " + dbServerConfigEntity);
                    }
                }
                ServerConfigDao.getInstance(context).insertOrUpdate(dbServerConfigEntityList);
            } else {
                LogUtil.w(TAG, "http dns result is null");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        WakeLockManager.getInstance(context).release(timeoutTag);
    }

    public static synchronized void updateOnDisconnect(Context context, int status) {
        if (null == currentDbServerConfigEntity) {
            return;
        }

        // The status comes from the caller as given and is persisted with no check.
        currentDbServerConfigEntity.setLastStatus(status);
        ServerConfigDao.getInstance(context).update(currentDbServerConfigEntity);
    }

    public static synchronized DBServerConfigEntity getCurrentDbServerConfigEntity() {
        if (null != currentDbServerConfigEntity) {
            return currentDbServerConfigEntity;
        } else {
            LogUtil.w(TAG, "currentDbServerConfigEntity is null");
            return null;
        }
    }

    /**
     * Every config is checked and converted before the table is touched, so one bad entry aborts
     * the whole refresh and leaves the stored rows as they were.
     */
    public static synchronized void refreshServerConfig(Context context, List<ServerConfig> serverConfigs) {
        if (null == serverConfigs) {
            LogUtil.e(TAG, "serverConfigs is null");
            return;
        }

        List<DBServerConfigEntity> dbServerConfigEntities = new ArrayList<>();
        for (ServerConfig serverConfig : serverConfigs) {
            if (TextUtils.isEmpty(serverConfig.getDomain())) {
                LogUtil.e(TAG, "getDomain is null.");
                return;
            }
            DBServerConfigEntity dbServerConfigEntity = new DBServerConfigEntity();
            if (!copyServerConfigToDBServerConfig(serverConfig, dbServerConfigEntity)) {
                ExceptionUtils.e(TAG, "copyServerConfigToDBServerConfig serverConfig failed.");
                return;
            }
            dbServerConfigEntity.setCreateTime(System.currentTimeMillis());
            dbServerConfigEntity.setUpdateTime(System.currentTimeMillis());
            dbServerConfigEntities.add(dbServerConfigEntity);
            LogUtil.i(TAG, "refreshServerConfig dbServerConfigEntity: " + dbServerConfigEntity.toString());
        }

        LogUtil.i(TAG, "refreshServerConfig dbServerConfigEntities: " + dbServerConfigEntities.toString());
        ServerConfigDao.getInstance(context).deleteAndInsertAll(dbServerConfigEntities);

        // Clearing the cache makes the next optimalServerConfig pick row 0 of the new table.
        // currentDomainIndex is kept, so the next switch advances from the old index modulo the
        // new size.
        currentDbServerConfigEntity = null;
    }

    /**
     * 切换当前使用的域名。
     */
    public static synchronized void switchServerConfig(Context context) {

        ServerConfigDao serverConfigDao = ServerConfigDao.getInstance(context);
        List<DBServerConfigEntity> dbServerConfigEntities = serverConfigDao.selectAll();
        if (null == dbServerConfigEntities || 0 == dbServerConfigEntities.size()) {
            LogUtil.w(TAG, "dbServerConfigEntities is null or size is 0, do nothing.");
            return;
        }

        if (1 == dbServerConfigEntities.size()) {
            currentDomainIndex = 0;
            currentDbServerConfigEntity = dbServerConfigEntities.get(currentDomainIndex);
        } else {
            // Round robin: with 3 rows and index 2, (2 + 1) % 3 = 0 wraps to the first row.
            currentDomainIndex = (currentDomainIndex + 1) % dbServerConfigEntities.size();
            currentDbServerConfigEntity = dbServerConfigEntities.get(currentDomainIndex);
        }

        LogUtil.i(TAG, "get current ServerConfig size = " + dbServerConfigEntities.size() + "---currentDomainIndex = " + currentDomainIndex + "---server config = " + currentDbServerConfigEntity);
        // 创建超过3天视为过期，连续失败超过5次视为失效
        boolean isExpired = (System.currentTimeMillis() - currentDbServerConfigEntity.getCreateTime()) > 259200000L;
        // The failure count only rises through consecutive failures, so this needs at least 6 in a
        // row.
        boolean isFailed = (currentDbServerConfigEntity.getConnectFailedCount() != null && currentDbServerConfigEntity.getConnectFailedCount() > 5);
        LogUtil.d(TAG, "isExpired: " + isExpired + ",isFailed: " + isFailed);
        if (isExpired || isFailed) {
            // The only row is kept but its IP is cleared, so later connections use the domain
            // alone and checkCurrentServerConfig accepts any IP for it.
            if (1 == dbServerConfigEntities.size()) {
                currentDbServerConfigEntity.setIp("");
                serverConfigDao.update(currentDbServerConfigEntity);
            } else {
                serverConfigDao.deleteById(currentDbServerConfigEntity.getId());
                // The decrement makes the recursive call's +1 land on the slot the deleted row
                // left. Example: rows [A, B, C], index 1 and B is stale. B is deleted and the
                // index becomes 0. The recursion reads [A, C] and picks (0 + 1) % 2 = 1, which is
                // C. The recursion ends when it picks an entry that passes both checks, or when
                // only one row is left.
                currentDomainIndex --;
                switchServerConfig(context);
            }
        }
    }

    public static synchronized DBServerConfigEntity optimalServerConfig(Context context) {
        // The cached entry wins, and the index is not touched. Otherwise the first stored row is
        // picked and cached.
        if (null != currentDbServerConfigEntity) {
            return currentDbServerConfigEntity;
        } else {
            List<DBServerConfigEntity> dbServerConfigEntities = ServerConfigDao.getInstance(context).selectAll();
            if (null == dbServerConfigEntities) {
                LogUtil.e(TAG, "dbServerConfigEntities is null.");
                return null;
            }

            if (0 == dbServerConfigEntities.size()) {
                LogUtil.e(TAG, "dbServerConfigEntities size is 0.");
                return null;
            }

            currentDbServerConfigEntity = dbServerConfigEntities.get(0);
            LogUtil.i(TAG, "currentDbServerConfigEntity: " + currentDbServerConfigEntity.toString());
            return currentDbServerConfigEntity;
        }
    }

    /**
     * Only domain, IP, port and type are copied. Counters, status and timestamps are not carried
     * into ServerConfig.
     */
    public static synchronized List<ServerConfig> getAllServerConfig(Context context) {
        List<DBServerConfigEntity> dbServerConfigEntities = ServerConfigDao.getInstance(context).selectAll();
        List<ServerConfig> serverConfigs = new ArrayList<>();
        for (DBServerConfigEntity dbServerConfigEntity : dbServerConfigEntities) {
            ServerConfig serverConfig = new ServerConfig();
            copyDBServerConfigToServerConfig(serverConfig, dbServerConfigEntity);
            serverConfigs.add(serverConfig);
        }
        return serverConfigs;
    }

    /**
     * Returns false without copying when either argument is null. refreshServerConfig treats that
     * as a reason to abort.
     */
    private static boolean copyServerConfigToDBServerConfig(ServerConfig serverConfig, DBServerConfigEntity dbServerConfigEntity) {
        if (null == serverConfig) {
            LogUtil.e(TAG, "ServerConfig is null.");
            return false;
        }

        if (null == dbServerConfigEntity) {
            LogUtil.e(TAG, "DBServerConfigEntity is null.");
            return false;
        }

        dbServerConfigEntity.setDomain(serverConfig.getDomain());
        dbServerConfigEntity.setIp(serverConfig.getIp());
        dbServerConfigEntity.setPort(serverConfig.getPort());
        dbServerConfigEntity.setType(serverConfig.getType());
        return true;
    }

    private static boolean copyDBServerConfigToServerConfig(ServerConfig serverConfig, DBServerConfigEntity dbServerConfigEntity) {
        if (null == serverConfig) {
            LogUtil.e(TAG, "ServerConfig is null.");
            return false;
        }

        if (null == dbServerConfigEntity) {
            LogUtil.e(TAG, "DBServerConfigEntity is null.");
            return false;
        }

        serverConfig.setDomain(dbServerConfigEntity.getDomain());
        serverConfig.setIp(dbServerConfigEntity.getIp());
        serverConfig.setPort(dbServerConfigEntity.getPort());
        serverConfig.setType(dbServerConfigEntity.getType());
        return true;
    }

    /**
     * Callers have already checked through checkCurrentServerConfig that the cached entry is
     * non-null, and this method relies on that.
     */
    private static void checkLocalDNS(Context context, String domain, String ip, int port) {
        LogUtil.d(TAG, "check local dns,domain: " + domain + " ,ip: " + ip + " ,port: " + port + " currentDbServerConfigEntity:" + currentDbServerConfigEntity);
        // Only an entry stored with no IP, reached through a non-empty IP, gets a new row. The row
        // is marked as connected (102).
        if ((currentDbServerConfigEntity.getIp() == null || currentDbServerConfigEntity.getIp().equals("")) && !(ip == null || ip.equals(""))) {

            DBServerConfigEntity dbServerConfigEntity = new DBServerConfigEntity();
            dbServerConfigEntity.setDomain(domain);
            dbServerConfigEntity.setIp(ip);
            dbServerConfigEntity.setPort(port);
            dbServerConfigEntity.setLastStatus(102);
            // 3: 本地DNS 类型
            dbServerConfigEntity.setType(3);
            dbServerConfigEntity.setCreateTime(System.currentTimeMillis());
            dbServerConfigEntity.setUpdateTime(System.currentTimeMillis());
            LogUtil.d(TAG, "LocalDNS dbServerConfigEntity:" + dbServerConfigEntity);
            ServerConfigDao.getInstance(context).insertOrUpdate(dbServerConfigEntity);
        }
    }

    /**
     * Domain and port must match exactly. The IP is compared only when the cached entry has one.
     */
    private static synchronized boolean checkCurrentServerConfig(String domain, String ip, int port) {
        LogUtil.d(TAG, "currentDbServerConfigEntity: " + currentDbServerConfigEntity + " domain: " + domain + "　ip: " + ip + " port: " + port);
        if (null == currentDbServerConfigEntity || null == currentDbServerConfigEntity.getDomain()
                        || !currentDbServerConfigEntity.getDomain().equals(domain)) {
            return false;
        }

        // 因为域名可能不带IP，所以在ip不为空时比较
        if (null != currentDbServerConfigEntity.getIp() && !currentDbServerConfigEntity.getIp().equals("") && !currentDbServerConfigEntity.getIp().equals(ip)) {
            return false;
        }

        if (currentDbServerConfigEntity.getPort() != port) {
            return false;
        }

        return true;
    }

    /**
     * A timeout, unknown host or refused connection all count as a DNS problem and trigger the
     * HTTP DNS fallback. Any other exception, or null, does not.
     */
    private static boolean isDNSError(Exception e) {
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            LogUtil.w(TAG, "dns error exception: ", e);
            return true;
        }

        if (e instanceof ConnectException) {
            LogUtil.w(TAG, "dns error exception: ", e);
            return true;
        }

        return false;
    }
}
