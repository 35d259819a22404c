/*
 * Looks up AppConfig rows through the generic OrmLiteDao base by their domainId column, returning
 * the first row whose domainId equals the argument exactly.
 */
package com.brirevan.watch.dao.config;

import com.brirevan.component.api.settings.bean.appconfig.AppConfig;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

/**
 * AppConfigDao
 * @see com.brirevan.watch.dao.config.AppConfig
 */
public class AppConfigDao extends OrmLiteDao<AppConfig> {
    
    public AppConfigDao(Context context) {
        super(context, AppConfig.class);
    }

    /**
     * 根据DomainId 查询AppConfig数据
     */
    public AppConfig queryByDomainId(String domainId) {
        // A null or empty id skips the query, and the method returns null, as it also does when no
        // row matches.
        if (!TextUtils.isEmpty(domainId)) {
            List<AppConfig> appConfigs = super.queryByColumnName("domainId", domainId);
            for (AppConfig appConfig : appConfigs) {
                if (appConfig.getDomainId().equals(domainId)) {
                    return appConfig;
                }
            }
        }
        return null;
    }
}
