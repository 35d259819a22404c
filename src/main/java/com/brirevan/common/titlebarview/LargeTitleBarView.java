/*
 * Builds a RelativeLayout title bar from one inflated layout, styles it from XML attributes, and
 * then lets callers change the title, subtitle, side texts and icons, tips, background and a
 * frame-by-frame loading icon. The constructor runs three steps in a fixed order. initAttr copies
 * styled attributes into fields, initView inflates the layout and finds the child views, and
 * initData pushes the stored values into those children. On API 19 and above, onMeasure adds the
 * status bar height so content can sit under a transparent status bar. Several setters read the
 * stored attribute fields (leftText, rightText, rightIvDrawable, titleBarViewBackground) to decide
 * visibility, so those fields keep their XML values for the view's whole life.
 */
package com.brirevan.common.titlebarview;

import com.brirevan.watch.view.widget.titlebarview.FrameAnimation;
import com.brirevan.watch.view.widget.titlebarview.SearchEditTextView;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：通用可自定义titleBarView
 *
 * 目前titlebar 的背景，可以设置颜色，或者一张drawable
 * 也可以是透明的
 */
public class LargeTitleBarView extends RelativeLayout {
    /**
     * Kept for inflating the layout in initView and for reading the status bar height in initData.
     */
    private Context context;
    private TextView titleTextView,subTitleTextView;
    private TextView leftTextView;
    private TextView rightTextView;
    /**
     * Set only in initData when SDK_INT is 19 or more; onMeasure then adds statusHeight to the bar
     * height.
     */
    private boolean isVersion19;

    private ImageView leftImageView;
    private ImageView rightImageView;
    private ImageView tipImageView;
    /**
     * Frame target of the FrameAnimation built in startLoadingAnimation; it is shown while loading
     * runs and set GONE by stop and recycle.
     */
    private ImageView ivLoading;//加载更新中动画
    private View tipLayout;//提示框的整体
    private ImageView centerTitleImg;//中间标题是图片的时候用
    private View spliteView;
    private ObjectAnimator tipRotationAnimation;

    /**
     * Null means no custom background. That null case makes isWhiteBackground return true, and it
     * gates the white fill and split line in initData and the split-line hiding in
     * setTitleBarViewBackground.
     */
    private Drawable titleBarViewBackground;
    private Drawable leftIvDrawable;
    private Drawable rightIvDrawable;
    private Drawable tipDrawable;//提示框的图标



    private String titleText;
    private String subTitleText;
    private String leftText;
    private ColorStateList leftTextColor;
    private float leftTextSize;
    private String rightText;
    private ColorStateList rightTextColor;
    private float rightTextSize;
    private int titleTextColor;
    private float titleTextSize;
    private String tipText;//提示内容
    private boolean isNeedSplitLine;
    private int splitColor;

    private TextView tipTextView;

    private View rlInflate;
    private RelativeLayout rlRoot;
    private RelativeLayout rlTitleBarviewContent;

    private static final int STYLE_DEFAULT = 1;//普通的titleBarview
    private static final int STYLE_SEARCH = 2;//搜索styleBarview

    private static final int STYLE_HAVE_HEADER_TIPS = 3;

    /**
     * These flags make the first-call visibility change in the text and icon setters run once.
     * Later calls only change content, so a visibility set afterwards by the caller is kept.
     */
    private boolean isFirstSetLeftText = false;//是否是第一次使用左边的textView
    private boolean isFirstSetRightText = false;//是否是第一次使用右边的textView
    private boolean isFirstSetRightIv = false;//是否是第一次使用右边的ImageView


    private View viewStaus;
    /**
     * Status bar height in pixels; it stays 0 below API 19 because initData only assigns it on 19
     * and above.
     */
    private int statusHeight;

    /**
     * Compared with the titleGravity attribute in initData; any value other than LEFT or RIGHT
     * leaves the title centered.
     */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleGravity {
    }

    private SearchEditTextView searchEditTextView;
    private LayoutParams contentParams;

    /**
     * Created lazily by startLoadingAnimation; it is null before the first start and again after
     * recycleLoadingAnimation.
     */
    private FrameAnimation mLoadingAnimation;
    private Drawable statusDrawable;

    private View titleLayout;

    /**
     * Read from the titleGravity attribute, defaulting to CENTER.
     */
    @TitleGravity
    private int titleGravity;

    public LargeTitleBarView(Context context) {
        this(context, null);
    }

