package com.brirevan.msgrecord.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.p_msgrecord.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 官方通知列表: one row per official notice (title, text, time). In edit mode each row shows a
 * check box, and a tap toggles the notice's check state instead of opening it.
 */
public class OfficialMsgAdapter extends RecyclerView.Adapter<OfficialMsgAdapter.NoticeHolder> {

    private final Context context;
    private List<PushNotice> data = new ArrayList<>();
    private boolean editMode;
    private OnOfficMsgClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnSelectedChangeListener selectedChangeListener;

    public OfficialMsgAdapter(Context context) {
        this.context = context;
    }

    public List<PushNotice> getData() {
        return data;
    }

    public void setData(List<PushNotice> data) {
        this.data = data == null ? new ArrayList<PushNotice>() : data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItemClickListener(OnOfficMsgClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setSelectedChangeListener(OnSelectedChangeListener listener) {
        this.selectedChangeListener = listener;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_official_msg, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticeHolder holder, int position) {
        final PushNotice notice = data.get(position);
        holder.titleText.setText(notice.getTitle());
        holder.contentText.setText(notice.getContent());
        holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(notice.getCreateTime())));
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(notice.isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    notice.setIsCheck(!notice.isCheck());
                    holder.checkBox.setChecked(notice.isCheck());
                    if (selectedChangeListener != null) {
                        selectedChangeListener.onSelectedChange(notice);
                    }
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, notice);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editMode || itemLongClickListener == null) {
                    return false;
                }
                itemLongClickListener.onItemLongClick(v, notice);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView contentText;
        final TextView timeText;
        final CheckBox checkBox;

        NoticeHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_official_msg_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_official_msg_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_official_msg_time);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_official_delete);
        }
    }

    public interface OnOfficMsgClickListener {
        void onItemClick(View v, PushNotice pushNotice);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, PushNotice pushNotice);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(PushNotice pushNotice);
    }
}
