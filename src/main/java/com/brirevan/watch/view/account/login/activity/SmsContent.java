/*
 * Watches for SMS changes and copies a verification code into an input field. On each change it
 * queries the SMS inbox for unread messages from the last ten minutes, newest first. It then takes
 * the first standalone run of six digits in that message's body and sets it as the EditText text.
 * The handler given to the constructor is the one the ContentObserver superclass uses for its
 * callbacks.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.EditText;

import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContent extends ContentObserver {
    private Activity activity = null;

    private String smsContent = "";

    private EditText verifyText = null;

    public static final String SMS_URI_INBOX = "content://sms/inbox";

    public SmsContent(Activity a, Handler handler, EditText text) {
        super(handler);
        activity = a;
        verifyText = text;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Uri inboxUri = Uri.parse(SMS_URI_INBOX);
        String[] reqCol = new String[]{"_id", "address", "body", "read"};
        // Bounds the query's "date > ?" and "read = ?" parameters: now minus 600000 ms (ten
        // minutes), and read equal to 0. Only the newest matching message is read after sorting by
        // date descending.
        String numbers[] = {System.currentTimeMillis() - 600000 + "", "0"};
        Cursor cur = activity.managedQuery(inboxUri, reqCol, "date > ? and read = ?", numbers, "date desc");
        if (cur != null && cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                String str = cur.getString(cur.getColumnIndex("body"));
                smsContent = getyzm(str, 6);
                verifyText.setText(smsContent);
            }
        }
        closeCursor(cur);
    }

    private void closeCursor(Cursor cursor) {
        //仅在 Android 4.0 以下版本手动关闭 cursor
        try {
            // managedQuery returns a cursor that the activity manages, so it is closed by hand
            // only on the older API levels checked here.
            if (!cursor.isClosed() && Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e("SmsContent", "closeCursor(), exception = " + e);
        }
    }

    private String getyzm(String str, int digit) {
        // The lookarounds require exactly "digit" digits with no digit on either side. For
        // example, "code 123456." yields "123456", while "1234567" yields no match and the method
        // returns null.
        String regex = "(?<![0-9])([0-9]{" + digit + "})(?![0-9])";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }
}
