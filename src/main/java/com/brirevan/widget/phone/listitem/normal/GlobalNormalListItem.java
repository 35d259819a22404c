package com.brirevan.widget.phone.listitem.normal;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;

/**
 * 通用列表项：左图、标题、副标题、右侧内容和箭头
 */
public class GlobalNormalListItem extends BaseListItem {

    public GlobalNormalListItem(Context context) {
        super(context);
    }

    public GlobalNormalListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalNormalListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        view = inflate(getContext(), R.layout.uikit_list_item, this);
    }

    @Override
    protected void addBindData() {
        findViewById(R.id.iv_list_item_arrow).setVisibility(VISIBLE);
    }
}
