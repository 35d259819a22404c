/*
 * Bridge methods that a web page calls to read app and account data and to trigger native actions.
 * Query methods read AccountUtil and version data and return JSON strings. Action methods read
 * fields from the page's JSON argument and post named events through EventBus or
 * BaseH5EventManager, where listeners do the actual work. signH5Params and decryptH5Response pass
 * request bodies through H5EncryptHttpHelper, so the page can exchange encrypted data. Most
 * methods are static, and none of them use the WebView argument.
 */
package com.brirevan.watch.view.weichat.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.service.umeng.impl.UmengServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.h5.event.BaseH5EventManager;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.paradise.util.IntegralH5Util;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************
 * <hr>
 * <pre>功能描述：JsInterface</pre>
 * <hr>
 **********************************************************/
public class AddToJoinFamily {
    //获得json数据
    public static String getJson(WebView view) {
        // The watch id, mobile id, bind number, version values, relationship name and grey code
        // are gathered into one map and serialized as a single JSON object.
        String watchId = AccountUtil.getWatchId(XtcApplication.getContext());
        String mobileId = AccountUtil.getMobileId(XtcApplication.getContext());
        String bindNumber = AccountUtil.getBindNumber(XtcApplication.getContext());
        // This is "0" when no mobile account is logged in.
        String greyCode = getServerGreyCode();
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        map.put("bindNumber", bindNumber);
        map.put("versionName", VersionUtil.getVersionName("4.4.5"));
        map.put("versionH5", 3);
        map.put("mobileName", AccountUtil.getCurrentRelationShip());
        map.put("grayNumber", greyCode);
        LogUtil.d("test", "JSONUtil.toJSON(map)--->>" + JSONUtil.toJSON(map));
        return JSONUtil.toJSON(map);
    }

    public void sendTitleEvent(String title) {
        // The event carries only its name, so the title is stored first. Posting before saving
        // could let a listener read the previous title.
        SharedTool.getInstance(XtcApplication.getContext()).saveWebViewTitle(title);
        EventBus.getDefault().post(new BaseH5Event("change_title"));
    }

    /**
     * 网页通知返回上一级界面
     */
    public static void navigationBarPop(WebView view) {
        LogUtil.d("执行网页返回上一级界面的通知");
        // Returning to the previous screen is left to whoever handles the "no_action" event.
        BaseH5EventManager.postBaseH5Event("no_action");
    }

    public static void backWebControl(WebView view, String json) {
        LogUtil.d("webControl isH5Control === " + json);
        Boolean backCtr = (Boolean) JSONUtil.get(json, "backCtr");
        // The page's "backCtr" flag is forwarded as the payload of an "h5_control" event.
        BaseH5EventManager.postBaseH5ControlEvent("h5_control", backCtr);
    }

    /**
     * 根据包名判断手机是否安装相应应用
     */
    public static boolean checkPackName(WebView view, String json) {
        LogUtil.d("pkgName ======== " + json);
        PackageInfo packageInfo = null;
        String phonePackName = (String) JSONUtil.get(json, "phonePackName");
        Context ctx = XtcApplication.getContext();
        PackageManager pm = ctx.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. The
            // catch leaves packageInfo null, so the method returns false.
            packageInfo = pm.getPackageInfo(phonePackName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }
        return packageInfo != null;
    }

    /**
     * 打开url
     */
    public static void openURL(WebView view, String json) {
        LogUtil.d("打开url,或者打开url对应的外部应用 url " + json);
        String url = (String) JSONUtil.get(json, "url");
        // Only the url is extracted here. The receiver of the "open_url" event decides how to open
        // it.
        BaseH5EventManager.postBaseH5OpenEvent("open_url", url);
    }

    /**
     * 获得加密的H5请求参数
     */
    public static Map<String, Object> signH5Params(WebView view, String json) {
        Map<String, Object> map = new HashMap<>();
        // A null argument yields an empty map instead of an exception.
        if (json == null) {
            LogUtil.w("需要加密的数据为空 ! ");
        } else {
            LogUtil.d("data == " + json);
            String url = (String) JSONUtil.get(json, "url");

            // The page supplies the target url and the plain body. Both are handed to
            // compressAndEncrypt, whose map is returned to the page.
            HttpUrl httpUrl = new HttpUrl(url);

            String body = (String) JSONUtil.get(json, "data");

            LogUtil.d("加密前的数据: url == " + url);

            H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.d("加密后的数据 : " + helper.compressAndEncrypt(httpUrl, body));
            map = helper.compressAndEncrypt(httpUrl, body);
        }
        return map;
    }

