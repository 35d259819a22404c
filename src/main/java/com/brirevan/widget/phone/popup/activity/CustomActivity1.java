/*
 * Shows a popup with a banner image, optional corner and content text, two buttons and close
 * icons, all filled from a bean that PopupActivityManager returns for the launching Intent's
 * integer commandIndex extra. onCreate sets the layout and caps the scroll area's height, then
 * getInitInfo reads the bean and binds the views. When the bean carries a listener, getInitInfo
 * routes close, left and right taps to it and then calls its onCreate with the bean's map. A
 * missing index, a missing bean or any throwable during setup ends the activity through
 * wrongFinish, and back presses go to the listener first.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean1;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * 自定义色彩的悬浮框1(带banner图片)
 */
public class CustomActivity1 extends PopupBaseActivity {
	private CustomBean1.OnClickListener listener;

	public ImageView ivBanner;
	public TextView tvRightCorner, tvContent;
	public TextView btnLeft, btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_popup_custom_1);
		TAG = "CustomActivity1";
		LogUtil.d(TAG, "onCreate!");

		LimitedSizeScrollView sv = (LimitedSizeScrollView) findViewById(R.id.sv_custom_1);
		// Limits the content scroll view to 195 dp, converted to pixels through DimenUtil.dp2Px,
		// before any content is bound.
		sv.setMaxHeight(DimenUtil.dp2Px(this, 195));

		initView(getIntent());
	}

	private void initView(Intent intent) {
		// Catches any Throwable, such as a ClassCastException from a bean of the wrong type or a
		// NullPointerException from a view the layout lacks, and ends the popup through
		// wrongFinish with the exception text instead of crashing.
		try {
			getInitInfo(intent);
		} catch (Throwable e) {
			e.printStackTrace();
			wrongFinish(e.toString());
		}
	}

	private void getInitInfo(Intent intent) {
		// A missing extra yields the default -1, so an absent extra and an explicit -1 both end
		// the activity.
		mCommandIndex = intent.getIntExtra("commandIndex", -1);
		if (mCommandIndex == -1) {
			wrongFinish("传入的commandIndex 为 -1，finish！");
			return;
		}
		// The cast assumes a CustomBean1 is stored under this index; any other type throws, and
		// initView catches it.
		CustomBean1 bean = (CustomBean1) PopupActivityManager.getInfo(mCommandIndex);
		if (bean == null) {
			wrongFinish("找到的bean 为 null，finish！");
			return;
		}

		ivBanner = (ImageView) findViewById(R.id.iv_custom_1_banner);
		tvRightCorner = (TextView) findViewById(R.id.tv_custom_1_right_corner);
		tvContent = (TextView) findViewById(R.id.tv_custom_1_textcontent);
		btnLeft = (TextView) findViewById(R.id.btn_custom_1_left);
		btnRight = (TextView) findViewById(R.id.btn_custom_1_right);
		ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_1_close);
		ImageView ivClose2 = (ImageView) findViewById(R.id.iv_custom_1_close_2);
		// When the close button is shown, the second icon is INVISIBLE, so it keeps its space
		// without being drawn; hiding both uses GONE, so neither takes space. Only ivClose gets a
		// click listener below.
		if (bean.isShowCloseBtn()){
			ivClose.setVisibility(View.VISIBLE);
			ivClose2.setVisibility(View.INVISIBLE);
		}else {
			ivClose.setVisibility(View.GONE);
			ivClose2.setVisibility(View.GONE);
		}

		HashMap<String, String> map = bean.getMap();
		LogUtil.i(TAG, "携带的map为： " + map);
		// Kept in the inherited map field; the same reference is later passed to
		// listener.onCreate.
		this.map = map;

		ivBanner.setImageResource(bean.getBannerResourceId());
		CharSequence tvRightCornerString = bean.getRightCornerText();
		// isEmpty is true for both null and zero-length text, and either case hides the corner
		// text completely.
		if (TextUtils.isEmpty(tvRightCornerString)){
			LogUtil.i(TAG, "传入的 cornerText 为空,不显示 corner区文字！");
			tvRightCorner.setVisibility(View.GONE);
		}else{
			tvRightCorner.setText(tvRightCornerString);
			tvRightCorner.setGravity(bean.getContentTextGravity());
		}

		CharSequence tvContentString = bean.getContentText();
		if (TextUtils.isEmpty(tvContentString)){
			LogUtil.i(TAG, "传入的 content 为空,不显示 内容区！");
			tvContent.setVisibility(View.GONE);
		}else{
			tvContent.setText(tvContentString);
			tvContent.setGravity(bean.getContentTextGravity());
		}
		btnLeft.setText(bean.getLeftText());
		btnRight.setText(bean.getRightText());

		listener = bean.getClickListener();
		// Handed to the base class through onDestroyListener, even when it is null.
		onDestroyListener = listener;
		// Without a listener, the buttons and close icon do nothing and no onCreate callback
		// happens; back still closes through super.onBackPressed.
		if (listener == null) {
			LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
		}else{
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCloseBtnClick(CustomActivity1.this, v);
				}
			});
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLeftClick(CustomActivity1.this, v);
				}
			});
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onRightClick(CustomActivity1.this, v);
				}
			});

			// Called only after all three click listeners are attached, so the callback sees a
			// fully bound screen and can adjust the public view fields.
			listener.onCreate(this, map);
		}

	}

	@Override
	public void onBackPressed() {
		// A true return from the listener consumes the back press; false or a null listener falls
		// through to super.onBackPressed.
		if (listener != null && listener.onBackPressed(this)){
			LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
		}else{
			super.onBackPressed();
		}
	}
}
