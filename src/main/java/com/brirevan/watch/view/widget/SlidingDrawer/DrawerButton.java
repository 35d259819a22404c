/*
 * A corner-anchored pop-up menu. Child 0 is a main button pinned to one of four corners, and each
 * later child is a menu item stacked vertically, interval pixels apart, away from that corner.
 * Clicking the main button scales the items in or out with staggered starts and then flips a
 * shared OPEN/CLOSE status. Clicking an item reports it to the listener, fades all items out and
 * flips the status again. Layout expects at least four children, because it sets text on the
 * TextViews inside children 1 to 3.
 */
package com.brirevan.watch.view.widget.SlidingDrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.activity.TimedReminderMainActivity;

import java.util.ArrayList;
import java.util.List;

public class DrawerButton extends ViewGroup implements View.OnClickListener {

    /**
     * Codes read from attribute index 0 of MyMenu; the Position enum is declared in a different
     * order (LEFT_BOTTOM is code 2 here but ordinal 1 there), so the switch below has to map each
     * code explicitly.
     */
    private static final int POSITION_LEFT_TOP = 0;
    private static final int POSITION_RIGHT_TOP = 1;
    private static final int POSITION_LEFT_BOTTOM = 2;
    private static final int POSITION_RIGHT_BOTTOM = 3;
    private  View mainButton;
    private TimedReminderMainActivity activity;

    public  enum Position {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM;
    }

    private  Position position = Position.RIGHT_BOTTOM;

    /**
     * Vertical step in pixels between items: item j sits j * interval away from the anchored edge.
     */
    private int interval = 120;

    OnMenuItemClickListener listener;
    /**
     * Shared state: animateItems picks its animation from it before flipping it, and item clicks
     * report it and then flip it.
     */
    Status status = Status.CLOSE;
    public static enum Status{
        OPEN,CLOSE;
    }

    public interface OnMenuItemClickListener{
        void onClick(View v,int itemPosition,Status status);
    }

    private List<String> nameList = new ArrayList<String>();
    private List<String> iconList = new ArrayList<String>();
    private List<String> pressedList = new ArrayList<String>();

    public DrawerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The two- and three-argument constructors read position and interval from the MyMenu styleable;
        // the one-argument constructor keeps the defaults (RIGHT_BOTTOM and a raw 120).
        activity = new TimedReminderMainActivity();

