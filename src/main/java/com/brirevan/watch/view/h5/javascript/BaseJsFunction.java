/*
 * Static methods that a web page's script calls to reach native code. Each takes the host WebView,
 * and most also take a JSON string whose fields are read with JSONUtil.get. Some turn the call
 * into an event posted through BaseH5EventManager for whichever screen listens. Others read the
 * package manager or account state and return JSON strings, or pass request and response parts
 * through H5EncryptHttpHelper to encrypt or decrypt them. No state is kept between calls apart
 * from the application context.
 */
package com.brirevan.watch.view.h5.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.h5.event.BaseH5EventManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:提供的js可调用的方法的实现类
 */
public class BaseJsFunction {
    /**
     * Taken from the application once, when the class loads. Only massiveDataStatistic uses it;
     * the other methods call XtcApplication.getContext() each time.
     */
    public static final Context mContext = XtcApplication.getContext();

    /**
     * js端返回一个JSON数据给native使用，方式性声明，没有具体功能
     */
    public static String getJson(WebView view) {
        return "";
    }

    /**
     * 执行返回上一级界面的通知
     */
    public static void navigationBarPop(WebView view) {
        LogUtil.d("执行网页返回上一级界面的通知");
        BaseH5EventManager.postBaseH5Event("no_action");
    }

    /**
     * 向app提供设置H5强制返回状态，强制返回的时候不回弹toast
     *
     * @param data isH5Control
     */
    public static void backWebControl(WebView view, String data) {
        LogUtil.d("webControl isH5Control === " + data);
        // The value read for backCtr is cast to Boolean, so whatever JSONUtil.get returns for it
        // must be a Boolean or null.
        BaseH5EventManager.postBaseH5ControlEvent("h5_control", (Boolean) JSONUtil.get(data, "backCtr"));
    }

