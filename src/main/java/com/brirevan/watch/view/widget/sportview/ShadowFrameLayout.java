package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的容器：在内容后面画一块白色圆角底板，底板投下阴影；
 * setShadowWidth(radius, dy) 设阴影的模糊半径和下移（dp）
 */
public class ShadowFrameLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float shadowRadius;
    private float shadowDy;

    public ShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(0xFFFFFFFF);
        setShadowWidth(4, 2);
    }

    public void setShadowWidth(int radiusDp, int dyDp) {
        shadowRadius = Tools.fromDpToPx(radiusDp);
        shadowDy = Tools.fromDpToPx(dyDp);
        paint.setShadowLayer(shadowRadius, 0, shadowDy, 0x33000000);
        int pad = (int) Math.ceil(shadowRadius + shadowDy);
        setPadding(pad, pad, pad, pad);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = shadowRadius + shadowDy;
        rect.set(pad, pad - shadowDy, getWidth() - pad, getHeight() - pad);
        float corner = Tools.fromDpToPx(8);
        canvas.drawRoundRect(rect, corner, corner, paint);
        super.onDraw(canvas);
    }
}
