/*
 * Compound view that inflates layout_banner_view into itself, keeps its shadow, background and
 * foreground images and its two text views, and fills them from the BannerView styleable
 * attributes when it is built. Each public setter forwards one value to its child view. If binding
 * left that child null, the setter only logs and returns, so setters can be called at any time
 * after construction.
 */
package com.brirevan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;

/**
 * 提示语
 */
public class BannerView extends RelativeLayout{
    private static final String TAG = "BannerView";
    private ImageView ivShadowView;     //阴影
    private ImageView ivImageBg;        //背后的背景图
    private ImageView ivImage;          //图像
    private TextView tvHeadText;        //加粗的说明文字
    private TextView tvContentText;     //普通的说明文字

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. bindView must run before initAttar, because the
     * attribute step goes through the public setters, and those need the child views already
     * bound.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindView();
        initAttar(attrs);
    }

    private void initAttar(AttributeSet attributeSet) {
        // attrs is null when the view is built from code, and the lookup then holds no set values.
        // Each image id then falls back to 0 and each text to null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BannerView);
        setBannerShadowResource(typedArray.getResourceId(R.styleable.BannerView_bannerShadowResource, 0));
        setBannerBackgroundResource(typedArray.getResourceId(R.styleable.BannerView_bannerBackgroundResource, 0));
        setBannerImageResource(typedArray.getResourceId(R.styleable.BannerView_bannerImageResource, 0));
        setBannerHeadText(typedArray.getString(R.styleable.BannerView_bannerHeadText));
        setBannerContentText(typedArray.getString(R.styleable.BannerView_bannerContentText));
        // The TypedArray is recycled only after all five values are read, since it must not be
        // used after recycle.
        typedArray.recycle();
    }

    private void bindView() {
        // With this view as the root, the layout is attached to the banner and the root itself is
        // returned, so the lookups below search the banner's own children.
        View inflate = inflate(getContext(), R.layout.layout_banner_view, this);
        if (inflate != null) {
            ivShadowView = (ImageView) inflate.findViewById(R.id.iv_banner_image_shadow);
            ivImageBg = (ImageView) inflate.findViewById(R.id.iv_banner_image_bg);
            ivImage = (ImageView) inflate.findViewById(R.id.iv_banner_image);
            tvHeadText = (TextView) inflate.findViewById(R.id.tv_banner_head);
            tvContentText = (TextView) inflate.findViewById(R.id.tv_banner_content);
        } else {
            LogUtil.e(TAG, "inflate is null");
        }
    }

    /**
     * 设置阴影
     * @param id
     */
    public void setBannerShadowResource(@DrawableRes int id) {
        if (null == ivShadowView) {
            LogUtil.e(TAG , "ivShadowView is null");
            return;
        }
        ivShadowView.setImageResource(id);
    }

    /**
     * 设置加粗的文字
     * @param bannerHeadText
     */
    public void setBannerHeadText(String bannerHeadText) {
        setText(tvHeadText, bannerHeadText);
    }

    /**
     * 设置普通的文字
     * @param bannerContentText
     */
    public void setBannerContentText(String bannerContentText) {
        setText(tvContentText, bannerContentText);
    }

    /**
     * Both text setters share this method so the null-view check and the log live in one place.
     */
    private void setText(TextView textView, String bannerContentText) {
        if (null == textView) {
            LogUtil.e(TAG, "textView is null");
            return;
        }
        textView.setText(bannerContentText);
    }

    /**
     * 设置图像
     * @param id
     */
    public void setBannerImageResource(@DrawableRes int id) {
        if (null == ivImage) {
            LogUtil.e(TAG, "ivImage is null");
            return;
        }
        ivImage.setImageResource(id);
    }

    /**
     * 设置图像背景
     * @param id
     */
    public void setBannerBackgroundResource(@DrawableRes int id) {
        if (null == ivImageBg) {
            LogUtil.e(TAG, "ivImageBg is null");
            return;
        }
        ivImageBg.setImageResource(id);;
    }
}
