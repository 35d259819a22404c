/*
 * Provides points ("integral") data for a watch account by combining network calls through two
 * HTTP proxies, local reads through four DAOs, and EventBus notifications. Network responses are
 * converted to local models with NetModelConvert; several of them are also posted as change
 * events, so listeners learn of new data without holding the returned value. The account-points
 * fetch is fire-and-forget and is guarded by two static fields, a request-in-flight flag and a
 * pending-push counter, so pushes that arrive during a request cause exactly one follow-up
 * request. Most other network methods return Observables, and their mapping and event posting only
 * run once a caller subscribes.
 */
package com.brirevan.watch.service.paradise.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.paradise.WatchIntegralDao;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralRecordDao;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralShareDao;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.paradise.WatchIntegralTaskDao;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralExperienceH5NeedBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.integral.entity.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.watch.net.watch.http.paradise.ActivityHttpServiceProxy;
import com.brirevan.watch.net.watch.http.paradise.IntegralHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.paradise.IntegralService;
import com.brirevan.watch.service.paradise.event.IntegralChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralRecordChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralShareInfoEvent;
import com.brirevan.watch.service.paradise.event.IntegralTaskChangeEvent;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SignInUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.integral.bean.NewActivityBean;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static fields are shared by every instance, while the DAO and proxy fields belong to each
 * instance built by the private constructor.
 */
public class IntegralServiceImpl extends BusinessService implements IntegralService {

    /**
     * True from the start of getWatchIntegralFromNetAsync until whenOneRequestCompleted clears it;
     * public isRequesting() exposes it so outside code can read it.
     */
    private static volatile boolean isRequesting;
    // 正在请求 积分信息时, 期间如果服务器多次推送过来, 保存待处理的事件数量, 等当前请求结束后再请求一下, 同步数据
    private static volatile int waitingEventCount;

    /**
     * The DAOs serve the FromDB methods and the two proxies serve the FromNet methods; all are
     * built once in the constructor from the same Context.
     */
    private WatchIntegralDao mWatchIntegralDao;

    private WatchIntegralRecordDao mWatchIntegralRecordDao;

    private WatchIntegralTaskDao mWatchIntegralTaskDao;

    private WatchIntegralShareDao mWatchIntegralShareDao;

    private IntegralHttpServiceProxy mIntegralHttpServiceProxy;

    private ActivityHttpServiceProxy mActivityHttpServiceProxy;

    /**
     * Private, so code outside this class obtains an instance through getInstance.
     */
    private IntegralServiceImpl(Context context) {
        super(context);
        mWatchIntegralDao = new WatchIntegralDao(context);
        mWatchIntegralRecordDao = new WatchIntegralRecordDao(context);
        mWatchIntegralTaskDao = new WatchIntegralTaskDao(context);
        mWatchIntegralShareDao = new WatchIntegralShareDao(context);
        mIntegralHttpServiceProxy = new IntegralHttpServiceProxy(context);
        mActivityHttpServiceProxy = new ActivityHttpServiceProxy(context);

    }


    /**
     * Asks ServiceFactory for a business service of this class and casts the result; whether one
     * instance is reused depends on ServiceFactory.
     */
    public static IntegralServiceImpl getInstance(Context context) {
        return (IntegralServiceImpl) ServiceFactory.getBusinessService(context, IntegralServiceImpl.class);
    }

    public static boolean isRequesting() {
        return isRequesting;
    }

    /**
     * Only ever sets the flag to true; clearing happens directly in whenOneRequestCompleted.
     */
    private static void setRequesting() {
        isRequesting = true;
    }

    /**
     * The count is only compared with zero and then reset, so any number of pushes during one
     * request, for example 3, leads to a single extra request.
     */
    public static void plusWatingCount() {
        waitingEventCount ++;
    }


