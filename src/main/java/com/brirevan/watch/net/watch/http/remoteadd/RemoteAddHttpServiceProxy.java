/*
 * Exposes each RemoteAddHttpService endpoint as an Observable of its payload. Every method builds
 * the interface through the inherited httpClient's one-argument request(Class), maps the
 * HttpResponse through a new HttpRxJavaCallback, and subscribes on Schedulers.io(), so the network
 * call starts only when subscribed and runs on the IO pool. No observeOn is applied, and the
 * methods share no state other than httpClient.
 */
package com.brirevan.watch.net.watch.http.remoteadd;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeResult;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchSwitchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyResult;
import com.brirevan.watch.net.watch.bean.remoteadd.NetMatchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * API调用处理
 */
public class RemoteAddHttpServiceProxy extends HttpServiceProxy {

    /**
     * The Context is handed to HttpServiceProxy, which is where the httpClient field used below
     * comes from.
     */
    public RemoteAddHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 搜索好友
     *
     * @param searchParams 请求参数
     * @return 是否成功
     */
    public Observable<Object> searchFriend(SearchParams searchParams) {
        // The search result arrives as an untyped Object, so callers must know the payload shape
        // the server returns in order to use it.
        return httpClient.request(RemoteAddHttpService.class).searchFriend(searchParams)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取验证码
     *
     * @return 是否成功
     */
    public Observable<Object> getVerifyCode() {
        return httpClient.request(RemoteAddHttpService.class).getVerifyCode()
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 发送申请
     *
     * @param applyParams 请求参数
     * @return 是否成功
     */
    public Observable<Object> sendApply(ApplyParams applyParams) {
        // Each subscription sends a new request, so subscribing again, for example on retry, posts
        // the application again.
        return httpClient.request(RemoteAddHttpService.class).sendApply(applyParams)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 同意申请
     *
     * @param agreeParams 请求参数
     * @return 结果
     */
    public Observable<AgreeResult> agreeApply(AgreeParams agreeParams) {
        // HttpRxJavaCallback is constructed without type arguments, so AgreeResult in the
        // signature is an unchecked assumption about what the callback emits.
        return httpClient.request(RemoteAddHttpService.class).agreeApply(agreeParams)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 拒绝申请
     *
     * @param refuseParams 请求参数
     * @return 结果
     */
    public Observable<RefuseResult> refuseApply(RefuseParams refuseParams) {
        return httpClient.request(RemoteAddHttpService.class).refuseApply(refuseParams)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }


    /**
     * 获取好友申请通知
     *
     * @param friendApplyParams 请求参数
     * @return 申请列表
     */
    public Observable<List<NetFriendApplyResult>> getReceiveApply(NetFriendApplyParams friendApplyParams) {
        // Received applications are fetched with a POST, so the filter travels in the request body
        // rather than in the URL.
        return httpClient.request(RemoteAddHttpService.class).getReceiveApply(friendApplyParams)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 好友匹配
     *
     * @param matchParams 请求参数
     * @return 匹配结果
     */
    @POST("/watchfriend/importPhoneBook")
    public Observable<List<NetMatchResult>> matchContact(MatchParams matchParams) {

        // The request path comes from RemoteAddHttpService.matchContact; the contacts in
        // matchParams are posted as the body, and a list of NetMatchResult comes back.
        return httpClient.request(RemoteAddHttpService.class).matchContact(matchParams).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 修改匹配开关
     *
     * @param matchSwitchParams 请求参数
     * @return 结果
     */
    public Observable<Object> updateMatchSwitch(MatchSwitchParams matchSwitchParams) {

        // The switch change is a PUT to /mobileaccount, the same resource family that
        // ReceiveMsgHttpService updates through /mobileaccount/update/mobileAttribute.
        return httpClient.request(RemoteAddHttpService.class).updateMatchSwitch(matchSwitchParams).map(new
                HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
}
