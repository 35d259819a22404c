/*
 * Builds the built-in fallback configuration: getDefaultConfig wraps the domain set from
 * getDefaultDomain in an AppConfigInfo with logging switched on. getDefaultDomain fills one
 * DomainInfo with fixed HTTP service addresses. It also sets the IM join and grey join addresses,
 * with their standby lists turned into JSON text, and an SSO address taken from
 * RequestParamsFactory.a(). Each call creates new objects, so a caller can change the result
 * without affecting later calls.
 */
package com.brirevan.watch.view.appconfig;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.watch.shared.Constants;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.appconfig.bean.ImDomain;
import com.brirevan.watch.view.appconfig.bean.SsoDomain;

public class DefaultConfigUtil {
    public static AppConfigInfo getDefaultConfig(){
        AppConfigInfo appConfigInfo = new AppConfigInfo();
        //默认打开log
        appConfigInfo.setLogOpen(true);
        //默认正式环境
        appConfigInfo.setDomainInfo(getDefaultDomain());
        return appConfigInfo;
    }

    /**
     * 获取http、im和sso的默认环境
     */
    public static DomainInfo getDefaultDomain(){
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setName(Constants.AddrApp.FORMAL_NAME);
        // The default entry carries the fixed id "1", paired with the formal name constant.
        domainInfo.setDomainId("1");
        AppDomain appDomain = new AppDomain();
        appDomain.setWatchDomain("http://watch.service.example");

        appDomain.setChatDomain("http://chat.watch.service.example");
        appDomain.setActivityDomain("http://act.service.example");
        appDomain.setLocationDomain("http://location.watch.service.example");
        appDomain.setPointsDomain("http://points.service.example");
        appDomain.setSportDomain("http://sport.watch.service.example");
        appDomain.setH5Domain("http://static.watch.service.example");
        appDomain.setStoreDomain("http://store.watch.service.example");
        appDomain.setGameDomain("http://game.watch.service.example");
        // The theme address is the only default here that has a path and a trailing slash.
        // shopDomain is never set, so getShopDomain on this default returns null.
        appDomain.setThemeDomain("http://theme.watch.service.example/themestore/");

        domainInfo.setAppDomain(appDomain);


        ImDomain imDomain = new ImDomain();
        imDomain.setImJoinDomain("gw.im.service.example:8000");
        // The standby lists are stored as JSON text, so ImDomain holds only strings and readers
        // must parse these values back.
        imDomain.setImBackupDomain(JSONUtil.toJSON(Constants.AddrIm.FORMAL_STANDBY));
        imDomain.setImJoinGreyDomain("gw.beta.im.service.example:8000");
        imDomain.setImGreyBackupDomain(JSONUtil.toJSON(Constants.AddrIm.GRAY_STANDBY));
        domainInfo.setImDomain(imDomain);

        SsoDomain ssoDomain = new SsoDomain();
        ssoDomain.setSsoDomain(RequestParamsFactory.a());
        domainInfo.setSsoDomain(ssoDomain);

        return domainInfo;
    }

}
