/*
 * Observes the SMS provider and, on each change, reads the newest unread inbox message from the
 * last ten minutes, pulls out the first standalone six-digit number and writes it into the given
 * EditText. READ_SMS is checked again on every change, and without it nothing is read.
 */
package com.brirevan.changephone;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContent extends ContentObserver {

	/**
	 * The activity runs the managed query and checks permissions; the EditText receives the
	 * extracted code.
	 */
	private Activity activity=null;
	private String smsContent = "";
	private EditText codeEditText = null;

    public static final String SMS_INBOX_URI = "content://sms/inbox";

	public SmsContent(Activity activity,Handler handler,EditText editText) {
		super(handler);
		this.activity=activity;
		this.codeEditText=editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		// The permission is checked on every change because it can be revoked after the observer
		// was registered.
		super.onChange(selfChange);
		int permission = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.READ_SMS);
        if(permission != PackageManager.PERMISSION_GRANTED){//-1 -> 没有权限
           return;
        }else{
        	Uri inboxUri = Uri.parse(SMS_INBOX_URI);
    		String[] projection = new String[] {"_id", "address", "body", "read"};
    		String selection = "date > ? and read = ?";
            // The cutoff is now minus 600,000 ms. It is passed as a string with "0", so only
            // unread messages newer than ten minutes match.
            long tenMinsBefore = System.currentTimeMillis() - 10*60*1000;
    		String[] selectionArgs = new String[] {tenMinsBefore + "", "0"};
    		String sortOrder = "date" + " desc";

    		Cursor cursor = activity.managedQuery(inboxUri, projection, selection, selectionArgs,
                    sortOrder);
    		// Sorted newest first, so only the most recent matching message is read, even if
    		// several arrived.
    		if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String smsbody = cursor.getString(cursor.getColumnIndex("body"));
                    // When no six-digit run exists this gives null, and that null is passed to
                    // setText.
                    String smsNum = extractCode(smsbody, 6);
                    smsContent = smsNum;
                    codeEditText.setText(smsContent);
                }
    		}
    		closeCursor(cursor);
        }
	}

		
	/**
	 * try/catch: Cursor finalized without prior close or activity finish
	 */
	private void closeCursor(Cursor cursor) {
		try {
			// Closes only below API level 14; any exception from closing is logged, not thrown.
			if (!cursor.isClosed() && (Build.VERSION.SDK_INT < 14)) {
				cursor.close();
			}
		} catch (Exception e) {
			LogUtil.e("SmsContent", "closeCursor(), exception = " + e);
		}
	}
	
	/**
	 * 利用正则表达式获取字符串中n位纯数字字符串，不能有连续的。
     * @param source 要寻找的源字符串
     * @param length 要找的连续数字的长度
	 */
	private String extractCode(String source, int length) {
		// The lookarounds reject digits directly before or after, so "ref 9876543 code 123456"
		// yields "123456", because the seven-digit run does not match.
		String reg = "(?<![0-9])([0-9]{"+length+"})(?![0-9])";
		String str = source;
		// 编译正则表达式
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		// 查找字符串中是否有匹配正则表达式的字符/字符串
		if (matcher.find()){
			return matcher.group(0);
		}

		// Null when no run of exactly the given length exists.
		return null;
	}

}
