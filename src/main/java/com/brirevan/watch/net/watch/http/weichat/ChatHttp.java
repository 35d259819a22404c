package com.brirevan.watch.net.watch.http.weichat;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.view.weichat.bean.MessageInfo;

/**
 * 微聊相关请求
 */
public class ChatHttp extends BaseHttp
{
    public static final String EMPTY_STRING            = "";
    private static final String CHAT_EMOJI_DOWNLOAD_URL_KEY = "chatEmojiDownloadUrl";  // 聊天表情包下载地址

    /**
     * Static, so a value set through setBaseUrl applies to every ChatHttp instance.
     */
    private static String baseUrl2 = "http://chat.watchservice.example";

    public ChatHttp(Context context) {
        super(context);
    }

    /**
     * Replaces the base URL that sendMessage uses.
     */
    public static void setBaseUrl(String baseUrl) {
        baseUrl2 = baseUrl;
    }

    /**
     * 获取聊天表情包下载地址
     */
    public RequestHandle getChatEmojiDownloadUrl(BaseHttp.BaseResultListener listener) {
        return get("/constant/" + CHAT_EMOJI_DOWNLOAD_URL_KEY, listener);
    }

    /**
     * 微聊账号合并
     */
    public RequestHandle mergeAccounts(MergerParam mergerParam, BaseHttp.BaseResultListener listener) {
        return post("/imAccount/merge/accounts", mergerParam, listener);
    }

    /**
     * 微聊消息上传
     *
     * @param messageInfo 消息体信息
     * @param baseResultListener 请求回调
     */
    public RequestHandle sendMessage(MessageInfo messageInfo, BaseHttp.BaseResultListener baseResultListener) {
        // Only this request goes to baseUrl2 with the 10000 argument; the other methods use the
        // default base URL.
        return post(baseUrl2, 10000, "/message/", messageInfo, baseResultListener);
    }

    /**
     * 账号合并请求
     *
     * @param str watchId
     * @param baseResultListener 请求监听
     */
    public RequestHandle mergeDialogAccounts(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/dialogaccount/merge/accounts/" + str, baseResultListener);
    }

    /**
     * 通知后台手表退出微聊
     *
     * @param watchId 退出微聊的手表watchId
     * @param baseResultListener 请求监听
     */
    public RequestHandle exitIm(String watchId, BaseHttp.BaseResultListener baseResultListener) {
        // Sent as a PUT with no body.
        return put("/imAccount/exit/" + watchId, baseResultListener);
    }
}
