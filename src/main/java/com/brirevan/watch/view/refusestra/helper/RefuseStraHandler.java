/*
 * Turns rejected stranger calls into StrangerCall records from two sources: pushed IM messages,
 * parsed from their JSON content, and server NetStranger beans, converted one by one. dealMessage
 * stores a pushed call through RefuseStraServiceImpl and then decides whether to raise a
 * notification through RefuseStraNotification. The other static helpers strip spaces from numbers,
 * build the locale text, check stored calls for duplicates, test the 30-day window, sort lists
 * newest first and map the digits 0 to 9 to drawable ids.
 */
package com.brirevan.watch.view.refusestra.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.refusestra.impl.RefuseStraServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  拒接陌生来电帮助类，负责完成处理im推送以及拉取sever端数据的处理工作。
 */

public class RefuseStraHandler {

    /**
     * 处理拒接陌生来电数据
     *
     * @param context
     * @param imMessage
     */
    public static void dealMessage(Context context, ImMessage imMessage) {
        LogUtil.i("RefuseStraHandler dealMessage imMessage = " + imMessage);
        // A null result, from empty content or unparsable JSON, skips both storage and
        // notification.
        StrangerCall strangerCall = parseStrangerCall(imMessage);

        if (strangerCall != null) {
            RefuseStraServiceImpl.getInstance(context).addStrangerCall(strangerCall);
            String watchId = AccountUtil.getWatchId(context);
            String imMsgWatchId = strangerCall.getWatchId();

            // 消息不属于当前手表或者当前不是拒接陌生来电页面，显示通知栏
            if (watchId != null && (!watchId.equals(imMsgWatchId) || !AppUtil
                    .isTopActivity(context, RefuseStraActivity.class))) {
                LogUtil.d("RefuseStraHandler showNotification.");
                showNotification(context, imMessage);
            }
        }

    }

    @SuppressWarnings("unchecked")
	private static List<StrangerCall> parseStrangerList(Context context, Object obj) {
		// Round-trips obj through JSON to get typed NetStranger beans. Returns null, not an empty
		// list, when there are no entries; otherwise returns a list sorted newest first, with
		// spaces removed from every number.
		String json = JSONUtil.toJSON(obj);
		List<StrangerCall> callStrangerList = null;
        List<NetStranger> netStrangers = (List<NetStranger>) JSONUtil.toCollection(json, List.class, NetStranger.class);
        LogUtil.v("getStrangerList", "netStrangers= " + netStrangers);

        if (netStrangers != null && netStrangers.size() != 0) {
            callStrangerList = new ArrayList<>();
            for (NetStranger netStranger : netStrangers) {  // 过滤空格
                netStranger.setNumber(replaceBlank(netStranger.getNumber()));
                callStrangerList.add(convertToStrangerCall(context, netStranger));
            }
            sortStrangersByTime(callStrangerList);
        }
		return callStrangerList;
	}
    
    /**
	 * 作将网络获取的陌生电话bean转化为陌生电话历史记录类
	 * 
	 * @param context
	 * @param netStranger
	 * @return
	 */
	public static StrangerCall convertToStrangerCall(Context context, NetStranger netStranger) {
    	// Copies the server fields into a new record. The locale is set when either province or
    	// city is non-null, joined with no separator, unlike the spaced form that getLocation
    	// builds for pushed calls. The short-number-added flag is true only for number type 1
    	// whose number is among the watch's contact numbers read from the database. Records built
    	// here are marked as not coming from a push.
    	StrangerCall strangerCall = new StrangerCall();
    	strangerCall.setWatchId(netStranger.getWatchId());
    	strangerCall.setCreateTime(netStranger.getCreateTime());
    	strangerCall.setNumber(netStranger.getNumber());
    	strangerCall.setNumberType(netStranger.getIsShortNum());
    	if (netStranger.getCity() != null || netStranger.getProvince() != null) {
    		// 拒接陌生号码的归属地：省份与城市直接拼接
    		strangerCall.setLocale(netStranger.getProvince() +netStranger.getCity());
    	}
    	strangerCall.setType(0);
    	
    	List<String> numberList = ContactServiceImpl.getInstance(context).getAllNumberWithOutApplyFromDb(netStranger.getWatchId());
    	if (strangerCall.getNumberType() != null && strangerCall.getNumberType() == 1 && numberList.contains(strangerCall.getNumber())) {
    		// 是短号数据并且已经存在联系人中
    		strangerCall.setHadAddedShortNumber(true);
    		LogUtil.d("getStrangerCallData number in handler = " + strangerCall);
    	} else {
    		strangerCall.setHadAddedShortNumber(false);
    	}
		strangerCall.setIdentiedId(netStranger.getId());
    	strangerCall.setFromPush(false);
    	return strangerCall;
    }

