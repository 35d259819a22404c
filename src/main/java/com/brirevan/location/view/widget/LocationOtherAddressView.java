/*
 * Fills a three-line address card (description, time and a third text line) from caller strings,
 * falling back to fixed "not found" resources when an address string is empty. The layout is
 * inflated into the view itself in the constructor, so both setters rely on the three TextView
 * fields already being bound. setLocationInfo differs from setAddressInfo in two ways: it adds a
 * localized nearby suffix for two Chinese locales, and it derives the time text from a timestamp
 * through LocationTimeController.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.core.Router;
import com.brirevan.location.R;
import com.brirevan.location.view.controller.LocationTimeController;

public class LocationOtherAddressView extends RelativeLayout {

    private Context context;

    private TextView descText;
    private TextView timeText;
    private TextView poiText;

    public LocationOtherAddressView(Context context) {
        this(context, null);
    }

    public LocationOtherAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationOtherAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children to it and returns
        // it, so the cast and the three lookups resolve against this view.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_location_other_address, this);
        descText = (TextView) rootView.findViewById(R.id.tv_location_desc);
        timeText = (TextView) rootView.findViewById(R.id.tv_location_time);
        poiText = (TextView) rootView.findViewById(R.id.tv_location_poi);
    }

    public void setAddressInfo(String cnAddr, String time, String enAddr) {
        if (!TextUtils.isEmpty(cnAddr)) {
            descText.setText(cnAddr);
        } else {
            descText.setText(R.string.can_not_find_near_by);
        }

        // An empty time leaves whatever the time line already shows instead of clearing it.
        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
        }

        if (!TextUtils.isEmpty(enAddr)) {
            poiText.setText(enAddr);
        } else {
            poiText.setText(R.string.can_not_fine_address);
        }
    }

    public void setLocationInfo(Context context, String mainAddr, String time,Long locationTime) {
        if (!TextUtils.isEmpty(mainAddr)) {
            // The language comes from the application context, while the suffix string below is
            // read through the context argument.
            String currentLanguage = SystemLanguageUtil.getFinalLanguage(Router.getApplicationContext());
            if ("zh-CN".equals(currentLanguage)
                    || "zh-HK".equals(currentLanguage)) {
                String addressNearby = context.
                        getResources().getString(R.string.common_address_nearby);
                // The check keeps the suffix from doubling: with suffix S, "A" becomes "AS", and
                // passing "AS" again leaves it unchanged.
                if (!mainAddr.endsWith(addressNearby)) {
                    mainAddr = mainAddr + addressNearby;
                }
            }
            descText.setText(mainAddr);
        } else {
            descText.setText(R.string.can_not_find_near_by);
        }
        // The time line is built from locationTime, not from the time argument, which fills the
        // third line below; an empty result keeps the previous time text.
        String outDoorLocateTime = LocationTimeController.getOutDoorLocateTime(context, locationTime);
        if (!TextUtils.isEmpty(outDoorLocateTime)) {
            timeText.setText(outDoorLocateTime);
        }
        if (!TextUtils.isEmpty(time)) {
            poiText.setText(time);
        } else {
            poiText.setText(R.string.can_not_fine_address);
        }
    }

}
