/*
 * Declares the points operations for a watch: the points total, sign-in, rules, records, tasks,
 * share info, activity and official page URLs, and a call that adds points. Most operations return
 * rx Observables. A few are void calls with no result, and a few are plain synchronous reads from
 * the local database, several of them paired with an Observable version of the same read. The
 * nested listener interfaces are result callbacks. Most have both a bare onFail() and an
 * onFail(CodeWapper) overload.
 */
package com.brirevan.watch.service.paradise;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.integral.entity.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.component.api.integral.bean.NewActivityBean;

import java.util.List;

import rx.Observable;

/**
 * 签到话费Service
 *
 */
public interface IntegralService {

    /**
     * 对外开放接口(获取积分总值)，接入方直接调用该方法进行积分功能处理
     *
     * @param watchId 设备通信号码
     */
    void getWatchIntegralFromNetAsync(String watchId, String smssiname);

    /**
     * 对外开放接口(获取积分总值)，接入方直接调用该方法进行积分功能处理(异步，只允许在主进程中调用)
     * @param watchId 设备通信号码
     * @param listener 数据库通知状态封装类
     */
    void getWatchIntegralFromDBAsync(String watchId, String smssiname, OnGetDbListener<WatchIntegral> listener);

    /**
     * 内部方法，apk内部使用（获取数据库中存储的用户WatchIntegral）
     * 对外开放接口，接入方不应该直接使用该方法
     */
    WatchIntegral getWatchIntegralFromDB(String watchId, String smssiname);

    Observable<NewActivityBean> getNewActivityFromNet(String watchId);

    /**
     * Returns nothing and takes no callback, so the caller gets no direct result from the sign-in.
     */
    void newAutoSign(NewIntegralSignBean signBean, String watchId, String smssiname);

    Observable<IntegralRulesList> getIntegralRulesFromNetAsync();

    Observable<List<WatchIntegralRecord>> getIntegralRecordFromNetAsync(IntegralRecordParam integralRecordParam);

    /**
     * Synchronous read that returns the list directly rather than through an Observable.
     * getIntegralRecordFromDBAsync takes the same watchId and intexType.
     */
    List<WatchIntegralRecord> getIntegralRecordFromDB(String watchId, int intexType);

    Observable<List<WatchIntegralRecord>> getIntegralRecordFromDBAsync(String watchId, int intexType);

    Observable<String> getH5SignAsync(String smssiname);

    Observable<IntegralChargeBean> getIntegralFailedReasonFromNetAsync(String watchId, int intexType);

    Observable<List<WatchIntegralTask>> getIntegralTaskFromNetAsync(IntegralTaskParam taskParam, String smssiname);

    /**
     * Synchronous read of the tasks for a watch. getIntegralTaskFromDBAsync returns the same kind
     * of list through an Observable.
     */
    List<WatchIntegralTask> getIntegralTaskFromDB(String watchId);

    /**
     * 返回积分wiki地址
     * @param smssiname 设备编号
     * @param code 积分wiki地址标志 0新，1,旧
     */
    Observable<String> getIntegralExpInstructionFromNetAsync(String smssiname, String code);

    Observable<List<WatchIntegralTask>> getIntegralTaskFromDBAsync(String watchId);

    /**
     * 通知后台增加积分
     * @param addIntegralBean 增加积分实体类
     * @return 返回新的积分对象
     */
    Observable<TotalIntegralBean> addIntegralAsync(PaperDoneAddIntegralBean addIntegralBean);

    /**
     * All five arguments are Strings, so a swapped order still compiles. Callers must keep the
     * declared order of smssiname, openType, state, token and os.
     */
    Observable<IntegralOfficialBean> getOfficialUrlFromNetAsync(String smssiname, String openType, String state, String token, String os);

    /**
     * 查询积分分享结果成功后调用
     * @param integralPerformParam 积分分享结果参数
     */
    Observable<Object> getIntegralShareSucceedAsync(IntegralPerformParam integralPerformParam);

    /**
     * Synchronous read. getIntegralShareInfoFromDBAsync wraps the same watchId lookup in an
     * Observable.
     */
    WatchIntegralShare getIntegralShareInfoFromDB(String watchId);

    Observable<WatchIntegralShare> getIntegralShareInfoFromDBAsync(String watchId);

    /**
     * 用户获取新的活动
     * @param watchId 用户设备
     */
    Observable<OfficialNewActivityBean> getOfficialNewActivityFromNet(String watchId, String effectScope, String clientVersion);

    /**
     * Unlike the other listeners, failure here has only the CodeWapper form.
     */
    public interface OnIntegralRulesListener {
        void onSuccess(IntegralRulesList entity);

        void onFail(CodeWapper wapper);
    }

    /**
     * Implementers must provide both onFail overloads. The no-argument one carries no error
     * details.
     */
    public interface OnIntegralTaskListener {
        void onSuccess(List<WatchIntegralTask> taskList);

        void onFail();

        void onFail(CodeWapper wapper);
    }

    public interface OnIntegralSignListener {
        void onSuccess(String s);

        void onFail();

        void onFail(CodeWapper wapper);
    }

    public interface OnIntegralFailedListener {
        void onSuccess(IntegralChargeBean entity);

        void onFail();

        void onFail(CodeWapper wapper);
    }

    public interface OnIntegralRecordListener {

        /**
         * A recordType int is delivered alongside the list, so the same listener can receive
         * results of different record types.
         */
        void onSuccess(List<WatchIntegralRecord> watchIntegralRecords, int recordType);

        void onFail();

        void onFail(CodeWapper wapper);
    }
    public interface OnOfficialNewActivityListener {
        void onSuccess(OfficialNewActivityBean officialNewActivityBean);

        void onFail();

        void onFail(CodeWapper wapper);
    }
}
