/*
 * Tells a RecyclerView sorted list how to order home chat dialog entries and when an entry needs
 * rebinding. Entries are ordered by larger sort index first, then by newer update time, then by
 * smaller id. Two entries count as the same row when their dialog ids are equal. Their content
 * counts as unchanged unless a flag or a field set on the new entry differs.
 */
package com.brirevan.wechat.view.homedialoglist.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.text.TextUtils;

import com.brirevan.wechat.bean.view.HomeChatDialogEntity;

public class HomeChatDialogSortedListCallBack extends SortedListAdapterCallback {

    public HomeChatDialogSortedListCallBack(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntities((HomeChatDialogEntity) o1,
                                (HomeChatDialogEntity) o2);
    }

    /**
     * Each stage subtracts o1 from o2, so the larger value sorts first. For example, sort indexes
     * 5 and 2 give result 2 - 5 = -3, and compare returns -1, so the entry with index 5 goes
     * ahead. Update time is checked only when the indexes are equal, and id only when both are
     * equal.
     */
    public int compareEntities(HomeChatDialogEntity o1, HomeChatDialogEntity o2) {

        long result = o2.getSortIndex() - o1.getSortIndex();
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }

        result = o2.getUpdateTime() - o1.getUpdateTime();
        if (result > 0) {
            return 1;
        } else if (result < 0){
            return -1;
        }
        // Entries with equal ids compare as equal; a null id counts as 0.
        long id1 = o1.getId() == null ? 0 : o1.getId();
        long id2 = o2.getId() == null ? 0 : o2.getId();
        return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
    }

    @Override
    public boolean areItemsTheSame(Object o1, Object o2) {
        return isSameDialog((HomeChatDialogEntity) o1, (HomeChatDialogEntity) o2);
    }

    public boolean isSameDialog(HomeChatDialogEntity oldEntity, HomeChatDialogEntity newEntity) {
        return newEntity.getDialogId().equals(oldEntity.getDialogId());
    }

    @Override
    public boolean areContentsTheSame(Object o1, Object o2) {
        return hasSameContent((HomeChatDialogEntity) o1, (HomeChatDialogEntity) o2);
    }

    /**
     * Delete and can-use flags are always compared. Head path, watch ids, last message and update
     * time are compared only when the new entry has them (non-empty text, time above zero). A new
     * entry with an empty head path therefore matches an old one whose path is set.
     */
    public boolean hasSameContent(HomeChatDialogEntity oldEntity, HomeChatDialogEntity newEntity) {

        if (newEntity.isDelete() != oldEntity.isDelete()) {
            return false;
        }

        if (newEntity.isCanUse() != oldEntity.isCanUse()) {
            return false;
        }

        if (!TextUtils.isEmpty(newEntity.getDialogHeadPath())) {
            if (!newEntity.getDialogHeadPath().equals(oldEntity.getDialogHeadPath())) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(newEntity.getWatchIds())) {
            if (!newEntity.getWatchIds().equals(oldEntity.getWatchIds())) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(newEntity.getLastMsgContent())) {
            if (!newEntity.getLastMsgContent().equals(oldEntity.getLastMsgContent())) {
                return false;
            }
        }

        if (newEntity.getUpdateTime() > 0) {
            if (newEntity.getUpdateTime() != oldEntity.getUpdateTime()) {
                return false;
            }
        }
        return true;
    }
}
