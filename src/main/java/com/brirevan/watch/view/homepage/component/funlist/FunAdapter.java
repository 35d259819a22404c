package com.brirevan.watch.view.homepage.component.funlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.util.ImageLoader;
import com.brirevan.watch.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧功能列表的适配器：按功能类型显示详情文字或图标，活动广场显示网络图标，
 * 添加手表界面下整表置灰。
 */
public class FunAdapter extends RecyclerView.Adapter<FunAdapter.FunHolder> {

    public interface ItemClickListener {
        void onItemClicked(View view);
    }

    private final Context context;
    private final List<FunItem> funItems = new ArrayList<>();
    private final List<ItemClickListener> itemClickListeners = new ArrayList<>();
    private String iconUrl;
    private boolean isGrey;

    public FunAdapter(Context context) {
        this.context = context;
    }

    public void addItemClickListener(ItemClickListener listener) {
        if (listener != null && !itemClickListeners.contains(listener)) {
            itemClickListeners.add(listener);
        }
    }

    public void fillList(List<FunItem> items) {
        funItems.clear();
        if (items != null) {
            funItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public FunItem getFunItemByPosition(int position) {
        return position >= 0 && position < funItems.size() ? funItems.get(position) : null;
    }

    public int getItemPositionByFunId(int funId) {
        return funItems.indexOf(new FunItem(funId));
    }

    public FunItem getItemByFunId(int funId) {
        return getFunItemByPosition(getItemPositionByFunId(funId));
    }

    public void updateItem(FunItem item) {
        int position = funItems.indexOf(item);
        if (position >= 0) {
            funItems.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsGrey(boolean isGrey) {
        this.isGrey = isGrey;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FunHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunHolder(LayoutInflater.from(context).inflate(R.layout.item_left_fun, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunHolder holder, int position) {
        FunItem item = funItems.get(position);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                isGrey ? R.color.color_fun_list_item_bg_grey : R.color.color_fun_list_item_bg_normal));
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());

        boolean showText = item.getFunType() == FunManager.FunType.FUN_TYPE_DETAIL_TEXT
                && !TextUtils.isEmpty(item.getExtraText());
        holder.extraText.setVisibility(showText ? View.VISIBLE : View.GONE);
        if (showText) {
            holder.extraText.setText(item.getExtraText());
            if (item.getExtraTextColor() != 0) {
                holder.extraText.setTextColor(ContextCompat.getColor(context, item.getExtraTextColor()));
            }
        }
        holder.redPoint.setVisibility(item.getIsShowExtraTextDrawable() ? View.VISIBLE : View.GONE);

        boolean showImg = item.getFunType() == FunManager.FunType.FUN_TYPE_DETAIL_IMG && !TextUtils.isEmpty(iconUrl);
        holder.extraImg.setVisibility(showImg ? View.VISIBLE : View.GONE);
        if (showImg) {
            ImageLoader.loadNetImage(iconUrl, holder.extraImg);
        }
        holder.extraIcon.setVisibility(item.getExtraIcon() != 0 ? View.VISIBLE : View.GONE);
        if (item.getExtraIcon() != 0) {
            holder.extraIcon.setImageResource(item.getExtraIcon());
        }
    }

    @Override
    public int getItemCount() {
        return funItems.size();
    }

    /**
     * 一项的视图。触摸单击由列表的 OnItemTouchListener 处理；无障碍服务的单击（不经触摸事件）
     * 交给 ItemClickListener。
     */
    public class FunHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView extraText;
        final ImageView redPoint;
        final SimpleDraweeView extraImg;
        final ImageView extraIcon;

        FunHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_left_fun_icon);
            title = (TextView) itemView.findViewById(R.id.tv_left_fun_title);
            extraText = (TextView) itemView.findViewById(R.id.tv_left_fun_extra);
            redPoint = (ImageView) itemView.findViewById(R.id.iv_left_fun_red_point);
            extraImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_left_fun_extra_img);
            extraIcon = (ImageView) itemView.findViewById(R.id.iv_left_fun_extra_icon);
            itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(true);
                    info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                        return super.performAccessibilityAction(host, action, args);
                    }
                    for (ItemClickListener listener : itemClickListeners) {
                        listener.onItemClicked(host);
                    }
                    return true;
                }
            });
        }
    }
}