    /**
     * 通过id比对是否这条数据is database中是新增的
     * @param strangerCall
     * @return isNew
     */
    public static boolean isNewStranger(Context context, final StrangerCall strangerCall) {
        // Returns true unless a stored call for the same watch matches. A stored call without an
        // identifying id matches when the create times are under a second apart and the numbers
        // are equal once spaces are removed; for example, 1000500 and 1001200 differ by 700 ms and
        // match. A stored call with an id matches on an equal id and an exactly equal number. An
        // empty stored list gives true.
        RefuseStraServiceImpl service = RefuseStraServiceImpl.getInstance(context);
        boolean isNew = true;
        List<StrangerCall> callList = service.queryStrangerCall(strangerCall.getWatchId());

        for (StrangerCall strangerTemp : callList) {    // 判断是否为新增的一条数据
            if (strangerTemp.getIdentiedId() == null) {
                if ((Math.abs(strangerTemp.getCreateTime() - strangerCall.getCreateTime()) < 1000) &&
                        (replaceBlank(strangerTemp
                                .getNumber()).equals(replaceBlank(strangerCall.getNumber())))) {
                    isNew = false;
                    break;
                }
            } else {
                if (strangerTemp.getIdentiedId().equals(strangerCall.getIdentiedId()) && strangerTemp.getNumber()
                        .equals(strangerCall.getNumber())) {
                    isNew = false;
                }
            }
        }
        return isNew;
    }

    /**
     * 判断该来电是否在最近30天以内。
     *
     * 日期比较的精度：天
     */
    public static boolean callInThisMonth(final StrangerCall strangerCall) {
        long timeNow = System.currentTimeMillis();
        // Whole days come from integer division. A call 30 days and 23 hours old counts as 30 and
        // passes, while one 31 days old fails; a future create time gives a negative count and
        // also passes.
        Long dayRs = (timeNow - strangerCall.getCreateTime()) / 1000 / 60 / 60 / 24;
        LogUtil.v("callInThisMonth", "day=" + dayRs);
        return dayRs <= 30;
    }

