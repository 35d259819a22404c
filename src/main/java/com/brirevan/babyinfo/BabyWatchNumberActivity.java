/*
 * Screen for editing the phone number of the current watch. initVar reads the "watchNumber" extra
 * and maps the can-not-get placeholder string to empty. setupInputField then pre-fills the field,
 * puts the caret at the end and shows the keyboard. The text watcher keeps inputWatchNumber in
 * step with the field and enables the title-bar save button only for a non-empty number that
 * differs from originalWatchNumber. Saving sends a WatchAccount with the current watch id and the
 * typed number through AccountApi.updateBabyInfo; on success the activity returns result code 1
 * with the number in "updatedNumber" and finishes, while a failure is only logged.
 */
package com.brirevan.babyinfo;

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
import android.widget.TextView;

import com.brirevan.babyinfo.behavior.BabyInfoBeh;
import com.brirevan.babyinfo.utils.BabyUpdateUtils;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.editText.BaseEditText;


/**
 * Description : 设置宝贝手表号码
 */
public class BabyWatchNumberActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BabyWatchNumberActivity";

    private TitleBarView titleBarView;
    private BaseEditText editText;
    private TextView hintEntrance;
    /** 记录手表设置的电话号码的长度 */
    private int watchNumberLength = 0;
    /**
     * Current field text; the watcher rewrites it on every change, and setupInputField reads it
     * for the initial fill.
     */
    private String inputWatchNumber = "";
    /**
     * Working values for trimToLimit: the text after cutting, and the caret index placed at its
     * end.
     */
    private String initialStr = "";
    private int initialSelEndIndex = 0;

    //传递过来的电话号码，可能为空
    private String originalWatchNumber;
    /**
     * Request object built fresh on each save; only its watch id and number are set.
     */
    private WatchAccount updateAccount;
    /**
     * Watch read from AccountInfoApi in initVar; save copies its watch id into the request.
     */
    private WatchAccount currentWatchAccount;
    /**
     * Passed to setResult on success; its value 1 equals Activity.RESULT_FIRST_USER, so callers
     * must test for 1 rather than RESULT_OK, which is -1.
     */
    private static final int RESULT_UPDATED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_number);

        bindView();
        // initVar must run before setupInputField, which fills the field from inputWatchNumber and
        // places the caret at watchNumberLength.
        initVar();

        setupInputField();

        // Tapping the clear icon empties the field; the text watcher then hides the icon and
        // disables save because the text is empty.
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
        super.onDestroy();
    }

    /**
     * 绑定View
     */
    private void bindView() {
        editText = (BaseEditText) findViewById(R.id.et_baby_watch_number);
        titleBarView = (TitleBarView) findViewById(R.id.baby_basic_top_content);
        hintEntrance = (TextView) findViewById(R.id.tv_hint_entrance);
        titleBarView.setLeftOnClickListener(this);
        hintEntrance.setOnClickListener(this);
    }

    /**
     * 初始化变量
     */
    private void initVar() {
        originalWatchNumber = getIntent().getStringExtra("watchNumber");
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this);

        // With no extra, originalWatchNumber stays null and inputWatchNumber stays empty, so any
        // non-empty entry enables save.
        if (null != originalWatchNumber) {
            // The placeholder text shown when the number is unknown is not a real number, so both
            // values are reset to empty and the field starts blank.
            if (originalWatchNumber.equals(getResources().getString(R.string.can_not_get_watch_number))) {
                originalWatchNumber = "";
                inputWatchNumber = "";
            } else {
                inputWatchNumber = originalWatchNumber;
            }
        }
        watchNumberLength = inputWatchNumber.length();
    }

    /**
     * 设置输入框、虚拟按键、右上角保存按键和监听器
     */
    private void setupInputField() {
        //设置tv仅在一行显示
        editText.setSingleLine();

        //设置电话号码
        editText.setText(inputWatchNumber);
        // The caret goes after the pre-filled digits. The text is set before the watcher and
        // filter are attached, so the pre-fill does not run the save-button logic, which is why
        // save is disabled explicitly below.
        editText.setSelection(watchNumberLength);

        //使editText获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        //添加输入监听器
        editText.addTextChangedListener(textWatcher);
        //设置输入过滤器
        editText.setFilters(new InputFilter[] {spaceFilter});
        //弹出软键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

        titleBarView.setLeftTextViewText(R.string.cancel);
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setRightTextViewEnable(false);
        //给titlebarView的右上角添加保存按钮点击事件
        titleBarView.setRightOnClickListener(saveClickListener);
    }

    /**
     * titleBarView的右上角保存按钮的点击监听器，保存按钮点击事件
     */
    private View.OnClickListener saveClickListener = (view) -> {
        // The typed text becomes originalWatchNumber before saving, so save sends it and the
        // success callback returns it as "updatedNumber".
        originalWatchNumber = editText.getText().toString();
        LogUtil.d("watchNumber:" + originalWatchNumber);

        BabyInfoBeh.trackClick(this, 6);
        save();
    };

    /**
     * titleBarView的右上角保存按钮点击事件
     */
    private void save() {
        updateAccount = new WatchAccount();
        updateAccount.setWatchId(currentWatchAccount.getWatchId());
        updateAccount.setNumber(originalWatchNumber);
        // The update is asynchronous and the screen stays open until onSuccess sets the result and
        // finishes; onFail only logs, so the user stays on the screen with save still enabled.
        AccountApi.updateBabyInfo(this, updateAccount, 1, new OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                LogUtil.i(TAG, "回调中拿到的watchAccount是：" + watchAccount);
                BabyUpdateUtils.checkBabyInfoStatusChange(BabyWatchNumberActivity.this);
                LogUtil.i(TAG, "回调之后 中拿到的watchAccount是：" + watchAccount);
                Intent intent = new Intent();
                intent.putExtra("updatedNumber", originalWatchNumber);
                BabyWatchNumberActivity.this.setResult(RESULT_UPDATED, intent);
                BabyWatchNumberActivity.this.finish();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.e("---save fail-->" + codeWapper);
            }
        });
    }

    //过滤空格和换行符
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string discards the insertion when the source compares equal to a
            // lone space or its string form is exactly a newline; returning null accepts the
            // source as typed. A multi-character paste such as "12 34" matches neither, so it goes
            // through.
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }

            return null;
        }
    };

    /**
     * 输入框输入文字变化监听。 输入内容处理。
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown only while the field has text.
            if (TextUtils.isEmpty(s)) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_clear_selector, 0);
            }
            inputWatchNumber  = editText.getText().toString();
            watchNumberLength = inputWatchNumber.length();

            // Save is enabled only for a non-empty number that differs from originalWatchNumber:
            // with "138" loaded, typing "1380" enables it and deleting back to "138" disables it
            // again.
            if(TextUtils.isEmpty(inputWatchNumber)){
                titleBarView.setRightTextViewEnable(false);
            } else if(inputWatchNumber.equals(originalWatchNumber)) {
                titleBarView.setRightTextViewEnable(false);
            } else {
                titleBarView.setRightTextViewEnable(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 对输入的字母或汉字进行长度截取
     */
    private String trimToLimit() {
        String content = editText.getText().toString();
        // The limit is measured with BusinessUtil.getLengthStringByGB2312, not with String.length.
        int limitLen = 20;
        //首先，先判断Edit中填写的字符串长度， 如果超出预定义长度， 进行截取
        if (BusinessUtil.getLengthStringByGB2312(content) > 20) {
            // Cut by the same GB2312 measure as the check.
            initialStr = content;
            // Removes one trailing character at a time, so the result is the longest prefix whose
            // measured length is at most 20; the field is then reset to it with the caret at the
            // end.
            while (BusinessUtil.getLengthStringByGB2312(initialStr) > limitLen) {
                initialStr = initialStr.substring(0, initialStr.length() - 1);
            }
            content = initialStr;
            editText.setText(initialStr);
            initialSelEndIndex = content.length();
            //将光标置于文本后
            editText.setSelection(initialSelEndIndex);
        }
        //将原来的初始化
        initialStr = editText.getText().toString();
        // Whether or not a cut happened, initialStr and the caret index end up matching the
        // field's current text, which is returned.
        initialSelEndIndex = initialStr.length();
        return initialStr;
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes without setResult, so the caller gets the default cancelled result.
        if (id == R.id.tv_titleBarView_left) {
            BabyInfoBeh.trackClick(this, 5);
            finish();
        } else if (id == R.id.tv_hint_entrance) {
            String qString ;
            String normalUrl = "http://static.watch.example/watch/feedback_v4/change_card.html";
            String greyUrl = "http://static.watch.example/watch/grey/feedbac_v4/change_card.html";
            // H5Api.getH5Url chooses the URL from the id 91 and the normal and grey addresses
            // passed in; the chosen URL opens in the common H5 screen.
            qString = H5Api.getH5Url(getApplicationContext(), 91, normalUrl, greyUrl);
            LogUtil.d("BabyWatchNumberActivity", "url:" + qString);
            H5Api.startCommonH5Activity(this, qString);
        } else {
            LogUtil.w("other click");
        }
    }
}
