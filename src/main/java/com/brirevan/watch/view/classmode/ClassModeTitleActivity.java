/*
 * Lets the user rename a class-mode title. The current name arrives in the intent extra
 * "ClassModeTitle" and is shown in a single-line field with the soft keyboard opened. Each edit is
 * filtered and length-capped before the watcher decides whether the title bar's save button is
 * enabled. Saving returns the cleaned name as "newTitleName" with result code 11, while the left
 * button leaves without setting a result. onCreate must bind views before initData and initView,
 * because both touch the bound fields and initView reads beforeStr from initData.
 */
package com.brirevan.watch.view.classmode;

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
 * 课程标签修改
 *
 */
public class ClassModeTitleActivity extends BaseActivity {
    /**
     * Cap on the title, measured by BusinessUtil.getLengthStringByGB2312 and enforced by cutting
     * in the GB2312 charset.
     */
    private static final int TITLE_MAX_LENGTH_GB = 20;

    /**
     * Latest accepted title. It is null when the intent lacks the extra and is set only once the
     * user types.
     */
    private String titleName;
    // 确定保存
    private boolean savable = false;
    // 用于修改前的名称
    private String beforeStr = "";

    /**
     * Title as it was at the start of the current text change; inputTextFilter restores it when
     * the filter rejects characters.
     */
    private String changeBeforeStr = "";

    @Bind(R.id.et_class_mode_title)
    BaseEditText editText;
    @Bind(R.id.class_mode_title_content)
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_title);
        ButterKnife.bind(this);
        initData();
        initView();
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            /**
             * 点击右侧图标时清空输入框
             */
            @Override
            public Boolean onRightIconClick() {
                // Clearing the field fires onTextChanged with an empty string, which disables
                // saving.
                editText.setText("");
                return true;
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        // When the extra is missing, beforeStr stays "", so the field starts empty and any
        // non-empty accepted input becomes savable.
        titleName = getIntent().getStringExtra("ClassModeTitle");
        if(titleName!=null){
            beforeStr=titleName;
        }else {
            LogUtil.i("titleName is null");
        }
        savable = false;
    }

    private void initView() {
        // Save starts disabled and is re-enabled only by the text watcher once the text differs
        // from the original.
        titleBarView.setRightTextViewEnable(false);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only when the watcher last judged the text changed and non-empty.
                if(savable){
                    LogUtil.d("----titleName----->"+titleName);
                    Intent intent=new Intent();
                    intent.putExtra("newTitleName",titleName);
                    setResult(11,intent);
                    finish();
                }

            }
        });
        editText.setSingleLine();
        editText.setText(beforeStr);
        // Puts the cursor after the preset name.
        editText.setSelection(beforeStr.length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept before titleName is overwritten below, so inputTextFilter can revert to it.
                changeBeforeStr = titleName;
                if (s.length() == 0) {
                    // 等于空时始终清除确定状态
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    // Filtering runs before capping. Both may call setText on the field, which
                    // re-enters this watcher with the corrected text, so the final save state
                    // comes from that nested call.
                    titleName = inputTextFilter(s.toString());
                    titleName = limitInputLength(titleName);
                    // Example: with original "Math", editing back to "Math" disables save, and
                    // input reduced to nothing by the filter also disables it.
                    if (beforeStr.equals(titleName)||titleName.length()==0) {// 未修改或为空
                        savable = false;
                        titleBarView.setRightTextViewEnable(false);
                    } else {
                        savable = true;
                        titleBarView.setRightTextViewEnable(true);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    private String limitInputLength(String s) {
        // Example: a measured length of 23 exceeds 20, so the string is cut to fit 20 and written
        // back with the cursor at its end. On an encoding failure the uncut string is returned and
        // only logged.
        if (BusinessUtil.getLengthStringByGB2312(s) > TITLE_MAX_LENGTH_GB) {
            try {
                s = CutStringUtil.substring(s, TITLE_MAX_LENGTH_GB, "GB2312");
                editText.setText(s);
                editText.setSelection(s.length());
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
            }
        }
        return s;
    }

    /**
     * 输入框过滤
     * @param s 输入框内容
     * @return 过滤后字符串
     */
    private String inputTextFilter(String s) {
        // When the filter changes the text, the field is cleared if nothing is left. Otherwise it
        // reverts to changeBeforeStr, the title before this edit, although the filtered string is
        // still what this method returns. Example: typing a rejected character after "Abc" puts
        // "Abc" back.
        String afterStr = BusinessUtil.stringFilters(s);
        if (!s.equals(afterStr) && TextUtils.isEmpty(afterStr)) {
            editText.setText("");
            editText.setSelection(0);

        } else if (!s.equals(afterStr)) {
            editText.setText(changeBeforeStr);
            editText.setSelection(changeBeforeStr.length());
        }
        return afterStr;
    }


    @OnClick( R.id.tv_titleBarView_left)
    void onClick(View v) {
        // Only the left title button is handled; it closes the screen without setting a result.
        switch (v.getId()) {
            case R.id.tv_titleBarView_left:
                finish();
                break;
        }
    }

}
