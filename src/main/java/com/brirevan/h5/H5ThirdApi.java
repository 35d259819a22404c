/*
 * Handles calls that a web page makes through a JS bridge. Each public method takes a JSON object
 * of arguments and a CompletionHandler, parses the arguments with JSONUtil, and does native work
 * such as reading account or device data, showing toasts, starting activities or writing logs. It
 * then answers through handler.complete. Success replies use code "000001" and failures use
 * "000004", either set by hand or built by JsResponseUtil. Requests about page layout (back key,
 * back button, title bar) are forwarded to the OutH5Listener given to setOutH5Listener.
 */
package com.brirevan.h5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.h5.bean.JsLog;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OpenUrlBean;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.watch.view.h5.handler.toast.ToastData;
import com.brirevan.h5.bean.ViewImageData;
import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.h5.util.H5Util;
import com.brirevan.h5.util.JsResponseUtil;
import com.brirevan.h5.util.ThirdUtil;
import com.brirevan.h5.view.H5Activity;
import com.brirevan.h5.view.browseimage.BrowseImageActivity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5ThirdApi {

    private static final String TAG = H5ThirdApi.class.getSimpleName();

    /**
     * Substrings searched for in the class name that openURL receives with type 1. A match routes
     * through a component API instead of an explicit component intent.
     */
    private static final String CLASS_MODE = "ClassModeActivity";
    private static final String SCHOOL_GUARD = "SchoolGuard";
    private static final String WATCH_WIFI = "NewWatchWifiActivity";

    /**
     * Set only by a constructor, both of which accept activity types. It is used to start
     * activities, read string resources and look up the current watch.
     */
    private Context context;

    /**
     * The only action value that navigationBarBack turns into true. Any other value, including a
     * missing one, gives false.
     */
    private static String finishAction = "finish";
    /**
     * Receives title bar and back handling requests and may stay null. When it is null,
     * webBackControl and navigationBarBack answer with failure, while the title bar calls simply
     * skip it.
     */
    private OutH5Listener outH5Listener;


    public H5ThirdApi(BaseActivity context) {
        this.context = context;
    }

    public H5ThirdApi(BaseFragmentActivity context) {
        this.context = context;
    }


    public void setOutH5Listener(OutH5Listener outH5Listener) {
        this.outH5Listener = outH5Listener;
    }

    /**
     * 获取openId，加密的key可以解析成openId
     * {
     * "openId":"提交的openId"
     * }
     * 错误返回
     * {
     * "code":"000004",
     * "desc":"失败描述"
     * }
     */
    @JavascriptInterface
    public void getOpenId(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getOpenId --> jsonObject : " + jsonObject);
        String jsonString = jsonObject.toString();
        String key = (String) JSONUtil.get(jsonString, "key");
        JsResponse response = new JsResponse();
        // The verifyToken result decides the branch: 2 means the key has expired, 0 means it was
        // parsed, and any other value is a parse failure. Only 0 with a current watch yields an
        // openId.
        int result = ThirdUtil.verifyToken(key);
        LogUtil.i(TAG, "getOpenId --> result : " + result);
        // 2表示失效
        if (result == 2) {
            response.setCode("000004");
            response.setDesc(context.getString(R.string.key_expired));
        } else if (result == 0) { // 0表示解析成功
            // A valid key still ends in failure when no current watch is available.
            WatchAccount account = AccountInfoApi.getCurrentWatch(context);
            if (account != null) {
                Map<String, String> data = new HashMap<>();
                String openId = account.getOpenID();
                LogUtil.i(TAG, "getOpenId --> openId : " + openId);

                data.put("openId", openId);
                response.setCode("000001");
                response.setDesc("success");
                response.setData(data);
                // Returns right after completing, so the shared completion at the end of the
                // method is not reached a second time.
                handler.complete(response.toJSON());
                return;
            } else {
                response = JsResponseUtil.failure();
            }
        } else { // 其他表示解析失败
            response = JsResponseUtil.failure();
        }

        handler.complete(response.toJSON());
    }


    @JavascriptInterface
    public void toastMethod(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "toastMethod --> jsonObject : " + jsonObject);
        ToastData toastData = JSONUtil.fromJSON(jsonObject.toString(), ToastData.class);
        // A null parse result is answered with a params format error, and no toast is shown.
        if (toastData == null) {
            handler.complete(JsResponseUtil.paramsFormatError().toJSON());
        } else {
            showToast(toastData);
            handler.complete(JsResponseUtil.successDefault().toJSON());
        }
    }


    private void showToast(ToastData toastData) {
        String message = toastData.getMsg();
        // 2 表示短时间显示，其他表示长时间显示
        if (toastData.getLengthType() == 2) {
            ToastUtil.toastNormal(message, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(message, Toast.LENGTH_LONG);
        }
    }


    /**
     * 获取当前手表话机的信息
     * <p>
     * 正确返回
     * {
     * "model":"iphone5",
     * "brand":"iphone",
     * "version":"0.3.5"
     * }
     */
    @JavascriptInterface
    public void getAppData(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getAppData --> jsonObject : " + jsonObject);
        // Always answers success; the incoming arguments are only logged. The data map holds the
        // phone model, the phone brand and the formatted app version.
        JsResponse response = new JsResponse();
        response.setCode("000001");
        response.setDesc("success");

        Map<String, String> setResult = new HashMap<>();
        setResult.put("model", DeviceUtil.getPhoneModel());
        setResult.put("brand", DeviceUtil.getPhoneBrand());
        setResult.put("version", VersionUtil.getFormatVersionName());
        LogUtil.i(TAG, "getAppData --> setResult : " + setResult);
        response.setData(setResult);
        handler.complete(response.toJSON());
    }


    /**
     * 是否可以控制web回退
     */
    @JavascriptInterface
    public void webBackControl(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "webBackControl --> jsonObject : " + jsonObject);
        // The page's backCtr flag is handed to the listener, so the host decides whether the back
        // key is handled by the page.
        boolean backCtr = (boolean) JSONUtil.get(jsonObject.toString(), "backCtr");
        if (outH5Listener != null) {
            outH5Listener.setWebBackControl(backCtr);
            handler.complete(JsResponseUtil.successDefault().toJSON());
        } else {
            handler.complete(JsResponseUtil.failure().toJSON());
        }
    }


    /**
     * 导航栏的返回按钮
     */

    @JavascriptInterface
    public void navigationBarBack(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "navigationBarBack --> jsonObject : " + jsonObject);
        String action = (String) JSONUtil.get(jsonObject.toString(), "action");
        if (outH5Listener != null) {
            // Only the exact finishAction string gives true, which closes the page. For example,
            // action "back" or no action gives false, which steps back in the web history.
            if (finishAction.equals(action)) {
                outH5Listener.navigationBarBack(true);
            } else {
                outH5Listener.navigationBarBack(false);
            }
            handler.complete(JsResponseUtil.successDefault().toJSON());
        } else {
            handler.complete(JsResponseUtil.failure().toJSON());
        }


    }


    /**
     * 打开链接
     * {
     * "type":1,
     * "url":"页面的类名"
     * }
     {
     "type":2,
     "url":"http://www.baidu.com"
     }
     {
     "type":3,
     "url":"在应用内H5页面打开的链接"
     }

     */
    @JavascriptInterface
    public void openURL(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "openURL --> jsonObject : " + jsonObject);
        OpenUrlBean openUrlBean = JSONUtil.fromJSON(jsonObject.toString(), OpenUrlBean.class);
        // An unparsable body or an empty url is rejected before the type is examined.
        if (openUrlBean == null || TextUtils.isEmpty(openUrlBean.getUrl())) {
            LogUtil.e(TAG, "openURL --> openUrlBean : " + openUrlBean);
            handler.complete(JsResponseUtil.paramsFormatError().toJSON());
        } else {
            if (openUrlBean.getType() == 2) { // 链接
                // For links to one particular host, the method first checks that a specific app
                // package is installed. If it is not, a toast is shown and failure is returned
                // without starting anything.
                if (openUrlBean.getUrl().contains("wpa.b.qq.com") && !H5Util.isPackageInstalled("com.tencent.mobileqq")) {
                    ToastUtil.toastNormal(context.getString(R.string.not_install_application), Toast.LENGTH_SHORT);
                    handler.complete(JsResponseUtil.failure().toJSON());
                    return;
                }

                // Any other type 2 url goes to the system with ACTION_VIEW, so whichever app
                // handles its scheme opens it.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrlBean.getUrl()));
                context.startActivity(it);

                handler.complete(JsResponseUtil.successDefault().toJSON());
            } else if (openUrlBean.getType() == 1) {  // 类名

                // For type 1, the url field carries a class name. Because contains() is used, a
                // fully qualified name ending in, say, ClassModeActivity also matches.
                String className = openUrlBean.getUrl();
                // 班级模式
                if (className.contains(CLASS_MODE)) {
                    // Class mode needs the id of the current watch, which is read from the account
                    // store at call time.
                    String watchId = AccountInfoApi.getCurrentWatchId(context);
                    ClassModeApi.startSchoolForbidden(context, watchId);
                } else if (className.contains(SCHOOL_GUARD)) {
                    SchoolGuardApi.startSchoolGuard(context);
                } else if (className.contains(WATCH_WIFI)) {
                    //WatchWifi
                    WatchWiFiApi.startWatchWiFiMainActivity(context);
                } else {
                    // Unmatched names are started as a component of this app's own package, so the
                    // url must be the full class name of an activity declared there.
                    Intent goTo = new Intent();
                    goTo.setComponent(new ComponentName(context.getPackageName(), openUrlBean.getUrl()));
                    context.startActivity(goTo);
                }

                handler.complete(JsResponseUtil.successDefault().toJSON());
            } else if (openUrlBean.getType() == 3) { // 应用内H5页面
                // Type 3 loads the url inside this app's H5Activity through the H5_COMMON_URL
                // extra. NEW_TASK is set only on this intent.
                Intent intent = new Intent(context, H5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("H5_COMMON_URL", openUrlBean.getUrl());
                context.startActivity(intent);
                handler.complete(JsResponseUtil.successDefault().toJSON());
            } else {
                // Type values other than 1, 2 and 3 are reported as a format error.
                handler.complete(JsResponseUtil.paramsFormatError().toJSON());
            }
        }
    }


    /**
     * 查看图片
     * 调用安卓端查看图片
     * <p>
     * 传递参数
     * {"pics":["商品图片1","图片2"]}
     * 正确返回
     * 没有返回值
     */
    public void viewImage(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "viewImage --> jsonObject : " + jsonObject);
        ViewImageData viewImageData = JSONUtil.fromJSON(jsonObject.toString(), ViewImageData.class);
        LogUtil.i(TAG, "viewImage --> viewImageData : " + viewImageData);
        // Starts as an empty list, so a null parse result falls into the same "image list is
        // empty" reply.
        ArrayList<String> imageBeans = new ArrayList<>();
        if (viewImageData != null) {
            imageBeans = viewImageData.getPics();
        }
        if (CollectionUtil.isEmpty(imageBeans)) {
            LogUtil.i(TAG, "viewImage --> 图片imageBeans列表为空");
            handler.complete(JsResponseUtil.paramsInvalidWithMessage("image list is empty").toJSON());
            return;
        }
        // Blank entries are dropped. For example, ["a", "", "b"] gives ["a", "b"], and a list made
        // only of blanks is rejected like an empty one.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {

            if (!TextUtils.isEmpty(imageBeans.get(i))) {
                urls.add(imageBeans.get(i));
            }
        }
        if (CollectionUtil.isEmpty(urls)) {
            LogUtil.i(TAG, "viewImage --> 图片urls列表为空");
            handler.complete(JsResponseUtil.paramsInvalidWithMessage("image list is empty").toJSON());
            return;
        }

        // The filtered urls go to BrowseImageActivity under the imageUrls extra; no reply is sent
        // on this path.
        Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putStringArrayListExtra("imageUrls", urls);
        context.startActivity(intent);
    }

    /**
     * 按钮实行的事件
     */
    public void setRightBarItemWithName(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "setRightBarItemWithName --> jsonObject : " + jsonObject);
        OperationData operationData = JSONUtil.fromJSON(jsonObject.toString(), OperationData.class);
        LogUtil.i(TAG, "setRightBarItemWithName --> operationData : " + operationData);

        JsResponse jsResponse = new JsResponse();
        // A null parse result is answered with "000004" and "failure". Otherwise the parsed button
        // data goes to the listener when one is set.
        if (operationData == null) {
            jsResponse.setCode("000004");
            jsResponse.setDesc("failure");
            handler.complete(jsResponse.toJSON());
        } else {
            if (outH5Listener != null) {
                outH5Listener.setTitleBarRight(operationData);
            }
        }
        handler.complete(JSONUtil.toJSON(""));
    }


    /**
     * 请求当前网络环境
     * <p>
     * 正确返回
     * {
     * "state":"网络状态"
     * }
     */
    @JavascriptInterface
    public void getNetWork(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getNetWork --> jsonObject : " + jsonObject);
        Map<String, String> data = new HashMap<>();
        // The application context from Router is used here, not the activity context held by this
        // class.
        String state = NetworkUtil.getNetworkState(Router.getApplicationContext());
        LogUtil.i(TAG, "getNetWork --> state : " + state);
        data.put("state", state);
        // The state string from NetworkUtil is returned unchanged under the "state" key.
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(data);
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 输出WebJs的日志
     */
    @JavascriptInterface
    public void jsLog(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "jsLog --> jsonObject : " + jsonObject);
        JsLog jsLog = JSONUtil.fromJSON(jsonObject.toString(), JsLog.class);
        if (jsLog == null) {
            handler.complete(JsResponseUtil.paramsFormatError().toJSON());
            return;
        }

        // The type selects the log level: 0 debug, 1 error, 2 warn, 3 info, and any other value
        // falls back to debug. The page's own tag and message are used instead of TAG.
        switch (jsLog.getType()) {
            case 3:
                LogUtil.i(jsLog.getTag(), jsLog.getMsg());
                break;
            case 1:
                LogUtil.e(jsLog.getTag(), jsLog.getMsg());
                break;
            case 2:
                LogUtil.w(jsLog.getTag(), jsLog.getMsg());
                break;
            case 0:
                LogUtil.d(jsLog.getTag(), jsLog.getMsg());
                break;
            default:
                LogUtil.d(jsLog.getTag(), jsLog.getMsg());
                break;
        }

        handler.complete(JsResponseUtil.successDefault().toJSON());
    }



    public void settitlebar(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "settitlebar --> jsonObject : " + jsonObject);
        // On a successful parse, this response is sent with no code or description set, and only
        // afterwards does the listener update the title bar.
        JsResponse jsResponse = new JsResponse();
        NavigationBarTitleInfo navigationBarTitleInfo = JSONUtil.fromJSON(jsonObject.toString(), NavigationBarTitleInfo.class);
        LogUtil.d(TAG, "settitlebar --> navigationBarTitleInfo :" + navigationBarTitleInfo);
        if (navigationBarTitleInfo == null) {
            jsResponse.setCode("000004");
            jsResponse.setDesc("failure");
            handler.complete(jsResponse.toJSON());
        } else {
            handler.complete(jsResponse.toJSON());
            if (outH5Listener != null) {
                outH5Listener.setTitleBar(navigationBarTitleInfo);
            }
        }
    }
}
