package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.R;

import java.util.List;

/**
 * 弹出列表的公共部分：一行为图标、文字、提示、红点、勾；单选时点击把勾移到该行。
 * 子类只填每行的内容。
 */
abstract class PopupListAdapter<T> extends RecyclerView.Adapter<PopupListAdapter.Holder> {

    protected final Context context;
    protected final List<T> listData;
    private final boolean radio;
    private int currentCheckPosition;

    PopupListAdapter(Context context, List<T> listData, boolean radio, int currentCheckPosition) {
        this.context = context;
        this.listData = listData;
        this.radio = radio;
        this.currentCheckPosition = currentCheckPosition;
    }

    /** 填一行 */
    protected abstract void bind(Holder holder, T item);

    /** 一行被点击 */
    protected abstract void onItemClicked(View view, int position);

    public int getCurrentCheckPosition() {
        return currentCheckPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.uikit_popup_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.icon.setVisibility(View.GONE);
        holder.hint.setVisibility(View.GONE);
        holder.point.setVisibility(View.GONE);
        holder.check.setVisibility(radio && position == currentCheckPosition ? View.VISIBLE : View.INVISIBLE);
        if (!radio) {
            holder.check.setVisibility(View.GONE);
        }
        bind(holder, listData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (radio && pos != currentCheckPosition) {
                    currentCheckPosition = pos;
                    notifyDataSetChanged();
                }
                onItemClicked(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final TextView hint;
        final ReadRemindView point;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_popup_item_icon);
            text = (TextView) itemView.findViewById(R.id.tv_popup_item_text);
            hint = (TextView) itemView.findViewById(R.id.tv_popup_item_hint);
            point = (ReadRemindView) itemView.findViewById(R.id.rrv_popup_item_point);
            check = (ImageView) itemView.findViewById(R.id.iv_popup_item_check);
        }
    }
}
