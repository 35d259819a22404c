/*
 * Lets the user edit a contact's nickname and hands the result back to the calling screen.
 * onCreate finds the views, then attaches click listeners, then runs initData, which reads the
 * nickname and original name from the intent and installs a TextWatcher. Each text change filters
 * the input, trims it to a length limit, and stores the kept text in currentName and nameLength.
 * It then decides whether the title bar's right button may save. Saving returns the typed name, or
 * the original name when the field is empty, under RESULT_UPDATED_NICK_NAME and finishes the
 * activity.
 */
package com.brirevan.contact.activity;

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
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.contact.R;
import com.brirevan.log.LogUtil;

/**
 * <p>昵称修改页</p>
 * Description : 联系人：昵称修改Activity
 * <p>
 */
public class ContactModifyBabyNickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the incoming nickname; a value equal to the "unset" string resource is
     * treated as an empty name.
     */
    public static final String KEY_FRIEND_NICK_NAME = "friendNickName";
    /**
     * 保存按钮点击结果——更新后昵称 已修改
     */
    public static final int RESULT_UPDATED_NICK_NAME = 0x1010;
    /**
     * Key under which the saved nickname is put into the result intent.
     */
    public static final String KEY_UPDATED_FRIEND_NICK_NAME = "updatedFriendNickName";
    /**
     * Extra key for the name that is returned when the user saves an empty field.
     */
    public static final String KEY_FRIEND_ORIGINAL_NAME = "friendOriginalName";

    TitleBarView titleBarView;
    EditText nameEditText;
    ImageView clearView;

    private TextView leftTitleView;
    /**
     * True while the right title button may save; each click listener checks it again before
     * returning a result.
     */
    private boolean savable = false;
    /**
     * Length of currentName, used to put the cursor back at the end after the text is reset.
     */
    private int nameLength = 0;
    /**
     * Last accepted text, restored whenever the input holds characters that the filter removes.
     */
    private String currentName = "";
    private String nickName;
    /**
     * Stays true until showSoftInput reports success, so the global layout listener keeps retrying
     * on later layout passes.
     */
    private boolean keyboardPending = true;
    private String friendOriginalName;

    //original max name length
    private static final int MAX_NAME_LENGTH = 8;
    /**
     * Limit for non-Chinese input; initData overwrites it with 16 or MAX_NAME_LENGTH depending on
     * FunSupportUtil.
     */
    private int maxNameLength = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Views must be found before listeners and data use them, so this order is required.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void releaseDialogs() {
    }

    private void initListener() {
        leftTitleView.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_modify_name_title);
        leftTitleView = (TextView) findViewById(R.id.tv_titleBarView_left);
        clearView = (ImageView) findViewById(R.id.iv_edit_clear);
        nameEditText = (EditText) findViewById(R.id.et_input_name);
        // 布局变化时尝试弹出软键盘，直到成功为止
        nameEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed; once the flag clears, later layout passes do
                // nothing.
                if (keyboardPending) {
                    showKeyboard();
                }
            }
        });
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) nameEditText.getContext().
                getSystemService(INPUT_METHOD_SERVICE);
        // A null manager or a false return leaves keyboardPending true, so the next layout pass
        // tries again.
        if (manager != null && manager.showSoftInput(nameEditText, 0)) {
            keyboardPending = false;
        }
    }

    private void initData() {
        if (FunSupportUtil.isSupportLongName(this)) {
            maxNameLength = 16;
        } else {
            maxNameLength = MAX_NAME_LENGTH;
        }
        friendOriginalName = getIntent().getStringExtra(KEY_FRIEND_ORIGINAL_NAME);
        nickName = getIntent().getStringExtra(KEY_FRIEND_NICK_NAME);
        savable = false;
        // A null nickName leaves currentName as "", so the field starts empty.
        if (nickName != null) {
            if (nickName.equals(getResources().getString(R.string.baby_info_unsetted))) {
                nickName = "";
                currentName = "";
            } else {
                currentName = nickName;
            }
        } else {
            LogUtil.i("accountInfo is null");
        }
        // The text is set before the watcher is added, so this initial setText does not run the
        // watcher or enable saving.
        nameLength = currentName.length();
        nameEditText.setSingleLine();
        nameEditText.setText(currentName);
        nameEditText.setSelection(nameLength);
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.requestFocus();
        titleBarView.setRightTextViewEnable(false);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int editTextFilterLength = s.length();
                if (editTextFilterLength == 0) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
                String name = nameEditText.getText().toString();
                String nameFilter = StringUtils.stringFiltersDefault(name);

                // Input made only of filtered-out characters clears the field; because name still
                // differs from nameFilter, the next check then restores currentName.
                if (!name.equals(nameFilter) && TextUtils.isEmpty(nameFilter)) {
                    nameEditText.setText("");
                    nameEditText.setSelection(0);
                }

                // Any rejected character reverts the field to the last accepted text with the
                // cursor at the end. It returns before the save state changes; the setText call
                // runs this watcher again with the accepted text.
                if (!name.equals(nameFilter)) {
                    nameEditText.setText(currentName);
                    nameEditText.setSelection(nameLength);
                    return;
                }

                // Length is measured in GB2312 units, and the cut below uses the same measure, so
                // the kept prefix matches the limit.
                int length = BusinessUtil.getLengthStringByGB2312(nameFilter);
                // This local limit shadows the field of the same name, so the field is reached
                // through the qualified this below. The limit is MAX_NAME_LENGTH (8) when
                // StringUtils.isChinese(name) holds, otherwise maxNameLength.
                int nameLength = MAX_NAME_LENGTH;
                if (!StringUtils.isChinese(name)) {
                    nameLength = maxNameLength;
                }
                if (length > nameLength) {
                    currentName = name;
                    // Drops one character from the end at a time until the measured length fits.
                    // For example, with a limit of 8 and text measuring 10, trailing characters
                    // are cut until it measures 8 or less.
                    while (BusinessUtil.getLengthStringByGB2312(currentName) > nameLength) {
                        currentName = currentName.substring(0, currentName.length() - 1);
                    }
                    nameEditText.setText(currentName);
                    ContactModifyBabyNickActivity.this.nameLength = currentName.length();
                    nameEditText.setSelection(ContactModifyBabyNickActivity.this.nameLength);
                }

                // Reread from the field so currentName holds either the trimmed text or the text
                // as typed.
                currentName = nameEditText.getText().toString();
                ContactModifyBabyNickActivity.this.nameLength = currentName.length();
                //与原有昵称不同且不为空时保存输入；为空时保存原始名称；与原有昵称相同则不允许保存
                if (!currentName.equals(nickName) && !TextUtils.isEmpty(currentName)) {
                    savable = true;
                    titleBarView.setRightTextViewEnable(true);
                    // A new listener replaces the previous one on each change; it reads the field
                    // again at click time.
                    titleBarView.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (savable) {
                                nickName = nameEditText.getText().toString();
                                Intent intent = new Intent();
                                intent.putExtra(KEY_UPDATED_FRIEND_NICK_NAME, nickName);
                                setResult(RESULT_UPDATED_NICK_NAME, intent);
                                finish();
                            }
                        }
                    });
                } else if (TextUtils.isEmpty(currentName)) {
                    savable = true;
                    titleBarView.setRightTextViewEnable(true);
                    titleBarView.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (savable) {
                                nickName = friendOriginalName;
                                Intent intent = new Intent();
                                intent.putExtra(KEY_UPDATED_FRIEND_NICK_NAME, nickName);
                                setResult(RESULT_UPDATED_NICK_NAME, intent);
                                finish();
                            }
                        }
                    });
                } else {
                    // Text equal to the current nickname cannot be saved.
                    savable = false;
                    titleBarView.setRightTextViewEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.iv_edit_clear) {
            // Clearing runs the watcher, which hides this icon and enables saving of the original
            // name.
            nameEditText.setText("");
        }
    }
}
