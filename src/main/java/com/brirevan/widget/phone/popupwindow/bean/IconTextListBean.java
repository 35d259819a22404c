package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;

import java.util.List;

/**
 * 图标+文字列表弹窗的数据和点击监听
 */
public class IconTextListBean {
    private List<IconTextListItemBean> listData;
    private IconTextListAdapter.OnItemClickListener listener;

    public IconTextListBean(List<IconTextListItemBean> listData, IconTextListAdapter.OnItemClickListener listener) {
        this.listData = listData;
        this.listener = listener;
    }

    public List<IconTextListItemBean> getListData() {
        return listData;
    }

    public IconTextListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
