/*
 * Wraps ChatHttpService for chat account and emoji calls. Each method builds the service against
 * DomainManager.getChatAddr() rather than the client's default address. It then unwraps the
 * HttpResponse envelope through HttpRxJavaCallback and subscribes on Schedulers.io(). The base
 * address is read on every call, so whatever DomainManager returns at that moment is used.
 */
package com.brirevan.watch.net.watch.http.weichat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.bean.common.ConstantEntity;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.MergerResult;
import com.brirevan.watch.net.watch.bean.weichat.NetFamilyAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ChatHttpServiceProxy extends HttpServiceProxy {

    public ChatHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 聊天工具家庭号合并同步
     * @param params
     * @return
     */
    public Observable<MergerResult> mergerDialog(MergerParam params) {
        // Nothing is sent until the returned Observable is subscribed, and with no observeOn the
        // MergerResult arrives on an IO thread.
        return httpClient.request(DomainManager.getChatAddr(), ChatHttpService.class).
                mergerDialog(params).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<NetFamilyAccount> getDialogAccount(String watchId) {
        return httpClient.request(DomainManager.getChatAddr(), ChatHttpService.class).
                getDialogAccount(watchId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<List<RemoveResult>> removeFromDialog(String watchId) {
        return httpClient.request(DomainManager.getChatAddr(), ChatHttpService.class).
                removeFromDialog(watchId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }


    /**
     * 获取聊天工具表情包的下载地址
     */
    public Observable<ConstantEntity> getEmojiCloudAddr() {
        // The result is the ConstantEntity stored under the chatEmojiDownloadUrl key, not the
        // emoji files themselves.
        return httpClient.request(DomainManager.getChatAddr(), ChatHttpService.class).
                getEmojiCloudAddr().map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

}
