/*
 * Keeps a user's common addresses in step between the server and a local database. Each remote
 * call goes through CommonAddressHttpServiceProxy, and a map step writes the server's answer (or,
 * for updates, the request bean) into CommonAddressDao before passing the value on. The
 * synchronous getters read only the local database, so they see what the last successful remote
 * call stored. Because the local write sits inside map, it runs only when the remote Observable
 * emits; an error skips it and leaves the database unchanged.
 */
package com.brirevan.location.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.PassWordCheckParm;
import com.brirevan.watch.dao.location.CommonAddressDao;
import com.brirevan.location.net.CommonAddressHttpServiceProxy;
import com.brirevan.location.service.CommonAddressService;
import com.brirevan.location.view.helper.CommonAddressHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CommonAddressServiceImpl extends BusinessService implements CommonAddressService {
    private CommonAddressHttpServiceProxy commonAddressHttpProxy;
    private CommonAddressDao commonAddressDao;

    public CommonAddressServiceImpl(Context context) {
        super(context);
        commonAddressHttpProxy = new CommonAddressHttpServiceProxy((context));
        commonAddressDao = new CommonAddressDao(context);
    }

    /**
     * Looks the instance up through ServiceFactory and casts it to the interface, relying on the
     * factory returning a CommonAddressServiceImpl for this class.
     */
    public static CommonAddressService getCommonAddressService(Context context){
        return (CommonAddressService) ServiceFactory.getBusinessService(context,CommonAddressServiceImpl.class);
    }

    @Override
    public Observable<List<CommonAddress>> getCommonAddressAsync(String ccAccount) {
        return commonAddressHttpProxy.getCommonAddress(ccAccount).
                map(new Func1<NetCommonAddress, List<CommonAddress>>() {
                    @Override
                    public List<CommonAddress> call(NetCommonAddress netCommonAddress) {
                        return toCommonAddressList(netCommonAddress);
                    }

                    // A null or empty mark list yields an empty list and no database writes.
                    // Otherwise every address is converted, added in server order and saved one by
                    // one.
                    public List<CommonAddress> toCommonAddressList(NetCommonAddress netCommonAddress){
                        List<CommonAddress> commonAddressList=new ArrayList<>();
                        List<CommonAddressBean> addressBeanList=netCommonAddress.getMarkLocationList();
                        if(addressBeanList!=null&&addressBeanList.size()>0){
                            for(CommonAddressBean addressBean:addressBeanList){
                                CommonAddress commonAddress= CommonAddressHelper.toCommonAddress(addressBean);
                                commonAddressList.add(commonAddress);
                                saveLocalAddress(commonAddress);
                            }
                        }
                        return commonAddressList;
                    }
                });
    }

    @Override
    public Observable<CommonAddressBean> sendCommonAddressAync(CommonAddressBean addressBean) {
        return commonAddressHttpProxy.sendCommonAddress(addressBean).map(new Func1<CommonAddressBean, CommonAddressBean>() {
            @Override
            public CommonAddressBean call(CommonAddressBean bean) {
                // A null server bean is passed on as null without touching the database. Otherwise
                // the converted address is saved, and the server's bean, not the caller's, is
                // emitted.
                return saveSentAddress(bean);
            }
            public CommonAddressBean saveSentAddress(CommonAddressBean bean){
                if(bean==null){
                    return null;
                }
                CommonAddress commonAddress= CommonAddressHelper.toCommonAddress(bean);
                saveLocalAddress(commonAddress);
                return bean;
            }
        });
    }

    private boolean saveLocalAddress(CommonAddress commonAddress){
        return commonAddressDao.createOrUpdate(commonAddress);
    }

    @Override
    public List<CommonAddress> getCommonAddress(String ccAccount) {
        // A null or empty account returns null rather than an empty list, so callers must check
        // for null.
        if(TextUtils.isEmpty(ccAccount)){
            return null;
        }
        return commonAddressDao.queryCommonAddress(ccAccount);
    }

    @Override
    public Observable<String> updateCommonAddressAync(final CommonAddressBean addressBean) {
        return commonAddressHttpProxy.updateCommonAddress(addressBean).map(new Func1<String, String>() {
            @Override
            public String call(String result) {
                // The server replies with only a string, so the local copy is rebuilt from the
                // caller's addressBean, captured as final by this closure.
                return onUpdateResult(result);
            }
            public String onUpdateResult(String result){
                CommonAddress commonAddress= CommonAddressHelper.toCommonAddress(addressBean);
                saveLocalAddress(commonAddress);
                return result;
            }
        });
    }

    @Override
    public Observable<String> deleteCommonAddressAync(final String ccAccount, final Long addrId) {
        return commonAddressHttpProxy.deleteCommonAddress(ccAccount,addrId).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return onDeleteResult(s);
            }
            public String onDeleteResult(String s){
                // The local row is removed only after the server call emits, keyed by the same
                // account and id that were sent to the server.
                commonAddressDao.deleteCommonAddress(ccAccount,addrId);
                return s;
            }
        });
    }

    @Override
    public CommonAddress getCommonAddress(String ccAccount, Long addrId) {
        if(TextUtils.isEmpty(ccAccount) || addrId == null){
            return null;
        }
        return commonAddressDao.queryCommonAddress(ccAccount,addrId);
    }

    @Override
    public Observable<String> verifyPassword(String ccAccount) {
        if(TextUtils.isEmpty(ccAccount)){
            // Observable.empty() completes without emitting, so a subscriber's onNext never runs
            // for an empty account.
            return Observable.empty();
        }
        PassWordCheckParm parm = new PassWordCheckParm();
        // The account string is sent as the check code of the password request.
        parm.setCheckCode(ccAccount);
        return commonAddressHttpProxy.verifyPassword(parm);
    }
}
