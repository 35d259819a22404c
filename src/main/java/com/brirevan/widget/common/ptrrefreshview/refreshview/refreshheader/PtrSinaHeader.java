/*
 * Pull-to-refresh header that spins an image around its center and shows a status label. The frame
 * layout drives it through PtrUIHandler callbacks: reset hides the image, refresh begin starts an
 * endless spin, and prepare and complete clear it. While the finger is down in the prepare state,
 * onUIPositionChange starts the spin when the pull falls back below the refresh offset. It clears
 * the spin when the pull passes the offset, and in that case also makes the label visible unless
 * the frame is in pull-to-refresh mode.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.refreshheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.R;
import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrIndicator;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtrUIHandler;

/**
 * Description:新浪风格的刷新头，ptr(pull to refresh)
 */
public class PtrSinaHeader extends FrameLayout implements PtrUIHandler {

	private View header;
	private TextView headerTextView;
	private ImageView ivRotate;
	/**
	 * Read from the ptr_rotate_ani_time attribute in initViews, default 150.
	 */
	private int mRotateAniTime = 150;

	public PtrSinaHeader(Context context) {
		super(context);
		initViews(null);
	}

	public PtrSinaHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public PtrSinaHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	protected void initViews(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
		if (arr != null) {
			mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
		}

		//布局中的控件有修改、删除或添加时，一定要同步检查这里
		header = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_anim_sina, this);
		// Found through this view, which works because the layout was just inflated into it.
		headerTextView = (TextView) findViewById(R.id.header_tv);
		ivRotate = (ImageView) header.findViewById(R.id.iv_load_anim);
		resetView();
	}

	/**
	 * 刷新的效果
	 */
	public void animationstart() {
		// One full turn about the image center every 500 ms, repeating forever at constant speed.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		animation.setRepeatCount(Animation.INFINITE);
		ivRotate.setAnimation(animation);
		ivRotate.setVisibility(View.VISIBLE);
		ivRotate.startAnimation(animation);
	}

	private void resetView() {
		ivRotate.clearAnimation();
		// INVISIBLE keeps the image's space in the layout while it is hidden.
		ivRotate.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		resetView();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		ivRotate.clearAnimation();
		headerTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_being_refresh));
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		headerTextView.setText(R.string.cube_ptr_pull_down_being_refresh);
		// Clearing first drops any earlier spin before animationstart creates a fresh one.
		ivRotate.clearAnimation();
		animationstart();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		ivRotate.clearAnimation();
		headerTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_being_refresh));
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// Example: with an offset of 120, moving under touch in status 2 from 130 to 110 starts
		// the spin, and from 110 to 130 clears it. A move landing exactly on 120 triggers neither
		// branch.
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();

		// status 2: 准备刷新状态
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				crossRotateLineFromBottomUnderTouch(frame);
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				crossRotateLineFromTopUnderTouch(frame);
			}
		}
	}

	private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
		// In pull-to-refresh mode the label is left as it is; only the spin is cleared.
		if (!frame.isPullToRefresh()) {
			headerTextView.setVisibility(View.VISIBLE);
			headerTextView.setText(R.string.cube_ptr_pull_down_being_refresh);
		}
		ivRotate.clearAnimation();
	}

	/**
	 * 下拉距离回落到刷新偏移以下时，开始动画并更新TextView的显示内容
	 * @param frame
	 */
	private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
		// The spin starts whatever the frame's pull-to-refresh mode is.
		animationstart();
		if (frame.isPullToRefresh()) {
			headerTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_being_refresh));
		} else {
			headerTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_being_refresh));
		}
	}
}