    public LargeTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. The order matters: initView styles the text views with
     * values initAttr stored, and initData needs both those values and the views initView looked
     * up.
     */
    public LargeTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // With null attrs (the one-argument constructor) the array still exists, so every getter
        // in initAttr returns its default.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.LargeTitleBarView);
        initAttr(typedArray);
        initView();
        initData();

    }


    /**
     * 初始化属性值
     * @param typedArray
     */
    private void initAttr(TypedArray typedArray){

        titleBarViewBackground=typedArray.getDrawable(R.styleable.LargeTitleBarView_titleBarViewBackground);
        titleText=typedArray.getString(R.styleable.LargeTitleBarView_titleText);

        subTitleText=typedArray.getString(R.styleable.LargeTitleBarView_subTitleText);

        // Dimensions come back in pixels; setViewAttr applies them with COMPLEX_UNIT_PX so they
        // are not scaled a second time.
        titleTextSize=typedArray.getDimension(R.styleable.LargeTitleBarView_titleTextSize,getResources().getDimension(R.dimen.large_title_bar_title_size));
        titleTextColor=typedArray.getColor(R.styleable.LargeTitleBarView_titleTextColor,getResources().getColor(R.color.blank));

        leftIvDrawable=typedArray.getDrawable(R.styleable.LargeTitleBarView_leftImageViewDrawable);
        leftText=typedArray.getString(R.styleable.LargeTitleBarView_leftText);
        leftTextSize=typedArray.getDimension(R.styleable.LargeTitleBarView_leftTextSize,getResources().getDimension(R.dimen.titlebar_text_size_l6));
        // getColorStateList returns null when the attribute is absent; setViewAttr then uses the
        // default color list instead.
        leftTextColor=typedArray.getColorStateList(R.styleable.LargeTitleBarView_leftTextColor);
        rightText=typedArray.getString(R.styleable.LargeTitleBarView_rightText);
        rightTextSize=typedArray.getDimension(R.styleable.LargeTitleBarView_rightTextSize,getResources().getDimension(R.dimen.titlebar_text_size_l6));
        rightTextColor=typedArray.getColorStateList(R.styleable.LargeTitleBarView_rightTextColor);
        rightIvDrawable=typedArray.getDrawable(R.styleable.LargeTitleBarView_rightImageViewDrawable);


        isNeedSplitLine=typedArray.getBoolean(R.styleable.LargeTitleBarView_isNeedSplitLine, false);

        statusDrawable=typedArray.getDrawable(R.styleable.LargeTitleBarView_statusDrawable);

        tipDrawable=typedArray.getDrawable(R.styleable.LargeTitleBarView_tipSrc);
        tipText=typedArray.getString(R.styleable.LargeTitleBarView_tipText);

        titleGravity = typedArray.getInt(R.styleable.LargeTitleBarView_titleGravity, CENTER);

        // Recycled after the last read; the array must not be touched after this.
        typedArray.recycle();


    }


    private void initView(){


        // Inflated with no root, so the tree is attached explicitly by addView at the end of this
        // method.
        rlInflate= inflate(context, R.layout.large_titlebar_view, null);
        // Must run before the setViewAttr calls below, which dereference the text views it
        // assigns.
        getViewById(rlInflate);

        ivLoading= (ImageView) rlInflate.findViewById(R.id.iv_titleBarView_loading);

        setViewAttr(titleTextView,titleTextColor,titleTextSize);
        setViewAttr(leftTextView,leftTextColor, leftTextSize);
        setViewAttr(rightTextView,rightTextColor,rightTextSize);




        contentParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        viewStaus=rlInflate.findViewById(R.id.view_status);

        // Attaches the inflated tree as this layout's only child from this class.
        addView(rlInflate);





    }


    /**
     * rlTitleBarviewContent is taken as the parent of the left icon rather than by id, so
     * whichever container holds that icon is what setTitleBarViewContentVisibleOrInvisible shows
     * and hides. centerTitleImg is looked up through the rlInflate field, not the parameter, so
     * rlInflate must already be assigned, as initView does.
     */
    public void getViewById(View inflate){

        titleTextView= (TextView) inflate.findViewById(R.id.tv_titleBar_title);
        subTitleTextView= (TextView) inflate.findViewById(R.id.tv_titleBar_subtitle);

        leftTextView= (TextView) inflate.findViewById(R.id.tv_titleBarView_left);
        tipTextView= (TextView) inflate.findViewById(R.id.tv_tips);
        leftImageView= (ImageView) inflate.findViewById(R.id.iv_titleBarView_left);
        rlTitleBarviewContent= (RelativeLayout) leftImageView.getParent();
        tipImageView= (ImageView) inflate.findViewById(R.id.iv_tips);
        rightTextView= (TextView) inflate.findViewById(R.id.tv_titleBarView_right);
        rightImageView= (ImageView) inflate.findViewById(R.id.iv_titleBarView_right);
        centerTitleImg = (ImageView) rlInflate.findViewById(R.id.iv_titlebar_center_img);
        spliteView = inflate.findViewById(R.id.view_titleBar_splitLine);
        tipLayout=inflate.findViewById(R.id.ll_tips);
        titleLayout = inflate.findViewById(R.id.rl_title);
    }

    private void initData(){


        // On API 19 and above, the status placeholder is sized to the status bar height and made
        // visible; below that it keeps its layout defaults.
        if(Build.VERSION.SDK_INT >= 19){
            isVersion19 = true;
            ViewGroup.LayoutParams layoutParams = viewStaus.getLayoutParams();
            statusHeight = TransparentStatusBarUtil.getStatusBarPxHeight(context);
            layoutParams.height = statusHeight;
            viewStaus.setVisibility(View.VISIBLE);
        }

        if(titleBarViewBackground!=null){
            // The drawable goes on the inflated child, not on this view, so it draws above any
            // color later set on this view within the child's bounds.
            rlInflate.setBackgroundDrawable(titleBarViewBackground);
            LogUtil.i("set titlebar background");

        }




        //没有背景叫空的starView。需要设置为白色，背景。
        if(titleBarViewBackground==null&&isNeedSplitLine){//设置为白色背景

            // This view is filled white only when there is no custom background and a split line
            // is requested; otherwise the layout's own background stays.
            setBackgroundColor(Color.WHITE);
        }else{
            LogUtil.i("titlebar use rootTag background");
        }


        // Only a non-null attribute shows the title; otherwise the title view keeps the visibility
        // given in the layout.
        if(titleText!=null){
            LogUtil.i("center is textView");
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
        }
        // The subtitle view is GONE when the attribute is absent; setSubtitle or
        // setClickableSubtitle makes it visible again later.
        if(subTitleText!=null){
            LogUtil.i("center is textView");
            titleTextView.setVisibility(View.VISIBLE);
            subTitleTextView.setText(subTitleText);
        }else{
            subTitleTextView.setVisibility(View.GONE);
        }

        // The cast requires the title layout's parent to be a RelativeLayout. For example,
        // titleGravity 0 gives ALIGN_PARENT_LEFT, 2 gives ALIGN_PARENT_RIGHT, and 1 or any other
        // value keeps CENTER_HORIZONTAL.
        LayoutParams titleParam = (LayoutParams)titleLayout.getLayoutParams();
        int rule = RelativeLayout.CENTER_HORIZONTAL;
        switch (titleGravity){
            case LEFT:
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case RIGHT:
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            default:
                break;
        }
        // addRule adds to the rules already on the params from XML; it does not remove them.
        titleParam.addRule(rule);
        titleLayout.setLayoutParams(titleParam);

        if(leftIvDrawable!=null){
            LogUtil.i("left is imageView");
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageDrawable(leftIvDrawable);

        }

        if(leftText!=null){
            LogUtil.i("left is textView");
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftText);
        }

        // When both an icon and a text are given for the left side, the icon wins: the text shown
        // just above is hidden again.
        if(leftIvDrawable!=null&&leftText!=null){
            leftTextView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.VISIBLE);
        }



        if(rightIvDrawable!=null){
            LogUtil.i("right is imageView");
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageDrawable(rightIvDrawable);


        }
        if(rightText!=null){
            LogUtil.i("right is textView");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        }

        // Same rule on the right: an icon attribute hides the right text even though it was set.
        if(rightIvDrawable!=null&&rightText!=null){
            rightTextView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.VISIBLE);
        }



        // Null and empty tip text both hide the tip text view.
        if(TextUtils.isEmpty(tipText)){
            tipTextView.setVisibility(View.GONE);
        }else{
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(tipText);
        }

        // The tip icon follows its attribute alone, independent of whether tip text exists.
        if(tipDrawable==null){
            tipImageView.setVisibility(View.GONE);
        }else{
            tipImageView.setVisibility(View.VISIBLE);
            tipImageView.setImageDrawable(tipDrawable);
        }







        // The split line shows under the same condition as the white fill; the null check covers a
        // layout without that view.
        if(titleBarViewBackground==null&&isNeedSplitLine&&spliteView!=null){
            LogUtil.i("buttom have splite");
            //没有背景，显示分割线
            spliteView.setVisibility(VISIBLE);

        }

        // Without this attribute the status placeholder keeps the background from the layout.
        if(statusDrawable != null){
            viewStaus.setBackgroundDrawable(statusDrawable);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example on API 19 and above with a 48px titlebar_height and a 24px status bar:
        // wrap_content (AT_MOST) becomes a 72px AT_MOST spec, replacing the parent's limit, and an
        // exact 100px becomes exactly 124px. UNSPECIFIED passes through unchanged.
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight= getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        if(specMode == MeasureSpec.AT_MOST){// 当控件的高度属性设置为WRAP_CONTENT时，希望设置一个默认值

            measuredHeight = isVersion19? getResources().getDimensionPixelOffset(R.dimen.titlebar_height) + statusHeight: getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
            LogUtil.i("at_most");
        } else if(specMode == MeasureSpec.EXACTLY) {// 当控件的高度属性设置为match_parent时

            measuredHeight = isVersion19? measuredHeight + statusHeight: measuredHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置View属性
     * @param view
     * @param textColor
     * @param textSize
     */
    private  void setViewAttr(TextView view,ColorStateList textColor,float textSize){
        // A null color list falls back to the default title bar text color list; size is in raw
        // pixels.
        view.setTextColor(textColor==null?getResources().getColorStateList(R.color.color_titlebar_text_black):textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Used for the title, whose color is an int that initAttr always fills from the attribute or
     * the resource default.
     */
    private  void setViewAttr(TextView view,int textColor,float textSize){
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * The same listener goes on both the left text and the left icon, so whichever one is visible
     * responds.
     */
    public void setLeftOnClickListener(OnClickListener listener){
        if(null != leftTextView){
            leftTextView.setOnClickListener(listener);
        }
        if(null != leftImageView){
            leftImageView.setOnClickListener(listener);
        }
    }

    public void setRightOnClickListener(OnClickListener listener){
        if(null != rightTextView){
            rightTextView.setOnClickListener(listener);
        }
        if(null != rightImageView){
            rightImageView.setOnClickListener(listener);
        }
    }

    /**
     * Each call forces the title visible, even if XML left it hidden.
     */
    public void setTitleBarViewTitle(CharSequence title){
        if(null != titleTextView){
            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(title);
        }
    }


    public void setSubtitle(CharSequence subTitle){
        if(null != subTitleTextView){
            subTitleTextView.setVisibility(VISIBLE);
            subTitleTextView.setText(subTitle);
        }
    }
    /**
     * LinkMovementMethod makes ClickableSpans in the subtitle react to taps; plain setSubtitle
     * does not set it.
     */
    public void setClickableSubtitle(CharSequence subTitle){
        if(null != subTitleTextView){
            subTitleTextView.setVisibility(VISIBLE);
            subTitleTextView.setText(subTitle);
            subTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /**
     * Sets the tip text, not the subtitle, and makes it visible.
     */
    public void setTips(CharSequence subTitle){
        if(null != tipTextView){
            tipTextView.setVisibility(VISIBLE);
            tipTextView.setText(subTitle);
        }
    }

    public void setTitleBarViewTitle(int resId){
        if(null != titleTextView){

            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(resId);

        }
    }


    public void setSubtitle(int resId){
        if(null != subTitleTextView){
            subTitleTextView.setVisibility(VISIBLE);
            subTitleTextView.setText(resId);
        }
    }

    /**
     * A resId of 0 or below hides the tip icon instead of loading an image.
     */
    public void setTipIconRes(int resId){
        if(null != tipImageView){
            if(resId > 0){
                tipImageView.setVisibility(VISIBLE);
                tipImageView.setImageResource(resId);
            }else{
                tipImageView.setVisibility(GONE);
            }
        }
    }



    /**
     * The split line is hidden only when there was no XML background, the only case in which
     * initData could have shown it. The color goes on this view, beneath the inflated child.
     */
    public void setTitleBarViewBackground(int bg){
        if(titleBarViewBackground==null){
            spliteView.setVisibility(GONE);
        }
        setBackgroundColor(bg);

    }

    /**
     * A null drawable leaves the current background unchanged, but the split line is still hidden.
     */
    public void setTitleBarViewBackground(Drawable background){
        //只有没有分割线，也没有自定义Drawable时的背景时，白色，该线才会显示
        if(titleBarViewBackground==null){
            spliteView.setVisibility(GONE);

        }

        if(background!=null){
            setBackgroundDrawable(background);
        }

    }

    /**
     * Example: with no leftText attribute, the first call shows the left text. If the caller hides
     * it later, further calls only change the text. With a leftText attribute, visibility is never
     * forced, so text hidden by a left icon in initData stays GONE.
     */
    public void setLeftTextViewText(CharSequence charSequence){
        if(leftTextView!=null){
            if(!isFirstSetLeftText&&leftText==null){//如果没有默认值的情况下，第一次设置时设为可见

                isFirstSetLeftText=true;
                setLeftTvVisibleOrInvisible(true);
            }
            leftTextView.setText(charSequence);
        }
    }
    public void setLeftTextViewText(int resid){
        if(leftTextView!=null){
            if(!isFirstSetLeftText&&leftText==null){//如果没有默认值的情况下，第一次设置时设为可见

                isFirstSetLeftText=true;
                setLeftTvVisibleOrInvisible(true);

            }
            leftTextView.setText(resid);
        }
    }


    /**
     * Same first-call rule as the left text, keyed on the rightText attribute.
     */
    public void setRightTextViewText(CharSequence charSequence){
        if(rightTextView!=null){
            if(!isFirstSetRightText&&rightText==null){//如果没有默认值的情况下，第一次设置时设为可见

                isFirstSetRightText=true;
                setRightTvVisibleOrInvisible(true);
            }

            rightTextView.setText(charSequence);
        }
    }

    public void setRightTextViewText(int resid){
        if(rightTextView!=null){
            if(!isFirstSetRightText&&rightText==null){//如果没有默认值的情况下，第一次设置时设为可见

                isFirstSetRightText=true;
                setRightTvVisibleOrInvisible(true);
            }
            rightTextView.setText(resid);
        }
    }

    /**
     * Shows the icon on the first call only when no rightImageViewDrawable attribute was given;
     * the image itself is replaced every call.
     */
    public void setRightIvDrawable(int resid){
        if(rightImageView!=null){
            if(!isFirstSetRightIv&&rightIvDrawable==null){//如果没有默认值的情况下，第一次设置时设为可见

                isFirstSetRightIv=true;
                rightImageView.setVisibility(VISIBLE);
            }
            rightImageView.setImageResource(resid);
        }
    }

    public void setLeftTextViewEnable(boolean enable){
        if(leftTextView!=null){
            leftTextView.setEnabled(enable);
        }
    }

    public void setRightTextViewEnable(boolean enable){
        if(rightTextView!=null){
            rightTextView.setEnabled(enable);
        }
    }

    /**
     * 设置左边text是否可见
     * @param visible
     */
    public void setLeftTvVisibleOrInvisible(boolean visible){
        if(leftTextView!=null){

            if(visible){
                leftTextView.setVisibility(VISIBLE);
            }else{
                leftTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置左边图标是否可见
     * @param visible
     */
    public void setLeftIvVisibleOrInvisible(boolean visible){
        if(leftImageView!=null){

            if(visible){
                leftImageView.setVisibility(VISIBLE);
            }else{
                leftImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置右边text是否可见
     * @param visible
     */
    public void setRightTvVisibleOrInvisible(boolean visible){
        if(rightTextView!=null){

            if(visible){
                rightTextView.setVisibility(VISIBLE);
            }else{
                rightTextView.setVisibility(GONE);
            }
        }
    }


    /**
     * 设置右边图标是否可见
     * @param visible
     */
    public void setRightIvVisibleOrInvisible(boolean visible){
        if(rightImageView != null){

            if(visible){
                rightImageView.setVisibility(VISIBLE);
            }else{
                rightImageView.setVisibility(GONE);
            }
        }
    }
    /**
     * 设置右边图标淡化
     * @param alpha
     */
    public void setRightIvAlpha(float alpha){
        // Only the icon's alpha changes; it stays clickable and visible to touch.
        if(rightImageView!=null){
            rightImageView.setAlpha(alpha);
        }
    }

    public void setTitleTvTextColor(int color){
        if(titleTextView != null){
            titleTextView.setTextColor(color);
        }
    }

    public void setTitleTvTextColor(ColorStateList colors){
        if(titleTextView != null){
            titleTextView.setTextColor(colors);
        }
    }

    public void setLeftTvTextColor(int color){
        if(leftTextView != null){
            leftTextView.setTextColor(color);
        }
    }

    public void setLeftTvTextColor(ColorStateList colors){
        if(leftTextView != null){
            leftTextView.setTextColor(colors);
        }
    }

    /**
     * Unlike setRightIvDrawable, this never changes visibility, so the icon stays hidden unless an
     * XML drawable was given or setLeftIvVisibleOrInvisible(true) is called.
     */
    public void setLeftIvDrawable(int resid){
        if(leftImageView != null){
            leftImageView.setImageResource(resid);
        }
    }
    public void setRightTvTextColor(int color){
        if(rightTextView != null){
            rightTextView.setTextColor(color);
        }
    }

    public void setRightTvTextColor(ColorStateList colors){
        if(rightTextView != null){
            rightTextView.setTextColor(colors);
        }
    }

    /**
     * 判断titleBarView是否是白色背景的（没有设置自定义背景）
     * @return
     */
    public boolean isWhiteBackground(){
        // Depends only on the XML attribute, so later setTitleBarViewBackground calls do not
        // change the answer.
        if(titleBarViewBackground==null){
            return true;
        }else{
            return false;
        }

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true consumes every touch that reaches the bar itself, so it does not fall
        // through to views behind; children with listeners still get their touches first.
        return true;
    }


    /**
     * 设置内容可见或者不可见
     * @param visible
     */
    public void setTitleBarViewContentVisibleOrInvisible(boolean visible){
        // Content and split line move together, so showing the content also shows the split line
        // even where initData had left it hidden.
        if(visible){
            rlTitleBarviewContent.setVisibility(VISIBLE);
            spliteView.setVisibility(VISIBLE);
        }else{
            rlTitleBarviewContent.setVisibility(GONE);
            spliteView.setVisibility(GONE);
        }
    }

    public void startLoadingAnimation() {
        // The animation is built once from the frame ids and reused; the isRunning check keeps a
        // repeated call from restarting it.
        if (mLoadingAnimation == null) {
            mLoadingAnimation = new FrameAnimation(ivLoading, getAnimationImageRes(), 100, true);
        }
        if (!mLoadingAnimation.isRunning()) {
            mLoadingAnimation.startFrameAnimation();
        }
        ivLoading.setVisibility(VISIBLE);
    }

    public void stopLoadingAnimation() {
        // Stopping keeps the instance for a later restart; recycleLoadingAnimation drops it
        // instead.
        ivLoading.setVisibility(GONE);
        if (mLoadingAnimation != null) {
            mLoadingAnimation.stopFrameAnimation();
            ivLoading.clearAnimation();
        }
    }

    /**
     * False before the first start or after recycling, since then no animation exists.
     */
    public boolean getStateLoadingAnimation() {
        if (mLoadingAnimation != null) {
            return mLoadingAnimation.isRunning();
        }
        return false;
    }

    public void recycleLoadingAnimation() {
        ivLoading.setVisibility(GONE);
        if (mLoadingAnimation != null) {
            mLoadingAnimation.stopFrameAnimation();
        }
        // After this, the next startLoadingAnimation builds a fresh animation and reloads the
        // frame ids.
        mLoadingAnimation = null;
    }

    private int[] getAnimationImageRes() {
        // Each entry of the typed array becomes one frame resource id; an entry without a resource
        // yields -1.
        TypedArray ta = getResources().obtainTypedArray(R.array.array_ic_titleBar_loading);
        int n = ta.length();
        int[] resId = new int[n];
        for (int i = 0; i < n; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resId;
    }

    /**
     * 获取中间标题图片
     * @return ImageView
     */
    public ImageView getCenterTitleImg(){
        // Returned so callers can set the center image directly; this class never changes its
        // visibility.
        return centerTitleImg;
    }

    /**
     * 设置搜索框监听
     * @param searchEditTextWatcher
     */
    public void setSearchEditTextWatcher(SearchEditTextView.SearchEditTextWatcher searchEditTextWatcher){
        searchEditTextView.setSearchEditTextWatcher(searchEditTextWatcher);
    }

    public String getSearchEditText(){
        // Leading and trailing whitespace is removed before returning.
        return searchEditTextView.getText().toString().trim();
    }

}
