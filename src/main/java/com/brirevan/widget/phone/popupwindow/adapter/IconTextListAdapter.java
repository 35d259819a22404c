package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;

import java.util.List;

/**
 * 图标+文字列表
 */
public class IconTextListAdapter extends PopupListAdapter<IconTextListItemBean> {

    private OnItemClickListener onItemClickListener;

    public IconTextListAdapter(Context context, List<IconTextListItemBean> listData) {
        super(context, listData, false, -1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void bind(Holder holder, IconTextListItemBean item) {
        holder.text.setText(item.getText());
        if (item.getIcon() != null) {
            holder.icon.setImageBitmap(item.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
