package com.brirevan.widget.phone.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;

/**
 * 列表项基类：子类给出布局（setInflateView），基类绑定共有的行、左图、标题、副标题、内容，
 * 读出 styleable BaseListItem 的属性并显示；子类在 addBindView / addInitAttrs / addBindData /
 * addListener 中处理自己的部分。空文本的 TextView 不显示。
 */
public abstract class BaseListItem extends FrameLayout {

    protected View view;
    protected ConstraintLayout item;
    protected ImageView leftImage;
    protected TextView title;
    protected TextView subtitle;
    protected TextView content1;

    public BaseListItem(Context context) {
        this(context, null);
    }

    public BaseListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInflateView(context);
        item = (ConstraintLayout) view.findViewById(R.id.cl_list_item);
        leftImage = (ImageView) view.findViewById(R.id.iv_list_item_left);
        title = (TextView) view.findViewById(R.id.tv_list_item_title);
        subtitle = (TextView) view.findViewById(R.id.tv_list_item_subtitle);
        content1 = (TextView) view.findViewById(R.id.tv_list_item_content1);
        addBindView(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseListItem);
        String titleText = typedArray.getString(R.styleable.BaseListItem_listItemTitle);
        String subtitleText = typedArray.getString(R.styleable.BaseListItem_listItemSubtitle);
        String content1Text = typedArray.getString(R.styleable.BaseListItem_listItemContent1);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.BaseListItem_listItemLeftImage);
        addInitAttrs(typedArray).recycle();

        setTitleText(titleText);
        setSubtitleText(subtitleText);
        setContent1Text(content1Text);
        setLeftImageDrawable(leftDrawable);
        addBindData();
        addListener();
    }

    /** 子类在此 inflate 自己的布局（以 this 为 parent）并赋给 view */
    protected abstract void setInflateView(Context context);

    /** 子类在此找出自己的控件 */
    protected void addBindView(Context context) {
    }

    /** 子类在此读出自己的属性 */
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        return typedArray;
    }

    /** 子类在此显示自己的数据 */
    protected void addBindData() {
    }

    /** 子类在此设置自己的监听 */
    protected void addListener() {
    }

    public ConstraintLayout getItem() {
        return item;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public TextView getContent1() {
        return content1;
    }

    public void setTitleText(String titleText) {
        setTextOrHide(title, titleText);
    }

    public void setSubtitleText(String subtitleText) {
        setTextOrHide(subtitle, subtitleText);
    }

    public void setContent1Text(String content1Text) {
        setTextOrHide(content1, content1Text);
    }

    public void setLeftImageDrawable(Drawable drawable) {
        if (leftImage == null) {
            return;
        }
        leftImage.setImageDrawable(drawable);
        leftImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLeftImageDrawableRes(int resId) {
        setLeftImageDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    /** 控件存在且可见 */
    protected boolean checkViewShow(View v) {
        return v != null && v.getVisibility() == VISIBLE;
    }

    protected static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
