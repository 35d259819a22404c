/*
 * Processes incoming IM pushes that carry a wear record. handleWearRecord accepts only messages of
 * type 53, asks NewMessageControl to check for new data, parses a wear type and a WearRecord from
 * the JSON content, and fills the record from the push notification fields. The record is then
 * offered to an open WearMainActivity for the current watch through a WearRecordEvent, and its
 * location is reverse-geocoded in the background to attach an address.
 */
package com.brirevan.watch.view.wearremind.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.base.NotificationIdManager;
import com.brirevan.watch.view.message.helper.NewMessageControl;
import com.brirevan.watch.view.wearremind.activity.WearMainActivity;
import com.brirevan.watch.view.wearremind.bean.WearRecord;
import com.brirevan.watch.view.wearremind.event.WearRecordEvent;
import com.brirevan.watch.view.wearremind.event.WearRecordEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全记录的IM处理类
 *
 */
public class WearRemindHandle {

    /**
     * 通知 图标
     */
    public static Bitmap notifyBitmap;

    /**
     * 佩戴记录消息处理
     */
    public static void handleWearRecord(Context context,ImMessage imMessage){
        int wearType = 0;

        // Any other message type is ignored entirely.
        if(53 == imMessage.getType().intValue()){
            LogUtil.d("接收到佩戴记录推送");
            //收到通知时，需要检查数据变更情况
            NewMessageControl.getInstance(context).checkNewMsgOrDownload();

            try {
                JSONObject jsonObject = new JSONObject(imMessage.getContent());
                // The wear type is the content's data field read as an integer, e.g. {"data":"2"}
                // gives 2; a missing field or malformed JSON falls back to 0.
                wearType = Integer.parseInt(jsonObject.getString("data"));
            } catch (JSONException e) {
                LogUtil.e(e);
                wearType = 0;
            }

            // The same content is also mapped onto WearRecord; a null result stops here, after the
            // data check has already been started.
            WearRecord wearRecord = JSONUtil.fromJSON(imMessage.getContent(),WearRecord.class);
            if(wearRecord != null){
                ImNotification imNotification = imMessage.getNotification();
                // A record goes on only when the push has an Android notification part with a
                // title or an alert; either may be empty but not both.
                if (imNotification== null) {
                    LogUtil.d("通知为空");
                    return;
                }
                ImAndroid imAndroid = imNotification.getAndroid();
                if (imAndroid == null) {
                    LogUtil.d("通知imAndroid为空");
                    return;
                }
                String title = imAndroid.getTitle();
                String alert = imAndroid.getAlert();

                if(TextUtils.isEmpty(title) && TextUtils.isEmpty(alert)){
                    LogUtil.d("通知内容为空");
                    return;
                }
                wearRecord.setTitle(title);
                wearRecord.setAlert(alert);
                // Watch ID, timestamp and the parsed type come from the message itself and replace
                // whatever the content mapping set.
                wearRecord.setWatchId(imMessage.getWatchId());
                wearRecord.setCreateTime(imMessage.getTimestamp());
                wearRecord.setType(wearType);
                //显示通知
                showWearRecordNotification(context,wearRecord);
                // Runs after the event has been delivered, and fills in the address later on the
                // record object only.
                getAddress(context,wearRecord);
            }
        }
    }

    /**
     * 根据经纬度获取地址信息
     * @param context
     * @param wearRecord
     */
    private static void getAddress(final Context context, final WearRecord wearRecord) {
        if(wearRecord!=null){
            BaseMapLatLng latLng = null;
            if (wearRecord.getLocation() != null) {
                // Location is read as "lat,lng"; both parts must be present and not the text null.
                // Example: "22.54,113.95" becomes BaseMapLatLng(113.95, 22.54), longitude first as
                // that constructor is called here.
                String[] location = wearRecord.getLocation().split(",");
                if (location.length >= 2 && !TextUtils.isEmpty(location[0]) && !location[0].equals("null") && !TextUtils.isEmpty(location[1]) && !location[1].equals("null")) {
                    double lat = Double.parseDouble(location[0]);
                    double lng = Double.parseDouble(location[1]);
                    latLng = new BaseMapLatLng(lng, lat);
                }
            }
            if(latLng!=null){
                // Reverse geocoding finishes asynchronously; on success the address is written
                // into the same WearRecord, on failure only a warning is logged.
                MapUtil.newRegeocodeAddress(context, latLng, new BaseSearchListener.GeocoderCallback() {
                    @Override
                    public void onSuccess(BaseReCodeResult o) {
                        wearRecord.setAddress(o.getAddress());
                    }
                    @Override
                    public void onFail(int code, String errorMsg) {
                        LogUtil.w("佩戴记录逆地理编码失败");
                    }
                });
            }
        }
    }


    /**
     * 展示安全记录提醒
     *
     * @param context
     */
    private static void showWearRecordNotification(Context context, WearRecord wearRecord) {
        final String watchId = wearRecord.getWatchId();
        //判断是否是当前手表消息
        boolean specifyActivity = ActivityUtil.isSpecifyActivity("WearMainActivity");
        boolean currentWatch = isCurrentWatch(context, watchId);
        if (specifyActivity && currentWatch) {
            LogUtil.d("当前表，且在佩戴提醒界面,不需要显示通知，通知更新界面");
            //发送最新通知数据,通知同步
            WearRecordEventManager.postWearRecordEvent(watchId, wearRecord.getAlert(),
                    wearRecord.getType(),WearRecordEvent.TYPE_SYNC_DATA);
        }else{
            // In every other case nothing is posted and only a log line is written.
            LogUtil.d("--showWearRecordNotification--显示通知----");
        }
    }

    private static void showSGNotification(Context context, String watchId, final String mTitle, final String mContent) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        int notifyId;
        Intent notifyIntent =  new Intent();
        notifyIntent.putExtra("watchId", watchId);
        notifyId = NotificationIdManager.getInstance().getNotificationId(context,watchId)+300;
        PendingIntent intentChat = PendingIntent.getBroadcast(context, notifyId,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon5)
                .setAutoCancel(true)
                /**设置通知标题*/
                .setContentTitle(mTitle)
                /**设置通知内容*/
                .setContentText(mContent)
                /**设置通知响应动作*/
                .setContentIntent(intentChat)
                .setLargeIcon(notifyBitmap);
    }

    /**
     * An empty or null watch ID never matches; otherwise it must equal the current watch ID from
     * StateManager.
     */
    private static boolean isCurrentWatch(Context context,String watchId) {
        return !TextUtils.isEmpty(watchId) && watchId.equals(StateManager.getStateManager().
                getCurrentWatchId(context.getApplicationContext()));
    }


    /**
     * 检查某次请求时序的返回是否是同一个请求结果
     *
     * @param requestTime
     * @return
     */
    private static boolean checkTimeIfResultAfterRequest(Long requestTime) {
        if (requestTime - WearMainActivity.beginRequestTime > 0)
            return true;
        return false;
    }
}
