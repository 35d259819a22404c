/*
 * Gives a TextView a white outline by keeping a second, unattached TextView whose paint strokes
 * the glyph edges, and drawing it under the normal text. Each measure pass copies this view's
 * text, pixel size and typeface to the outline view. Layout gives the outline view the same bounds
 * and layout params, so both views wrap and place text alike. Gravity is copied only once, at
 * construction.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class LocationInfoTextView extends TextView {

    private TextView outlineView = null;

    public LocationInfoTextView(Context context) {
        super(context);
        outlineView = new TextView(context);
        setupOutline();
    }

    /**
     * The attrs and defStyle arguments are passed to the superclass, so XML attributes are applied
     * to this view.
     */
    public LocationInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineView = new TextView(context);
        setupOutline();
    }

    public LocationInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineView = new TextView(context);
        setupOutline();
    }

    private void setupOutline() {
        TextPaint paint = outlineView.getPaint();
        // A 3 px white stroke traces each glyph edge, and the filled text drawn over it afterwards
        // covers the inner part, leaving a rim.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        outlineView.setTextColor(Color.WHITE);
        // This runs after the superclass constructor, so gravity from XML is already applied;
        // later gravity changes are not copied.
        outlineView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is painted first and the normal text goes on top of it.
        outlineView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline view gets the same size as this view, and View.draw paints at the canvas
        // origin, so its text lines up with this view's own text.
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence outText = outlineView.getText();
        // The text is reset only when it differs, and postInvalidate asks for a redraw so the new
        // outline appears.
        if (outText == null || !outText.equals(getText())) {
            outlineView.setText(getText());
            postInvalidate();
        }
        // getTextSize returns pixels, so passing pixel units copies the size exactly.
        outlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        outlineView.setTypeface(getTypeface());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The outline view is measured with the same specs so its text wraps the same way as this
        // view's.
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineView.setLayoutParams(params);
    }
}
