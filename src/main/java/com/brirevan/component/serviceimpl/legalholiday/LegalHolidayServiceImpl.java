/*
 * Fetches the legal holiday list from the network, keeps the current year's entry in shared
 * preferences, and later answers whether today is a holiday. The sync is an Rx pipeline: the map
 * step serializes the response to JSON, takes the array keyed by the current year and saves its
 * text, and the subscriber only defers to the base HttpSubscriber. todayIsLegalHoliday reads only
 * the saved string, so it returns false until a sync has stored one.
 */
package com.brirevan.component.serviceimpl.legalholiday;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.system.LegalHolidayService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.system.net.legalholiday.LegalHolidayHttpServiceProxy;
import com.brirevan.watch.util.JSONUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LegalHolidayServiceImpl implements LegalHolidayService {

    private static final String TAG = "LegalHolidayServiceImpl";
    /**
     * Preference key shared by the writer in the sync's map step and the reader in
     * todayIsLegalHoliday.
     */
    private static final String LEGAL_HOLIDAY_KEY = "Legal_Holiday_key";

    @Override
    public void syncLegalHolidayFromNet(final Context context) {
        LogUtil.d(TAG, "同步法定节假日");
        LegalHolidayHttpServiceProxy legalHolidayServiceProxy = new LegalHolidayHttpServiceProxy(
                context);
        legalHolidayServiceProxy.getClassModeLegalHoliday().map(new Func1<Object, String>() {
            @Override
            public String call(Object object) {
                LogUtil.d(TAG, "--object-->" + object);
                String jsonString = JSONUtil.toJSON(object);
                // The year key comes from SystemDateUtil's current date, formatted as a plain
                // decimal string.
                String year = getCurrentYear();
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // org.json's getJSONArray throws JSONException when the year key is absent or
                    // is not an array, so such a response ends in the catch block and nothing is
                    // saved.
                    JSONArray legalHoliday = jsonObject.getJSONArray(year);
                    if (legalHoliday != null) {
                        String legalHolidayString = legalHoliday.toString();
                        LogUtil.d(TAG, "--LegalHoliday str-->" + legalHolidayString);
                        // Each successful sync overwrites the previously stored text for this key.
                        ShareToolManger.getDefaultInstance(context).saveString(LEGAL_HOLIDAY_KEY,
                                legalHolidayString);
                    } else {
                        LogUtil.d(TAG, "--object-->" + object);
                    }
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
                // The full JSON is passed on whether or not the year entry was stored; the
                // subscriber only forwards it to its base class.
                return jsonString;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String jsonString) {
                        super.onNext(jsonString);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException businessException,
                                            CodeWapper codeWapper) {
                        super.onHttpError(businessException, codeWapper);
                    }
                });
    }

    @Override
    public boolean todayIsLegalHoliday(Context context) {
        String legalHoliday = ShareToolManger.getDefaultInstance(context)
                .getString(LEGAL_HOLIDAY_KEY);
        // An absent or empty stored value means no sync has saved data yet, so no day counts as a
        // holiday.
        if (TextUtils.isEmpty(legalHoliday)) {
            return false;
        } else {
            String today = getCurrentDay();
            // This is a plain substring test on the stored array text. For example, month 3 and
            // day 5 give "0305", which matches wherever those four characters appear in that text.
            return legalHoliday.contains(today);
        }
    }

    private String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets all fields first, and setTime then fills them from the SystemDateUtil
        // time.
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        int year = calendar.get(Calendar.YEAR);
        return year + "";
    }

    /**
     * Builds a four-character month-day string from SystemDateUtil's current time, each part
     * padded to two digits.
     */
    private static String getCurrentDay() {
        long currentTimeMillis = SystemDateUtil.getCurrentDate().getTime();

        Calendar calendar = Calendar.getInstance();
        // The new Date is immediately set to the SystemDateUtil millis, so the device clock it
        // starts with is not used.
        Date date = new Date();

        date.setTime(currentTimeMillis);
        calendar.clear();
        calendar.setTime(date);

        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthString;
        String dayString;
        // Values below 10 get a leading zero. Month is always 1 to 12 and day 1 to 31, so every
        // result has two digits.
        if (month > 0 && month < 10) {
            monthString = "0" + month;
        } else {
            monthString = "" + month;
        }
        if (day > 0 && day < 10) {
            dayString = "0" + day;
        } else {
            dayString = "" + day;
        }
        return monthString + dayString;
    }
}
