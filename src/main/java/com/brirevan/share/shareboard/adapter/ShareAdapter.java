/*
 * Binds ShareBoardBean items to ShareViewHolder cells for the share board grid. BaseAdapter calls
 * createCustomViewHolder and bindCustomViewHolder, which forward to the typed share methods. Every
 * position reports view type 0, so one layout serves all items.
 */
package com.brirevan.share.shareboard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.share.R;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.share.shareboard.viewholder.ShareViewHolder;

import java.util.List;

/**
 * description：分享面板适配器
 */
public class ShareAdapter extends BaseAdapter {

    public ShareAdapter(Context context) {
        super(context);
    }

    public ShareAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return createShareViewHolder(parent, viewType);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public ShareViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
        // Each cell is inflated from share_item_dialog_share_board into the parent.
        return new ShareViewHolder(parent, R.layout.share_item_dialog_share_board);
    }

    @Override
    public void bindCustomViewHolder(BaseHolder holder, int position) {
        // The cast holds because createCustomViewHolder only creates ShareViewHolder.
        bindShareViewHolder((ShareViewHolder) holder, position);
    }

    public void bindShareViewHolder(ShareViewHolder holder, int position) {
        // Items must be ShareBoardBean. The icon goes through the holder's tinting path, and the
        // title is set from a string resource id.
        ShareBoardBean shareBoardBean = (ShareBoardBean) getItem(position);
        holder.setImageResource(shareBoardBean.getIconId());
        holder.titleText.setText(shareBoardBean.getTitleId());
    }

}
