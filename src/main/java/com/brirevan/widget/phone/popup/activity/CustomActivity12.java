/*
 * Shows a popup with a banner, a title, a bounded list of text items rendered by Custom10Adapter
 * and one bottom button, using a bean fetched from PopupActivityManager by the Intent's
 * commandIndex extra. onCreate finds the list view and calls initView, which routes any setup
 * throwable to wrongFinish. getInitInfo checks the index and bean, binds the views and, when a
 * listener is present, connects the close icon and button to it and calls its onCreate with the
 * bean's map. Back presses reach the listener before the default handling.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Custom10Adapter;
import com.brirevan.widget.phone.popup.bean.CustomBean12;
import com.brirevan.widget.phone.view.LimitedSizeListView;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 自定义类型的悬浮框12
 */
public class CustomActivity12 extends PopupBaseActivity {

	private CustomBean12.OnClickListener listener;
	private LimitedSizeListView lv;

	public ImageView ivBanner;
	public TextView tvTitle;
	public TextView ivBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_popup_custom_12);
		
		// Found before initView because getInitInfo attaches the adapter to it.
		lv = (LimitedSizeListView) findViewById(R.id.lv_custom_12);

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
		// An absent extra defaults to -1 and is rejected the same way as an explicit -1.
		mCommandIndex = intent.getIntExtra("commandIndex", -1);
		if (mCommandIndex == -1) {
			wrongFinish("传入的commandIndex 为 -1，finish！");
			return;
		}
		CustomBean12 bean = (CustomBean12) PopupActivityManager.getInfo(mCommandIndex);
		if (bean == null) {
			wrongFinish("找到的bean 为 null，finish！");
			return;
		}

		ivBanner = (ImageView) findViewById(R.id.iv_custom_12_banner);
		tvTitle = (TextView) findViewById(R.id.title);
		// The title gets no emptiness check, so null or empty text leaves a blank but visible
		// title.
		tvTitle.setText(bean.getTitleText());
		CharSequence[] items = bean.getItems();
		// Null or zero-length items leave the list with no adapter and so no rows; setup
		// continues.
		if (items == null || items.length == 0){
			LogUtil.i(TAG, "传入的 items 为空 !");
		}else{
			lv.setAdapter(new Custom10Adapter(CustomActivity12.this, items, bean.getItemTextGravity()));
		}

		ivBtn = (TextView) findViewById(R.id.btn_custom_normal_bottom);
		ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_12_close_2);
		// GONE hides the close icon without taking space; its listener is still attached below but
		// cannot be tapped while it is hidden.
		if (bean.isShowCloseBtn()){
			ivClose.setVisibility(View.VISIBLE);
		}else {
			ivClose.setVisibility(View.GONE);
		}


		HashMap<String, String> map = bean.getMap();
		LogUtil.i(TAG, "携带的map为： " + map);
		this.map = map;

		ivBanner.setImageResource(bean.getBannerResourceId());
		ivBtn.setText(bean.getBtnText());

		listener = bean.getClickListener();
		onDestroyListener = listener;
		// A null listener leaves both taps unhandled and skips onCreate; back still works through
		// super.onBackPressed.
		if (listener == null) {
			LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
		}else{
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCloseBtnClick(CustomActivity12.this, v);
				}
			});
			ivBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onBtnClick(CustomActivity12.this, v);
				}
			});
			// Called last, after both click listeners are in place.
			listener.onCreate(this, map);
		}
	}

	@Override
	public void onBackPressed() {
		// A true return keeps the popup open; false or no listener lets super.onBackPressed run.
		if (listener != null && listener.onBackPressed(this)){
			LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
		}else{
			super.onBackPressed();
		}
	}
}
