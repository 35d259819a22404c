/*
 * Shows a push-error message built from the url and error extras passed in by InitProcessService,
 * and closes when OK is pressed.
 */
package com.brirevan.watch.init.process;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.contact.relation.DActivity;

public class PushErrorActivity extends DActivity {

	private TextView info_tv;
	private Button ok_bt;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFinishOnTouchOutside exists from API 11 on. Passing false stops a touch outside the
		// window from closing it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			setFinishOnTouchOutside(false);
		}
		setContentView(R.layout.push_error);
		
		init();
	}
	
	private void init(){
		info_tv = (TextView)findViewById(R.id.push_error_info);
		ok_bt = (Button)findViewById(R.id.push_error_ok);
		
		ok_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PushErrorActivity.this.finish();
			}
		});
		
		// The url comes first, then CRLF, then the error. A missing extra prints as "null" through
		// string concatenation.
		info_tv.setText(getIntent().getStringExtra("url") + "\r\n" + getIntent().getStringExtra("error"));
	}
}
