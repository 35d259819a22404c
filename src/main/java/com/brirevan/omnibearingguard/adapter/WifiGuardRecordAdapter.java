/*
 * RecyclerView adapter for WifiGuardRecordBean rows. Each row shows the record time and status,
 * plus a new-position view that is visible only when isLeave is true. Tapping that view reports
 * the row's layout position to the optional OnItemClickLitener. updateRecords swaps in a new list
 * reference and redraws every row. A null list is allowed and shows no rows.
 */
package com.brirevan.omnibearingguard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.R;
import com.brirevan.omnibearingguard.bean.WifiGuardRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录界面展示记录的适配器
 */

public class WifiGuardRecordAdapter extends RecyclerView.Adapter {

    private static final String TAG = "WifiGuardRecordAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is replaced by the constructor argument, which is held by reference and may
     * be null.
     */
    private List<WifiGuardRecordBean> records = new ArrayList<WifiGuardRecordBean>();
    /**
     * Optional; taps on the new-position view are ignored while it is null.
     */
    private OnItemClickLitener itemClickListener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public WifiGuardRecordAdapter(Context context, List<WifiGuardRecordBean> data) {
        mContext = context;
        records = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params but leaves
        // adding it to the RecyclerView.
        RecordViewHolder tempHolder = new RecordViewHolder(
                mLayoutInflater.inflate(R.layout.wifi_guard_recycle_item_record,
                parent, false));
        return tempHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ((RecordViewHolder) holder).recordTimeView.setText(
                records.get(position).getRecordTime());
        ((RecordViewHolder) holder).statusView.setText(
                records.get(position).getRecordStatus());
        // Visibility is set in both branches because holders are recycled; otherwise a reused row
        // would keep the previous record's visibility.
        if (records.get(position).isLeave()) {
            ((RecordViewHolder) holder).newPositionView.setVisibility(View.VISIBLE);
        } else {
            ((RecordViewHolder) holder).newPositionView.setVisibility(View.GONE);
        }
        ((RecordViewHolder) holder).newPositionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind-time position,
                // since rows can shift after binding without being rebound.
                int pos = holder.getLayoutPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or updateRecords counts as zero rows, so nothing is
        // bound from it.
        return (records == null) ? 0 : records.size();
    }

    public void updateRecords(List<WifiGuardRecordBean> newRecords) {
        records = newRecords;
        // Every row is rebound, with no per-item change animations.
        notifyDataSetChanged();
        if (records != null) {
            // Each record is logged; this is skipped when the new list is null.
            for (WifiGuardRecordBean wifiGuardRecordBean : records) {
                LogUtil.d(TAG, "wifiGuardRecordBean====" + wifiGuardRecordBean);
            }
        }
    }


    /**
     * Looks up the three text views once, when the holder is created.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView recordTimeView;
        TextView statusView;
        TextView newPositionView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            recordTimeView = (TextView) itemView.findViewById(R.id.tv_ag_record_time_content);
            statusView = (TextView) itemView.findViewById(R.id.tv_ag_record_status_content);
            newPositionView = (TextView) itemView.findViewById(R.id.tv_ag_record_new_position);
        }
    }

    /**
     * The position passed in is the holder's layout position at the time of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
