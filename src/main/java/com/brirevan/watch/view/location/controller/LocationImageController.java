/*
 * Maps a location-mode code to its icon drawable, and wraps a drawable resource in a
 * LocationImageSpan laid over placeholder text so it can be shown inline.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.location.widget.LocationImageSpan;

/**
 * Desc Location默认的Image总数据controller
 *
 */
public class LocationImageController {
    private static final String TAG = "LocationImageController";

    /**
     * 获取定位类型引用
     *
     * @param locationMode 定位方式
     * @return 引用
     */
    public static int getLocationTypeImage(Integer locationMode) {
        // Starts at dim_locate, which is also what code 3 gives; null is turned into 0, which hits
        // the default, is logged, and keeps dim_locate. For example, mode 2 gives wifi_locate.
        int imageResourceId = R.drawable.dim_locate;
        if (locationMode == null) {
            locationMode = 0;
        }
        switch (locationMode) {
            case 3:
                imageResourceId = R.drawable.dim_locate;
                break;
            case 1:
                imageResourceId = R.drawable.gps_locate;
                break;
            case 2:
                imageResourceId = R.drawable.wifi_locate;
                break;
            case 4:
                imageResourceId = R.drawable.sensor_locate;
                break;
            case 5:
                imageResourceId = R.drawable.agps_locate;
                break;
            case 6:
                imageResourceId = R.drawable.market_locate;
                break;
            default:
                LogUtil.i(TAG, "Unknown locate type...");
                break;
        }
        return imageResourceId;
    }

    /**
     * 获取LocationImageSpan
     */
    public static SpannableString getSpannableStringByResId(Context context, int resourceId) {
        SpannableString mSpannableString = new SpannableString("Marker");
        LocationImageSpan locationImageSpan = new LocationImageSpan(context, resourceId);
        // The span covers characters 0 to 6, all of "Marker"; SPAN_INCLUSIVE_EXCLUSIVE lets text
        // inserted at the start join the span, but not text inserted at the end.
        mSpannableString.setSpan(locationImageSpan, 0, "Marker".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }


}
