/*
 * Gives callers the phone-to-watch binding endpoints of MobileWatchHttpService. These cover
 * listing watches for a phone, phones for a watch and the binding records themselves; creating,
 * updating and deleting bindings; and handing over the admin role. Every method builds the
 * Retrofit service from the inherited httpClient per call and maps the HttpResponse envelope
 * through HttpRxJavaCallback. Only update moves delivery to the Android main thread; the other
 * methods leave threading to the caller.
 */
package com.brirevan.account.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 手机手表对应关系接口
 * com.brirevan.account.http.MobileWatchHttpServiceProxy
 */
public class MobileWatchHttpServiceProxy extends HttpServiceProxy {

    public MobileWatchHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取某个手机号对应的手表账号列表
     *
     * @param mobileId 手机id
     * @return 对应的列表
     */
    public Observable<List<NetWatchAccount>> getWatchsByMobileId(String mobileId) {
        // The mobileId fills the path segment of GET /mobilewatch/watchaccounts/{mobileId}, so
        // Retrofit URL-encodes it.
        return httpClient.createService(MobileWatchHttpService.class).getWatchsByMobileId(mobileId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取某个手表号对应的手机账号列表
     *
     * @param watchId 手表id
     * @return 对应的手机账号列表
     */
    public Observable<List<NetMobileAccount>> getMobilesByWatchId(String watchId) {
        return httpClient.createService(MobileWatchHttpService.class).getMobilesByWatchId(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 创建手机号和手表号的对应关系
     *
     * @param mobileWatch 对象
     * @return 返回操作结果
     */
    public Observable<NetMobileWatch> create(NetMobileWatch mobileWatch) {
        // POST /mobilewatch. The Observable emits the NetMobileWatch from the response, not the
        // argument.
        return httpClient.createService(MobileWatchHttpService.class).create(mobileWatch)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 更新手机号和手表号的对应关系(属性信息)
     *
     * @param mobileWatch 对象
     * @return 返回操作结果
     */
    public Observable<Object> update(NetMobileWatch mobileWatch) {
        // Results are delivered on the Android main thread, so a subscriber may update views
        // directly. This operator does not move the network call itself.
        return httpClient.createService(MobileWatchHttpService.class).update(mobileWatch)
                .map(new HttpRxJavaCallback<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取手机-手表账户列表
     *
     * @param mobileId 手机id
     * @return 手机-手表对应关系列表
     */
    public Observable<List<NetMobileWatch>> getMobileWatchsByMobileId(String mobileId) {
        // Same record type as getMobileWatchsByWatchId but keyed by phone, through GET
        // /mobilewatch/mobile/{mobileId}.
        return httpClient.createService(MobileWatchHttpService.class).getMobileWatchsByMobileId(mobileId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取手机-手表账户列表
     *
     * @param watchId 手表id
     * @return 手机-手表对应关系列表
     */
    public Observable<List<NetMobileWatch>> getMobileWatchsByWatchId(String watchId) {
        // GET /mobilewatch/watch/{watchId}, which lists binding records for one watch.
        return httpClient.createService(MobileWatchHttpService.class).getMobileWatchsByWatchId(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 家人管理授权转让
     *
     * @param changeAdmin 参数
     * @return 返回操作结果
     */
    public Observable<Object> changeAdmin(ChangeAdmin changeAdmin) {
        // PUT /mobilewatch/changeadmin with the ChangeAdmin body.
        return httpClient.createService(MobileWatchHttpService.class).changeAdmin(changeAdmin)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 家人管理授权转让并删除本身
     *
     * @param changeAdmin 参数
     * @return 返回操作结果
     */
    public Observable<Object> changeAdminAndDeleteSelf(ChangeAdmin changeAdmin) {
        // Sends the same ChangeAdmin body as changeAdmin, but to
        // /mobilewatch/changeadmin/deleteself.
        return httpClient.createService(MobileWatchHttpService.class).changeAdminAndDeleteSelf(changeAdmin)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 删除手机号和手表号的对应关系
     *
     * @param id 对应关系id
     * @return 返回操作结果
     */
    public Observable<Object> unBind(String id) {
        // DELETE /mobilewatch/{id}, where id is the binding record's id, not a watch or phone id.
        return httpClient.createService(MobileWatchHttpService.class).unBind(id)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 删除家人号
     */
    public Observable<Object> deleteFamily(String familyId) {
        // The familyId fills the {watchId} segment of DELETE /mobilewatch/family/{watchId}.
        return httpClient.createService(MobileWatchHttpService.class).deleteFamily(familyId)
                .map(new HttpRxJavaCallback<>());
    }

}
