package com.brirevan.morepage.switchwatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

/**
 * A RecyclerView that stretches a header view when the user pulls down at the top. The header is
 * named by the parallaxId XML attribute and is looked up the first time an overscroll happens,
 * once children exist. Each touch pull at the top adds a third of that step to its height. Nothing
 * in this class sets the height back.
 */
public class ParallaxRecyclerView extends RecyclerView {
    // 视差视图
    private View parallaxView;
    // 视差视图id
    private int parallaxId = View.NO_ID;

    /**
     * This constructor does not read attributes, so parallaxId stays NO_ID and the header never
     * stretches.
     */
    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取视差视图id
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxRecyclerView);
        // The attribute is only an id. The view itself is found later, because children are not
        // attached yet while the view is being built.
        if (typedArray != null) {
            // The view itself is looked up later, once the children have been attached.
            parallaxId = typedArray.getResourceId(R.styleable.ParallaxRecyclerView_parallaxId, View.NO_ID);
            typedArray.recycle();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        LogUtil.d("TAG","deltaY: "+deltaY+" scrollY: "+scrollY+" scrollRangeY: "+scrollRangeY+" maxOverScrollY: "+maxOverScrollY+" isTouchEvent: "+isTouchEvent);
        // The lookup repeats on each overscroll until it succeeds, because findViewById returns
        // null while the header is not attached. For example, a pull with deltaY -30 then adds 10
        // px to the header's height.
        if (parallaxView == null && parallaxId != View.NO_ID) {
            parallaxView = findViewById(parallaxId);
        }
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
        // Normal overscroll handling still runs after the header has grown.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
