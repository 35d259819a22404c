/*
 * A LinearLayout that inflates the refresh-location row into itself and dims that row's text and
 * icon while it is pressed. onSizeChanged records the current width and height, and the touch
 * handler uses them to tell when a moving finger has left the view. A down event sets both
 * children to 0.7 alpha, while up, cancel or a move outside the bounds restores 1.0. Every event
 * is still passed to the superclass, so click handling stays with it.
 */
package com.brirevan.location.view.widget.bottomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.location.R;

/**
 * @desc 实时定位刷新布局
 */
public class RefreshLocationLinearLayout extends LinearLayout {
    private Context mContext;
    private int mHeight;
    private TextView updateText;
    private ImageView refreshIcon;
    private final float pressedAlpha=0.7f;
    private final float normalAlpha=1.0f;

    private float viewAlpha ; // 不透明 1.0f  透明 0.0f
    private int viewWidth;



    public RefreshLocationLinearLayout(Context context) {
        this(context,null);
    }

    public RefreshLocationLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RefreshLocationLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    private void init (Context context) {
        mContext=context;
        
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the returned view is this layout and the lookups find its own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_location, this);
        updateText = (TextView) view.findViewById(R.id.tv_update_location);
        refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh_location);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth=w;
        mHeight=h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                setAlpha(true);
                break;

            case MotionEvent.ACTION_CANCEL:
                setAlpha(false);
                break;

            case MotionEvent.ACTION_UP:
                setAlpha(false);
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: with a 300 by 100 view, a move to x=310 is outside and restores full
                // alpha; moving back inside does not dim the row again until the next down.
                if(!isInsideView((int)event.getX(),(int)event.getY())){
                    setAlpha(false);
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void setAlpha (boolean isTouched) {
     viewAlpha =isTouched? pressedAlpha : normalAlpha;
     updateText.setAlpha(viewAlpha);
     refreshIcon.setAlpha(viewAlpha);
    }


    private boolean isInsideView(int x, int y) {
        // Bounds are exclusive on every side, so a point at x=0 or x=viewWidth already counts as
        // outside.
        return x > 0 && x < viewWidth && y > 0 && y < mHeight;
    }

}
