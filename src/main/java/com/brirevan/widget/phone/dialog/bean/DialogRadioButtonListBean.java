/*
 * Holds the rows of a radio-button list dialog, the position that starts selected, and an item
 * listener whose type is defined by RadioButtonListAdapter. The list is kept by reference, so
 * edits made to it after construction show through getListData.
 */
package com.brirevan.widget.phone.dialog.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;
import com.brirevan.widget.phone.dialog.adapter.RadioButtonListAdapter;

import java.util.List;

/**
 * 带radio button列表bean类
 */
public class DialogRadioButtonListBean extends BaseDialogBean {
    private List<DialogRadioButtonListItemBean> listData;
    private int currentSelectPosition;
    private RadioButtonListAdapter.OnItemClickListener listener;

    public DialogRadioButtonListBean(List<DialogRadioButtonListItemBean> listData, int currentSelectPosition, RadioButtonListAdapter.OnItemClickListener
            listener) {
        this.listData = listData;
        // The position is kept only when listData is non-null and the check passes; otherwise the
        // field stays at its default 0. For example, with 3 items a position of 4 is kept (3 <= 3)
        // but 5 is not (4 > 3), and a null list gives 0 whatever position is passed.
        if (listData != null && currentSelectPosition - 1 <= listData.size()) {
            this.currentSelectPosition = currentSelectPosition;
        }
        this.listener = listener;
    }

    public List<DialogRadioButtonListItemBean> getListData() {
        return listData;
    }

    public void setListData(List<DialogRadioButtonListItemBean> listData) {
        this.listData = listData;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    /**
     * Unlike the constructor, this setter stores the value with no check against the list.
     */
    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    public RadioButtonListAdapter.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(RadioButtonListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
