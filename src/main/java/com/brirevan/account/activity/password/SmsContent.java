package com.brirevan.account.activity.password;

import android.Manifest;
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

/**
 * Watches the SMS inbox and, when it changes, fills the given EditText with the first standalone
 * 6-digit number from the newest unread message received in the last 10 minutes.
 */
public class SmsContent extends ContentObserver {

    public static final String  SMS_INBOX_URI = "content://sms/inbox";

    private Activity activity =null;
    private String smsContent ="";
    private EditText contentEdit = null;

    public SmsContent(Activity activity,Handler handler,EditText editText) {
        super(handler);
        this.activity = activity;
        contentEdit = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without READ_SMS, the change is ignored.
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Cursor cursor = null;
        Uri uri = Uri.parse(SMS_INBOX_URI);
        String[] projection = new String[]{"_id", "address", "body", "read"};
        // The cut-off is the current time minus 600000 ms, which is 10 minutes. The "0" restricts
        // the query to unread messages.
        String[] selectionArgs = new String[]{ System.currentTimeMillis()-10*60*1000+"","0"};
        // managedQuery ties the cursor to the activity's lifecycle. That is why closeCursor does
        // not close it directly on newer platforms.
        cursor = activity.managedQuery(uri, projection, "date > ? and read = ?", selectionArgs, "date desc");

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            String body = cursor.getString(cursor.getColumnIndex("body"));
            smsContent = extractCode(body,6);
            // extractCode may return null when the body contains no 6-digit run. The null is still
            // passed to setText.
            contentEdit.setText(smsContent);
        }
        closeCursor(cursor);
    }
    /**
     * The cursor is closed by hand only below ICE_CREAM_SANDWICH. The method expects a non-null
     * cursor, but any exception, including one from a null cursor, is caught and logged.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor.isClosed() == false) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtil.e("SmsContent","closeCursor(), exception = " + e);
        }
    }

    private String extractCode(String inputText,int length) {
        // The lookbehind and lookahead require exactly `length` digits. For length 6, "code
        // 123456." gives "123456", while "1234567" gives no match.
        String regEx = "(?<![0-9])([0-9]{" + length + "})(?![0-9])";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputText);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }
}
