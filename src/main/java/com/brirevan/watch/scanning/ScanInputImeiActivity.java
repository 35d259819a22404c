/*
 * Lets the user type a watch binding number instead of scanning it. On OK the text is trimmed and
 * checked only for length. Empty input or fewer than 10 characters shows a toast. Otherwise
 * ImeiCheckActivity is started with the number and this screen's own scan type, and this screen
 * stays open beneath it.
 */
package com.brirevan.watch.scanning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;

/**
 * 扫描界面点击“手动绑定”页面（输入imei）
 */
public class ScanInputImeiActivity extends BActivity implements
		View.OnClickListener {
	private ImageView back_btn;
	private Button ok_bt;
	private EditText imei_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_input_imei);
		initView();
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.scan_in_reback_btn);
		ok_bt = (Button) findViewById(R.id.scan_in_ok_bt);
		imei_et = (EditText) findViewById(R.id.scan_in_imei_et);
		back_btn.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_in_reback_btn:// 返回
			finish();
			break;
		case R.id.scan_in_ok_bt:// 确定
			// Trimming makes input of only spaces count as empty.
			String imei = imei_et.getText().toString().trim();
			if (imei.length()==0) {
				Toast.makeText(getApplicationContext(), "请输入绑定号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Only length is checked: "12345" is rejected, while any ten characters, digits or
			// not, are sent on to the lookup.
			if(imei.length()<10){
				Toast.makeText(getApplicationContext(), "您输入的绑定号未检测到，请检查后重试",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent fIntent = new Intent(ScanInputImeiActivity.this,
					ImeiCheckActivity.class);
			// Passed through unchanged, so if this screen got no scan type, ImeiCheckActivity
			// shows no not-found toast.
			fIntent.putExtra("com.scantype",
					getIntent().getStringExtra("com.scantype"));
			fIntent.putExtra("com.scanning.result.string", imei);
			// This activity is not finished, so backing out of the check returns here with the
			// typed text still present.
			startActivity(fIntent);
			break;
		}
	}
}
