package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.TextListAdapter;

import java.util.List;

/**
 * 文字列表弹窗的数据和点击监听
 */
public class TextListBean {
    private List<TextListItemBean> listData;
    private TextListAdapter.OnItemClickListener listener;

    public TextListBean(List<TextListItemBean> listData, TextListAdapter.OnItemClickListener listener) {
        this.listData = listData;
        this.listener = listener;
    }

    public List<TextListItemBean> getListData() {
        return listData;
    }

    public TextListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
