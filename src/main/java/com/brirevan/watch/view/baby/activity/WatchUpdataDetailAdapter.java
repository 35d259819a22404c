/*
 * Shows a list of version-detail strings in a RecyclerView. The first string is a heading, the
 * last string feeds a footer and the strings in between are content lines. getItemViewType returns
 * the position itself, so every row has its own view type. onCreateViewHolder treats that type as
 * an index to pick the head, bottom or content layout, and onBindViewHolder chooses its binding by
 * the holder's class.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.ArrayList;

public class WatchUpdataDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> versionDetails = new ArrayList();

    public WatchUpdataDetailAdapter(Context context, ArrayList<String> versionDetails) {
        this.context = context;
        this.versionDetails = versionDetails;
    }


    @Override
    public int getItemCount() {
        LogUtil.log("versionDetailList=" + versionDetails);
        LogUtil.log("versionDetailList.size()=" + versionDetails.size());
        return versionDetails.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type is what lets onCreateViewHolder tell the first and last
        // rows apart, at the cost of no view reuse between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks must match the layouts chosen in onCreateViewHolder, because the
        // last branch casts without checking.
        if (holder instanceof MyWatchViewHeadHolder) {
            ((MyWatchViewHeadHolder) holder).headTv.setText(versionDetails.get(position));
            LogUtil.log("MyWatchViewHeadHolder=" + position);

        } else if (holder instanceof MyWatchViewBottomHolder) {
            TextView bottomTv1 = ((MyWatchViewBottomHolder) holder).bottomTv1;
            TextView bottomTv2 = ((MyWatchViewBottomHolder) holder).bottomTv2;
            LogUtil.log("tvWatchversionBottomItem1=" + bottomTv1);
            LogUtil.log("tvWatchversionBottomItem2=" + bottomTv2);
            // An empty last string hides both footer lines. Otherwise the second line is a fixed
            // label, then the string, then a fixed suffix.
            if (versionDetails.get(position).isEmpty()) {
                bottomTv1.setVisibility(View.GONE);
                bottomTv2.setVisibility(View.GONE);

            } else {
                bottomTv1.setText(context.getString(R.string.watchsoft_current_version_detail1));
                bottomTv2.setText(context.getString(R.string.watchsoft_current_version_detail2) + versionDetails.get(position) + "M。");
            }
        } else {
            LogUtil.log("MyWatchViewContentHolder=" + position);
            ((MyWatchViewContentHolder) holder).contentTv.setText(versionDetails.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Index 0 is tested first, so a one-item list gets a head row and no footer. Example: with
        // 4 strings, type 0 is the head, type 3 the bottom and types 1 and 2 content.
        if (viewType == 0) {
            LogUtil.log("MyWatchViewHeadHolder viewType=" + viewType);
            holder = new MyWatchViewHeadHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_watchversion_head, null));
        } else if (viewType == versionDetails.size() - 1) {
            LogUtil.log("MyWatchViewBottomHolder viewType=" + viewType);
            holder = new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_watchversion_bottom, null));
        } else {
            LogUtil.log("MyWatchViewContentHolder viewType=" + viewType);
            holder = new MyWatchViewContentHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_watchversion_content, null));
        }
        return holder;
    }

    class MyWatchViewHeadHolder extends RecyclerView.ViewHolder {
        private TextView headTv;

        public MyWatchViewHeadHolder(View itemView) {
            super(itemView);
            headTv = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewContentHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;

        public MyWatchViewContentHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewBottomHolder extends RecyclerView.ViewHolder {
        private TextView bottomTv1;
        private TextView bottomTv2;

        public MyWatchViewBottomHolder(View itemView) {
            super(itemView);
            bottomTv1 = (TextView) itemView.findViewById(R.id.tv_watch_version_show_version_detail_bottom1);
            bottomTv2 = (TextView) itemView.findViewById(R.id.tv_watch_version_show_version_detail_bottom2);
        }
    }
}
