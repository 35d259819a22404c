/*
 * Lets the user change the baby's name. initData reads the name, watch id and guide flag from the
 * intent and fills the field. It then adds a watcher that rolls back any edit the filter alters or
 * that exceeds the length limit. The title bar's save text is enabled only for a non-empty name
 * that differs from the starting one. Saving writes the name into the current watch account, then
 * either sends it to the server when opened from the guide, or returns it to the caller and
 * closes.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

/**
 * 设置宝贝名字页面
 * 
 */
public class SetBabyNameActivity extends BaseActivity {
	@Bind(R.id.et_baby_name) BaseEditText editText;
	@Bind(R.id.baby_baisic_top_content) TitleBarView titleBarView;
	private WatchAccount accountInfo;
	/**
	 * Limit on the length that BusinessUtil.getLengthStringByGB2312 reports; a longer entry is
	 * replaced by the previous text.
	 */
	private static final int mMaxNameLenth = 8;
	private boolean isGuideSetBabyName;
	// 标识能否保存名字.
	private boolean savable = false;
	// 初始的名字
	private String babyName;
	// 当前名字的长度
	private int beforeSelEndIndex = 0;
	// 当前输入的名字
	private String beforeStr = "";
	
	private String currentWatchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_name_change);
		ButterKnife.bind(this);

		initData();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override
	protected void releaseDialogs() {
	}

	private void initView() {
		titleBarView.setRightTextViewEnable(false);
		editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
			@Override
			public Boolean onRightIconClick() {
				editText.setText("");
				return true;
			}
		});
	}
	
	private void initData() {
		// 宝贝名字
		babyName = getIntent().getStringExtra("babyName");
		currentWatchId = getIntent().getStringExtra("currentWatchId");
		isGuideSetBabyName = getIntent().getBooleanExtra("set_baby_name", false);
		accountInfo = StateManager.getStateManager().getCurrentWatch(this);
		// 刚进入界面时名字还没有被改动，所以为false.
		savable = false;

		if (babyName != null) {
			beforeStr = babyName;
			beforeSelEndIndex = beforeStr.length();
		} else {
			LogUtil.i("babyName is null");
			beforeSelEndIndex = 0;
		}

		// The field is filled before the watcher is added, so the starting name does not run it
		// and save stays disabled.
		editText.setSingleLine();
		editText.setText(beforeStr);
		editText.setSelection(beforeSelEndIndex);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 有输入时显示清除小图标，否则不显示.
				if (s.length() == 0) {
					editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.login_password_clear_selector, 0);
				}

				String s1 = editText.getText().toString();
				// 过滤字符串,去除非法字符.
				String s3 = BusinessUtil.stringFilters(s1);

				if (!s1.equals(s3)) {
					if (TextUtils.isEmpty(s3)) {
						editText.setText("");
						editText.setSelection(0);
					}
				}

				// 输入非法字符自动消失
				if (!s1.equals(s3)) {
					// This setText runs the watcher again with the restored text before the lines
					// below read the field.
					editText.setText(beforeStr);
					editText.setSelection(beforeSelEndIndex);
				}

				// 输入超过，恢复上次输入的字符串
				if (BusinessUtil.getLengthStringByGB2312(s3) > mMaxNameLenth) {
					editText.setText(beforeStr);
					editText.setSelection(beforeSelEndIndex);
				}

				beforeStr = editText.getText().toString();
				beforeSelEndIndex = beforeStr.length();

				// 判断名字没有改变或者名字为空时，右Icon都不可点击.
				if (beforeStr.equals(babyName) || StringUtils.isEmptyOrNull(beforeStr)) {
					savable = false;
					titleBarView.setRightTextViewEnable(false);
				} else {
					savable = true;
					// 设置titlebar相关样式.
					titleBarView.setRightTextViewEnable(true);
					// A new listener is set on each change that leaves the name savable. savable
					// is checked again at click time, since a later edit may have cleared it.
					titleBarView.setRightOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (savable) {
								// 点击保存
								BabyInfoBeh.onEvent(SetBabyNameActivity.this, 4);
								babyName = editText.getText().toString();
								accountInfo.setName(babyName);
								// 判断是引导->设置宝贝名字->保存 or 宝贝资料 ->设置宝贝名字->保存
								if (isGuideSetBabyName) {
									saveToNet();
								} else {
									Intent intent = new Intent();
									intent.putExtra("updatedName", babyName);
									// Result code 3 and the extra "updatedName" carry the new name
									// back to the caller.
									setResult(3, intent);
									finish();
								}
							}
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	@OnClick({R.id.tv_titleBarView_left}) void onClick(View view){
		switch (view.getId()){
			// Cancel only finishes; no event is logged and no result is set.
			case R.id.tv_titleBarView_left:
				finish();
				break;
		}
	}

	/**
	 * 保存到服务器
	 */
	private void saveToNet() {
		// Sends a new WatchAccount holding only the watch id and the name just written to
		// accountInfo; 1 is passed through to UpdateBabyManager.updateBabyInfo as given.
		WatchAccount accountInfo = new WatchAccount();
		accountInfo.setWatchId(this.accountInfo.getWatchId());
		accountInfo.setName(this.accountInfo.getName());
		UpdateBabyManager.updateBabyInfo(this, accountInfo, 1, new UpdateBabyManager.OnUpdateBabyInfoListener() {
			@Override
			public void onSuccess(WatchAccount account) {
				//保存到服务器成功后，如果名字不为空且不是默认名字，才记录已修改过名字
				BabyUpdateUtils.checkBabyInfoStatusChange(SetBabyNameActivity.this);
				// Example: a name equal to the baby_info_defaut_name string is saved but not
				// recorded as modified for this watch.
				if (!TextUtils.isEmpty(SetBabyNameActivity.this.accountInfo.getName())
						&& !SetBabyNameActivity.this.accountInfo.getName().equals(getString(R.string.baby_info_defaut_name))) {
					new Guide2SetBabyName(SetBabyNameActivity.this).saveHasModifyBabyName(SetBabyNameActivity.this.accountInfo.getWatchId());
				}
				finish();
			}
			
			@Override
			public void onFail(CodeWapper wapper) {
				
				LogUtil.i("codeWapper = " + wapper);
			}
		});
	}
}
