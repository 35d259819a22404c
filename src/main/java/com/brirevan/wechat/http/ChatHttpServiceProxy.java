/*
 * Wraps the ChatHttpService endpoints for callers. Each method builds the Retrofit service against
 * the chat address from DomainManager, using the httpClient inherited from HttpServiceProxy. It
 * calls one endpoint and maps the HttpResponse envelope to its payload through HttpRxJavaCallback.
 * The two read calls add retryWhen with a RetryObservableFunction named after the method. The
 * merge and exit calls do not retry.
 */
package com.brirevan.wechat.http;

import android.content.Context;

import com.brirevan.common.base.RetryObservableFunction;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.wechat.bean.net.HomeChatDialogListRes;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.wechat.bean.net.NetFamilyAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;

import java.util.List;

import rx.Observable;

/**
 * Function:HTTP接口的代理类
 */

public class ChatHttpServiceProxy extends HttpServiceProxy {


    public ChatHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取聊天会话详情
     * @param watchId
     */
    public Observable<NetFamilyAccount> getDialogAccount(String watchId){
        // The chat address and service are obtained on every call, so a changed domain takes
        // effect on the next request.
        return httpClient.createService(DomainManager.getChatAddr(),ChatHttpService.class)
                .getDialogAccount(watchId)
                .map(new HttpRxJavaCallback<NetFamilyAccount>())
                .retryWhen(new RetryObservableFunction("getDialogAccount"));
    }

    /**
     * 拉取会话记录
     */
    public Observable<HomeChatDialogListRes> getAllDialogAccount(){
        return httpClient.createService(DomainManager.getChatAddr(),ChatHttpService.class)
                .getAllDialogAccount()
                .map(new HttpRxJavaCallback<HomeChatDialogListRes>())
                .retryWhen(new RetryObservableFunction("getAllDialogAccount"));
    }

    /**
     * 合并家庭圈
     * @param mergerParam
     */
    public Observable<Object> mergerDialog(MergerParam mergerParam){
        // No retryWhen here, so a failed merge reaches the subscriber's error path directly.
        return  httpClient.createService(DomainManager.getChatAddr(), ChatHttpService.class)
                .mergerDialog(mergerParam)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * 退出家庭圈
     * @param watchId
     */
    public Observable<List<RemoveResult>> removeFromDialog(String watchId){
        // Leaving a dialog also has no retry, and the mapped payload is the list of RemoveResult.
        return  httpClient.createService(DomainManager.getChatAddr(), ChatHttpService.class)
                .removeFromDialog(watchId)
                .map(new HttpRxJavaCallback<List<RemoveResult>>());
    }
}
