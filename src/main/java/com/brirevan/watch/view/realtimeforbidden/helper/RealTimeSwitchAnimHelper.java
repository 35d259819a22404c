/*
 * Gives the duration picker its carousel look. On each call to updateChildViewParams, every
 * visible child of the attached HeadPortraitRecyclerView gets a scale, an alpha and a horizontal
 * shift from where its left edge sits relative to the list's center. attachToRecyclerView must run
 * first, because the update reads the stored view.
 */
package com.brirevan.watch.view.realtimeforbidden.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brirevan.widget.phone.headportraitanim.AnimUpdateHelper;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;

/**
 * 实时禁用时间单位选择的动画辅助类
 */
public class RealTimeSwitchAnimHelper extends AnimUpdateHelper {

    private HeadPortraitRecyclerView mRecyclerView;

    private final static float ITEM_OFFSET_X = 20;

    @Override
    public void attachToRecyclerView(HeadPortraitRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void updateChildViewParams(int offsetX) {
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Half the layout manager width in pixels; the integer division happens before the float
        // conversion.
        float screentCenter = manager.getWidth() / 2;
        int count = manager.getChildCount();

        for (int i = 0; i < count; i++) {
            View childContainer = manager.getChildAt(i);

            // The left edge, not the center, is what the zone tests below compare.
            float childContainerCenterX = childContainer.getLeft();
            float childContainerWidth = childContainer.getWidth();

            float scale;
            float translationX;
            float alpha;

            float offsetX2 = dpToPix(ITEM_OFFSET_X);

            //当前图标中心与屏幕中心超过1个图标宽度
            if (childContainerCenterX <= (screentCenter - 3 * childContainerWidth / 2)) {
                scale = 0.55f;
                translationX = offsetX2 + Math.abs(childContainerCenterX - (screentCenter - 3 * childContainerWidth / 2)) / 2;
                // Alpha drops from 0.6 to 0 over a further quarter width, for example 50 px when w
                // is 200.
                alpha = (1 - Math.abs(childContainerCenterX - (screentCenter - 3 * childContainerWidth / 2)) / (childContainerWidth / 4)) * 0.6f;
            }
            //左半分屏
            else if (childContainerCenterX <= (screentCenter - childContainerWidth / 2)) {
                // Example: center 540, w 200, density 3 (20 dp = 60 px) and left edge 390. The
                // distance from 440 is 50, so scale is 1-0.45*50/200 = 0.8875, the shift is
                // 60*50/200 = 15 px right and alpha is 1-50*0.4/200 = 0.9.
                scale = 1 - 0.45f * Math.abs(childContainerCenterX - (screentCenter - childContainerWidth / 2)) / childContainerWidth;
                translationX = offsetX2 * (Math.abs(childContainerCenterX - (screentCenter - childContainerWidth / 2)) / childContainerWidth);
                alpha = 1 - Math.abs(childContainerCenterX - (screentCenter - childContainerWidth / 2)) * 0.4f / childContainerWidth;
            }
            //右半分屏
            else if (childContainerCenterX <= (screentCenter + childContainerWidth / 2)) {
                scale = 1 - 0.45f * Math.abs(childContainerCenterX - (screentCenter - childContainerWidth / 2)) / childContainerWidth;
                translationX = -offsetX2 * (Math.abs(childContainerCenterX - (screentCenter - childContainerWidth / 2)) / childContainerWidth);
                alpha = 1 - Math.abs(childContainerCenterX - (screentCenter - childContainerWidth / 2)) * 0.4f / childContainerWidth;
            }
            //当前图标中心与屏幕中心超过1个图标宽度
            else {
                scale = 0.55f;
                translationX = -offsetX2 - Math.abs(childContainerCenterX - (screentCenter + childContainerWidth / 2)) / 2;
                alpha = (1 - Math.abs(childContainerCenterX - (screentCenter + childContainerWidth / 2)) / (childContainerWidth / 4)) * 0.6f;
            }
            childContainer.setAlpha(alpha);
            childContainer.setScaleX(scale);
            childContainer.setScaleY(scale);
            childContainer.setTranslationX(translationX);
        }
    }

    private float dpToPix(float dp) {
        return dp * mRecyclerView.getResources().getDisplayMetrics().density;
    }
}
