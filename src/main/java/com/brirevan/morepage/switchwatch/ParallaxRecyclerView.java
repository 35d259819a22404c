package com.brirevan.morepage.switchwatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

public class ParallaxRecyclerView extends RecyclerView {
    // 视差视图
    private View parallaxView;

    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取视差视图id
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxRecyclerView);
        if (typedArray != null) {
            // The view is looked up among this view's own descendants, and -1 finds nothing.
            parallaxView = findViewById(typedArray.getInt(R.styleable.ParallaxRecyclerView_parallaxId,-1));
            typedArray.recycle();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        LogUtil.d("TAG","deltaY: "+deltaY+" scrollY: "+scrollY+" scrollRangeY: "+scrollRangeY+" maxOverScrollY: "+maxOverScrollY+" isTouchEvent: "+isTouchEvent);
        // 顶部拉扯区域
        if(isTouchEvent && deltaY < 0 && parallaxView != null){
            // 将滑动距离的1/3作为视差视图高度的增量
            int changeValue = (int) Math.abs(deltaY/3f);
            // 获取当前视差视图高度
            int topViewHeight = parallaxView.getHeight();
            // 更新布局参数中的高度
            parallaxView.getLayoutParams().height = topViewHeight+changeValue;
            // 变更布局参数到目标View
            parallaxView.requestLayout();
        }
        // Normal over-scroll handling still runs after the header grows.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
