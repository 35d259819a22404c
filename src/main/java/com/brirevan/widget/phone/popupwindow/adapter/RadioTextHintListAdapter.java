package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.popupwindow.bean.RadioTextHintListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListItemBean;

import java.util.List;

/**
 * 单选列表（文字和提示语）
 */
public class RadioTextHintListAdapter extends PopupListAdapter<RadioTextListItemBean> {

    private OnItemClickListener onItemClickListener;

    public RadioTextHintListAdapter(Context context, RadioTextHintListBean listBean, int currentCheckPosition) {
        super(context, listBean.getListData(), true, currentCheckPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void bind(Holder holder, RadioTextListItemBean item) {
        holder.text.setText(item.getTitleText());
        if (item.getHint() != null) {
            holder.hint.setText(item.getHint());
            holder.hint.setVisibility(View.VISIBLE);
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
