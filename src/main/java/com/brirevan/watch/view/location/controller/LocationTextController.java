/*
 * Turns raw location values (motion-state codes, locate-failure codes, locate-type codes, floors,
 * radii and POI text) into localized display strings, mostly read from string resources. Instance
 * methods use the Context given to the constructor, while the static ones take a Context as a
 * parameter. The marker and failure-reason builders reuse the plain-text methods and append an
 * image span from LocationImageController after two backspace characters. getMotionStateString
 * (for code 9) and getLocateStateText (on every call) also record behaviour events through
 * LocationBehaviorController, so calling them counts an event as a side effect.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;

public class LocationTextController {

    /**
     * Every instance method reads its resources through this context, so it must be non-null
     * before any of them is called.
     */
    private Context context;

    private static final String TAG = "LocationTextController";


    public LocationTextController(Context context) {
        this.context = context;
    }

    /**
     * 获取当前运动状态描述文字
     */
    public String getMotionStateString(Integer motionState) {

        // Starts empty, so a code missing from the switch below, such as 0 or 7, returns an empty
        // string. getMotionStateStringForMarker treats that empty result as nothing to show.
        String motionStateString = "";
        Resources resources = context.getResources();

        // A null state means there is no motion data, and it gets the fresh-out-time text instead
        // of an empty string.
        if (motionState == null) {
            motionStateString = resources.getString(R.string.location_fresh_out_time);
            return motionStateString;
        }

        switch (motionState) {
            case 2:
                motionStateString = resources.getString(R.string.location_motion_walk_title);
                break;
            case 3:
                motionStateString = resources.getString(R.string.location_motion_run_title);
                break;
            case 1:
                motionStateString = resources.getString(R.string.location_motion_sit_title);
                break;
            case 4:
                motionStateString = resources.getString(R.string.location_motion_random_title);
                break;
            // Code 9 is the only state that also records the MotionStateFail_Triggering behaviour
            // event, so every call with 9 counts once.
            case 9:
                motionStateString = resources.getString(R.string.location_fresh_failed);
                LocationBehaviorController.countClickBigDataNoId(context, "MotionStateFail_Triggering");
                break;
            case 5:
                motionStateString = resources.getString(R.string.location_motion_slight_walk_title);
                break;
            case 6:
                motionStateString = resources.getString(R.string.location_motion_slight_voilent_title);
                break;
            default:
                break;
        }
        return motionStateString;
    }

    /**
     * 获取当前定位失败状态描述文字
     */
    public String getLocateStateText(int locateState) {
        // Only -9 and -10 have text; any other code logs and returns an empty string.
        String content = "";
        Resources resources = context.getResources();
        switch (locateState) {

            case -9:
                content = resources.getString(R.string.update_out_time_app_net_useless);
                break;

            case -10:
                content = resources.getString(R.string.update_out_time_watch_net_useless);
                break;

            default:
                LogUtil.i(TAG, "未知定位类型...");
                break;
        }
        // Runs after the switch whatever the code is. Every call, including unknown codes and
        // calls made through getFailureReasonText, records LocationFail_See.
        LocationBehaviorController.countClickBigDataNoId(context, "LocationFail_See");
        return content;
    }

    /**
     * 获取当前定位方式字符串
     */
    public static String getLocateTypeString(Context context, Integer locationType) {

        String locationTypeString = "";
        Resources resources = context.getResources();

        // Null and every code outside 1, 2, 4 and 5 map to the same unknown-type text.
        if (locationType == null) {
            locationTypeString = resources.getString(R.string.location_location_type_unknow);
            return locationTypeString;
        }

        switch (locationType) {
            case 1:
                locationTypeString = resources.getString(R.string.location_type_desc_gps);
                break;
            case 5:
                locationTypeString = resources.getString(R.string.location_type_desc_a_gps);
                break;
            case 2:
                locationTypeString = resources.getString(R.string.location_type_desc_wifi);
                break;
            case 4:
                locationTypeString = resources.getString(R.string.location_location_type_sensor);
                break;
            default:
                locationTypeString = resources.getString(R.string.location_location_type_unknow);
                break;
        }
        return locationTypeString;
    }

    /**
     * 获取当前定位方式字符串
     */
    public static String getLocateTypeStringForHome(Context context, Integer locationType) {
        String locationTypeString = "";
        Resources resources = context.getResources();
        // Unlike getLocateTypeString, null has its own unknown text here, while unlisted codes
        // fall back to the same text as code 5.
        if (locationType == null) {
            locationTypeString = resources.getString(R.string.adopt_location_location_type_unknow);
            return locationTypeString;
        }

        switch (locationType) {
            case 1:
                locationTypeString = resources.getString(R.string.adpopt_location_location_type_gps);
                break;
            case 2:
                locationTypeString = resources.getString(R.string.adpopt_location_location_type_wifi);
                break;
            case 4:
                locationTypeString = resources.getString(R.string.adpopt_location_location_type_sensor);
                break;
            case 5:
                locationTypeString = resources.getString(R.string.adpopt_location_location_type_fuzzy);
                break;
            case 6:
                locationTypeString = resources.getString(R.string.adpopt_market_locate);
                break;

            default:
                locationTypeString = resources.getString(R.string.adpopt_location_location_type_fuzzy);
                break;

        }
        return locationTypeString;
    }

    /**
     * 处理多楼层文字描述
     * @param location
     * @return addressString
     */
    public static String getFloorString(Context context,DBLocation location) {

        // Returns null, not an empty string, when the location is null or has no floor. Otherwise
        // the floor is wrapped in full-width parentheses followed by the floor unit text; for
        // example, floor "3" gives "（3", the unit text, then "）".
        String floor = null;
        String addressString = null;
        if (location != null) {
            floor = location.getFloor();
            if (!TextUtils.isEmpty(floor)) {//是否是多楼层
                addressString =  "（" + floor + context.getResources().getString(R.string.floor) + "）";
            }
        }
        return addressString;
    }

    /**
     * 处理带查询半径的详细地址文本
     */
    public SpannableStringBuilder getDetailAddressText(String detailAddress, Integer radius) {
        // detailAddress must be non-null because its length is read below; a null radius is shown
        // as 0.
        String str0 = context.getResources().getString(R.string.radius);
        String str1 = context.getResources().getString(R.string.string_divide);
        String str2 = context.getResources().getString(R.string.meter);
        // The separator is padded with three backspace characters on each side, so str1Re is six
        // characters longer than str1.
        String str1Re = "\b\b\b" + str1 + "\b\b\b";
        String radiusString = str0 + (radius == null ? 0 : radius) + str2;
        // Span offsets come from the piece lengths in append order. With a 5-char radius text, a
        // 7-char padded separator and a 10-char address, the spans cover [5,12) and [12,22), and
        // the radius text gets no span.
        int length1 = radiusString.length();
        int length2 = str1Re.length();
        int length3 = detailAddress.length();
        SpannableStringBuilder out = new SpannableStringBuilder();
        out.append(radiusString)
                .append(str1Re)
                .append(detailAddress);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take that span's colour.
        // Both spans use the same colour string, so the separator and the address are coloured
        // alike.
        out.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                length1,
                length1 + length2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        out.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                length1 + length2,
                length1 + length2 + length3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return out;
    }

    /**
     * 用于标志类的文字信息
     *
     * @param locationType 运动状态
     */
    public SpannableStringBuilder getMotionStateStringForMarker(int locationType) {

        // The int is boxed into an Integer, so the null branch of getMotionStateString never
        // applies here. An unknown code yields empty text, and this method then returns null; code
        // 9 still records its event.
        String outString = getMotionStateString(locationType);
        if (TextUtils.isEmpty(outString)) {
            return null;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        // Two backspace characters separate the state text from the trailing image span.
        String newOutString = outString + "\b\b";
        SpannableString endSpannableString = LocationImageController.getSpannableStringByResId(context, R.drawable.location_marker_text_right);
        out.append(newOutString).append(endSpannableString);
        return out;
    }


    /**
     * 用于标志类的文字信息
     *
     * @param locationType 定位状态
     */
    public SpannableStringBuilder getFailureReasonText(int locationType) {
        SpannableStringBuilder out = new SpannableStringBuilder();

        // This call also records LocationFail_See. For codes other than -9 and -10 the text is
        // empty, so an empty builder is returned.
        String newOutString = getLocateStateText(locationType);

        out.append(newOutString);

        SpannableString endSpannableString;
        // Only -10 gets the trailing image; -9 stays plain text.
        switch (locationType) {
            case -9:
                break;

            case -10:

                endSpannableString = LocationImageController.getSpannableStringByResId(context, R.drawable.location_marker_text_right);
                out.append("\b\b").append(endSpannableString);

                break;

            default:
                LogUtil.i(TAG, "未知定位状态...");
                break;
        }

        return out;
    }

    /**
     * 处理POI：按需拼接楼层，补上"附近"后缀和前缀
     * @param context
     * @param needSuffix 是否需要拼接楼层
     * @param describe   原文本 POI
     * @param floor      楼层
     */
    public static String getPOIString(Context context, boolean needSuffix, String describe, String floor) {

        // The floor is appended, upper-cased, only when needSuffix is true and both floor and
        // describe are non-empty. For example, "Gate" with floor "b1" becomes "GateB1".
        String resultPOIString = describe;
        if (!TextUtils.isEmpty(floor) && needSuffix) {//多楼层定位状态，POI加上层数字符串
            if (!TextUtils.isEmpty(describe)) {
                String floorString = floor.toUpperCase();
                resultPOIString = resultPOIString + floorString;
            }
        }

        //拼接尾部"附近"字符串
        if (!TextUtils.isEmpty(resultPOIString) && context != null) {
            // Reached only with non-empty text and a non-null context. Otherwise the text is
            // returned as built above, so a null describe stays null.
            String desc = context.getResources().getString(R.string.address_suffix_nearby);
            String beString = context.getResources().getString(R.string.common_address_be);
            // The endsWith and startsWith checks keep the suffix and prefix from doubling, so
            // feeding a result back in with needSuffix false returns it unchanged.
            if (!resultPOIString.endsWith(desc)) {
                resultPOIString = resultPOIString + desc;
            }
            if (!resultPOIString.startsWith(beString)) {
                resultPOIString = beString + resultPOIString;
            }
        }

        return resultPOIString;
    }


}
