/*
 * Declares the remote-add operations callers use: network requests returned as Observables, plus
 * local reads and writes of match data keyed by watchId. Many operations come in pairs, a
 * synchronous method and an Async variant returning an Observable of the same data.
 * RemoteAddCallback is a separate success and failure listener for callback-style callers.
 */
package com.brirevan.contact.remoteadd.service;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.VerifyResult;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

public interface RemoteAddService {

    /**
     * Key string shared with implementers and callers through the interface.
     */
    String HAVE_NEW_MATCH_WATCH = "isHaveNewMatchWatch";

    Observable<Object> searchFriend(SearchParams searchParams);


    Observable<VerifyResult> getVerifyCode();


    Observable<ApplyResult> sendApply(ApplyParams applyParams);


    /**
     * Emits a DbContact rather than the raw AgreeResult returned by the HTTP proxy.
     */
    Observable<DbContact> agreeApply(AgreeParams agreeParams);

    /**
     * Takes plain strings rather than a MatchSwitchParams object.
     */
    Observable<Object> updateMatchSwitch(String watchId, String matchSwitch);

    Observable<RefuseResult> refuseApply(RefuseParams refuseParams);


    interface RemoteAddCallback {

        void onSuccess(Object object);

        /**
         * The failure arrives as a CodeWapper rather than as an exception.
         */
        void onFail(CodeWapper code);


    }


    /**
     * 获取有好友关系的号码 异步
     * @param watchId
     * @return
     */
    Observable<List<String>> readHadMatchPhoneNumberAsync(String watchId);

    /**
     * 获取有好友关系的号码 同步
     * @param watchId
     * @return
     */
    List<String> readHadMatchPhoneNumber(String watchId);



    /**
     * 获取需发送match接口的号码
     * @param watchId
     * @return
     */
    Observable<List<String>> getContactNumberAsync(String watchId);

    /**
     * Synchronous form of getContactNumberAsync.
     */
    List<String> getContactNumber(String watchId);

    /**
     * 处理响应的返回值  保存到数据库
     * @param watchId
     * @param returnNumber 返回的有好友关系的电话
     * @param matchResults 匹配结果
     */
    Observable<Void> saveToDatabaseAsync(String watchId,  List<String> returnNumber,  List<MatchResult> matchResults);

    /**
     * Synchronous form of saveToDatabaseAsync, taking the same three inputs.
     */
    void saveToDatabase(String watchId,  List<String> returnNumber,  List<MatchResult> matchResults);

    /**
     * 获取相应的匹配结果
     * @param watchId
     * @return
     */
    List<MatchResult> readMatchResult(String watchId);

    /**
     * Overload taking originNumber as well as watchId; the two Async forms below mirror both
     * overloads.
     */
    List<MatchResult> readMatchResult(String watchId, List<String> originNumber);
    Observable<List<MatchResult>> readMatchResultAsync(String watchId, List<String> originNumber);
    Observable<List<MatchResult>> readMatchResultAsync(String watchId);

    /**
     * 远程获取通讯录接口
     * @param watchId
     * @param originNumber
     * @return
     */
    Observable<List<MatchResult>> matchContact(String watchId, List<String> originNumber);


    /**
     * 根据号码更新匹配结果
     */
    Observable<Boolean> updateMatchResultAsync(String watchId, MatchResult result);

    /**
     * Synchronous form of updateMatchResultAsync, without its Boolean outcome.
     */
    void updateMatchResult(String watchId, MatchResult result);
}
