/*
 * A frame that inflates a row holding a title, a center container and a switch, and can fill the
 * center with the layout named by its layoutId attribute. After each size change it finds the
 * width left for text once the non-text children and all margins of its ConstraintLayout child are
 * subtracted. It then hands that width to the registered listener on the main thread. The listener
 * must be set before a size change to hear of it, and the width is recomputed only on size
 * changes.
 */
package com.brirevan.classmode.widget.fixedview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.classmode.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AlwaysShowFrameLayout extends FrameLayout {

    /**
     * 布局容器的主宽度,不包含左右两边通知  以及的内边距
     */
    private int contentWidth;

    /**
     * 布局容器的布局xml id
     */
    private int layoutId;

    private final Context context;

    private TextView titleText;

    private LinearLayout centerContainer;

    /**
     * Holds the last positive width from calculateMaxWidth; it stays 0 until one is found and
     * keeps its old value when a new result is zero or negative.
     */
    private int maxWidth;

    private SwitchButton switchButton;

    /**
     * 布局置顶 通知最大区域的监听器
     */
    private OnMaxWidthChangeListener maxWidthListener;

    public AlwaysShowFrameLayout(Context context) {
        this(context, null);
    }

    public AlwaysShowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlwaysShowFrameLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AlwaysShowFrameLayout);
        if (typedArray != null) {
            layoutId = typedArray.getResourceId(R.styleable.AlwaysShowFrameLayout_layoutId,
                    0);
        }
        typedArray.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_show_layout, this
                , false);
        switchButton = ((SwitchButton) view.findViewById(R.id.sw_cm_switch_status));
        titleText = (TextView) view.findViewById(R.id.tv_cm_title_text);
        centerContainer = (LinearLayout) view.findViewById(R.id.ll_centerContainer);
        // A layoutId of 0 is the default returned when the attribute is absent, so the row's own
        // center content is left as inflated.
        if (layoutId != 0) {
            // The container is detached, emptied, given the custom layout centered at wrap size,
            // then re-added, which appends it as its parent's last child.
            ViewGroup parent = (ViewGroup) centerContainer.getParent();
            parent.removeView(centerContainer);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.CENTER;
            if (centerContainer.getChildCount() > 0) {
                centerContainer.removeAllViews();
            }
            View inflate = View.inflate(context, layoutId, null);
            centerContainer.addView(inflate, containerParams);
            parent.addView(centerContainer);
        }
        // The row was inflated with attachToRoot false, so it is added only here, becoming the
        // child that calculateMaxWidth later scans.
        addView(view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateMaxWidth();
        if (titleText != null && maxWidthListener != null) {
            // observeOn posts the callback to the main looper instead of running it inside
            // onSizeChanged, and maxWidth is read when the callback runs.
            Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    maxWidthListener.onMaxWidthChange(maxWidth);

                }
            });
        }
    }

    public void setOnMaxWidthChangeListener(OnMaxWidthChangeListener onMaxWidthChangeListener) {
        this.maxWidthListener = onMaxWidthChangeListener;
    }

    /**
     * Example: a measured width of 1080 with no padding, a 150 px switch with 20 px margins on
     * each side and a TextView with 30 px margins on each side give contentWidth 190 + 60 = 250,
     * so maxWidth becomes 830. An empty ConstraintLayout returns early and leaves maxWidth as it
     * was.
     */
    private void calculateMaxWidth() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int childMaxCount = getChildCount();
        if (childMaxCount > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View childLayout = getChildAt(i);
                if (childLayout instanceof ConstraintLayout) {
                    ConstraintLayout childViewLayout = (ConstraintLayout) childLayout;
                    int childCount = childViewLayout.getChildCount();
                    if (childCount == 0) {
                        return;
                    }
                    contentWidth = 0;
                    for (int j = 0; j < childCount; j++) {
                        View childView = childViewLayout.getChildAt(j);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) childView.getLayoutParams();
                        // Any view whose class simple name contains TextView adds only its
                        // margins, so its own width is what the result leaves room for; every
                        // child's params are cast to ConstraintLayout.LayoutParams.
                        if (!childView.getClass().getSimpleName().contains("TextView")) {
                            // contentWidth is reset before each scan, so it holds only the
                            // current total.
                            contentWidth += layoutParams.leftMargin + layoutParams.rightMargin + childView.getMeasuredWidth();
                        } else {
                            contentWidth += layoutParams.leftMargin + layoutParams.rightMargin;
                        }
                    }
                    int calculateWidth = getMeasuredWidth() - paddingLeft - paddingRight - contentWidth;
                    if (calculateWidth > 0) {
                        maxWidth = calculateWidth;
                    }
                }
            }
        }
    }

    /**
     * Takes a View visibility constant for the switch; it does not rerun calculateMaxWidth, so the
     * listener hears of it only through a later size change.
     */
    public void setRightVisibility (int visibility) {
        switchButton.setVisibility(visibility);
    }

    /**
     * 布局置顶 通知最大区域的监听器
     */
    public interface OnMaxWidthChangeListener {
        /**
         * Max width change.
         *
         * @param maxWidth 布局置顶 通知最大区域
         */
        void onMaxWidthChange(int maxWidth);
    }
}
