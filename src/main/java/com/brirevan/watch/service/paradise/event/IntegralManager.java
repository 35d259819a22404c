/*
 * Central holder for the points module: constants for H5 page names, result and status codes and
 * JavaScript calls; static page URLs that are rebuilt from a base host at run time; and a lazily
 * created singleton. The singleton owns one static IntegralSubject. Observers are attached to it
 * and detached from it, with their callback set on register and cleared on unregister. The subject
 * is created only in getInstance, together with the manager.
 */
package com.brirevan.watch.service.paradise.event;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.service.paradise.observer.concretesuject.IntegralSubject;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.ResUtil;

import rx.Observable;
import rx.functions.Func1;

/**
 * 提供积分模块的数据初始化、数据释放操作。以及模块必要的配置信息
 * PS:需要考虑应用两个不同空间数据隔离问题
 */
public class IntegralManager {


    public static final String INTEGRAL_EXCHANGE_NAME = "exchange";//积分换流量
    public static final String INTEGRAL_PRIZE_NAME = "prize";//积分领取流量后的结果
    public static final String INTEGRAL_TURNTABLE_NAME = "turntable";//积分抽奖
    public static final String INTEGRAL_SIGN_NAME = "sign";//积分签到
    public static final String INTEGRAL_GET_SIGN = "h5Sign";//获取h5签名

    public static final String INTEGRAL_GET_OFFICIAL_URL = "official:";

    /**
     * The *_RESULT codes and the plain INTEGRAL_EXCHANGE, INTEGRAL_RECORD and INTEGRAL_TURNTABLE
     * codes below are separate numberings: exchange is 1 here but 2 there, so the two sets must
     * not be mixed.
     */
    public static final int INTEGRAL_EXCHANGE_RESULT = 1;//流量兑换
    public static final int INTEGRAL_RECORD_RESULT = 2;//积分记录
    public static final int INTEGRAL_TURNTABLE_RESULT = 3;//积分抽奖
    public static final int INTEGRAL_DRAW_RECORD_RESULT = 4;//流量记录

    public static final int INTEGRAL_EXCHANGE = 2;
    public static final int INTEGRAL_RECORD = 1;
    public static final int INTEGRAL_TURNTABLE = 3;
    public static final String INTEGRAL_CHANGE_URL = "integral:";//积分地址头
    public static final String URL_EXCHANGE = "exchange:";
    public static final String URL_TURNTABLE = "close";//关闭h5页面
    public static final String INTEGRAL_OFFICIAL_NAME = "official";//积分跳转官方

    public static final String INTEGRAL_TASK_CODE_SIGN = "102022";
    public static final int INTEGRAL_TASK_CODE_NEW_AUTO_SIGN = 101050;

    /**
     * These five URLs are not final. setIntegralHost and setH5UrlAddr both overwrite all of them,
     * and whichever call runs last wins.
     */
    public static String URL_INTEGRAL_SIGN = "http://points.example" + "/operation/sign/page";
    public static String URL_INTEGRAL_EXCHANGE = "http://points.example" + "/operation/static/html/exchange/exchange.html";
    public static String URL_INTEGRAL_TURNTABLE = "http://points.example" + "/operation/static/html/draw/draw.html";
    public static String URL_INTEGRAL_DRAW_RECORD = "http://points.example" + "/operation/static/html/draw/record.html";
    public static String URL_INTEGRAL_DRAW_SHARE = "http://points.example" + "/operation/static/html/draw/know.html";

    /**
     * Templates with format placeholders. Formatting JS_FUNCTION_REFRESH with String.format and
     * 120 gives javascript:updateIntegral(120). JS_FUNC_GETPFRMDATA takes one %s argument.
     */
    public static final String JS_FUNC_GETPFRMDATA = "javascript:try{if(pmonitor){pmonitor.getPfmData(%s);}} catch(e){}";
    public static final String JS_FUNCTION_REFRESH = "javascript:updateIntegral(%d)";
    public static final String JS_FUNCTION_CLOSE = "javascript:close()";
    public static final String JS_FUNCTION_OPEN_RECORD_PAGE = "javascript:openRecordPage()";

    public static final String JS_FUNCTION_SUCCESS_SHARE = "javascript:fnSuccessShare()";

    public static final int QUERY_INTEGRAL_RECORD = 0;
    public static final int QUERY_CONSUMER_RECORD = 1;

    public static final int FLOW_EXCHANGE_STATUS_INIT = 0;//单纯查询流量兑换前的积分, 不弹框
    public static final int FLOW_EXCHANGE_STATUS_SUCCEED = 1;//兑换成功

    /**
     * These codes use a different numbering from the FLOW_EXCHANGE_STATUS pair above, where 1
     * means succeeded. Here 0 means succeeded and 1 means in progress.
     */
    public static final int FLOW_EXCHANGE_SUCCEED = 0;
    public static final int FLOW_EXCHANGE_ING = 1;//处理中
    public static final int FLOW_EXCHANGE_FAILED = 2;//兑换失败

