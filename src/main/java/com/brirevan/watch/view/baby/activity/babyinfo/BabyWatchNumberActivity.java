/*
 * Lets the user edit a watch's phone number. onCreate binds the views, initVar reads the incoming
 * number, and initWidget fills the field before attaching textWatcher and inputFilter. On each
 * edit, inputFilter drops a typed space or newline. textWatcher then trims the text to the length
 * limit and enables the title bar's save text only for a non-empty number that differs from the
 * original. Saving writes the number into the current watch account and returns it with result
 * code 1, while the left title text cancels.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.CutStringUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

import java.io.UnsupportedEncodingException;

/**
 * 编辑手表号码页面
 * 
 */
public class BabyWatchNumberActivity extends BaseActivity {
	
	private static final String TAG = "BabyWatchNumberActivity";
	
	@Bind(R.id.et_baby_watch_number) BaseEditText editText;
	@Bind(R.id.baby_baisic_top_content) TitleBarView titleBarView;
	
	private WatchAccount currentWatchAccount;
	/**
	 * The caller gets this code with the new number under the extra "updatedNumber".
	 */
	private static final int CHANGED_NUMBER = 1;
	// 当前号码的长度
	private int beforeSelEndIndex = 0;
	// 当前输入的号码
	private String beforeStr = "";
	// 存储的号码， 用于字符限制.
	private String initialStr = "";
	/**
	 * Always the length of initialStr, so a restore puts the caret at the end.
	 */
	private int initialSelEndIndex = 0;
	// 手表号码.
	private String watchNumber;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击保存
			BabyInfoBeh.onEvent(BabyWatchNumberActivity.this, 6);
			watchNumber = editText.getText().toString();
			// Updates the account object that StateManager returned for the current watch before
			// the number goes back in the result.
			currentWatchAccount.setNumber(watchNumber);
			Intent intent = new Intent();
			intent.putExtra("updatedNumber", watchNumber);
			setResult(CHANGED_NUMBER, intent);
			finish();
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_number);
		ButterKnife.bind(this);
		initVar();
		initWidget();
		editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
			@Override
			public Boolean onRightIconClick() {
				editText.setText("");
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override
	protected void releaseDialogs() {
	}

	private void initVar(){
		// 编辑手表号码设置初始值
		watchNumber = getIntent().getStringExtra("watchNumber");
		
		currentWatchAccount = StateManager.getStateManager().getCurrentWatch(this);
		
		// Without the extra, watchNumber stays null and beforeStr stays empty, so any non-empty
		// entry enables save. The placeholder text shown when the number is unknown starts as an
		// empty field.
		if (watchNumber != null){
			if (watchNumber.equals(getResources().getString(R.string.can_not_get_watch_number))){
				watchNumber = "";
				beforeStr = "";
			}else{
				beforeStr = watchNumber;
			}
		}
		
		beforeSelEndIndex = beforeStr.length();
	}
	
	private void initWidget(){
		editText.setSingleLine();
		// Set before the watcher is added, so the starting number does not run it and save stays
		// disabled until an edit.
		editText.setText(beforeStr);
		editText.setSelection(beforeSelEndIndex);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.findFocus();
		editText.addTextChangedListener(textWatcher);
		editText.setFilters(new InputFilter[] { inputFilter });
		
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
		
		// 设置titlebar相关样式.
		titleBarView.setLeftTextViewText(R.string.cancel);
		titleBarView.setLeftTvTextColor(getResources().getColor(R.color.white_ffffff));
		titleBarView.setLeftIvVisibleOrInvisible(false);
		titleBarView.setRightTextViewEnable(false);
		titleBarView.setRightOnClickListener(onClickListener);
	}
	
	private String setInputFilter() {
		String afterStr = editText.getText().toString();

		// 截取字符串
		if (BusinessUtil.getLengthStringByGB2312(afterStr) > 20) {
			try {
				initialStr = CutStringUtil.substring(afterStr, 20, "utf-8");
				afterStr = initialStr;
				editText.setText(initialStr);
				initialSelEndIndex = initialStr.length();
				editText.setSelection(initialSelEndIndex);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		// 输入超过，恢复上次输入的字符串
		if (BusinessUtil.getLengthStringByGB2312(afterStr) > 20) {
			editText.setText(initialStr);
			editText.setSelection(initialSelEndIndex);
		}
		initialStr = editText.getText().toString();
		initialSelEndIndex = initialStr.length();
		return initialStr;
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 有输入时显示清除小图标，否则不显示.
			if (TextUtils.isEmpty(s)) {
				editText.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
			} else {
				editText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.login_password_clear_selector, 0);
			}
			
			beforeStr = setInputFilter();
			beforeSelEndIndex = beforeStr.length();
			// 号码没有改变或者号码为空时，右Icon都不可点击.
			if (TextUtils.isEmpty(beforeStr)) {
				titleBarView.setRightTextViewEnable(false);
			} else {
				if (beforeStr.equals(watchNumber)) {
					titleBarView.setRightTextViewEnable(false);
				} else {
					titleBarView.setRightTextViewEnable(true);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private InputFilter inputFilter = new InputFilter() {
		
		public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) { 
			
			// Returning "" drops the inserted text and returning null keeps it, so a lone typed
			// space or newline is discarded while longer pasted text passes.
			if (source.equals(" ") || source.toString().contentEquals("\n"))
			{ 
				
				return ""; 
			}
			
			return null; 
		} 
	};

	@OnClick({R.id.tv_titleBarView_left}) void onClick(View view){
		switch (view.getId()){
			case R.id.tv_titleBarView_left: // 点击取消
				// Closes without calling setResult, so the account number stays as it was.
				BabyInfoBeh.onEvent(this, 5);
				finish();
				break;
		}
	}
}
