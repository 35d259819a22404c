/*
 * Serves country and region lookups from a local DAO and refreshes that store from the network.
 * loadCountryOrRegionFromNet asks SSONetService for the area-code list and turns each entry into a
 * CountryOrRegion. It then replaces the stored list through the DAO on an IO thread and reports
 * the outcome to the listener on the main thread. The three query methods read straight from the
 * DAO, so they reflect whatever the last replace wrote.
 */
package com.brirevan.account.service.impl;

import android.content.Context;

import com.brirevan.account.bean.SSOAreaCode;
import com.brirevan.account.dao.CountryOrRegionDao;
import com.brirevan.account.service.CountryOrRegionService;
import com.brirevan.account.service.SSONetService;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 国家和地区
 *
 */
public class CountryOrRegionServiceImpl implements CountryOrRegionService {
    protected Context context;
    private CountryOrRegionDao countryOrRegionDao;

    public CountryOrRegionServiceImpl(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null, so the DAO gets
        // the caller's context rather than null.
        this.context = applicationContext != null ? applicationContext : context;
        countryOrRegionDao = new CountryOrRegionDao(this.context);
    }

    @Override
    public List<CountryOrRegion> queryCountryOrRegion() {
        return countryOrRegionDao.queryCountryOrRegion();
    }

    @Override
    public CountryOrRegion queryCountryOrRegion(String areaCode) {
        return countryOrRegionDao.queryByAreaCode(areaCode);
    }

    @Override
    public CountryOrRegion queryByCountryCode(String countryCode) {
        return countryOrRegionDao.queryByCountryCode(countryCode);
    }

    @Override
    public void loadCountryOrRegionFromNet(final LoadCountryOrRegionFromNetOnListener listener) {
        // The network call is asynchronous; this method returns at once and the result arrives
        // later through onSuccess or onFail.
        SSONetServiceImpl.getService(context).getAreaCodeList(new SSONetService.OnSSOGetAreaCodeListListener() {
            @Override
            public void onSuccess(List<SSOAreaCode> areaCodes) {
                // just() wraps the list that has already been received, so the chain only converts
                // it and writes it. Because of subscribeOn(Schedulers.io()) both map steps,
                // including the database write, run off the main thread.
                Observable.just(areaCodes)
                        .map(new Func1<List<SSOAreaCode>, List<CountryOrRegion>>() {
                             @Override
                            public List<CountryOrRegion> call(List<SSOAreaCode> areaCodes) {
                                // Only the area code and country code are copied, and order is
                                // kept. For example, two SSOAreaCode entries give two
                                // CountryOrRegion objects in the same order, with every other
                                // field left at its default.
                                List<CountryOrRegion> countryOrRegions = new ArrayList<>();
                                for (int i = 0; i < areaCodes.size(); i++) {
                                    SSOAreaCode areaCode = areaCodes.get(i);
                                    CountryOrRegion countryOrRegion = new CountryOrRegion();
                                    countryOrRegion.setAreaCode(areaCode.getAreaCode());
                                    countryOrRegion.setCountryCode(areaCode.getCountryCode());
                                    countryOrRegions.add(countryOrRegion);
                                }

                                return countryOrRegions;
                            }
                        }).map(new Func1<List<CountryOrRegion>, Map>() {
                           @Override
                          public Map call(List<CountryOrRegion> countryOrRegions) {
                              // Replaces the stored list with the converted one; the boolean it
                              // returns decides success or failure below.
                              boolean result = countryOrRegionDao.replaceCountryOrRegionList(countryOrRegions);
                              LogUtil.d("CountryOrRegionServiceImpl 插入数据库结果为：" + result);
                              // The map carries both the write result and the list in one
                              // emission. The keys "result" and "countryOrRegionList" must match
                              // the reads in the subscriber.
                              Map resultMap = new HashMap(2);
                              resultMap.put("result", result);
                              resultMap.put("countryOrRegionList", countryOrRegions);
                              return resultMap;
                          }
                      }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Map>() {
                            @Override
                            public void call(Map resultMap) {
                                // The listener is checked only after the write, so the database is
                                // still replaced when no listener is given.
                                if (listener == null) {
                                    LogUtil.e("null listener");
                                    return;
                                }
                                // Unboxes the Boolean stored under "result".
                                boolean result = (boolean) resultMap.get("result");
                                List<CountryOrRegion> countryOrRegions = (List<CountryOrRegion>) resultMap.get("countryOrRegionList");
                                // A false write result is reported as CodeWapper(1008, 1, null)
                                // even though the list was fetched, so onSuccess only ever
                                // receives a list that was stored.
                                if (result) {
                                    listener.onSuccess(countryOrRegions);
                                } else {
                                    CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                    listener.onFailed(codeWapper);
                                }
                            }
                        }, new Action1<Throwable>() {
                            // Any exception thrown in the conversion or the write ends in the same
                            // CodeWapper(1008, 1, null) as a failed write.
                            @Override
                            public void call(Throwable throwable) {
                                CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                listener.onFailed(codeWapper);
                            }
                        });
            }

            // A network or server failure from the SSO layer reaches the listener with its
            // CodeWapper unchanged.
            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener == null) {
                    LogUtil.e("null listener");
                    return;
                }
                listener.onFailed(codeWapper);
            }
        });
    }
}
