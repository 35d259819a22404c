/*
 * Keeps a local store of country or region area codes and lets callers read, add or clear it,
 * delegating all storage to a CountryOrRegionDao. It can also refresh the store from the network:
 * the area-code list fetched through MobileServiceImpl replaces the stored rows, and the built
 * list is then handed to the caller's listener. Instances are reached only through getInstance,
 * which goes through ServiceFactory.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.watch.dao.account.areacode.CountryOrRegionDao;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.CountryOrRegionService;
import com.brirevan.watch.service.account.MobileService;

import java.util.ArrayList;
import java.util.List;

public class CountryOrRegionServiceImpl extends BusinessService implements CountryOrRegionService
{

    /**
     * The initializer runs after the superclass constructor returns, so the DAO gets the context
     * that constructor set up; one DAO serves every method here.
     */
    private CountryOrRegionDao countryOrRegionDao = new CountryOrRegionDao(context);

    private CountryOrRegionServiceImpl(Context context) {
        super(context);
    }

    /**
     * The constructor is private, so this is the way to obtain the service; the cast relies on
     * ServiceFactory returning an instance of the requested class.
     */
    public static CountryOrRegionService getInstance(Context context) {
        return (CountryOrRegionService) ServiceFactory.getBusinessService(context,
                CountryOrRegionServiceImpl.class);
    }

    public void addCountryOrRegion(CountryOrRegion countryOrRegion) {
        countryOrRegionDao.addCountryOrRegion(countryOrRegion);
    }

    public List<CountryOrRegion> queryCountryOrRegion() {
        return countryOrRegionDao.queryCountryOrRegion();
    }

    public CountryOrRegion queryCountryOrRegion(String areaCode) {
        return countryOrRegionDao.queryByAreaCode(areaCode);
    }

    public CountryOrRegion queryByCountryCode(String countryCode) {
        return countryOrRegionDao.queryByCountryCode(countryCode);
    }

    public boolean clearTableData() {
        return countryOrRegionDao.clearTableData();
    }

    /**
     * Asynchronous: the result arrives later through the listener, and on failure the stored table
     * is left as it was.
     */
    public void loadCountryOrRegionFromNet(final LoadCountryOrRegionFromNetOnListener listener) {
        MobileServiceImpl.getInstance(context).getAreaCodeList(new MobileService.OnSSOGetAreaCodeListListener() {

            @Override
            public void onSuccess(List<SSOAreaCode> ssoAreaCodeList) {
                List<CountryOrRegion> countryOrRegionList = new ArrayList<>();
                // The table is cleared before inserting, so a successful fetch replaces the stored
                // rows rather than merging with them; an empty server list leaves the table empty
                // and hands the listener an empty list.
                countryOrRegionDao.clearTableData();
                for (int i = 0; i < ssoAreaCodeList.size(); i++) {
                    SSOAreaCode ssoAreaCode = ssoAreaCodeList.get(i);
                    CountryOrRegion countryOrRegion = new CountryOrRegion();
                    countryOrRegion.setAreaCode(ssoAreaCode.getAreaCode());
                    countryOrRegion.setCountryCode(ssoAreaCode.getCountryCode());
                    countryOrRegionDao.addCountryOrRegion(countryOrRegion);
                    countryOrRegionList.add(countryOrRegion);
                }
                // The rows are already stored by this point, so a null listener still refreshes
                // the table and only skips the notification.
                if (listener == null) {
                    LogUtil.e("null listener");
                } else {
                    listener.onSuccess(countryOrRegionList);
                }
            }

            @Override
            public void onFail(CodeWapper wapper) {
                if (listener == null) {
                    LogUtil.e("null listener");
                } else {
                    listener.onFailed(wapper);
                }
            }
        });
    }

}
