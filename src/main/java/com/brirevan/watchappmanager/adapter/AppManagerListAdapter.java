/*
 * Feeds a RecyclerView with one banner row at position 0, then the rows of systemList, then the
 * rows of otherList. Each group shows a title header only on its first row. getItemCount and
 * onBindViewHolder share the same arithmetic: the one-row offset in TYPE_BANNER plus the system
 * list size decides which list and index a position maps to. The lists and the click listener are
 * set through setters and read again on every bind, so a replaced list shows only after the
 * adapter is notified. Row clicks pass the bound SwitchBean to the OnClickListener.
 */
package com.brirevan.watchappmanager.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.R;

import java.util.List;

/**
 * 应用管理列表适配器：首项为横幅，其后依次为系统应用和其他应用
 */

public class AppManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared against positions rather than returned as a view type, so it marks the banner slot
     * at position 0.
     */
    private static final int TYPE_NONE = 0;

    /**
     * Serves as the banner's view type and as the count of rows before the list items, so list
     * indices are positions minus this offset.
     */
    private static final int TYPE_BANNER = 1;

    private static final int TYPE_ITEM = 2;

    private Context context;

    private List<SwitchBean> systemList;

    private List<SwitchBean> otherList;

    private OnClickListener onItemClickListener;

    public List<SwitchBean> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<SwitchBean> otherList) {
        this.otherList = otherList;
    }

    public List<SwitchBean> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<SwitchBean> systemList) {
        this.systemList = systemList;
    }

    public OnClickListener getListener() {
        return onItemClickListener;
    }

    public void setListener(OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public AppManagerListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only position 0 gets this type, so the banner layout is inflated once and every other
        // row uses the list layout.
        if (viewType == TYPE_BANNER) {
            return new AppManagerHolder(parent, R.layout.item_app_manager_banner);
        }
        return new AppManagerHolder(parent, R.layout.item_app_manager_list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The banner row has nothing bound here and keeps its layout as inflated.
        if (position == TYPE_NONE) {
            return;
        }

        // Lists that sizeOf reports as empty count as 0, so a missing group lets the next group
        // move up instead of leaving a gap.
        final int otherSize = sizeOf(otherList);
        final int systemSize = sizeOf(systemList);

        final AppManagerHolder listHolder = (AppManagerHolder) holder;
        // With 3 system and 2 other items, position 1 binds system index 0 with its header and 2
        // and 3 bind system 1 and 2. Position 4 (3 + 1) binds other index 0 with its header, and 5
        // binds other index 1. With no system items, position 1 falls to the third branch and
        // starts the other group.
        if (position == TYPE_BANNER && systemSize != 0) {
            bindSystemItem(listHolder, position - TYPE_BANNER, true);
        } else if (position > TYPE_BANNER && systemSize != 0 && position < systemSize + TYPE_BANNER) {
            bindSystemItem(listHolder, position - TYPE_BANNER, false);
        } else if (position == systemSize + TYPE_BANNER && otherSize != 0) {
            bindOtherItem(listHolder, position - systemSize - TYPE_BANNER, true);
        } else if (position > systemSize + TYPE_BANNER && otherSize != 0) {
            bindOtherItem(listHolder, position - systemSize - TYPE_BANNER, false);
        } else {
            // With the list sizes that getItemCount reported, every position from 1 on matches a
            // branch above. This warning fires only if a list changed size without the adapter
            // being notified, and the row is left unbound.
            LogUtil.w("other case!");
        }
    }

    /**
     * Header visibility is set on both paths because holders are recycled, so a row that once
     * showed the title must hide it again when rebound.
     */
    private void bindSystemItem(@NonNull AppManagerHolder holder, int position, boolean isFirst) {
        if (isFirst) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headText.setText(ResUtil.getString(context, R.string.app_manager_system_title));
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }
        // Here position is already the index within systemList, with the banner offset removed by
        // the caller.
        SwitchBean switchBean = systemList.get(position);
        bindItem(holder, switchBean);
    }

    private void bindOtherItem(@NonNull AppManagerHolder holder, int position, boolean isFirst) {
        if (isFirst) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headText.setText(ResUtil.getString(context, R.string.app_manager_other_title));
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }
        SwitchBean switchBean = otherList.get(position);
        bindItem(holder, switchBean);
    }


    /**
     * A null bean leaves the recycled row showing whatever it displayed before.
     */
    private void bindItem(@NonNull AppManagerHolder holder, final SwitchBean switchBean) {
        if (switchBean != null) {
            holder.nameView.setText(switchBean.getSwitchName());
            // A non-empty icon URL loads with the failure drawable as placeholder and failure
            // image; otherwise that drawable is loaded directly. Both paths use a 6dp corner
            // radius converted to pixels.
            if (!TextUtils.isEmpty(switchBean.getIcon2())) {
                FrescoUtil.with(holder.iconView)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setCornersRadius(DensityUtil.dipToPixels(context, 6))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.ic_forbidden_img_fail), ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setPlaceHolderImage(ContextCompat.getDrawable(context, R.drawable.ic_forbidden_img_fail), ScalingUtils.ScaleType.CENTER_INSIDE)
                        .load(switchBean.getIcon2());
            } else {
                FrescoUtil.with(holder.iconView)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setCornersRadius(DensityUtil.dipToPixels(context, 6))
                        .load(R.drawable.ic_forbidden_img_fail);
            }
            // Status 0 maps to the forbid_open text and any other value maps to forbid_close.
            holder.statusView.setText(getStatusText(switchBean.getSwitchStatus()));
            if (onItemClickListener != null) {
                // A new listener is attached on each bind so the closure captures this binding's
                // bean, not one the recycled holder showed earlier.
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view, switchBean);
                    }
                });
            }
        }
    }

    private String getStatusText(int status) {
        if (status == 0) {
            return ResUtil.getString(context, R.string.forbid_open);
        } else {
            return ResUtil.getString(context, R.string.forbid_close);
        }
    }

    @Override
    public int getItemCount() {
        // One banner row plus both groups, so the count is 1 even when both lists hold nothing.
        return TYPE_BANNER + sizeOf(otherList) + sizeOf(systemList);
    }

    /**
     * The raw List type lets it serve both lists; size() is read only when CollectionUtil.isEmpty
     * says the list is not empty.
     */
    private int sizeOf(List list) {
        return CollectionUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_NONE) {
            return TYPE_BANNER;
        }
        return TYPE_ITEM;
    }

    /**
     * Both layouts share this holder, so views missing from the inflated layout stay null after
     * findViewById; only list-layout rows reach the bind methods.
     */
    public class AppManagerHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;

        private BannerView bannerView;

        private RelativeLayout headLayout;

        private TextView headText;

        private RelativeLayout contentLayout;

        private SimpleDraweeView iconView;

        private TextView nameView;

        private TextView statusView;

        private View divider;

        public AppManagerHolder(ViewGroup parent, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_app_item);
            bannerView = (BannerView) itemView.findViewById(R.id.rl_banner);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.rl_head);
            headText = (TextView) itemView.findViewById(R.id.tv_head_text);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_app_status);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Receives the clicked content view and the bean bound to that row.
     */
    public interface OnClickListener {
        void onItemClick(View view, SwitchBean switchBean);
    }
}
