/*
 * Static bridge methods for the official-recommendation page, each taking the calling WebView
 * first. Most calls turn a page action into an IntegralOfficialEventManager event carrying a
 * numeric code and the page's value, and the receiving screen does the UI work. signH5Params and
 * decryptH5Response run request and response bodies through H5EncryptHttpHelper. alipayAuth and
 * getAlipayAuthMessage share the static aliauthBean, so authorisation must finish before the page
 * reads its result.
 */
package com.brirevan.watch.view.paradise.javascript;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.alipay.AlipayServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.alipay.bean.AliauthBean;
import com.brirevan.watch.view.alipay.bean.AuthResult;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.h5.view.IntegralSquareActivity;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * 功能： 官方推荐JsScope
 *
 */

public class IntegralOfficialJsScope {
    /**
     * Written by whenGetSignSuccess after each auth attempt and read by getAlipayAuthMessage;
     * because it is static, it outlives any one page and is shared by every WebView using this
     * scope.
     */
    private static AliauthBean aliauthBean;
    /**
     * Substring markers checked by openPage; any activity name containing one is routed to a
     * dedicated starter instead of a class lookup.
     */
    private static final String CLASS_MODE = "ClassModeActivity";
    private static final String SCHOOL_GUARD = "SchoolGuard";
    /**
     * 将OfficialBean转换成Json字符串返回给H5
     */
    public static String getSign(WebView view) {
        return JSONUtil.toJSON(IntegralSquareActivity.getOfficialBean());
    }

    /**
     * 点击了分享按钮
     *
     * @param shareId 分享来源的id
     */
    public static void share(WebView view, int shareId) {
        LogUtil.d("Integral ---> 点击了 分享 按钮, shareId == "+ shareId);
        // Uses the overload taking a String, then an int: the share id is sent as its decimal text
        // with 0 as the second argument, e.g. shareId 3 posts ("3", 0).
        IntegralOfficialEventManager.postIntegralOfficialEvent(String.valueOf(shareId), 0);
    }

    /**
     * 网页上关闭对话框
     */
    public static void closeDialog(WebView view) {
        LogUtil.d("Integral ---> 网页上关闭了对话框");
        IntegralOfficialEventManager.postIntegralOfficialEvent(1);
    }

    /**
     * 压缩并加密网页端发送的数据
     */
    public static Map<String, Object> signH5Params(WebView view, String data) {
        // Starts empty, so a null argument still returns a non-null, empty map to the page.
        Map<String, Object> map = new HashMap<>();
        if (data == null) {
            LogUtil.w("Integral ---> 需要加密的数据为空");
        } else {
            LogUtil.d("Integral ---> data == " + data);
            // data is a JSON string with a "url" field for the request address and a "data" field
            // for the body, e.g. {"url":u,"data":b} gives an HttpUrl built from u and the body b.
            String url = (String) JSONUtil.get(data, "url");
            HttpUrl httpUrl = new HttpUrl(url);
            String body = (String) JSONUtil.get(data, "data");
            LogUtil.d("Integral ---> 加密前的数据: url == " + url);
            H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.d("Integral ---> 加密后的数据 : " + helper.compressAndEncrypt(httpUrl, body));
            map = helper.compressAndEncrypt(httpUrl, body);
        }

        return map;
    }

