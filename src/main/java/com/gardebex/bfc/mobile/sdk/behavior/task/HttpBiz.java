package com.gardebex.bfc.mobile.sdk.behavior.task;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.BehaviorCollector;
import com.gardebex.bfc.mobile.sdk.behavior.data.DBUtil;
import com.gardebex.bfc.mobile.sdk.behavior.data.DatacacheCenter;
import com.gardebex.bfc.mobile.sdk.behavior.data.GlobalData;
import com.gardebex.bfc.mobile.sdk.behavior.entity.MonitorConfig;
import com.gardebex.bfc.mobile.sdk.behavior.entity.MonitorURLEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.RealReportConfig;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.behavior.util.XmlDBUtil;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.HttpTask;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.ITask;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.UploadController;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * <p>
 * 描述：HTTP请求类<br>
 * <p>
 */
public class HttpBiz {
    public static final String TAG = "HttpBiz";

    public static  final String  URL_GETMONITORCONFIG = "http://data.example:80/v3/getUrlMonitorConfig";
    private static final String URL_GETREALTIMEREPORTLIST = "http://data.example:80/v3/getRealtimeReportList";
    private static final String URL_SWITCH = "http://data.example:80/v3/getSwitch";
    private static final String URL_UPLOADSTR = "http://data.example:80/v3/realtime";
    private static final String URL_UPLOADFILE = "http://data.example:80/v3/receiveFile";
    private static final String URL_ROOT = "http://data.example:80/";

    private static final int READTIMEOUT = 10 * 1000;
    private static final int CONNECTTIMEOUT = 10 * 1000;

    private static HttpBiz instance;
    private HttpClient httpClient = null;


    private HttpBiz() {
        super();
        httpClient = createHttpClient();
    }

