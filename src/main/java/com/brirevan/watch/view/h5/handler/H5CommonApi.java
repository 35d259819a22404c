/*
 * Bridges calls from a web page's JavaScript to native Android features: toasts, sharing, app and
 * device info, opening links or in-app pages, behaviour statistics, back-key and navigation
 * control, database queries, HTTP requests, shared-preference reads, memory values, and signing or
 * decrypting request data. Each public method receives the page's arguments as a JSONObject and a
 * CompletionHandler. Most methods parse the JSON into a bean with JSONUtil.fromJSON, answer a null
 * result with a JsResponse error, and otherwise hand off to a private helper that builds the reply
 * and passes it to completionHandler.complete. Database, HTTP and memory requests are answered
 * later from RxJava subscribers. Navigation, back-key, performance and share-done signals go out
 * as events rather than as replies.
 */
package com.brirevan.watch.view.h5.handler;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.service.umeng.impl.UmengServiceImpl;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.watch.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.util.SystemUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.comproblem.bean.H5Entity;
import com.brirevan.watch.view.h5.dsbridge.CompletionHandler;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.h5.event.bean.NewBaseH5EventManager;
import com.brirevan.watch.view.h5.handler.bigdata.BigDataRequest;
import com.brirevan.watch.view.h5.handler.bigdata.CustomDataBean;
import com.brirevan.watch.view.h5.handler.db.DatabaseParam;
import com.brirevan.watch.view.h5.handler.db.DatabaseProvider;
import com.brirevan.watch.view.h5.handler.h5sign.H5DecryptBean;
import com.brirevan.watch.view.h5.handler.h5sign.H5SignBean;
import com.brirevan.watch.view.h5.handler.http.H5HttpRequest;
import com.brirevan.watch.view.h5.handler.http.H5HttpResponse;
import com.brirevan.watch.view.h5.handler.memory.MemoryData;
import com.brirevan.watch.view.h5.handler.memory.MemoryProvider;
import com.brirevan.watch.view.h5.handler.page.OpenUrlBean;
import com.brirevan.watch.view.h5.handler.preference.PreferenceData;
import com.brirevan.watch.view.h5.handler.preference.PreferenceParam;
import com.brirevan.watch.view.h5.handler.share.ShareData;
import com.brirevan.watch.view.h5.handler.toast.ToastData;
import com.brirevan.watch.view.h5.js.JsResponse;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * des     H5交互的JS接口总类
 */
public class H5CommonApi {
    /**
     * Set to the application context by the constructor. It is used for preferences, package
     * lookups, strings and location or account helpers, so it outlives the page.
     */
    private Context context;
    /**
     * The hosting activity. It is used only by openURL to start activities.
     */
    private Activity activity;
    /**
     * Share targets passed to UmengShareInfo.setType. The numbers differ from the page's own share
     * type codes; see shareH5Data.
     */
    private static int SAHRE_TO_QQ = 1;
    private static int SAHRE_TO_WEINXIN = 2;
    /**
     * navigationBarPop compares the page's "action" value with this to decide between exiting and
     * going back one page.
     */
    private static String EXIT_PAGE = "finish";

    public H5CommonApi(Activity activity) {
        context = XtcApplication.getContext();
        this.activity = activity;
    }

