package com.brirevan.widget.phone.listitem.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;

/**
 * 右侧单选的列表项：点击行即选中右侧的勾
 */
public class SingleRightChoiceListItem extends BaseListItem {

    private CheckBox choice;

    public SingleRightChoiceListItem(Context context) {
        super(context);
    }

    public SingleRightChoiceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRightChoiceListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        view = inflate(getContext(), R.layout.uikit_list_item, this);
    }

    @Override
    protected void addBindView(Context context) {
        choice = (CheckBox) findViewById(R.id.cb_list_item_choice);
        choice.setVisibility(VISIBLE);
        // The row, not the box, takes the touch.
        choice.setClickable(false);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choice.setChecked(true);
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    public CheckBox getChoice() {
        return choice;
    }

    public void setItemChoiceChecked(boolean checked) {
        choice.setChecked(checked);
    }

    public boolean isItemChoiceChecked() {
        return choice.isChecked();
    }
}
