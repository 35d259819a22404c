/*
 * Supplies data source configs and checks whether an account id from incoming data matches the
 * account of the current sync session. The per-account config is created lazily once with a page
 * size of 20 and then reused. createDataSourceConfig, by contrast, returns a new, unconfigured
 * config on every call. Both account checks read the session id at call time and treat a current
 * id of 0 as no account.
 */
package com.brirevan.sync.response;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;

/**
 * 类描述：数据源管理器，创建数据源配置并校验消息所属帐号
 */
public class DataSourceManager {

    /** 每页同步的消息数 */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private SyncApplication syncApplication;

    private DataSourceConfig config;

    public DataSourceManager(SyncApplication syncApplication) {
        this.syncApplication = syncApplication;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建数据源配置类
     */
    public synchronized DataSourceConfig createDataSourceConfig() {
        return new DataSourceConfig();
    }

    /**
     * 消息是否由当前帐号自己发出
     */
    public boolean isSentBySelf(long imAccountId) {
        // Example: with session id 1001 and argument 1001 this returns true and logs a warning.
        // With session id 0 it returns false for any argument, 0 included.
        boolean sentBySelf = false;
        long currentImAccountId = syncApplication.getSyncSession().getImAccountId();

        /*
         * 当前imAccountId为0时视为无效；与接收到的imAccountId一致则为自己发出
         */
        if (currentImAccountId != 0 && (currentImAccountId == imAccountId)) {
            LogUtil.w("SYNC-PUSH", "msg receive was sent by yourself,imAccountId:" + imAccountId
                    + ",currentImAccountId:" + currentImAccountId + "(imAccountId != currentImAccountId is not correct)");
            return true;
        }

        return sentBySelf;
    }

    /**
     * 消息是否属于当前帐号
     */
    public boolean isCurrentAccount(long imAccountId) {
        boolean current = false;

        long currentImAccountId = syncApplication.getSyncSession().getImAccountId();
        // Same condition as isSentBySelf, but here a mismatch is what gets logged, not a match.
        if (currentImAccountId != 0 && (currentImAccountId == imAccountId)) {
            current = true;
        } else {
            LogUtil.w("SYNC-PUSH", "msg receive imAccountId:" + imAccountId
                    + ",currentImAccountId:" + currentImAccountId + "(imAccountId != currentImAccountId is not correct)");
        }

        return current;
    }

    /**
     * 当前帐号的同步配置：每页同步的消息数
     */
    public synchronized DataSourceConfig getConfig() {
        // The null check and the creation both run under the instance lock, so concurrent first
        // calls still produce one shared config.
        if (config == null) {
            config = createDataSourceConfig();
            config.setPageSize(DEFAULT_PAGE_SIZE);
        }
        return config;
    }

    /**
     * 同步通知是否属于当前帐号
     */
    public boolean isAccountValid(long imAccountId) {
        return isCurrentAccount(imAccountId);
    }

    /**
     * 消息是否由当前帐号自己发出
     */
    public boolean isSelfMessage(long imAccountId) {
        return isSentBySelf(imAccountId);
    }
}