    /**
     * 当打开的链接对应应用没有包名，做容错处理
     *
     * @param data
     */
    public static boolean checkPackName(WebView view, String data) {
        LogUtil.d("pkgName ======== " + data);
        String pkgName = (String) JSONUtil.get(data, "phonePackName");
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when no installed package has this name.
            // The catch logs it and leaves packageInfo null, so the method returns false.
            packageInfo = XtcApplication.getContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }
        return packageInfo != null;
    }

    /**
     * 发出open_url事件
     *
     * @param data data中带有包名或是要打开的链接地址url
     */
    public static void openURL(WebView view, String data) {
        LogUtil.d("打开url,或者打开url对应的外部应用 url " + data);
        // Only the url field is read and posted with the open_url event; nothing is opened in this
        // method.
        BaseH5EventManager.postBaseH5OpenEvent("open_url", (String) JSONUtil.get(data,"url"));
    }

    /**
     * 用于js发出的消息进行加密
     *
     * @param data url:要加密的url   data : 要加密的数据
     * @return
     */
    public static Map<String, Object> signH5Params(WebView view, String data) {
        // Stays empty when data is null, so the page gets an empty map rather than an exception.
        Map<String, Object> encryParms = new HashMap<String, Object>();
        if (data == null){
            LogUtil.w("需要加密的数据为空 ! ");
        } else {
            LogUtil.d("data == " + data);
            String urlStr = (String) JSONUtil.get(data, "url");
            // compressAndEncrypt takes the url as an HttpUrl and the body as a raw string. Its
            // returned map replaces the empty one.
            HttpUrl url = new HttpUrl(urlStr);
            String body = (String) JSONUtil.get(data, "data");
            LogUtil.d("加密前的数据: url == " + urlStr);
            H5EncryptHttpHelper encrpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.d("加密后的数据 : " + encrpHelper.compressAndEncrypt(url,body));
            encryParms = encrpHelper.compressAndEncrypt(url, body);
        }
        return encryParms;
    }

    /**
     * 用于js端接收到的返回消息进行解密
     *
     * @param data data:包含头部和具体返回数据
     * @return
     */
    public static Object decryptH5Response(WebView view, String data) {
        LogUtil.d("data =============== " + data);
        // The response arrives as one JSON string: data holds the encoded body, and header is
        // itself a JSON string.
        String body = (String) JSONUtil.get(data, "data");
        LogUtil.d("body == " + body);
        String stringHeader = (String) JSONUtil.get(data, "header");
        LogUtil.d("stringHeader == " + stringHeader);
        Map<String, String> headers = new HashMap<>();
        // Only the encrypted entry of the header is copied. When header is missing, empty or
        // malformed, the map stays empty and decoding still runs with no headers.
        if (!StringUtils.isEmptyOrNull(stringHeader)) {
            try {
                JSONObject header = new JSONObject(stringHeader);
                headers.put("encrypted", (String) header.get("encrypted"));
            } catch (JSONException ex) {
                LogUtil.e("Json转换异常 :　" + ex);
            }
        }
        LogUtil.d("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper encrpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("解密后的数据 : " + encrpHelper.decodeAndUncompress(body, headers));
        return encrpHelper.decodeAndUncompress(body,headers);
    }

    /**
     * 获取 APP版本信息
     *
     * @return
     */
    public static String getAppInfo(WebView view) {
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("version", VersionUtil.getVersionName("4.4.5"));
        appInfo.put("name", "com.brirevan.watch");
        LogUtil.d("getAppInfo : " + appInfo);
        // The script receives a JSON object string with version and name keys.
        return JSONUtil.toJSON(appInfo);
    }
    /**
     * 查询账号登录用户信息
     *
     * @return
     */
    public static String getLoginUser(WebView view) {
        // Values are read from AccountUtil at call time, so the result reflects whichever account
        // is logged in now.
        Map<String, String> acountInfo = new HashMap<>();
        acountInfo.put("mobileId", AccountUtil.getMobileId(XtcApplication.getContext()));
        acountInfo.put("name", AccountUtil.getCurrentUserName());
        acountInfo.put("number", AccountUtil.getCurrentMobileNum());
        LogUtil.d("getLoginUser : " + acountInfo);
        return JSONUtil.toJSON(acountInfo);
    }

    /**
     * 获取已选择手表信息
     *
     * @return
     */
    public static String getSelectedWacth(WebView view) {
        // Built like getLoginUser, but with the selected watch's id, name and gender.
        Map<String, String> watchInfo = new HashMap<>();
        watchInfo.put("watchId", AccountUtil.getWatchId(XtcApplication.getContext()));
        watchInfo.put("name", AccountUtil.getCurrentWatchName());
        watchInfo.put("gender", AccountUtil.getCurrentWatchGender());
        LogUtil.d("getSelectedWacth : " + watchInfo);
        return JSONUtil.toJSON(watchInfo);
    }

    /**
     * 显示一个toast
     *
     * @param content 要显示的内容
     * @param time    持续的时间类型,0:持续时间较短的提示,1:持续时间较长的提示
     */
    public static void showToast(WebView view, String content, int time) {
        ToastUtil.toastNormal(content, 0);
    }

    /**
     * 数据打点
     *
     * @param data  event : 事件 attribute : key = value 的包含参数信息的集合
     */
    public static void massiveDataStatistic(WebView view, String data) {
        LogUtil.d("==== " + " data === " + data);
        String event = (String) JSONUtil.get(data, "event");
        // attributes is read as a nested JSONObject, not a string. It goes back through toString
        // and fromJsonGeneric to become the String-to-String map that BehaviorUtil.customEvent
        // takes.
        JSONObject json = (JSONObject) JSONUtil.get(data, "attributes");
        LogUtil.d("attributes == " + json.toString());
        HashMap<String, String> attributes = (HashMap<String, String>) JSONUtil.fromJsonGeneric(json.toString(), HashMap.class, String.class, String.class);
        LogUtil.d("event == " + event + " ==========   attributes == " + json + " ======   map == " + attributes);
        BehaviorUtil.customEvent(mContext, event, attributes);
    }

    /**
     * 上传性能数据
     */
    public static void performanceUpload(WebView view, String data){
        // The raw data string is forwarded unparsed under the pfm_data event, on the same channel
        // as open_url.
        BaseH5EventManager.postBaseH5OpenEvent("pfm_data", data);
    }
}
