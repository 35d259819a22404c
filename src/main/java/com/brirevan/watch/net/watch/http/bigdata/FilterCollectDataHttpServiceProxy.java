/*
 * Fetches a list of function names from the server and installs it through
 * BehaviorUtil.setFilterFunctions, keyed by this app's package name. Unlike the other proxies, it
 * subscribes by itself instead of returning an Observable. Calling getFilterFuncNames therefore
 * starts the request at once, and the result only shows up as a side effect on BehaviorUtil. A
 * reply with a non-empty point list installs those names. A null reply or an empty point list
 * installs a fixed fallback map instead.
 */
package com.brirevan.watch.net.watch.http.bigdata;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.bigdata.NetFilterCollectDataReq;
import com.brirevan.watch.net.watch.bean.bigdata.NetFilterCollectDataRsp;
import com.brirevan.watch.net.watch.bean.bigdata.NetFilterRspResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;

public class FilterCollectDataHttpServiceProxy extends HttpServiceProxy {

    public FilterCollectDataHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Returns nothing, so the caller cannot observe completion or failure. Each call issues a new
     * request and calls setFilterFunctions again when a reply arrives.
     */
    public void getFilterFuncNames(String mobileId) {
        LogUtil.d("FilterCollectDataHttpServiceProxy", "mobileId:" + mobileId);
        NetFilterCollectDataReq reqData = new NetFilterCollectDataReq();
        // The request carries the caller's mobileId and this app's package name. The same package
        // name is later used as the map key for the server's list.
        reqData.setAccountId(mobileId);
        reqData.setPackageName(context.getPackageName());
        reqData.setType(1);

        // subscribeOn moves the request and the map step onto the IO pool wherever it appears in
        // the chain. As a result, onNext below also runs on an IO thread.
        httpClient.request(FilterCollectDataHttpService.class)
                .getFilterList(reqData)
                .subscribeOn(Schedulers.io())
                .map(new HttpRxJavaCallback())
                .subscribe(new Observer<NetFilterCollectDataRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    // No call to setFilterFunctions is made on error, so the fallback below
                    // applies only to a successful reply that is null or has an empty list.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NetFilterCollectDataRsp netFilterCollectDataRsp) {
                        LogUtil.d("FilterCollectDataHttpServiceProxy", "netFilterCollectDataRsp:" + netFilterCollectDataRsp);
                        // All three checks must pass to use the server list. For example, two
                        // points named a and b give the map {packageName: [a, b]}, while a null
                        // list or a size of 0 goes to the else branch.
                        if (netFilterCollectDataRsp != null && netFilterCollectDataRsp.getFuncCollectPointVOs() != null && netFilterCollectDataRsp.getFuncCollectPointVOs().size() > 0) {
                            List<String> filterList = new ArrayList<>();
                            // Names are copied in server order, and duplicates are kept because
                            // the result is a List rather than a Set.
                            for (NetFilterRspResults tempResults : netFilterCollectDataRsp.getFuncCollectPointVOs()) {
                                filterList.add(tempResults.getFuncName());
                            }
                            Map<String, List<String>> filterMap = new HashMap<String, List<String>>();
                            filterMap.put(context.getPackageName(), filterList);
                            BehaviorUtil.setFilterFunctions(filterMap);
                        } else {
                            List<String> filterList = new ArrayList<>();
                            // Fallback filter: a single entry mapping "com.brirevan" to the list
                            // ["xtc"].
                            filterList.add("xtc");
                            Map<String, List<String>> filterMap = new HashMap<String, List<String>>();
                            // The fallback is keyed by a fixed prefix rather than by
                            // context.getPackageName(), unlike the success branch.
                            filterMap.put("com.brirevan", filterList);
                            BehaviorUtil.setFilterFunctions(filterMap);
                        }
                    }
                });

    }
}
