/*
 * Reads phone numbers from the system contacts provider. It either lists every number or looks up
 * a single number through the provider's phone filter, which yields whether the number exists or
 * the first matching display name. Every cursor opened here is closed before returning.
 */
package com.brirevan.contact.remoteadd.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactHelper {
    /**
     * 获得通讯录中的所有手机号码
     */
    public static List<String> getAllPhoneNumbers(Context context) {
        List<String> numbers = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        long now = System.currentTimeMillis();
        // NUMBER sits at index 1 of this projection, and getString(1) below relies on that order.
        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        //忽略手机联系人为空的联系人
        if (null != phoneCursor && phoneCursor.getCount() > 0) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(1);
                // Removes spaces inside the number and then trims the remaining edge whitespace,
                // so "12 34 5" becomes "12345"; duplicate numbers are kept.
                phoneNumber = phoneNumber.replaceAll(" ", "");
                phoneNumber = phoneNumber.trim();
                numbers.add(phoneNumber);
            }
        }
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        // Logs how long the query and loop took.
        LogUtil.e("time used " + (System.currentTimeMillis() - now) + " ms");
        return numbers;
    }

    /**
     * 判断该号码是否在通讯录里
     */
    public static boolean isContactExists(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // A match means the filter lookup returned at least one row; an empty phone returns false
        // before any query.
        Cursor cursor = context.getContentResolver().query(Uri
                        .parse("content://com.android.contacts/data/phones/filter/" + phone), new
                        String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null,
                null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * 根据手机号查找对应的联系人
     */
    public static String getContactName(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String contactName = "";
        // Only the first matching row's name is used; with no match, or with a null cursor, the
        // result stays "".
        Cursor cursor = context.getContentResolver().query(Uri
                        .parse("content://com.android.contacts/data/phones/filter/" + phone), new
                        String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }

}
