package com.brirevan.widget.phone.headportraitanim;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 头像列表的滚动动画：按每个头像离列表中心的距离缩放和变淡（中心 1，离开一个头像宽度时
 * 缩到 MIN_SCALE、淡到 MIN_ALPHA）。滚动时调用 updateChildViewParams。
 */
public class AnimUpdateHelper {

    private static final float MIN_SCALE = 0.6f;
    private static final float MIN_ALPHA = 0.4f;

    private HeadPortraitRecyclerView recyclerView;

    public void attachToRecyclerView(HeadPortraitRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * @param offsetX 本次滚动的横向距离（默认实现按当前位置计算，不依赖它）
     */
    public void updateChildViewParams(int offsetX) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float distance = Math.min(1f, Math.abs(child.getLeft() + width / 2f - center) / width);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
