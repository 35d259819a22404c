/*
 * Stores and looks up holiday-guard warning rows for a watch through the inherited ORMLite helper,
 * with each synchronous query paired with an Rx wrapper. Every wrapper builds a Func1 that ignores
 * its String input and calls the matching synchronous method. The Observable then maps a single
 * dummy item through that Func1, so the database work runs only when a subscriber subscribes, on
 * whatever scheduler the caller picks. Wrappers that take an id or watchId return null instead of
 * an Observable when that argument is null or empty, so callers must check before subscribing.
 */
package com.brirevan.watch.dao.holidayguard;

import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardWarn;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.common.util.DateFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class HolidayGuardWarnDao extends OrmLiteDao<DbHolidayGuardWarn> {

  public HolidayGuardWarnDao(Context context) {
    super(context, DbHolidayGuardWarn.class);
  }

  public Observable<Boolean> insertObser(final DbHolidayGuardWarn dbHolidayGuardWarn) {
    // No empty-argument guard here: a null warning object is passed straight through to insert
    // when the Observable is subscribed.
    return Observable.just("").map(insertFunc(dbHolidayGuardWarn));
  }

  public Func1<String, Boolean> insertFunc(final DbHolidayGuardWarn holidayGuardWarn) {
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return insert(holidayGuardWarn);
      }
    };
  }

  public Observable<DbHolidayGuardWarn> getHgRecordByHgWarnIdObser(
      final String holidayGuardWarnId) {
    // The same emptiness test appears in the matching Func method, so either entry point returns
    // null rather than an Observable or function for a null or empty id.
    return TextUtils.isEmpty(holidayGuardWarnId) ? null :
        Observable.just("").map(getHgRecordByHgWarnIdFunc(holidayGuardWarnId));
  }

  public Func1<String, DbHolidayGuardWarn> getHgRecordByHgWarnIdFunc(
      final String holidayGuardWarnId) {
    return TextUtils.isEmpty(holidayGuardWarnId) ? null : new Func1<String, DbHolidayGuardWarn>() {
      @Override
      public DbHolidayGuardWarn call(String x) {
        return getHgRecordByHgWarnId(holidayGuardWarnId);
      }
    };
  }

  public Observable<Boolean> searchSameHgWarnObser(final String holidayGuardWarnId) {
    return TextUtils.isEmpty(holidayGuardWarnId) ? null :
        Observable.just("").map(searchSameHgWarnFunc(holidayGuardWarnId));
  }

  public Func1<String, Boolean> searchSameHgWarnFunc(final String holidayGuardWarnId) {
    return TextUtils.isEmpty(holidayGuardWarnId) ? null : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return searchSameHgWarn(holidayGuardWarnId);
      }
    };
  }

  public Observable<List<DbHolidayGuardWarn>> getTodayHgRecordObser(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(getTodayHgRecordFunc(watchId));
  }

  public Func1<String, List<DbHolidayGuardWarn>> getTodayHgRecordFunc(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<DbHolidayGuardWarn>>() {
      @Override
      public List<DbHolidayGuardWarn> call(String x) {
        return getTodayHgRecord(watchId);
      }
    };
  }

  public Observable<DbHolidayGuardWarn> searchOneHgWarnObser(final String holidayGuardWarnId) {
    return TextUtils.isEmpty(holidayGuardWarnId) ? null :
        Observable.just("").map(searchOneHgWarnFunc(holidayGuardWarnId));
  }

  public Func1<String, DbHolidayGuardWarn> searchOneHgWarnFunc(final String holidayGuardWarnId) {
    return TextUtils.isEmpty(holidayGuardWarnId) ? null : new Func1<String, DbHolidayGuardWarn>() {
      @Override
      public DbHolidayGuardWarn call(String x) {
        return searchOneHgWarn(holidayGuardWarnId);
      }
    };
  }

  public Observable<Boolean> deleteAllObser() {
    return Observable.just("").map(deleteAllFunc());
  }

  public Func1<String, Boolean> deleteAllFunc() {
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return deleteAll();
      }
    };
  }

  public Observable<Boolean> deleteByWatchIdObser(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(deleteByWatchIdFunc(watchId));
  }

  public Func1<String, Boolean> deleteByWatchIdFunc(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return deleteByWatchId(watchId);
      }
    };
  }

  /**
   * Overridden only to delegate; insertFunc calls this method, so any override in a subclass also
   * changes what insertObser does.
   */
  @Override
  public boolean insert(DbHolidayGuardWarn data) {
    return super.insert(data);
  }

  /** 根据id查找hg记录 */
  public DbHolidayGuardWarn getHgRecordByHgWarnId(String holidayGuardWarnId) {
    // Returns only the first row whose holidayGuardWarnId column equals the argument, even if
    // several rows share that id.
    return queryForFirst("holidayGuardWarnId", holidayGuardWarnId);
  }

  /** 查询数据库中是否存在相同的id */
  public boolean searchSameHgWarn(String holidayGuardWarnId) {

    // A null or empty id returns false without querying, because searchSameHgWarnObser can return
    // null and callers may call this method directly.
    if (holidayGuardWarnId == null || holidayGuardWarnId.isEmpty()) {
      return false;
    }

    DbHolidayGuardWarn data = queryForFirst("holidayGuardWarnId", holidayGuardWarnId);
    // A row counts as a duplicate only if it exists and its stored holidayGuardWarnId is
    // non-empty. A null result from queryForFirst, or a row saved with a blank id, both give
    // false.
    return data != null && !TextUtils.isEmpty(data.getHolidayGuardWarnId());
  }

  /** 获取当天所有的hg记录 */
  public List<DbHolidayGuardWarn> getTodayHgRecord(String watchId) {
    long easternMorningInMillis = DateFormatUtil.getTodayZeroTime();
    // Passes createTime, the start time from DateFormatUtil.getTodayZeroTime wrapped in a Date,
    // and the watchId filter to queryGeByOrder. The true flag is handed on unchanged, so its
    // effect on ordering is decided there.
    return queryGeByOrder("createTime", new Date(easternMorningInMillis), "watchId", watchId, true);
  }

  /** 查询单个节日预警数据 */
  public DbHolidayGuardWarn searchOneHgWarn(String holidayGuardWarnId) {
    return queryForFirst("holidayGuardWarnId", holidayGuardWarnId);
  }

  /** 删除表中所有数据 */
  public boolean deleteAll() {
    return super.clearTableData();
  }

  /** 删除指定watch的所有数据 */
  public boolean deleteByWatchId(String watchId) {
    return super.deleteByColumnName("watchId", watchId);
  }

  /** 删除指定watchId 和 guardId 的所有数据 */
  public boolean deleteByWatchIdAndGuardId(String watchId, String guardId) {
    // Both column and value pairs go into one map, so deleteByColumnName receives the watchId and
    // guardId conditions together in a single call.
    Map<String, Object> columnMap = new HashMap<String, Object>();
    columnMap.put("watchId", watchId);
    columnMap.put("guardId", guardId);
    return super.deleteByColumnName(columnMap);
  }

  /** 按 guardId 和 holidayGuardWarnId 更新记录 */
  public boolean updateByHgWarnId(DbHolidayGuardWarn defaultGuardId) {
    // A null argument returns false before any map is built or the database is touched.
    if (defaultGuardId == null) {
      return false;
    } else {
      Map<String, Object> conditionMap = new HashMap<String, Object>();
      conditionMap.put("guardId", defaultGuardId.getGuardId());
      conditionMap.put("holidayGuardWarnId", defaultGuardId.getHolidayGuardWarnId());
      // The same object is both the source of the new column values and the source of the match
      // keys, so its guardId and holidayGuardWarnId must already identify the stored row.
      return super.updateBy(defaultGuardId, conditionMap);
    }
  }
}