    private static StrangerCall parseStrangerCall(ImMessage imMessage) {
        String message = imMessage.getContent();
        StrangerCall strangerCall = null;
        // Returns null for null or empty content. It also returns null when parsing fails, because
        // strangerCall is assigned only after the JSONObject is built.
        if (message != null && !message.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                strangerCall = new StrangerCall();

                // Message type 46 marks an ordinary number; every other type is stored as a short
                // number.
                if (imMessage.getType() == 46) {
                    strangerCall.setNumberType(0);  // 0 is not short number
                } else {
                    strangerCall.setNumberType(1);  // 1 is short number
                }

                // optString and optLong return an empty string and 0 for missing keys instead of
                // throwing, so a partial payload still produces a record.
                strangerCall.setNumber(replaceBlank(jsonObject.optString("phoneNum")));
                strangerCall.setCreateTime(jsonObject.optLong("createTime"));
                strangerCall.setLocale(getLocation(jsonObject.optString("province"),
                        jsonObject.optString("city")));
                strangerCall.setWatchId(imMessage.getWatchId());
                strangerCall.setHadAddedShortNumber(false);
                strangerCall.setType(0);
                // optInt gives 0 when the id key is missing.
                strangerCall.setIdentiedId(jsonObject.optInt("id"));
                strangerCall.setFromPush(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return strangerCall;
    }

    /**
     * 过滤空格
     *
     * @param oldNumber
     * @return string
     */
    public static String replaceBlank(String oldNumber){
        // Only plain space characters are removed. Null or empty input gives an empty string, so
        // the result is never null.
        String newNumber;
        if (!TextUtils.isEmpty(oldNumber)) {//去掉空格
            newNumber = oldNumber.replaceAll(" ","");
        } else {
            newNumber = "";
        }
        return newNumber;
    }

    /**
     * 获取拒接陌生号码的归属地，形如:湖南 湘潭
     *
     * @param province
     * @param city
     * @return String
     */
    private static String getLocation(String province, String city){
        // Equal province and city appear once; different ones are joined with a space.
        // parseStrangerCall passes optString results, so missing keys arrive as empty strings, not
        // null: a present province with a missing city yields the province followed by a space.
        String location;
        if (province == null) {
            if (city == null) {
                location = null;
            } else {
                location = city;
            }
        } else {
            if (city == null || province.equals(city)) {
                location = province;
            } else {
                location = province + " " + city; // 省份+城市
            }
        }
        return location;
    }

    /**
     * 显示消息栏
     */
    private static void showNotification(Context context, ImMessage imMessage) {
        // Silently skips the notification when the message has no notification block or no Android
        // part. The content intent is a broadcast carrying the refusal action and the watch id.
        // getNotificationId reuses the id of that watch's existing notification, so a new call
        // replaces it instead of stacking a second one.
        ImNotification imNotification = imMessage.getNotification();

        if (imNotification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }
        String alert = imAndroid.getAlert();
        String title = imAndroid.getTitle();
        String watchId = imMessage.getWatchId();
        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA");
        int id = RefuseStraNotification.getNotificationId(watchId);

        RefuseStraNotification.showNotification(context, intent, id, context.getString(R.string.refuse_stra), title, alert, watchId);
    }

    /**
     * Compares with < and > instead of subtracting, so a large time difference cannot overflow the
     * int result.
     */
    private static Comparator<StrangerCall> comparator = new Comparator<StrangerCall>() {
        @Override
        public int compare(StrangerCall strangerCall, StrangerCall otherCall) {
            // Newest first; calls with the same time compare equal.
            return strangerCall.getCreateTime() < otherCall.getCreateTime() ? 1
                    : strangerCall.getCreateTime() > otherCall.getCreateTime() ? -1 : 0;
        }
    };

    /**
     * 通话时间排序
     *
     * @param strangerCallList
     * @return
     */
    public static List<StrangerCall> sortStrangersByTime(List<StrangerCall> strangerCallList) {
        // Sorts the given list in place and returns that same list. Collections.sort is stable, so
        // calls with equal times keep their previous relative order.
        Collections.sort(strangerCallList, comparator);
        return strangerCallList;
    }

    /**
     * 获取大图片资源
     *
     * @param number 号码
     * @return
     */
    public static int getLargeNumberPictureResId(int number) {
        // Maps a single digit to its large drawable. Any value outside 0 to 9 returns -1, which
        // callers must check before using it as a resource id.
        switch (number) {
            case 0:
                return R.drawable.refuse_stra_0_l;
            case 1:
                return R.drawable.refuse_stra_1_l;
            case 2:
                return R.drawable.refuse_stra_2_l;
            case 3:
                return R.drawable.refuse_stra_3_l;
            case 4:
                return R.drawable.refuse_stra_4_l;
            case 5:
                return R.drawable.refuse_stra_5_l;
            case 6:
                return R.drawable.refuse_stra_6_l;
            case 7:
                return R.drawable.refuse_stra_7_l;
            case 8:
                return R.drawable.refuse_stra_8_l;
            case 9:
                return R.drawable.refuse_stra_9_l;
            default:
                return -1;
        }
    }

    /**
     * 获取小图片资源
     *
     * @param number 号码
     * @return
     */
    public static int getSmallNumberPictureResId(int number) {
        // Same mapping as getLargeNumberPictureResId but to the small drawables, with -1 for
        // values outside 0 to 9.
        switch (number) {
            case 0:
                return R.drawable.refuse_stra_0_s;
            case 1:
                return R.drawable.refuse_stra_1_s;
            case 2:
                return R.drawable.refuse_stra_2_s;
            case 3:
                return R.drawable.refuse_stra_3_s;
            case 4:
                return R.drawable.refuse_stra_4_s;
            case 5:
                return R.drawable.refuse_stra_5_s;
            case 6:
                return R.drawable.refuse_stra_6_s;
            case 7:
                return R.drawable.refuse_stra_7_s;
            case 8:
                return R.drawable.refuse_stra_8_s;
            case 9:
                return R.drawable.refuse_stra_9_s;
            default:
                return -1;
        }
    }

}
