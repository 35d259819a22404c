/*
 * Lets the user edit an alarm title passed in under the "TimeReminderTitle" extra and returns it
 * as "newTitleName" with RESULT_OK. On each text change, the input goes through a character filter
 * and a GB2312-based length cap of 8. The fields acceptedText and selectionEnd remember the last
 * accepted state so a rejected edit can be rolled back. The title bar's right action is enabled
 * only while the accepted text is non-empty and differs from the original title, and the keyboard
 * is raised half a second after setup.
 */
package com.brirevan.watch.view.timedreminder.activity;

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
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 闹铃标题设置页
 */

public class TimedReminderTitleActivity extends BaseActivity {
    /** 标题栏 */
    @Bind(R.id.baby_baisic_top_content)
    TitleBarView titleBarView;
    /** 输入框 */
    @Bind(R.id.et_watch_number)
    BaseEditText editText;
    /** 标题名称 */
    private String titleName;
    /** 是否可以保存 */
    private boolean watchable = false;
    /** 改变之前的选中的输入框最后一个字符的位置 */
    private int selectionEnd = 0;
    /** 改变之后字符串内容 */
    private String acceptedText = "";
    /** 编辑框初始内容 */
    private String titleNameFormat = "";
    /** 标题名称最大长度 */
    private final static int MAXTEXTLENGTH = 8;

    /**
     * The cursor position restored after a truncation in setInputFilter, kept equal to the length
     * of titleNameFormat.
     */
    private int titleFormatSel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_title);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Saving starts disabled; only whenTextChanged can enable it.
        titleBarView.setRightTextViewEnable(false);
        titleName = getIntent().getStringExtra("TimeReminderTitle");

        watchable = false;
        if (titleName != null) {
            // A title equal to the default-name string is treated as no title, so the field opens
            // empty and titleName becomes "" for the unchanged check.
            if (titleName.equals(getResources().getString(R.string.baby_info_defaut_name))) {
                titleName = "";
                acceptedText = "";
            }else {
                acceptedText = titleName;
            }
        }else {
            LogUtil.i("TimedReminder","titleName is null");
        }
        // If no title was passed in, acceptedText keeps its initial "" and the field opens empty.
        selectionEnd = acceptedText.length();
        editText.setSingleLine();
        editText.setText(acceptedText);
        editText.setSelection(selectionEnd);
        delayToPopEt();

        // The watcher is added after the initial setText, so loading the existing title neither
        // runs the filter nor enables saving.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            /**
             * 如果输入的字符串检测到有被过滤的字符
             * 就将光标设置到以前设置的地方
             */
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                whenTextChanged(charSequence,start,before,count);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                // Clearing goes through the text watcher, which removes the clear icon and
                // disables saving because the text becomes empty.
                editText.setText("");
                return true;
            }
        });

    }

    /**
     * 延时弹出输入法
     */
    private void delayToPopEt() {
        // Fires once after 500 ms on the main thread; an error is ignored.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The activity may have been closed during the delay, in which case focus
                        // and keyboard are left alone.
                        if (!isFinishing()) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            editText.findFocus();
                            InputMethodManager imm = (InputMethodManager) editText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Focus is requested first because the input method only opens for the
                            // view that holds input focus.
                            imm.showSoftInput(editText, 0);
                        }
                    }
                });

    }

    /**
     * 输入内容变化时调用：过滤特殊字符、限制长度并更新保存按钮状态
     */
    private void whenTextChanged(CharSequence charSequence, int start, int before, int count){
        // The clear icon is shown only while the field has text.
        if(charSequence.length() == 0){
            editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.login_password_clear_selector,0);
        }

        String currentText = editText.getText().toString();
        // The filter runs on the whole current text, not just the inserted range, so a disallowed
        // character anywhere triggers the rollback below.
        String filtered = TimedReminderUtil.stringFilters(currentText);
        //判断是否有输入特殊字符
        if (!currentText.equals(filtered)) {
            if (TextUtils.isEmpty(filtered)) {
                editText.setText("");
                editText.setSelection(0);
            }
        }
        // When the filter removes anything, the last accepted text and its cursor are put back.
        // This also overwrites the "" set just above.
        if (!currentText.equals(filtered)) {
            editText.setText(acceptedText);
            editText.setSelection(selectionEnd);
        }

        // The setText calls here run this method again through the watcher, and each nested pass
        // updates acceptedText and selectionEnd.
        acceptedText = setInputFilter();

        // The saved cursor is always the end of the accepted text, not where the user was typing.
        // Example: with "abc" accepted, typing a character the filter removes between a and b
        // gives "aXbc". That differs from its filtered form, so the field is reset to "abc" with
        // the cursor at 3.
        selectionEnd = acceptedText.length();

        // An empty title or one equal to the incoming title keeps saving disabled, so an unchanged
        // name cannot be returned.
        if (acceptedText.equals(titleName) || TextUtils.isEmpty(acceptedText)) {
            watchable = false;
            titleBarView.setRightTextViewEnable(false);
        } else {
            watchable = true;
            titleBarView.setRightTextViewEnable(true);
            // A fresh listener is installed on each enabling pass. It reads the field again at
            // click time rather than using acceptedText.
            titleBarView.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (watchable) {
                        titleName = editText.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("newTitleName",titleName);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * 限制输入长度（按GB2312计算不超过最大长度），超出时截取
     */
    private String setInputFilter(){
        // Returns the field's text after capping it at MAXTEXTLENGTH as counted by
        // getLengthStringByGB2312, and writes a cut copy back into the field when the text is too
        // long.
        String titleFormat = editText.getText().toString();

        //超过最大长度，进行截取
        if(MAXTEXTLENGTH < TimedReminderUtil.getLengthStringByGB2312(titleFormat)){
            try {
                // If the charset is unsupported, the exception is only printed and titleFormat
                // stays over the cap, which the next check handles.
                titleNameFormat = CutStringUtil.substring(titleFormat,MAXTEXTLENGTH,"GB2312");
                titleFormat = titleNameFormat;
                editText.setText(titleNameFormat);
                titleFormatSel = titleNameFormat.length();
                editText.setSelection(titleFormatSel);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        // Reached only when cutting threw, or when the cut text is still over the cap. The field
        // then falls back to the last stored titleNameFormat and cursor.
        if(MAXTEXTLENGTH<TimedReminderUtil.getLengthStringByGB2312(titleFormat)){
            editText.setText(titleNameFormat);
            editText.setSelection(titleFormatSel);
        }

        // Re-reading the field picks up any text set above, including changes made by the nested
        // watcher passes that those setText calls triggered.
        titleNameFormat = editText.getText().toString();
        titleFormatSel = titleNameFormat.length();
        return titleNameFormat;
    }

    /**
     * Leaving through the left title item sets no result, so the caller receives the default
     * canceled result.
     */
    @OnClick({R.id.tv_titleBarView_left})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }

}
