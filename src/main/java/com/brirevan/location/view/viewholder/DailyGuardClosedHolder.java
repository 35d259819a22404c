/*
 * Binds the list row shown when daily guard is off. Its two buttons forward clicks to the
 * adapter's ViewClickEvent, which the constructor stores before wiring the listeners.
 */
package com.brirevan.location.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.location.view.adapter.TrajectoryListAdapter;

/**
 * Desc: 每日守护未开启时布局
 */

public class DailyGuardClosedHolder  extends RecyclerView.ViewHolder {

    /** 开启每日守护button */
    private TextView openDailyGuardButton;
    /** 显示历史轨迹button */
    private TextView showTrackButton;

    private TrajectoryListAdapter.ViewClickEvent clickEvent;

    private Context mContext;


    public DailyGuardClosedHolder(Context mContext, View itemView, TrajectoryListAdapter.ViewClickEvent
            clickEvent) {
        super(itemView);
        this.mContext = mContext;
        this.clickEvent = clickEvent;
        // Runs last, so the views exist before the holder is used. The listeners read clickEvent
        // when tapped, not when they are attached.
        bindView(itemView);
    }

    /**
     * Left empty because the row holds no per-item data to release when it is recycled.
     */
    public void onRecycled() {

    }

    /**
     * 绑定view
     *
     * @param itemView
     */
    private void bindView(View itemView) {
        openDailyGuardButton = (TextView) itemView.findViewById(R.id.btn_open_dailyguard);
        showTrackButton = (TextView) itemView.findViewById(R.id.tv_show_history_trajectory);
        openDailyGuardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null clickEvent makes both buttons do nothing instead of throwing.
                if( clickEvent != null){
                    clickEvent.onClickOpenDailyGuard();
                }
            }
        });
        showTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( clickEvent != null){
                    clickEvent.onClickShowTrack();
                }
            }
        });
    }
}
