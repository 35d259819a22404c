/*
 * Screen for editing one title (class mode, holiday guard or timed reminder), chosen by the int
 * extra "Mode" (default 1). The string extra "Title" is first cut to a per-mode length limit.
 * After that, each edit is checked as it happens: newly typed characters are filtered by
 * BusinessUtil.stringFilters, and the weighted length must not exceed mFootViewRightNum. Any
 * rejected edit is undone by restoring the last accepted text. The save button is enabled only
 * when the accepted text is non-empty and differs from the starting text. Saving returns it as
 * "newTitleName" and closes the screen.
 */
package com.brirevan.common.base.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.common.R;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;

import java.util.Locale;

/**
 * 只有标题需要做修改页面的通用页,eg.上课/睡觉 假日守护 定时提醒
 */
public class CommonTitleActivity extends BaseActivity {
    private static final String TAG = "CommonTitleActivity";

    BaseEditText editText;

    TitleBarView titleBarView;

    /* talkback底部Item */
    FooterItem mTextCounterLabel;

    private String titleName;

    /**
     * True only when the last accepted text is non-empty and differs from orginStr. The save
     * button checks it before returning a result.
     */
    private boolean savable = false;

    /**
     * The text the editor starts with, used as the baseline to decide whether anything changed.
     */
    private String orginStr = "";

    /**
     * Cleared while restoreContent rewrites the field, because setText fires onTextChanged again
     * and would otherwise re-run validation on the restored text.
     */
    private volatile boolean isNeedTextWatcher;

    /**
     * The weighted limits line up with the character caps. Ten Chinese characters count as 10×2=20
     * in class mode, eight count as 8×2=16 for the holiday guard, and four count as 4×3=12 for
     * timed reminders.
     */
    private static final int TITLE_MAX_LENGTH_CLASS_MODE = 20;
    private static final int TITLE_CH_MAX_LENGTH_CLASS_MODE = 10;

    private static final int TITLE_CH_MAX_LENGTH_HOLIDAY_GUARD = 8;
    private static final int TITLE_MAX_LENGTH_HOLIDAY_GUARD = 16;

    private static final int TITLE_MAX_LENGTH_TIMED_REMINDER = 12;
    private static final int TITLE_CH_MAX_LENGTH_TIMED_REMINDER = 4;

