/*
 * Feeds a RecyclerView with a power-usage ranking built from a flat list of typed rows: a header
 * row with battery level and loading state, one row per app, and a footer note. Each row's data
 * type picks the layout and holder in onCreateViewHolder. onBindViewHolder then routes by holder
 * class to a bind method that casts the row's object to the matching bean. setDataList swaps in a
 * whole new list and rebinds every row, so row order and header and footer positions come from
 * whoever builds that list.
 */
package com.brirevan.powerrankings.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.R;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsFooterBean;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsHeadBean;
import com.brirevan.powerrankings.adapter.bean.RecyclerViewItemData;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsDetailsItemBean;
import com.brirevan.powerrankings.widget.PowerConsumptionRankingsBatteryView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * FileName: PowerConsumptionRankingsAdapter.java
 * <p> 用电排行详情适配器
 * <p>
 */

public class PowerConsumptionRankingsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private static final String TAG = "PowerConsumptionRankingsAdapter";

    /**
     * Used for the string resources, the drawables and the dp-to-pixel conversion in the bind
     * methods.
     */
    private Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Package-private and handed out as is by getDataList, so outside edits change what is shown
     * but cause no redraw until the caller notifies the adapter.
     */
    List<RecyclerViewItemData> dataList = new ArrayList<>();

    public PowerConsumptionRankingsAdapter(@NonNull Context context,
                                           @NonNull LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    public List<RecyclerViewItemData> getDataList() {
        return dataList;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the rows are copied into the
     * adapter's own list, so later changes to the passed list have no effect, and every row is
     * rebound.
     */
    public void setDataList(List<RecyclerViewItemData> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ItemViewType.TYPE_HEAD) {
            View itemView = mInflater.inflate(R.layout.include_power_consumption_rankings_header, parent, false);
            viewHolder = new PowerConsumptionRankingsHeadViewHolder(itemView);
        } else if (viewType == ItemViewType.TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_power_consumption_rankings, parent, false);
            viewHolder = new PowerConsumptionRankingsItemViewHolder(itemView);
        } else if (viewType == ItemViewType.TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.include_power_consumption_rankings_footer, parent, false);
            viewHolder = new PowerConsumptionRankingsFooterViewHolder(itemView);
        } else {
            // Any code other than the three in ItemViewType gets no holder: a warning is logged
            // and null is returned.
            LogUtil.w(TAG, "onCreateViewHolder() 找不到适当类型");
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so the row at this position must carry the bean that
        // matches the type that created the holder.
        if (holder instanceof PowerConsumptionRankingsHeadViewHolder) {
            bindHeadViewHolder((PowerConsumptionRankingsHeadViewHolder) holder, position);
        } else if (holder instanceof PowerConsumptionRankingsItemViewHolder) {
            bindItemViewHolder((PowerConsumptionRankingsItemViewHolder) holder, position);
        } else if (holder instanceof PowerConsumptionRankingsFooterViewHolder) {
            bindFooterViewHolder((PowerConsumptionRankingsFooterViewHolder) holder, position);
        }
    }

    private void bindItemViewHolder(final PowerConsumptionRankingsItemViewHolder holder, int position) {
        // The cast assumes this row is typed TYPE_ITEM with a details item bean; a mismatch throws
        // ClassCastException.
        PowerConsumptionRankingsDetailsItemBean itemData = (PowerConsumptionRankingsDetailsItemBean) dataList.get(position).getT();
        String name = itemData.getAppName();
        String iconUrl = itemData.getIcon();
        float ratio;
        Float ratioData = itemData.getRatio();
        holder.nameText.setText(name);
        // A missing ratio is shown as 0.0 instead of failing the bind.
        if (ratioData != null) {
            ratio = ratioData;
        } else {
            ratio = 0.0f;
            LogUtil.w(TAG, "获取到的电量百分比为空，现在置为0.0f");
        }
        // Rounds to one decimal, half up, before formatting: for example, 23.46 becomes 23.5 and
        // 7.04 becomes 7.0.
        BigDecimal b = new BigDecimal(ratio);
        b = b.setScale(1, BigDecimal.ROUND_HALF_UP);
        holder.percentText.setText(String.format(mContext.getString(R.string.power_consumption_rankings_details_percent),
                b.floatValue()));
        // With an empty URL no load is made, so the view keeps whatever image it already holds.
        if (!TextUtils.isEmpty(iconUrl)) {
            // Fits the image to the view with 6 dp rounded corners. The same fallback drawable is
            // shown while loading and on failure.
            FrescoUtil.with(holder.iconView)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setCornersRadius(DensityUtil.dipToPixels(mContext, 6.0f))
                    .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.ic_forbidden_img_fail), ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceHolderImage(ContextCompat.getDrawable(mContext, R.drawable.ic_forbidden_img_fail), ScalingUtils.ScaleType.FIT_CENTER)
                    .load(iconUrl);
        }
    }

    private void bindHeadViewHolder(final PowerConsumptionRankingsHeadViewHolder holder, int position) {
        // The cast assumes this row is typed TYPE_HEAD with a head bean.
        PowerConsumptionRankingsHeadBean itemData = (PowerConsumptionRankingsHeadBean) dataList.get(position).getT();
        int battery = itemData.getBattery();
        String uploadTime = itemData.getUploadTime();
        boolean isLoading = itemData.isLoading();
        WatchStatus watchStatus = itemData.getWatchStatus();
        // The loading image's drawable must be an AnimationDrawable set in the layout. It is
        // started while loading and stopped before hiding, so a rebound holder does not keep
        // animating.
        if (isLoading) {
            holder.loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) holder.loadingImage.getDrawable()).start();
            holder.loadingText.setVisibility(View.VISIBLE);
        } else {
            ((AnimationDrawable) holder.loadingImage.getDrawable()).stop();
            holder.loadingImage.setVisibility(View.GONE);
            holder.loadingText.setVisibility(View.GONE);
        }
        // An empty upload time leaves the summary text unchanged.
        if (!TextUtils.isEmpty(uploadTime)) {
            holder.summaryText.setText(uploadTime);
        }
        // watchStatus must be non-null here. The battery view gets both the level and whether the
        // watch is online.
        holder.batteryView.setBatteryLevel(battery, watchStatus.isWatchOnLine());
    }

    private void bindFooterViewHolder(final PowerConsumptionRankingsFooterViewHolder holder, int position) {
        // The cast assumes this row is typed TYPE_FOOTER with a footer bean.
        PowerConsumptionRankingsFooterBean itemData = (PowerConsumptionRankingsFooterBean) dataList.get(position).getT();
        holder.noteTipsText.setText(itemData.getNoteTips());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored code decides both the layout and the holder, so it must be one of the
        // ItemViewType constants.
        return dataList.get(position).getDataType();
    }

    /**
     * Header views are looked up once per holder from the header layout inflated in
     * onCreateViewHolder.
     */
    class PowerConsumptionRankingsHeadViewHolder extends RecyclerView.ViewHolder {
        TextView summaryText;
        PowerConsumptionRankingsBatteryView batteryView;
        TextView loadingText;
        ImageView loadingImage;
        PowerConsumptionRankingsHeadViewHolder(View view) {
            super(view);
            summaryText = (TextView) view.findViewById(R.id.tv_power_consumption_rankings_summary_tip2);
            batteryView = (PowerConsumptionRankingsBatteryView) view.findViewById(R.id.pcrbv_electricity_rankings);
            loadingImage = (ImageView) view.findViewById(R.id.iv_power_consumption_rankings_loading);
            loadingText = (TextView) view.findViewById(R.id.tv_power_consumption_rankings_loading);
        }
    }

    /**
     * Holds the icon, name and percent views for one app row.
     */
    class PowerConsumptionRankingsItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameText;
        TextView percentText;
        PowerConsumptionRankingsItemViewHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.sdv_power_consumption_rankings_details_icon);
            nameText = (TextView) view.findViewById(R.id.tv_power_consumption_rankings_details_name);
            percentText = (TextView) view.findViewById(R.id.tv_power_consumption_rankings_details_percent);
        }
    }

    /**
     * Holds the single note text of the footer layout.
     */
    class PowerConsumptionRankingsFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noteTipsText;
        PowerConsumptionRankingsFooterViewHolder(View view) {
            super(view);
            noteTipsText = (TextView) view.findViewById(R.id.tv_power_consumption_rankings_details_note_tips);
        }
    }
}
