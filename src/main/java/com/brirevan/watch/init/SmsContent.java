package com.brirevan.watch.init;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while a verification screen is open and puts the 6-digit code of the
 * newest unread message into the code field.
 */
public class SmsContent extends ContentObserver {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

    private final Activity activity;
    private final EditText codeView;

    public SmsContent(Activity activity, Handler handler, EditText codeView) {
        super(handler);
        this.activity = activity;
        this.codeView = codeView;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(INBOX, new String[]{"body"},
                    "read = ?", new String[]{"0"}, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                Matcher matcher = CODE.matcher(body == null ? "" : body);
                if (matcher.find()) {
                    codeView.setText(matcher.group(1));
                    codeView.setSelection(codeView.getText().length());
                }
            }
        } catch (SecurityException e) {
            // Without the SMS permission the code is typed by hand.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
