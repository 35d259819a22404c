/*
 * A LinearLayout that works like a radio group over checkable children, tracking the checked
 * child's id in checkedId. A child added already checked takes over the selection in addView.
 * RadioLinearLayout children get a check listener and a click listener from the hierarchy listener
 * set in init. When such a child checks itself, the previously checked child is unchecked and the
 * group's change listener hears the new selection. Clicks on those children are forwarded to the
 * listener given to setOnItemClickListener.
 */
package com.brirevan.watch.view.home.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 类描述：单选组件控制
 */
public class CheckableGroup extends LinearLayout {

    /*current checkchd view id*/
    private int checkedId = View.NO_ID;

    /**
     * Told about each newly checked child and its id, and also about the current one when it is
     * registered.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Receives clicks of RadioLinearLayout children via childClickListener; while null, those
     * clicks are dropped.
     */
    private View.OnClickListener onClickListener;

    /**
     * Reports only a child becoming checked, never a child being unchecked.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked item has changed...
         */
        void onCheckedChanged(Checkable checkable, @IdRes int checkedId);
    }

    public CheckableGroup(Context context) {
        super(context);
        init();
    }

    public CheckableGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckableGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckableGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        //check child if checked
        if (child instanceof Checkable) {
            final Checkable checkable = (Checkable) child;
            if (checkable.isChecked()) {
                // Uncheck the earlier child first; if it is a RadioLinearLayout, its callback
                // reports false and childCheckedListener ignores it.
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                // A child without an id gets one here, since onChildViewAdded runs only later.
                if (child.getId() == View.NO_ID) {
                    child.setId(ViewCompat.generateViewId());
                }
                checkedId = child.getId();
                // The child's own check listener is not attached until super.addView runs, so the
                // group listener is notified directly below.
                setChildChecked(checkedId, true);
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(checkable, checkedId);
                }
            }
        }

        // This triggers onChildViewAdded, which wires RadioLinearLayout children to the group.
        super.addView(child, index, params);
    }

    /**
     * any set must pass one id from current group
     */
    public void setCheckedItemID(@IdRes int childId) {
        View view = findViewById(childId);
        // Only checks the target; the previous child is unchecked by childCheckedListener, so this
        // relies on the target being a wired RadioLinearLayout. An unknown id, a non-Checkable
        // view, or the already checked id does nothing.
        if (view != null && view instanceof Checkable && checkedId != childId) {
            ((Checkable) view).setChecked(true);
        }
    }

    /**
     * set if checkable view click listener
     * */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
        // Replays the current selection so a listener registered after inflation still learns
        // which child is checked.
        if (checkedId != View.NO_ID && onCheckedChangeListener != null) {
            //检出之前选择的item
            onCheckedChangeListener.onCheckedChanged((Checkable) findViewById(checkedId), checkedId);
        }
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    /**
     * Example: with child A (id 1) checked, clicking B (id 2) checks B and this runs with true. It
     * unchecks A, whose callback with false is ignored, sets checkedId to 2 and notifies the group
     * listener once.
     */
    private RadioLinearLayout.OnCheckedChangeListener childCheckedListener = new RadioLinearLayout.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioLinearLayout checkable, boolean isChecked) {
            int id = checkable.getId();
            // Unchecking events and repeated checks of the current child are ignored, which also
            // stops the uncheck call below from recursing into a second selection change.
            if (isChecked && checkedId != id) {
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                checkedId = id;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(checkable, id);
                }
            }
        }
    };

    /**
     * Forwards child clicks to the item click listener; RadioLinearLayout still checks itself
     * after calling it.
     */
    private View.OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    };

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only RadioLinearLayout children are wired; other Checkable children are tracked
                // only through addView.
                if (parent == CheckableGroup.this && child instanceof RadioLinearLayout) {

                    // checkedId and findViewById identify children by id, so each wired child
                    // needs one.
                    if (child.getId() == View.NO_ID) {
                        child.setId(ViewCompat.generateViewId());
                    }
                    ((RadioLinearLayout) child).setOnCheckedChangeListener(childCheckedListener);
                    //给每个checkable添加点击事件
                    child.setOnClickListener(childClickListener);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Detaching the listener stops a removed child from changing the group's
                // selection.
                if (parent == CheckableGroup.this && child instanceof RadioLinearLayout) {
                    ((RadioLinearLayout) child).setOnCheckedChangeListener(null);
                }
            }
        });
    }

    /**
     * Finds the child by id and does nothing when it is missing or not Checkable.
     */
    private void setChildChecked(int childId, boolean isChecked) {
        View view = findViewById(childId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(isChecked);
        }
    }
}
