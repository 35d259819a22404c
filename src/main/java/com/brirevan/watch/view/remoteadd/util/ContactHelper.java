/*
 * Reads the device contacts through ContentResolver queries. getAllContactNumber walks every
 * contact and runs a second query for that contact's phone rows. It collects the numbers with
 * spaces stripped and duplicates removed, in first-seen order. isHaveNumber and getNameByNumber
 * both query a phone filter path built from the given number. The first only tests for any row;
 * the second returns the first row's display_name.
 */
package com.brirevan.watch.view.remoteadd.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 联系人相关
 *
 */
public class ContactHelper {
    /**
     * 获取通讯录所有联系人的号码
     *
     * @param context
     */
    public static List<String> getAllContactNumber(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The set removes duplicates across contacts and keeps first-seen order for the returned
        // list.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        // 联系人的Uri
        Uri uri1 = ContactsContract.Contacts.CONTENT_URI;
        // 查询联系人数据
        Cursor cursor = resolver.query(uri1, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String columnName = ContactsContract.Contacts._ID;
                // Keeps the text after the last dot. With no dot, lastIndexOf gives -1 and
                // substring(0) keeps the whole name, so "_id" stays "_id".
                columnName = columnName.substring(columnName.lastIndexOf(".") + 1);
                String contactID = cursor.getString(cursor.getColumnIndex(columnName));
                //    获取联系人的姓名
                columnName = ContactsContract.Contacts.DISPLAY_NAME;
                columnName = columnName.substring(columnName.lastIndexOf(".") + 1);
                String name = cursor.getString(cursor.getColumnIndex(columnName));// 获取联系人姓名
                // 获取联系人的电话号码
                Cursor cursorPhone = resolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + "=" + contactID, null, null);

                // One phone query runs per contact, filtered on CONTACT_ID equal to the id read
                // above. A null cursor skips that contact.
                if (cursorPhone != null) {
                    while (cursorPhone.moveToNext()) {
                        columnName = ContactsContract.CommonDataKinds.Phone.NUMBER;
                        columnName = columnName.substring(columnName.lastIndexOf(".") + 1);
                        String number = cursorPhone.getString(cursorPhone.getColumnIndex(columnName));
                        if (number != null) {
                            // Removing spaces makes "138 0000 0000" and "13800000000" one entry.
                            // Other separators are kept.
                            number = number.replace(" ", ""); // 去空格
                        }
                        // A null number is still added, so the list can hold one null entry.
                        set.add(number);
                    }
                    cursorPhone.close();
                }
            }
            cursor.close();
        }
        // Copies the set in its order. If the contacts cursor is null, the list is empty.
        List<String> numbers = new ArrayList<>();
        for (String number:set){
            numbers.add(number);
        }
        return numbers;
    }

    /**
     * Integral：判断手机号码是否在通讯录中
     *
     * @param context
     * @param number
     * @return
     */
    public static boolean isHaveNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/data/phones/filter/" + number),
                new String[]{"display_name"}, null, null, null);
        // The number is appended to the filter path as given. A null cursor or zero rows both mean
        // not found.
        if (cursor == null) {
            return false;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Integral：获取手机号对应的名字
     *
     * @param context
     * @param number
     * @return
     */
    public static String getNameByNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String contactName = "";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/data/phones/filter/" + number),
                new String[]{"display_name"}, null, null, null);
        if (null != cursor){
            // Column 0 is display_name, the only projected column. With no match the result is an
            // empty string.
            contactName = cursor.moveToFirst() ? cursor.getString(0) : "";
            cursor.close();
        }
        return contactName;
    }

}
