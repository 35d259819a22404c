/*
 * Displays rectify records. Each row shows the new and old address, the operator and the creation
 * time, plus a check box that mirrors the record's checked flag. In multi-select mode the whole
 * row can be tapped and forwards the record and its current position to the selection listener.
 * The adapter never changes the checked flag itself. setRecords and setMultiSelect only store
 * their values, so the caller must refresh the adapter afterwards for the rows to change.
 */
package com.brirevan.location.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.location.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :纠偏记录适配器
 */
public class RectifyRecordAdapter extends Adapter<ViewHolder> {
    /**
     * Starts empty so getItemCount works before setRecords; setRecords replaces this reference
     * with the caller's list.
     */
    private List<DBRectifyRecordBean> records = new ArrayList<>();
    private final Context mContext;
    private boolean multiSelect;

    private OnSelectedChangeListener selectedChangeListener;

    public RectifyRecordAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @NonNull
    public RectifyRecordHolder createRecordHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rectify_record_list_item, parent, false);
        return new RectifyRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RectifyRecordHolder recordHolder = (RectifyRecordHolder) holder;
        final DBRectifyRecordBean record = records.get(position);
        recordHolder.newAddressText.setText(record.getNewAddress());
        recordHolder.oldAddressText.setText(record.getOldAddress());
        recordHolder.operatorText.setText(record.getOperator());
        recordHolder.dateText.setText(record.getCreateTime());
        // Checked state comes only from the record, so the box changes only when the row is
        // rebound after the record is updated.
        recordHolder.checkBox.setChecked(record.isChecked());
        // The box is not clickable itself, so taps are handled by the row's click handler alone.
        recordHolder.checkBox.setClickable(false);
        if(multiSelect){
            //编辑模式
            recordHolder.itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedChangeListener != null) {
                        // getAdapterPosition is read at click time, so it reflects moves since
                        // binding, while the record is the one captured at bind time.
                        selectedChangeListener.onSelectedChange(record, recordHolder.getAdapterPosition());
                    }
                }
            });
            recordHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            //非编辑模式
            recordHolder.itemLayout.setClickable(false);
            recordHolder.checkBox.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * The list must be non-null, because getItemCount calls size() on it.
     */
    public void setRecords(List<DBRectifyRecordBean> beans) {
        records = beans;
    }

    class RectifyRecordHolder extends ViewHolder {
        private RelativeLayout itemLayout;
        private CheckBox checkBox;
        private TextView newAddressText;
        private TextView oldAddressText;
        private TextView operatorText;
        private TextView dateText;

        RectifyRecordHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb_record_delete);
            newAddressText = (TextView)itemView.findViewById(R.id.tv_record_new_address);
            oldAddressText = (TextView)itemView.findViewById(R.id.tv_record_old_address);
            operatorText = (TextView)itemView.findViewById(R.id.tv_record_operator);
            dateText = (TextView)itemView.findViewById(R.id.tv_record_date);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.receive_msg_item_layout);
        }
    }

    /**
     * Takes effect on the next bind, where it switches the check box visibility and the row's
     * click behaviour.
     */
    public void setMultiSelect(boolean multiSelect){
        this.multiSelect = multiSelect;
    }

    public void setSelectedChangeListener(OnSelectedChangeListener listener) {
        selectedChangeListener = listener;
    }

    public interface OnSelectedChangeListener{
        void onSelectedChange(DBRectifyRecordBean record, int position);
    }
}
