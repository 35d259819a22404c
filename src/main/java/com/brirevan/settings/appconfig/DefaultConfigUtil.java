/*
 * Builds a default server config: logging on, and one domain set with id "1" holding fixed
 * addresses for each app service, the IM gateways with their backup lists, and the SSO domain.
 * Each call creates new objects, so a caller can change the result without affecting later calls.
 */
package com.brirevan.settings.appconfig;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.common.Constants;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.AppDomain;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.component.api.settings.bean.appconfig.ImDomain;
import com.brirevan.component.api.settings.bean.appconfig.SsoDomain;
import com.brirevan.watch.util.JSONUtil;

/**
 * desciption: 服务配置信息
 */
public class DefaultConfigUtil {

    /**
     * 生成默认的服务配置信息
     */
    public static AppConfigInfo createDefaultConfig() {
        AppConfigInfo appConfigInfo = new AppConfigInfo();
        // Logging starts enabled in the default config.
        appConfigInfo.setLogOpen(true);
        appConfigInfo.setDomainInfo(createDefaultDomainInfo());
        return appConfigInfo;
    }

    public static DomainInfo createDefaultDomainInfo() {
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setName("正式环境");
        // Domain sets are told apart by this id.
        domainInfo.setDomainId("1");
        AppDomain appDomain = new AppDomain();
        appDomain.setWatchDomain("https://watch.service.example");
        appDomain.setChatDomain("https://chat.watch.service.example");
        appDomain.setActivityDomain("https://act.service.example");
        appDomain.setLocationDomain("https://location.watch.service.example");
        appDomain.setPointsDomain("https://points.service.example");
        appDomain.setSportDomain("https://sport.watch.service.example");
        appDomain.setH5Domain("https://static.watch.service.example");
        appDomain.setStoreDomain("https://store.watch.service.example");
        appDomain.setGameDomain("https://game.watch.service.example");
        appDomain.setThemeDomain("https://theme.watch.service.example/themestore/");
        appDomain.setShopDomain("https://oper.shop.example/");
        domainInfo.setAppDomain(appDomain);
        ImDomain imDomain = new ImDomain();
        // IM join addresses are host:port with no scheme. The backup lists are stored as JSON
        // strings built from the Constants.AddrIm entries, one pair for the formal gateway and one
        // for the grey gateway.
        imDomain.setImJoinDomain("gw.im.service.example:8000");
        imDomain.setImBackupDomain(JSONUtil.toJSON(Constants.AddrIm.FORMAL_STANDBY));
        imDomain.setImJoinGreyDomain("gw.beta.im.service.example:8000");
        imDomain.setImGreyBackupDomain(JSONUtil.toJSON(Constants.AddrIm.GRAY_STANDBY));
        domainInfo.setImDomain(imDomain);
        SsoDomain ssoDomain = new SsoDomain();
        // The SSO domain is read from RequestParamsFactory each time this runs rather than fixed
        // here.
        ssoDomain.setSsoDomain(RequestParamsFactory.getSsoDomain());
        domainInfo.setSsoDomain(ssoDomain);
        return domainInfo;
    }
}
