/*
 * Pull-to-refresh header that plays a frame animation from an animation-list drawable while
 * refreshing and shows an optional text line. The frame layout drives it through the PtrUIHandler
 * callbacks: the animation runs from refresh begin until complete and is stopped on reset and
 * prepare. While the finger is down in the prepare state, dragging back below the refresh offset
 * starts it and dragging past the offset stops it. Each public setter adjusts the image, text or
 * layout and then leaves the animation stopped.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.refreshheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.common.R;
import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrIndicator;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtrUIHandler;

/**
 * Description:默认刷新头，用帧动画显示刷新状态，并可显示一段文字
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

	private RelativeLayout layoutRefreshHeader;
	/**
	 * Read from the ptr_rotate_ani_time attribute, keeping 150 when the attribute is absent.
	 */
	private int mRotateAniTime = 150;
	private TextView tvRefreshLoading;
	private ImageView ivRotate;
	/**
	 * Animation taken from ivRotate's current drawable; replaced whenever setResId changes the
	 * image.
	 */
	private AnimationDrawable voiceAnimation;

	public PtrClassicDefaultHeader(Context context) {
		super(context);
		initViews(null);
	}

	public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	protected void initViews(AttributeSet attrs) {
		// With null attrs, as from the single-argument constructor, the default value stays.
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
		if (arr != null) {
			mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
		}

		View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_refresh_header_default_layout, this);
		ivRotate = (ImageView) header.findViewById(R.id.iv_load_anim);
		layoutRefreshHeader = (RelativeLayout) header.findViewById(R.id.layout_load);
		tvRefreshLoading = (TextView) header.findViewById(R.id.tv_refresh_loading);
		ivRotate.setImageResource(R.drawable.anim_refresh_on_load);
		// The drawable must be an animation-list, otherwise this cast fails.
		voiceAnimation = (AnimationDrawable) ivRotate.getDrawable();
		resetView();
	}

	private void resetView() {
		voiceAnimation.stop();
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		voiceAnimation.stop();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		voiceAnimation.stop();
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		voiceAnimation.start();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		voiceAnimation.stop();
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// Example: with an offset of 100, a move from 105 to 95 under touch in status 2 starts the
		// animation, and 95 to 105 stops it. Moves that end exactly on 100 change nothing.
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();

		// status 2: 准备刷新状态
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				voiceAnimation.start();
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				voiceAnimation.stop();
			}
		}
	}

	/**
	 * 设置图片资源文件
	 * 
	 * @param resId
	 */
	public void setResId(int resId) {
		ivRotate.setImageResource(resId);
		// Re-read the drawable so later start and stop calls act on the new animation; resetView
		// then leaves it stopped.
		voiceAnimation = (AnimationDrawable) ivRotate.getDrawable();
		resetView();
	}

	/**
	 * 设置刷新时的文本信息
	 * 
	 * @param content
	 */
	public void setTvRefreshLoading(String content) {
		tvRefreshLoading.setText(content);
		resetView();
	}

	/**
	 * 设置是否显示Loading文字
	 * 
	 * @param visibility
	 */
	public void setLoadingTextVisiblity(int visibility) {
		tvRefreshLoading.setVisibility(visibility);
		resetView();
	}

	/**
	 * 设置LayoutHeight的高度
	 */
	public void setLayoutHeight(int height) {
		// LayoutParams here is FrameLayout's nested type, with full width and the given height.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		layoutRefreshHeader.setLayoutParams(layoutParams);
		resetView();
	}

	/**
	 * 设文本显示的marginTop
	 */
	public void setImageViewMarginTop(int margin) {
		tvRefreshLoading.setPadding(0, margin, 0, 0);
		resetView();
	}
}