    /**
     * Returns nothing to the caller: the converted result is delivered only as an
     * IntegralChangeEvent, and no scheduler is set here, so callback threads depend on the proxy's
     * Observable.
     */
    @Override
    public void getWatchIntegralFromNetAsync(final String watchId, final String phoneId) {
        LogUtil.i("Integral ---> getWatchIntegralFromNetAsync begin !");
        // Set before subscribing so that callers checking isRequesting() already see true while
        // the request is being started.
        setRequesting();
        mIntegralHttpServiceProxy.getAccountIntegral(phoneId, watchId).subscribe(new Observer<IntegralInfo>() {
            @Override
            public void onCompleted() {
                // Both terminal callbacks call whenOneRequestCompleted; an Rx stream ends with
                // exactly one of them, so the flag is cleared whether the request succeeds or
                // fails.
                whenOneRequestCompleted(watchId, phoneId);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("Integral ---> getWatchIntegralFromNetAsync onError === " + e);
                e.printStackTrace();
                whenOneRequestCompleted(watchId, phoneId);
            }

            @Override
            public void onNext(IntegralInfo integralInfo) {
                // A null response posts nothing, but onCompleted still follows and clears the
                // flag.
                if (integralInfo == null) {
                    LogUtil.w("Integral ---> 网上直接获取的 integralInfo == null , return !");
                    return;
                }

                // The conversion may return null, in which case only a log line is written and no
                // event is posted.
                WatchIntegral netWatchIntegral = NetModelConvert.toNetWatchIntegral(watchId, phoneId, integralInfo);
                if (netWatchIntegral != null) {
                    LogUtil.d("Integral ---> getWatchIntegralFromNetAsync 转换后的积分信息\n" + netWatchIntegral);
                    eventBusNotifyIntegralChange(netWatchIntegral);
                } else {
                    LogUtil.i("Integral ---> from net, account integral bean transfer to watch integral fail");
                }
            }
        });
    }


    /**
     * 当 获取 积分信息 的 一个接口请求 完毕 判断 是否需要再次请求积分信息并做处理
     */
    private void whenOneRequestCompleted(String watchId, String phoneId) {
        // The flag is cleared first; if pushes were counted, the counter is reset to 0 before the
        // re-request, so pushes arriving during the new request are counted afresh. For example,
        // two pushes during request A give one request B with the counter at 0, and the call sets
        // the flag to true again.
        isRequesting = false;
        if (waitingEventCount != 0) {
            LogUtil.w("Integral ---> 因 网络请求 过程中 来了更多推送 , waitingEventCount = " + waitingEventCount + " , 最后 再请求一次");
            waitingEventCount = 0;
            getWatchIntegralFromNetAsync(watchId, phoneId);
        }
    }




    @Override
    public Observable<String> getH5SignAsync(String signMethod) {
        // Serializes the response to JSON and reads its "h5Sign" entry; a missing, non-text or
        // empty value is emitted as null rather than as an error, so subscribers must handle a
        // null sign.
        return mIntegralHttpServiceProxy.getH5Sign(signMethod).map(new Func1<Object, String>() {
            @Override
            public String call(Object obj) {
                obj = JSONUtil.get(JSONUtil.toJSON(obj), "h5Sign");

                if (obj == null) {
                    LogUtil.w("Integral ---> obj ===== null");
                    return null;
                }

                String sign = null;
                try {
                    // A value that is not a String throws ClassCastException here; it is caught,
                    // leaving sign null, which the emptiness check below then turns into a null
                    // result.
                    sign = (String) obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(sign)) {
                    LogUtil.e("Integral ---> sign == null");
                    return null;
                }
                return sign;
            }
        });
    }

