/*
 * Gives a web page running in a WebView a set of static entry points for the problem and feedback
 * screen. Each one reads fields out of a JSON string argument with JSONUtil.get. Some return data
 * as JSON strings or maps: the screen's entity, app, user and watch details, encrypted request
 * parameters and decrypted responses. Others post a numbered event through ComProblemEventManager,
 * which receives and acts on it: 0 close dialog, 1 back to main, 2 back control, 3 pop, 4 open
 * URL, 5 performance data. The static mContext is the one shared piece of state.
 */
package com.brirevan.watch.view.comproblem.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.watch.view.comproblem.event.ComProblemEventManager;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComProblemJsScope {

    /**
     * Read once when the class is first loaded; massiveDataStatistic and openPage use it, while
     * the other methods call XtcApplication.getContext() each time.
     */
    public static final Context mContext = XtcApplication.getContext();

    public static String getData(WebView webView) {
        LogUtil.i("问题与反馈获取参数 == " + ComProblemMainActivity.getH5Entity());
        // Serializes whatever entity ComProblemMainActivity holds statically at call time, so the
        // page sees the current value, not a snapshot.
        return JSONUtil.toJSON(ComProblemMainActivity.getH5Entity());
    }

    /**
     * 返回上一级界面
     * @param webView
     */
    public static void navigationBarPop(WebView webView) {
        LogUtil.i("执行网页返回上一级界面的通知");
        ComProblemEventManager.postComProblemEvent(3);
    }

    /**
     * 返回控制
     * @param webView
     */
    public static void backWebControl(WebView webView, String isString) {
        LogUtil.i("webControl isH5Control === " + isString);
        // The page sends JSON like {"backCtr":true}; event 2 carries the flag so the receiver
        // knows whether the page handles back itself.
        boolean isH5Control = (boolean) JSONUtil.get(isString, "backCtr");
        ComProblemEventManager.postComProblemEvent(2, isH5Control);
    }

    /**
     * 检测应用是否安装
     * @param webView
     * @param pkgName
     * @return
     */
    public static boolean checkPackName(WebView webView, String pkgName) {
        LogUtil.d("pkgName ======== " + pkgName);
        // The argument is reused: it arrives as JSON and is replaced by its "phonePackName" string
        // before the lookup.
        pkgName = (String) JSONUtil.get(pkgName, "phonePackName");
        boolean isInstalled = false;
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException is how the package manager reports a missing package, so the
            // catch leaves packageInfo null and the method returns false.
            packageInfo = XtcApplication.getContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }

        if (packageInfo != null) {
            isInstalled = true;
        }
        return isInstalled;
    }

    /**
     * 从网页上打开URL
     * @param webView
     * @param url
     */
    public static void openURL(WebView webView, String url) {
        LogUtil.d("打开url,或者打开url对应的外部应用 url " + url);
        // Only the "url" field is extracted here; deciding whether to load it or open an external
        // app happens in the receiver of event 4.
        url = (String) JSONUtil.get(url, "url");
        ComProblemEventManager.postComProblemEvent(4, url);
    }

    /**
     * 关闭对话框
     * @param webView
     */
    public static void closeDialog(WebView webView) {
        LogUtil.d("问题与反馈关闭了对话框");
        ComProblemEventManager.postComProblemEvent(0);
    }

    /**
     * 点击事件返回首页
     */
    public static void backToMain(WebView webView) {
        LogUtil.i("网页上点击了返回到首页");
        ComProblemEventManager.postComProblemEvent(1);
    }

    /**
     * 需要加密的数据
     */
    public static Map<String, Object> signH5Params(WebView webView, String data) {
        Map<String, Object> map = new HashMap<>();
        // A null argument yields an empty map rather than null, so the page always gets an object
        // back.
        if (null == data) {
            LogUtil.w("需要加密的数据为空 ! ");
        } else {
            LogUtil.d("data == " + data);
            String url = (String) JSONUtil.get(data, "url");
            // The "url" field is wrapped in HttpUrl and the "data" field is taken as the body;
            // both go to H5EncryptHttpHelper, whose result map is returned to the page.
            HttpUrl httpUrl = new HttpUrl(url);
            String body = (String) JSONUtil.get(data, "data");
            LogUtil.d("加密前的数据: url == " + url);
            H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());

            LogUtil.d("加密后的数据 : " + h5EncryptHttpHelper.compressAndEncrypt(httpUrl, body));

            // The returned map comes from its own call to compressAndEncrypt, separate from the
            // one whose result is logged above.
            map = h5EncryptHttpHelper.compressAndEncrypt(httpUrl, body);
        }

        return map;
    }

    /**
     * 需要解密的网络返回数据
     */
    public static Object decryptH5Response(WebView webView, String data) {
        LogUtil.d("data =============== " + data);

        String body = (String) JSONUtil.get(data, "data");
        LogUtil.d("body == " + body);

        String header = (String) JSONUtil.get(data, "header");
        LogUtil.d("stringHeader == " + header);

        Map<String, String> headers = new HashMap<>();
        // Only the "encrypted" value from the header JSON is passed on; an empty header or one
        // that fails to parse leaves headers empty, and decryption still runs.
        if (!StringUtils.isEmptyOrNull(header)) {
            try {
                JSONObject headerObject = new JSONObject(header);
                headers.put("encrypted", (String) headerObject.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常 :　" + e);
            }
        }

        LogUtil.d("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("解密后的数据 : " + h5EncryptHttpHelper.decodeAndUncompress(body, headers));

        // The decoded result is returned as produced by decodeAndUncompress, again from its own
        // call rather than the logged one.
        return h5EncryptHttpHelper.decodeAndUncompress(body, headers);
    }

    /*获得版本信息*/
    public static String getAppInfo(WebView webView) {
        Map<String, Object> map = new HashMap<>();
        map.put("version", VersionUtil.getVersionName("4.4.5"));
        // The package name is a fixed string, not read from the running context.
        map.put("name", "com.brirevan.watch");
        LogUtil.d("getAppInfo : "+ map);
        return JSONUtil.toJSON(map);
    }

    /*登录用户信息*/
    public static String getLoginUser(WebView webView) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("mobileId", AccountUtil.getMobileId(XtcApplication.getContext()));
        loginMap.put("name", AccountUtil.getCurrentUserName());
        loginMap.put("number", AccountUtil.getCurrentMobileNum());
        LogUtil.d("getLoginUser : " + loginMap);
        return JSONUtil.toJSON(loginMap);
    }

    /*当前选中的手表信息*/
    public static String getSelectedWacth(WebView webView) {
        Map<String, String> watchMap = new HashMap<>();
        watchMap.put("watchId", AccountUtil.getWatchId(XtcApplication.getContext()));
        watchMap.put("name", AccountUtil.getCurrentWatchName());
        watchMap.put("gender", AccountUtil.getCurrentWatchGender());
        LogUtil.d("getSelectedWacth : " + watchMap);
        return JSONUtil.toJSON(watchMap);
    }

    /*使用toast提示*/
    public static void showToast(WebView webView, String data, int type) {
        // Always shows a short normal toast with the given text.
        ToastUtil.toastNormal(data, Toast.LENGTH_SHORT);
    }

    /**
     * 统计事件上报
     */
    public static void massiveDataStatistic(WebView webView, String data) {
        LogUtil.d("====  data === " + data);
        String event = (String) JSONUtil.get(data, "event");
        JSONObject jsonObject = (JSONObject) JSONUtil.get(data, "attributes");
        LogUtil.d("attributes == " + jsonObject);
        // A missing "attributes" object gives an empty map, so the event is still reported, just
        // with no attributes. Otherwise the object is re-serialized and parsed into a
        // String-to-String HashMap.
        HashMap<String, String> map = jsonObject == null ? new HashMap<String, String>() : (HashMap<String, String>) JSONUtil.fromJsonGeneric(jsonObject.toString(), HashMap.class, String.class, String.class);
        LogUtil.d("event == " + event + " ==========   attributes == " + jsonObject + " ======   map == " + map);
        // Uses the shared mContext, not a fresh getContext() call.
        BehaviorUtil.customEvent(mContext, event, map);
    }

    /**
     * H5调用方法，打开app页面
     */
    public static void openPage(WebView webView, String data) {

        LogUtil.i("H5调用打开app界面方法,传递过来的activityName是：" + data);
        // Empty or null input does nothing, so no Intent is built with a blank class name.
        if (StringUtils.isEmptyOrNull(data)) {
            return;
        }
        //判断传递过来的class是否是课堂模式
        if (data.contains("ClassModeActivity")) {
            ClassModeApi.startSchoolForbidden(XtcApplication.getContext(), AccountUtil.getCurrentWatchId());
        } else {
            Intent intent = new Intent();
            intent.putExtra("jumpType", "AbroadUseFeedBack");
            // data is used as the full class name inside this app's own package; the jumpType
            // extra tells the target where the launch came from.
            intent.setComponent(new ComponentName(XtcApplication.getContext().getPackageName(),data));
            // NEW_TASK is needed because the start uses the application context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e(e.toString());
            }
        }

    }

    /**
     * 性能体验统计分析
     */
    public static void performanceUpload(WebView webView, String data) {
        // The raw JSON string is forwarded unparsed under event 5.
        ComProblemEventManager.postComProblemEvent(5, data);
    }
}
