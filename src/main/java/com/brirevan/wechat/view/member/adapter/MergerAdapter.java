/*
 * Adapter for a list of MergerItem rows, each with a head, name, number, hint and check mark.
 * Selection is tracked as a list of watch ids, not as item flags. Each bind copies membership in
 * that list into the item's select flag and picks the check image from it. selectAt, deselectAt
 * and addSelected change the list but do not refresh rows, so a notify call is needed before the
 * check marks change. Row 0 always shows the selected image.
 */
package com.brirevan.wechat.view.member.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.MergerItem;

import java.util.ArrayList;
import java.util.List;

public class MergerAdapter extends BaseAdapter {

    private static final String TAG = "MergerAdapter";
    /**
     * Selected watch ids, in the order they were added. Duplicates are allowed.
     */
    private List<String> selectedWatchIds = new ArrayList<>();
    private WatchAccount watchAccount;

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public void bindCustomViewHolder(BaseHolder holder, int position) {
        bindHolder((MergerHolder) holder, position);
    }

    @Override
    public BaseHolder createCustomViewHolder(ViewGroup parent,
            int viewType) {
        return createHolder(parent, viewType);
    }

    public MergerAdapter(Context context) {
        super(context);
    }

    static class MergerHolder extends BaseHolder {

        RelativeLayout contentView;
        SimpleDraweeView headView;
        TextView nameView;
        TextView hintView;
        TextView numberView;
        ImageView checkView;
        View dividerView;

        public MergerHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);

            contentView = getView(R.id.rl_merger_item_content);
            headView = getView(R.id.merger_item_head_iv);
            nameView = getView(R.id.tv_merger_item_name);
            hintView = getView(R.id.tv_merger_item_hint_tv);
            numberView = getView(R.id.tv_merger_item_number);
            checkView = getView(R.id.iv_merger_item_check);
            dividerView = getView(R.id.merger_item_divider_view);
        }
    }

    public MergerHolder createHolder(ViewGroup parent, int viewType) {
        return new MergerHolder(parent, R.layout.item_chat_merger);
    }

    public void bindHolder(MergerHolder holder, int pos) {
        MergerItem mergerItem = (MergerItem) getItem(pos);
        holder.nameView.setText(mergerItem.getName());
        // The last row hides its divider; every other row shows it.
        if (pos == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // 加载自定义头像
        if (mergerItem.getCustomIcon() != null && mergerItem.getPath() != null) {
            // The item's path is loaded only when both the custom icon and the path are non-null.
            // Otherwise the default head is shown.
            FrescoUtil.with(holder.headView).setAsCircle().load(mergerItem.getPath());
        } else {
            FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.bab_head);
        }
        // 是否支持号码
        if (mergerItem.isSupport()) {
            // Supported items show the check mark and hide the hint. Unsupported items show their
            // hint text and hide the check mark.
            holder.checkView.setVisibility(View.VISIBLE);
            holder.nameView.setText(mergerItem.getName());
            holder.hintView.setVisibility(View.GONE);
        } else {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.nameView.setText(mergerItem.getName());
            holder.hintView.setText(mergerItem.getHintTvText());
            holder.checkView.setVisibility(View.GONE);
        }
        // 设置号码
        holder.numberView.setText(TextUtils.isEmpty(mergerItem.getNumber()) ?
                context.getString(R.string.chat_merger_not_get_number) : mergerItem.getNumber());

        // 设置选中状态
        if (pos == 0) {
            // Row 0 always gets the selected image and its select flag is not updated, whatever
            // the selection list holds.
            holder.checkView.setImageResource(R.drawable.ic_contact_refuse_short_selected);
        } else {
            // The item's own flag follows whether its id is in the selection.
            mergerItem.setSelect(isWatchIdSelected(mergerItem.getWatchId()));
            // Because the flag is rewritten on every bind, flags set on items elsewhere are
            // overwritten by list membership.
            holder.checkView.setImageResource(mergerItem.isSelect() ?
                    R.drawable.ic_contact_refuse_short_selected : R.drawable.ic_contact_refuse_short_default);
        }
    }

    /**
     * selectedWatchIds中存在watchid则返回true
     */
    private boolean isWatchIdSelected(String watchId) {
        // An empty list means nothing is selected. Otherwise the ids are compared with equals one
        // by one.
        if (ListUtil.isEmpty(selectedWatchIds)) {
            return false;
        }
        for (String selectedWatchId : selectedWatchIds) {
            if (watchId.equals(selectedWatchId)) {
                return true;
            }
        }
        return false;
    }

    public void addSelected(String watchId) {
        selectedWatchIds.add(watchId);
    }

    /**
     * Adds the id of the item at pos without checking for duplicates, so selecting twice stores it
     * twice.
     */
    public void selectAt(int pos) {
        selectedWatchIds.add(((MergerItem) getItem(pos)).getWatchId());
    }

    /**
     * List.remove(Object) removes only the first matching id. An id added twice therefore stays
     * selected after one deselect.
     */
    public void deselectAt(int pos) {
        selectedWatchIds.remove(((MergerItem) getItem(pos)).getWatchId());
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the selection directly.
     */
    public List<String> getSelectedWatchIds() {
        return selectedWatchIds;
    }

}
