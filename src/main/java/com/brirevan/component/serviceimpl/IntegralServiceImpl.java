/*
 * Implements the integral service interface by delegating to the integral module's
 * IntegralService, obtained on each call from
 * com.brirevan.integral.service.IntegralServiceImpl.getInstance(context), a class that shares this
 * one's simple name and is therefore always written fully qualified. Request parameters such as
 * the mobile id, current watch id, relationship and mobile number are filled in from
 * AccountInfoApi. Most network methods observe on the Android main thread and subscribe with
 * HttpSubscriber callbacks that log, show a toast or pass the result to a caller's handler. The
 * rest return the Observable for the caller to subscribe, or forward database reads and behaviour
 * events unchanged.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.integral.IIntegralService;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.watch.IntegralServiceCompletionHandler;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.integral.R;
import com.brirevan.integral.activity.IntegralHomeActivity;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.integral.bean.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.integral.behavior.IntegralBeh;
import com.brirevan.integral.service.IntegralService;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 关于积分操作的实现类
 */
public class IntegralServiceImpl implements IIntegralService {

    private static final String TAG = "IntegralServiceImpl";

    /**
     * 利币大厅任务点击分享
     */
    private static final int INTEGRAL_SHARE_TASK = 102008;

    /**
     * The activity is started from a plain Context that may not be an Activity; Android requires
     * FLAG_ACTIVITY_NEW_TASK in that case or startActivity throws.
     */
    @Override
    public void startIntegralActivity(Context context) {
        Intent intent = new Intent(context, IntegralHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必有
        context.startActivity(intent);
    }

    /**
     * Reports a completed share to the server with the share task code and the mobile id as
     * operator. On success it shows a toast and then triggers a network refresh of the watch's
     * integral; HTTP errors are only logged.
     */
    @Override
    public void integralShareSucceed(final Context context) {
        LogUtil.i(TAG, "fenxiang succeed,通知服务器！");
        final IntegralService integralService = com.brirevan.integral.service.IntegralServiceImpl.getInstance
                (context);
        IntegralPerformParam param = new IntegralPerformParam();
        param.setTaskCode(INTEGRAL_SHARE_TASK);
        param.setOperatorId(AccountInfoApi.getMobileId(context));
        // observeOn moves the callbacks to the main thread, which the toast in onNext needs.
        integralService.getIntegralShareSucceedAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    // The follow-up refresh is started here and not awaited; its result is not
                    // observed in this callback.
                    @Override
                    public void onNext(Object o) {
                        LogUtil.i(TAG, "fenxiang 服务器 分享成功 刷新积分！object = " +
                                o);
                        ToastUtil.toastNormal(context.getString(R.string.daily_exercise_share_success), Gravity.BOTTOM, Toast
                                .LENGTH_LONG);
                        //fenxiang成功后，从服务器刷新积分数量
                        integralService.getWatchIntegralFromNetAsync(AccountInfoApi
                                .getCurrentWatchId(context), AccountInfoApi.getMobileId(context));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LogUtil.i(TAG, "onCompleted");
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.w(TAG, " , codeWapper = " + codeWapper, e);
                    }
                });
    }

    /**
     * times is parsed as the integral amount: null or empty gives 0, "3" gives 3, and a
     * non-numeric string makes parseInt throw NumberFormatException before any request is built.
     * The rule code is fixed at 801 and the operated account is the current watch.
     */
    @Override
    public void addIntegralAsync(Context context, String times) {

        int speechCount = 0;
        if (!TextUtils.isEmpty(times)) {
            speechCount = Integer.parseInt(times);
        }
        PaperDoneAddIntegralBean param = new PaperDoneAddIntegralBean();
        param.setRuleCode(801);
        param.setAccountId(AccountInfoApi.getMobileId(context));
        param.setIntegral(speechCount);
        param.setOperatedAccountId(AccountInfoApi.getCurrentWatchId(context));
        param.setSalutation(AccountInfoApi.getCurrentRelationShip(context));

        IntegralService integralService = com.brirevan.integral.service.IntegralServiceImpl.getInstance(context);
        // No observeOn is applied, so these callbacks run on whatever thread the service's
        // Observable emits on; errors are only logged.
        integralService.addIntegralAsync(param)
                .subscribe(new Subscriber<TotalIntegralBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "requestAddIntegral fail：" + e);
                    }

                    // Only the returned total is logged; a null bean is skipped rather than
                    // dereferenced.
                    @Override
                    public void onNext(TotalIntegralBean totalIntegralBean) {

                        if (totalIntegralBean != null) {
                            LogUtil.i(TAG, "返回的总积分是：" + totalIntegralBean.getTotalIntegral());
                        }

                    }
                });
    }

    /**
     * The h5sign string is sent through the service; success goes to HttpSubscriber's default
     * onNext and failure is logged after the default error handling.
     */
    @Override
    public void getH5SignAsync(Context context, String h5sign) {

        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                .getH5SignAsync(h5sign)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "获取到的 h5sign 失败");
                    }


                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });
    }

    /**
     * Requests the instruction text for the given coordinates; the result is only logged, with a
     * null or empty instruction logged as a warning and the callback returning early.
     */
    @Override
    public void getIntegralExpInstructionFromNetAsync(Context context, String latitude, String
            longitude) {

        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                .getIntegralExpInstructionFromNetAsync(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w(TAG, "getIntegralExpInstructionFromNet fail codeWapper = " +
                                codeWapper);
                    }

                    @Override
                    public void onNext(String instruction) {
                        super.onNext(instruction);
                        if (TextUtils.isEmpty(instruction)) {
                            LogUtil.w(TAG, "getIntegralExpInstructionFromNet success " +
                                    "instruction 为 null or 空字符");
                            return;
                        }

                        LogUtil.i(TAG, "getIntegralExpInstructionFromNet success " +
                                "instruction = " + instruction);
                    }
                });
    }

    /**
     * Builds the request from four AccountInfoApi values: watch inner model, watch id, mobile id
     * and mobile number. Errors reach the handler as e.toString(), a null result reaches it as
     * null, and otherwise a copied bean is delivered on the main thread.
     */
    @Override
    public void getOfficialUrlFromNetAsync(Context context, final IntegralServiceCompletionHandler
            handler) {
        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                .getOfficialUrlFromNetAsync(AccountInfoApi.getCurrentWatchInnerModel(context),
                        AccountInfoApi.getCurrentWatchId(context), AccountInfoApi.getMobileId
                                (context), AccountInfoApi.getCurrentMobileNum(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IntegralOfficialBean>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.i(TAG, "getOfficialUrlFromNetAsync faile " +
                                "codeWapper：" + codeWapper);
                        handler.onHttpError(e.toString());
                    }

                    @Override
                    public void onNext(IntegralOfficialBean integralOfficialBean) {
                        super.onNext(integralOfficialBean);
                        if (null == integralOfficialBean) {
                            handler.onNext(null);
                            return;
                        }
                        // Only the six fields set below are copied into the new bean, so the
                        // handler sees activity URL, expiry, prize URL, share info, status and
                        // token and nothing else from the response.
                        IntegralOfficialBean bean = new IntegralOfficialBean();
                        bean.setActivityUrl(integralOfficialBean.getActivityUrl());
                        bean.setExpireTime(integralOfficialBean.getExpireTime());
                        bean.setPrizeUrl(integralOfficialBean.getPrizeUrl());
                        bean.setShareInfo(integralOfficialBean.getShareInfo());
                        bean.setStatus(integralOfficialBean.getStatus());
                        bean.setToken(integralOfficialBean.getToken());
                        handler.onNext(bean);
                    }
                });
    }

    /**
     * Uses the current watch and mobile ids; the overload below takes them explicitly.
     */
    @Override
    public void getWatchIntegralFromNetAsync(Context context) {
        /*获取IntegralService 单例*/
        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                /*异步方式获取用户积分*/
                .getWatchIntegralFromNetAsync(AccountInfoApi.getCurrentWatchId(context), AccountInfoApi.getMobileId(context));
    }

    /**
     * Synchronous read through the service's database lookup; the result, possibly null, is logged
     * and returned unchanged.
     */
    @Override
    public WatchIntegral getWatchIntegralFromDB(Context context, String watchId, String accountId) {
        WatchIntegral watchIntegral = com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                .getWatchIntegralFromDB(watchId, accountId);
        LogUtil.i(TAG, "getWatchIntegralFromDB watchIntegral：" + watchIntegral);
        return watchIntegral;
    }

    /**
     * Asynchronous variant: the result goes to the listener instead of being returned.
     */
    @Override
    public void getWatchIntegralFromDBAsync(Context context, String watchId, String accountId,
                                            OnGetDbListener<WatchIntegral> listener) {
        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                .getWatchIntegralFromDBAsync(watchId, accountId, listener);
    }

    @Override
    public void getWatchIntegralFromNetAsync(Context context, String watchId, String accountId) {
        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context)
                .getWatchIntegralFromNetAsync(watchId, accountId);
    }

    /**
     * Forwards straight to IntegralBeh's static customEvent; no service instance is involved.
     */
    @Override
    public void customEvent(final Context context, int eventId, HashMap<String, String> map) {
        IntegralBeh.customEvent(context, eventId, map);
    }

    /**
     * Delegates the automatic sign-in to the service singleton with no callback.
     */
    @Override
    public void newAutoSign(Context context) {
        com.brirevan.integral.service.IntegralServiceImpl.getInstance(context).newAutoSign();
    }

    /**
     * Returns the Observable without subscribing, so the caller chooses the thread and triggers
     * the request.
     */
    @Override
    public Observable<NewActivityBean> getNewActivityFromNet(Context context, String layPage) {
        return com.brirevan.integral.service.IntegralServiceImpl.getInstance(context).getNewActivityFromNet(layPage);
    }

    /**
     * Returns a fixed behaviour code string for the integral home click.
     */
    @Override
    public String getClickIntegralHomeBehavCode() {
        return "click_to_integral_task";
    }
}
