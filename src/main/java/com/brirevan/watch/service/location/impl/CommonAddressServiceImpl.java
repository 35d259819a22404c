/*
 * Wraps the common-address HTTP proxy and mirrors successful server results into a local
 * CommonAddressDao. Fetch, create, update and delete go to the server first, and the local table
 * changes only inside the map step after the server emits. An error therefore leaves local data
 * untouched. The two getCommonAddress reads use the DAO only, while the name-type list passes
 * straight through without caching.
 */
package com.brirevan.watch.service.location.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.watch.dao.location.CommonAddressDao;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;
import com.brirevan.watch.net.watch.bean.location.CommonAddressConstant;
import com.brirevan.watch.net.watch.bean.location.NetCommonAddress;
import com.brirevan.watch.net.watch.http.location.CommonAddressHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.location.CommonAddressService;
import com.brirevan.watch.view.location.helper.CommonAddressHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Primary service
 * 
 *
 */
public class CommonAddressServiceImpl extends BusinessService implements CommonAddressService {
    private CommonAddressHttpServiceProxy commonAddressHttpServiceProxy;
    private CommonAddressDao commonAddressDao;

    public CommonAddressServiceImpl(Context context) {
        super(context);
        // Both helpers are built here after super(context), using this.context.
        commonAddressHttpServiceProxy = new CommonAddressHttpServiceProxy(this.context);
        commonAddressDao = new CommonAddressDao(this.context);
    }

    public static CommonAddressService getInstance(Context context) {
        return (CommonAddressService) ServiceFactory.getBusinessService(context, CommonAddressServiceImpl.class);
    }

    @Override
    public Observable<NetCommonAddress> getCommonAddressAsync(final String watchId) {
        return commonAddressHttpServiceProxy.getCommonAddress(watchId)
                .map(new Func1<NetCommonAddress, NetCommonAddress>() {
                    @Override
                    public NetCommonAddress call(NetCommonAddress result) {
                        List<CommonAddressBean> markLocationList = result.getMarkLocationList();
                        // A null or empty list caches nothing. Local entries missing from the
                        // server list are not removed either, since this path only calls
                        // createOrUpdate.
                        if (markLocationList != null && markLocationList.size() > 0) {
                            for (CommonAddressBean mark : markLocationList) {
                                CommonAddress address = CommonAddressHelper.beanToCommonAddress(mark);
                                insertOrUpdateCommonAddress(address);
                            }
                        }
                        return result;
                    }
                });
    }

    @Override
    public Observable<CommonAddressBean> sendCommonAddressAync(final CommonAddressBean commonAddressBean) {
        return commonAddressHttpServiceProxy.sendCommonAddress(commonAddressBean)
                .map(new Func1<CommonAddressBean, CommonAddressBean>() {
                    @Override
                    public CommonAddressBean call(CommonAddressBean commonAddress) {
                        // A null server reply is emitted as null and nothing is cached.
                        if (commonAddress == null) {
                            return null;
                        }
                        CommonAddress address = CommonAddressHelper.beanToCommonAddress(commonAddress);
                        insertOrUpdateCommonAddress(address);
                        return commonAddress;
                    }
                });
    }

    private boolean insertOrUpdateCommonAddress(CommonAddress commonAddress) {
        // Returns the DAO's result, which every caller in this class ignores.
        return commonAddressDao.createOrUpdate(commonAddress);
    }

    @Override
    public List<CommonAddress> getCommonAddress(String watchId) {
        // A null or empty watchId returns null rather than an empty list, so callers must
        // null-check.
        return TextUtils.isEmpty(watchId) ? null : commonAddressDao.queryCommonAddress(watchId);
    }

    @Override
    public Observable<String> updateCommonAddressAync(final CommonAddressBean commonAddressBean){
        return commonAddressHttpServiceProxy.updateCommonAddress(commonAddressBean)
                .map(new Func1<String, String>() {

                    @Override
                    public String call(String bean) {
                        // The server replies with a String, so the cache is refreshed from the
                        // request bean captured by the closure instead of from the response.
                        CommonAddress address = CommonAddressHelper.beanToCommonAddress(commonAddressBean);
                        insertOrUpdateCommonAddress(address);
                        return bean;
                    }
                });
    }

    @Override
    public Observable<String> deleteCommonAddressAync(final String watchId, final Long id){
        return commonAddressHttpServiceProxy.deleteCommonAddress(watchId, id).map(new Func1<String, String>() {

            @Override
            public String call(String bean) {
                // The local row is deleted only after the server confirms, using the watchId and
                // id captured from the call.
                commonAddressDao.deleteCommonAddress(watchId, id);
                return bean;
            }
        });
    }

    @Override
    public CommonAddress getCommonAddress(String watchId, Long id) {
        // Unlike the single-argument overload, this does not check watchId before querying.
        return commonAddressDao.queryCommonAddress(watchId, id);
    }

    @Override
    public Observable<List<CommonAddressConstant>> getMarkLocationNameTypeMap(List<String> deviceCodes) {
        // Passed through with no local caching.
        return commonAddressHttpServiceProxy.getMarkLocationNameTypeMap(deviceCodes);
    }
}
