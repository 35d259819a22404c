/*
 * Edits a reminder's title and returns it only when it is non-empty and differs from the starting
 * title. On every edit, a text watcher filters out characters through BusinessUtil and then trims
 * the text to the length limit. When either step changes the text, the corrected text is written
 * back into the field. The save button in the title bar is turned on or off from the savable flag.
 * The right icon clears the field, which in turn turns saving off through the watcher.
 */
package com.brirevan.timedreminder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.widget.phone.editText.BaseEditText;

import java.io.UnsupportedEncodingException;

/**
 * Description: 设置提醒标题
 *
 */
public class TitleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TitleActivity";
    private TitleBarView titleBarView;
    private BaseEditText editText;
    private String titleName;
    /**
     * Mirrors whether the save button is enabled; the save click checks it before returning
     * anything.
     */
    private boolean savable = false;
    /**
     * Baseline for deciding whether an edit is a real change; empty when the incoming title was
     * missing or the default name.
     */
    private String originalTitle = "";
    private static final int MAX_TITLE_LENGTH = 8;

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_title);
        initView();
        initData();

        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick(){
                editText.setText("");
                return true;
            }
        });

    }

    private void initData() {
        Intent titleIntent = getIntent();
        titleName = titleIntent.getStringExtra("Title");
        if (titleName != null) {
            // The default name counts as no title, so the field starts empty rather than holding
            // the placeholder.
            if (titleName.equals(getResources().getString(R.string.baby_info_defaut_name))) {
                titleName = "";
                originalTitle = "";
            } else {
                originalTitle = titleName;
            }
        } else {
            LogUtil.i(TAG, "titleName is null");
        }

        titleBarView.setTitleBarViewTitle(getResources().getString(
                R.string.timed_reminder_theme));
        editText.setHint(getResources().getString(R.string.timed_reminder_setting_themee_hint));
        // Setting the text here may fire the watcher, so savable is reset afterwards to keep save
        // off until the user edits.
        editText.setText(originalTitle);
        editText.setSelection(originalTitle.length());
        savable = false;
    }

    /**
     * 初始化VIEW
     */
    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.timed_title_content);
        editText = (BaseEditText) findViewById(R.id.et_timed_reminder_title);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        titleBarView.setRightTextViewEnable(false);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savable) {
                    LogUtil.d(TAG, "titleName:" + titleName);
                    Intent titleIntent = new Intent();
                    titleIntent.putExtra("newTitleName", titleName);
                    TitleActivity.this.setResult(RESULT_OK, titleIntent);
                    // This second setResult replaces the first, so the caller receives code 11
                    // with the "newTitleName" extra.
                    TitleActivity.this.setResult(11, titleIntent);
                    TitleActivity.this.finish();
                }
            }
        });
        editText.setSingleLine();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field always disables saving, whether the user deleted the text or used
                // the clear icon.
                if (s.length() == 0) {
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    titleName = inputTextFilter(s.toString());         // 过滤非法字符
                    // Filtering runs before length limiting, so the limit applies to text that has
                    // already lost its disallowed characters.
                    titleName = limitTitleLength(titleName, s.toString());  // 限制输入长度

                    LogUtil.d(TAG, "titleName:" + titleName);
                    LogUtil.d(TAG, "beforeStr:" + originalTitle);
                    // Saving needs a real change: retyping the original, such as "Walk" back to
                    // "Walk", keeps save disabled.
                    if (!originalTitle.equals(titleName) && !TextUtils.isEmpty(titleName)) {
                        savable = true;
                        titleBarView.setRightTextViewEnable(true);
                    } else {
                        savable = false;
                        titleBarView.setRightTextViewEnable(false);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard straight away; the field already has focus from requestFocus above.
        imm.showSoftInput(editText, 0);
    }

    private String inputTextFilter(String str) {
        LogUtil.d(TAG, "inputStr:" + str);
        String limitStr = BusinessUtil.stringFilters(str);         // 过滤非法字符
        LogUtil.d(TAG, "limitStr:" + limitStr);
        return limitStr;
    }

    private String limitTitleLength(String title, String src) {
        String limitLengthStr;
        // Length is measured in GB2312 units against MAX_TITLE_LENGTH of 8, and cutting is done
        // with a GB2312 based substring.
        if (BusinessUtil.getLengthStringByGB2312(title) > MAX_TITLE_LENGTH) {
            limitLengthStr = "";
            try {
                limitLengthStr = CutStringUtil.substring(title, MAX_TITLE_LENGTH, "GB2312");
                LogUtil.d(TAG, "limitStr:" + limitLengthStr);
                // When the cut yields non-empty text, it replaces the field's contents. Otherwise
                // the field is cleared and the empty string is returned.
                if (title.equals(limitLengthStr) || !TextUtils.isEmpty(limitLengthStr)) {
                    setTitleText(limitLengthStr);
                } else {
                    editText.setText("");
                    editText.setSelection(0);
                    return limitLengthStr;
                }

            } catch (UnsupportedEncodingException e) {
                // If the charset is unavailable, the empty string set before the try is returned.
                LogUtil.e(e);
            }
        } else {

            // When filtering removed characters, the cleaned text is written back. The watcher
            // then runs again on that text, finds no difference and stops, as long as the filter
            // leaves its own output unchanged.
            if (!title.equals(src)) {
                setTitleText(title);
            }
            limitLengthStr = title;
        }
        LogUtil.d(TAG, "limitLengthStr:" + limitLengthStr);
        return limitLengthStr;
    }

    private void setTitleText(String edittxt) {
        // Keeps the cursor at the end of the replaced text; an empty string puts it at 0.
        editText.setText(edittxt);
        if (!TextUtils.isEmpty(edittxt)) {
            editText.setSelection(edittxt.length());
        } else {
            editText.setSelection(0);
        }
    }

    /**
     * 点击监听 事件
     */
    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        // Leaves without setting a result, so any edit is dropped.
        if (id == R.id.tv_titleBarView_left) {
            finish();

        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }
}
