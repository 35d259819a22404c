/*
 * Keeps EditText input within a byte budget, strips unwanted characters, and sets which keys a
 * field accepts. setInputFilter attaches a watcher that on each change cuts text longer than
 * maxLength GB2312 bytes and removes regEx matches. Text still over the limit falls back to the
 * last accepted text, kept in two static fields shared by every filtered field.
 */
package com.brirevan.watch.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.brirevan.common.util.CutStringUtil;
import com.brirevan.common.util.inputfilter.InputViewUtil;
import com.brirevan.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditTextUtils {
	/**
	 * Last accepted text and its cursor end; static, so every field using setInputFilter reads and
	 * writes the same pair.
	 */
	private static String initialStr = "";
	private static int initialSelEndIndex = 0;

	/**
	 * 限制输入不超过maxLength（按GB2312字节数计算），并删除匹配regEx的字符；regEx为null时不过滤
	 */
	public static void setInputFilter(final EditText inputEt, final String regEx, final int maxLength) {
		inputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String title = inputEt.getText().toString();
				// Counts GB2312 bytes: an ASCII letter is 1 and a Chinese character 2, so
				// maxLength 10 allows ten letters or five Chinese characters.
				int length = getLengthStringByGB2312(title);

				try {
					if (length > maxLength) {
						// Trims to maxLength with a GB2312 cut, the same measure as the length check.
						initialStr=CutStringUtil.substring(title, maxLength,"GB2312");
						title =initialStr;
						inputEt.setText(initialStr);
						initialSelEndIndex=initialStr.length();
						inputEt.setSelection(initialSelEndIndex);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (regEx != null) {
					String str = stringFilter(title, regEx);
					if (!title.equals(str)) {
						// setText fires this watcher again for the new text, so the nested call
						// measures and stores the filtered value.
						inputEt.setText(str);
						inputEt.setSelection(initialSelEndIndex);
					}
				}

				// Skipped when maxLength is 0; otherwise text still over the limit is replaced by
				// the last accepted text.
				if(0 != maxLength) {
					if (getLengthStringByGB2312(title) > maxLength) {
						inputEt.setText(initialStr);
						inputEt.setSelection(initialSelEndIndex);
					}
				}
				initialStr = inputEt.getText().toString();
				initialSelEndIndex = initialStr.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private static int getLengthStringByGB2312(String str) {
		int length = 0; //参数长度
		try {
			byte[] b = str.getBytes("gb2312");
			length = b.length; //字节长度
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return length;
	}

	/**
	 * Compiled on every call; an invalid regEx throws PatternSyntaxException out of onTextChanged.
	 */
	private static String stringFilter(String str, String regEx) throws PatternSyntaxException {
		//删除所有匹配regEx的字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**设置输入类型
	 * @param textResId
	 */
	public static void fixInputType(EditText editText, int textResId) {
		editText.setKeyListener(DigitsKeyListener.getInstance(ResUtil.getString(textResId)));
	}

	/**设置输入类型
	 * @param regex
	 */
	public static void fixInputType(EditText editText, String regex) {
		// DigitsKeyListener takes each character of the string as an allowed key, not as a regular
		// expression.
		editText.setKeyListener(DigitsKeyListener.getInstance(regex));
	}

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void showSoftInputFromWindow(EditText editText) {
		InputViewUtil.showSoftInputFromWindow(editText);
	}
}