    public static final int CURRENT_H5_VERSION = 3;//当前h5版本号。主要用于h5解析接口返回积分总数用

    public static final int MAX_LEVEL_EXPERIENCE = 29610;//用户等级最大经验

    /**
     * Evaluated once, when the class is initialized, from the length of the integral_level_tv
     * string array. For example, an array of 10 names gives a MAX_LEVEL of 10.
     */
    public static final int MAX_LEVEL = ResUtil.getStringArray(R.array.integral_level_tv).length;
    /**
     * Only setIntegralHost updates this field. setH5UrlAddr rebuilds the URLs without touching it.
     */
    private static String integralHost = "http://points.example";

    private static IntegralManager integralManager;

    /**
     * Created in getInstance from the application context of the first caller. Contexts passed on
     * later calls are ignored.
     */
    private static IntegralSubject mIntegralSubject;

    // 双重校验锁法
    public static IntegralManager getInstance(Context context) {
        if (integralManager == null) {
            synchronized (IntegralManager.class) {
                if (integralManager == null) {
                    integralManager = new IntegralManager();
                    mIntegralSubject = new IntegralSubject(context.getApplicationContext());
                }
            }
        }
        return integralManager;
    }

    /**
     * Each path starts with a slash, so the host should not end with one. Host H gives
     * URL_INTEGRAL_SIGN equal to H/operation/sign/page.
     */
    public static void setIntegralHost(String integralHostSet) {
        integralHost = integralHostSet;
        URL_INTEGRAL_SIGN = integralHost + "/operation/sign/page";
        URL_INTEGRAL_EXCHANGE = integralHost + "/operation/static/html/exchange/exchange.html";
        URL_INTEGRAL_TURNTABLE = integralHost + "/operation/static/html/draw/draw.html";
        URL_INTEGRAL_DRAW_RECORD = integralHost + "/operation/static/html/draw/record.html";
        URL_INTEGRAL_DRAW_SHARE = integralHost + "/operation/static/html/draw/know.html";
    }

    /**
     * Resolves the grey code stored for the logged-in account as an Integer. It falls back to 0
     * when there is no account, no authId, or the stored string does not parse. For example, "3"
     * gives 3, while "abc" or null makes parseInt throw NumberFormatException, which is caught, so
     * 0 is returned.
     */
    private static Observable<Integer> getGreyCode(final Context context) {

        return MobileServiceImpl.getInstance(context).loadLoginedAsync()
                .map(new Func1<MobileAccount, Integer>() {
                    @Override
                    public Integer call(MobileAccount mobileAccount) {
                        if (null == mobileAccount) {
                            return 0;
                        } else if (mobileAccount.getAuthId() == null) {
                            return 0;
                        }

                        String grayCodeStr = SharedTool.getInstance(context).getGreyCode(mobileAccount.getAuthId());
                        Integer grayCode;
                        try {
                            grayCode = Integer.parseInt(grayCodeStr);
                            if (grayCode != null) {
                                return grayCode;
                            }
                        } catch (Exception e) {
                            LogUtil.e("Integral" + " ---> " + e.toString());
                        }
                        return 0;
                    }
                })
                ;
    }

    /**
     * @description h5地址
     */
    public static void setH5UrlAddr(String urlAddr) {
        // Rebuilds the same five URLs as setIntegralHost from the given base, then logs the share
        // URL.
        URL_INTEGRAL_SIGN = urlAddr + "/operation/sign/page";
        URL_INTEGRAL_EXCHANGE = urlAddr + "/operation/static/html/exchange/exchange.html";
        URL_INTEGRAL_TURNTABLE = urlAddr + "/operation/static/html/draw/draw.html";
        URL_INTEGRAL_DRAW_RECORD = urlAddr + "/operation/static/html/draw/record.html";
        URL_INTEGRAL_DRAW_SHARE = urlAddr + "/operation/static/html/draw/know.html";

        LogUtil.i("Integral" + " ---> URL_INTEGRAL_DRAW_SHARE=" + URL_INTEGRAL_DRAW_SHARE);
    }

    public IntegralSubject getIntegralSubject() {
        return mIntegralSubject;
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private IntegralManager() {
    }

    /**
     * 积分模块资源释放，需要在进入应用进程中调用（Applicaton）。
     * PS:仅释当前积分模块的apk创建的通用对象的资源.
     */
    public static void release() {
    }

    /**
     * The callback is set before the observer is attached, so it is in place as soon as the shared
     * subject holds the observer.
     */
    public void registerIntegralSubject(IntegralObserver integralObserver, IIntegralEventCallBack integralEventCallBack) {
        integralObserver.setIntegralCallBack(integralEventCallBack);
        mIntegralSubject.attach(integralObserver);
    }

    /**
     * Reverses registration: the callback is cleared first, then the observer is detached from the
     * shared subject.
     */
    public void unregisterIntegralSubject(IntegralObserver integralObserver) {
        integralObserver.setIntegralCallBack(null);
        mIntegralSubject.detach(integralObserver);
    }
}
