package com.brirevan.morepage.switchwatch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.headportraitanim.SpecLinearLayoutManager;

import java.util.HashMap;

/**
 * Runs the collapse animation of the avatar row. saveInitialState copies each visible child's
 * scaleX, scaleY and alpha into a static cache keyed by child index, not adapter position.
 * applyCollapsingAnimation then scales from those copies using progress values: the centered child
 * shrinks toward 50 dp while the others shrink and fade. saveInitialState must run before
 * applyCollapsingAnimation. Otherwise the first child with no copy is logged and the rest are
 * skipped. The cache is static and shared by every instance.
 */
public class CollapsingUpdateHelper {

    private RecyclerView mRecyclerView;

    public static final String KEY_SCALE_X = "scaleX";
    public static final String KEY_SCALE_Y = "scaleY";
    public static final String KEY_ALPHA = "alpha";
    /**
     * Entries are overwritten by index but never removed, so copies for higher indexes stay after
     * the row has fewer children.
     */
    private static HashMap<Integer, Bundle> bundleCache = new HashMap<>();

    public void attachToRecyclerView(RecyclerView rv) {
        mRecyclerView = rv;
    }

    /**
     * 保存初始状态
     *
     * @param recyclerView
     */
    public static void saveInitialState(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Bundle bundle = new Bundle();
            View childAt = layoutManager.getChildAt(i);
            float scaleX = childAt.getScaleX();
            float scaleY = childAt.getScaleY();
            float alpha = childAt.getAlpha();
            bundle.putFloat(KEY_SCALE_X, scaleX);
            bundle.putFloat(KEY_SCALE_Y, scaleY);
            bundle.putFloat(KEY_ALPHA, alpha);
            bundleCache.put(i, bundle);
        }
    }

    /**
     * 应用高度折叠动画
     */
    public void applyCollapsingAnimation(float scaleYProgress, float alphaProgress, float translationYProgress) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup childAt = (ViewGroup) layoutManager.getChildAt(i);
            Bundle bundle = bundleCache.get(i);
            if (bundle != null) {
                float scaleX = bundle.getFloat(KEY_SCALE_X);
                float scaleY = bundle.getFloat(KEY_SCALE_Y);
                float alpha = bundle.getFloat(KEY_ALPHA);
                // Off-center children take their alpha from translationYProgress and their scale
                // from alphaProgress. A progress of 1 takes them to 0.
                if (!isCentered(i)) {
                    childAt.setAlpha(alpha * (1 - translationYProgress));
                    childAt.setScaleX(scaleX * (1 - alphaProgress));
                    childAt.setScaleY(scaleY * (1 - alphaProgress));
                } else {
                    int viewWidth = childAt.getMeasuredWidth();
                    int targetHeight = SizeConvertUtil.dpTopx(childAt.getContext(),50);
                    // For example, with width 200 px, 50 dp at density 2 is 100 px, so the target
                    // is 0.5. With a copied scaleX of 1, scaleYProgress 0 gives 0.5 and
                    // scaleYProgress 1 gives 1. The copied scaleX sets both axes.
                    float scaleXTarget = (float) targetHeight / viewWidth;
                    float finalScaleY = scaleX - (scaleX - scaleXTarget) * (1 - scaleYProgress);
                    childAt.setScaleX(finalScaleY);
                    childAt.setScaleY(finalScaleY);
                }
            } else {
                LogUtil.w("bundle is null");
                // Returning here stops the loop, so the children after this one are left
                // unchanged.
                return;
            }
        }
    }

    private boolean isCentered(int i) {
        float rvWidth = mRecyclerView.getWidth();
        SpecLinearLayoutManager lm = (SpecLinearLayoutManager) mRecyclerView.getLayoutManager();
        View child = lm.getChildAt(i);
        if (child == null) {
            return false;
        }
        // A child counts as centered when its left edge is within 5 px of (rvWidth - width) / 2.
        return Math.abs(child.getLeft() - (rvWidth - child.getWidth()) / 2) <= 5;
    }

}
