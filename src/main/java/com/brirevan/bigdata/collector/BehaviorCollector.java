package com.brirevan.bigdata.collector;

import android.content.Context;
import android.util.Log;

import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.constants.EType;
import com.brirevan.bigdata.report.ReportController;
import com.brirevan.bigdata.report.db.DatabaseManager;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行为数据采集：把页面停留、点击、计数、自定义、搜索、异常等事件写入本地行为库（DbRecord），
 * 由 {@link ReportController} 上报。由 {@link Builder} 在应用启动时创建。
 */
public class BehaviorCollector {

    private static final String TAG = "BehaviorCollector";
    private static final String EVENT_REPORT = "report";

    private static volatile BehaviorCollector instance;

    private final Context context;
    private final String hostAppId;
    private final String deviceType;
    private final boolean activityDurationTrack;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Long> pageStartTimes = new HashMap<>();
    private volatile Map<String, List<String>> filterFunctions = Collections.emptyMap();
    private volatile UserAttr userAttr;
    private volatile String appKey;
    private volatile String channel;

    private BehaviorCollector(Builder builder) {
        this.context = builder.context;
        this.hostAppId = builder.hostAppId;
        this.deviceType = builder.deviceType;
        this.activityDurationTrack = builder.activityDurationTrack;
        Constants.isDebug = builder.debugMode;
        DatabaseManager.getInstance().initDb(context);
    }

    /**
     * @throws IllegalStateException 尚未由 Builder 创建
     */
    public static BehaviorCollector getInstance() {
        BehaviorCollector collector = instance;
        if (collector == null) {
            throw new IllegalStateException("BehaviorCollector is not built");
        }
        return collector;
    }

    /** the application context the collector was built with */
    public Context getContext() {
        return context;
    }

    // ---- 设置 ----

    public void setDebugMode(boolean debug) {
        Constants.isDebug = debug;
    }

    public void setChannelId(String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * @param filterFunctions 按应用包名给出不采集的功能名
     */
    public void setFilterFunctions(Map<String, List<String>> filterFunctions) {
        this.filterFunctions = filterFunctions == null ? Collections.<String, List<String>>emptyMap() : filterFunctions;
    }

    public void initUserInfo(UserAttr userAttr) {
        this.userAttr = userAttr;
    }

    /**
     * 用户登录：更新当前用户并记录一次登录事件
     */
    public void userSignIn(UserAttr userAttr) {
        initUserInfo(userAttr);
        record("custom", "user_sign_in", null, userAttr == null ? null : userAttr.getUserId(), null);
    }

    // ---- 页面 ----

    public void onResume(Context context) {
        if (activityDurationTrack) {
            pageBegin(context.getClass().getName());
        }
    }

    public void onPause(Context context) {
        if (activityDurationTrack) {
            pageEnd(context.getClass().getName());
        }
    }

    public void pageBegin(String pageName) {
        synchronized (pageStartTimes) {
            pageStartTimes.put(pageName, System.currentTimeMillis());
        }
    }

    /**
     * 记录从 pageBegin 到现在的停留时长（毫秒，trigValue）；没有 pageBegin 时不记录
     */
    public void pageEnd(String pageName) {
        Long start;
        synchronized (pageStartTimes) {
            start = pageStartTimes.remove(pageName);
        }
        if (start != null) {
            save(EType.PAGE, pageName, null, String.valueOf(System.currentTimeMillis() - start), null);
        }
    }

    // ---- 事件 ----

    /**
     * @param eventType click、count、custom、search 或 report（立即上报）
     */
    public void record(String eventType, String functionName, String moduleDetail, String trigValue,
                       Map<String, String> extra) {
        if (isFiltered(functionName)) {
            return;
        }
        save(EType.getEventTypeByName(eventType), functionName, moduleDetail, trigValue, extra);
        if (EVENT_REPORT.equals(eventType)) {
            realTime2Upload();
        }
    }

    /**
     * 崩溃：同步写入异常记录（进程随后退出）
     */
    public void onCrash(Throwable throwable) {
        Map<String, String> extra = Collections.singletonMap("stack", Log.getStackTraceString(throwable));
        ReportDao.getInstance().insert(buildRecord(EType.EXCEPTION, "crash", throwable.getClass().getName(),
                throwable.getMessage(), extra));
    }

    /**
     * 立即上报未上报的记录
     */
    public void realTime2Upload() {
        // 排在已提交的写入之后
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ReportController.getInstance().report(context);
            }
        });
    }

    private boolean isFiltered(String functionName) {
        List<String> functions = filterFunctions.get(hostAppId);
        return functions != null && functions.contains(functionName);
    }

    private void save(int eventType, String functionName, String moduleDetail, String trigValue,
                      Map<String, String> extra) {
        final DbRecord record = buildRecord(eventType, functionName, moduleDetail, trigValue, extra);
        if (Constants.isDebug) {
            LogUtil.d(TAG, "record " + functionName + ", type " + eventType + ", " + record.getExtend());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ReportDao.getInstance().insert(record);
            }
        });
    }

    private DbRecord buildRecord(int eventType, String functionName, String moduleDetail, String trigValue,
                                 Map<String, String> extra) {
        DbRecord record = new DbRecord();
        record.setEventType(eventType);
        record.setFunctionName(functionName);
        record.setModuleDetail(moduleDetail);
        record.setTrigValue(trigValue);
        record.setTrigTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        record.setAppId(hostAppId);
        UserAttr user = userAttr;
        record.setUserId(user == null ? null : user.getUserId());
        record.setStatus(DbRecord.STATUS_NEW);
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", deviceType);
            object.put("appKey", appKey);
            object.put("channel", channel);
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "bad extra: " + extra);
        }
        record.setExtend(object.toString());
        return record;
    }

    public static class Builder {

        private final Context context;
        private String hostAppId;
        private String deviceType;
        private boolean activityDurationTrack;
        private boolean debugMode;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setHostAppId(String hostAppId) {
            this.hostAppId = hostAppId;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder openActivityDurationTrack(boolean open) {
            this.activityDurationTrack = open;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * 创建采集器并作为 {@link #getInstance()} 的实例
         */
        public BehaviorCollector build() {
            BehaviorCollector collector = new BehaviorCollector(this);
            instance = collector;
            return collector;
        }
    }
}
