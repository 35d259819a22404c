/*
 * Forwards log entries to an HTTP log service, gated per level by a switch object fetched from the
 * server. The constructor reads the app key from manifest metadata and the registration id from
 * the stored "regist_info", then starts an asynchronous fetch of the switch. reportLog looks up
 * the entry's level in that switch, and an inherited async task appends accepted entries to the
 * inherited cache under a class-wide lock. If the device is online, the same task then uploads the
 * cache in batches. Batches that fail are put back in the cache for a later attempt.
 */
package com.brirevan.sync.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.http.HttpCallback;
import com.brirevan.sync.http.HttpResponse;
import com.brirevan.sync.http.HttpUtil;
import com.brirevan.sync.platform.Store;
import com.brirevan.sync.platform.phone.PhoneStore;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.SyncToastUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public class LogReporter extends BaseLogReporter<LogStruct> {

    public static final String TAG = LogReporter.class.getSimpleName();
    public static final String LOG_REPORT_SRV_SWITCH_URL = "http://web.test.im.example/log/isLog/";
    public static final String LOG_REPORT_SRV_URL = "http://web.test.im.example/log/android/";

    /**
     * Holds the application context when one exists, so the reporter does not keep an Activity
     * alive.
     */
    private Context context;
    private String appKey;
    /**
     * Stays 0 when no registration info is stored, and that 0 then goes into both server URLs.
     */
    private long registId;
    private Store store;
    /**
     * Counts retries of the switch fetch for this instance and is shared by the recursive
     * callbacks.
     */
    private AtomicInteger retryCount;
    /**
     * Starts with every level false, so every entry is dropped until the switch fetch succeeds.
     */
    private LogReporterSwitch logReporterSwitch = new LogReporterSwitch();
    private boolean debug = false;

    public LogReporter(Context context, int cacheSizeLimit) {
        super(cacheSizeLimit);
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext() ;
        this.retryCount = new AtomicInteger(0);
        this.appKey = getAppKey(context);
        this.store = new PhoneStore(context);
        SyncRegistInfo syncRegistInfo = GsonUtil.fromJSON(store.getString("regist_info"), SyncRegistInfo.class);
        if (syncRegistInfo != null) {
            this.registId = syncRegistInfo.getRegistId();
        }
        final String url = LOG_REPORT_SRV_SWITCH_URL + appKey + "/" + registId;
        if(debug){
            Log.i(TAG, "report log switch server url:" + url);
        }
        getLogSwitch(url);
    }

    /**
     * Fetches the per-level switch. On failure it calls itself until three retries have been made,
     * so there are at most four requests in all. An empty or unsuccessful response leaves the
     * current switch unchanged.
     */
    private void getLogSwitch(final String url){
        HttpUtil.get(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseStr) {
                if(TextUtils.isEmpty(responseStr)){
                    if(debug){
                        Log.e(TAG, "log report switch response str:" + responseStr);
                    }
                }else{
                    if(debug){
                        Log.i(TAG, "log report switch success:" + responseStr);
                    }
                    HttpResponse httpResponse = GsonUtil.fromJSON(responseStr, HttpResponse.class);
                    if(httpResponse != null && httpResponse.isSuccess()){
                        Object logReporterSwitchObj = httpResponse.getObject();
                        if(logReporterSwitchObj != null){
                            // The payload arrives untyped, so it is serialized back to JSON and
                            // parsed as LogReporterSwitch to bind the fields by name.
                            String logSwitchStr = GsonUtil.toJSON(logReporterSwitchObj);
                            LogReporter.this.logReporterSwitch = GsonUtil.fromJSON(logSwitchStr, LogReporterSwitch.class);
                            if(debug){
                                Log.i(TAG, "log report switch:" + LogReporter.this.logReporterSwitch);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Exception exception) {
                if(debug){
                    Log.e(TAG,"log report switch failed:" + exception.toString());
                }
                if(LogReporter.this.retryCount.get() < 3) {
                    LogReporter.this.retryCount.incrementAndGet();
                    getLogSwitch(url);
                }
            }
        });
    }

    @Override
    public void reportLog(final LogStruct logStruct) {
        if(logStruct == null){
            return;
        }
        // Any lookup failure leaves the switch false, so an entry whose level has no matching
        // field is silently dropped.
        boolean levelSwitch = false;
        try {
            levelSwitch = getLevelSwitch(logStruct.getLevel());
        } catch (Exception e) {
        }
        if(levelSwitch) {
            logReporterAsyncTask.execute(new Runnable() {

                @Override
                public void run() {
                    // Locking on the class serializes cache updates and uploads across all tasks
                    // and all reporter instances.
                    synchronized (LogReporter.class) {
                        String networkInfo ="connected:" + NetUtil.isConnectToNet(context) + ",networkType:" +
                                    NetUtil.getNetworkType(context) + ",simType:" +
                                    NetUtil.getSIMType(context);
                        logStruct.setNetworkInfo(networkInfo);
                        logCacheList.add(logStruct);
                        if(debug) {
                            Log.i(TAG, "log cache list size:" + logCacheList.size() + ",logStruct:" + logStruct);
                        }
                        // When offline, the entry just stays in the cache until a later entry
                        // arrives while connected.
                        if(NetUtil.isConnectToNet(context)) {
                            uploadLog();
                        }
                    }
                }
            });
        }
    }

    private void onUploadLogSuccess(Context context, Response response, String processName){
        if(debug){
            int logCacheListSize = logCacheList.size();
            Log.i(TAG, "log report success:" + response);
            SyncToastUtil.showToast(context, "时间["+ new SimpleDateFormat("HH:mm:ss").format(new Date()) +"]\n日志上报成功,上报条数:100,剩余条数:"+logCacheListSize+"\n进程:" + processName);
        }
    }

    /**
     * Puts the whole batch back at the end of the cache, so retried entries come after ones that
     * were queued later.
     */
    private void onUploadLogFailed(Context context, Response response, List<LogStruct> uploadoLogStructs, String processName){
        logCacheList.addAll(uploadoLogStructs);
        if(debug){
            int logCacheListSize = logCacheList.size();
            Log.e(TAG, "log report failed:" + response);
            SyncToastUtil.showToast(context, "时间["+new SimpleDateFormat("HH:mm:ss").format(new Date())+"]\n日志上报失败,剩余条数:"+logCacheListSize+"\n进程:" + processName);
        }
    }

    @Override
    public void reportToHttpServer() {
        String processName = AppUtil.getCurProcessName(context);
        List<LogStruct> uploadLogStructs = new ArrayList<>();
        int whileCount = 0;
        while(logCacheList.size() > 100 && whileCount < 5){
            uploadLogStructs.clear();
            // The batch is copied before removal because subList is a view of the cache.
            uploadLogStructs.addAll(logCacheList.subList(0, 100));
            logCacheList.removeAll(uploadLogStructs);
            whileCount++;
            String reportUrl = LOG_REPORT_SRV_URL + appKey + "/" + registId;
            if(debug){
                Log.i(TAG, "report log server url:" + reportUrl);
            }
            Response response = null;
            try {
                response = HttpUtil.postSync(reportUrl, GsonUtil.toJSON(uploadLogStructs));
                // Both an HTTP error status and a response body that is not a success are treated
                // as failures and re-queue the batch.
                if(response == null || !response.isSuccessful()){
                    onUploadLogFailed(context, response, uploadLogStructs, processName);
                }else{
                    try {
                        HttpResponse httpResponse = GsonUtil.fromJSON(response.body().string(), HttpResponse.class);
                        if(httpResponse != null && httpResponse.isSuccess()){
                            onUploadLogSuccess(context, response, processName);
                        }else{
                            onUploadLogFailed(context, response, uploadLogStructs, processName);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                if(debug){
                    Log.e(TAG, e.toString());
                }
                onUploadLogFailed(context, null, uploadLogStructs, processName);
                // Stop uploading further batches after a request failure
                return;
            }finally {
                if(response != null){
                    response.close();
                }
            }
        }
    }

    @Override
    public void reportToEmail() {

    }


    // Reads the switch field whose name matches the log level
    private boolean getLevelSwitch(String level) throws Exception {
        // The level string must equal a field name exactly, for example "error" reads the error
        // field; any other string throws NoSuchFieldException.
        Field field = logReporterSwitch.getClass().getDeclaredField(level);
        field.setAccessible(true);
        return field.getBoolean(logReporterSwitch);
    }

    /**
     * Reads the "SYNC_APPKEY" meta-data string and returns null if the package or the key is not
     * found. A null key is then concatenated into both URLs as "null".
     */
    private String getAppKey(Context context){
        String appKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo.metaData != null){
                appKey =appInfo.metaData.getString("SYNC_APPKEY");
            }
            if(debug){
                Log.i(TAG, "appkey:" + appKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(appKey == null && debug){
            Log.e(TAG, "appkey is null!");
        }
        return appKey;
    }

    /**
     * Plain field holder filled from the server JSON. Its field names double as the level names
     * read by reflection.
     */
    private static class LogReporterSwitch{
        boolean verbose;
        boolean debug;
        boolean info;
        boolean warn;
        boolean error;

        public boolean isVerbose() {
            return verbose;
        }

        public void setVerbose(boolean verbose) {
            this.verbose = verbose;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public boolean isInfo() {
            return info;
        }

        public void setInfo(boolean info) {
            this.info = info;
        }

        public boolean isWarn() {
            return warn;
        }

        public void setWarn(boolean warn) {
            this.warn = warn;
        }

        public boolean isError() {
            return error;
        }

        public void setError(boolean error) {
            this.error = error;
        }


        @Override
        public String toString() {
            return "LogReporterSwitch{" +
                    "verbose=" + verbose +
                    ", debug=" + debug +
                    ", info=" + info +
                    ", warn=" + warn +
                    ", error=" + error +
                    '}';
        }
    }
}
