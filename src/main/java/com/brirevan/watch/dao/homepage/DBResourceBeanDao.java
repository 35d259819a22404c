/*
 * Reads and writes DBResourceBean rows, keyed mainly by watchId and packageName, on top of the
 * generic OrmLiteDao helpers. Each synchronous method builds a column-to-value map or passes a
 * list straight to an inherited batch helper. Each one has an Rx pair: a Func1 that ignores its
 * input and calls the method, and an Observable that maps a single dummy item through it. The work
 * therefore runs when the Observable is subscribed. Wrappers reject a null list or an empty id by
 * returning null, so callers must check before subscribing.
 */
package com.brirevan.watch.dao.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DBResourceBeanDao extends OrmLiteDao<DBResourceBean> {

  private static final String TAG = "DBResourceBeanDao";

  /**
   * These strings are used as column names, so they must equal the DBResourceBean field names,
   * since ORMLite names columns after fields.
   */
  public static final String WATCH_ID = "watchId";

  public static final String MOBILE_ID = "mobileId";

  public static final String SYSTEM_MODE = "systemMode";

  public static final String PACK_NAME = "packageName";

  public DBResourceBeanDao(Context context) {
    super(context, DBResourceBean.class);
  }

  /**
   * 插入一批对象
   */
  public Observable<Boolean> insertDBResourceBeanListObser(final List<DBResourceBean> resourceBeanList) {
    // Only null is rejected; an empty list still yields an Observable and is passed to
    // insertForBatch as it is.
    return resourceBeanList == null ? null :
           Observable.just("").map(insertDBResourceBeanListFunc(resourceBeanList));
  }

  public Func1<String, Boolean> insertDBResourceBeanListFunc(final List<DBResourceBean> dbResourceBeenList) {
    return dbResourceBeenList == null ? null : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return insertDBResourceBeanList(dbResourceBeenList);
      }
    };
  }

  /**
   * 根据wathcId 查询手表表中所有的应用
   */
  public Observable<List<DBResourceBean>> queryListByWatchIdObser(final String watchId){
    // An empty or null watchId yields null here and from queryListByWatchIdFunc.
    return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(queryListByWatchIdFunc(watchId));
  }

  public Func1<String, List<DBResourceBean>> queryListByWatchIdFunc(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<DBResourceBean>>() {
      @Override
      public List<DBResourceBean> call(String s) {
        return queryListByWatchId(watchId);
      }
    };
  }

  public Observable<Boolean> updateSingleItemObser(final DBResourceBean obj) {
    // Only a null object is rejected. The watchId and packageName inside it are not checked here,
    // although updateSingleItem uses them as match keys.
    return obj == null ? null : Observable.just("").map(updateSingleItemFunc(obj));
  }

  public Func1<String, Boolean> updateSingleItemFunc(final DBResourceBean dbResourceBean) {
    return dbResourceBean == null ? null : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String s) {
        return updateSingleItem(dbResourceBean);
      }
    };
  }

  /**
   * 查询所有数据
   */
  public Observable<List<DBResourceBean>> queryAllResourceListObser() {
    // There is no filter, so the list covers every watch stored in the table.
    return Observable.just("").map(queryAllResourceListFunc());
  }

  public Func1<String, List<DBResourceBean>> queryAllResourceListFunc() {
    return new Func1<String, List<DBResourceBean>>() {
      @Override
      public List<DBResourceBean> call(String s) {
        return queryAllResourceList();
      }
    };
  }

  /**
   * 清除本地数据；
   */
  public Observable<Boolean> clearLocalDataObser() {
    return Observable.just("").map(clearLocalDataFunc());
  }

  public Func1<String, Boolean> clearLocalDataFunc() {
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String s) {
        return clearLocalData();
      }
    };
  }

  /**
   * 删除存在于DeleteList 里面的对象
   */
  public Observable<Boolean> deleteDataListObser(final List<DBResourceBean> deleteList) {
    // As with the insert wrapper, an empty list passes the null check and reaches deleteForBatch.
    return deleteList == null ? null : Observable.just("").map(deleteDataListFunc(deleteList));
  }

  public Func1<String, Boolean> deleteDataListFunc(final List<DBResourceBean> dbResourceBeenList) {
    return dbResourceBeenList == null ? null : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return deleteDataList(dbResourceBeenList);
      }
    };
  }

  /**
   * 批量更新数据
   */
  public Observable<Boolean> updateDataListObser(final List<DBResourceBean> updateList) {
    return updateList == null ? null : Observable.just("").map(updateDataListFunc(updateList));
  }

  public Func1<String, Boolean> updateDataListFunc(final List<DBResourceBean> dbResourceBeanList) {
    return dbResourceBeanList == null ? null : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return updateDataList(dbResourceBeanList);
      }
    };
  }

  /**
   * 根据watchId和packageName删除数据
   */
  public Observable<Boolean> deleteItemByIdPackageNameObser(final String watchId,final String packageName) {
    // Both arguments must be non-empty; if either is empty, null is returned and no delete is
    // scheduled.
    return TextUtils.isEmpty(watchId) || TextUtils.isEmpty(packageName) ? null
        : Observable.just("").map(deleteItemByIdPackageNameFunc(watchId,packageName));
  }

  public Func1<String, Boolean> deleteItemByIdPackageNameFunc(final String watchId,final String packageName) {
    return TextUtils.isEmpty(watchId) || TextUtils.isEmpty(packageName) ? null
        : new Func1<String, Boolean>() {
      @Override
      public Boolean call(String x) {
        return deleteItemByIdPackageName(watchId,packageName);
      }
    };
  }

  /**
   * 根据watchId删除数据
   */
  public Observable<Boolean> deleteItemByIdObser(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null
        : Observable.just("").map(deleteItemByIdFunc(watchId));
  }

  public Func1<String, Boolean> deleteItemByIdFunc(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null
        : new Func1<String, Boolean>() {
          @Override
          public Boolean call(String x) {
            return deleteItemById(watchId);
          }
        };
  }

  /**
   * 根据watchID和systemMode 查询手表表中所有的应用
   */
  public Observable<List<DBResourceBean>> queryListByConditionObser(final String watchId, final int systemMode){
    // Only watchId is checked; systemMode is a primitive int, so any value, including ones outside
    // 0 and 1, is passed through.
    return TextUtils.isEmpty(watchId) ? null
        : Observable.just("").map(queryListByConditionFunc(watchId, systemMode));
  }

  public Func1<String, List<DBResourceBean>> queryListByConditionFunc(final String watchId,
      final int systemMode) {
    return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<DBResourceBean>>() {
      @Override
      public List<DBResourceBean> call(String s) {
        return queryListByCondition(watchId, systemMode);
      }
    };
  }

  /**
   * 根据watchId 查询所有的功能
   */
  public Observable<List<DBResourceBean>> queryAllResourceListByWatchIdObser(final String watchId){
    return TextUtils.isEmpty(watchId) ? null
        : Observable.just("").map(queryAllResourceListByWatchIdFunc(watchId));
  }
  public Func1<String, List<DBResourceBean>> queryAllResourceListByWatchIdFunc(final String watchId) {
    return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<DBResourceBean>>() {
      @Override
      public List<DBResourceBean> call(String s) {
        return queryAllResourceListByWatchId(watchId);
      }
    };
  }

  /**
   * 根据watchId和packageName查询单条数据
   */
  public Observable<DBResourceBean> queryByPackNameObser(final String watchId, final String packageName){
    return TextUtils.isEmpty(watchId) || TextUtils.isEmpty(packageName) ? null :
        Observable.just("").map(queryByPackNameFunc(watchId, packageName));

  }

  public Func1<String, DBResourceBean> queryByPackNameFunc(final String watchId,
      final String packageName) {
    return TextUtils.isEmpty(watchId) || TextUtils.isEmpty(packageName) ? null
        : new Func1<String, DBResourceBean>() {
          @Override
          public DBResourceBean call(String x) {
            return queryByPackName(watchId, packageName);
          }
        };
  }

  /**
   * Hands the whole list to one insertForBatch call, and that call's boolean is the result.
   */
  public boolean insertDBResourceBeanList(List<DBResourceBean> resourceBeanList) {
    return super.insertForBatch(resourceBeanList);
  }

  /**
   * 根据wathcId 查询手表表中所有的应用
   */
  public List<DBResourceBean> queryListByWatchId(String watchId){
    // A single-entry map selects every row for this watchId, whatever its systemMode.
    HashMap<String, Object> columnMap = new HashMap<>();
    columnMap.put(WATCH_ID, watchId);
    return super.queryByColumnName(columnMap);
  }

  /**
   * The object supplies both the new values and the match keys, watchId and packageName. A null
   * obj throws NullPointerException here, because only the Rx wrappers check for null.
   */
  public boolean updateSingleItem(DBResourceBean obj) {
    HashMap<String, Object> columnMap = new HashMap<>();
    columnMap.put(WATCH_ID, obj.getWatchId());
    columnMap.put("packageName", obj.getPackageName());
    return super.updateBy(obj, columnMap);
  }


  /**
   * 查询所有数据
   */
  public List<DBResourceBean> queryAllResourceList() {
    return super.queryForAll();
  }

  /**
   * 清除本地数据；
   */
  public boolean clearLocalData() {
    return super.clearTableData();
  }

  /**
   * 删除存在于DeleteList 里面的对象
   */
  public boolean deleteDataList(List<DBResourceBean> deleteList) {
    // Rows are chosen by the objects in the list, not by column values, so each object must map to
    // a stored row.
    return super.deleteForBatch(deleteList);
  }

  /**
   * 批量更新数据
   */
  public boolean updateDataList(List<DBResourceBean> updateList) {
    // Like deleteDataList, this works from the objects themselves rather than a condition map.
    return super.updateForBatch(updateList);
  }

  /**
   * 根据watchId和packageName删除数据
   */
  public boolean deleteItemByIdPackageName(String watchId,String packageName) {
    // Both keys go into one map, so only the one app entry for that watch is targeted, not every
    // app on the watch.
    HashMap<String, Object> columnMap = new HashMap<>();
    columnMap.put(WATCH_ID, watchId);
    columnMap.put("packageName", packageName);
    return super.deleteByColumnName(columnMap);
  }

  /**
   * 根据watchId 删除数据
   */
  public boolean deleteItemById(String watchId) {
    HashMap<String, Object> columnMap = new HashMap<>();
    columnMap.put(WATCH_ID, watchId);
    // Removes all of this watch's entries, in both system modes.
    return super.deleteByColumnName(columnMap);
  }

  /**
   * 根据watchID和systemMode 查询手表表中所有的应用
   */
  public List<DBResourceBean> queryListByCondition(String watchId, int systemMode){
    // For example, watchId "w1" and systemMode 1 build the map {watchId: "w1", systemMode: 1}. The
    // int is boxed to Integer to match the column type.
    HashMap<String, Object> columnMap = new HashMap<>();
    columnMap.put(WATCH_ID, watchId);
    columnMap.put(SYSTEM_MODE, systemMode);
    return super.queryByColumnName(columnMap);
  }

  /**
   * 根据watchId 查询所有的功能
   */
  public List<DBResourceBean> queryAllResourceListByWatchId(String watchId){
    // Uses the single-column overload of queryByColumnName. It gives the same watchId filter as
    // queryListByWatchId without building a map.
    return queryByColumnName(WATCH_ID,watchId);
  }

  /**
   * 根据watchId和packageName查询单条数据
   */
  public DBResourceBean queryByPackName(String watchId, String packageName) {
    HashMap<String, Object> conditionMap = new HashMap<>();
    conditionMap.put(WATCH_ID, watchId);
    conditionMap.put(PACK_NAME, packageName);

    // queryForFirst returns only the first match, so if one watch has duplicate packageName rows,
    // the others are ignored.
    return super.queryForFirst(conditionMap);
  }


}