        // 100dp converted to pixels, e.g. 300 px at density 3.0; the styleable read below replaces
        // it and uses the same value as its fallback.
        interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());
        LogUtil.logDebug("mInterval = " + interval);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyMenu, defStyleAttr, 0);
        // Any code outside 0 to 3 hits the default branch and leaves position at its initial
        // RIGHT_BOTTOM.
        int pos = array.getInt(0, POSITION_RIGHT_BOTTOM);
        switch (pos) {
            case POSITION_LEFT_TOP:
                position = Position.LEFT_TOP;
                break;
            case POSITION_RIGHT_TOP:
                position = Position.RIGHT_TOP;
                break;
            case POSITION_LEFT_BOTTOM:
                position = Position.LEFT_BOTTOM;
                break;
            case POSITION_RIGHT_BOTTOM:
                position = Position.RIGHT_BOTTOM;
                break;
            default:
                break;
        }

        // getDimension returns pixels as a float, which is truncated to int here.
        interval = (int) array.getDimension(1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        getResources().getDisplayMetrics()));
        LogUtil.logDebug("mInterval11 = " + interval);
        // Must stay after the last read, because a recycled TypedArray can no longer be used.
        array.recycle();
    }

    public DrawerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    Animation animation = null;

    /**
     * 初始化子布局
     */
    private void layoutMainButton(){
        // Pins child 0 to the chosen corner, e.g. RIGHT_BOTTOM in a 720x1280 group with a 120x120
        // button gives l=600, t=1160.
        mainButton = getChildAt(0);
        mainButton.setOnClickListener(this);
        int width = mainButton.getMeasuredWidth();
        int height = mainButton.getMeasuredHeight();
        int l = 0;
        int t= 0;
        switch (position){
            case LEFT_TOP:
                l = 0;
                t= 0;
                break;
            case LEFT_BOTTOM:
                l = 0;
                t= getMeasuredHeight()-height;
                break;
            case RIGHT_TOP:
                l = getMeasuredWidth()-width;
                t= 0;
                break;
            case RIGHT_BOTTOM:
                l = getMeasuredWidth()-width;
                t = getMeasuredHeight()-height;
                break;
        }
        mainButton.layout(l,t,l+width,t+height);
        LogUtil.logDebug("this is l,t,r,b-->>"+l+","+t+","+width+","+getMeasuredWidth()+","+getMeasuredHeight());
    }

    /**
     * 弹出Item
     */
    private void animateItems(final int animeTime){
        // count includes the main button, so items are children 1 to count-1, and i is the
        // zero-based item index.
        final int count = getChildCount();
        for (int i =0;i<count-1;i++){
            final View childAt = getChildAt(i+1);
            childAt.setVisibility(View.VISIBLE);
            final int j = i+1;
            final int y = interval * j;
            if (position == Position.LEFT_BOTTOM||position == Position.RIGHT_BOTTOM){

            }

            //缩放动画效果
            if (status == Status.OPEN){
                // status is read before toggleStatus runs at the end: OPEN shrinks each item to
                // nothing around its centre and makes it unclickable, while CLOSE grows it from
                // nothing and makes it clickable.
                animation = new ScaleAnimation(1.0f, 0.0f,1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                childAt.setClickable(false);
                childAt.setFocusable(false);
            }else {
                animation = new ScaleAnimation(0.0f, 1.0f,0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                childAt.setClickable(true);
                childAt.setFocusable(true);
            }
            //设置动画事件以及其间隔时间
            animation.setFillAfter(true);
            animation.setDuration(animeTime);
            // Staggers starts across 500 ms, e.g. with count 4 (button plus three items) the
            // offsets are 0, 125 and 250 ms.
            animation.setStartOffset((i * 500)/count);
           childAt.startAnimation(animation);
            // When this fires, toggleStatus has already run, so CLOSE here means the menu was just
            // closed, and the item is then cleared and set to GONE.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (status==Status.CLOSE){
                        childAt.clearAnimation();
                        childAt.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Zero-based item index captured for the click callback; this local hides the position
            // field.
            final int position = i;

            // An item click passes the item, its index and the current status to the listener,
            // then fades every item out over 300 ms and flips status.
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(childAt,position,status);
                        LogUtil.logDebug("this si position-->>"+position);

                    }
                    fadeOutItems();
                    toggleStatus();
                }
            });
        }
        // findViewById returns null if no view with id timed_reminder_add is in this subtree, and
        // startAnimation would then throw.
        View tv_title=findViewById(R.id.timed_reminder_add);
        Animation allAnimation=new AlphaAnimation(0.0f, 1.0f);
        tv_title.startAnimation(allAnimation);
        // Status flips once per call, after every item animation has been set up.
        toggleStatus();
    }





    private Animation createFadeOutAnimation(int duration) {
        AnimationSet fadeOutAnimation = new AnimationSet(true);

    /*
     * alpha animation
     */
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.addAnimation(alphaAnimation);

        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.setFillAfter(true);

        return fadeOutAnimation;
    }


    /**
     * 收缩Item
     */
     final void fadeOutItems() {
        // Fades items to alpha 0 over 300 ms and disables their clicks; their visibility is not
        // changed, and fillAfter keeps them transparent.
        int count = getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View childView = getChildAt(i + 1);
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            animationSet.setFillAfter(true);
            childView.startAnimation(animationSet);
            childView.setClickable(false);
            childView.setFocusable(false);
        }
    }

    /**
     * 切换开合状态
     */
     final void toggleStatus() {
        // Flips between OPEN and CLOSE; the empty branch below does nothing.
        status = status==Status.OPEN?Status.CLOSE:Status.OPEN;
        if (status == Status.CLOSE){

        }
    }

    /**
     * 设置item的名称list
     *
     * @param nameString
     */
    public void setNameString(List<String> nameString) {
        this.nameList = nameString;
    }

    /**
     * 设置item的图片list
     *
     * @param iconList
     */
    public void setIconList(List<String> iconList) {
        this.iconList = iconList;
    }

    /**
     * 获得item的名称list
     *
     * @return
     */
    public List<String> getNameString() {
        return nameList;
    }

    /**
     * 获得item的图片list
     *
     * @return
     */
    public List<String> getIconList() {
        return iconList;
    }


    /**
     * 获得item的图片（pressed）list
     *
     * @return
     */
    public List<String> getPressedList() {
        return pressedList;
    }

    /**
     * 设置item的图片（pressed）list
     *
     * @param pressedList
     */
    public void setPressedList(List<String> pressedList) {
        this.pressedList = pressedList;
    }

    @Override
    public void onClick(View v) {
        // Only the main button is handled here, since items get their own listeners in
        // animateItems; the listener receives index -1 and the status as it stands after
        // animateItems has flipped it.
        switch (v.getId()) {

            case R.id.id_mainButton:
                animateItems(300);
                if (listener != null) {
                    listener.onClick(getChildAt(0), -1,status);
                }
                break;
        }
    }



    /**
     * 设置触发popupMenu事件
     *
     * @param listener
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public DrawerButton(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean change,int l ,int t,int r,int b){
        // Runs only when the size or position changed, so views re-laid out without a change keep
        // their current placement.
        if (change){
            ((TextView)getChildAt(1).findViewById(R.id.first_tv)).setText("自定义");
            ((TextView)getChildAt(2).findViewById(R.id.second_tv)).setText("学习");
            ((TextView)getChildAt(3).findViewById(R.id.third_tv)).setText("培训班");
            layoutMainButton();
            int count = getChildCount();
            for (int i=0;i<count-1;i++){
                View childAt = getChildAt(i+1);
                // Items start hidden and are made visible only by animateItems.
                childAt.setVisibility(View.GONE);
                childAt.setTag("Item"+(i+1));
                int cl = 0;
                int ct = 0;
                int cWidth = childAt.getMeasuredWidth();
                int cHeight = childAt.getMeasuredHeight();
                int j = i + 1;
                // For bottom corners the offset is measured up from the bottom, e.g. height 1280,
                // item height 100 and interval 300 give item 1 a top of 1280-100-300=880.
                ct = j * interval;
                //布局子控件layout
                if (position ==Position.LEFT_BOTTOM || position ==Position.RIGHT_BOTTOM){
                    ct = getMeasuredHeight()-cHeight-ct;
                }
                // Right corners align each item's right edge with the group's; left corners keep
                // cl at 0.
                if (position == Position.RIGHT_TOP || position == Position.RIGHT_BOTTOM){
                    cl = getMeasuredWidth()-cWidth;
                }
                childAt.layout(cl,ct,cl+cWidth,ct+cHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec,int heightSpec)
    {
        // Each child is measured with this group's own specs so that its measured size is ready
        // for onLayout; super.onMeasure then sizes the group from the same specs.
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            measureChild(getChildAt(i), widthSpec, heightSpec);
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
