package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirevan.widget.phone.R;

/**
 * 输入框列表项，右侧带一个可点击图标（如显示/隐藏密码）
 */
public class GlobalEditListItem extends BaseEditListItem {

    private ImageView rightImage;

    public GlobalEditListItem(Context context) {
        super(context);
    }

    public GlobalEditListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalEditListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        view = inflate(getContext(), R.layout.item_normal_edit_list, this);
    }

    @Override
    protected void addBindView(Context context) {
        super.addBindView(context);
        rightImage = (ImageView) findViewById(R.id.iv_edit_right);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    /** 右侧图标（如密码的显示/隐藏）；设置即显示 */
    public void setRightImageDrawableRes(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    /** 设置点击监听即显示右侧图标 */
    public void setRightImageClickListener(OnClickListener listener) {
        rightImage.setVisibility(listener == null ? GONE : VISIBLE);
        rightImage.setOnClickListener(listener);
    }
}
