package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.popupwindow.bean.RadioTextListItemBean;

import java.util.List;

/**
 * 单选列表（头像、文字、红点）
 */
public class RadioHeadTextListAdapter extends PopupListAdapter<RadioTextListItemBean> {

    private OnItemClickListener onItemClickListener;

    public RadioHeadTextListAdapter(Context context, List<RadioTextListItemBean> listData, int currentCheckPosition) {
        super(context, listData, true, currentCheckPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void bind(Holder holder, RadioTextListItemBean item) {
        holder.text.setText(item.getTitleText());
        if (item.getHead() != null) {
            holder.icon.setImageBitmap(item.getHead());
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.point.setVisibility(item.isShowRedPoint() ? View.VISIBLE : View.GONE);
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
