/*
 * Turns stranger-call data from two sources into StrangerCall objects and routes them. Network
 * records go through fromNetStranger, and isUniqueCall can check them against stored calls. Push
 * messages go through dealMessage, which parses the JSON content, stores the call through the
 * service and may post a notification. The shared comparator orders calls newest first for
 * sortByTime. Small helpers trim numbers, build locale text and map digits to images.
 */
package com.brirevan.refusestra.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.AppUtil;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.log.LogUtil;
import com.brirevan.refusestra.R;
import com.brirevan.refusestra.RefuseStraActivity;
import com.brirevan.refusestra.bean.NetStranger;
import com.brirevan.refusestra.service.RefuseStraServiceImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 拒绝陌生电话数据处理
 */
public class RefuseStraHandler {
    /**
     * Sorts newest first. Two calls with the same time compare equal.
     */
    private static Comparator<StrangerCall> comparator = new Comparator<StrangerCall>() {
        @Override
        public int compare(final StrangerCall leftCall, final StrangerCall rightCall) {
            if(leftCall.getCreateTime() < rightCall.getCreateTime()) {
                return 1;
            } else if(leftCall.getCreateTime() > rightCall.getCreateTime()) {
                return -1;
            } else {
                return 0;
            }
        }

    };

    /**
     * Counts whole elapsed days, truncated by long division, and accepts up to 30. Example: 30
     * days and 23 hours gives 30, which passes; exactly 31 days gives 31, which fails. A
     * createTime in the future gives a negative count and also passes.
     */
    public static boolean isInThisMonth(final StrangerCall strangerCall) {
        Long flag = System.currentTimeMillis() - strangerCall.getCreateTime();
        flag = flag/1000L/60L/60L/24L;
        LogUtil.v("callInThisMonth", "day="+flag);

        return flag <= 30;
    }

    /**
     * 网络拉回的数据转成StrangerCall
     */
    public static StrangerCall fromNetStranger(final Context context, final NetStranger stranger) {
        StrangerCall strangerCall = new StrangerCall();
        strangerCall.setWatchId(stranger.getWatchId());
        strangerCall.setCreateTime(stranger.getCreateTime());
        strangerCall.setNumber(stranger.getNumber());
        strangerCall.setNumberType(stranger.getIsShortNum());
        // Province and city are concatenated with no separator, unlike joinLocale for pushed
        // calls. When both are null the locale stays unset.
        if(stranger.getCity() != null || stranger.getProvince() != null) {
            strangerCall.setLocale(stranger.getProvince() + stranger.getCity());
        }
        strangerCall.setType(0);
        // The short-number flag is true only when the number type is 1 and the number appears
        // exactly among this watch's contact numbers read from the database.
        List<String> numbers = ContactApi.getAllNumberWithOutApplyFromDb(context, stranger.getWatchId());
        if(strangerCall.getNumberType() != null && strangerCall.getNumberType() == 1 &&
                numbers.contains(strangerCall.getNumber())) {
            strangerCall.setHadAddedShortNumber(true);
            LogUtil.d("getStrangerCallData number in handler = " + strangerCall);
        } else {
            strangerCall.setHadAddedShortNumber(false);
        }
        strangerCall.setIdentiedId(stranger.getId());
        strangerCall.setFromPush(false);
        return strangerCall;
    }

