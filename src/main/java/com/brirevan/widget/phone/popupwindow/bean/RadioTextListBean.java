package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.RadioTextListAdapter;

import java.util.List;

/**
 * 单选列表弹窗的数据：各项、当前选中项和点击监听
 */
public class RadioTextListBean {
    private List<RadioTextListItemBean> listData;
    private int currentSelectPosition;
    private RadioTextListAdapter.OnItemClickListener listener;

    public RadioTextListBean(List<RadioTextListItemBean> listData, int currentSelectPosition, RadioTextListAdapter.OnItemClickListener listener) {
        this.listData = listData;
        this.currentSelectPosition = currentSelectPosition;
        this.listener = listener;
    }

    public List<RadioTextListItemBean> getListData() {
        return listData;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    public RadioTextListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
