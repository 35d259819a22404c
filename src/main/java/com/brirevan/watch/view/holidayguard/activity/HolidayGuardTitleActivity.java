/*
 * Edits a holiday title received in the "ClassModeTitle" extra and returns the new text under
 * "newTitleName" with result code 11. Each text change passes through a character filter and a
 * GB2312 length cap of 8, and each accepted text is kept in beforeStr so a rejected change can be
 * rolled back. The title bar's right action is enabled only while the text is non-empty and
 * differs from the received title. The left title-bar control closes the screen without setting a
 * result.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.CutStringUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

import java.io.UnsupportedEncodingException;

/**
 * 节日设置 标题的编辑Activity
 */
public class HolidayGuardTitleActivity extends BaseActivity {

    @Bind(R.id.holiday_guard_title_content)
    TitleBarView titleBarView;
    @Bind(R.id.et_holiday_guard_title)
    BaseEditText editText;

    /**
     * 保存标题名称 */
    private String titleName;
    /**
     * 按钮是否可以点击 */
    private boolean savable = false;
    /**
     * 文本改变前的光标位置 */
    private int beforeSelEndIndex = 0;
    /**
     * 文本改变前的值 */
    private String beforeStr = "";
    /**
     * 输入过程中的字符串 */
    private  String initialStr ="";
    /**
     * 输入过程中的索引下标 */
    private int initialSelEndIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_title);
        // Binding must follow setContentView so the annotated fields resolve, and it must come
        // before initData, which uses both fields at once.
        ButterKnife.bind(this);
        initValue();
        initView();
        initData();
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                // Clearing the text runs the change watcher, which then disables the save action
                // because the text is empty.
                editText.setText("");
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {}

    private void initValue() {}

    private void initView() {

    }

    private void initData() {
        // Save stays disabled until an edit produces a qualifying text.
        titleBarView.setRightTextViewEnable(false);
        Intent intent = getIntent();
        titleName = intent.getStringExtra("ClassModeTitle");
        savable = false;
        if (titleName != null) {
            beforeStr = titleName;
        } else {
            LogUtil.i("titleName is null");
        }
        // With no title extra, beforeStr stays empty and the cursor starts at 0.
        beforeSelEndIndex = beforeStr.length();
        editText.setSingleLine();
        editText.setText(beforeStr);
        editText.setSelection(beforeSelEndIndex);
        // 文本获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        // 弹出键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, since showSoftInput acts on the view that should receive
        // input.
        imm.showSoftInput(editText, 0);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is text to clear.
                if (s.length() == 0) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.login_password_clear_selector, 0);
                }
                String str = editText.getText().toString();
                // 过滤字符
                String filters = BusinessUtil.stringFilters(str);
                if (!str.equals(filters)) {
                    if (TextUtils.isEmpty(filters)) {
                        editText.setText("");
                        editText.setSelection(0);
                    }
                }

                // A change the filter alters is undone by restoring the last accepted text and
                // cursor; this setText fires onTextChanged again, and the nested call sees the
                // restored text.
                if (!str.equals(filters)) {
                    editText.setText(beforeStr);
                    editText.setSelection(beforeSelEndIndex);
                }

                // The result of the length cap becomes the new rollback baseline for the next
                // change.
                beforeStr = setInputFilter();
                beforeSelEndIndex = beforeStr.length();
                LogUtil.d("--------beforeStr-------" + beforeStr);
                // For example, with a received title of "Spring", typing back to "Spring" or
                // clearing the box disables save, and any other non-empty text enables it.
                if (!beforeStr.equals(titleName) && !TextUtils.isEmpty(beforeStr)) {
                    savable = true;
                    titleBarView.setRightTextViewEnable(true);
                    // A fresh listener is installed on every qualifying change; it re-checks
                    // savable at tap time and reads the current text, not the text seen here.
                    titleBarView.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (savable) {
                                titleName = editText.getText().toString();
                                Intent intent = new Intent();
                                intent.putExtra("newTitleName", titleName);
                                // Callers tell a saved title apart by result code 11; leaving by
                                // the back control sets no result, so the caller receives a
                                // cancelled result.
                                HolidayGuardTitleActivity.this.setResult(11, intent);
                                finish();
                            }
                        }
                    });
                } else {
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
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

    /**
     * 设置输入框的过滤规则
     */
    private String setInputFilter() {
        String str = editText.getText().toString();
        //判断按GB2312计算的长度大于8
        if (BusinessUtil.getLengthStringByGB2312(str) > 8) {
            try {
                //按GB2312截取
                initialStr = CutStringUtil.substring(str, 8, "GB2312");
                str = initialStr;
                editText.setText(initialStr);
                initialSelEndIndex = initialStr.length();
                editText.setSelection(initialSelEndIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // If the cut still leaves text over the GB2312 limit, or the cut threw, the last
        // text that fit is put back.
        if (BusinessUtil.getLengthStringByGB2312(str) > 8) {
            editText.setText(initialStr);
            editText.setSelection(initialSelEndIndex);
        }

        // The box content, whether cut or untouched, is read back here, so the returned value and
        // initialStr always match what the user sees.
        initialStr = editText.getText().toString();
        initialSelEndIndex = initialStr.length();
        return initialStr;
    }

    @OnClick({R.id.tv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            // Only this id is bound to onClick, so the default branch is not reached through the
            // bound listener.
            case R.id.tv_titleBarView_left:
                finish();// 返回
                break;
            default:
                break;
        }
    }
}