    /** 判断那个模块跳转过来 */
    private int modeType;
    /**
     * The weighted length limit for the current mode, shown as the right-hand number of the
     * counter label, such as "5/20".
     */
    private int mFootViewRightNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title);
        editText = (BaseEditText) findViewById(R.id.et_class_mode_title);
        titleBarView = (TitleBarView) findViewById(R.id.class_mode_title_content);
        mTextCounterLabel = (FooterItem) findViewById(R.id.ft_text_counter);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData must run before initView, because initView writes orginStr into the field and
        // sets the cursor from its length.
        initData();
        initView();
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                editText.setText("");
                return true;
            }
        });
    }

    private void initData() {
        titleName = getIntent().getStringExtra("Title");
        modeType = getIntent().getIntExtra("Mode", 1);
        LogUtil.i(TAG, "modeType: " + modeType);
        // Truncation uses modeType, so modeType must be read before this call.
        titleName = firstLimitInput(titleName);
        LogUtil.i(TAG, "orginInput: " + titleName);

        if (titleName != null) {
            // 模式3下名称为默认的baby_info_defaut_name时，不显示默认名称
            if ((modeType == 3)
                    && titleName.equals(getResources().getString(R.string.baby_info_defaut_name))) {
                titleName = "";
                orginStr = "";
            } else {
                orginStr = titleName;
            }
        } else {
            LogUtil.i(TAG, "titleName is null");
        }

        // Any mode other than 1 or 2 falls through to the timed-reminder limit and title.
        if (modeType == 1) {
            mFootViewRightNum = TITLE_MAX_LENGTH_CLASS_MODE;
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.class_mode_title));
        } else if (modeType == 2) {
            mFootViewRightNum = TITLE_MAX_LENGTH_HOLIDAY_GUARD;
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.holiday_guard_theme_name));
        } else {
            mFootViewRightNum = TITLE_MAX_LENGTH_TIMED_REMINDER;
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.timed_reminder_theme));
        }
        updateBottomLabel(getInputStringLen(titleName));
        savable = false;
    }

    private void initView() {
        titleBarView.setRightTextViewEnable(false);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savable) {
                    LogUtil.d(TAG, "titleName:" + titleName);
                    Intent intent = new Intent();
                    intent.putExtra("newTitleName", titleName);
                    setResult(Activity.RESULT_OK, intent);
                    // The result code set last, 11, is the one delivered to the caller.
                    setResult(11, intent);
                    finish();
                }

            }
        });

        editText.setSingleLine();
        editText.setText(orginStr);
        editText.setSelection(orginStr.length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String result = charSequence.toString();
                LogUtil.i(TAG, "result : " + result + ", start : " + start + ", count : " + count);
                // isNeedTextWatcher is also false until initView finishes, so the initial
                // setText(orginStr) is not validated.
                if (!isNeedTextWatcher) {
                    return;
                }
                if (result.length() == 0) {
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//去掉叉叉
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.password_clear_selector, 0);
                }
                // Only the characters inserted by this edit are filtered. If the filter changes
                // them, the whole field is put back to the last accepted titleName.
                String inputChar = result.substring(start, start + count);
                String limitChar = inputTextFilter(inputChar);
                if (!inputChar.equals(limitChar)) {
                    //输入中含有不允许的字符
                    restoreContent();
                    return;
                }
                // The check uses the weighted length from getInputStringLen, not the raw character
                // count. For example, in class mode 11 Chinese characters count as 22, which
                // exceeds 20 and is rejected.
                int len = getInputStringLen(result);
                if (len > mFootViewRightNum) {
                    restoreContent();
                } else {
                    updateBottomLabel(len);
                    titleName = result;
                }
                LogUtil.d(TAG, "titleName:" + titleName);
                LogUtil.d(TAG, "orginStr:" + orginStr);
                // This runs after a rejected edit too, so the save state always reflects
                // titleName, the last accepted text.
                if (orginStr.equals(titleName) || TextUtils.isEmpty(titleName)) {
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    savable = true;
                    titleBarView.setRightTextViewEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            // Puts the field back to titleName with the cursor at its end. The watcher flag is
            // cleared around setText, so this rewrite does not trigger validation.
            private void restoreContent() {
                isNeedTextWatcher = false;
                editText.setText(titleName);
                if (!TextUtils.isEmpty(titleName)) {
                    editText.setSelection(titleName.length());
                } else {
                    editText.setSelection(0);
                }
                isNeedTextWatcher = true;
            }
        });
        isNeedTextWatcher = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 过滤输入中不允许的字符
     *
     * @param input 输入的字符串
     */
    private String inputTextFilter(String input) {
        LogUtil.d(TAG, "inputStr:" + input);
        String limitStr = BusinessUtil.stringFilters(input);
        LogUtil.d(TAG, "limitStr:" + limitStr);
        return limitStr;
    }

    /**
     * 根据模式和是否为中文截取输入字符串的最大长度
     *
     * @param inputStr 输入的字符串
     * @return limitLengthStr 过滤后的字符串
     */
    private String firstLimitInput(String inputStr) {
        // The cap is a raw character count and depends on mode and on StringUtils.isChinese. For
        // example, a Chinese title in mode 2 keeps at most 8 characters, and a non-Chinese one
        // keeps 16.
        if (TextUtils.isEmpty(inputStr)) {
            return inputStr;
        }
        int oldLength = inputStr.length();
        int maxLength;
        if (modeType == 1) {
            if (StringUtils.isChinese(inputStr)) {
                maxLength = TITLE_CH_MAX_LENGTH_CLASS_MODE;
            } else {
                maxLength = TITLE_MAX_LENGTH_CLASS_MODE;
            }
        } else if (modeType == 2) {
            if (StringUtils.isChinese(inputStr)) {
                maxLength = TITLE_CH_MAX_LENGTH_HOLIDAY_GUARD;
            } else {
                maxLength = TITLE_MAX_LENGTH_HOLIDAY_GUARD;
            }
        } else {
            if (StringUtils.isChinese(inputStr)) {
                maxLength = TITLE_CH_MAX_LENGTH_TIMED_REMINDER;
            } else {
                maxLength = TITLE_MAX_LENGTH_TIMED_REMINDER;
            }
        }
        if (oldLength > maxLength) {
            inputStr = subString(inputStr, maxLength);
        }
        // Any string still over the cap after truncation is replaced with an empty string, so the
        // editor never starts above its limit.
        if (inputStr.length() > maxLength) {
            inputStr = "";
            LogUtil.d(TAG, "截取字符串失败");
        }
        LogUtil.d(TAG, "limitLengthStr:" + inputStr);
        return inputStr;
    }


    /**
     * 更新LimitLabel 的显示数字
     * @param inputCharNum 输入的字符数目
     */
    private void updateBottomLabel(int inputCharNum) {
        if (mTextCounterLabel != null) {
            // Locale.getDefault() formats the digits for the device locale.
            String footString = String.format(Locale.getDefault(), "%d/%d", inputCharNum, mFootViewRightNum);
            mTextCounterLabel.setFooterText(footString);
        }
    }


    /**
     * 安全的截取一个长字符串，注意如果s长度小于需截取的长度length，则返回字符串为s。
     *
     * @param sourceStr 长字符串s。
     * @param length    需截取的长度。
     * @return 短字符串。
     */
    private String subString(String sourceStr, int length) {
        if (TextUtils.isEmpty(sourceStr)) {
            return sourceStr;
        }
        if (length <= 0) {
            return sourceStr;
        } else if (length < sourceStr.length()) {
            return sourceStr.substring(0, length);
        } else {
            return sourceStr;
        }
    }

    /**
     * 获取字符串的长度，如果是中文，则每个字符长度为2（模式3下为3），否则为1
     *
     * @param value 指定的字符串
     * @return 字符串的长度
     */
    private int getInputStringLen(String value) {
        // Length is weighted only when StringUtils.isChinese accepts the whole string. Then each
        // character counts 3 in mode 3 and 2 otherwise, so "你好" counts 6 in mode 3 and 4
        // elsewhere.
        if (TextUtils.isEmpty(value))
            return 0;
        int strLength = value.length();
        if (StringUtils.isChinese(value)) {
            if (modeType == 3) {
                strLength = strLength * 3;
            } else {
                strLength = strLength * 2;
            }
        }
        return strLength;
    }

    @Override
    protected void releaseDialogs() {
        // this screen opens no dialogs
    }
}