    @Override
    public Observable<IntegralOfficialBean> getOfficialUrlFromNetAsync(String phoneId, String model,
                                                                       String watchId, String language, String appVersion) {
        // Only phoneId, model, watchId and language are sent to the proxy.
        return mActivityHttpServiceProxy.getIntegralOfficialUrl(phoneId, model, watchId, language).map(new Func1<IntegralOfficialBean, IntegralOfficialBean>() {
            @Override
            public IntegralOfficialBean call(IntegralOfficialBean officialBean) {
                // A null response is passed on as null without posting a share event.
                if (officialBean == null) {
                    return null;
                }
                // The share info is posted as an IntegralShareInfoEvent only when the converted
                // list is non-null and non-empty; the bean itself is returned unchanged either
                // way.
                List<WatchIntegralShare> beanIntegralShare = NetModelConvert.toNetIntegralShare(officialBean.getShareInfo());
                if (beanIntegralShare != null && !StringUtils.isEmptyOrNull(beanIntegralShare)) {
                    LogUtil.i("Integral ---> getOfficialUrlFromNet integralShare=====" + beanIntegralShare);
                    eventBusNotifyIntegralShareChange(beanIntegralShare);
                }
                return officialBean;
            }
        });
    }

    @Override
    public Observable<List<WatchIntegralRecord>> getIntegralRecordFromNetAsync(final IntegralRecordParam param) {
        return mIntegralHttpServiceProxy.getIntegralRecord(param).map(new Func1<List<IntegralRecordBean>, List<WatchIntegralRecord>>() {
            @Override
            public List<WatchIntegralRecord> call(List<IntegralRecordBean> integralRecordBeen) {
                LogUtil.d("Integral ---> 某 recordList = " + integralRecordBeen);
                // Converted records are tagged with the request's watchId and operateType so the
                // event and the returned list carry the same keys.
                List<WatchIntegralRecord> recordList = NetModelConvert.toNetIntegralRecord(integralRecordBeen, param.getWatchId(), param.getOperateType());
                // The event is posted only for the first page with at least one record; for
                // example pageNo 2 returns its records to the subscriber without posting any
                // event.
                if(recordList != null && !recordList.isEmpty() && param.getPageNo() == 1) {
                        eventBusNotifyIntegralRecordChange(recordList, param.getWatchId(), param.getOperateType());
                }
                return recordList;
            }
        });
    }

    @Override
    public Observable<IntegralChargeBean> getIntegralFailedReasonFromNetAsync(String watchId, int taskType) {
        return mIntegralHttpServiceProxy.getIntegralFailedReason(watchId, taskType);
    }

    @Override
    public Observable<List<WatchIntegralTask>> getIntegralTaskFromNetAsync(IntegralTaskParam param, final String watchId)  {
        LogUtil.d("Integral ---> get integral task from net");
        // A null or empty converted list is emitted as null and posts no IntegralTaskChangeEvent;
        // otherwise the list is posted and also returned.
        return mIntegralHttpServiceProxy.findIntegralTask(param).map(new Func1<IntegralTaskList, List<WatchIntegralTask>>() {
            @Override
            public List<WatchIntegralTask> call(IntegralTaskList integralTaskList) {
                List<WatchIntegralTask> watchIntegralTaskList = NetModelConvert.toNetIntegralTask(integralTaskList, watchId);
                if (watchIntegralTaskList == null || watchIntegralTaskList.isEmpty()) {
                    LogUtil.w("Integral ---> dbIntegralTask is null or empty !");
                    return null;
                }

                eventBusNotifyIntegralTaskChange(watchIntegralTaskList, watchId);
                return watchIntegralTaskList;
            }
        });
    }

    @Override
    public Observable<IntegralRulesList> getIntegralRulesFromNetAsync() {
        return mIntegralHttpServiceProxy.findIntegralRulesTask();
    }

    @Override
    public Observable<Object> getIntegralShareSucceedAsync(IntegralPerformParam performParam) {
        LogUtil.d("Integral ---> performParam = " + performParam);
        return mIntegralHttpServiceProxy.integralShareSucceed(performParam);
    }
    
