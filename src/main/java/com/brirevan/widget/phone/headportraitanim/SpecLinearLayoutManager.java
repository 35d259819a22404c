package com.brirevan.widget.phone.headportraitanim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 头像列表的线性布局（横向，居中吸附由 SnapHelper 完成）
 */
public class SpecLinearLayoutManager extends LinearLayoutManager {

    public SpecLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
