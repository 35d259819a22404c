package com.brirevan.msgrecord.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirevan.common.Constants;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.p_msgrecord.R;

import java.util.List;

/**
 * 消息通知设置列表: one row per notice switch, its name and an on/off switch; a toggle by the user
 * is reported with the row's position in the list the RecyclerView shows.
 */
public class MsgSettingAdapter extends RecyclerView.Adapter<MsgSettingAdapter.SwitchHolder> {

    private final Context context;
    private List<MsgNoticeSwitch> data;
    private OnSwitchButtonSelectListener onSwitchButtonSelectListener;

    public MsgSettingAdapter(Context context, List<MsgNoticeSwitch> data) {
        this.context = context;
        this.data = data;
    }

    public List<MsgNoticeSwitch> getData() {
        return data;
    }

    public void setData(List<MsgNoticeSwitch> data) {
        this.data = data;
    }

    public void setOnSwitchButtonSelectListener(OnSwitchButtonSelectListener listener) {
        this.onSwitchButtonSelectListener = listener;
    }

    @Override
    public SwitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_setting_switch, parent, false);
        return new SwitchHolder(view);
    }

    @Override
    public void onBindViewHolder(final SwitchHolder holder, int position) {
        MsgNoticeSwitch noticeSwitch = data.get(position);
        holder.nameText.setText(noticeSwitch.getSwitchName());
        // The listener is removed while the stored state is shown, so binding reports no toggle.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(Constants.WatchSwitch.OPEN.equals(noticeSwitch.getSwitchStatus()));
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onSwitchButtonSelectListener != null) {
                    onSwitchButtonSelectListener.onSwitchButtonClick(holder.itemView,
                            holder.getAdapterPosition(), buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class SwitchHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final CompoundButton switchButton;

        SwitchHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_msg_setting_name);
            switchButton = (CompoundButton) itemView.findViewById(R.id.sb_msg_setting_switch);
        }
    }

    public interface OnSwitchButtonSelectListener {
        void onSwitchButtonClick(View view, int position, CompoundButton buttonView, boolean isChecked);
    }
}
