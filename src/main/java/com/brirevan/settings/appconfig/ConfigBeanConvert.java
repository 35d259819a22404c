package com.brirevan.settings.appconfig;

import android.support.annotation.Nullable;

import com.brirevan.component.api.settings.bean.appconfig.AppDomain;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.component.api.settings.bean.appconfig.ImDomain;
import com.brirevan.component.api.settings.bean.appconfig.SsoDomain;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;
import com.brirevan.watch.util.JSONUtil;

/**
 * 服务器domain、数据库domain与本机domain对象之间的转换 (the component layer's beans; the watch
 * module's older copy, watch.view.appconfig.ConfigBeanConvert, converts its own entity type)
 */
public class ConfigBeanConvert {

    private static final String URL_PREFIX = "http://";

    private ConfigBeanConvert() {
    }

    /**
     * A stored domain row as the app's domain info; null for no row.
     */
    @Nullable
    public static DomainInfo toDomainInfo(@Nullable DomainEntity domainEntity) {
        if (domainEntity == null) {
            return null;
        }
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setName(domainEntity.getName() == null ? "No Name" : domainEntity.getName());
        domainInfo.setDomainId(domainEntity.getDomainId() == null ? "-1" : domainEntity.getDomainId());

        AppDomain appDomain = new AppDomain();
        appDomain.setWatchDomain(emptyIfNull(domainEntity.getWatchDomain()));
        appDomain.setChatDomain(emptyIfNull(domainEntity.getChatDomain()));
        appDomain.setLocationDomain(emptyIfNull(domainEntity.getLocationDomain()));
        appDomain.setPointsDomain(emptyIfNull(domainEntity.getPointsDomain()));
        appDomain.setActivityDomain(emptyIfNull(domainEntity.getActivityDomain()));
        appDomain.setSportDomain(emptyIfNull(domainEntity.getSportDomain()));
        appDomain.setH5Domain(emptyIfNull(domainEntity.getH5Domain()));
        appDomain.setStoreDomain(emptyIfNull(domainEntity.getStoreDomain()));
        appDomain.setGameDomain(emptyIfNull(domainEntity.getGameDomain()));
        appDomain.setThemeDomain(domainEntity.getThemeDomain());
        domainInfo.setAppDomain(appDomain);

        ImDomain imDomain = new ImDomain();
        imDomain.setImJoinDomain(domainEntity.getImJoinDomain());
        imDomain.setImBackupDomain(domainEntity.getImBakcupDomain());
        imDomain.setImJoinGreyDomain(domainEntity.getImJoinGreyDomain());
        imDomain.setImGreyBackupDomain(domainEntity.getImGreyBackupDomain());
        domainInfo.setImDomain(imDomain);

        SsoDomain ssoDomain = new SsoDomain();
        ssoDomain.setSsoDomain(emptyIfNull(domainEntity.getSsoDomain()));
        domainInfo.setSsoDomain(ssoDomain);
        return domainInfo;
    }

    /**
     * A domain set of the server's list as a database row; the server gives hosts without scheme.
     */
    @Nullable
    public static DomainEntity toDomainEntity(@Nullable ServerDomain domain) {
        if (domain == null) {
            return null;
        }
        DomainEntity domainEntity = new DomainEntity();
        domainEntity.setDomainId(String.valueOf(domain.getId()));
        domainEntity.setName(domain.getName());
        domainEntity.setWatchDomain(URL_PREFIX + domain.getWatchDomain());
        domainEntity.setActivityDomain(URL_PREFIX + domain.getActivityDomain());
        domainEntity.setChatDomain(URL_PREFIX + domain.getChatDomain());
        domainEntity.setLocationDomain(URL_PREFIX + domain.getLocationDomain());
        domainEntity.setPointsDomain(URL_PREFIX + domain.getPointsDomain());
        domainEntity.setSportDomain(URL_PREFIX + domain.getSportDomain());
        domainEntity.setH5Domain(URL_PREFIX + domain.getH5Domain());
        domainEntity.setStoreDomain(URL_PREFIX + domain.getStoreDomain());
        domainEntity.setGameDomain(URL_PREFIX + domain.getGameDomain());
        domainEntity.setThemeDomain(URL_PREFIX + domain.getThemeDomain());
        domainEntity.setSsoDomain(domain.getSsoDomain());
        domainEntity.setImBakcupDomain(JSONUtil.toJSON(domain.getImBakcupDomainList()));
        domainEntity.setImJoinDomain(domain.getImJoinDomain());
        domainEntity.setImJoinGreyDomain(domain.getImJoinGreyDomain());
        domainEntity.setImGreyBackupDomain(JSONUtil.toJSON(domain.getImGreyBackupDomainList()));
        return domainEntity;
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
