/*
 * Draws a pulsing set of concentric rings centred in the view. Each ring is one entry in two
 * parallel string lists, one for alpha and one for radius. Every onDraw paints each ring. While
 * running, it fades each ring by 1 and grows it by 1 until it reaches maxRadius. It spawns a fresh
 * ring when the newest reaches maxRadius / 5, then calls invalidate() so drawing repeats every
 * frame. reset() and config() change these lists, and reset() only takes effect on the next draw.
 */
package com.brirevan.watch.view.baby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    /**
     * style 0 draws rings 80 px larger than their stored radius and starts them fully opaque.
     * Other styles start rings at alpha 135. The alpha in color is overridden per ring by
     * paint.setAlpha in onDraw.
     */
    private int maxRadius = 255, color = 0x99FF8534, style;
    private Paint paint;
    private boolean isRuning = false;
    /**
     * alphas and radii must stay the same length, since onDraw indexes both with the same i.
     */
    private List<String> alphas = new ArrayList<String>();
    private List<String> radii = new ArrayList<String>();
    private boolean isReset = false;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds a fresh Paint from color and appends one new ring at radius 0. It does not clear
     * existing rings.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(color);
        if (style == 0) {
            alphas.add("255");
        } else {
            alphas.add("135");
        }
        radii.add("0");
    }

    public void start() {
        isRuning = true;
    }

    /**
     * Appends a ring using the new style and starts animating at once, without waiting for
     * start().
     */
    public void config(int maxRadius, int color, int style) {
        this.maxRadius = maxRadius;
        this.color = color;
        this.style = style;
        init();
        isRuning = true;
    }

    public void stop() {
        isRuning = false;
    }

    public void reset() {
        isReset = true;
    }

    public boolean isRuning() {
        return isRuning;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset clears every ring, seeds one new ring and returns without calling invalidate(), so
        // this draw schedules no further frame.
        if (isReset) {
            alphas.clear();
            radii.clear();
            init();
            isReset = false;
            return;
        }
        setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < alphas.size(); i++) {
            int alpha = Integer.parseInt(alphas.get(i));
            int radius = Integer.parseInt(radii.get(i));
            paint.setAlpha(alpha);
            if (style == 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 80, paint);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            }
            if (isRuning && alpha > 0)
                alphas.set(i, (alpha - 1) + "");
            if (isRuning && alpha > 0 && radius < maxRadius) {
                alphas.set(i, (alpha - 1) + "");
                radii.set(i, (radius + 1) + "");
            }
        }
        // With maxRadius 255, a new ring is added when the newest reaches radius 51. That is every
        // 51 frames while running.
        if (isRuning
                && Integer.parseInt(radii.get(radii.size() - 1)) == maxRadius / 5) {
            if (style == 0) {
                alphas.add("255");
            } else {
                alphas.add("135");
            }
            radii.add("0");
        }
        // Once a sixth ring is added, the oldest is dropped, so at most five rings remain after
        // each frame.
        if (isRuning && radii.size() == 6) {
            radii.remove(0);
            alphas.remove(0);
        }
        invalidate();
    }
}