    /**
     * 比较拉回的数据中是否与本地数据中有重复项
     */
    public static boolean isUniqueCall(final Context context, final StrangerCall strangerCall) {
        // Stored calls without an id match when their time is within 1000 ms and their number is
        // equal once spaces are removed. Stored calls with an id match when the id is equal and
        // the number is exactly equal. Example: a stored call at 10000 ms with "138 00" and an
        // incoming call at 10800 ms with "13800" differ by 800 ms, so the result is false.
        List<StrangerCall> callList = RefuseStraServiceImpl.getRefuseStraService(context)
                .queryStrangerCall(strangerCall.getWatchId());
        for(StrangerCall call : callList) {
            if(call.getIdentiedId() == null) {
                if((Math.abs(call.getCreateTime() - strangerCall.getCreateTime()) < 1000) &&
                        trimNumber(call.getNumber()).equals(trimNumber(strangerCall.getNumber()))) {
                    return false;
                }
            } else if(call.getIdentiedId().equals(strangerCall.getIdentiedId()) &&
                    call.getNumber().equals(strangerCall.getNumber())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for empty content or for content that is not valid JSON, because the object is
     * created only after the JSON parses. Message type 46 gives numberType 0 and every other type
     * gives 1. Fields missing from the JSON take the optString, optLong and optInt defaults.
     */
    private static StrangerCall fromImMessage(final ImMessage imMessage) {
        StrangerCall strangerCall = null;
        String content = imMessage.getContent();
        if ((content == null) || (content.isEmpty())) {
            return strangerCall;
        }
        try {
            JSONObject contentObj = new JSONObject(content);
            strangerCall = new StrangerCall();
            if (imMessage.getType() == 46) {
                strangerCall.setNumberType(0);
            } else {
                strangerCall.setNumberType(1);
            }
            strangerCall.setNumber(trimNumber(contentObj.optString("phoneNum")));
            strangerCall.setCreateTime(contentObj.optLong("createTime"));
            strangerCall.setLocale(joinLocale(contentObj.optString("province"),
                    contentObj.optString("city")));
            strangerCall.setWatchId(imMessage.getWatchId());
            strangerCall.setHadAddedShortNumber(false);
            strangerCall.setType(0);
            strangerCall.setIdentiedId(contentObj.optInt("id"));
            strangerCall.setFromPush(true);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return strangerCall;
    }

    /**
     * A parsed call is always stored first. A notification follows only when the call's watch is
     * not the current one, or the activity is not on top.
     */
    public static void dealMessage(Context context, ImMessage imMessage) {
        LogUtil.i("RefuseStraHandler dealMessage imMessage = " + imMessage);
        StrangerCall strangerCall = fromImMessage(imMessage);
        if (strangerCall != null) {
            RefuseStraServiceImpl.getRefuseStraService(context).addStrangerCall(strangerCall);
            String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
            String recvWatchId = strangerCall.getWatchId();
            // A null current watch id means no notification is shown at all.
            if(currentWatchId != null && (!currentWatchId.equals(recvWatchId) ||
                    !AppUtil.isTopActivity(context, RefuseStraActivity.class))) {
                // 通知条件：
                // 1、不是当前儿童手表
                // 2、是当前儿童手表但是拒绝陌生电话界面没有在前台显示时
                LogUtil.d("RefuseStraHandler showNotification.");
                showNotification(context, imMessage);
            }
        }
    }

    public static String trimNumber(final String number) {
        if (!TextUtils.isEmpty(number)) {
            return number.replaceAll(" ", "");
        }
        return "";
    }

    /**
     * An equal province and city collapse to one name. Otherwise they are joined with a space, and
     * when one side is missing the other is used alone. Example: "X","Y" gives "X Y"; "X","X"
     * gives "X"; both null gives null.
     */
    private static String joinLocale(final String province, final String city) {
        String locale = null;
        if(province != null) {
            if(city == null || province.equals(city)) {
                locale = province;
            } else {
                locale = province + " " + city;
            }
        } else {
            if (city != null) {
                locale = city;
            }
        }
        return locale;
    }

    /**
     * Nothing is posted if the message lacks its notification or Android part. The broadcast is
     * aimed at a receiver by class name and carries the watchId. getNotificationId(watchId) gives
     * repeated messages for one watch the same id.
     */
    private static void showNotification(Context context, final ImMessage imMessage) {
        ImNotification imNotification = imMessage.getNotification();
        if(imNotification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }
        ImAndroid imAndroid = imNotification.getAndroid();
        if(imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }
        String alert = imAndroid.getAlert();
        String title = imAndroid.getTitle();
        String watchId = imMessage.getWatchId();
        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA");
        intent.setComponent(new ComponentName(context, "com.brirevan.watch.receiver.NotificationReceiver"));
        RefuseStraNotification.showIntentNotification(context, intent,
                RefuseStraNotification.getNotificationId(watchId), context.getString(R.string.refuse_stra),
                title, alert, watchId);
    }

    /**
     * Sorts the given list in place and returns that same list object.
     */
    public static List<StrangerCall> sortByTime(List<StrangerCall> calls) {
        Collections.sort(calls, comparator);
        return calls;
    }

    /**
     * Maps a digit from 0 to 9 to its image resource; any other value gives -1.
     */
    public static int getNumberDrawable(final int number) {
        int resDrawable = -1;
        switch (number) {
            case 0:
                resDrawable = R.drawable.refuse_stra_0_l;
                break;
            case 1:
                resDrawable = R.drawable.refuse_stra_1_l;
                break;
            case 2:
                resDrawable = R.drawable.refuse_stra_2_l;
                break;
            case 3:
                resDrawable = R.drawable.refuse_stra_3_l;
                break;
            case 4:
                resDrawable = R.drawable.refuse_stra_4_l;
                break;
            case 5:
                resDrawable = R.drawable.refuse_stra_5_l;
                break;
            case 6:
                resDrawable = R.drawable.refuse_stra_6_l;
                break;
            case 7:
                resDrawable = R.drawable.refuse_stra_7_l;
                break;
            case 8:
                resDrawable = R.drawable.refuse_stra_8_l;
                break;
            case 9:
                resDrawable = R.drawable.refuse_stra_9_l;
                break;
            default:
                break;
        }
        return resDrawable;
    }

}
