/*
 * Shows two lists in one RecyclerView: the version-detail strings first, then the extra tip beans.
 * getItemCount caches both sizes, and onCreateViewHolder uses those sizes with the position,
 * passed as the view type, to choose a head, content or bottom layout. onBindViewHolder maps a
 * bottom position back into the extra list by subtracting the string count. updateAdapterList
 * copies the data in and setIsHaveNewVersion sets whether bottom rows show their text; neither one
 * notifies the RecyclerView.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class WatchUpdataDetailNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> versionDetailList = new ArrayList<>();
    private List<Watch4GVersionTipsDetailBean> versionDetailExtraList = new ArrayList<>();
    private boolean isNewVersion;
    protected boolean isTraffic;
    private int mSize;
    /**
     * These sizes are refreshed only in getItemCount, so onCreateViewHolder and onBindViewHolder
     * work from the counts of the latest getItemCount call.
     */
    private int verDetailSize;
    private int verDetailExtraSize;

    public WatchUpdataDetailNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // With 3 strings and 2 extras, position 0 is the head, 1 and 2 are content, 3 is a bottom
        // row with its own first layout, and 4 is a plain bottom row; with no strings, position 0
        // fails the head test and becomes the first bottom row.
        if (viewType == 0 && verDetailSize > 0) {
            holder = new MyWatchViewHeadHolder(
                LayoutInflater.from(context).inflate(R.layout.item_watchversion_head, null));
            LogUtil.i("MyWatchViewHeadHolder viewType=" + viewType);
        } else if (viewType >= verDetailSize && viewType < verDetailSize + verDetailExtraSize) {
            if (viewType == verDetailSize) {
                holder = new MyWatchViewBottomHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_watchversion_bottom_new_head, null));
            } else {
                holder = new MyWatchViewBottomHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_watchversion_bottom_new, null));
            }
            LogUtil.i("MyWatchViewBottomHolder viewType=" + viewType);
        } else {
            holder = new MyWatchViewContentHolder((
                LayoutInflater.from(context).inflate(R.layout.item_watchversion_content, null)));
            LogUtil.i("MyWatchViewContentHolder viewType=" + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.i("onBindViewHolder");
        if (holder instanceof MyWatchViewHeadHolder) {
            ((MyWatchViewHeadHolder) holder).tvWatchversionHeadItem
                .setText(versionDetailList.get(position));
        } else if (holder instanceof MyWatchViewBottomHolder) {
            MyWatchViewBottomHolder myWatchViewBottomHolder = (MyWatchViewBottomHolder) holder;
            // isNewVersion must be set before binding; when it is false, every bottom row is
            // hidden but still takes up a position.
            if (!isNewVersion) {
                myWatchViewBottomHolder.tvWatchversionBottomItem.setVisibility(View.GONE);
            } else {
                // Subtracting the string count turns a list position into an index in the extra
                // list, for example 4 - 3 = 1.
                LogUtil.i("position = " + position + "--" + versionDetailExtraList.get(position - verDetailSize).getText());
                myWatchViewBottomHolder.tvWatchversionBottomItem.setVisibility(View.VISIBLE);
                myWatchViewBottomHolder.tvWatchversionBottomItem
                        .setText(versionDetailExtraList.get(position - verDetailSize).getText());

            }
        } else {
            ((MyWatchViewContentHolder) holder).tvWatchversionContentItem
                .setText(versionDetailList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so each row gets a holder made for its position
        // and the ranges in onCreateViewHolder line up with the data.
        return position;
    }

    @Override
    public int getItemCount() {
        if (versionDetailList != null) {
            verDetailSize = versionDetailList.size();
        }
        if (versionDetailExtraList != null) {
            verDetailExtraSize = versionDetailExtraList.size();
        }
        return verDetailSize + verDetailExtraSize;
    }

    public void setIsHaveNewVersion(boolean isNewVersion, boolean isTraffic,int mSize) {
        this.isNewVersion = isNewVersion;
        this.isTraffic = isTraffic;
        this.mSize = mSize;
    }

    /**
     * Copies into the adapter's own lists, so later changes to the caller's lists do not show
     * through; both arguments must be non-null because addAll rejects null.
     */
    public void updateAdapterList(List<String> versionDetailList, List<Watch4GVersionTipsDetailBean> versionDetailExtraList) {
        LogUtil.i("updateAdapterList = " + versionDetailList + "--" + versionDetailExtraList);
        this.versionDetailList.clear();
        this.versionDetailList.addAll(versionDetailList);
        this.versionDetailExtraList.clear();
        this.versionDetailExtraList.addAll(versionDetailExtraList);
    }

    class MyWatchViewHeadHolder extends RecyclerView.ViewHolder {
        private TextView tvWatchversionHeadItem;

        public MyWatchViewHeadHolder(View itemView) {
            super(itemView);
            tvWatchversionHeadItem = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewContentHolder extends RecyclerView.ViewHolder {
        private TextView tvWatchversionContentItem;

        public MyWatchViewContentHolder(View itemView) {
            super(itemView);
            tvWatchversionContentItem = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewBottomHolder extends RecyclerView.ViewHolder {
        private TextViewLeftDrawable tvWatchversionBottomItem;

        public MyWatchViewBottomHolder(View itemView) {
            super(itemView);
            tvWatchversionBottomItem = (TextViewLeftDrawable) itemView.findViewById(R.id.tv_watch_version_show_version_detail_bottom);
        }
    }
}
