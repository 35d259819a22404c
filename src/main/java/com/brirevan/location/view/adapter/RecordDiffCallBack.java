/*
 * Compares an old and a new list of rectify records for DiffUtil. Two entries are the same item
 * when their ids are equal. They also have the same contents when their watch ids match, a check
 * made only if the old record has a non-empty watch id. A null list counts as empty, and
 * getChangePayload defers to the base class.
 */
package com.brirevan.location.view.adapter;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBRectifyRecordBean;

import java.util.List;

public class RecordDiffCallBack extends DiffUtil.Callback {
    private List<DBRectifyRecordBean> oldList;
    private List<DBRectifyRecordBean> newList;

    public RecordDiffCallBack(List<DBRectifyRecordBean> oldList, List<DBRectifyRecordBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // getId() must be non-null on old entries, since equals is called on it.
        return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DBRectifyRecordBean oldRecord = oldList.get(oldItemPosition);
        DBRectifyRecordBean newRecord = newList.get(newItemPosition);
        boolean sameId =  oldRecord.getId().equals(newRecord.getId());
        // With an empty old watch id, the id match alone decides, whatever the new record's watch
        // id is.
        if (!TextUtils.isEmpty(oldRecord.getWatchId())) {
            return sameId && oldRecord.getWatchId().equals(newRecord.getWatchId());
        }
        return sameId;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
