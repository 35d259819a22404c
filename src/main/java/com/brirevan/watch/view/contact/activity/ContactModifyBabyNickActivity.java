/*
 * Lets the user edit a contact's nickname and hands the result back to the caller. initData reads
 * the original name and current nickname from the launching Intent and prefills a single-line
 * field. A TextWatcher filters each edit and rolls back to the last accepted text when filtering
 * changes it or its measured length passes MAX_NAME_LENGTH. It also enables the title bar's right
 * action only for a changed or empty name. That action returns the typed nickname, or the original
 * name when the field is empty, with SET_UPDATE_RESULT.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * 类描述：修改名字界面
 */
public class ContactModifyBabyNickActivity extends BaseActivity {
    @Bind(R.id.tbv_modify_name_title)
    TitleBarView titleBar;
    @Bind(R.id.iv_edit_clear)
    ImageView ivEditClear;
    @Bind(R.id.et_input_name)
    EditText etInputName;

    /**
     * Intent extra keys: the first two are read from the launching Intent, and the third carries
     * the chosen name back in the result.
     */
    public static final String FRIEND_ORIGINAL_NAME = "friendOriginalName";
    public static final String FRIEND_NICK_NAME = "friendNickName";
    public static final String UPDATED_FRIEND_NICK_NAME = "updatedFriendNickName";

    /**
     * Result code passed to setResult when a name is saved; closing through the left title text
     * sets no result here.
     */
    public static final int SET_UPDATE_RESULT = 0x1010;

    /**
     * Limit checked against BusinessUtil.getLengthStringByGB2312, not against String.length.
     */
    private static final int MAX_NAME_LENGTH = 8;
    private String friendOriginalName;
    private String friendNickName;
    /**
     * Set by the watcher and checked inside the save listeners before a result is returned.
     */
    private boolean savable = false;
    private int beforeSelEndIndex = 0;
    /**
     * Last accepted text and its length; the watcher restores these when an edit is rejected, so
     * the cursor always returns to the end.
     */
    private String beforeStr = "";
    private boolean isFirstIn = true;//第一次进入需要打开软键盘

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Views must be bound before initData, because initData writes to etInputName and titleBar
        // right away.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * The global layout listener fires on every layout pass, but it only calls showSoftInput while
     * isFirstIn is still true.
     */
    private void initView() {
        //订阅键盘打开事件
        etInputName.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        if (isFirstIn) {//打开软键盘
                            showSoftInput();
                        }
                    }
                });
    }

    /**
     * 显示键盘
     */
    private void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) etInputName.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            boolean isShow = inputMethodManager.showSoftInput(etInputName, 0);
            if (isShow) {
                // isFirstIn is cleared only when the IME accepts the request, so a refused request
                // is retried on the next layout pass.
                isFirstIn = false;
            }
        }
    }

    private void initData() {
        // Either extra may be missing; a null nickname leaves beforeStr at its initial empty
        // value.
        friendOriginalName = getIntent().getStringExtra(FRIEND_ORIGINAL_NAME);
        friendNickName = getIntent().getStringExtra(FRIEND_NICK_NAME);
        savable = false;

        if (friendNickName != null) {
            // A nickname equal to the placeholder string baby_info_unsetted counts as no nickname,
            // so the field starts empty instead of showing that text.
            if (friendNickName.equals(getResources().getString(R.string.baby_info_unsetted))) {
                friendNickName = "";
                beforeStr = "";
            } else {
                beforeStr = friendNickName;
            }
        } else {
            LogUtil.i("accountInfo is null");
        }
        beforeSelEndIndex = beforeStr.length();
        // 设置为单行,避免焦点切换的时候会多一行
        etInputName.setSingleLine();
        // The text is set before the watcher is added, so the prefill does not enable saving.
        etInputName.setText(beforeStr);
        etInputName.setSelection(beforeSelEndIndex);
        etInputName.setFocusable(true);
        etInputName.setFocusableInTouchMode(true);
        etInputName.requestFocus();
        // Saving starts disabled until an edit makes the text differ from the current nickname or
        // leaves it empty.
        titleBar.setRightTextViewEnable(false);
        // 实时监听文本框内容
        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon is shown only while the field has text.
                if (s.length() == 0) {
                    ivEditClear.setVisibility(View.GONE);
                } else {
                    ivEditClear.setVisibility(View.VISIBLE);
                }
                String stringBefore = etInputName.getText().toString();
                // The filtered copy is compared with the raw text; any difference means the edit
                // brought in content the filter removes.
                String stringAfter = BusinessUtil.stringFilters(stringBefore);
                // 创建一个空白字符串，剪切之后的字符串为空，设置编辑框光标选中状态
                if (!stringBefore.equals(stringAfter) && TextUtils.isEmpty(stringAfter)) {
                    etInputName.setText("");
                    etInputName.setSelection(0);
                }
                // Any filtered edit is undone by restoring the last accepted text and putting the
                // cursor at its end.
                if (!stringBefore.equals(stringAfter)) {
                    etInputName.setText(beforeStr);
                    etInputName.setSelection(beforeSelEndIndex);
                }
                // 姓名最大长度为8
                if (BusinessUtil.getLengthStringByGB2312(stringAfter) > MAX_NAME_LENGTH) {
                    etInputName.setText(beforeStr);
                    etInputName.setSelection(beforeSelEndIndex);
                }
                // 保存这一次记录的字串和长度
                beforeStr = etInputName.getText().toString();
                beforeSelEndIndex = beforeStr.length();
                // 判断名字是否有更改，有更改则能够保存
                if (!beforeStr.equals(friendNickName)
                        && !TextUtils.isEmpty(beforeStr)) {
                    // 保存条件
                    savable = true;
                    titleBar.setRightTextViewEnable(true);
                    titleBar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (savable) {
                                // The field is read again at click time, so the returned name is
                                // the text currently shown.
                                friendNickName = etInputName.getText().toString();
                                Intent data = new Intent();
                                data.putExtra(UPDATED_FRIEND_NICK_NAME, friendNickName);
                                setResult(SET_UPDATE_RESULT, data);
                                finish();
                            }
                        }
                    });
                } else if (TextUtils.isEmpty(beforeStr)) {
                    savable = true;
                    titleBar.setRightTextViewEnable(true);
                    titleBar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (savable) {
                                friendNickName = friendOriginalName;
                                Intent data = new Intent();
                                data.putExtra(UPDATED_FRIEND_NICK_NAME, friendNickName);
                                setResult(SET_UPDATE_RESULT, data);
                                finish();
                            }
                        }
                    });
                } else {
                    // Text equal to the current nickname disables the right action.
                    savable = false;
                    titleBar.setRightTextViewEnable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.iv_edit_clear,
        R.id.tv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_clear:
                // Setting empty text runs the text watcher, which hides this icon and updates
                // whether saving is enabled.
                etInputName.setText("");
                break;
            case R.id.tv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }
}
