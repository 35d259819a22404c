package com.brirevan.morepage.switchwatch;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;

/**
 * Sets the alpha, scale and horizontal shift of each visible avatar in the RecyclerView from how
 * far its left edge is from the slot that centers it, so avatars near the middle look larger and
 * more opaque. Which alpha curve applies depends on how many avatars the adapter reports, not
 * counting the plus avatar. The scale and shift formulas are the same for every count. When an
 * avatar comes within 100 px of center at a new position, AnimUpdateCallback is told that
 * position. attachToRecyclerView must be called before updateAnimation. The view must use a
 * LinearLayoutManager and a BaseRecyclerAdapter, because both are cast.
 */
public class AnimUpdateHelper {
    private HeadPortraitRecyclerView mRecyclerView;
    private AnimUpdateCallback callback;
    /**
     * This starts at 0, so position 0 reaching the center is not reported until some other
     * position has been reported first.
     */
    private int mOldPosition = 0;
    /**
     * 头像向左/向右偏移所需的dp值
     */
    private final static float ITEM_OFFSET_X = 14f;



    public void attachToRecyclerView(HeadPortraitRecyclerView rv) {
        mRecyclerView = rv;
    }

    /**
     * 更新动画
     */
     public void updateAnimation() {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) mRecyclerView.getAdapter();
        int rvWidth = lm.getWidth();
        int childCount = lm.getChildCount();
        // No case handles counts other than 1 to 5, so for those counts alpha stays 0 and every
        // child becomes fully transparent.
        int itemCount = adapter.getHeadPortraitCount();//不包括加号头像在内的头像个数
        for (int i = 0; i < childCount; ++i) {
            View child = lm.getChildAt(i);
            float left = child.getLeft();
            float width = child.getWidth();
            //不同设备个数的透明渐变值
            float alpha = 0f;
            switch (itemCount) {
                case 1:
                    alpha = 1f;
                    break;
                case 2:
                    // The centered slot's left edge is rvWidth / 2 - width / 2. rvWidth / 2 is
                    // integer division, so 1081 gives 540. For example, with rvWidth 1000 and
                    // width 200 the center is 400, lowScope is 200 and highScope is 600.
                    float lowScope = (rvWidth / 2) - width * 3f / 2;
                    float highScope = (rvWidth / 2) + width / 2;
                    if (left < lowScope) {
                        alpha = 0f;
                    } else if (left > highScope) {
                        alpha = 0f;
                    } else {
                        // With rvWidth 1000 and width 200: left 400 gives alpha 1, and left 200
                        // gives 1 - 0.9 * 200 / 500 = 0.64. At an end of the range where the list
                        // cannot scroll further that way, alpha drops to 0.
                        alpha = 1f - 0.9f * Math.abs((left - (rvWidth / 2 - width / 2))) / (width * 2.5f);
                        if (isNear(left, lowScope) && !mRecyclerView.canScrollHorizontally(-1)) {
                            alpha = 0f;
                        }
                        if (isNear(left, highScope) && !mRecyclerView.canScrollHorizontally(1)) {
                            alpha = 0f;
                        }
                    }
                    break;
                case 3:
                    float lowScope1 = rvWidth / 2 - width * 5f / 2;
                    float lowScope2 = rvWidth / 2 - width * 3f / 2;
                    float highScope3 = rvWidth / 2 + width / 2;
                    float highScope2 = rvWidth / 2 + width * 3f / 2;
                    if (left <= lowScope1) {
                        alpha = 0f;
                    } else if (left <= lowScope2) {
                        // This ramps up from 0 at lowScope1 to 0.6 one item width later. With
                        // rvWidth 1000 and width 200, left 100 gives 0.6 * 100 / 200 = 0.3.
                        alpha = 0.6f * Math.abs(left - lowScope1) / width;
                    } else if (left <= highScope3) {
                        alpha = 1f - 0.9f * Math.abs((left - (rvWidth / 2 - width / 2))) / (width * 2.5f);
                    } else if (left <= highScope2) {
                        alpha = 0.6f * Math.abs(left - highScope2) / width;
                    } else {
                        alpha = 0f;
                    }
                    break;
                case 4:
                    float lowScope41 = rvWidth / 2 - width * 5f / 2;
                    float leftRightCenter = rvWidth / 2 - width / 2;
                    float highScope4 = rvWidth / 2 + width / 2;
                    if (left < lowScope41) {
                        // Alpha is 0.5 at lowScope41 and falls to 0 a fifth of an item width
                        // further out. The right side falls from 0.75 over a full width.
                        alpha = 0.5f * (1 - Math.abs(left - lowScope41) / (width * 0.2f));
                    } else if (left > highScope4) {
                        alpha = 0.75f * (1 - Math.abs(left - highScope4) / width);
                    } else if (left <= leftRightCenter) {
                        alpha = 1f - 0.5f * Math.abs(left - (rvWidth / 2 - width / 2)) / (width * 2);
                    } else {
                        alpha = 1f - 0.5f * Math.abs(left - (rvWidth / 2 - width / 2)) / (width * 2);
                    }
                    break;
                case 5:
                    float lowScope51 = rvWidth / 2 - width * 5f / 2;
                    float leftRightCenter5 = rvWidth / 2 - width / 2;
                    float highScope5 = rvWidth / 2 + width * 3f / 2;
                    if (left < lowScope51) {
                        alpha = 0.5f * (1 - Math.abs(left - lowScope51) / (width * 0.2f));
                    } else if (left > highScope5) {
                        alpha = 0.5f * (1 - Math.abs(left - (rvWidth / 2 + width * 3f / 2)) / (width * 0.2f));
                    } else if (left <= leftRightCenter5) {
                        alpha = 1f - 0.5f * Math.abs(left - (rvWidth / 2 - width / 2)) / (width * 2);
                    } else {
                        alpha = 1f - 0.5f * Math.abs(left - (rvWidth / 2 - width / 2)) / (width * 2);
                    }
                    break;
            }
            //scale 范围1 ~ 0
            float scaleScope = 1f - (0.5f * (Math.abs(left - (rvWidth / 2 - width / 2))) / (width * 2));
            if (scaleScope < 0 || scaleScope > 1) {
                scaleScope = 0f;
            }

            //平移的范围 向左滑动时为负 向右滑动时为正  以中心为准
            float offsetX = 0f;

            // Avatars left of center get a positive shift and avatars right of it a negative one,
            // which pulls them toward the middle. At 28 px per 14 dp, with rvWidth 1000 and width
            // 200, left 200 gets 14 px from this branch and from the next one alike, so the curve
            // is continuous there.
            if (left <= rvWidth / 2 - width * 3f / 2) {
                offsetX = dpToPix(ITEM_OFFSET_X) / 2 + dpToPix(ITEM_OFFSET_X) * 1.75f * (Math.abs(left - (rvWidth / 2 - width * 3f / 2)) / width);
            } else if (left <= rvWidth / 2 - width * 1f / 2) {
                offsetX = dpToPix(ITEM_OFFSET_X) * (Math.abs(left - (rvWidth / 2 - width * 1f / 2)) / (width * 2));
            } else if (left <= rvWidth / 2 - width * 1f / 2) {
                offsetX = 0;
            } else if (left <= rvWidth / 2 + width * 1f / 2) {
                offsetX = -dpToPix(ITEM_OFFSET_X) * (Math.abs(left - (rvWidth / 2 - width / 2)) / (width * 2));
            } else {
                offsetX = -dpToPix(ITEM_OFFSET_X) / 2 - dpToPix(ITEM_OFFSET_X) * 1.75f * (Math.abs(left - (rvWidth / 2 + width * 1f / 2)) / width);
            }

            child.setAlpha(alpha);
            child.setScaleX(scaleScope);
            child.setScaleY(scaleScope);
            child.setTranslationX(offsetX);

            //处理过中点时的回调
            if (Math.abs(left - (rvWidth / 2 - width / 2)) <= 100) {
                int position = lm.findFirstVisibleItemPosition() + i;
                if (mOldPosition != position) {
                    // mOldPosition changes only when a callback is set. A callback added later is
                    // still told about the current center.
                    if (null != callback) {
                        callback.onAcrossMidPosition(position);
                        mOldPosition = position;
                    }
                }
            }
        }
    }

    private boolean isNear(float a, float b) {
        // Float positions rarely match exactly, so equality allows a difference of up to 0.001.
        return Math.abs(a - b) <= 0.001;
    }

    private float dpToPix(float dp) {
        float scale = mRecyclerView.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * 设置更新动画的回调
     * @param callback
     */
    public void setAnimUpdateCallback(AnimUpdateCallback callback) {
        this.callback = callback;
    }

    public interface AnimUpdateCallback{
        void onAcrossMidPosition(int position);
    }
}
