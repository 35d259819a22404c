/*
 * Singleton that turns app, page and user-reported events into ContentValues rows and either sends
 * each at once or stores it for batched upload. Public event methods fill an EventAttr and an
 * OtherAttr carrying the current session id, SDK version and router BSSID, then go through a
 * private overload that sets the event name before insert. insert adds data, application, machine
 * and user attributes, asks ReportStrategy whether the event goes out in real time, otherwise
 * writes it to the database, and then checks whether a batch upload is due. init must run with the
 * Application and setGetter must be called before any event is recorded, because insert needs the
 * context and reads the getter.
 */
package com.gardebex.bfc.mobile.sdk.behavior;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.data.DBUtil;
import com.gardebex.bfc.mobile.sdk.behavior.entity.ClickEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.CountEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.CustomEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.ExceptionInfo;
import com.gardebex.bfc.mobile.sdk.behavior.entity.MonitorURLEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.SearchEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.UserInfo;
import com.gardebex.bfc.mobile.sdk.behavior.share.DataAttr;
import com.gardebex.bfc.mobile.sdk.behavior.share.EventAttr;
import com.gardebex.bfc.mobile.sdk.behavior.share.OtherAttr;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.ReportStrategy;
import com.gardebex.bfc.mobile.sdk.behavior.task.ReportFileTask;
import com.gardebex.bfc.mobile.sdk.behavior.task.ReportJsonstrTask;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class BehaviorCollector implements ICollector{
    private static final String TAG = "BehaviorCollector";
    public static final String DA_VER = "V0.2";
    /**
     * Shared by every event until appLaunch replaces it; null until the first appLaunch.
     */
    private static String sessionId;
    private static BehaviorCollector sInstance;
    private UserInfo userInfo;
    private IGetter mGetter = null;

    /**
     * 默认启动时间间隔（ms）
     */
    private long sessionTimeout = 30 * 1000;

    /**
     * When false, the lifecycle callback records no page begin or end for activities.
     */
    private boolean ActivityDurationTrack = true;

    /**
     * Static so the lifecycle callback can set it from storage; when false insert drops every
     * event and checkNeedReport does nothing.
     */
    public static boolean EnableUpload = true;
    /**
     * Read by the lifecycle callback to decide whether to start CheckService on app entry.
     */
    public static boolean CheckService = true;

    /**
     * app-context
     */
    private Context mContext = null;

    /**
     * Start times in ms keyed by activity name, or by name_function_module for the three-argument
     * form; entries are overwritten on re-entry and never removed here.
     */
    private HashMap<String, Long> PagbeginTimehashMap = new HashMap<String, Long>();

    private BehaviorCollector() {
    }

    /**
     * Lazily creates the single instance that holds the context, getter and page timers set by the
     * other methods.
     */
    public static BehaviorCollector getInstance() {
        if (sInstance == null) {
            sInstance = new BehaviorCollector();
        }
        return sInstance;
    }

    /**
     * 配置应用与设备属性的获取器
     *
     * @param g
     */
    public void setGetter(IGetter g) {
        mGetter = g;
    }

    /**
     * @return 返回iGetter对象
     * @hide
     */
    public IGetter getGetter() {
        return mGetter;
    }

    /**
     * 初始化BahaviorSdk
     *
     * @hide
     */
    public void init(Application c) {
        mContext = c;

        // Build.VERSION.SDK is a string, so it is parsed; lifecycle callbacks exist from API level
        // 14, so older systems get no automatic launch or page tracking.
        if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue()>=14){
            BCLifeCycleCallback callback = new BCLifeCycleCallback(mContext, this);
            c.registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * 初始化用户信息
     *
     * @param info
     */
    @Override
    public void initUserInfo(UserInfo info) {
        userInfo = info;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 返回用户信息
     *
     * @return UserInfo
     */
    public UserInfo GetUserInfo() {
        return userInfo;
    }

    /**
     * 获取唯一32位的UUID
     *
     * @return
     */
    public static String getUUID() {
        // Dashes are removed from the 36-character form, e.g. 123e4567-e89b-12d3-a456-426614174000
        // becomes 123e4567e89b12d3a456426614174000, 32 hex characters.
        UUID uuid = UUID.randomUUID();
        String s = uuid.toString();
        String[] parts = s.split("\\-");
        StringBuilder ss = new StringBuilder();
        for (String item : parts) {
            ss.append(item);
        }
        return ss.toString();
    }

    public void openActivityDurationTrack(boolean flag) {
        ActivityDurationTrack = flag;
    }

    public boolean GetActivityDurationTrack() {
        return ActivityDurationTrack;
    }

    /**
     * In ms, default 30000; the lifecycle callback compares it with the gap between pause and
     * resume.
     */
    public void setsessionTimeout(long ts) {
        sessionTimeout = ts;
    }

    public long GetsessionTimeout() {

        return sessionTimeout;
    }

    /**
     * Sets the same static flag that the lifecycle callback reloads from storage on app entry, so
     * a value set here can be overwritten then.
     */
    public void EnableUpload(boolean flag) {
        EnableUpload = flag;
    }

    /**
     * 调用尽量早,以方便sdk获取数据,第一个打点
     */
    @Override
    public void appLaunch() {
        // Session id is the current epoch millis, an underscore and a 32-character UUID; every
        // later event picks it up through updateOtherAttr.
        sessionId = System.currentTimeMillis() + "_" + getUUID();
        // 上报launch事件
        EventAttr eventAttr = new EventAttr(EventAttr.EType.APP_IN.getCode());
        eventAttr.setEventName("APP调出前台事件");
        insert(eventAttr, null, updateOtherAttr());
    }

    /**
     * 页面切入事件-pagebegin
     * 不输入moduleDetail为NULL,functionName为NULL
     * <p>
     * 没传入functionName和moduleDetail。
     * 例如全局页面开始接进事件，pagebegin=>pageEnd是页面切出事件。
     */
    public void pageBegin(String activityName) {
        // Only the latest begin per name is kept, so calling pageBegin twice before pageEnd
        // restarts the timer.
        PagbeginTimehashMap.put(activityName, System.currentTimeMillis());
    }


    /**
     * 传入moduleDetail和activityName不为NULL
     *
     * @param activityName
     * @param functionName
     * @param moduleDetail
     * @hide
     */
    public void pageBegin(String activityName, String functionName, String moduleDetail) {
        // String concatenation turns null into "null", so pageBegin("a", null, null) keys as
        // "a_null_null" and still matches pageEnd("a", null, null).
        activityName = activityName + "_" + functionName + "_" + moduleDetail;
        PagbeginTimehashMap.put(activityName, System.currentTimeMillis());
    }

    /**
     * 页面切出事件-pageEnd
     * 不输入moduleDetail为NULL,functionName为NULL
     *
     * @param activityName
     * @hide
     */

    public void pageEnd(String activityName) {
        // Without a matching begin nothing is recorded. The entry stays in the map, so a second
        // pageEnd measures again from the same begin time.
        Long beginTime = PagbeginTimehashMap.get(activityName);
        if (beginTime != null) {
            long endTime = System.currentTimeMillis();
            // Wall-clock milliseconds stored as text; e.g. begin 5000 and end 8200 give trigValue
            // "3200".
            long duration = endTime - beginTime;
            EventAttr eventAttr = new EventAttr(EventAttr.EType.ACTIVITY_OUT.getCode());
            eventAttr.setEventName("页面切出事件");
            eventAttr.setTrigValue(String.valueOf(duration));
            eventAttr.setPage(activityName);

            insert(eventAttr, null, updateOtherAttr());
        }
    }


    /**
     * 页面切出事件
     * 传入moduleDetail和activityName不为NULL
     *
     * @param activityName
     * @param functionName
     * @param moduleDetail
     * @hide
     */
    public void pageEnd(String activityName, String functionName, String moduleDetail) {
        String key = activityName + "_" + functionName + "_" + moduleDetail;

        Long beginTime = PagbeginTimehashMap.get(key);

        if (beginTime != null) {
            long endTime = System.currentTimeMillis();
            //cacl page show during
            long duration = endTime - beginTime;
            EventAttr eventAttr = new EventAttr(EventAttr.EType.ACTIVITY_OUT.getCode());
            eventAttr.setEventName("页面切出事件");
            eventAttr.setTrigValue(String.valueOf(duration));
            // The page field gets the bare activity name, while function and module go into their
            // own fields rather than the joined key.
            eventAttr.setPage(activityName);
            eventAttr.setModuleDetail(moduleDetail);
            eventAttr.setFunctionName(functionName);

            insert(eventAttr, null, updateOtherAttr());
        }
    }

    /**
     * 页面切出事件
     * 传入moduleDetail和activityName不为NULL
     *
     * @param activityName
     * @param functionName
     * @param moduleDetail
     * @deprecated 此方法已废弃
     */
    @Deprecated()
    public void pageEnd(String activityName, String functionName, String moduleDetail, DataAttr dataAttr, String extend) {
        String key = activityName + "_" + functionName + "_" + moduleDetail;

        Long beginTime = PagbeginTimehashMap.get(key);
        if (beginTime == null) return;
        long endTime = System.currentTimeMillis();
        //cacl page show during
        long duration = endTime - beginTime;
        EventAttr eventAttr = new EventAttr(EventAttr.EType.ACTIVITY_OUT.getCode());
        eventAttr.setEventName("页面切出事件");
        eventAttr.setTrigValue(String.valueOf(duration));
        eventAttr.setPage(activityName);
        eventAttr.setModuleDetail(moduleDetail);
        eventAttr.setFunctionName(functionName);

        insert(eventAttr, dataAttr, updateOtherAttr().setExtend(extend));
    }


    /**
     * 页面切出事件
     * 传入moduleDetail和activityName不为NULL
     *
     * @param activityName
     * @param functionName
     * @param moduleDetail
     */
    public void pageEnd(String activityName, String functionName, String moduleDetail, DataAttr dataAttr, Map extend) {
        String key = activityName + "_" + functionName + "_" + moduleDetail;
        Long beginTime = PagbeginTimehashMap.get(key);

        if (beginTime != null) {
            long endTime = System.currentTimeMillis();
            //cacl page show during
            long duration = endTime - beginTime;
            EventAttr eventAttr = new EventAttr(EventAttr.EType.ACTIVITY_OUT.getCode());
            eventAttr.setEventName("页面切出事件");
            eventAttr.setTrigValue(String.valueOf(duration));
            eventAttr.setPage(activityName);
            eventAttr.setModuleDetail(moduleDetail);
            eventAttr.setFunctionName(functionName);

            // Gson serializes the extend map to a JSON object string; a null map gives the text
            // "null".
            insert(eventAttr, dataAttr, updateOtherAttr().setExtend(hashMapToJson(extend)));
        }
    }

    /**
     * Runs after each insert and on app entry; a file upload is queued only when uploads are on
     * and the strategy says a batch is due.
     */
    public void checkNeedReport() {
        if (EnableUpload) {
            if (needReport()) {
                LogUtil.i(TAG, "add a  ReportTask:)");
                commitAReportTask();
            } else {
                LogUtil.i(TAG, "文件不需要上传");
            }
        }
    }

    /**
     * @hide
     */
    public void commitAReportTask() {
        // SERIAL_EXECUTOR runs queued upload tasks one after another, so back-to-back due checks
        // do not upload in parallel.
        new ReportFileTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getContext());
    }

    protected boolean needReport() {
        return ReportStrategy.getInstance(getContext()).needReport();
    }

    /**
     * 实时上报 get RealReportConfig and deside whether should report or not
     *
     * @param event
     * @return
     */
    protected boolean needRealtimeReport(EventAttr event) {
        return ReportStrategy.getInstance(getContext()).NeedRealtimeReport(event);
    }

    /**
     * Nothing is recorded, only logged, when uploads are off or init has not supplied a context.
     */
    private void insert(EventAttr eventAttr, DataAttr dataAttr, OtherAttr otherAttr) {
        if (EnableUpload && mContext != null) {
            ContentValues contentValues = new ContentValues();
            if (eventAttr != null) {

                // Local time with millisecond precision, in the form yyyy-MM-dd HH:mm:ss.SSS,
                // stamped just before the event fields are copied.
                String triTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
                eventAttr.setTrigTime(triTime);
                eventAttr.insert(contentValues);
            }

            // A null argument still writes a freshly constructed DataAttr, and below an OtherAttr,
            // so those fields are always written.
            if (dataAttr != null) {
                dataAttr.insert(contentValues);
            } else {
                DataAttr defaultDataAttr = new DataAttr();
                defaultDataAttr.insert(contentValues);
            }

            if (otherAttr != null) {
                otherAttr.insert(contentValues);
            } else {
                OtherAttr defaultOtherAttr = new OtherAttr();
                defaultOtherAttr.insert(contentValues);
            }

            // Only the application attributes are read inside a try; an exception there is logged
            // and the event is still stored or sent.
            try {
                if (getGetter().getApplicationAttr() != null) {
                    getGetter().getApplicationAttr().insert(contentValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, e, e.getMessage());

            }

            // Machine attributes are read outside the try, so an exception here reaches the caller
            // and the event is neither stored nor sent.
            if (getGetter().getMachineAttr() != null) {
                getGetter().getMachineAttr().insert(contentValues);
            }

            //如果外部设置了用户信息，也会插入
            if (userInfo != null) {
                userInfo.insert(contentValues);
            }

            // Real-time events go to a JSON report task instead of the local database; in both
            // cases the batch check follows.
            if (needRealtimeReport(eventAttr)) {
                ReportJsonstrTask reportJsonstrTask = new ReportJsonstrTask();
                reportJsonstrTask.execute(contentValues);
            } else {
                DBUtil.getInstance().insertRecord(contentValues);
            }
            checkNeedReport();
        } else {
            LogUtil.i(TAG, "EnableUpload=false,不需要上报");
        }
    }

    @Override
    public void clickEvent(ClickEvent clickEvent) {
        // An eventType of 0 counts as unset and is replaced with the click code; the caller's
        // object is changed in place.
        if (clickEvent.eventType == 0) {
            clickEvent.eventType = EventAttr.EType.CLICK.getCode();
        }
        EventAttr eventAttr = new EventAttr(clickEvent.eventType).setPage(clickEvent.activity)
                .setFunctionName(clickEvent.functionName).setModuleDetail(clickEvent.moduleDetail);
        OtherAttr otherAttr = updateOtherAttr().setExtend(hashMapToJson(clickEvent.extend));
        clickEvent(eventAttr, clickEvent.dataAttr, otherAttr);
    }

    @Override
    public void searchEvent(SearchEvent searchEvent) {
        if (searchEvent.eventType == 0) {
            searchEvent.eventType = EventAttr.EType.SEARCH.getCode();
        }
        EventAttr eventAttr = new EventAttr(searchEvent.eventType).setPage(searchEvent.activity)
                .setFunctionName(searchEvent.functionName).setModuleDetail(searchEvent.moduleDetail).setTrigValue(searchEvent.keyWrod);
        OtherAttr otherAttr = updateOtherAttr().setExtend(toJsonstr(searchEvent.resultCount));
        searchEvent(eventAttr, searchEvent.dataAttr, otherAttr);
    }

    @Override
    public void countEvent(CountEvent countEvent) {
        if (countEvent.eventType == 0) {
            countEvent.eventType = EventAttr.EType.COUNT.getCode();
        }
        EventAttr eventAttr = new EventAttr(countEvent.eventType).setPage(countEvent.activity)
                .setFunctionName(countEvent.functionName).setModuleDetail(countEvent.moduleDetail).setTrigValue(countEvent.trigValue);
        OtherAttr otherAttr = updateOtherAttr().setExtend(hashMapToJson(countEvent.extend));
        countEvent(eventAttr, countEvent.dataAttr, otherAttr);
    }

    private void clickEvent(EventAttr eventAttr, DataAttr dataAttr, OtherAttr otherAttr) {
        eventAttr.setEventName("计次事件");
        insert(eventAttr, dataAttr, otherAttr);
    }

    private void countEvent(EventAttr eventAttr, DataAttr dataAttr, OtherAttr otherAttr) {
        eventAttr.setEventName("计数事件");
        insert(eventAttr, dataAttr, otherAttr);

    }

    private void searchEvent(EventAttr eventAttr, DataAttr dataAttr, OtherAttr otherAttr) {
        eventAttr.setEventName("搜索事件");
        insert(eventAttr, dataAttr, otherAttr);

    }

    @Override
    public void customEvent(CustomEvent customEvent) {
        if (customEvent.eventType == 0) {
            customEvent.eventType = EventAttr.EType.CUSTOM.getCode();
        }
        EventAttr eventAttr = new EventAttr(customEvent.eventType).setPage(customEvent.activity)
                .setFunctionName(customEvent.functionName).setModuleDetail(customEvent.moduleDetail).setTrigValue(customEvent.trigValue);
        OtherAttr otherAttr = updateOtherAttr().setExtend(hashMapToJson(customEvent.extend));
        customEvent(eventAttr, customEvent.dataAttr, otherAttr);
    }

    @Override
    public void MonitorURLEvent(MonitorURLEvent urlEvent) {
        // URL events use a fixed type and carry no page, caller data attributes or extend.
        EventAttr eventAttr = new EventAttr(EventAttr.EType.MONITORURL.getCode()).setModuleDetail(urlEvent.moduleDetail).setTrigValue(urlEvent.trigValue);
        MonitorURLEvent(eventAttr);
    }

    @Override
    public void exceptionEvent(ExceptionInfo exceptionInfo) {
        // Fields are added in order; on a JSONException the ones put so far stay and the event is
        // still sent with them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stack", exceptionInfo.stack);
            jsonObject.put("sysLog",exceptionInfo.sysLog);
            jsonObject.put("diskTotal", exceptionInfo.diskTotal);
            jsonObject.put("diskUsage", exceptionInfo.diskUsage);
            jsonObject.put("sdTotal", exceptionInfo.sdTotal);
            jsonObject.put("sdUsage", exceptionInfo.sdUsage);
            jsonObject.put("memTotal", exceptionInfo.memTotal);
            jsonObject.put("memUsage", exceptionInfo.memUsage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventAttr eventAttr = new EventAttr(EventAttr.EType.EXCEPTION.getCode()).setTrigValue(jsonObject.toString());
        OtherAttr otherAttr = updateOtherAttr();
        exceptionEvent(eventAttr, otherAttr);
    }

    private void customEvent(EventAttr eventAttr, DataAttr dataAttr, OtherAttr otherAttr) {
        eventAttr.setEventName("自定义事件");
        insert(eventAttr, dataAttr, otherAttr);
    }

    private void MonitorURLEvent(EventAttr eventAttr) {
        eventAttr.setEventName("URL监控事件");
        eventAttr.setFunctionName("URL监控");
        insert(eventAttr, null, updateOtherAttr());
    }

    private void exceptionEvent(EventAttr eventAttr, OtherAttr otherAttr) {
        eventAttr.setEventName("App异常事件");
        insert(eventAttr, null, otherAttr);
    }

    /**
     * Wraps the search result count as a JSON object with one resultCount property; a null or
     * empty count gives an empty string.
     */
    private String toJsonstr(String resultCount) {
        String keyValue = "";
        if (!TextUtils.isEmpty(resultCount)) {
            com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
            jsonObject.addProperty("resultCount", resultCount);
            keyValue = jsonObject.toString();
        }
        return keyValue;
    }

    // 将map转换为JSON字符串
    private String hashMapToJson(Map map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * 更新OtherAttr
     *
     * @return
     */
    private OtherAttr updateOtherAttr() {
        // A new object per event holds the session id current at the call, so a later appLaunch
        // does not change events already built.
        OtherAttr otherAttr = new OtherAttr();
        otherAttr.setSessionId(sessionId);
        otherAttr.setDaVer(DA_VER);
        otherAttr.setRouterMac(GetRouterMac());
        return otherAttr;
    }

    /**
     * 如果设备上还连接路由器，获取路由器wifi的Mac地址
     *
     * @return
     */
    private String GetRouterMac() {
        // Returns the BSSID of the connected access point only when a context exists and Wi-Fi is
        // on; otherwise an empty string.
        if (mContext != null) {
            WifiManager wifi_service = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifi_service != null) {
                boolean wifiEnabled = wifi_service.isWifiEnabled();
                if (wifiEnabled) {
                    WifiInfo wifiInfo = wifi_service.getConnectionInfo();
                    return wifiInfo.getBSSID();
                }
            }
        }
        return "";
    }
}
