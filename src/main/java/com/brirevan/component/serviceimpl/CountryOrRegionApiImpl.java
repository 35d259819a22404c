/*
 * Serves country and region data from CountryOrRegionServiceImpl, building a new instance for
 * every call. The three query methods run synchronously on the caller's thread. The sync method
 * checks the local list on an RxJava IO thread and requests a network load only when that list is
 * null or empty, then only logs whether a load was started.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.account.service.CountryOrRegionService;
import com.brirevan.account.service.impl.CountryOrRegionServiceImpl;
import com.brirevan.component.api.account.CountryOrRegionApi;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 国家地区相关
 */
public class CountryOrRegionApiImpl implements CountryOrRegionApi {
    @Override
    public List<CountryOrRegion> queryCountryOrRegion(Context context) {
        // Returns the service's full list as-is. Whether it can be empty or null is up to the
        // service.
        CountryOrRegionService service = new CountryOrRegionServiceImpl(context);
        return service.queryCountryOrRegion();
    }

    @Override
    public CountryOrRegion queryCountryOrRegion(Context context, String englishCountry) {
        CountryOrRegionService service = new CountryOrRegionServiceImpl(context);
        return service.queryCountryOrRegion(englishCountry);
    }

    @Override
    public CountryOrRegion queryByCountryCode(Context context, String countryCode) {
        CountryOrRegionService service = new CountryOrRegionServiceImpl(context);
        return service.queryByCountryCode(countryCode);
    }

    /**
     * Returns immediately. The check and any load happen later on Schedulers.io because of
     * subscribeOn.
     */
    @Override
    public void syncCountryCountryOrRegion(Context context) {
        Observable.just(context)
                .map(new Func1<Context, Boolean>() {
                    @Override
                    public Boolean call(Context context) {
                        CountryOrRegionService mService = new CountryOrRegionServiceImpl(context);
                        List<CountryOrRegion> countryOrRegions = mService.queryCountryOrRegion();
                        // A null or zero-length local list triggers loadCountryOrRegionFromNet
                        // with a null argument and yields true. A list with any entry yields
                        // false, so no network request is made.
                        if (countryOrRegions==null || countryOrRegions.size() <= 0) {
                            mService.loadCountryOrRegionFromNet(null);
                            return true;
                        }else {
                            return false;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean needInit) {
                        // True means a network load was started, and the only effect here is a
                        // debug log line.
                        if (needInit){
                            LogUtil.d("初始化国际化的国家列表");
                        }
                    }
                });
    }
}
