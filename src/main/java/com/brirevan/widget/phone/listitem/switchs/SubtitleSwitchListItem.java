package com.brirevan.widget.phone.listitem.switchs;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * 带副标题和右侧开关的列表项
 */
public class SubtitleSwitchListItem extends BaseListItem {

    private SwitchButton switchButton;

    public SubtitleSwitchListItem(Context context) {
        super(context);
    }

    public SubtitleSwitchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleSwitchListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        view = inflate(getContext(), R.layout.uikit_list_item, this);
    }

    @Override
    protected void addBindView(Context context) {
        switchButton = (SwitchButton) findViewById(R.id.sb_list_item_switch);
        switchButton.setVisibility(VISIBLE);
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }
}
