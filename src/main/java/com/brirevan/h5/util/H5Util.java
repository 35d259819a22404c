/*
 * Provides helpers for in-app web pages: checking installed packages, building and uploading
 * load-performance and page-stay data, converting bitmaps to and from Base64, matching bind-page
 * URLs, and reading the selected watch's name and avatar. Most methods get the application context
 * through Router rather than from their parameters, so results always describe the currently
 * selected watch and account. Performance beans are built from raw millisecond timestamps. Uploads
 * go out as h5BigData behaviour events, tagged by a dataType of performanceUpload or
 * pageTimeUpload.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.component.core.Router;
import com.brirevan.data.device.DeviceDataTool;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.h5.R;
import com.brirevan.watch.view.h5.bean.DeviceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.h5.bean.WbPfm;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class H5Util {

    public static final int LOST_NETWORK = 0;

    public static final int SHOW_TIME_OUT = 3;

    /**
     * 重新加载url 重置timeout状态
     */
    public static final int RELOAD_URL = 4;

    /**
     * 加载url
     */
    public static final int LOAD_URL = 5;

    /**
     * 设置网页加载超时时间是60s
     *
     * <p>
     * time out
     */
    public static final int TIME_OUT = 60 * 1000;

    private static final String TAG = "H5Util";

    public static final String QQPackageName = "com.tencent.mobileqq";
    public static final String WeixinPackageName = "com.tencent.mm";

    private static long time;

    /**
     * Asks the package manager for the package with no extra flags. A NameNotFoundException means
     * not installed and is logged, and any returned info gives true.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = Router.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            LogUtil.e(e);
        }
        return null != packageInfo ? true : false;
    }

    public static final String PAGE_TIME_UPLOAD = "pageTimeUpload";
    public static final String PERFORMANCE_UPLOAD = "performanceUpload";

    /**
     * Converts absolute timestamps into durations: response = responseTime - initTime and total =
     * totalTime - responseTime. For example, 1000, 1300 and 2000 give 300 and 700; the init field
     * stays empty and no network type is recorded.
     */
    @Deprecated
    public static H5PeformanceBean buildH5PerformanceBean(long initTime, long responseTime,
            long totalTime) {
        return buildPerformanceBeanFromStrings(String.valueOf(responseTime - initTime), String.valueOf(totalTime - responseTime));
    }

    /**
     * Fills the device section from the application context (province, machine id, phone model,
     * watch inner model) and stores both timings exactly as given.
     */
    private static H5PeformanceBean buildPerformanceBeanFromStrings(String responseTime, String totalTime) {
        H5PeformanceBean performanceBean = new H5PeformanceBean();
        DeviceBean deviceBean = new DeviceBean();
        WbPfm wbPfm = new WbPfm();
        deviceBean.setAddress(PositionUtil.getCurrentMobileProvince(Router.getApplicationContext()));
        deviceBean.setDeviceId(DeviceDataTool.getInstance(Router.getApplicationContext()).getMachineId());
        deviceBean.setModel(DeviceUtil.getPhoneModel());
        deviceBean.setWatchModel(AccountInfoApi.getCurrentWatchInnerModel(Router.getApplicationContext()));
        wbPfm.setWbInit("");
        wbPfm.setWbResponse(responseTime);
        wbPfm.setWbTotal(totalTime);
        performanceBean.setWbPfm(wbPfm);
        performanceBean.setDevice(deviceBean);
        return performanceBean;
    }

    /**
     * Init and response are offsets from baseTime, while total is measured from the response. For
     * example, base 1000, init 1100, response 1400 and total 2000 give init 100, response 400 and
     * total 600.
     */
    public static H5PeformanceBean buildTimedPerformanceBean(Context context, long baseTime,
            long wbInit, long wbResponse, long wbTotal) {
        long responseTime = wbResponse - baseTime;
        long totalTime = wbTotal - wbResponse;
        long wbInitTime = wbInit - baseTime;
        LogUtil.d("H5性能检测", "responseTime: " + responseTime + "\n totalTime： " + totalTime + "\n wbInitTime:" + wbInitTime);
        return buildPerformanceBeanWithNetwork(context, String.valueOf(wbInitTime),
                String.valueOf(responseTime),
                String.valueOf(totalTime));
    }

    private static H5PeformanceBean buildPerformanceBeanWithNetwork(Context context, String initTime, String responseTime,
            String totalTime) {
        H5PeformanceBean performanceBean = new H5PeformanceBean();
        DeviceBean deviceBean = new DeviceBean();
        WbPfm wbPfm = new WbPfm();
        deviceBean.setAddress(PositionUtil.getCurrentMobileProvince(Router.getApplicationContext()));
        deviceBean.setDeviceId(DeviceDataTool.getInstance(Router.getApplicationContext()).getMachineId());
        deviceBean.setModel(DeviceUtil.getPhoneModel());
        deviceBean.setWatchModel(AccountInfoApi.getCurrentWatchInnerModel(Router.getApplicationContext()));
        // A null or empty init time is stored as an empty string; buildTimedPerformanceBean always
        // passes a number here.
        if (TextUtils.isEmpty(initTime)) {
            wbPfm.setWbInit("");
        } else {
            wbPfm.setWbInit(initTime);
        }
        wbPfm.setWbResponse(responseTime);
        wbPfm.setWbTotal(totalTime);
        // Network type comes from the passed context, while every device field uses the
        // application context.
        wbPfm.setNetType(NetworkUtil.getNetworkState(context));
        performanceBean.setWbPfm(wbPfm);
        performanceBean.setDevice(deviceBean);
        return performanceBean;
    }

    /**
     * A null bean sends nothing. Otherwise the whole bean is serialized to JSON and sent under the
     * data key with dataType performanceUpload.
     */
    public static void uploadPerformance(Context context, H5ItemPerformanceBean performanceBean) {
        if (performanceBean == null) {
            return;
        }

        String json = JSONUtil.toJSON(performanceBean);
        LogUtil.i( "H5性能检测", "上传H5性能监控数据：" + json);
        HashMap<String, String> dataMap = new HashMap<>(2);
        dataMap.put("dataType", PERFORMANCE_UPLOAD);
        dataMap.put("data", json);
        BehaviorUtil.customEvent(context, "h5BigData",
                dataMap);
    }

    /**
     * Sends how long a page stayed open as decimal start and end timestamps. A null or empty id
     * drops the event entirely.
     */
    public static void uploadWebViewKeepTime(Context context, long startTime, long endTime, String id) {

        if (TextUtils.isEmpty(id)) {
            return;
        }

        HashMap<String, String> dataMap = new HashMap<>(4);
        dataMap.put("dataType", PAGE_TIME_UPLOAD);
        dataMap.put("startTime", String.valueOf(startTime));
        dataMap.put("endTime", String.valueOf(endTime));
        dataMap.put("id", id);
        BehaviorUtil.customEvent(context, "h5BigData", dataMap);
    }


    /**
     * Any failure, including malformed Base64 or null input, returns null, and BitmapFactory also
     * returns null when the bytes aren't a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        try {
            byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    /**
     * 根据当前网页Url判断是否是绑定页
     *
     * @param webViewUrl
     * @return
     */
    public static boolean isBindUrl(String webViewUrl) {
        // Both candidate URLs are resolved on every call through H5Api.getH5Url, given an id and
        // two built-in URLs. A page matches only on exact string equality, so an added query
        // string or fragment doesn't match.
        String bindInputCodeUrl = H5Api
                .getH5Url(Router.getApplicationContext(), 58,
                        "https://static.vendor.example/watch/bind_v4/index_input.html",
                        "https://static.vendor.example/watch/grey/bind_v4/index_input.html");
        String scanBindCodeUrl = H5Api.getH5Url(Router.getApplicationContext(),
                59,
                "https://static.vendor.example/watch/bind_v4/index_scan.html",
                "https://static.vendor.example/watch/grey/bind_v4/index_scan.html");
        return !TextUtils.isEmpty(webViewUrl) && (webViewUrl.equals(bindInputCodeUrl) || webViewUrl.equals(scanBindCodeUrl));
    }

    /**
     * Encodes as JPEG at quality 100, so any transparency is lost, and Base64.DEFAULT wraps the
     * output with line breaks. A null bitmap returns null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return result;
    }

    /**
     * Falls back to the default watch name resource when no watch is selected or its name is
     * empty.
     */
    public static String getCurrentWatchName() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getName())) {
            return ResUtil.getString(Router.getApplicationContext(), R.string.watch_default_name);
        } else {
            return currentWatch.getName();
        }
    }

    /**
     * Uses the same fallback as getCurrentWatchName, but for a watch looked up by id.
     */
    public static String getWatchNameById(String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(), watchId);
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getName())) {
            return ResUtil.getString(Router.getApplicationContext(), R.string.watch_default_name);
        } else {
            return watchAccount.getName();
        }
    }

    /**
     * Returns null only when no watch is selected; otherwise bab_head_30k is handed to
     * WatchHeadUtils as the fallback drawable.
     */
    public static Bitmap getCurrentWatchHead() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        if (null == currentWatch) {
            return null;
        }
        return WatchHeadUtils.getHeadBitMapByWatchId(Router.getApplicationContext(), currentWatch.getWatchId(), R.drawable.bab_head_30k);
    }

    /**
     * 获取手表头像
     *
     * @param watchId
     * @return
     */
    public static Bitmap getWatchHead(String watchId) {
        return WatchHeadUtils.getHeadBitMapByWatchId(Router.getApplicationContext(), watchId, R.drawable.bab_head_30k);
    }

    /**
     * 判断页面是否加载完成
     *
     * @return
     */
    public static boolean checkPaperComplete(String currentLoadUrl, String originUrl) {
        LogUtil.i(TAG, "checkPaperComplete currentLoadUrl:" + currentLoadUrl + ",url:" + originUrl);
        boolean result = false;
        if (!TextUtils.isEmpty(currentLoadUrl) && (currentLoadUrl.contains(originUrl) || currentLoadUrl.equals(originUrl))) {
            result = true;
        }
        LogUtil.i(TAG, "checkPaperComplete result:" + result);
        return result;
    }

}
