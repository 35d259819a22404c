/*
 * Screen for typing an address label and returning it to the caller. initData sets the starting
 * text, and initView wires the save button and a text watcher. The watcher runs each change
 * through inputTextFilter and then limitInputLength, keeping the accepted text in titleName. Save
 * is enabled only while that text is non-empty and differs from the starting text; pressing it
 * returns titleName with result code 11. The left button finishes with no result.
 */
package com.brirevan.watch.view.location.activity;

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
 * Description : 常用地址标题编辑 .
 */

public class CommonAddressTitleActivity extends BaseActivity{
    /**
     * Limit measured by BusinessUtil.getLengthStringByGB2312; cutting then uses CutStringUtil with
     * GB2312, so both use the same measure.
     */
    private static final int TITLE_MAX_LENGTH_GB = 16;
    @Bind(R.id.et_common_address_title)
    BaseEditText editText;
    @Bind(R.id.class_mode_title_content)
    TitleBarView titleBarView;
    /**
     * Gate for the save button, kept in step with the enabled state of the title bar's right text
     * view.
     */
    private boolean savable = false;
    /**
     * Last accepted label, the value returned on save.
     */
    private String titleName;
    private boolean isUserDefined;
    /**
     * Starting text and baseline for savable; it stays empty when the passed name is null or is
     * the not-set placeholder of a user-defined address.
     */
    private String beforeStr = "";
    /**
     * Label as it was before the current edit, restored when filtering rejects characters.
     */
    private String changeBeforeStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address_title);
        ButterKnife.bind(this);
        initData();
        initView();
        // The right icon clears the field; the watcher then sees length 0 and disables save.
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                editText.setText("");
                return true;
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("AddressName");
        isUserDefined = intent.getBooleanExtra("UserDefined", false);
        // Keeps the not-set placeholder out of the field, so the user starts with an empty label.
        boolean isNoSetName = isUserDefined && titleName != null
                && titleName.equals(getString(R.string.common_address_no_set));
        if (titleName != null && !isNoSetName) {
            beforeStr = titleName;
        } else {
            LogUtil.i("titleName is null");
        }
        savable = false;
    }

    private void initView() {
        //默认按钮不可点击
        titleBarView.setRightTextViewEnable(false);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savable) {
                    LogUtil.d("AddressName:"+ titleName);
                    Intent intent = new Intent();
                    intent.putExtra("AddressName", titleName);
                    // 11 matches the result code that the edit screen checks in onActivityResult.
                    setResult(11, intent);
                    finish();
                }
            }
        });
        editText.setSingleLine();
        editText.setText(beforeStr);
        editText.setSelection(beforeStr.length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        // Added after setText(beforeStr), so prefilling neither runs the filter nor enables save.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
    //检查输入的数据

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Taken before titleName is replaced below, so inputTextFilter can roll back to
                // it.
                changeBeforeStr = titleName == null ? "" : titleName;
                if (s.length() == 0) {
                    savable = false;
                    titleBarView.setRightTextViewEnable((savable));
                } else {
                    String inputStr = s.toString();
                    // Both helpers may call setText, which runs this watcher again with the
                    // replaced text before they return.
                    titleName = inputTextFilter(inputStr);
                    titleName = limitInputLength(titleName);
                    // Example: with starting text Home, typing Homes differs and is non-empty, so
                    // save is enabled; deleting back to Home disables it again.
                    if (!beforeStr.equals(titleName) && titleName.length() != 0) {
                        savable = true;
                        titleBarView.setRightTextViewEnable((savable));
                    } else {
                        savable = false;
                        titleBarView.setRightTextViewEnable((savable));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText,0);
        }
    }
    private String limitInputLength(String inputStr) {
        // Measuring and cutting use the same GB2312-based length. Example: a measured length of 18
        // exceeds 16, so the text is cut to 16 units and shown with the cursor at its end.
        int lengthStringByGB2312 = BusinessUtil.getLengthStringByGB2312(inputStr);
        if (lengthStringByGB2312 > TITLE_MAX_LENGTH_GB) {
            String newString = null;
            try {
                newString = CutStringUtil.substring(inputStr, TITLE_MAX_LENGTH_GB, "GB2312");
                editText.setText(newString);
                editText.setSelection(newString.length());
                return newString;
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unavailable, the text is returned uncut and the field is left
                // as typed.
                LogUtil.e(e);
            }
        }
        return inputStr;
    }

    /**
     * If filtering removed characters, the field is reset to the last accepted name, or cleared
     * when nothing is left; the text then shown in the field is returned.
     */
    private String inputTextFilter(String inputStr) {
        String tempString = BusinessUtil.stringFilters(inputStr);
        // Nothing changes when the filter removed nothing.
        if (!inputStr.equals(tempString)) {
            if (TextUtils.isEmpty(tempString)) {
                // When every character is rejected, the field is cleared and the empty filtered
                // string is returned, which keeps save disabled.
                editText.setText("");
                editText.setSelection(0);
            } else {
                editText.setText(changeBeforeStr);
                editText.setSelection(changeBeforeStr.length());
                return changeBeforeStr;
            }
        }
        return tempString;
    }

    @OnClick({R.id.tv_titleBarView_left})
    void onClick(View view) {
        // Only the left title-bar view is bound here; it closes the screen without setting a
        // result.
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }
}
