/*
 * Feeds a RecyclerView a repeating list of duration choices. updateData replaces the backing list,
 * and each bound row shows the minutes of the item at position modulo the list size. A tap passes
 * that minute value to the registered ItemClickListener, and getRealTimeByPosition uses the same
 * modulo so callers can map any adapter position back to an item.
 */
package com.brirevan.watch.view.realtimeforbidden.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RealTimeSwitchAdapter extends BaseRecyclerAdapter<RealTimeSwitchAdapter.ViewHolder> {

    /**
     * Owned by the adapter and refilled in place by updateData; the caller's list object itself is
     * not kept.
     */
    private List<RealTimeForbidden> mRealTimeForbiddens = new ArrayList<>();

    private Context mContext;

    private RealTimeSwitchAdapter.ItemClickListener mItemClickListener;

    public RealTimeSwitchAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Reports an effectively unbounded count so the list can scroll forever; real items repeat
        // every list size positions. With no items there are no rows to bind.
        return mRealTimeForbiddens.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public RealTimeSwitchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RealTimeSwitchAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_real_time_forbidden, parent, false));
    }

    @Override
    public void onBindViewHolder(RealTimeSwitchAdapter.ViewHolder holder, int position) {
        int size = mRealTimeForbiddens.size();
        // Binding only runs with a non-empty list, because the count is 0 otherwise. With 4 items,
        // position 9 reads index 1. The value is captured as final so the click listener reports
        // this row's minutes.
        final int finalMinutes = mRealTimeForbiddens.get(position % size).getDuration();
        holder.tvMinutes.setText(String.valueOf(finalMinutes));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemClick(v, finalMinutes);
                }
            }
        });

    }

    public void updateData(List<RealTimeForbidden> list) {
        mRealTimeForbiddens.clear();
        mRealTimeForbiddens.addAll(list);
        // A full refresh is needed because the count jumps between 0 and Integer.MAX_VALUE when
        // the list becomes empty or filled.
        notifyDataSetChanged();
    }

    public RealTimeForbidden getRealTimeByPosition(int pos) {
        int count = mRealTimeForbiddens.size();
        // Uses the same modulo mapping as binding; with an empty list the modulo by zero throws
        // ArithmeticException, so call it only after data has been loaded.
        return mRealTimeForbiddens.get(pos % count);
    }

    public void setItemClickListener(RealTimeSwitchAdapter.ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int min);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMinutes;

        public ViewHolder(View item) {
            super(item);
            tvMinutes = (TextView) item.findViewById(R.id.tv_countdown);
        }
    }
}
