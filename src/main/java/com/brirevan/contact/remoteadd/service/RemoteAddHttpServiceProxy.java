/*
 * Exposes the remote-add HTTP endpoints as RxJava Observables. Each method calls createService on
 * the httpClient inherited from HttpServiceProxy to get a RemoteAddHttpService, invokes the
 * endpoint of the same name with the given parameters, and maps the response through an
 * HttpRxJavaCallback typed for the expected payload. Some payload types here differ from those
 * declared in RemoteAddService, so a layer between them has to bridge the two.
 */
package com.brirevan.contact.remoteadd.service;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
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
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.http.remoteadd.RemoteAddHttpService;

import java.util.List;

import rx.Observable;

public class RemoteAddHttpServiceProxy extends HttpServiceProxy {

    /**
     * The context goes to HttpServiceProxy, which provides the httpClient used by every method
     * below.
     */
    public RemoteAddHttpServiceProxy(Context context) {
        super(context);
    }


    /**
     * The search payload stays untyped as Object, so callers must cast it themselves.
     */
    public Observable<Object> searchFriend(SearchParams searchParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .searchFriend(searchParams)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * Takes no parameters; the payload is Object here, while RemoteAddService declares
     * VerifyResult for this operation.
     */
    public Observable<Object> getVerifyCode() {
        return httpClient.createService(RemoteAddHttpService.class)
                .getVerifyCode()
                .map(new HttpRxJavaCallback<Object>());
    }


    /**
     * The payload is Object here, while RemoteAddService declares ApplyResult for the same call.
     */
    public Observable<Object> sendApply(ApplyParams applyParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .sendApply(applyParams)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * Emits AgreeResult, whereas RemoteAddService.agreeApply emits a DbContact.
     */
    public Observable<AgreeResult> agreeApply(AgreeParams agreeParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .agreeApply(agreeParams)
                .map(new HttpRxJavaCallback<AgreeResult>());
    }

    /**
     * Typed as RefuseResult, the same type RemoteAddService.refuseApply exposes.
     */
    public Observable<RefuseResult> refuseApply(RefuseParams refuseParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .refuseApply(refuseParams)
                .map(new HttpRxJavaCallback<RefuseResult>());
    }


    /**
     * Emits the whole list of NetFriendApplyResult items at once, as a single value.
     */
    public Observable<List<NetFriendApplyResult>> getReceiveApply(NetFriendApplyParams netFriendApplyParams) {
        return httpClient.createService(RemoteAddHttpService.class)
                .getReceiveApply(netFriendApplyParams)
                .map(new HttpRxJavaCallback<List<NetFriendApplyResult>>());
    }

    /**
     * Emits NetMatchResult items; RemoteAddService.matchContact exposes MatchResult instead.
     */
    public Observable<List<NetMatchResult>> matchContact(MatchParams params) {
        return httpClient.createService(RemoteAddHttpService.class)
                .matchContact(params)
                .map(new HttpRxJavaCallback<List<NetMatchResult>>());
    }


    /**
     * Takes a MatchSwitchParams object, while RemoteAddService.updateMatchSwitch takes the watch
     * id and switch value as strings.
     */
    public Observable<Object> updateMatchSwitch(MatchSwitchParams params) {
        return httpClient.createService(RemoteAddHttpService.class)
                .updateMatchSwitch(params)
                .map(new HttpRxJavaCallback<Object>());
    }


}
