/*
 * Builds an AlertDialog with a title, an optional message and one edit box, and reports the
 * trimmed input to a listener when the right button is pressed. The right button closes the dialog
 * only if onInputConfirmed returns true, while the left button always closes it and calls
 * onConfirm. setInputFilter installs a watcher that, on every edit, cuts the text to a GB2312 byte
 * limit, strips characters matching a regex and recolors the right button. lastText and cursorPos
 * carry the last accepted text and caret between edits, and setText keeps them in step when text
 * is set from code.
 */
package com.brirevan.watch.view.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.CutStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @description 单行编辑对话框
 *          <p/>
 */

public class SingleLineEditDialog extends XtcDialog {

    TextView titleView;

    // 提示消息
    TextView contentView;

    EditText editText;

    Button leftButton;

    Button rightButton;

    /**
     * 过滤包含的正则表达式
     */
    private String inputRegex;

    /**
     * 最大字节数
     */
    private int maxBytes;

    /**
     * 缓存内容
     */
    private String lastText = "";
    /**
     * 光标位置
     */
    private int cursorPos = 0;

    /**
     * When true, the right button turns gray while the edit box is empty. It is read only by the
     * watcher from setInputFilter, so it has no effect until a filter is set.
     */
    private boolean grayWhenEmpty = false;

    private void setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public interface OnEditDialogClickListener {

        boolean onInputConfirmed(String inputString);

        void onConfirm();
    }

    OnEditDialogClickListener listener;

    /**
     * Every constructor calls initViews before any setter, because the setters write straight to
     * views that are null until inflated.
     */
    public SingleLineEditDialog(Context context){
        this.context = context;
        initViews();
    }

    public SingleLineEditDialog(Context context, OnEditDialogClickListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
    }

    public SingleLineEditDialog(Context context, String title, String content, String leftBtn, String rightBtn) {
        this.context = context;
        initViews();
        setTitle(title);
        // The content argument goes into the edit box as its starting text through setText, not
        // into the message view.
        setText(content);
        setLeftButtonText(leftBtn);
        setRightButtonText(rightBtn);
    }

    public SingleLineEditDialog(Context context, String title, String content, String leftBtn, String rightBtn, OnEditDialogClickListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
        setTitle(title);
        setText(content);
        setLeftButtonText(leftBtn);
        setRightButtonText(rightBtn);
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_single_line_edit, null);
        dialog = new AlertDialog.Builder(context).setView(view).create();

        titleView = (TextView) view.findViewById(R.id.single_edit_title_tv);
        contentView = (TextView) view.findViewById(R.id.single_txt_content);
        editText = (EditText) view.findViewById(R.id.single_edit_content_et);

        leftButton = (Button) view.findViewById(R.id.single_edit_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button closes the dialog before calling onConfirm, whatever the input
                // holds.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });

        rightButton = (Button) view.findViewById(R.id.single_edit_right_btn);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the right button does nothing and the dialog stays open. The
                // input is trimmed first, so "  ab " is reported as "ab".
                if (listener != null) {
                    String content = editText.getText().toString().trim();
                    boolean result = listener.onInputConfirmed(content);
                    if (result) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Removes every match of inputRegex, so a regex of [0-9] turns "a1b2" into "ab". The pattern
     * is compiled on each call, and a malformed regex throws PatternSyntaxException out of the
     * text watcher.
     */
    private String removeInvalidChars(String watchName) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile(inputRegex);
        return pattern.matcher(watchName).replaceAll("");
    }

    private int byteLength(String str) {
        int length = 0;
        try {
            // Size is counted in GB2312 bytes, where a Chinese character takes two bytes and an
            // ASCII letter one, so "ab" followed by two Chinese characters is 6. On an encoding
            // failure the error is logged and 0 is returned, which never exceeds a limit.
            length = str.getBytes("gb2312").length;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return length;
    }

    public void setSingleLine() {
        editText.setSingleLine();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setClickListener(OnEditDialogClickListener clickListener) {
        this.listener = clickListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置输入过滤：去掉匹配正则的字符，并限制最大字节数
     */
    public void setInputFilter(final String regex, final int maxBytes) {
        // Each call adds one more watcher and none is removed, so calling this twice runs both
        // watchers on every edit.
        inputRegex = regex;
        this.maxBytes = maxBytes;
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the edit box, not from s. Each setText below fires this
                // watcher again, so a nested call re-checks the new text before this call goes on.
                String text = editText.getText().toString();
                int bytes = byteLength(text);
                try {
                    // The limit is checked in GB2312 bytes, and the text is cut by the same measure;
                    // a maxBytes of 0 means no limit.
                    if (SingleLineEditDialog.this.maxBytes != 0 && bytes > SingleLineEditDialog.this.maxBytes) {
                        lastText = CutStringUtil.substring(text, SingleLineEditDialog.this.maxBytes, "GB2312");
                        text = lastText;
                        editText.setText(lastText);
                        cursorPos = lastText.length();
                        editText.setSelection(cursorPos);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The caret goes back to cursorPos, which is the end of the text accepted before
                // this edit, or the end of the cut text when the byte limit was hit.
                if (regex != null) {
                    String filtered = removeInvalidChars(text);
                    if (!text.equals(filtered)) {
                        editText.setText(filtered);
                        editText.setSelection(cursorPos);
                    }
                }

                // A maxBytes of 0 turns this second check off, as it does the earlier cut.
                if (SingleLineEditDialog.this.maxBytes != 0) {
                    // This compares text, which may have been cut but not filtered. If text is
                    // still over the limit, the edit is undone by restoring lastText.
                    if (byteLength(text) > SingleLineEditDialog.this.maxBytes) {
                        editText.setText(lastText);
                        editText.setSelection(cursorPos);
                    }
                }

                // Whatever survived the checks becomes the new baseline, with the caret at its
                // end.
                lastText = editText.getText().toString();
                cursorPos = lastText.length();
                // The color follows text as checked above, so with grayWhenEmpty on, an empty box
                // shows #555555 and any other content shows #ff6000.
                if (TextUtils.isEmpty(text) && grayWhenEmpty) {
                    setRightButtonTextColor(Color.parseColor("#555555"));
                } else {
                    setRightButtonTextColor(Color.parseColor("#ff6000"));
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

    public void setGrayWhenEmpty(boolean grayWhenEmpty) {
        this.grayWhenEmpty = grayWhenEmpty;
    }

    public void moveCursorToEnd() {
        if(editText == null){
        	LogUtil.d("editText in dialog not create");
        	return;
        }
        editText.setSelection(editText.length());
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void showContent(int resId) {
        contentView.setVisibility(View.VISIBLE);
        // Showing the message also swaps the edit box background, so the two always change
        // together.
        editText.setBackgroundResource(R.drawable.timed_reminder_exittext_bg);
        contentView.setText(resId);
    }

    public void setText(String text) {
        // lastText and cursorPos are updated before setText so that an installed filter watcher
        // measures against this text. A null text gives caret 0.
        lastText = text;
        if (lastText != null)
            cursorPos = lastText.length();
        else
            cursorPos = 0;
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }
}
