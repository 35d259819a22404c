/*
 * Turns location data and error codes into the text shown on the location screens, taking almost
 * all words from string resources. Switch statements map motion states, location error codes and
 * locate types to strings. The Spannable builders combine those strings with an orange lost-watch
 * prefix, shown when the current watch's loss switch is 1, with a marker image span, or with a
 * tinted radius line. buildAddressText decorates an address with its POI and, for zh-CN and zh-HK,
 * with a nearby suffix and an optional prefix. Some mappings also report an event through
 * LocationBehaviorController.
 */
package com.brirevan.location.view.controller;

import com.brirevan.watch.view.location.controller.LocationImageController;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.core.Router;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * 定位界面展示文字获取
 */

public class LocationTextController {

    private static final String TAG = "LocationTextController";
    private Context context;

    public LocationTextController(Context context) {
        this.context = context;
    }

    /**
     * 根据运动类型构建运动类型文字
     */
    public String buildMotionStateText(Integer motionState) {
        Resources resources = context.getResources();
        String result = "";
        // Null gives location_fresh_out_time. Values with no case, such as 0, 7, 8, 10 or 11,
        // leave the empty string.
        if (motionState == null) {
            result = resources.getString(R.string.location_fresh_out_time);
            return result;
        }
        switch (motionState) {
            case 1:
                result = resources.getString(R.string.location_motion_sit_title);
                break;

            case 2:
                result = resources.getString(R.string.location_motion_walk_title);
                break;

            case 3:
                result = resources.getString(R.string.location_motion_run_title);
                break;
            case 4:
                result = resources.getString(R.string.location_motion_random_title);
                break;
            case 5:
                result = resources.getString(R.string.location_motion_slight_walk_title);
                break;
            case 6:
                result = resources.getString(R.string.location_motion_slight_voilent_title);
                break;
            case 9:
                result = resources.getString(R.string.location_fresh_failed);
                // Code 9 reports an event as well as returning the failed text.
                LocationBehaviorController.countClickBigDataNoId(context, "MotionStateFail_Triggering");
                break;
            case 12:
                result = resources.getString(R.string.location_state_running);
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Codes -9 to -13 each map to a string, and any other code gives an empty string and a log
     * line. The LocationFail_See event is counted on every call, including calls from
     * buildLocationStateText.
     */
    public String getLocationStateDescription(int locationErrorCodeType) {
        String text = "";
        switch (locationErrorCodeType) {
            case -9:
                text = context.getString(R.string.internet_failed_phone);
                break;

            case -10:
                text = context.getString(R.string.location_send_failed_watch);
                break;

            case -11:
                text = context.getString(R.string.location_send_failed_lower_power);
                break;

            case -12:
                text = context.getString(R.string.lcation_wating_for_result);
                break;

            case -13:
                text = context.getString(R.string.location_can_not_got);
                break;

            default:
                LogUtil.i(TAG, "未知定位类型...");
                break;
        }
        LocationBehaviorController.countClickBigDataNoId(context, "LocationFail_See");
        return text;
    }

    /**
     * 根据定位时间、运动类型和手表丢失时的设置状态构建一个展示文字
     */
    public SpannableStringBuilder buildOutDoorLocationText(int sec, DBLocation dbLocation) {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String time;
        SpannableString spannableString;
        // sec 10 selects the outdoor time text from the location's create time, with no image. Any
        // other value is read as a motion state and followed by the marker image; for example, sec
        // 2 gives the walk text, two \b characters and the image. dbLocation is only read in the
        // sec 10 branch.
        if (sec == 10) {
            time = LocationTimeController.getOutDoorLocateTime(context, dbLocation.getCreateTime());
            spannableString = new SpannableString("");
        } else {
            time = buildMotionStateText(sec);
            spannableString = LocationImageController.getSpannableStringByResId(context, R.drawable.location_marker_text_right);
        }
        // An empty text, for example from sec 0 or an empty time string, returns null when the
        // loss switch is off, so callers must handle null. With the switch on, only the single
        // lost-watch text is returned.
        if(TextUtils.isEmpty(time)) {
            if(isWatchLossSwitchOn()) {
                return spb.append(buildLostWatchText(true));
            }
            return null;
        }
        time = time + "\b\b";
        if(isWatchLossSwitchOn()) {
            spb.append(buildLostWatchText(false)).append(time).append(spannableString);
        } else {
            spb.append(time).append(spannableString);
        }
        return spb;
    }

    /**
     * 判断手表丢失提醒是否开启
     */
    private boolean isWatchLossSwitchOn() {
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        // Any missing part counts as off, and only a switch value of exactly 1 counts as on.
        if(account == null || account.getWatchId() == null || account.getLossSwitch() == null) {
            return false;
        }
        return account.getLossSwitch() == 1;
    }

    public SpannableStringBuilder buildLocationStateText(int locationErrorCodeType) {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        SpannableString spannableString;
        // The description is fetched, and its event counted, before the switch for every code.
        String text = getLocationStateDescription(locationErrorCodeType);
        switch (locationErrorCodeType) {
            case -9:
            case -10:
            case -11:
            case -12:
                if(isWatchLossSwitchOn()) {
                    spb.append(buildLostWatchText(false)).append(text);
                } else {
                    spb.append(text);
                }
                break;

            // Only -13 gets the marker image after the text. Unknown codes skip the lost-watch
            // prefix, append the empty description and log a second time.
            case -13:
                spannableString = LocationImageController.getSpannableStringByResId(context, R.drawable.location_marker_text_right);
                if(isWatchLossSwitchOn()) {
                    spb.append(buildLostWatchText(false)).append(text)
                            .append("\b\b").append(spannableString);
                } else {
                    spb.append(text).append("\b\b").append(spannableString);
                }
                break;

            default:
                spb.append(text);
                LogUtil.i(TAG, "未知定位状态...");
                break;
        }
        return spb;
    }

    /**
     * true picks watch_lost_running_single for when the text stands alone, and false picks
     * watch_lost_running for use as a prefix. Either way the whole text is tinted with
     * orange_ff7700.
     */
    private SpannableString buildLostWatchText(boolean showLossIcon) {
        String text;
        if(showLossIcon) {
            text = context.getResources().getString(R.string.watch_lost_running_single);
        } else {
            text = context.getResources().getString(R.string.watch_lost_running);
        }

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_ff7700)),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取定位类型字符
     */
    public static String getLocateTypeString(Context context, Integer locType) {
        String result = "";
        Resources res = context.getResources();
        // Null and any code other than 1, 2, 4 and 5 give the unknown text.
        if (locType == null) {
            result = res.getString(R.string.location_location_type_unknow);
            return result;
        }
        switch (locType) {
            case 1:
                result = res.getString(R.string.location_type_desc_gps);
                break;
            case 2:
                result = res.getString(R.string.location_type_desc_wifi);
                break;
            case 5:
                result = res.getString(R.string.location_type_desc_a_gps);
                break;
            case 4:
                result = res.getString(R.string.location_location_type_sensor);
                break;
            default:
                result = res.getString(R.string.location_location_type_unknow);
                break;
        }
        return result;
    }

    /**
     * Differs from getLocateTypeString: 6 has its own text, and unlisted codes fall to the fuzzy
     * text rather than unknown. So 3 gives the same text as 5, while null still gives unknown.
     */
    public static String getLocateTypeStringForHome(Context context, Integer locType){
        String result = "";
        Resources res = context.getResources();
        if (locType == null) {
            result = res.getString(R.string.adopt_location_location_type_unknow);
            return result;
        }
        switch (locType) {
            case 1:
                result = res.getString(R.string.adpopt_location_location_type_gps);
                break;
            case 2:
                result = res.getString(R.string.adpopt_location_location_type_wifi);
                break;
            case 4:
                result = res.getString(R.string.adpopt_location_location_type_sensor);
                break;
            case 5:
                result = res.getString(R.string.adpopt_location_location_type_fuzzy);
                break;
            case 6:
                result = res.getString(R.string.adpopt_market_locate);
                break;
            default:
                result = res.getString(R.string.adpopt_location_location_type_fuzzy);
        }
        return result;
    }

    public static String getFloorString(Context context, DBLocation dbLocation) {
        // A null location or an empty floor gives null. Otherwise the floor is wrapped in
        // full-width parentheses with the floor resource after it, so F3 becomes （F3 plus the
        // floor text plus ）.
        if (dbLocation == null) return null;
        String floor = dbLocation.getFloor();
        if (TextUtils.isEmpty(floor)) {
            return null;
        }
        return "（" + floor + context.getResources().getString(R.string.floor) + "）";
    }

    /**
     * Lays out the radius label, value and meter label, then the divider padded with three \b on
     * each side, then text. A null rad shows as 0, and text must not be null. The spans start
     * after the radius part, so that part keeps the default colour; with labels R and m and rad
     * 10, the radius part is R10m, length 4, and the divider span starts at 4.
     */
    public SpannableStringBuilder buildRadiusText(String text, Integer rad) {
        Resources res = context.getResources();
        String strClick = "\b\b\b" + res.getString(R.string.string_divide) + "\b\b\b";
        String radius = res.getString(R.string.radius) + (rad == null ? 0 : rad) + res.getString(R.string.meter);
        int radiusLength = radius.length();
        int clickLength = strClick.length();
        int locateTypeLength = text.length();
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(radius).append(strClick).append(text);
        ForegroundColorSpan radiusColor = new ForegroundColorSpan(Color.parseColor("#99FFFFFF"));
        ForegroundColorSpan locateTypeColor = new ForegroundColorSpan(Color.parseColor("#99FFFFFF"));
        // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at a span's end take on its colour.
        spb.setSpan(radiusColor, radiusLength, radiusLength + clickLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spb.setSpan(locateTypeColor, radiusLength + clickLength, radiusLength + clickLength
                + locateTypeLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spb;
    }

    /**
     * 构建地址文本描述
     * @param needBe 为 true 时在地址前补上 common_address_be 前缀
     */
    public static String buildAddressText(Context context, String address, String poi, Integer locateType
            , boolean needBe) {
        // A locate type of 1 returns the near-home text at once, ignoring address and POI.
        if(context != null && locateType != null && locateType == 1) {
            return context.getResources().getString(R.string.baby_is_near_home);
        }

        // A null context skips this branch, as in the other branches. The POI is
        // upper-cased and placed by the floor_blank_poi format.
        if(context != null && !TextUtils.isEmpty(poi) && !TextUtils.isEmpty(address)) {
            String floorBlankPoi = context.getResources().getString(R.string.floor_blank_poi);
            //大写处理
            address = String.format(Locale.getDefault(), floorBlankPoi
                    , poi.toUpperCase(Locale.getDefault()), address);
        }

        // The language comes from the Router application context, not from the passed context.
        String language = SystemLanguageUtil.getFinalLanguage(Router.getApplicationContext());
        if(!TextUtils.isEmpty(address)
                && context != null
                && ("zh-CN".equals(language)
                || "zh-HK".equals(language))) {
            String addressSuffixNearBy = context.getResources().getString(R.string.address_suffix_nearby);
            String commonAddressBe = context.getResources().getString(R.string.common_address_be);
            // Both checks keep the suffix and prefix from doubling when an address built earlier
            // is passed in again.
            if (!address.endsWith(addressSuffixNearBy)) {
                address = address + addressSuffixNearBy;
            }
            if (!address.startsWith(commonAddressBe) && needBe) {
                address = commonAddressBe + address;
            }
        }

        // Apart from the locate-type-1 case, a null or empty address comes back unchanged, because
        // both decorating branches require a non-empty address.
        return address;
    }

    /**
     * 处理带查询半径的详细地址文本
     */
    public SpannableStringBuilder getDetailAddressText(String detailAddress, Integer radius) {
        String radiusLabel = context.getResources().getString(R.string.radius);
        String divider = context.getResources().getString(R.string.string_divide);
        String meterLabel = context.getResources().getString(R.string.meter);
        String paddedDivider = "\b\b\b" + divider + "\b\b\b";
        String radiusString = radiusLabel + (radius == null ? 0 : radius) + meterLabel;
        int length1 = radiusString.length();
        int length2 = paddedDivider.length();
        int length3 = detailAddress.length();
        SpannableStringBuilder out = new SpannableStringBuilder();
        out.append(radiusString)
                .append(paddedDivider)
                .append(detailAddress);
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
}
