package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.popupwindow.bean.TextListItemBean;

import java.util.List;

/**
 * 文字列表
 */
public class TextListAdapter extends PopupListAdapter<TextListItemBean> {

    private OnItemClickListener onItemClickListener;

    public TextListAdapter(Context context, List<TextListItemBean> listData) {
        super(context, listData, false, -1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void bind(Holder holder, TextListItemBean item) {
        holder.text.setText(item.getText());
        holder.text.setGravity(item.getGravity() | android.view.Gravity.CENTER_VERTICAL);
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
