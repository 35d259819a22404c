/*
 * Binds MergerItem rows for the merge screen and keeps the list of selected watch ids that
 * MergerActivity reads and edits. Each row shows an avatar, name, number, a support hint and a
 * check icon. MergerItemClickSupport reaches the content layout and the check icon through the
 * holder fields.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.bean.MergerItem;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MergerAdapter extends BaseAdapter<MergerItem, MergerAdapter.MergerHolder> {

    /**
     * Holds watch ids, not positions. Duplicates are not prevented, and remove drops only the
     * first match. getSelectList returns this same list, so the activity reads and sizes it
     * directly.
     */
    private List<String> selectList = new ArrayList<>();

    public MergerAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the single item_chat_merger layout.
     */
    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public MergerHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new MergerHolder(parent, R.layout.item_chat_merger);
    }

    @Override
    public void bindCustomViewHolder(MergerHolder holder, int position) {
        MergerItem item = getItem(position);
        holder.nameTv.setText(item.getName());
        // Hides the divider under the last row only.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        //头像
        if (item.getCustomIcon() != null) {
            // The avatar falls back in three steps: the file named by the custom icon, then a file
            // named by the watch id, then the bundled bab_head drawable. A path counts only if it
            // exists and is a regular file.
            String customIcon = PhoneFolderManager.getHeadImagePath(item.getCustomIcon());
            File customFile = new File(customIcon);
            if (customFile.exists() && customFile.isFile()) {
                FrescoUtil.with(holder.headIv).setAsCircle().load(customIcon);
            } else {
                String defaultIcon = PhoneFolderManager.getHeadImagePath(item.getWatchId());
                File defaultFile = new File(defaultIcon);
                if (defaultFile.exists() && defaultFile.isFile()) {
                    FrescoUtil.with(holder.headIv).setAsCircle().load(defaultIcon);
                } else {
                    FrescoUtil.with(holder.headIv).setAsCircle().load(R.drawable.bab_head);
                }
            }
        } else {
            FrescoUtil.with(holder.headIv).setAsCircle().load(R.drawable.bab_head);
        }

        //检查是否支持合并
        if (item.isSupport()) {
            holder.checkIv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(item.getName());
            holder.hintTv.setVisibility(View.GONE);
        } else {
            // Unsupported rows show a hint and hide the check icon. A bind type other than 1 gets
            // the not-admin text, and bind type 1 gets the watch-version text, which matches how
            // MergerActivity decides support.
            holder.hintTv.setVisibility(View.VISIBLE);
            if (item.getBindType() != 1) {
                holder.nameTv.setText(item.getName());
                holder.hintTv.setText(R.string.chat_merger_is_not_admin);
            } else {
                holder.nameTv.setText(item.getName());
                holder.hintTv.setText(R.string.chat_merger_watch_version_lower);
            }
            holder.checkIv.setVisibility(View.GONE);
        }

        //号码
        holder.numberTv.setText(TextUtils.isEmpty(item.getNumber()) ?
                context.getString(R.string.chat_merger_not_get_number) : item.getNumber());
        // Position 0 is always drawn selected, whatever the item's flag says.
        if (position == 0) {
            holder.checkIv.setImageResource(R.drawable.ic_contact_refuse_short_selected);
        } else {
            holder.checkIv.setImageResource(item.isSelect() ? R.drawable.ic_contact_refuse_short_selected
                    : R.drawable.ic_contact_refuse_short_default);
        }
    }

    public void addToSelectList(String wathcId) {
        selectList.add(wathcId);
    }

    /**
     * The position overloads resolve the watch id through getItem, so the position must point at
     * an item.
     */
    public void addToSelectList(int position) {
        selectList.add(getItem(position).getWatchId());
    }

    public void removeFromSelectList(int position) {
        selectList.remove(getItem(position).getWatchId());
    }

    public void removeFromSelectList(String watchId) {
        selectList.remove(watchId);
    }

    public List<String> getSelectList() {
        return selectList;
    }

    static class MergerHolder extends BaseHolder {

        RelativeLayout contentRl;
        SimpleDraweeView headIv;
        TextView nameTv;
        TextView hintTv;
        TextView numberTv;
        ImageView checkIv;
        View dividerView;

        /**
         * Looks up each child view once, when the holder is created, so binding only sets values.
         */
        public MergerHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            contentRl = (RelativeLayout) getView(R.id.rl_merger_item_content);
            headIv = (SimpleDraweeView) getView(R.id.merger_item_head_iv);
            nameTv = (TextView) getView(R.id.tv_merger_item_name);
            hintTv = (TextView) getView(R.id.tv_merger_item_hint_tv);
            numberTv = (TextView) getView(R.id.tv_merger_item_number);
            checkIv = (ImageView) getView(R.id.iv_merger_item_check);
            dividerView = getView(R.id.merger_item_divider_view);
        }

    }
}
