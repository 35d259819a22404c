/*
 * Sets the text of the tip shown at the top of the trajectory list.
 */
package com.brirevan.location.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.location.R;

/**
 * Desc: 轨迹列表最上面的提示
 */

public class TrajectoryTopHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private TextView titleText;

    public TrajectoryTopHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        titleText = (TextView) itemView.findViewById(R.id.top_trajectory_text);
    }

    /**
     * true selects the daily_guard_no_message string and false selects
     * daily_guard_current_location. Call this on each bind, since nothing else in this holder sets
     * the text.
     */
    public void setTitle(boolean hasMessage){
        if(hasMessage){
            titleText.setText(mContext.getString(R.string.daily_guard_no_message));
        } else {
            titleText.setText(mContext.getString(R.string.daily_guard_current_location));
        }
    }
}
