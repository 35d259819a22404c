/*
 * Shows one recommendation row in the trajectory list: an address card (school or home) or a
 * home-WiFi card, chosen by the recommendation's type. The constructor looks up every child view
 * once, then attaches listeners that pass the currently bound recommendation to the adapter's
 * ViewClickEvent. Each bind must call setRecommend, which stores the recommendation the listeners
 * read and toggles which card and inner layouts are visible.
 */
package com.brirevan.location.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.location.R;
import com.brirevan.location.view.adapter.TrajectoryListAdapter;

/**
 * Desc: 各种推荐信息holder（包括地址、wifi等相关）
 */

public class LocationRecommendHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private TrajectoryListAdapter.ViewClickEvent clickEvent;

    private LinearLayout homeAddressLayout;

    private LinearLayout addAddressLayout;

    private RelativeLayout schoolAddressLayout;

    private RelativeLayout wifiLayout;

    private TextView homeAddressText;

    private TextView schoolAddressText;

    private TextView addAddressText;

    private TextView homeWifiTip;

    private TextView schoolEnsureButton;

    private TextView addressTips;

    private TextView setHomeWifiText;

    private View wifiEmptyView;

    /**
     * The recommendation last passed to setRecommend. Click handlers read it at tap time, so they
     * report the row bound now, and they pass null if the row was bound with none.
     */
    private DBLocationRecommend recommend;

    private RelativeLayout recommendLayout;

    public LocationRecommendHolder(Context mContext, View itemView, TrajectoryListAdapter
            .ViewClickEvent clickEvent) {
        super(itemView);
        this.mContext = mContext;
        this.clickEvent = clickEvent;
        initViews(itemView);
        // The listeners need the views found by initViews, so these two calls must run in this
        // order.
        setListeners();
    }

    private void initViews(View rootLayout) {
        recommendLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_recommend_address);
        addressTips = ((TextView) rootLayout.findViewById(R.id.tv_address_recommend_tips));
        homeAddressLayout = (LinearLayout) rootLayout.findViewById(R.id.rl_recommend_home_address);
        homeAddressText = (TextView) rootLayout.findViewById(R.id.tv_recommend_home_address);
        schoolAddressLayout = (RelativeLayout) rootLayout.findViewById(R.id
                .rl_recommend_school_address);
        schoolAddressText = (TextView) rootLayout.findViewById(R.id.tv_recommend_school_address);
        schoolEnsureButton = (TextView) rootLayout.findViewById(R.id.btn_school_ensure);
        addAddressLayout = (LinearLayout) rootLayout.findViewById(R.id.rl_add_address);
        addAddressText = (TextView) rootLayout.findViewById(R.id.tv_add_address);
        wifiLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_recommend_wifi);
        setHomeWifiText = (TextView) rootLayout.findViewById(R.id.tv_set_home_wifi);
        homeWifiTip = (TextView) rootLayout.findViewById(R.id.tv_home_wifi_tip);
        wifiEmptyView = rootLayout.findViewById(R.id.wifi_view_empty);

    }

    private void setListeners() {
        homeAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickEvent != null) {
                    // The home-item and add-address taps both hand over the stored recommendation.
                    // The add-address label changes with the type, but its callback stays the
                    // same.
                    clickEvent.onClickRecommendHomeItem(recommend);
                }
            }
        });
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEvent != null) {
                    clickEvent.onClickChooseAddress(recommend);
                }
            }
        });
        schoolEnsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEvent != null) {
                    clickEvent.onClickSchoolEnsure(recommend);
                }
            }
        });
        setHomeWifiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEvent != null) {
                    // The WiFi action passes no recommendation, unlike the three address actions.
                    clickEvent.onClickSetWifi();
                }
            }
        });
    }

    public void setRecommend(DBLocationRecommend recommend, Boolean userWifiFlag) {
        // Stored before the null check so that a recycled holder never keeps a stale
        // recommendation for its listeners.
        this.recommend = recommend;
        if (recommend == null) {
            // A null recommendation hides both cards and leaves the row empty.
            recommendLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
            return;
        }
        // 1: 学校推荐, 2: 家庭地址推荐, 3: wifi推荐
        switch (recommend.getRecType()) {
            // For school, only the school item is shown inside the address card, and the
            // add-address label uses the recommend_not_kids_school string. A recType other than 1,
            // 2 or 3 matches no case, so the visibility from the previous bind stays.
            case 1:
                recommendLayout.setVisibility(View.VISIBLE);
                wifiLayout.setVisibility(View.GONE);
                schoolAddressLayout.setVisibility(View.VISIBLE);
                homeAddressLayout.setVisibility(View.GONE);
                schoolAddressText.setText(recommend.getDescribe());
                addressTips.setText(recommend.getTips());
                addAddressText.setText(mContext.getString(R.string.recommend_not_kids_school));
                break;
            // Mirrors the school case with the two inner items swapped and the
            // recommend_not_home_address label.
            case 2:
                recommendLayout.setVisibility(View.VISIBLE);
                wifiLayout.setVisibility(View.GONE);
                schoolAddressLayout.setVisibility(View.GONE);
                homeAddressLayout.setVisibility(View.VISIBLE);
                homeAddressText.setText(recommend.getDescribe());
                addressTips.setText(recommend.getTips());
                addAddressText.setText(mContext.getString(R.string.recommend_not_home_address));
                break;
            // Hides the whole address card, so the school and home items keep their previous state
            // and need no update.
            case 3:
                recommendLayout.setVisibility(View.GONE);
                wifiLayout.setVisibility(View.VISIBLE);
                homeWifiTip.setText(recommend.getTips());
                // Only a null flag shows the empty view; Boolean.TRUE and Boolean.FALSE both hide
                // it.
                if (userWifiFlag == null) {
                    wifiEmptyView.setVisibility(View.VISIBLE);
                } else {
                    wifiEmptyView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