    /**
     * Replies to the page only when parsing fails, with A400001 / "params format error". A
     * successful toast never calls completionHandler.
     */
    @JavascriptInterface
    public void toastMethod(JSONObject jsonObject, CompletionHandler completionHandler) {
        LogUtil.i("toast传递过来的数据是：" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        ToastData toastData = JSONUtil.fromJSON(jsonObject.toString(), ToastData.class);
        LogUtil.i("toast转换出的tastData是：" + toastData);
        if (toastData == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            toastFromH5(toastData);
        }
    }


    /**
     * Toast来自H5的弹出事件
     * @param toastData
     */
    private void toastFromH5(ToastData toastData) {
        String msg = toastData.getMsg();
        // Both branches pass Toast.LENGTH_SHORT, so lengthType does not change how long the toast
        // stays.
        if (toastData.getLengthType() == 2) {
            ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
        }
    }


    /**
     * On a parse failure, replies with A400001. Otherwise the reply comes from
     * calarifyDataTypeAndShare, once a share type is matched.
     */
    @JavascriptInterface
    public void shareMethod(JSONObject jsonObject, CompletionHandler completionHandler){
        LogUtil.i("share传递过来的数据是：" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        ShareData shareData = JSONUtil.fromJSON(jsonObject.toString(), ShareData.class);
        LogUtil.i("toast转换出的shareData是：" + shareData);
        if (shareData == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            shareH5Data(shareData,completionHandler);
        }

    }

    /**
     * 分享来自H5的数据
     * @param shareData
     * @param completionHandler
     */
    private void shareH5Data(ShareData shareData, CompletionHandler completionHandler) {
        // Maps the page's type to a share target. Page type 1 becomes SAHRE_TO_WEINXIN (2) and
        // page type 2 becomes SAHRE_TO_QQ (1). Any other type reaches default, where nothing is
        // saved and completionHandler is never called.
        switch (shareData.getType()){
            case 1:
                // 1."wechat" 微信分享
                calarifyDataTypeAndShare(shareData,SAHRE_TO_WEINXIN,completionHandler);
                break;
            case 2:
                // 2."qq" qq分享
                calarifyDataTypeAndShare(shareData,SAHRE_TO_QQ,completionHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 保存友盟分享信息并通知页面进行分享
     * @param shareData
     * @param type
     * @param completionHandler
     */
    private void calarifyDataTypeAndShare(ShareData shareData, int type, CompletionHandler completionHandler) {
        JsResponse jsResponse = new JsResponse();
        UmengService umengService = UmengServiceImpl.getInstance(XtcApplication.getContext());
        UmengShareInfo umengShareInfo = new UmengShareInfo();
        umengShareInfo.setType(type);
        // The page sends the image as a Base64 string, which is decoded to bytes here before being
        // stored.
        umengShareInfo.setImgBytes(Base64Util.decode(shareData.getImg()));
        umengShareInfo.setShareUrl(shareData.getUrl());
        umengShareInfo.setContent(shareData.getContent());
        umengShareInfo.setTitle(shareData.getTitle());
        // Stores the share info under "common_share" together with the current watch inner model.
        // The boolean returned chooses between A000001/"success" and A000007/"failure".
        boolean isCreateSucess = umengService.saveUmengShareInfo(XtcApplication.getContext(), umengShareInfo, "common_share", AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()));
        if (isCreateSucess){
            jsResponse.setCode("A000001");
            jsResponse.setDesc("success");
        }else {
            jsResponse.setCode("A000007");
            jsResponse.setDesc("failure");
        }
        LogUtil.i("友盟分享信息：" + umengShareInfo + "分享信息是否创建成功：" + isCreateSucess);
        // The page gets its reply first. Then the "umeng_share" event is posted whether or not the
        // save succeeded, so any listener must not assume saved data exists.
        completionHandler.complete(jsResponse.toJSON());
        EventBus.getDefault().post(new BaseH5Event("umeng_share"));
    }

    /**
     * Ignores jsonObject. Collects mobile and watch ids, the phone's province, city, brand and
     * model, the watch inner model and the app version into an H5Entity, then replies with its
     * JSON form.
     */
    @JavascriptInterface
    public void getAppData(JSONObject jsonObject, CompletionHandler completionHandler) {
        H5Entity h5Entity = new H5Entity();
        String mobileId = AccountUtil.getMobileId(context);
        String watchId = AccountUtil.getCurrentWatchId();
        String province = PositionUtil.getCurrentMobileProvince(context);
        String city = PositionUtil.getCurrentMobileCity(context);
        String brand = SystemUtil.getPhoneBrand();
        String model = SystemUtil.getPhoneModel();
        String wModel = AccountUtil.getCurrentWatchInnerModel(context);
        // An inner model of "I6" is reported to the page as "Y03". Every other model passes
        // through unchanged.
        if (wModel.equals("I6")){
            wModel = "Y03";
        }
        // The version string comes from VersionUtil.getVersionName called with "4.4.5" as its
        // argument.
        String version = VersionUtil.getVersionName("4.4.5");

        h5Entity.setMobileId(mobileId);
        h5Entity.setWatchId(watchId);

        h5Entity.setProvince(province);
        h5Entity.setCity(city);
        h5Entity.setModel(model);
        h5Entity.setBrand(brand);
        h5Entity.setwModel(wModel);
        h5Entity.setVersion(version);
        completionHandler.complete(JSONUtil.toJSON(h5Entity));
    }

    @JavascriptInterface
    public void canOpenURL(JSONObject jsonObject, CompletionHandler completionHandler) {
        // 响应客户端返回的canOpenUrl的值,目的是判断是否安装指定的应用
        LogUtil.i("外部应用包名jsonObject是：" + jsonObject);
        // The "url" field is passed to H5Util.checkPackInfo, the same helper openURL calls with a
        // package name, so the page is expected to send a package name here.
        String url = (String) JSONUtil.get(jsonObject.toString(), "url");
        boolean flag = H5Util.checkPackInfo(url);
        try {
            JSONObject positionObject = new JSONObject();
            // The reply is a bare object such as {"open":true}, not a JsResponse envelope. If
            // building it throws JSONException, the page gets no reply.
            positionObject.put("open", flag);
            completionHandler.complete(positionObject.toString());
        } catch (JSONException e) {
            LogUtil.e("canOpenUrl错误是：" + e);
        }
    }

    /**
     * Never calls completionHandler. The page learns nothing about success, and a blocked or
     * missing target only produces a toast or a log line.
     */
    @JavascriptInterface
    public void openURL(JSONObject jsonObject, CompletionHandler completionHandler) {
        // 外部应用的跳转
        LogUtil.i("跳转外部App传递的jsonObject是：" + jsonObject);
        Intent intent = new Intent();
        OpenUrlBean openUrlBean = JSONUtil.fromJSON(jsonObject.toString(), OpenUrlBean.class);
        // Type 2 treats url as an address to view. Any other type treats url as a fully qualified
        // activity class name inside this app's own package.
        if (openUrlBean.getType() == 2) {
            // type为2时按url打开外部链接，否则按类名打开本应用内的页面
            if (openUrlBean.getUrl().contains("wpa.b.qq.com") && !H5Util.checkPackInfo("com.tencent.mobileqq")) {
                ToastUtil.toastNormal(context.getString(R.string.failed_no_app), Toast.LENGTH_SHORT);
                return;
            }
            LogUtil.i("获取到的url是："+openUrlBean.getUrl());
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrlBean.getUrl()));
        } else {
            // Looking up the ComponentName before starting it means an activity name that is not
            // declared in this app's package only logs NameNotFoundException. Starting an unknown
            // explicit component would throw ActivityNotFoundException instead.
            ComponentName comp = new ComponentName(context.getPackageName(), openUrlBean.getUrl());
            try {
                context.getPackageManager().getActivityInfo(comp, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.e(e.toString());
                return;
            }
            intent.setComponent(comp);
        }
        // Starts from the activity rather than the application context, so no
        // FLAG_ACTIVITY_NEW_TASK is needed.
        activity.startActivity(intent);
    }
    /**
     * 大数据统计
     * @param jsonObject
     * @param completionHandler
     */
    @JavascriptInterface
    public void massiveDataStatistic(JSONObject jsonObject, CompletionHandler completionHandler) {
        JsResponse jsResponse = new JsResponse();
        BigDataRequest bigDataRequest = JSONUtil.fromJSON(jsonObject.toString(), BigDataRequest.class);
        String bigDataStr = bigDataRequest.getData();
        CustomDataBean bigdataBean = JSONUtil.fromJSON(bigDataStr, CustomDataBean.class);
        LogUtil.i("大数据request是：" + bigDataRequest + " 自定义bigdtaBean是：" + bigdataBean);
        // Only a null inner bean is checked here, so the outer request must have parsed for this
        // line to be reached.
        if (bigdataBean == null){
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            completionHandler.complete(jsResponse.toString());
        }else {
            BehaviorUtil.customEvent(XtcApplication.getContext(),bigdataBean.getFunction(),bigdataBean.getModuleName(),bigdataBean.getTrigValue(), bigdataBean.getMap());
        }
    }

    @JavascriptInterface
    public void webBackControl(JSONObject jsonObject, CompletionHandler completionHandler) {
        LogUtil.i("H5设置返回键的控制权拿到的jsonObject是："+jsonObject);
        // The "backCtr" value is cast straight to boolean, so the page must send a JSON boolean.
        // It is posted as an "h5_control" event for whichever screen listens to decide who handles
        // the back key.
        boolean isH5Control = (boolean) JSONUtil.get(jsonObject.toString(),"backCtr");
        LogUtil.i("isH5Control 的值是：" +isH5Control);
        NewBaseH5EventManager.postBaseH5ControlEvent("h5_control",isH5Control);

    }
    /**
     * 返回上一级页面
     * @param jsonObject
     * @param completionHandler
     */
    @JavascriptInterface
    public void navigationBarBack(JSONObject jsonObject, CompletionHandler completionHandler) {
        LogUtil.i("navigationBarBack 发送返回上一级的消息");
        // Posts a "go_back" event. No reply is sent and jsonObject is not read.
        NewBaseH5EventManager.postBaseGoBackH5Event("go_back");
    }

    @JavascriptInterface
    public void navigationBarPop(JSONObject jsonObject, CompletionHandler completionHandler) {
        LogUtil.i("navigationBarPop传过来的jsonObject是："+jsonObject);
        String action = (String) JSONUtil.get(jsonObject.toString(),"action");
        // Only the exact string "finish" posts "exit_page" with the action. Any other action, such
        // as "back", posts "go_back" instead.
        if (action.equals(EXIT_PAGE)){
            LogUtil.i("navigationBarPop 发送退出主界面的消息");
            NewBaseH5EventManager.postBaseEvent("exit_page",action);
        }else {
            LogUtil.i("navigationBarPop 发送返回上一级页面的消息");
            NewBaseH5EventManager.postBaseGoBackH5Event("go_back");
        }

    }

    /**
     * A parse failure is answered at once with A400001. Otherwise the reply arrives later, from
     * the subscriber below.
     */
    @JavascriptInterface
    public void dbRequest(JSONObject jsonObject, CompletionHandler completionHandler) {
        // 处理h5传递过来的dbRequst请求
        LogUtil.i("dbReqeust 拿到的jsonoObject是："+jsonObject);
        final JsResponse jsResponse = new JsResponse();
        final DatabaseParam dbParams = JSONUtil.fromJSON(jsonObject.toString(), DatabaseParam.class);
        LogUtil.i("转换出来的dataParam是："+dbParams);
        if (dbParams == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            // 开启线程处理数据库操作
            Observable.a(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // Emits exactly one value, the JSON form of DatabaseProvider.handleRequest's
                    // result, then completes. Exactly one of onNext or onError reaches the page.
                    subscriber.onNext(DatabaseProvider.handleRequest(dbParams).toJSON());
                    subscriber.onCompleted();
                }
            }).d(Schedulers.e())
                    .a(AndroidSchedulers.a())
                    .b(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            //未知异常
                            LogUtil.e("查询数据库错误："+e);
                            // On failure the page receives the raw exception message, not a
                            // JsResponse with a code.
                            completionHandler.complete(e.getMessage());
                        }

                        @Override
                        public void onNext(String result) {
                            LogUtil.i("查询后得到的结果是："+result);
                            completionHandler.complete(result);
                        }
                    });
        }
    }


    /**
     * A parse failure gets A400001. Otherwise dealH5HttpRequest replies asynchronously once the
     * request finishes.
     */
    @JavascriptInterface
    public void httpRequest(JSONObject jsonObject, CompletionHandler completionHandler) {
        JsResponse jsResponse = new JsResponse();
        H5HttpRequest h5HttpRequest = JSONUtil.fromJSON(jsonObject.toString(), H5HttpRequest.class);
        LogUtil.i("转换出来的H5httpRequest是："+h5HttpRequest);
        if (h5HttpRequest == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            dealH5HttpRequest(h5HttpRequest,completionHandler);
        }
    }

    /**
     * 处理get和post请求的网址
     * @param h5HttpRequest
     * @param completionHandler
     */
    private void dealH5HttpRequest(H5HttpRequest h5HttpRequest, CompletionHandler completionHandler) {
        HttpClient httpClient = HttpClient.getInstance(context);
        // 根据请求的地址是内还是外，执行不同的请求
        Observable<Response> observable;
        // Only type "1" goes through doInnerRequestAsync. Any other value, for example "2", uses
        // doOuterRequestAsync.
        observable = h5HttpRequest.getType().equals("1") ? httpClient.doInnerRequestAsync(h5HttpRequest):httpClient.doOuterRequestAsync(h5HttpRequest);
        // Turns the OkHttp Response into a JsResponse envelope holding the body text and headers,
        // which the subscriber below then sends on.
        observable.r(new Func1<Response, JsResponse<H5HttpResponse>>() {
            @Override
            public JsResponse<H5HttpResponse> call(Response response) {
                JsResponse<H5HttpResponse> jsResponse =  new JsResponse<>();
                // A null response leaves the envelope with no code, description or data, and that
                // empty envelope is still sent to the page.
                if (response != null){
                    try {
                        H5HttpResponse h5HttpResponse = new H5HttpResponse();
                        // body().string() reads the whole body into memory. An IOException while
                        // reading turns into code A100000 with the exception message.
                        h5HttpResponse.setBody(response.body().string());
                        Map<String, String> header = new HashMap<>();
                        // Headers go into a plain map keyed by name. For a name that repeats, such
                        // as two Set-Cookie lines, response.header returns the last value, so only
                        // that one reaches the page.
                        for (String s : response.headers().names()) {
                            header.put(s,response.header(s));
                        }
                        h5HttpResponse.setHeader(header);
                        jsResponse.setCode("A000001");
                        jsResponse.setDesc("success");
                        jsResponse.setData(h5HttpResponse);
                    } catch (IOException e) {
                        LogUtil.e("错误是："+e);
                        jsResponse.setCode("A100000");
                        jsResponse.setDesc("unknown error:"+e.getMessage());
                    }
                }
                return jsResponse;
            }
        })
        .d(Schedulers.e())
                .a(AndroidSchedulers.a())
        .b(new Subscriber<JsResponse<H5HttpResponse>>() {
            // Holds the envelope used for errors. onNext replaces it with the mapped result before
            // sending.
            JsResponse<H5HttpResponse> jsResponse = new JsResponse<>();
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from the request itself or from the mapping step arrive here and are
                // reported as A100000 with the exception message.
                jsResponse.setCode("A100000");
                jsResponse.setDesc("unknown error:"+e.getMessage());
                completionHandler.complete(jsResponse.toJSON());
            }

            @Override
            public void onNext(JsResponse<H5HttpResponse> jsResponse) {
                this.jsResponse = jsResponse;
                completionHandler.complete(this.jsResponse.toJSON());
            }
        });
    }


    /**
     * Checks both the bean and its data list, so that dealPreferenceRequest can loop over the list
     * without guarding against null.
     */
    @JavascriptInterface
    public void preferenceRequest(JSONObject jsonObject, CompletionHandler completionHandler) {
        // 参数为空或数据列表为空时返回参数错误，避免后面出现空指针异常
        LogUtil.i("sp文件拿到的jsonObject转换为String后:"+jsonObject.toString());
        final JsResponse jsResponse = new JsResponse<>();
        final PreferenceParam preferenceParam = JSONUtil.fromJSON(jsonObject.toString(), PreferenceParam.class);
        if (preferenceParam == null || preferenceParam.getDataList() == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            dealPreferenceRequest(preferenceParam,completionHandler);
        }
    }

    private void dealPreferenceRequest(PreferenceParam preferenceParam, CompletionHandler completionHandler) {
        // sp的名字没有,就使用当前应用的包名作为spname
        String spName = preferenceParam.getSpName();
        SharedPreferences sharedPreferences;
        if (TextUtils.isEmpty(spName)){
            sharedPreferences = XtcApplication.getContext().getSharedPreferences(XtcApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
        }else {
            sharedPreferences = XtcApplication.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        // 传递过来的sp文件数据不为空，就从文件中取key的值
        List<PreferenceData> dataList = preferenceParam.getDataList();
        // Each PreferenceData is filled in place, and the same list is returned as the reply data.
        // Entries keep their order and their key and type fields.
        for (PreferenceData data : dataList) {
            // Null entries and entries with an empty key are skipped and returned unchanged,
            // without a value.
            if (data == null || TextUtils.isEmpty(data.getKey())){
                continue;
            }
            if (sharedPreferences.contains(data.getKey())) {
                try {
                    // Type codes are 0 = String, 1 = int, 2 = long and 3 = boolean. Any other type
                    // leaves the value unset. Because contains() was checked first, the defaults
                    // passed to the getters are never used.
                    switch (data.getType()) {
                        case 3:
                            data.setValue(sharedPreferences.getBoolean(data.getKey(), false));
                            break;
                        case 1:
                            data.setValue(sharedPreferences.getInt(data.getKey(), 0));
                            break;
                        case 2:
                            data.setValue(sharedPreferences.getLong(data.getKey(), 0l));
                            break;
                        case 0:
                            data.setValue(sharedPreferences.getString(data.getKey(), ""));
                            break;
                        default:
                            break;
                    }

                } catch (ClassCastException e) {
                    LogUtil.e(e);
                    data.setValue("extra type not match key origin type!");
                    continue;
                }
                continue;
            } else {
                // A key that is not in the file gets a "can not find this key!" text value, so the
                // page must tell it apart from real string values.
                data.setValue("can not find this key!");
                continue;
            }
        }
        // Once the parameter check passes, the reply is always A000001/"success". Per-key problems
        // show up only in the individual values.
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("A000001");
        jsResponse.setDesc("success");
        jsResponse.setData(preferenceParam.getDataList());
        LogUtil.w("传递会H5的sp文件时："+jsResponse.toJSON());
        completionHandler.complete(jsResponse.toJSON());
    }



    /**
     * Reads "data" as a comma-separated key string. It is split, serialised to a JSON array and
     * parsed back into a List<String>, so "a,b" becomes ["a","b"].
     */
    @JavascriptInterface
    public void memoryRequest(JSONObject jsonObject, CompletionHandler completionHandler) {
        // 处理与H5的memory相关的请求
        String data = (String) JSONUtil.get(jsonObject.toString(), "data");
        String jsonStr = JSONUtil.toJSON(data.split(","));
        LogUtil.i("data是："+data+" jsonStr是："+jsonStr);
        List<String> keys = (List<String>) JSONUtil.toCollection(jsonStr, List.class, String.class);
        JsResponse jsResponse = new JsResponse();
        // The empty-list branch is reached only if JSONUtil.toCollection returns null or an empty
        // list. An empty data string splits into [""], one empty key, which passes this check.
        if (keys == null||keys.size() == 0){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            dealH5memoryRequest(keys, completionHandler);
        }
    }

    private void dealH5memoryRequest(List<String> keys, CompletionHandler completionHandler) {
        // MemoryProvider delivers the values for the keys to this subscriber. The page is answered
        // only from onNext, with the list wrapped in an A000001 envelope.
        MemoryProvider.getProvider().getMemoryData(keys, new Subscriber<List<MemoryData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<MemoryData> memoryDatas) {
                LogUtil.i("读取完memory之后的List是"+memoryDatas);
                JsResponse jsResponse = new JsResponse();
                jsResponse.setCode("A000001");
                jsResponse.setDesc("success");
                jsResponse.setData(memoryDatas);
                LogUtil.i("返回给H5的memory数据是："+jsResponse.toJSON());
                completionHandler.complete(jsResponse.toJSON());
            }
        });

    }

    /**
     * A parse failure gets A400001. Otherwise signParams replies with the signed parameter map.
     */
    @JavascriptInterface
    public void signH5Params(JSONObject jsonObject, CompletionHandler completionHandler) {
        LogUtil.i("加密传递过来的数据是："+jsonObject);
        JsResponse jsResponse = new JsResponse();
        H5SignBean h5SignBean = JSONUtil.fromJSON(jsonObject.toString(), H5SignBean.class);
        LogUtil.i("加密转换为json串为："+jsonObject.toString()+"转换出来的h5SignBean对象为："+h5SignBean);
        if(h5SignBean == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            signParams(h5SignBean,completionHandler);
        }
    }

    /**
     * 传递会H5加密的数据
     * @param h5SignBean
     * @param completionHandler
     */
    private void signParams(H5SignBean h5SignBean, CompletionHandler completionHandler) {
        Map<String, String> dataMap = new HashMap<String, String>();
        // The target URL and the raw data string are passed to
        // H5EncryptHttpHelper.compressAndEncrypt. Its resulting map is serialised and sent as-is,
        // without a JsResponse envelope.
        HttpUrl httpUrl = new HttpUrl(h5SignBean.getUrl());
        String data = h5SignBean.getData();
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        Map<String,String> h5SignParams = h5EncryptHttpHelper.compressAndEncrypt(httpUrl, data);

        String encryptJsonStr = JSONUtil.toJSON(h5SignParams);
        LogUtil.i("传递给H5的解密结果是："+h5SignParams+" 转换为json字符串是："+encryptJsonStr);
        completionHandler.complete(encryptJsonStr);

    }
    /**
     * 解密来自H5的参数信息
     * @param jsonObject
     * @param completionHandler
     */
    @JavascriptInterface
    public void decryptH5Response(JSONObject jsonObject, CompletionHandler completionHandler) {
        LogUtil.i("解密传递过来的数据是:"+jsonObject);
        JsResponse jsResponse = new JsResponse();
        H5DecryptBean h5DecryptBean = JSONUtil.fromJSON(jsonObject.toString(), H5DecryptBean.class);
        LogUtil.i("转换出来的h5DecryptBean对象为："+h5DecryptBean);
        if (h5DecryptBean == null){
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            completionHandler.complete(jsResponse.toJSON());
        }else {
            decryptParams(h5DecryptBean,completionHandler);
        }
    }

    /**
     * 传递给H5解密后的数据
     * @param h5DecryptBean
     * @param completionHandler
     */
    private void decryptParams(H5DecryptBean h5DecryptBean, CompletionHandler completionHandler) {
        String data = h5DecryptBean.getData();
        String h5Header = h5DecryptBean.getHeader();
        Map<String,String> dataMap = new HashMap<>();
        // The header arrives as a JSON string, and only its "encrypted" field is copied into
        // dataMap. optString gives "" when the field is missing. If the header is not valid JSON,
        // the error is logged and decoding goes ahead with an empty map.
        if (!StringUtils.isEmptyOrNull(h5Header)){
            JSONObject headerObj;
            try {
                headerObj = new JSONObject(h5Header);
                dataMap.put("encrypted",headerObj.optString("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常："+e);
            }
        }

        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.i("解密后的数据 : "+h5EncryptHttpHelper.decodeAndUncompress(data, dataMap));
        // This call repeats the decode done for the log line above. Its result is the value
        // actually returned to the page.
        Object data2 = h5EncryptHttpHelper.decodeAndUncompress(data, dataMap);
        // Whatever object decodeAndUncompress returns is serialised by JSONUtil.toJSON and sent
        // directly, with no code or description.
        String jsonData = JSONUtil.toJSON(data2);
        LogUtil.i("最原始的Object是："+data2+"　传递给H5解密后的数据是："+jsonData);
        completionHandler.complete(jsonData);
    }

    /**
     * Forwards the page's JSON text unchanged as a "performance_data" event. No reply is sent to
     * the page.
     */
    @JavascriptInterface
    public void performanceUpload(JSONObject jsonObject, CompletionHandler completionHandler){
        LogUtil.i("传递过来的性能数据是："+jsonObject.toString());
        NewBaseH5EventManager.postBaseEvent("performance_data",jsonObject.toString());
    }

}
