/*
 * Gives callers the watch account endpoints with the HttpResponse envelope removed. Most methods
 * pass their argument straight through, but getByBindNumber and updateBabyName first build the
 * request body from plain strings. Each call creates the Retrofit service from the inherited
 * httpClient.
 */
package com.brirevan.account.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.HashMap;

import rx.Observable;

/**
 * 手表账户接口
 * com.brirevan.account.http.WatchAccountHttpServiceProxy
 */
public class WatchAccountHttpServiceProxy extends HttpServiceProxy {


    public WatchAccountHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 根据手表id获取手表信息
     *
     * @param watchId 手表id
     * @return 返回手表账号实体类
     */
    public Observable<NetWatchAccount> getByWatchId(String watchId) {
        // The watchId becomes a path segment of GET /watchaccount/id/.
        return httpClient.createService(WatchAccountHttpService.class).getByWatchId(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 根据绑定号获取手表信息
     *
     * @param bindNumber 绑定号
     * @return 返回手表账号实体类
     */
    public Observable<NetWatchAccount> getByBindNumber(String bindNumber) {
        WatchAccountHttpService service = httpClient.createService(WatchAccountHttpService.class);
        // The bind number goes into a one-entry map under the key "bindNumber". That map is posted
        // as the request body instead of being placed in the URL.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("bindNumber", bindNumber);
        return service.getByBindNumber(map).map(new HttpRxJavaCallback<>());
    }

    /**
     * 更新手表信息
     *
     * @param watchAccount 更新的数据体
     * @return 返回手表账号实体类
     */
    public Observable<NetWatchAccount> update(NetWatchAccount watchAccount) {
        // PUT /watchaccount with the caller's whole NetWatchAccount. The account from the response
        // is what gets emitted.
        return httpClient.createService(WatchAccountHttpService.class).update(watchAccount)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 更新宝贝名称
     *
     * @param id   手表id
     * @param name 宝贝名称
     * @return 返回手表账号实体类
     */
    public Observable<NetWatchAccount> updateBabyName(String id, String name) {
        WatchAccountHttpService service = httpClient.createService(WatchAccountHttpService.class);
        // Only id and name are set, so every other property is sent at a new instance's value.
        // This differs from update, which sends the caller's full object.
        NetWatchAccount watch = new NetWatchAccount();
        watch.setId(id);
        watch.setName(name);
        return service.updateBabyName(watch).map(new HttpRxJavaCallback<>());
    }

    /**
     * 设置班级禁用
     *
     * @param netWatchAccount 手表账户
     * @return 返回结果
     */
    public Observable<Object> setClassdisabled(NetWatchAccount netWatchAccount) {
        // PUT /watchaccount/classdisabled. The result is an untyped Object.
        return httpClient.createService(WatchAccountHttpService.class).setClassdisabled(netWatchAccount)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 检测手表号是否存在
     *
     * @param number 手表号
     * @return 是否存在
     */
    public Observable<String> checkWatchExist(String number) {
        // The emitted String is the response payload unchanged; this class does not turn it into a
        // boolean.
        return httpClient.createService(WatchAccountHttpService.class).checkWatchExist(number)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 更新手表属性
     */
    public Observable<Object> updateWatchAttribute(WatchAccount watchAccount) {
        // Sends the local WatchAccount entity, not a NetWatchAccount, to PUT
        // /watchaccount/update/watchAttribute.
        return httpClient.createService(WatchAccountHttpService.class).updateWatchAttribute(watchAccount)
                .map(new HttpRxJavaCallback<>());
    }
}
