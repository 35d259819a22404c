/*
 * Provides the watch points features: network calls through two HTTP proxies, reads from local
 * DAOs, and a daily auto sign-in with a toast animation. Most network methods map the proxy's raw
 * response into local models and post an EventBus event so subscribers refresh, while returning
 * the result to the caller. Account points are fetched without overlapping requests: the static
 * isRequesting flag and waitingEventCount let pushes that arrive mid-request be collapsed into one
 * follow-up fetch after the current one ends. newAutoSign checks the per-mobileId sign day, calls
 * the server, stores today's day of year on success, and shows the reward toast three seconds
 * later on the main thread.
 */
package com.brirevan.integral.service;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.component.api.integral.dao.WatchIntegralDao;
import com.brirevan.component.api.integral.dao.WatchIntegralRecordDao;
import com.brirevan.component.api.integral.dao.WatchIntegralShareDao;
import com.brirevan.component.api.integral.dao.WatchIntegralTaskDao;
import com.brirevan.component.api.integral.event.IntegralChangeEvent;
import com.brirevan.component.api.integral.event.IntegralRecordChangeEvent;
import com.brirevan.component.api.integral.event.IntegralShareInfoEvent;
import com.brirevan.component.api.integral.event.IntegralTaskChangeEvent;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.integral.R;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.integral.bean.IntegralExperienceH5NeedBean;
import com.brirevan.integral.bean.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.integral.bean.IntegralRecordBean;
import com.brirevan.integral.bean.IntegralTaskList;
import com.brirevan.integral.bean.IntegralTaskParam;
import com.brirevan.integral.bean.NewIntegralSignBean;
import com.brirevan.integral.bean.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.integral.entity.IntegralRecordParam;
import com.brirevan.integral.net.ActivityHttpServiceProxy;
import com.brirevan.integral.net.IntegralHttpServiceProxy;
import com.brirevan.integral.util.IntegralUtil;
import com.brirevan.integral.util.NetModelConvert;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastCompat;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IntegralServiceImpl extends BusinessService implements IntegralService {
    private static final String TAG = "IntegralServiceImpl";

    /**
     * These initializers run after the super(context) call returns, so the inherited context is
     * already set when each DAO and proxy is built; the same context is shared by all of them.
     */
    private WatchIntegralDao              mWatchIntegralDao       = new WatchIntegralDao(context);
    private WatchIntegralRecordDao        mWatchIntegralRecordDao = new WatchIntegralRecordDao(context);
    private WatchIntegralTaskDao          mWatchIntegralTaskDao   = new WatchIntegralTaskDao(context);
    private IntegralHttpServiceProxy      integralHttpServiceProxy = new IntegralHttpServiceProxy(context);
    private ActivityHttpServiceProxy      activityHttpServiceProxy = new ActivityHttpServiceProxy(context);

    // 正在请求 积分信息时, 期间如果服务器多次推送过来, 保存待处理的事件数量, 等当前请求结束后再请求一下, 同步数据
    private static volatile boolean isRequesting;
    /**
     * Both flags are static, so they are shared across every instance, and volatile so other
     * threads see the latest value. isRequesting is true from the start of
     * getWatchIntegralFromNetAsync until its request completes or fails; waitingEventCount counts
     * pushes received during that window.
     */
    private static volatile int waitingEventCount;

    /**
     * The constructor is private; instances come from getInstance through
     * ServiceFactory.getBusinessService.
     */
    private IntegralServiceImpl(Context context) {
        super(context);
    }

    /**
     * Lets push handling see whether an account points request is in flight, and if so call
     * plusWatingCount instead of starting another request.
     */
    public static boolean isRequesting() {
        return isRequesting;
    }

    /**
     * Only records that another refresh is wanted; whenOneRequestCompleted turns any non-zero
     * count into a single new fetch.
     */
    public static void plusWatingCount() {
        waitingEventCount++;
    }

    /**
     * 按分享 id 取数据库里的分享信息
     */
    public WatchIntegralShare getIntegralShare(String shareId) {
        // A new WatchIntegralShareDao is built on each call instead of keeping a field like the
        // other DAOs.
        return new WatchIntegralShareDao(context).queryIntegralShare(shareId);
    }

    /**
     * 当 获取 积分信息 的 一个接口请求 完毕 判断 是否需要再次请求积分信息
     */
    private void whenOneRequestCompleted(String watchId, String mobileId) {
        // The flag is cleared before the count is checked, so the follow-up fetch below can set it
        // to true again. For example, with waitingEventCount at 3, the count is reset to 0 and
        // exactly one more fetch runs, not three.
        isRequesting = false;
        if (waitingEventCount != 0) {
            LogUtil.w(TAG, "请求过程中来了更多推送, waitingEventCount = " + waitingEventCount + " , 再请求一次");
            waitingEventCount = 0;
            getWatchIntegralFromNetAsync(watchId, mobileId);
        }
    }

    public static IntegralServiceImpl getInstance(Context context) {
        return (IntegralServiceImpl) ServiceFactory.getBusinessService(context, IntegralServiceImpl.class);
    }

    /**
     * Nothing is returned; the result reaches subscribers only through the IntegralChangeEvent
     * posted by postIntegralChange.
     */
    @Override
    public void getWatchIntegralFromNetAsync(final String watchId, final String mobileId) {
        LogUtil.i(TAG, "getWatchIntegralFromNetAsync begin !");

        // Set before subscribing so pushes arriving while the request runs are counted rather than
        // starting parallel requests.
        isRequesting = true;
        integralHttpServiceProxy.getAccountIntegral(mobileId, watchId).subscribe(new HttpSubscriber<IntegralInfo>() {
            @Override
            public void onNext(IntegralInfo integralInfo) {
                convertAndCacheIntegral(integralInfo);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Both the success path and the HTTP error path end in whenOneRequestCompleted, so
                // isRequesting is reset and queued pushes are replayed in either case.
                whenOneRequestCompleted(watchId, mobileId);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG, "getWatchIntegralFromNetAsync onError === " + e);
                whenOneRequestCompleted(watchId, mobileId);
            }

            // Despite the name, this only converts and posts the event; a null response or a
            // failed conversion posts nothing, leaving subscribers with their previous value.
            public void convertAndCacheIntegral(IntegralInfo integralInfo) {
                if (integralInfo == null) {
                    LogUtil.w(TAG, "网上直接获取的 integralInfo == null , return !");
                    return;
                }

                WatchIntegral watchIntegral = NetModelConvert.convertIntegral(watchId, mobileId, integralInfo);

                if (watchIntegral != null) {
                    LogUtil.d(TAG, "getWatchIntegralFromNetAsync 转换后的积分信息" + "\n" + watchIntegral);
                    postIntegralChange(watchIntegral);//推送给订阅者
                } else {
                    LogUtil.i(TAG, "from net, account integral bean transfer to watch integral fail");
                }
            }
        });
    }

    @Override
    public Observable<String> getH5SignAsync(String watchId) {
        // The proxy emits an untyped object; it is converted to JSON and its "h5Sign" field is
        // read. The emitted value is null when the field is missing, is not a String (the cast
        // exception is logged), or is empty, so subscribers must handle null.
        return integralHttpServiceProxy.getH5Sign(watchId)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        Object signObject = JSONUtil.get(JSONUtil.toJSON(o), "h5Sign");
                        if (null == signObject) {
                            LogUtil.w(TAG, "obj ===== null");
                            return null;
                        }

                        String sign = null;
                        try {
                            sign = (String) signObject;
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }

                        if (TextUtils.isEmpty(sign)) {
                            LogUtil.e(TAG, "sign == null");
                            return null;
                        }

                        return sign;
                    }
                });
    }

    @Override
    public Observable<IntegralOfficialBean> getOfficialUrlFromNetAsync(
            String watchId, String type, String locale, String appVersion) {
        // The bean passes through unchanged; the map step only adds the side effect of
        // broadcasting its share info.
        return activityHttpServiceProxy.getIntegralOfficialUrl(watchId, type, locale, appVersion)
                .map(new Func1() {
                    @Override
                    public Object call(Object officialBean) {
                        return handleOfficialBean((IntegralOfficialBean) officialBean);
                    }

                    public IntegralOfficialBean handleOfficialBean(IntegralOfficialBean officialBean) {
                        if (officialBean != null) {
                            List<WatchIntegralShare> integralShare
                                    = NetModelConvert.convertShareList(officialBean.getShareInfo());

                            // An IntegralShareInfoEvent is posted only when the converted share
                            // list has entries; an empty or null list sends no event, so listeners
                            // keep their old share data.
                            if (integralShare != null && !StringUtils.isEmptyOrNull(integralShare)) {
                                LogUtil.i(TAG, "getOfficialUrlFromNet integralShare=====" + integralShare);
                                notifyShareInfoChanged(integralShare);
                            }
                            return officialBean;
                        } else {
                            return null;
                        }
                    }
                });
    }

    @Override
    public Observable<List<WatchIntegralRecord>> getIntegralRecordFromNetAsync(
            final IntegralRecordParam recordParam) {

        // The converted records are tagged with the watch id and operate type taken from
        // recordParam, so the same param object must carry those values as well as the paging
        // fields.
        return integralHttpServiceProxy.getIntegralRecord2(recordParam)
                .map(new Func1() {
                    @Override
                    public Object call(Object recordList) {
                        return handleRecordList((List<IntegralRecordBean>) recordList);
                    }

                    public List<WatchIntegralRecord> handleRecordList(List<IntegralRecordBean> recordList) {
                        LogUtil.d(TAG, "某 recordList = " + recordList);
                        List<WatchIntegralRecord> watchIntegralRecords = NetModelConvert
                                .convertRecordList(recordList, recordParam.getWatchId(), recordParam.getOperateType());

                        if (watchIntegralRecords != null && !watchIntegralRecords.isEmpty()) {
                            // Only page 1 is broadcast, so listeners see a fresh first page; later
                            // pages (pageNo 2, 3, …) go only to the caller that is appending them.
                            // An empty or null result posts no event on any page.
                            if (recordParam.getPageNo() == 1) {
                                //如果是第一次分页的数据就戳出去
                                notifyIntegralRecordChanged(watchIntegralRecords, recordParam.getWatchId(), recordParam.getOperateType());
                            }
                        }
                        return watchIntegralRecords;
                    }
                });
    }

    @Override
    public Observable<IntegralChargeBean> getIntegralFailedReasonFromNetAsync(String watchId, int operateType) {
        return integralHttpServiceProxy.getIntegralFailedReason(watchId, operateType);
    }

    @Override
    public Observable<List<WatchIntegralTask>> getIntegralTaskFromNetAsync(
            final IntegralTaskParam integralTaskParam, final String watchId) {
        LogUtil.d(TAG, "get integral task from net");
        // The watchId parameter, not integralTaskParam, is what tags the converted tasks and the
        // change event.
        return integralHttpServiceProxy.findIntegralTask(integralTaskParam)
                .map(new Func1() {
                    @Override
                    public Object call(Object dbIntegralTask) {
                        return handleTaskList((IntegralTaskList) dbIntegralTask);
                    }

                    public List<WatchIntegralTask> handleTaskList(IntegralTaskList dbIntegralTask) {
                        List<WatchIntegralTask> watchIntegralTasks = NetModelConvert.convertTaskList(dbIntegralTask, watchId);

                        // An empty or null converted list is emitted as null instead of an empty
                        // list and posts no IntegralTaskChangeEvent; a non-empty list is both
                        // posted and returned.
                        if (null != watchIntegralTasks && !watchIntegralTasks.isEmpty()) {
                            postIntegralTaskChange(watchIntegralTasks, watchId);
                            return watchIntegralTasks;
                        } else {
                            LogUtil.w(TAG, "dbIntegralTask is null or empty !");
                            return null;
                        }
                    }
                });
    }

    @Override
    public Observable<Object> getIntegralShareSucceedAsync(IntegralPerformParam param) {
        LogUtil.d(TAG, "performParam = " + param);
        return integralHttpServiceProxy.integralShareSucceed(param);
    }

    @Override
    public void newAutoSign() {
        // Each guard returns early with only a log: no mobileId, already signed today for this
        // mobileId, or no current watch. Only when all pass is the server called.
        final String mobileId = AccountInfoApi.getMobileId(context);
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.w(TAG, "AutoSign mobileId = null,just return!");
            return;
        }

        if (!isNotSignedToday(mobileId)) {
            LogUtil.i(TAG, "AutoSign 已签到过,just return!");
            return;
        }

        String watchId = AccountInfoApi.getCurrentWatchId(context);
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "AutoSign  watchId = null,just return!");
            return;
        } else {
            // This is the device-wide day saved by saveDefaultDayOfYear, separate from the
            // per-mobileId day read in isNotSignedToday; its sign is what decides whether the
            // animation will be shown.
            int lastSignDay = IntegralUtil.getDefaultDayOfYear(context);
            LogUtil.d(TAG, "上次自动签到成功的天数为 " + lastSignDay);

            // Read before the request so that saving the day on success does not change this
            // decision within the same call.
            final boolean showAnimation = lastSignDay >= 0;//存在之前的自动签到记录才显示动画。 否则不进行显示

            final NewIntegralSignBean newIntegralSignBean = new NewIntegralSignBean(
                    101050, mobileId);

            integralHttpServiceProxy.newAutoSign(newIntegralSignBean).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object autoSign) {
                    // The response is treated as a map from string keys to integers; "status" and
                    // "intChange" are the keys read below.
                    handleAutoSignResult((HashMap<String, Integer>) autoSign);
                }

                public void handleAutoSignResult(HashMap<String, Integer> autoSign) {
                    super.onNext(autoSign);
                    LogUtil.d(TAG, "newAutoSign 的返回结果:" + autoSign);
                    if (null == autoSign) {
                        LogUtil.w(TAG, "newAutoSign 的返回结果为空");
                        return;
                    }

                    // Any status other than 1 means the server did not count this sign-in, so
                    // neither the day is saved nor the toast shown, and the next call will try
                    // again.
                    if (autoSign.get("status") != 1) {
                        LogUtil.d(TAG, "mobileId --- " + mobileId + " newAutoSign 任务完成次数 达到上限，已签到过, return!");
                        return;
                    }

                    //签到成功后 存签到天数
                    saveAutoSignDay(mobileId);

                    if (showAnimation) {
                        //任务成功 则显示签到动画
                        scheduleSignAnimation(autoSign.get("intChange"));
                    } else {
                        LogUtil.w(TAG, "没有标记值 , 不显示 签到动画!");
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.w(TAG, "newAutoSign failure! codeWapper = " + codeWapper);
                }
            });
        }
    }

    /**
     * The score is emitted on the io scheduler, held for 3000 ms, then delivered on the main
     * thread, because the toast and its views must be built on the UI thread.
     */
    private void scheduleSignAnimation(final Integer changeScore) {
        Observable.just(changeScore)
                .subscribeOn(Schedulers.io()) // 线程调度器
                .delay(3000, TimeUnit.MILLISECONDS) // 延迟3秒
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object integer) {
                        showSignToast((Integer) integer);
                    }

                    public void showSignToast(Integer integer) {
                        // A missing intChange value becomes 0 before it reaches showSignInToast.
                        int changeScore = integer != null ? integer : 0;
                        LogUtil.i(TAG, "AutoSign --> 自动签到成功 changeScore:" + changeScore);
                        showSignInToast(context, changeScore);
                    }
                });
    }

    /**
     * 自动签到成功后 显示toast
     */
    private static void showSignInToast(Context context, int changeScore) {
        LogUtil.d(TAG, "AutoSign toast 动画 " + System.currentTimeMillis());
        int score = changeScore;

        if (score == -1) {
            score = 2;// 积分为 -1 时默认显示 2
        }
        // The toast uses a custom layout whose text is the localized format string filled with the
        // score, and whose image background is the sign-in frame animation.
        final ToastCompat toast = new ToastCompat(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(LayoutInflater.from(context).inflate(R.layout.layout_toast_signin, null));
        View view = toast.getView();
        TextView tvContent = (TextView) view.findViewById(R.id.tv_toast_center_frame_anim_content);
        tvContent.setText(String.format(ResUtil.getString(context,
                R.string.sign_in_success_to_get_points), score));
        tvContent.setGravity(Gravity.CENTER);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_toast_center_frame_anim_pic);
        ivPic.setBackgroundResource(R.drawable.anim_dialog_sign_in);
        final AnimationDrawable drawable = (AnimationDrawable) ivPic.getBackground();
        // Stopping first means start() below begins the frame animation fresh as the toast
        // appears.
        drawable.stop();
        toast.show();
        drawable.start();
        // The toast is set to LENGTH_SHORT, but this handler cancels it after 1280 ms on the main
        // looper, which sets how long it is actually visible.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "AutoSign 1s 时间到,toast 消失 " + System.currentTimeMillis());
                toast.cancel();
            }
        }, 1280);
    }

    /**
     * 判断 当前日期 是不是已经签到过
     */
    private boolean isNotSignedToday(String mobileId) {
        //如果 当前还没签到 ， 这调用自动签到，否则 跳过
        int lastSignDay = IntegralUtil.getDayOfYear(context, mobileId);
        LogUtil.d(TAG, mobileId + " 上次签到的天数为：" + lastSignDay);

        // A negative stored day means no sign-in has been recorded for this mobileId, so the auto
        // sign-in goes ahead.
        if (lastSignDay < 0) {
            //从来没有过签到  所以指定为没签到过
            return true;
        }

        // Only the day-of-year numbers are compared, with no year stored, so for example a stored
        // 45 and a current day of 45 mean already signed, while 45 against 46 means not yet.
        Calendar currentCal = Calendar.getInstance();
        int currentDate = currentCal.get(Calendar.DAY_OF_YEAR);
        LogUtil.d(TAG, "当前日期 " + currentDate);
        return lastSignDay != currentDate;
    }

    /**
     * 保存自动签到日期
     */
    private void saveAutoSignDay(String mobileId) {
        // Writes today's day of year twice: under the mobileId for the once-a-day check, and as
        // the device-wide default that later decides whether the animation is shown.
        Calendar currentCal = Calendar.getInstance();
        int currentDate = currentCal.get(Calendar.DAY_OF_YEAR);
        IntegralUtil.saveDayOfYear(context, mobileId, currentDate);
        IntegralUtil.saveDefaultDayOfYear(context, currentDate);
    }


    /**
     * Reads synchronously on the calling thread; getWatchIntegralFromDBAsync is the listener-based
     * variant for the same lookup.
     */
    @Override
    public WatchIntegral getWatchIntegralFromDB(String watchId, String mobileId) {
        return queryWatchIntegralFromDB(watchId, mobileId);
    }

    @Override
    public void getWatchIntegralFromDBAsync(String watchId, String mobileId,
            OnGetDbListener<WatchIntegral> onGetDbListener) {
        queryWatchIntegralFromDBAsync(watchId, mobileId, onGetDbListener);
    }

    /**
     * Passed straight through from the proxy with no event posted, so subscribers who want the new
     * total must refresh it themselves.
     */
    @Override
    public Observable<TotalIntegralBean> addIntegralAsync(PaperDoneAddIntegralBean bean) {
        return integralHttpServiceProxy.addIntegral(bean);
    }

    @Override
    public List<WatchIntegralRecord> getIntegralRecordFromDB(String watchId, int operateType) {
        return queryIntegralRecordFromDB(watchId, operateType);
    }

    @Override
    public Observable<List<WatchIntegralTask>> getIntegralTaskFromDBAsync(String watchId) {
        return queryIntegralTaskFromDB(watchId);
    }

    @Override
    public Observable<String> getIntegralExpInstructionFromNetAsync(String watchId, String lang) {
        // The response is turned into a string by concatenation with an empty string, so whatever
        // the tag holds is emitted as text.
        return integralHttpServiceProxy.getIntegralExpInstruction(watchId, lang)
                .map(new Func1() {
                    @Override
                    public Object call(Object tagBean) {
                        return handleExpInstruction((IntegralExperienceH5NeedBean) tagBean);
                    }

                    public String handleExpInstruction(IntegralExperienceH5NeedBean tagBean) {
                        LogUtil.d(TAG, "经验值说明页面 所需tag bean = " + tagBean);
                        return "" + tagBean.getIncreaseExpTag();
                    }
                });
    }

    @Override
    public Observable<NewActivityBean> getNewActivityFromNet(final String watchId) {
        // Unlike the other network methods here, this one adds
        // observeOn(AndroidSchedulers.mainThread()), so subscribers receive the result on the UI
        // thread.
        return activityHttpServiceProxy.getNewActivity(watchId)
                .map(new Func1() {
                    @Override
                    public Object call(Object bean) {
                        return handleNewActivity((NewActivityBean) bean);
                    }

                    // A null bean saves an empty logo for this watch, so a finished activity
                    // clears the stored logo; otherwise the bean's logo image is stored. The bean,
                    // null or not, is then passed on.
                    public NewActivityBean handleNewActivity(NewActivityBean bean) {
                        if (bean == null) {
                            IntegralUtil.saveActivityLogo(context, watchId, "");
                        } else {
                            IntegralUtil.saveActivityLogo(context, watchId,bean.getLogoImg());
                        }
                        LogUtil.d("getNewActivityFromNet:" + bean);
                        return bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布积分变更
     *
     * @param watchIntegral
     */
    private void postIntegralChange(WatchIntegral watchIntegral) {
        // Every post goes to the default EventBus, so any registered subscriber for this event
        // type receives it, on whatever thread the posting code is running.
        EventBus.getDefault().post(new IntegralChangeEvent(watchIntegral));
    }

    /**
     * 通知积分使用记录变更
     *
     * @param watchIntegralRecords
     * @param watchId
     * @param operateType
     */
    private void notifyIntegralRecordChanged(List<WatchIntegralRecord> watchIntegralRecords, String watchId,
            int operateType) {
        EventBus.getDefault().post(new IntegralRecordChangeEvent(watchIntegralRecords, watchId,
                operateType));
    }

    /**
     * 发布积分任务变更消息
     *
     * @param watchIntegralTasks
     */
    private void postIntegralTaskChange(List<WatchIntegralTask> watchIntegralTasks, String watchId) {
        EventBus.getDefault().post(new IntegralTaskChangeEvent(watchIntegralTasks, watchId));
    }

    /**
     * 通知积分官方公告响应
     *
     * @param shareInfo
     */
    private void notifyShareInfoChanged(List<WatchIntegralShare> shareInfo) {
        EventBus.getDefault().post(new IntegralShareInfoEvent(shareInfo));
    }

    /**
     * 从数据库中按手表id查找数据
     *
     * @param watchId
     * @return
     */
    private WatchIntegral queryWatchIntegralFromDB(String watchId, String mobileId) {
        // The lookup is keyed by both watch id and mobile id, so the same watch under another
        // phone account is a different row.
        return mWatchIntegralDao.queryByWatchId(watchId, mobileId);
    }

    /**
     * 从数据库中按手表id查找数据 - 异步
     *
     * @param watchId
     */
    private void queryWatchIntegralFromDBAsync(String watchId,
            String mobileId, OnGetDbListener<WatchIntegral> onGetDbListener) {
        // The result reaches the caller only through onGetDbListener; this method itself returns
        // nothing.
        mWatchIntegralDao.queryByWatchId(watchId, mobileId, onGetDbListener);
    }


    private List<WatchIntegralRecord> queryIntegralRecordFromDB(String watchId, int operateType) {
        return mWatchIntegralRecordDao.queryIntegralRecordByWatchId(watchId, operateType);
    }

    /**
     * 从本地缓存中获取任务 异步
     *
     * @param watchId
     * @return
     */
    private Observable<List<WatchIntegralTask>> queryIntegralTaskFromDB(String watchId) {
        // subscribeOn(Schedulers.io()) moves the DAO query off the calling thread; the thread
        // results arrive on is left to the subscriber's own observeOn.
        return mWatchIntegralTaskDao.queryIntegralTaskObser(watchId)
                .subscribeOn(Schedulers.io());
    }

}
