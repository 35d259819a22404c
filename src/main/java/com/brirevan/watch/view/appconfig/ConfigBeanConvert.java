package com.brirevan.watch.view.appconfig;

import android.support.annotation.Nullable;

import com.brirevan.watch.dao.config.DomainEntity;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.appconfig.bean.ImDomain;
import com.brirevan.watch.view.appconfig.bean.SsoDomain;

/**
 * 服务器domain、数据库domain与本机domain对象之间的转换
 */
public class ConfigBeanConvert {

    private static final String URL_PREFIX = "http://";

    private ConfigBeanConvert() {
    }

    public static DomainInfo toDomainInfo(DomainEntity domainEntity) {
        if (domainEntity == null) {
            // A missing entity is answered with DefaultConfigUtil.getDefaultDomain() rather than
            // with null from this method itself.
            return DefaultConfigUtil.getDefaultDomain();
        } else {
            DomainInfo domainInfo = new DomainInfo();
            domainInfo.setName(domainEntity.getName() == null ? "No Name" : domainEntity.getName());
            // The id falls back to "-1" only when the name is null; a named entity keeps its
            // stored id even if that id is null.
            domainInfo.setDomainId(domainEntity.getName() == null ? "-1" : domainEntity.getDomainId());

            AppDomain appDomain = new AppDomain();
            // Each null app-domain field becomes an empty string, so later reads of AppDomain get
            // text rather than null.
            appDomain.setWatchDomain(domainEntity.getWatchDomain() == null ? "" : domainEntity.getWatchDomain());
            appDomain.setChatDomain(domainEntity.getChatDomain() == null ? "" : domainEntity.getChatDomain());
            appDomain.setLocationDomain(domainEntity.getLocationDomain() == null ? "" : domainEntity.getLocationDomain());
            appDomain.setPointsDomain(domainEntity.getPointsDomain() == null ? "" : domainEntity.getPointsDomain());
            appDomain.setActivityDomain(domainEntity.getActivityDomain() == null ? "" : domainEntity.getActivityDomain());
            appDomain.setSportDomain(domainEntity.getSportDomain() == null ? "" : domainEntity.getSportDomain());
            appDomain.setH5Domain(domainEntity.getH5Domain() == null ? "" : domainEntity.getH5Domain());
            appDomain.setStoreDomain(domainEntity.getStoreDomain() == null ? "" : domainEntity.getStoreDomain());
            appDomain.setGameDomain(domainEntity.getGameDomain() == null ? "" : domainEntity.getGameDomain());
            appDomain.setThemeDomain(domainEntity.getThemeDomain() == null ? "" : domainEntity.getThemeDomain());

            domainInfo.setAppDomain(appDomain);

            // IM
            ImDomain imDomain = new ImDomain();
            imDomain.setImJoinDomain(domainEntity.getImJoinDomain());
            imDomain.setImBackupDomain(domainEntity.getImBakcupDomain());
            imDomain.setImJoinGreyDomain(domainEntity.getImJoinGreyDomain());
            imDomain.setImGreyBackupDomain(domainEntity.getImGreyBackupDomain());
            domainInfo.setImDomain(imDomain);

            // SSO
            SsoDomain ssoDomain = new SsoDomain();
            ssoDomain.setSsoDomain(domainEntity.getSsoDomain() == null ? "" : domainEntity.getSsoDomain());
            domainInfo.setSsoDomain(ssoDomain);

            return domainInfo;
        }
    }

    @Nullable
    public static DomainEntity toDomainEntity(ServerDomain domain) {
        if (domain == null) {
            return null;
        }
        DomainEntity domainEntity = new DomainEntity();
        // The numeric server id is stored as its decimal string, the form that getCurrentPosition
        // and queryByDomainId compare against.
        domainEntity.setDomainId(String.valueOf(domain.getId()));
        domainEntity.setName(domain.getName());
        // Only the app domains gain URL_PREFIX. Because this is string concatenation, a null
        // server value becomes the prefix followed by "null". SSO and IM join domains are stored
        // as received.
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
        // The backup domain lists are serialised with JSONUtil into single strings on the entity.
        domainEntity.setImBakcupDomain(JSONUtil.toJSON(domain.getImBakcupDomainList()));
        domainEntity.setImJoinDomain(domain.getImJoinDomain());
        domainEntity.setImJoinGreyDomain(domain.getImJoinGreyDomain());
        domainEntity.setImGreyBackupDomain(JSONUtil.toJSON(domain.getImGreyBackupDomainList()));
        return domainEntity;
    }

}
