/*
 * Wires an EditText so that its text stays within a byte limit and loses characters that match a
 * regular expression, while a delete icon and a confirm TextView follow the content.
 * setInputFilter focuses the field, asks for the keyboard after a delay, and sets the views once.
 * It then installs a TextWatcher that reworks the text on every change. The last accepted text and
 * cursor position live in static fields, so every field set up through this class shares them.
 */
package com.brirevan.photodial.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 编辑界面输入框的框架
 */
public class EditTextUtils {

    /**
     * Baseline restored when a change still measures over the limit, and rewritten at the end of
     * each change.
     */
    private static String initialStr = "";                  //编辑框之前的文本
    private static int initialSelEndIndex;                  //光标移动的位置

    /**
     * 设置输入框的监听
     *
     * @param inputEt EditText输入框
     * @param delImageView 删除图片的imageView
     * @param rightTextView 完成的Textview
     * @param regEx 正则表达式
     * @param maxLength 最长多少字节
     */
    public static void setInputFilter(
            final Context context,
            final EditText inputEt,
            final ImageView delImageView,
            final TextView rightTextView,
            final String regEx,
            final int maxLength
            ) {
        showSoftInputFromWindow(inputEt);
        setCenterDelAndTrue(context, inputEt, delImageView, rightTextView, 0);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int max = maxLength;
                String editable = inputEt.getText().toString();
                // limitNum 0 means any non-empty text enables the confirm view.
                setCenterDelAndTrue(context, inputEt, delImageView, rightTextView, 0);

                // Length is counted in GB2312 bytes, where a Chinese character takes 2 and an
                // ASCII letter 1. With max 4, "abcde" measures 5 and is cut with CutStringUtil
                // using max and utf-8.
                if (getLengthStringByGB2312(editable) > max) {
                    try {
                        editable = CutStringUtil.substring(editable, max, "utf-8");
                        initialStr = editable;
                        // Calling setText inside onTextChanged re-enters this watcher with the
                        // shortened text before the steps below run.
                        inputEt.setText(initialStr);
                        initialSelEndIndex = initialStr.length();
                        inputEt.setSelection(initialSelEndIndex);
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(e);
                    }
                }

                if (regEx != null) {
                    // Works on editable, which holds the cut text if a cut happened; the cursor
                    // goes to the last stored end position.
                    String str = stringFilter(editable, regEx);
                    if (!editable.equals(str)) {
                        inputEt.setText(str);
                        inputEt.setSelection(initialSelEndIndex);
                    }
                }
                // max 0 skips this final check. Otherwise, if editable still measures over the
                // limit, the previous accepted text is put back.
                if (max != 0 && getLengthStringByGB2312(editable) > max) {
                    inputEt.setText(initialStr);
                    inputEt.setSelection(initialSelEndIndex);
                }
                // Whatever the field holds now becomes the new baseline, with the cursor at its
                // end.
                initialStr = inputEt.getText().toString();
                initialSelEndIndex = initialStr.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void setInputFilterSimple(
            final EditText inputEt,
            final ImageView delImageView,
            final String regEx,
            final int maxLength) {
        // Passes a null context and a null confirm view, so only the delete icon is updated;
        // delImageView must not be null.
        setInputFilter(null, inputEt, delImageView, null, regEx, maxLength);
    }

    // gb2312编码下的字节长度
    public static int getLengthStringByGB2312(String s) {
        // A null string or an unsupported charset is caught and gives 0, which counts as within
        // any limit.
        int itemp = 0;
        try {
            itemp = s.getBytes("gb2312").length;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return itemp;
    }

    /**
     * str中包含regEx的字符删除
     *
     * @param str
     *        输入框的文本
     * @param regEx
     *        正则表达式
     * @return 删除过Rex字符串的文本
     * @throws PatternSyntaxException
     */
    private static String stringFilter(String str, String regEx) throws PatternSyntaxException {
        // The pattern is compiled on every call; an invalid expression throws
        // PatternSyntaxException out of the TextWatcher.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 获取焦点，弹出软键盘
     */
    public static void showSoftInputFromWindow(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request is sent on the main thread 500 ms after focus has been requested.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (null != inputManager) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    /**
     * 设置删除键的出现与否
     *
     * @param inputEt       EditText输入框
     * @param rightTextView 完成的Textview
     * @param limitNum      一定长度的时候开启完成控件
     */
    private static void setCenterDelAndTrue(
            Context context,
            EditText inputEt,
            ImageView delImageView,
            TextView rightTextView,
            int limitNum) {
        String conetnt = inputEt.getText().toString();
        // The delete icon shows for any non-empty text. The confirm view is grey and unclickable
        // when the text is empty or shorter than limitNum; without a context or confirm view, only
        // the icon changes.
        if (!TextUtils.isEmpty(conetnt)) {
            delImageView.setVisibility(View.VISIBLE);
            if (rightTextView == null || context == null) {
                return;
            }
            if (conetnt.length() < limitNum) {
                int color = context.getResources().getColor(R.color.edit_dialog_sure_view_gray);
                rightTextView.setTextColor(color);
                rightTextView.setClickable(false);
            } else {
                int color = context.getResources().getColor(R.color.edit_dialog_sure_view_normal);
                rightTextView.setTextColor(color);
                rightTextView.setClickable(true);
            }
        } else {
            delImageView.setVisibility(View.GONE);
            if (rightTextView == null || context == null) {
                return;
            }
            int color = context.getResources().getColor(R.color.edit_dialog_sure_view_gray);
            rightTextView.setTextColor(color);
            rightTextView.setClickable(false);
        }
    }


}