    @Override
    public void newAutoSign(final NewIntegralSignBean signInBean, final String watchId, final String phoneId) {
        // Subscribes immediately and observes on the Android main thread, so the overridden
        // callbacks run there; failures are only logged after the base handling.
        mIntegralHttpServiceProxy.newAutoSign(signInBean).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<HashMap<String, Integer>>() {
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    String logContent = "newAutoSign failure !\ncodeWapper = " + codeWapper;
                    LogUtil.w("Integral ---> " + logContent);
                }
    
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
    
                @Override
                public void onNext(HashMap<String, Integer> map) {
                    super.onNext(map);
                    String logContent = "newAutoSign 的返回结果 " + map;
                    LogUtil.w("Integral ---> " + logContent);
                    // Only when the task code equals 101050 is the result map passed to
                    // SignInUtil.dealNewAutoSign with the account ids; other codes are only
                    // logged.
                    if (101050 == signInBean.getTaskCode()) {
                        SignInUtil.dealNewAutoSign(map, phoneId, watchId);
                    }
                }
            });
    }

    
    /**
     * Synchronous: the calling thread waits for the DAO query to return.
     */
    @Override
    public WatchIntegral getWatchIntegralFromDB(String watchId, String phoneId) {
        return queryWatchIntegralByWatchId(watchId, phoneId);
    }

    /**
     * Results come back through the listener; the thread it is called on depends on the DAO.
     */
    @Override
    public void getWatchIntegralFromDBAsync(String watchId, String phoneId, OnGetDbListener<WatchIntegral> onGetDbListener) {
        queryWatchIntegralByWatchIdAsyn(watchId, phoneId, onGetDbListener);

    }

    /**
     * Passed straight through from the proxy; unlike the record and task fetches, no event is
     * posted here.
     */
    @Override
    public Observable<TotalIntegralBean> addIntegralAsync(PaperDoneAddIntegralBean paperDoneAddIntegralBean) {
        return mIntegralHttpServiceProxy.addIntegral(paperDoneAddIntegralBean);
    }

    /**
     * Each FromDB method has a plain form that returns on the caller's thread and an Async form
     * that returns an Observable the caller must subscribe to.
     */
    @Override
    public List<WatchIntegralRecord> getIntegralRecordFromDB(String watchId, int operateType) {
        return queryWatchIntegralRecordByWatchId(watchId, operateType);
    }

    @Override
    public Observable<List<WatchIntegralRecord>> getIntegralRecordFromDBAsync(String watchId, int operateType) {
        return queryWatchIntegralRecordByWatchIdAsync(watchId, operateType);
    }

    @Override
    public List<WatchIntegralTask> getIntegralTaskFromDB(String watchId) {
        return queryWatchIntegralTaskByWatchId(watchId);
    }

    @Override
    public Observable<List<WatchIntegralTask>> getIntegralTaskFromDBAsync(String watchId) {
        return queryWatchIntegralTaskByWatchIdAsync(watchId);
    }

    @Override
    public WatchIntegralShare getIntegralShareInfoFromDB(String watchId) {
        return queryIntegralShareByWatchId(watchId);
    }

    @Override
    public Observable<WatchIntegralShare> getIntegralShareInfoFromDBAsync(String watchId) {
        return queryIntegralShareByWatchIdAsync(watchId);
    }

    @Override
    public Observable<String> getIntegralExpInstructionFromNetAsync(String watchId, String phoneId) {
        // Maps the response to its increase-experience tag only, discarding the rest of the bean.
        return mIntegralHttpServiceProxy.getIntegralExpInstruction(watchId, phoneId).map(new Func1<IntegralExperienceH5NeedBean, String>() {
            @Override
            public String call(IntegralExperienceH5NeedBean integralExperienceBean) {
                LogUtil.d("Integral ---> 经验值说明页面 所需tag bean = " + integralExperienceBean);
                // Concatenating with an empty string turns the tag into a String whatever its
                // type, so a null tag becomes the text "null"; a null bean throws here, which the
                // map operator sends to onError.
                return integralExperienceBean.getIncreaseExpTag() + "";
            }
        });
    }

    @Override
    public Observable<OfficialNewActivityBean> getOfficialNewActivityFromNet(String phoneId, String watchId, String officialId) {
        return mActivityHttpServiceProxy.getIntegralOfficialNewActivity(phoneId, watchId, officialId);
    }

    @Override
    public Observable<NewActivityBean> getNewActivityFromNet(String watchId) {
        return mActivityHttpServiceProxy.getNewActivity(watchId);
    }


    /**
     * Each notify helper wraps its arguments in a new event and posts it on the default EventBus,
     * reaching every registered subscriber for that event type.
     */
    private void eventBusNotifyIntegralChange(WatchIntegral watchIntegral) {
        EventBus.getDefault().post(new IntegralChangeEvent(watchIntegral));
    }

    private void eventBusNotifyIntegralRecordChange(List<WatchIntegralRecord> watchIntegralRecords, String watchId, int operateType) {
        EventBus.getDefault().post(new IntegralRecordChangeEvent(watchIntegralRecords, watchId, operateType));
    }

    private void eventBusNotifyIntegralTaskChange(List<WatchIntegralTask> watchIntegralTaskList, String watchId) {
        EventBus.getDefault().post(new IntegralTaskChangeEvent(watchIntegralTaskList, watchId));
    }

    private void eventBusNotifyIntegralShareChange(List<WatchIntegralShare> watchIntegralShares) {
        EventBus.getDefault().post(new IntegralShareInfoEvent(watchIntegralShares));

    }


    // query the account integral info by watchId
    private WatchIntegral queryWatchIntegralByWatchId(String watchId, String phoneId) {
        // Looks up by both watchId and phoneId, so the same watch under another phone account
        // gives a different row.
        return mWatchIntegralDao.queryByWatchId(watchId, phoneId);
    }

    /**
     * Same lookup as above, but the result is handed to the listener instead of being returned.
     */
    private void queryWatchIntegralByWatchIdAsyn(String watchId, String phoneId,OnGetDbListener<WatchIntegral> dbListener) {
        mWatchIntegralDao.queryByWatchId(watchId, phoneId, dbListener);
    }

    private List<WatchIntegralRecord> queryWatchIntegralRecordByWatchId(String watchId, int operateType) {
        return mWatchIntegralRecordDao.queryIntegralRecordByWatchId(watchId, operateType);
    }

    private Observable<List<WatchIntegralRecord>> queryWatchIntegralRecordByWatchIdAsync(String watchId, int operateType) {
        // Each DB observable is set to subscribe on Schedulers.io(), so the query is kept off the
        // caller's thread. The same applies to the other *Async DB queries below.
        return mWatchIntegralRecordDao.queryIntegralRecordByWatchIdObser(watchId, operateType).subscribeOn(Schedulers.io());
    }

    private List<WatchIntegralTask> queryWatchIntegralTaskByWatchId(String watchId) {
        return mWatchIntegralTaskDao.queryIntegralTask(watchId);
    }

    private Observable<List<WatchIntegralTask>> queryWatchIntegralTaskByWatchIdAsync(String watchId) {
        // The task query uses the same io-scheduler subscription as the record query, so no
        // database work happens on the subscriber's thread.
        return mWatchIntegralTaskDao.queryIntegralTaskObser(watchId).subscribeOn(Schedulers.io());
    }

    private WatchIntegralShare queryIntegralShareByWatchId(String watchId) {
        return mWatchIntegralShareDao.queryIntegralShare(watchId);
    }

    /**
     * Returns at most one share record per watch, unlike the list-returning record and task
     * queries.
     */
    private Observable<WatchIntegralShare> queryIntegralShareByWatchIdAsync(String watchId) {
        return mWatchIntegralShareDao.queryIntegralShareObser(watchId).subscribeOn(Schedulers.io());
    }


}
