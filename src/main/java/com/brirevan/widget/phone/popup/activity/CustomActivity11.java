/*
 * Shows a popup with a close icon, banner, title, scrollable content and one bottom button whose
 * style depends on the bean. Its data is fetched from PopupActivityManager by the Intent's
 * commandIndex extra. onCreate caps the scroll area and calls initView, which turns any setup
 * throwable into wrongFinish. When the bean has a listener, the bottom button reports to it, the
 * close icon acts as a back press, and the listener's onCreate receives the bean's map last;
 * returning true from the listener's back handler keeps the popup open.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean11;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

public class CustomActivity11 extends PopupBaseActivity {

	private CustomBean11.OnClickListener listener;
	private ImageView closeView;
	private ImageView bannerView;
	private TextView titleView;
	private TextView contentView;
	private TextView bottomBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_popup_custom_11);

		LimitedSizeScrollView sv = (LimitedSizeScrollView) findViewById(R.id.sv_custom_2);
		// Limits the content scroll view to 130 dp, converted to pixels via DimenUtil.dp2Px.
		sv.setMaxHeight(DimenUtil.dp2Px(this, 130));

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
		mCommandIndex = intent.getIntExtra("commandIndex", -1);
		if (mCommandIndex == -1) {
			wrongFinish("传入的commandIndex 为 -1，finish！");
			return;
		}
		CustomBean11 bean = (CustomBean11) PopupActivityManager.getInfo(mCommandIndex);
		if (bean == null) {
			wrongFinish("找到的bean 为 null，finish！");
			return;
		}

		closeView = (ImageView) findViewById(R.id.close);
		bannerView = (ImageView) findViewById(R.id.banner);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		bottomBtn = (TextView) findViewById(R.id.btn_custom_noraml_bottom);

		// Stored in the inherited map field before the listener's onCreate receives the same
		// reference.
		map = bean.getMap();
		bannerView.setImageResource(bean.getResourceId());
		// The title, content and button texts are set with no emptiness check, so a null or empty
		// value leaves the view in place but blank.
		titleView.setText(bean.getTitle());
		contentView.setText(bean.getContent());
		bottomBtn.setText(bean.getBtnText());
		// A solid button gets white text plus the sure-button background; otherwise only the
		// background changes and the text keeps the layout's colour.
		if (bean.isBtnSolid()) {
			bottomBtn.setTextColor(Color.WHITE);
			bottomBtn.setBackgroundResource(R.drawable.bg_sure_btn_graphic_popup_selector);
		} else {
			bottomBtn.setBackgroundResource(R.drawable.bg_cancel_btn_graphic_popup_selector);
		}

		listener = bean.getClickListener();
		onDestroyListener = listener;
		// With no listener, neither the close icon nor the button reacts, and back presses go
		// straight to super.onBackPressed.
		if (listener != null) {
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Close is routed through onBackPressed, so it does whatever back does for
					// this listener; if the listener does not intercept, the popup finishes as
					// back would.
					CustomActivity11.this.onBackPressed();
				}
			});
			bottomBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onBtnClick(CustomActivity11.this, v);
				}
			});
			listener.onCreate(this, map);
		}
	}

	@Override
	public void onBackPressed() {
		// A true return consumes the back press, including one triggered by the close icon; false
		// or no listener falls through to super.onBackPressed.
		if (listener != null && listener.onBackPressed(this)){
			LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
		}else{
			super.onBackPressed();
		}
	}
}
