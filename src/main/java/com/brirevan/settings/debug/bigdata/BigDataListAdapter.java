/*
 * Shows each DbRecord as one multi-line text item. The item holds the function name, the numeric
 * event type with its name looked up from EType, the trigger time and the extend field. setRecords
 * swaps in the list it is given and redraws. A null list gives zero rows.
 */
package com.brirevan.settings.debug.bigdata;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.bigdata.common.constants.EType;
import com.brirevan.bigdata.report.db.DbRecord;

import java.util.List;

class BigDataListAdapter extends ViewHolderAdapter<OnlyTextViewHolder> {

    /**
     * The placeholders are filled in this order: function name, event type text, trigger time,
     * extend field.
     */
    private static final String recordFormat = "%s\n" +
            "事件%s\n" +
            "时间：%s\n" +
            "扩展字段%s";
    private Context _context;

    BigDataListAdapter (Context context) {
        this._context = context;
    }

    @Nullable
    private List<DbRecord> records;

    void setRecords (List<DbRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView (int position, OnlyTextViewHolder holder, ViewGroup parent) {
        // bindView is only reached for positions below getCount, which is 0 while records is null,
        // so records is non-null here.
        DbRecord r = records.get(position);
        int eventType = r.getEventType();
        String eventTypeName = "类型：" + eventType +
                " ， 事件描述：" + EType.getEventNameByEventType(eventType);
        holder.textView.setText(String.format(recordFormat,
                r.getFunctionName(),
                eventTypeName,
                r.getTrigTime(),
                r.getExtend()));
    }

    @Override
    protected Context getContext () {
        return _context;
    }

    @Override
    protected OnlyTextViewHolder createViewHolder (View view) {
        return new OnlyTextViewHolder(view);
    }

    @Override
    public int getCount () {
        if (records==null) {
            return 0;
        }
        return records.size();
    }
}