    /**
     * 解密H5响应的数据
     */
    public static Object decryptH5Response(WebView view, String data) {
        LogUtil.d("Integral ---> data =============== " + data);
        String body = (String) JSONUtil.get(data, "data");
        LogUtil.d("Integral ---> body == " + body);
        String stringHeader = (String)JSONUtil.get(data, "header");
        LogUtil.d("Integral ---> stringHeader == " + stringHeader);
        Map<String, String> headers = new HashMap<>();

        // The page sends "data" as the body and "header" as a nested JSON string, and only its
        // "encrypted" entry is copied. A missing or empty header, an absent key or bad JSON leaves
        // headers empty, and the body is still decoded.
        if (!StringUtils.isEmptyOrNull(stringHeader)) {
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                String encrypted = (String) jsonObject.get("encrypted");
                headers.put("encrypted", encrypted);
            } catch (JSONException e) {
                LogUtil.e("Integral ---> Json转换异常 :　" + e);
            }

        }
        LogUtil.d("Integral ---> 解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("Integral ---> 解密后的数据 : " +
            helper.decodeAndUncompress(body, headers));
        return helper.decodeAndUncompress(body, headers);
    }

    /**
     * Fetches the mobile sign from AlipayServiceImpl, then runs Alipay SDK authorisation on it in
     * the map step. The subscriber only logs, so the outcome reaches the page solely through
     * aliauthBean.
     */
    public static void alipayAuth(WebView view) {
        AlipayServiceImpl.getInstance(XtcApplication.getContext()).getMobileSign()
            .map(new Func1<Object, Object>() {
                @Override
                public Object call(Object o) {
                    return whenGetSignSuccess(o.toString());
                }
            })
            .subscribe(new HttpSubscriber<Object>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    LogUtil.i("lxs", "获取完成");
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.i("lxs", "获取失败:" + codeWapper.code + "描述：" + codeWapper.desc);
                }

                @Override
                public void onNext(Object requestResultBean) {
                    super.onNext(requestResultBean);
                }
            });
    }

    /**
     * Runs AuthTask.authV2 on the sign with the current IntegralSquareActivity as host. A success
     * stores the auth code and result text in aliauthBean; any other outcome sets it to null, so
     * an earlier success is never reported after a later failure. The sign string is returned
     * unchanged.
     */
    private static String whenGetSignSuccess(String s) {
        LogUtil.i("lxs", "从服务器获取支付宝sign成功:" + s);
        AuthTask authTask = new AuthTask(IntegralSquareActivity.getActivity());
        Map<String, String> stringStringMap = authTask.authV2(s, true);
        AuthResult authResult = new AuthResult(stringStringMap, true);
        String resultStatus = authResult.getResultStatus();
        String resultCode = authResult.getResultCode();
        String resultInfo = authResult.getResult();
        LogUtil.i("lxs", "resultCode: " + resultCode + " resultStatus: " + resultStatus
            + " result: " + resultInfo);

        // 判断resultStatus 为“9000”且result_code
        // 为“200”则代表授权成功
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
            aliauthBean = new AliauthBean();
            aliauthBean.setAuthCode(authResult.getAuthCode());
            aliauthBean.setResult(resultInfo);
        } else {
            aliauthBean = null;
        }
        return s;
    }

    /**
     * Returns null once whenever the stored mobile number differs from the current account's, and
     * saves the current number. Example: with A stored and B current, the call returns null and
     * stores B; the next call compares B with B and returns aliauthBean as JSON.
     */
    public static String getAlipayAuthMessage(WebView view) {
        String lastNum = SharedTool.getInstance(XtcApplication.getContext()).getMobileNum();
        String currentNum = AccountUtil.getCurrentMobileNum();
        LogUtil.i("lxs", "当前的mobildId是：" + currentNum + " , lastNum：" + lastNum);
        if (!lastNum.equals(currentNum)) {
            LogUtil.i("lxs", "返回为空");
            SharedTool.getInstance(XtcApplication.getContext()).saveMobileNum(currentNum);
            return null;
        } else {
            String jsonStr = JSONUtil.toJSON(aliauthBean);
            LogUtil.i("lxs", "lastNum和currentNum是一致的 , 返回的aliauthBean是：" + aliauthBean + "返回的aliauthBean 转换为json后结果是：" + jsonStr);
            return jsonStr;
        }
    }

    /**
     * packName is a JSON string, not a bare name, and its "phonePackName" field is looked up with
     * flags 0. The result is true only when the package manager finds that package;
     * NameNotFoundException is logged and yields false.
     */
    public static boolean checkPackName(WebView view, String packName) {
        LogUtil.d("pkgName ======== " + packName);
        String pkgName = (String) JSONUtil.get(packName, "phonePackName");
        PackageInfo packageInfo = null;
        try {
            packageInfo = XtcApplication.getContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }
        return packageInfo != null;
    }

    /**
     * 打开URL
     */
    public static void openURL(WebView view, String url) {
        LogUtil.i("打开url,或者打开url对应的外部应用 url " + url);
        // The argument is JSON, and only its "url" field is forwarded as event code 2; opening it
        // is left to the event's receiver.
        String urlStr = (String) JSONUtil.get(url, "url");
        IntegralOfficialEventManager.postIntegralOfficialEvent(2, urlStr);
    }

    /**
     * 标题栏右侧图标是否显示
     */
    public static void setTitlebarRightIconVisibility(WebView view, boolean visible) {
        // This setter and the ones through setWebviewSize each post a fixed code from 3 to 9 with
        // the page's value unchanged. The receiver tells them apart only by that code, so the
        // codes must stay in step with it.
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (3, visible);
    }

    /**
     * 红点是否显示
     */
    public static void setTitlebarRedDotDisplay(WebView view, boolean display) {
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (4, display);
    }

    /**
     * 返回按钮
     */
    public static void setLeftBackIconStyle(WebView view, String iconStyle) {
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (5, iconStyle);
    }

    /**
     * 设置标题栏背景色
     */
    public static void setTitlebarViewBackground(WebView view, String bgColor) {
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (6, bgColor);
    }

    /**
     * 设置标题栏文本
     */
    public static void setTitlebarViewText(WebView view, String text) {
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (7, text);
    }

    /**
     * 设置标题栏文本颜色
     */
    public static void setTitlebarViewTextColor(WebView view, String color) {
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (8, color);
    }

    /**
     * 设置webView的大小
     */
    public static void setWebviewSize(WebView view, boolean isParadise) {
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (9, isParadise);
    }

    /**
     * H5调用打开app界面的一个js方法
     */
    public static void openPage(WebView view, String activityName){
        LogUtil.i("H5调用打开app界面方法,传递过来的activityName是：" + activityName);
        if(!TextUtils.isEmpty(activityName)){
            // Matching uses contains, so any name holding a marker, short or fully qualified, goes
            // to the fixed starter; these checks run before any class lookup.
            if(activityName.contains(CLASS_MODE)){
                ActivityStarter.startSchoolForbidden(XtcApplication.getContext());
            }else if(activityName.contains(SCHOOL_GUARD)){
                ActivityStarter.startSchoolGuard(XtcApplication.getContext());
            }else{
                // Otherwise activityName must be a fully qualified class in this app's package.
                // getActivityInfo throws NameNotFoundException when no such activity is declared,
                // and the method then returns without launching.
                Intent intent = new Intent();
                ComponentName component = new ComponentName(XtcApplication.getContext().getPackageName(), activityName);
                try {
                    XtcApplication.getContext().getPackageManager().getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.e(e.toString());
                    return;
                }
                intent.setComponent(component);
                // Launches from the IntegralSquareActivity instance rather than the application
                // context, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                IntegralSquareActivity.getActivity().startActivity(intent);
            }
        }
    }

    public static void sendAddress(WebView view, String ads){
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (10, ads);
    }

    public static void performanceUpload(WebView view, String lossRate) {
        // IntegralLevelJsFunction.performanceUpload uses the same manager and code 11, so the
        // loss-rate text from both pages arrives as one event type.
        IntegralOfficialEventManager.postIntegralOfficialEvent
                (11, lossRate);
    }
}
