package com.brirevan.watch.service.remoteadd;

import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.VerifyResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;

import java.util.List;

import rx.Observable;

/**
 * 手表远程添加通讯录业务接口
 */

public interface RemoteAddService {
    /**
     * Shared key name for the "new matching watch" flag; changing it breaks readers of values
     * already stored under it.
     */
    String IS_HAVE_NEW_MATCH_WATCH = "isHaveNewMatchWatch";


    /**
     * 获取验证码
     * @return 验证码返回码
     */
    Observable<VerifyResult> getVerifyCode();

    /**
     * 读取联系人手机号
     * @param watchId 手表Id
     */
    List<String> getContactNumber(String watchId);

    /**
     * 读取联系人手机号
     * @param watchId 手表Id
     */
    Observable<List<String>> getContactNumberAsync(String watchId);

    /**
     * 匹配联系人
     * @param watchId 手表Id
     * @param contactNumbers 通讯录手机号
     * @return 联系人匹配结果
     */
    Observable<List<MatchResult>> matchContact(String watchId, List<String> contactNumbers);

    /**
     * 发送添加好友申请
     * @param applyParams 申请好友所需参数封装
     * @return 申请结果
     */
    Observable<ApplyResult> sendApply(ApplyParams applyParams);

    /**
     * 撤消好友申请
     * @param refuseParams 撤消好友参数封装
     * @return 撤消结果
     */
    Observable<RefuseResult> refuseApply(RefuseParams refuseParams);

    /**
     * 同意好友申请
     * @param agreeParams  同意好友申请的参数封装
     * @return 同意结果
     */
    Observable<DbContact> agreeApply(AgreeParams agreeParams);

    /**
     * 根据手机号码拿到全部匹配结果
     * @param number  手机号
     * @return  匹配结果列表
     */
    Observable<List<MatchResult>> readMatchResultAsync(String number);

    /**
     * 根据手机号码拿到匹配结果
     * @param number  手机号
     * @return  匹配结果列表
     */
    List<MatchResult> readMatchResult(String number);

    /**
     * 根据手机号码拿到匹配结果
     * @param number  手机号
     * @param specialGrays  特殊灰名单
     * @return  匹配结果列表
     */
    List<MatchResult> readMatchResult(String number, List<String> specialGrays);

    /**
     * 根据手机号码拿到匹配结果
     * @param number  手机号
     * @param specialGrays  特殊灰名单
     * @return  匹配结果列表
     */
    Observable<List<MatchResult>> readMatchResultAsync(String number, List<String> specialGrays);

    /**
     * 更新匹配结果
     * @param number 手机号码
     * @param result 匹配结果
     */
    void updateMatchResult(String number, MatchResult result);

    /**
     * 更新匹配开关
     * @param watchId  手表Id
     * @param type  匹配状态
     * @return 匹配结果
     */
    Observable<Object> updateMatchSwitch(String watchId,String type);

    /**
     * 更新匹配结果
     * @param number 手机号
     * @param result 匹配结果
     */
    Observable<Boolean> updateMatchResultAsync(String number,MatchResult result);


    /**
     * 存储到数据库
     * @param watchId   宝宝手表ID
     * @param interest  特殊灰名单
     * @param matchList 好友匹配结果
     */
    Observable<Void> saveToDatabaseAsync(String watchId, List<String> interest, List<MatchResult> matchList);

    /**
     * 存储到数据库
     * @param watchId   宝宝手表ID
     * @param interest  特殊灰名单
     * @param matchList 好友匹配结果
     */
    void saveToDatabase(String watchId, List<String> interest, List<MatchResult> matchList);

    /**
     * 搜索好友
     * @param params  搜索参数
     * @return  搜索结果
     */
    Observable<Object> searchFriend(SearchParams params);

    /**
     * 读取匹配手机号
     * @param type 用户状态
     * @return  手机号列表
     */
    List<String> readHadMatchPhoneNumber(String type);

    /**
     * 读取匹配手机号
     * @param type 用户状态
     * @return  手机号列表
     */
    Observable<List<String>> readHadMatchPhoneNumberAsync(String type);

    /**
     * Callback pair: onSuccess receives an untyped result, and onFail receives the error wrapped
     * in CodeWapper.
     */
    interface RemoteAddCallback{
        void onSuccess(Object object);
        void onFail(CodeWapper error);
    }
}
