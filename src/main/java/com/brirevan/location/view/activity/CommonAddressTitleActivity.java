/*
 * Lets the user edit the display title of a common address and hands the accepted title back to
 * the caller as the "AddressName" result extra. onCreate reads the intent extras first, then
 * builds the views, so initialName and titleName are ready before the edit box is filled. Every
 * text change goes through a watcher that strips disallowed characters and restores the last
 * accepted title when input runs past the length limit. The same watcher updates the counter and
 * allows saving only for a non-empty title that differs from the initial one. The right title
 * button returns titleName only while savable is true; the left one closes without calling
 * setResult.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonAddressTitleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CommonAddressTitleActivity";
    BaseEditText editText;
    FooterItem mTextCounterLabel;
    TitleBarView titleBarView;
    /**
     * Last accepted title: an over-limit edit is reverted to this value, and the save button
     * returns it rather than the raw box content.
     */
    private String titleName;
    private boolean isUserDefined;
    /**
     * 标题最大长度为20
     */
    private static final int MAX_TITLE_LENGTH = 20;

    /**
     * 标题最大长度为10
     */
    private static final int MAX_CHINESE_TITLE_LENGTH = 10;

    /**
     * 是否允许保存
     */
    private boolean savable = false;
    /**
     * 初始标题
     */
    private String initialName = "";
    /**
     * 常用地址的类型
     */
    private int commonAddressType;
    private boolean isRecommendAddr;
    private TextView editHintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address_title);
        // initData must run before initView, because initView fills the box from initialName and
        // sets the counter from titleName.
        initData();
        initView();
        // The clear icon empties the box; the watcher's empty branch then disables saving and
        // resets the counter to 0/20.
        this.editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                CommonAddressTitleActivity.this.editText.setText("");
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the left title-bar button is wired to this listener, and it closes the screen
        // without setting a result.
        if (view.getId() == R.id.tv_titleBarView_left) {
            finish();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("AddressName");
        isUserDefined = intent.getBooleanExtra("UserDefined", false);//是否为自定义的
        commonAddressType = intent.getIntExtra("commonAddressType", 0);
        //isRecommendAddr 是否为来自安全保护常用地址设置的推荐地址，为了在编辑地址的时候显示正确的建议文本
        isRecommendAddr = intent.getBooleanExtra("isRecommendAddr", false);
       boolean isNoseAddressDef =  isUserDefined && getString(R.string.common_address_no_set).equals(titleName);//是否为自定义的，且名字显示的是未设置，这个始终作为标题显示时不被编辑，但是保存成”“
        // A missing extra and the user-defined placeholder both start from an empty title, so
        // initialName is never null and the watcher's equals check against it is always valid.
        if (titleName == null || isNoseAddressDef) {
            initialName = "";
            titleName = "";
            LogUtil.i("titleName is null");
        } else {
            initialName = titleName;
        }

        savable = false;
    }

    private void initView() {
        editText = (BaseEditText) findViewById(R.id.et_common_address_title);
        titleBarView = (TitleBarView) findViewById(R.id.class_mode_title_content);
        mTextCounterLabel = (FooterItem) findViewById(R.id.ft_text_counter);
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        editHintText = (TextView) findViewById(R.id.tv_address_title_edit_hint);
        //是否为来自安全保护常用地址设置的推荐地址，为了在编辑地址的时候显示正确的建议文本
        if (isRecommendAddr) {
            editHintText.setVisibility(View.VISIBLE);
        } else {
            editHintText.setVisibility(View.GONE);
        }


        // Saving starts disabled; only the watcher enables it, once the text differs from
        // initialName.
        titleBarView.setRightTextViewEnable(false);

        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savable) {
                    LogUtil.d("AddressName:" + titleName);
                    Intent intent = new Intent();
                    intent.putExtra("AddressName", titleName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // 类型99为促销地址
        if (commonAddressType == 99) {
            titleBarView.setTitleBarViewTitle(getString(R.string.common_address_sale_title_name));
        }

        editText.setSingleLine();
        // The box is filled before the watcher is attached, so the initial text does not mark the
        // screen savable.
        editText.setText(initialName);
        editText.setSelection(initialName.length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty box removes the clear-icon drawable and disables saving but leaves
                // titleName at its previous value, which savable being false keeps from being
                // returned.
                if (s.length() == 0) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
                    updateCounter(MAX_TITLE_LENGTH, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.password_clear_selector, 0);
                    // inputTextFilter may call setText, which re-enters this watcher with the
                    // filtered text before this call goes on; for example, typing "ab@" is
                    // replaced by "ab".
                    String input = inputTextFilter(s.toString());
                    titleName = checkLength(input);
                    // Matching the initial title counts as nothing to save, so retyping the
                    // original title turns the button off again.
                    if (initialName.equals(titleName) || titleName.length() == 0) {
                        savable = false;
                        titleBarView.setRightTextViewEnable(false);
                    } else {
                        savable = true;
                        titleBarView.setRightTextViewEnable(true);
                    }
                }

            }

        });

        // getSystemService can return null here, hence the check before asking for the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        // The counter starts from titleName, which is "" when no usable title was passed.
        updateCounter(MAX_TITLE_LENGTH, BusinessUtil.getInputStringLen(titleName));
    }

    /**
     * Length is measured with BusinessUtil.getInputStringLen, not String.length. Over
     * MAX_TITLE_LENGTH, the box is reset to the previous titleName, and that setText re-enters the
     * watcher, which refreshes the counter. The previous value is returned, so the overlong edit
     * is dropped. Otherwise the counter shows the new length, e.g. 7/20.
     */
    private String checkLength(String result) {
        int length = BusinessUtil.getInputStringLen(result);
        if (length > MAX_TITLE_LENGTH) {
            setTitleText(titleName);
            result = titleName;
        } else {
            updateCounter(MAX_TITLE_LENGTH, length);
        }
        return result;
    }

    /**
     * 文本过滤
     */
    private String inputTextFilter(String string) {
        // If filtering removed everything, e.g. "@#", the box is cleared; if it removed some, e.g.
        // "a@b" to "ab", the filtered text replaces the box with the caret at its end. Unchanged
        // text leaves the box alone, which ends the chain of re-entrant watcher calls.
        String result = stringFilters(string);
        if (!string.equals(result) && TextUtils.isEmpty(result)) {
            editText.setText("");
            editText.setSelection(0);
            return result;
        } else if (!string.equals(result)) {
            editText.setText(result);
            // If the caret cannot be placed, the error is only logged and the filtered text is
            // still returned.
            try {
                editText.setSelection(result.length());
            } catch (IndexOutOfBoundsException e) {
                LogUtil.e(e);
            }
        }
        return result;
    }

    /**
     * 最多输入字符数
     */
    private void updateCounter(int maxTextNum, int input) {
        if (mTextCounterLabel != null) {
            // Both numbers are formatted with the default locale, giving for example "12/20".
            String counter = String.format(Locale.getDefault(), "%d/%d", input, maxTextNum);
            mTextCounterLabel.setFooterText(counter);
        }
    }

    /**
     * Cuts s to its first charLength characters only when 0 < charLength < length; null or empty s
     * and non-positive limits return s unchanged.
     */
    private String subString(String s, int charLength) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        if (charLength > 0 && charLength < s.length()) {
            return s.substring(0, charLength);
        }
        return s;
    }

    /**
     * 给editText设置内容
     */
    private void setTitleText(String str) {
        editText.setText(str);
        // The caret goes to the end of non-empty text, else to position 0.
        if (!TextUtils.isEmpty(str)) {
            editText.setSelection(str.length());
        } else {
            editText.setSelection(0);
        }
    }

    /**
     * 必要的限制（需要控制输入长度）
     */
    private String firstLimitInput(String input) {
        // The limit is 10 when StringUtils.isChinese accepts the input, else 20. For example, a
        // 15-character input judged Chinese keeps its first 10 characters. If the cut result were
        // still longer than the limit, the input would be cleared and the failure logged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        int length = input.length();
        int charLength = MAX_TITLE_LENGTH;
        int chineseLength = 0;
        if (StringUtils.isChinese(input)) {
            chineseLength = MAX_CHINESE_TITLE_LENGTH;
            charLength = chineseLength;
        }
        if (length > charLength) {
            input = subString(input, charLength);
        }

        if (input.length() > charLength) {
            input = "";
            LogUtil.d(TAG, "截取字符串失败");
        }

        LogUtil.d(TAG, "limitLengthStr:" + input);
        return input;
    }

    /**
     * 特殊字符防注入限制以及文本过滤
     *
     * @throws PatternSyntaxException
     */
    private String stringFilters(String input) throws PatternSyntaxException {
        // Each run of characters outside the class is deleted, so "a@b#c" becomes "abc"; the
        // pattern is compiled again on every call.
        String regEx = "[^0-9a-zA-Z-\u4E00-\u9FA5\u0E00-\u0E7F\\s*]+"; // 只能输入数字、字母、中文、泰文和空白
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.replaceAll("");

    }

    @Override
    protected void releaseDialogs() {

    }

}
