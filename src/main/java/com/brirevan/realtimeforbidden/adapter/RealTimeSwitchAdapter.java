/*
 * Backs a RecyclerView that cycles endlessly through a list of durations, showing each one as a
 * number and reporting taps. setItems replaces the contents, getItemCount reports a near-unbounded
 * count once the list has data, and getItem wraps each adapter position back into the real list
 * with a modulo. bindItem fills the row's text view and installs a click handler that passes the
 * bound duration to the registered listener.
 */
package com.brirevan.realtimeforbidden.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.R;
import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :   短时禁用时长选择器、轮询
 *
 */
public class RealTimeSwitchAdapter extends BaseRecyclerAdapter {
    private ItemClickListener itemClickListener;
    /**
     * Owned by the adapter; only setItems changes it.
     */
    private List<RealTimeForbidden> items = new ArrayList<>();
    private Context mContext;

    public RealTimeSwitchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same single-TextView row.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView countdownText;

        public ViewHolder(View itemView) {
            super(itemView);
            countdownText = (TextView) itemView.findViewById(R.id.tv_countdown);
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_forbidden, parent, false));
    }

    public void bindItem(ViewHolder holder, final int position) {
        // Captured as a final local, so the click handler reports the value bound at this moment
        // even after the holder is reused for another position.
        final int duration = getItem(position).getDuration();
        holder.countdownText.setText(String.valueOf(duration));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, duration);
                }
            }
        });
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen; the argument must not be null.
     */
    public void setItems(List<RealTimeForbidden> durations) {
        items.clear();
        items.addAll(durations);
        notifyDataSetChanged();
    }

    public RealTimeForbidden getItem(int position) {
        // Maps a large virtual position onto the real list; for example, with 4 items, position 10
        // gives index 2. It is never reached with an empty list, because the count is then 0.
        int realposion= position % items.size();
        return items.get(realposion);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reported as near-endless so the list can scroll on and on; with no items there are no
        // rows to bind.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int duration);
    }
}