    private HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);

        ConnManagerParams.setTimeout(params, 1000);

        HttpConnectionParams.setConnectionTimeout(params, CONNECTTIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READTIMEOUT);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(conMgr, params);
    }

    public static HttpBiz getInstance() {
        if (instance == null) {
            instance = new HttpBiz();
        }
        return instance;
    }

    private void shutdownHttpClient() {
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    //跟服务器交互类型封装函数

    public static void upload(Context context, File zipFile) {
        if (context != null && zipFile != null && zipFile.exists()) {
            UploadController mUploadController;
            try {
                mUploadController = new UploadController(context);
            } catch (Exception e) {
                LogUtil.e(TAG, "mUploadController 创建异常!!!!");
                e.printStackTrace();
                return;
            }

            ITask task = new HttpTask(URL_UPLOADFILE);
            task.addFileBody("file", zipFile.getAbsolutePath());
            task.setFileName("同步用户信息..");
            task.setNotificationVisibility(2);
            task.putExtra("moduleName", "BFC");
            task.putExtra("functionName", "UserBehavior");
            mUploadController.addTask(task);
        } else {
            if (context == null) {
                LogUtil.e(TAG, "上传参数有问题!! context = null");
            } else if (zipFile == null) {
                LogUtil.e(TAG, "上传参数有问题!! zipFile = null.");
            } else {
                LogUtil.e(TAG, "上传参数有问题!! zipFile文件不存在:" + zipFile.getAbsolutePath());
            }
        }
    }

    public void HttpGetMonitorconfig(Context context) {
        String packagename = context.getPackageName();
        String testUrl = URL_GETMONITORCONFIG + "?packageName=" + packagename + "&platform=android";

        HttpGet request = new HttpGet(testUrl);
        HttpResponse response;
        try {
            response = httpClient.execute(request);
            Gson gson = new Gson();
            // 判断是否请求成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                MonitorConfig config;
                String result = EntityUtils.toString(response.getEntity());

                LogUtil.i(TAG, "返回监控服务器的的配置="+result);
                try {
                    config = gson.fromJson(result, MonitorConfig.class);
                } catch (Exception e) {
                    config = null;
                    e.printStackTrace();
                }
                if (config != null && config.urlList != null) {
                    GlobalData.monitorconfig = config;
                    try {
                        result = DatacacheCenter.getInstance()
                                .desUtils.encrypt(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    XmlDBUtil.getInstance(context).saveKeyStringValue(
                            "monitorconfig", result);
                } else {
                    XmlDBUtil.getInstance(context).saveKeyStringValue(
                            "monitorconfig", "");
                    GlobalData.monitorconfig = null;
                }
            } else {
                // 请求失败时使用本地缓存的配置
                String result = XmlDBUtil.getInstance(context).getKeyStringValue(
                        "monitorconfig", "");
                if(!TextUtils.isEmpty(result)){
                    try {
                        result = DatacacheCenter.getInstance()
                                .desUtils.decrypt(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GlobalData.monitorconfig = gson.fromJson(result, MonitorConfig.class);
                }
                LogUtil.i(TAG, "fail request");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void HttpGetRealtimereportlist(Context context) {
        String packagename = context.getPackageName();
        String testUrl = URL_GETREALTIMEREPORTLIST + "?packageName=" + packagename + "&platform=android";

        HttpGet request = new HttpGet(testUrl);
        HttpResponse response;
        try {
            response = httpClient.execute(request);
            Gson gson = new Gson();
            // 判断是否请求成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                RealReportConfig config;
                String result = EntityUtils.toString(response.getEntity());
                LogUtil.i(TAG, "http返回实时上报的配置="+result);
                try {
                    config = gson.fromJson(result, RealReportConfig.class);
                } catch (Exception e) {
                    config = null;
                    e.printStackTrace();
                }
                if (config != null ) {
                    if(config.eventList!=null){
                        GlobalData.relreportConfig = config;
                        XmlDBUtil.getInstance(context).saveKeyStringValue(
                                "realreportconfig", result);
                    }
                } else {
                    result = XmlDBUtil.getInstance(context).getKeyStringValue(
                            "realreportconfig", "");
                    if(!TextUtils.isEmpty(result)){
                        GlobalData.relreportConfig = gson.fromJson(result, RealReportConfig.class);
                    }
                }
            } else {
                // 请求失败时使用本地缓存的配置
                String result = XmlDBUtil.getInstance(context).getKeyStringValue(
                        "realreportconfig", "");
                if(!TextUtils.isEmpty(result)){
                    GlobalData.relreportConfig = gson.fromJson(result, RealReportConfig.class);
                }
                LogUtil.i(TAG, "fail request");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void TestServiceResponse() {
        if (GlobalData.monitorconfig == null
                || GlobalData.monitorconfig.urlList == null) {
            return;
        }
        List<MonitorURLEvent> events = new ArrayList<MonitorURLEvent>();
        int urlSize = GlobalData.monitorconfig.urlList.size();
        for (int i = 0; i < urlSize; i++) {
            String testUrl = GlobalData.monitorconfig.urlList.get(i);
            MonitorURLEvent event = new MonitorURLEvent();

            long curtime = System.currentTimeMillis();

            LogUtil.i(TAG, "测试服务器地址="+testUrl);
            HttpGet request = new HttpGet(testUrl);
            HttpResponse response;
            try {
                response = httpClient.execute(request);
                int responseStatus = response.getStatusLine().getStatusCode();
                if (responseStatus == HttpStatus.SC_OK) {
                    String body = EntityUtils.toString(response.getEntity());
                    LogUtil.i(TAG, "测试服务器返回result="+body.substring(0, Math.min(100, body.length())));
                    long endTime = System.currentTimeMillis();
                    event.trigValue =  (endTime - curtime)+"";
                } else {
                    LogUtil.i(TAG, "测试服务器返回result="+"responsestatus:"+responseStatus+
                            "=======TestServiceResponse fail request");
                    event.trigValue = "-1";
                }
            } catch (Exception e) {
                event.trigValue = "-1";
                e.printStackTrace();
            }

            try {
                event.moduleDetail = DatacacheCenter.getInstance()
                        .desUtils.encrypt(testUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.add(event);
        }

        int eventSize = events.size();
        for (int i = 0; i < eventSize; i++) {
            BehaviorCollector.getInstance().MonitorURLEvent(events.get(i));
        }

    }

    public void getSwitch(Context context) {
        String packagename = context.getPackageName();
        String testUrl = URL_SWITCH + "?packageName=" + packagename + "&ver=V0.2&platform=android";
        HttpGet request = new HttpGet(testUrl);
        HttpResponse response;
        try {
            response = httpClient.execute(request);
            // 判断是否请求成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity());
                LogUtil.i(TAG, "result="+result);
                JSONObject object = new JSONObject(result);
                String value = object.getString("global");
                XmlDBUtil.getInstance(context).saveKeyStringValue(
                        "switch", value);
                if (value.equals("off")) {
                    //使能设置为不上传
                    BehaviorCollector.EnableUpload = false;
                } else {
                    //上传
                    BehaviorCollector.EnableUpload = true;
                }
            } else {
                LogUtil.i(TAG, "getSwitch code="+response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadStr(String capData, ContentValues mcontent) {
        HttpPost request = new HttpPost(URL_UPLOADSTR);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", capData));
        try {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return;
        }
        HttpResponse response;
        try {
            response = httpClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 判断是否请求成功
        int statusCode;
        try {
            statusCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (statusCode == HttpStatus.SC_OK) {
            try {
                LogUtil.i(TAG, "上传加密的字符串=" + EntityUtils.toString(response.getEntity()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.i(TAG, "实时上报失败，插入行为数据库");
            DBUtil.getInstance().insertRecord(mcontent);
        }
    }
}