    /**
     * 将H5响应数据解密
     */
    public static Object decryptH5Response(WebView view, String json) {
        LogUtil.d("data =============== " + json);
        String body = (String) JSONUtil.get(json, "data");
        LogUtil.d("body == " + body);

        String stringHeader = (String) JSONUtil.get(json, "header");
        LogUtil.d("stringHeader == " + stringHeader);

        Map<String, String> headers = new HashMap<>();
        // A null or empty header string leaves headers empty. If the header is malformed JSON, the
        // error is logged and decryption still runs with empty headers.
        if (!StringUtils.isEmptyOrNull(stringHeader)) {
            try {
                JSONObject jsonObj = new JSONObject(stringHeader);
                // Only the "encrypted" field of the header JSON is passed on to
                // decodeAndUncompress.
                headers.put("encrypted", (String) jsonObj.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常 :　" + e);
            }
        }
        LogUtil.d("解密以下数据 : body == " + body + " headers == " + headers);

        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("解密后的数据 : " + helper.decodeAndUncompress(body, headers));
        return helper.decodeAndUncompress(body, headers);
    }

    /**
     * 获得app的信息
     */
    public static String getAppInfo(WebView view) {
        Map<String, String> map = new HashMap<>();
        map.put("version", VersionUtil.getVersionName("4.4.5"));
        // The name field is a fixed package name string and is not read from the system.
        map.put("name", "com.brirevan.watch");
        LogUtil.d("getAppInfo : " + map);
        return JSONUtil.toJSON(map);
    }

    /**
     * 获取当前登陆的用户
     */
    public static String getLoginUser(WebView view) {
        Map<String, String> map = new HashMap<>();
        // The logged-in phone user's id, name and number are returned as a JSON object.
        map.put("mobileId", AccountUtil.getMobileId(XtcApplication.getContext()));
        map.put("name", AccountUtil.getCurrentUserName());
        map.put("number", AccountUtil.getCurrentMobileNum());
        LogUtil.d("getLoginUser : " + map);
        return JSONUtil.toJSON(map);
    }

    /**
     * 获得已选中的手表信息
     */
    public static String getSelectedWacth(WebView view) {
        Map<String, String> map = new HashMap<>();
        // The watch currently selected in the account is returned as id, name and gender.
        map.put("watchId", AccountUtil.getWatchId(XtcApplication.getContext()));
        map.put("name", AccountUtil.getCurrentWatchName());
        map.put("gender", AccountUtil.getCurrentWatchGender());
        LogUtil.d("getSelectedWacth : " + map);
        return JSONUtil.toJSON(map);
    }

    /**
     * 展示提示
     */
    public static void showToast(WebView view, String text, int time) {
        // The time argument is not used: toastNormal always receives 0.
        ToastUtil.toastNormal(text, 0);
    }

    /**
     * 数据统计
     */
    @SuppressWarnings("unchecked")
    public static void massiveDataStatistic(WebView view, String json) {
        LogUtil.d("====  data === " + json);
        // The JSON carries an event name and an optional "attributes" object. Both are recorded
        // through BehaviorUtil.customEvent.
        String event = (String) JSONUtil.get(json, "event");
        JSONObject attributes = (JSONObject) JSONUtil.get(json, "attributes");
        LogUtil.d("attributes == " + attributes);
        // The attributes object is turned into a String-to-String HashMap by serializing it and
        // parsing it back. For example, {"from":"chat"} becomes a map holding from=chat. Missing
        // attributes give an empty map.
        HashMap<String, String> map = attributes == null ? new HashMap<String, String>() : (HashMap<String, String>) JSONUtil.fromJsonGeneric(attributes.toString(), HashMap.class, String.class, String.class);
        LogUtil.d("event == " + event + " ==========   attributes == " + attributes + " ======   map == " + map);
        BehaviorUtil.customEvent(XtcApplication.getContext(), event, map);
    }

    /**
     * 保存分享信息并发出分享事件
     */
    public static String wechatShare(WebView view, String json) {
        // If parsing yields null, nothing is saved and no event is posted. The method returns null
        // in every case.
        WeiChatShareInfo weiChatShareInfo = JSONUtil.fromJSON(json, WeiChatShareInfo.class);
        UmengShareInfo umengShareInfo = new UmengShareInfo();
        if (weiChatShareInfo != null) {
            umengShareInfo.setTitle(weiChatShareInfo.getTitle());
            umengShareInfo.setContent(weiChatShareInfo.getContent());
            umengShareInfo.setShareUrl(weiChatShareInfo.getUrl());
            umengShareInfo.setType(weiChatShareInfo.getType());
            // The page sends the image as Base64 text, and it is decoded to raw bytes for the
            // share info.
            umengShareInfo.setImgBytes(Base64Util.decode(weiChatShareInfo.getImage()));
            UmengService instance = UmengServiceImpl.getInstance(XtcApplication.getContext());
            // The share info is saved under "add_to_jion_family" together with the watch's inner
            // model. The "umeng_share" event that follows carries no data, so its listener has to
            // use this saved info.
            instance.saveUmengShareInfo(XtcApplication.getContext(), umengShareInfo, "add_to_jion_family", AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()));
            LogUtil.d("test", "weiChatShareInfo--->>" + weiChatShareInfo.getTitle() + "," + weiChatShareInfo.getType());
            EventBus.getDefault().post(new BaseH5Event("umeng_share"));
        }
        return null;
    }

    /**
     * 获取当前登录手机的灰度码
     */
    private static String getServerGreyCode(){
        // "0" is the result whenever loadLogined returns no account. Otherwise the code is looked
        // up in SharedTool by the account's authId.
        String code = "0";
        MobileServiceImpl instance = MobileServiceImpl.getInstance(XtcApplication.getContext());
        MobileAccount mobileAccount = instance.loadLogined();
        if(mobileAccount != null){
            Integer authId = mobileAccount.getAuthId();
            code = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);

        }
        return code;
    }

    /**
     * 获取当前手表账号的头像和名称
     */
    public static String getCurWatchAccount(WebView view, String json) {
        // The watch avatar is converted to bytes and then Base64 text. When no bitmap is
        // available, "icon" is null in the returned JSON while the name is still filled. The json
        // argument is not used.
        Bitmap currentWatchHead = AccountUtil.getCurrentWatchHead();
        byte[] imgBytes = null;
        String encodedImg = null;
        if(currentWatchHead != null) {
            imgBytes = IntegralH5Util.bitmap2Bytes(currentWatchHead);
            encodedImg = Base64Util.encode(imgBytes);
        } else {
            LogUtil.w("bitmap 头像转换失败");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("icon",encodedImg);
        map.put("name", AccountUtil.getCurrentWatchName());
        LogUtil.d("test", "AccountUtil.getCurrentWatchName()-->>" + AccountUtil.getCurrentWatchName() + "," + encodedImg);
        return JSONUtil.toJSON(map);
    }
}
