/*
 * Shows a popup with a banner, an optional title, a bounded list of text items and two buttons,
 * built from a bean that PopupActivityManager returns for the Intent's commandIndex extra.
 * onCreate sets the layout and looks up the list view, then getInitInfo checks the index and bean
 * and fills an adapter when items exist. If a listener is present, getInitInfo wires the close
 * icon and both buttons to it before calling its onCreate with the bean's map. Setup failures of
 * any kind end the activity through wrongFinish, and back presses are offered to the listener
 * first.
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
import com.brirevan.widget.phone.popup.adapter.Custom10Adapter;
import com.brirevan.widget.phone.popup.bean.CustomBean10;
import com.brirevan.widget.phone.view.LimitedSizeListView;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 自定义色彩的悬浮框10（带列表）
 */
public class CustomActivity10 extends PopupBaseActivity {
	private CustomBean10.OnClickListener listener;

	public ImageView ivBanner;
	public TextView tvTitle;
	private LimitedSizeListView lv;
	public TextView btnLeft, btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_popup_custom_10);
		TAG = "CustomActivity10";
		LogUtil.d(TAG, "onCreate!");

		// Looked up before initView so that getInitInfo can attach the adapter to it.
		lv = (LimitedSizeListView) findViewById(R.id.lv_custom_10);

		initView(getIntent());
	}

	private void initView(Intent intent) {
		try {
			getInitInfo(intent);
		} catch (Throwable e) {
			e.printStackTrace();
			wrongFinish(e.toString());
		}
	}

	private void getInitInfo(Intent intent) {
		// A missing extra yields the default -1, which is treated like an explicit -1 and ends the
		// activity.
		mCommandIndex = intent.getIntExtra("commandIndex", -1);
		if (mCommandIndex == -1) {
			wrongFinish("传入的commandIndex 为 -1，finish！");
			return;
		}
		// Throws ClassCastException if the stored bean is another type; initView's catch turns
		// that into wrongFinish.
		CustomBean10 bean = (CustomBean10) PopupActivityManager.getInfo(mCommandIndex);
		if (bean == null) {
			wrongFinish("找到的bean 为 null，finish！");
			return;
		}

		ivBanner = (ImageView) findViewById(R.id.iv_custom_10_banner);
		tvTitle = (TextView) findViewById(R.id.title);
		CharSequence[] items = bean.getItems();
		// A null or zero-length array leaves the list without an adapter, so it shows no rows; the
		// rest of the popup is still built.
		if (items == null || items.length == 0){
			LogUtil.i(TAG, "传入的 items 为空 !");
		}else{
			lv.setAdapter(new Custom10Adapter(CustomActivity10.this, items, bean.getItemTextGravity()));
		}

		btnLeft = (TextView) findViewById(R.id.btn_custom_10_left);
		btnRight = (TextView) findViewById(R.id.btn_custom_10_right);
		ImageView ivClose2 = (ImageView) findViewById(R.id.iv_custom_10_close_2);
		// Only one close icon is used here. When it is hidden with GONE it still receives a click
		// listener below, but nothing can tap it.
		if (bean.isShowCloseBtn()){
			ivClose2.setVisibility(View.VISIBLE);
		}else {
			ivClose2.setVisibility(View.GONE);
		}


		HashMap<String, String> map = bean.getMap();
		LogUtil.i(TAG, "携带的map为： " + map);
		this.map = map;

		ivBanner.setImageResource(bean.getBannerResourceId());
		CharSequence tvRightCornerString = bean.getTitle();
		// isEmpty covers both null and zero-length text, and either one hides the title view.
		if (TextUtils.isEmpty(tvRightCornerString)){
			LogUtil.i(TAG, "传入的 cornerText 为空,不显示 corner区文字！");
			tvTitle.setVisibility(View.GONE);
		}else{
			tvTitle.setText(tvRightCornerString);
		}

		btnLeft.setText(bean.getLeftText());
		btnRight.setText(bean.getRightText());

		listener = bean.getClickListener();
		onDestroyListener = listener;
		if (listener == null) {
			LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
		}else{
			ivClose2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCloseBtnClick(CustomActivity10.this, v);
				}
			});
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLeftClick(CustomActivity10.this, v);
				}
			});
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onRightClick(CustomActivity10.this, v);
				}
			});
			// Runs after the three click listeners are set, so the callback can rely on them and
			// on the public view fields being assigned.
			listener.onCreate(this, map);
		}
	}

	@Override
	public void onBackPressed() {
		// A true return consumes the back press; false or no listener falls through to
		// super.onBackPressed.
		if (listener != null && listener.onBackPressed(this)){
			LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
		}else{
			super.onBackPressed();
		}
	}
}
