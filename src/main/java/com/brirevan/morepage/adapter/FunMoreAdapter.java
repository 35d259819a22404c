/*
 * Drives a RecyclerView list of AbstractFunctionItem rows, choosing one of four layouts from each
 * item's function type. At bind time it fills in the title, icon, arrow, click handling and
 * type-specific extras. A shared inactive flag greys the whole list: it dims icons, swaps text
 * colours, turns red points grey and removes click listeners. The setItem... methods update one
 * row by looking up its position by flag in itemIndexMap, changing that item and calling
 * notifyItemChanged, so the map must stay in step with itemList. Clicks on active rows are
 * reported through OnItemClickListener together with the bound item.
 */
package com.brirevan.morepage.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.functionitem.AbstractFunctionItem;
import com.brirevan.widget.common.readremind.ReadRemindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * more页面适配器
 *
 */
public class FunMoreAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FunMoreAdapter";

    private boolean inactive = false;
    private Context context;
    /**
     * Rows in display order; the values in itemIndexMap are positions in this list.
     */
    private List<AbstractFunctionItem> itemList = new ArrayList<>();

    /**
     * Maps an item flag to its index in itemList; the setItem... methods return silently when the
     * map is null or has no entry for the flag.
     */
    private Map<String, Integer> itemIndexMap = new HashMap<>();

    private OnItemClickListener itemClickListener;

    public FunMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * 是否 “置灰” 、 “不可点击”
     */
    public boolean isInactive() {
        return inactive;
    }

    /**
     * Read only during binding and not followed by a notify, so rows already on screen keep their
     * look until they are rebound.
     */
    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<AbstractFunctionItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<AbstractFunctionItem> itemList) {
        // Replaces the list reference without notifying the adapter or rebuilding itemIndexMap, so
        // the caller must update both for the change to show and for lookups by flag to stay
        // correct.
        this.itemList = itemList;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Map<String, Integer> getItemIndexMap() {
        return itemIndexMap;
    }

    public void setItemIndexMap(Map<String, Integer> itemIndexMap) {
        this.itemIndexMap = itemIndexMap;
    }

    /**
     * 根据不同位置获取 item 类型
     */
    @Override
    public int getItemViewType(int position) {
        // 检查列表非法
        if (ListUtil.isEmpty(itemList)) {
            LogUtil.w(TAG, "itemList is illegal!");
            // -1 matches no case in createFunMoreHolder, so such a holder would fall back to the
            // normal layout.
            return -1;
        }

        // A position outside itemList throws IndexOutOfBoundsException; the type returned is the
        // item's getFuncType value, e.g. 3 for a bottom spacer row.
        AbstractFunctionItem item = itemList.get(position);

        return item.getFuncType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return createFunMoreHolder(parent, viewType);
    }

    /**
     * 创建 Holder
     *
     * @return 根据 viewType 的不同使用不同的布局。
     */
    @NonNull
    public FunMoreHolder createFunMoreHolder(@NonNull final ViewGroup parent, final int viewType) {
        FunMoreHolder holder;
        // View types 0 to 3 map to the normal, extra-text, extra-icon and spacer layouts; the same
        // numbers drive the switch in bindFunMoreHolder.
        switch (viewType) {
            case 0:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_normal);
                break;
            case 1:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_extra_text);
                break;
            case 2:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_extra_icon);
                break;
            case 3:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_space);
                break;
            // Unknown types, including the -1 from an empty list, get the normal layout so a
            // holder is always returned.
            default:
                LogUtil.w("other type");
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_normal);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FunMoreHolder instances.
        bindFunMoreHolder((FunMoreHolder) holder, position);
    }

    /**
     * 绑定数据
     */
    public void bindFunMoreHolder(@NonNull final FunMoreHolder funMoreHolder, int position) {
        // 检查列表非法
        if (ListUtil.isEmpty(itemList)) {
            LogUtil.w(TAG, "itemList is illegal");
            return;
        }

        // 检查每项非法
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            LogUtil.w(TAG, "item is null");
            return;
        }

        int type = item.getFuncType();
        // 底部留白类型，不需要进行下方的操作
        if (type == 3) {
            adjustItemHeight(funMoreHolder, position);
            LogUtil.d(TAG, "space");
            return;
        }
        bindTitle(funMoreHolder, item);  // 绑定标题，所有类型
        bindIcon(funMoreHolder, item); // 绑定功能图标，所有类型
        bindArrow(funMoreHolder, item); // 绑定箭头，所有类型
        bindClick(funMoreHolder, item); // 绑定点击事件，所有类型

        // Type-specific parts: types 0 and 1 show the red point, type 1 adds right-hand text, and
        // type 2 shows the extra icon. Other types get only the common parts above.
        switch (type) {
            case 0:
                bindRedPoint(funMoreHolder, item);// 绑定红点，普通item
                break;
            case 1:
                bindRedPoint(funMoreHolder, item); // 绑定红点， text类型
                bindExtraText(funMoreHolder, item); // 绑定附加文字， text类型
                break;
            case 2:
                bindExtra(funMoreHolder, item);// 绑定附加图标，icon
                break;
            default:
                break;

        }
    }

    /**
     * 调整item的高度，最后一个item高度可调整
     */
    private void adjustItemHeight(FunMoreHolder holder, int pos) {
        // The last row gets 50dp of bottom space and any other spacer gets 15dp. With eight items,
        // a spacer at position 7 is 50dp tall and one at position 3 is 15dp.
        if (itemList.size() - 1 == pos) {
            // New LayoutParams replace whatever the layout file set on itemLayout, keeping full
            // width and only the computed height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dipToPixels(context, 50f));
            holder.itemLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dipToPixels(context, 15f));
            holder.itemLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重设 item 的右侧文字
     *
     * @param itemFlag 表示 item 的标识
     * @param newText  重设的文字
     */
    public void setItemText(String itemFlag, String newText) {
        // Lookup is by flag rather than position, so an itemIndexMap out of step with itemList
        // updates the wrong row or, past the end of the list, throws from getItemAt.
        if (itemIndexMap == null) {
            return;
        }
        Integer position = itemIndexMap.get(itemFlag);
        if (position == null) {
            return;
        }
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.setExtraText(newText);
        // Rebinds only this row, which re-reads the changed field; the new text shows only on type
        // 1 rows, the only type bindExtraText runs for.
        notifyItemChanged(position);
    }

    /**
     * 设置item开关状态
     */
    public void setItemCount(String itemFlag, int state) {
        // Same flag lookup as setItemText; the stored switch state is what bindIcon compares with
        // 1 to pick the normal or grey icon.
        if (itemIndexMap == null) {
            return;
        }
        Integer position = itemIndexMap.get(itemFlag);
        if (position == null) {
            return;
        }
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.setSwitchState(state);
        notifyItemChanged(position);
    }

    /**
     * 设置item红点
     */
    public void setItemRedPoint(String itemFlag, boolean remind) {
        // Updates the flag read by bindRedPoint, which only types 0 and 1 bind.
        if (itemIndexMap == null) {
            return;
        }
        Integer position = itemIndexMap.get(itemFlag);
        if (position == null) {
            return;
        }
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.setShowRedPoint(remind);
        notifyItemChanged(position);
    }

    /**
     * 设置item额外图标是否显示
     */
    public void setItemExtraIconVisible(String itemFlag, boolean showExtraIcon) {
        // Affects display only for type 2 rows, whose binding calls bindExtra.
        if (itemIndexMap == null) {
            return;
        }
        Integer position = itemIndexMap.get(itemFlag);
        if (position == null) {
            return;
        }
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.setShowExtraIcon(showExtraIcon);
        notifyItemChanged(position);
    }

    /**
     * 设置item是否有开关
     */
    public void setItemHaveSwitch(String itemFlag, boolean haveSwitch) {
        // Turning the switch off makes bindIcon ignore switch state and always show the normal
        // icon.
        if (itemIndexMap == null) {
            return;
        }
        Integer position = itemIndexMap.get(itemFlag);
        if (position == null) {
            return;
        }
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.setHaveSwitch(haveSwitch);
        notifyItemChanged(position);
    }

    /**
     * 设置item中的 ivExtra 的图片url
     */
    public void setItemExtraIconUrl(String itemFlag, String url) {
        // A non-empty url takes precedence over the local icon resource in bindExtra.
        if (itemIndexMap == null) {
            return;
        }
        Integer position = itemIndexMap.get(itemFlag);
        if (position == null) {
            return;
        }
        AbstractFunctionItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.setExtraIconUrl(url);
        notifyItemChanged(position);
    }

    // 按位置获取 item，列表为空时返回 null
    private AbstractFunctionItem getItemAt(Integer position) {
        // Returns null only for an empty list. A non-empty list with a position out of range
        // throws, and the Integer is unboxed, so a null position throws NullPointerException.
        if (ListUtil.isEmpty(itemList)) {
            return null;
        }
        return itemList.get(position);
    }

    // 绑定附加图标
    private void bindExtra(FunMoreHolder holder, AbstractFunctionItem item) {
        // Priority is a remote url loaded with Fresco, then the local resource id, else neither.
        // Every branch sets both views' visibility because recycled holders keep the previous
        // row's state.
        if (item.isShowExtraIcon()) {
            if (!TextUtils.isEmpty(item.getExtraIconUrl())) {
                FrescoUtil.with(holder.ivExtra).load(item.getExtraIconUrl());
                holder.ivExtra.setVisibility(View.VISIBLE);
                holder.ivExtraLocal.setVisibility(View.GONE);
            } else if (item.getExtraIconResId() != 0) {
                holder.ivExtraLocal.setImageResource(item.getExtraIconResId());
                holder.ivExtra.setVisibility(View.GONE);
                holder.ivExtraLocal.setVisibility(View.VISIBLE);
            } else {
                holder.ivExtra.setVisibility(View.GONE);
                holder.ivExtraLocal.setVisibility(View.GONE);
            }
        } else {
            holder.ivExtra.setVisibility(View.GONE);
            holder.ivExtraLocal.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定item右侧附加文字
     */
    private void bindExtraText(FunMoreHolder holder, AbstractFunctionItem item) {
        // The colour comes from the inactive flag: greyed when inactive, the normal font colour
        // otherwise.
        int color = getExtraTextColor();
        holder.tvExtra.setTextColor(color);
        holder.tvExtra.setText(item.getExtraText());
    }

    /**
     * 绑定红点
     */
    private void bindRedPoint(FunMoreHolder holder, AbstractFunctionItem item) {

        // Hidden red points use GONE; when shown, the background is grey for an inactive list and
        // red otherwise.
        if (item.isShowRedPoint()) {
            holder.redPoint.setVisibility(View.VISIBLE);

            if (inactive) {
                // 不活动状态
                holder.redPoint.setRemindBackgroundResource(R.color.read_mind_gray);
            } else {
                holder.redPoint.setRemindBackgroundResource(R.color.color_red_1);
            }
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标题
     */
    private void bindTitle(FunMoreHolder holder, AbstractFunctionItem item) {
        int color = getTitleTextColor();
        holder.tvTitle.setTextColor(color);
        // The title is a string resource id, resolved by TextView.setText(int).
        holder.tvTitle.setText(item.getTitleResId());
    }

    /**
     * 绑定 icon
     */
    private void bindIcon(FunMoreHolder holder, AbstractFunctionItem item) {
        // Alpha is set on every bind so a recycled icon doesn't keep the half transparency of an
        // earlier inactive binding.
        bindIconAlpha(holder);
        // 有开关时，开关打开用普通图标，否则用灰色图标
        if (item.isHaveSwitch()) {
            // Switch state 1 means on; any other value, 0 included, shows the grey icon.
            if (item.getSwitchState() == 1) {
                holder.ivIcon.setImageResource(item.getIconResId());
            } else {
                holder.ivIcon.setImageResource(item.getGrayIconResId());
            }
        } else {
            holder.ivIcon.setImageResource(item.getIconResId());
        }
    }

    /**
     * 绑定 icon 的透明度 （半透明表示不可点击等）
     */
    private void bindIconAlpha(FunMoreHolder holder) {
        if (inactive) {
            holder.ivIcon.setAlpha(0.5f);
        } else {
            holder.ivIcon.setAlpha(1f);
        }
    }

    private void bindArrow(FunMoreHolder holder, AbstractFunctionItem item) {
        if (item.isShowRightArrow()) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
    }

    private void bindClick(FunMoreHolder holder, final AbstractFunctionItem item) {
        // Clearing the listener matters because holders are reused: without it, a row bound while
        // active would stay clickable after the list turns inactive.
        if (inactive) {
            LogUtil.d("can not click");
            holder.itemLayout.setBackgroundResource(R.color.item_press_up);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.press_item_background);
            // The listener captures the item bound now and reads itemClickListener when clicked,
            // so a listener set after binding still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(view, item);
                    }
                }
            });
        }
    }

    /**
     * 获取标题字体颜色
     */
    private int getTitleTextColor() {
        if (inactive) {
            // Colours are read from the adapter's context on each call, so setContext changes the
            // resources used at the next bind.
            return context.getResources().getColor(R.color.more_fun_grey_text);
        } else {
            return context.getResources().getColor(R.color.color_black);
        }
    }

    /**
     * 获取 textView 的颜色
     */
    private int getExtraTextColor() {
        if (inactive) {
            return context.getResources().getColor(R.color.more_fun_extra_gray_text);
        } else {
            return context.getResources().getColor(R.color.color_font_4);

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when ListUtil.isEmpty reports the list empty, so RecyclerView then requests no
        // view types or bindings.
        if (ListUtil.isEmpty(itemList)) {
            LogUtil.w(TAG, "itemList is illegal");
            return 0;
        }
        return itemList.size();
    }

    /**
     * Field initializers run after the super constructor has inflated itemView, so each lookup
     * searches the layout chosen by viewType; an id the layout lacks leaves its field null.
     */
    class FunMoreHolder extends RecyclerView.ViewHolder {
        // 只能在子 item 的初始化的时候为 view 赋值
        RelativeLayout itemLayout = itemView.findViewById(R.id.rl_fun_more_item);
        ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        SimpleDraweeView ivExtra = itemView.findViewById(R.id.iv_extra);
        ImageView ivExtraLocal = itemView.findViewById(R.id.iv_extra_local);
        TextView tvExtra = itemView.findViewById(R.id.tv_extra);
        ReadRemindView redPoint = itemView.findViewById(R.id.tv_red_point);
        ImageView arrow = itemView.findViewById(R.id.iv_arrow);
        View divider = itemView.findViewById(R.id.view_divider);

        FunMoreHolder(ViewGroup parent, @LayoutRes int id) {
            // Inflates with attachToRoot false, since RecyclerView attaches the returned view
            // itself; the parent still supplies the layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(id, parent, false));
        }
    }

    /**
     * 条目点击监听接口
     *
     */
    public interface OnItemClickListener {

        /**
         * 点击回调
         *
         * @param view 被点击的 view
         * @param item 点击的 item 的总体信息
         */
        void OnItemClick(View view, AbstractFunctionItem item);
    }
}
