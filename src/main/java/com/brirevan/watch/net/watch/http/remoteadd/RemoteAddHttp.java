/*
 * Groups the remote friend-adding requests: contact-book matching, applications, agreeing,
 * refusing and watch search. Paths are fixed private constants. Each method hands one constant,
 * plus its parameter bean as the body where it has one and the listener, to an inherited BaseHttp
 * post, put or get, and returns the RequestHandle. No method changes any field.
 */
package com.brirevan.watch.net.watch.http.remoteadd;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchSwitchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;

/**
 * Desc:远程添加模块网络请求类
 */

public class RemoteAddHttp extends BaseHttp {

    /**
     * These are relative paths only; no host is given anywhere in this class.
     */
    private static final String securityCodePath = "/watchaccount/remote/securityCode";
    private static final String watchFriendPath = "/watchfriend";
    private static final String sendApplicationPath = "/watchfriend/remote/sendApplication";
    private static final String importPhoneBookPath = "/watchfriend/importPhoneBook";
    private static final String mobileAccountPath = "/mobileaccount";
    private static final String showApplicationPath = "/watchfriend/remote/showApplication";
    private static final String refuseApplicationPath = "/watchfriend/remote/refuseApplication";
    private static final String searchPath = "/watchaccount/remote/search";


    public RemoteAddHttp(Context context) {
        super(context);
    }

    /**
     * 间扫技术获取添加数字通讯录中的动态码
     * @param baseResultListener 返回错误码回调接口
     * @return
     */
    public RequestHandle getSecurityCode(BaseResultListener baseResultListener){
        // Takes no request data; the path alone is sent.
        return get(securityCodePath, baseResultListener);
    }

    /**
     * 扫一扫方式同意 已有朋友申请通过加好友
     * @param agreeParams 传递参数包装类
     * @param baseResultListener 添加好友请求接口
     * @return
     */
    public RequestHandle agreeFriend(AgreeParams agreeParams,
                                     BaseResultListener baseResultListener) {
        // Posts to the bare /watchfriend path, which importPhoneBookPath and the remote friend
        // paths extend.
        return post(watchFriendPath, agreeParams, baseResultListener);
    }

    /**
     * 发送好友申请
     * @param applyParams 传递参数包装类
     * @param baseResultListener 发送好友申请回调接口
     * @return
     */
    public RequestHandle sendApplication(ApplyParams applyParams , BaseResultListener
            baseResultListener) {
        return post(sendApplicationPath, applyParams, baseResultListener);
    }

    /**
     * 匹配通讯录
     * @param matchParams 传递参数包装类
     * @param baseResultListener 匹配结果接口，
     * @return
     */
    public RequestHandle importPhoneBook(MatchParams matchParams, BaseResultListener baseResultListener) {
        // This is the only call here that passes an extra argument to post, the number 15 * 1000,
        // which is 15000.
        return post(importPhoneBookPath, matchParams, 15 * 1000, baseResultListener);
    }

    /**
     * 更新匹配开关接口
     * @param matchSwitchParams
     * @param baseResultListener
     * @return
     */
    public RequestHandle updateMatchSwitch(MatchSwitchParams matchSwitchParams, BaseResultListener baseResultListener) {
        // Sends a PUT to the bare /mobileaccount path with the switch bean as the body.
        return put(mobileAccountPath, matchSwitchParams, baseResultListener);
    }

    /**
     * 扫一扫方式发送申请是否需要验证接口
     * @param netFriendApplyParams
     * @param baseResultListener
     * @return
     */
    public RequestHandle showApplication(NetFriendApplyParams netFriendApplyParams, BaseResultListener baseResultListener) {
        // Uses POST with the bean as the body, like the other application calls.
        return post(showApplicationPath, netFriendApplyParams, baseResultListener);
    }


    public RequestHandle refuseApplication(RefuseParams refuseParams, BaseResultListener baseResultListener) {
        // Refusal is a POST to its own path, with the refuse bean as the body.
        return post(refuseApplicationPath, refuseParams, baseResultListener);
    }

    //搜索
    public RequestHandle searchWatch(SearchParams searchParams, BaseResultListener baseResultListener) {
        // The search criteria go in the POST body, not in the path.
        return post(searchPath, searchParams, baseResultListener);
    }
}
