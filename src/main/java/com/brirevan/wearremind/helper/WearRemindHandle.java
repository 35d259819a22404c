/*
 * Handles IM push messages of type 53 (wear records). It triggers a message-record check, builds a
 * WearRecord from the message content, and copies in the notification title and alert, the watch
 * id, the timestamp and a type parsed from the "data" field. The record is then posted as an event
 * only when it belongs to the currently selected watch. After that, a reverse-geocode lookup
 * starts, which later writes an address onto the same record object.
 */
package com.brirevan.wearremind.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wearremind.WearMainActivity;
import com.brirevan.watch.view.wearremind.bean.WearRecord;
import com.brirevan.watch.view.wearremind.event.WearRecordEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM推送处理
 */
public class WearRemindHandle {
    private static final String TAG = WearRemindHandle.class.getSimpleName();
    public static Bitmap notifyBitmap;

    public static void handleWearRecord(Context context, ImMessage imMessage) {
        // 53 佩戴记录推送
        Integer type = imMessage.getType();
        // Any other message type returns here without side effects, so callers can route every IM
        // message through this method.
        if (53 != type) {
            return;
        }
        LogUtil.d("接收到佩戴记录推送");
        // Runs before any parsing, so the check or download happens even when a later step returns
        // early.
        MsgRecordApi.checkNewMsgOrDownload(context);
        // Stays 0 when the content is not valid JSON or has no "data" key. That 0 then becomes the
        // record's type.
        int data = 0;
        try {
            JSONObject object = new JSONObject(imMessage.getContent());
            // "data" is read as a string and then parsed as an int, so content such as
            // {"data":"2"} gives 2.
            data = Integer.parseInt(object.getString("data"));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // The same content string is parsed a second time, now as a whole WearRecord. A null
        // result ends the handling before anything is posted.
        WearRecord record = JSONUtil.fromJSON(imMessage.getContent(), WearRecord.class);
        if (record == null) {
            return;
        }
        ImNotification notification = imMessage.getNotification();
        if (notification == null) {
            LogUtil.d("通知为空");
            return;
        }
        ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("通知imAndroid为空");
            return;
        }
        String title = imAndroid.getTitle();
        String alert = imAndroid.getAlert();
        // Only stops when both are empty; a title alone or an alert alone is enough to continue.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(alert)) {
            LogUtil.d("通知内容为空");
            return;
        }
        record.setTitle(title);
        record.setAlert(alert);
        record.setWatchId(imMessage.getWatchId());
        record.setCreateTime(imMessage.getTimestamp());
        record.setType(data);
        // The event is posted before fillAddress runs, so listeners receive the record without an
        // address. The address arrives later on the same object, and only if the geocode succeeds.
        postRecordEvent(context, record);
        fillAddress(context, record);
    }

    private static void fillAddress(Context context, final WearRecord record) {
        if (record == null) {
            return;
        }
        BaseMapLatLng latLng = null;
        if (record.getLocation() != null) {
            // Location is read as "longitude,latitude". For example, "113.9,22.5" gives
            // BaseMapLatLng(22.5, 113.9). If either part is empty or the literal text "null",
            // latLng stays null and the method returns.
            String[] strings = record.getLocation().split(",");
            if (strings.length >= 2) {
                if (TextUtils.isEmpty(strings[0]) || strings[0].equals("null") || TextUtils.isEmpty(strings[1]) || strings[1].equals("null")) {

                } else {
                    double longitude = Double.parseDouble(strings[0]);
                    double latitude = Double.parseDouble(strings[1]);
                    latLng = new BaseMapLatLng(latitude, longitude);
                }
            }
        }
        if (latLng == null) {
            return;
        }
        GlobalMapManager globalMapManager = new GlobalMapManager(context);
        // The listener is set before reGeoCode is called so the result has somewhere to go. A new
        // GlobalMapManager is created for each record, and the search radius is 1000.
        globalMapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(final BaseReCodeResult baseReCodeResult) {
                LogUtil.i(TAG, "getAddress onReGeocodeSearched --> baseReCodeResult : " + baseReCodeResult);
                if (baseReCodeResult == null || !baseReCodeResult.isSuccess()) {
                    LogUtil.w(TAG, "getAddress onReGeocodeSearched --> reGeoCode failed");
                    return;
                }
                // This only changes the record. No further event is posted after the address is
                // filled in.
                record.setAddress(baseReCodeResult.getAddress());
            }
        });
        globalMapManager.getSearchClient().reGeoCode(context, new BaseReCodeOption().setLatLng(latLng).setRadius(1000f));
    }

    private static void postRecordEvent(Context context, WearRecord mWearRecord) {
        String watchId = mWearRecord.getWatchId();
        // Only records for the selected watch are forwarded to WearRecordEventManager with a fixed
        // last argument of 1. Records for other watches are only logged.
        if (isCurrentWatch(context, watchId)) {
            LogUtil.d("当前表，且在佩戴提醒界面,不需要显示通知，通知更新界面");
            WearRecordEventManager.postWearRecordEvent(watchId, mWearRecord.getAlert(), mWearRecord.getType(), 1);
        } else {
            LogUtil.d("--showWearRecordNotification--显示通知 但是实际上不处理通知栏的显示逻辑了----");
        }
    }

    private static boolean isCurrentWatch(Context context, String watchId) {
        // An empty or null watch id never matches, even if the current watch id is also empty.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        } else {
            String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
            return watchId.equals(currentWatchId);
        }
    }

    private static boolean isTimestampAfterStart(Long timestamp) {
        return timestamp - WearMainActivity.startTime > 0;
    }
}
