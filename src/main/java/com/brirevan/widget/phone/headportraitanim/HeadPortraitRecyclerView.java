package com.brirevan.widget.phone.headportraitanim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向头像列表：居中的头像最大，向两侧缩小变淡（由 AnimUpdateHelper 随滚动更新）
 */
public class HeadPortraitRecyclerView extends RecyclerView {

    public HeadPortraitRecyclerView(Context context) {
        super(context);
    }

    public HeadPortraitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadPortraitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
