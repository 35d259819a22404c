/*
 * Header row of the daily guard list. Its only behaviour is a settings entry that forwards taps to
 * the adapter's ViewClickEvent.
 */
package com.brirevan.location.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brirevan.location.R;
import com.brirevan.location.view.adapter.TrajectoryListAdapter;

/**
 * Desc: 每日守护的header
 */

public class TrajectoryHeaderHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private TrajectoryListAdapter.ViewClickEvent clickEvent;

    private LinearLayout dailyGuardSettingLayout;

    public TrajectoryHeaderHolder(Context mContext, View itemView, TrajectoryListAdapter
            .ViewClickEvent clickEvent) {
        super(itemView);
        this.mContext = mContext;
        this.clickEvent = clickEvent;
        // The listener is attached once in the constructor, so rebinding the holder adds no extra
        // listeners.
        dailyGuardSettingLayout = (LinearLayout) itemView.findViewById(R.id.ll_daily_guard_setting);
        dailyGuardSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no click handler was supplied.
                if (TrajectoryHeaderHolder.this.clickEvent != null){
                    TrajectoryHeaderHolder.this.clickEvent.onClickSetting();
                }
            }
        });
    }

    /**
     * Empty because the header keeps no per-item state to clear.
     */
    public void onRecycled() {

    }
}
