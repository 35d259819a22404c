package com.brirevan.watch.view.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：横向滑动的 Gallery，离中心越远的项越小、越淡、越不饱和，并绕竖轴转向中心。
 * 效果在离中心 actionDistance（px）处达到最大。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation = 75;
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        invalidate();
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
        invalidate();
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
        invalidate();
    }

    /** 缩小时的竖直支点：0 顶部、0.5 中间、1 底部 */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
        invalidate();
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
        invalidate();
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected item is drawn last so it stays on top of its neighbours.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(1, getWidth() / 2) : Math.max(1, actionDistance);
        float effect = Math.max(-1f, Math.min(1f, (float) (childCenter - center) / distance));
        float amount = Math.abs(effect);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        float scale = 1f - (1f - unselectedScale) * amount;
        float pivotX = child.getWidth() / 2f;
        float pivotY = child.getHeight() * scaleDownGravity;
        camera.save();
        camera.rotateY(-maxRotation * effect);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(pivotX, pivotY);

        if (unselectedSaturation < 1f) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(1f - (1f - unselectedSaturation) * amount);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        return true;
    }
}
