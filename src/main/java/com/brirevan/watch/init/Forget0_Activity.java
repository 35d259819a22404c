/*
 * First step of password recovery: the screen shows a phone-number field, pre-filled from the last
 * number stored in shared preferences. On "next" it passes the trimmed number to Forget1_Activity
 * under the "forget_no" extra. An empty field only shows a toast and stays on this screen. Back
 * simply finishes the screen.
 */
package com.brirevan.watch.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;

public class Forget0_Activity extends BActivity {
	public static Forget0_Activity instance;
	private ImageView back_ib;
	private Button next_bt;
	private EditText user_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget0_no);
		// Set on each creation so other code can reach the latest instance of this screen through
		// the static field.
		instance = this;
		back_ib = (ImageView) findViewById(R.id.forget0_back);
		next_bt = (Button) findViewById(R.id.forget0_next);
		user_et = (EditText) findViewById(R.id.forget0_user_edit);
		back_ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes a field holding only spaces count as empty, so it gets the toast
				// instead of moving on.
				String no = user_et.getText().toString().trim();
				if (no.length() == 0) {
					Toast.makeText(Forget0_Activity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					Intent sIntent = new Intent(Forget0_Activity.this,
							Forget1_Activity.class);
					// The "forget_no" key must match the one Forget1_Activity reads in its
					// onCreate.
					sIntent.putExtra("forget_no", no);
					startActivity(sIntent);
				}
			}
		});
		user_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String no = user_et.getText().toString().trim();
				int rs = no.length();
				if (rs != 0) {
				} else {
				}

			}
		});
		// getLast returns "" rather than null when no number is stored, so on first use the field
		// keeps its empty default.
		String number = getLast();
		if(number != null && !number.equals("") ){
			user_et.setText(number);
		}
	}
	private String getLast() {
		// MODE_MULTI_PROCESS makes this read reload the "eebbkcache" file, so it sees values
		// written from other processes.
		SharedPreferences prefs = getSharedPreferences("eebbkcache", Context.MODE_MULTI_PROCESS); 
		return prefs.getString("last_number", "");
	}
	
}
