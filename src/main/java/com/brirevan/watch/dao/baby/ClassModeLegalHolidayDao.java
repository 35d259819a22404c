/*
 * Reads and writes legal-holiday rows through the OrmLite base DAO as one flat set. Rows are
 * inserted one at a time, read all together and removed all together. Only insertion has a
 * listener method, which does the work on the IO scheduler and reports on the main thread.
 * Deletion and querying are offered as synchronous methods and as Func0 wrappers that take no
 * input.
 */
package com.brirevan.watch.dao.baby;

import android.content.Context;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeLegalHolidayDao extends OrmLiteDao<ClassModeLegalHoliday> {

    public ClassModeLegalHolidayDao(Context context) {
        super(context, ClassModeLegalHoliday.class);
    }

    /**
     * 异步创建节假日数据
     *
     * @param classModeLegalHoliday, 法律节假日数据对象
     * @param listener
     */
    public void createLegalHoliday(final ClassModeLegalHoliday classModeLegalHoliday, final OnDbListener listener) {
        // A null holiday is not rejected here; it reaches the Func, which returns false, and the
        // listener gets onFail.
        Observable.just(classModeLegalHoliday)
                  .map(createLegalHolidayFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                      @Override
                      public void call(Boolean isSuccess) {
                          if (isSuccess) {
                              DbListenerUtil.onSuccess(listener);
                          } else {
                              String logContent =
                                  String.format("insert LegalHoliday :%s is fail", classModeLegalHoliday);
                              DbListenerUtil.onFail(listener, logContent);
                          }
                      }
                  });
    }

    /**
     * 异步创建节假日数据Func
     *
     * @return 是否创建成功
     */
    public Func1<ClassModeLegalHoliday, Boolean> createLegalHolidayFunc() {
        return new Func1<ClassModeLegalHoliday, Boolean>() {
            @Override
            public Boolean call(ClassModeLegalHoliday classModeLegalHoliday) {
                return classModeLegalHoliday != null && createLegalHoliday(classModeLegalHoliday);
            }
        };
    }

    /**
     * 异步删除节假日数据Func
     *
     * @return 是否删除成功
     */
    public Func0<Boolean> deleteLegalHolidayFunc() {
        return new Func0<Boolean>() {
            @Override
            public Boolean call() {
                // Takes no argument because the delete empties the whole table rather than
                // removing a chosen row.
                return deleteLegalHoliday();
            }
        };
    }

    /**
     * 异步查询节假日数据Func
     *
     * @return 法定日期列表
     */
    public Func0<List<ClassModeLegalHoliday>> queryLegalGolidaysFunc() {
        return new Func0<List<ClassModeLegalHoliday>>() {
            @Override
            public List<ClassModeLegalHoliday> call() {
                // Delegates to the synchronous query, which returns every stored row.
                return queryLegalGolidays();
            }
        };
    }

    /**
     * 创建ClassModeLegalHoliday
     *
     * @param classModeLegalHoliday, 法律节假日数据对象
     */
    public boolean createLegalHoliday(ClassModeLegalHoliday classModeLegalHoliday) {
        // legalHoliday has no unique constraint, so inserting the same value twice stores two rows
        // with different generated ids.
        return classModeLegalHoliday != null && super.insert(classModeLegalHoliday);
    }

    /**
     * 查询ClassModeLegalHoliday
     *
     */
    public List<ClassModeLegalHoliday> queryLegalGolidays() {
        // No ordering is requested, so callers cannot rely on createTime order in the returned
        // list.
        return super.queryForAll();
    }

    /**
     * 删除ClassModeLegalHoliday
     */
    public boolean deleteLegalHoliday() {
        // Removes every row in the table; there is no per-holiday delete in this DAO.
        return super.clearTableData();
    }
}
