/*
 * Static bridge methods that the Alipay H5 page calls from a WebView, each taking the WebView
 * first and a JSON string where data is passed. Most turn a page action into an AlipayEvent posted
 * through AlipayEventManager for the hosting screen to act on. The others return data straight to
 * the page: the official bean as JSON, signed request parameters, a decrypted response, or whether
 * a named package is installed. Statistics go to BehaviorUtil using the inherited mContext.
 */
package com.brirevan.watch.view.alipay.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.alipay.activity.AlipayMainActivity;
import com.brirevan.watch.view.alipay.event.AlipayEvent;
import com.brirevan.watch.view.alipay.event.AlipayEventManager;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  h5页面与app页面通讯的功能接口
 *
 */
public class AlipayJsFunction extends BaseJsFunction {

    /**
     * 跳转到官方页面的类型转换
     *
     * @param view
     */
    public static String getJson(WebView view) {
        LogUtil.info("alipay getJson=" + JSONUtil.toJson(AlipayMainActivity.buildOfficialBean()));
        return JSONUtil.toJson(AlipayMainActivity.buildOfficialBean());
    }

    /**
     * 网页上重置密码了
     *
     * @param view
     */
    public static void resetPwd(WebView view) {
        LogUtil.info("网页端点击了重置密码按钮");
        // Only posts ACTION_RESET_PASSWORD; the reset itself is left to subscribers.
        AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_RESET_PASSWORD);
    }

    /**
     * 打开url,或者打开url对应的外部应用
     *
     * @param view
     * @param data
     */
    public static void openURL(WebView view, String data) {
        LogUtil.debug("打开url,或者打开url对应的外部应用 url " + data);

        // Reads the url field from the JSON payload and posts it as ACTION_BIND_ALIPAY, the same
        // action bindAlipay uses, without checking it for null or empty.
        String url = (String) JSONUtil.getValue(data, "url");

        AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_BIND_ALIPAY, url);
    }

    /**
     * 网页端关闭了对话框
     * @param view
     */
    public static void closeDialog(WebView view) {
        LogUtil.debug("网页上关闭了对话框");
        AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_CLOSE_DIALOG);
    }

    /**
     * 回调已是会员等信息,是否显示plus key 进行跳转
     *
     * @param view
     * @param status
     */
    public static void isShowPlusKey(WebView view, int status) {
        LogUtil.debug("Plus Key status == " + status);
        // The page's status number is passed on unchanged as the event status; what it means is
        // left to the subscriber.
        AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_SHOW_PLUS_KEY, status);
    }

    /**
     * 网页端点击了绑定支付宝按钮
     *
     * @param view
     * @param data
     */
    public static void bindAlipay(WebView view, String data) {
        LogUtil.debug("网页端点击了绑定支付宝按钮");
        // Here data itself is the url, not a JSON object, and an empty value posts nothing.
        if (!StringUtils.isEmpty(data)) {
            AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_BIND_ALIPAY, data);
        } else {
            LogUtil.warn("网页端传过来的url为空~~~~~");
        }
    }

    /**
     * 支付宝网页端专属打点统计
     */
    public static void massiveDataStatistic(WebView view, String data) {
        LogUtil.debug("====  data === " + data);
        String event = (String) JSONUtil.getValue(data, "event");
        JSONObject attributes = (JSONObject) JSONUtil.getValue(data, "attributes");
        LogUtil.debug("attributes == " + attributes);

        // Attributes arrive as a nested JSON object, which is serialized again and parsed into a
        // String-to-String map; a missing attributes object gives an empty map rather than null.
        HashMap<String, String> hashMap = attributes == null ? new HashMap<String, String>() : (HashMap<String, String>) JSONUtil
                .fromJsonGeneric(attributes.toString(), HashMap.class, String.class, String.class);
        LogUtil.debug("event == " + event + " ==========   attributes == " + attributes
                + " ======   map == " + hashMap);
        BehaviorUtil.customEvent(mContext, event, hashMap);
    }

    /**
     * 加密
     * @param urlAndBody
     * @return
     */
    public static Map<String, Object> signH5Params(WebView view, String urlAndBody) {
        Map<String, Object> signMap = new HashMap<>();
        // Null input returns an empty map, while an empty but non-null string still goes on to
        // parsing.
        if (urlAndBody == null) {
            LogUtil.warn("需要加密的数据为空 ! ");
            return signMap;
        }
        LogUtil.debug("data == " + urlAndBody);
        String urlStr = (String) JSONUtil.getValue(urlAndBody, "url");
        // The payload's url field is wrapped in HttpUrl and its data field becomes the body; both
        // go to H5EncryptHttpHelper, and its compressAndEncrypt result is returned to the page.
        HttpUrl url = new HttpUrl(urlStr);
        String body = (String) JSONUtil.getValue(urlAndBody, "data");

        LogUtil.debug("加密前的数据: url == " + urlStr);
        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());

        LogUtil.debug("加密后的数据 : " + helper.compressAndEncrypt(url, body));
        return helper.compressAndEncrypt(url, body);
    }

    /**
     * 解密
     *
     * @param view
     * @param result
     * @return
     */
    public static Object decryptH5Response(WebView view, String result) {
        LogUtil.debug("data =============== " + result);
        String body = (String) JSONUtil.getValue(result, "data");
        LogUtil.debug("body == " + body);
        String stringHeader = (String) JSONUtil.getValue(result, "header");
        LogUtil.debug("stringHeader == " + stringHeader);

        Map<String, String> headers = new HashMap<>();

        // Only the encrypted entry of the header JSON is copied. A missing or malformed header
        // leaves headers empty, and decoding still runs.
        if (!StringUtils.isEmpty(stringHeader)) {

            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                String encryptKey = (String) jsonObject.get("encrypted");
                headers.put("encrypted", encryptKey);

            } catch (JSONException e) {
                LogUtil.error("Json转换异常 :　" + e);
            }

        }

        LogUtil.debug("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());

        LogUtil.debug("解密后的数据 : " + helper.decodeAndUncompress(body, headers));
        return helper.decodeAndUncompress(body, headers);
    }

    /**
     * 比对包名
     */
    public static boolean checkPackName(WebView view, String pkgName) {
        LogUtil.debug("pkgName ======== " + pkgName);
        // The argument is JSON, and its phonePackName field names the package to look up.
        String channelPkgName = (String) JSONUtil.getValue(pkgName, "phonePackName");

        PackageInfo pkg = null;
        try {
            // Flags 0 asks for basic package info only. An uninstalled package throws
            // NameNotFoundException, which leaves pkg null and makes the result false.
            pkg = XtcApplication.getContext().getPackageManager().getPackageInfo(channelPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(e.toString());
        }
        return pkg != null;
    }

    /**
     * 点击返回键,直接退出当前页面
     *
     * @param view
     */
    public static void backToMain(WebView view) {
        LogUtil.info("点击返回键的时候,应该直接退出当前页面");
        // The actual exit is left to whichever screen subscribes to ACTION_BACK_TO_MAIN.
        AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_BACK_TO_MAIN);
    }
}
