/*
 * Loads phone contacts from the system contacts provider on a background thread and hands them to
 * a listener on the main thread. getContacts starts a new QueryContactTask for each call. The task
 * reads the resolver's mContext, uri and projection, and builds the list in three steps: it strips
 * and formats each number, drops duplicates and numbers of the wrong length, then cleans each name
 * through getValidName. It sorts the finished list with BatchImportComparator and delivers it in
 * onPostExecute.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.common.util.InputVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SystemContactResolver {

    /**
     * The provider returns rows by localized sort_key collation. Collections.sort is stable, so
     * rows that BatchImportComparator treats as equal keep this provider order.
     */
    private static final String CONTACT_SORT_KEY = "sort_key COLLATE LOCALIZED asc";
    private Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};

    private Context mContext;
    public SystemContactResolver(Context context) {
        this.mContext = context;
    }

    /**
     * Each call creates and executes its own task, so two calls run two separate queries. The
     * result arrives later through the listener rather than as a return value.
     */
    public void getContacts(IGetSystemContactListener mContactListener) {
        new QueryContactTask(mContactListener).execute();
    }

    /**
     * A non-static inner class, so the background work can read the enclosing resolver's context,
     * URI and projection.
     */
    class QueryContactTask extends AsyncTask<Void, Integer, List<BatchImportContact>> {
        private IGetSystemContactListener contactListener;
        public QueryContactTask(IGetSystemContactListener contactListener) {
            this.contactListener = contactListener;
        }

        public IGetSystemContactListener getContactListener() {
            return contactListener;
        }

        public void setContactListener(IGetSystemContactListener contactListener) {
            this.contactListener = contactListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<BatchImportContact> doInBackground(Void... voids) {
            List<BatchImportContact> contacts = new ArrayList<>();
            // Holds the formatted numbers already accepted. The number is added only after it
            // passes every check, so a later row with the same formatted number is skipped even if
            // its name differs.
            List<String> numList = new ArrayList<>();//已添加的号码，用于去重
            ContentResolver cr = mContext.getContentResolver();
            // If the query returns null, the loop is skipped and an empty list is sorted and
            // delivered.
            Cursor cursor = cr.query(uri, projection, null, null,
                    CONTACT_SORT_KEY);
            if (cursor != null) {
                int indexPhoneNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int indexPhoneName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number , name;
                while (cursor.moveToNext()) {
                    //获取名称、电话号码并合法检验
                    number = cursor.getString(indexPhoneNumber);
                    if (!TextUtils.isEmpty(number)) {
                        // Spaces are removed before formatting, so inputs that differ only in
                        // spacing format to the same string and are caught by the duplicate check.
                        number = number.replace(" ", "");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // This overload can return null when the number cannot be formatted,
                            // and the emptiness check below then drops the row.
                            number = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
                        } else {
                            number = PhoneNumberUtils.formatNumber(number);
                        }
                        // A row is accepted only if the formatted number is non-empty, not seen
                        // before, and 2 to 20 characters long. The separators added by formatting
                        // count toward that length. For example, a one-digit number is rejected,
                        // while "10086" (5 characters) is kept.
                        if (!TextUtils.isEmpty(number) && !numList.contains(number) && (TextUtils.isEmpty(number) || number.length() <= 20)
                                && (TextUtils.isEmpty(number) || number.length() >= 2)) {
                            numList.add(number);
                            // The name is read only for accepted rows. If cleaning leaves it
                            // empty, the number is shown as the name instead.
                            name = cursor.getString(indexPhoneName);
                            name = getValidName(name);
                            BatchImportContact contact = new BatchImportContact();
                            if(TextUtils.isEmpty(name)){
                                contact.setName(number);
                            }else{
                                contact.setName(name);
                            }
                            contact.setNumber(number);
                            contacts.add(contact);
                        }
                    }
                }
                cursor.close();
            }
            // 对联系人列表排序
            Collections.sort(contacts, new BatchImportComparator());
            return contacts;
        }

        @Override
        protected void onPostExecute(List<BatchImportContact> batchImportContacts) {
            super.onPostExecute(batchImportContacts);
            if(contactListener != null){
                contactListener.onCallBack(batchImportContacts);
            }
        }
    }

    /**
     * Returns "" for null or empty input. Otherwise it filters the name with stringFilterSimple
     * and then truncates it to MAX_NAME_LENGTH, measured with the UTF-8 charset. If truncation
     * throws, the filtered but untruncated name is returned.
     */
    private String getValidName(@Nullable String name) {
        String finalName = "";
        if (!TextUtils.isEmpty(name)) {
            finalName = InputVerifyUtil.stringFilterSimple(name); // 过滤非法字符
            try { // 控制名字最大值
                finalName = CutStringUtil.substring(finalName, InputVerifyUtil.MAX_NAME_LENGTH, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.i("getValidName error = " + e.getMessage());
            }
        }
        return finalName;
    }

    @Nullable
    private String getValidNumber(@Nullable String number) {
        /** 过滤特殊字符 */
        return TextUtils.isEmpty(number) ? "" : InputVerifyUtil.stringFilterSimple(number);
    }

}
