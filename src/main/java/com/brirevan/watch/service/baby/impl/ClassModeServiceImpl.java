/*
 * Keeps a local database of class modes and legal holidays in step with a server, and lets callers
 * read and change that data either directly or as RxJava Observables. The synchronous methods call
 * ClassModeDao or ClassModeLegalHolidayDao at once, and the plain local Observables wrap the same
 * DAO functions, mostly subscribed on Schedulers.io(). The network methods send a request through
 * ClassModeHttpServiceProxy and write the result locally through the synchronous insert and delete
 * methods, but only after the server emits. Most local class-mode writes post BabyEventManager
 * class-mode event 1, and the add, update, delete and fetch requests post events 2 to 5 when they
 * fail.
 */
package com.brirevan.watch.service.baby.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeDao;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.dao.baby.ClassModeLegalHolidayDao;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.http.baby.ClassModeHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeServiceImpl extends BusinessService implements ClassModeService {
  /**
   * DAO for class-mode rows; every local class-mode read and write in this class goes through it.
   */
  private ClassModeDao classModeDao;
  /**
   * Proxy for the server requests; the network methods chain their local writes onto its
   * Observables.
   */
  private ClassModeHttpServiceProxy mClassModeHttpServiceProxy;
  /**
   * DAO for legal-holiday rows, which the legal-holiday methods read, insert and delete as a whole
   * table.
   */
  private ClassModeLegalHolidayDao legalHolidayDao;
  /**
   * Private so that instances come from getInstance; builds both DAOs and the HTTP proxy from the
   * same Context.
   */
  private ClassModeServiceImpl(Context context) {
    super(context);
    classModeDao = new ClassModeDao(context);
    legalHolidayDao = new ClassModeLegalHolidayDao(context);
    mClassModeHttpServiceProxy = new ClassModeHttpServiceProxy(context);

  }

  public static ClassModeService getInstance(Context context) {
    return ServiceFactory.getBusinessService(context, ClassModeServiceImpl.class);
  }

  @Override
  public List<ClassMode> getAllClassModeByWatch(String watchId) {
    // A null or empty watchId is logged, and the next line returns null for it without querying
    // the database.
    if(TextUtils.isEmpty(watchId)) LogUtil.e("watchId is null!");
    return TextUtils.isEmpty(watchId) ? null : classModeDao.queryByWatchId(watchId);
  }

  @Override
  public Observable<List<ClassMode>> getAllClassModeByWatchAsync(String watchId) {
    // Both the query and the emission run on Schedulers.io(), so subscribers must not assume the
    // main thread.
    return Observable.just(watchId)
            .map(classModeDao.queryByWatchIdFunc())
            .subscribeOn(Schedulers.io());
  }

  @Override
  public ClassMode getClassMode(String classId) {
    return classModeDao.queryByClassId(classId);

  }

  @Override
  public Observable<ClassMode> getClassModeAsynch(String classId) {
    // Same pattern as the watch query: the DAO lookup runs on Schedulers.io() and its result is
    // emitted on that thread.
    return Observable.just(classId)
            .map(classModeDao.queryByClassIdFunc())
            .subscribeOn(Schedulers.io());
  }

  @Override
  public boolean insertClassMode(ClassMode classMode) {
    // Event 1 is posted whatever createOrUpdate returns, so listeners are told to refresh even
    // after a failed write.
    boolean result = classModeDao.createOrUpdate(classMode);
    BabyEventManager.postClassModeEvent(1);
    return result;
  }

  @Override
  public Observable<Boolean> insertClassModeAsync(ClassMode classMode) {
    // doOnCompleted runs after the single DAO result has been emitted, so the event fires once, on
    // the io thread, and not at all if the write throws.
    return Observable.just(classMode)
            .map(classModeDao.createOrUpdateFunc())
            .doOnCompleted(new Action0() {
              @Override
              public void call() {
                BabyEventManager.postClassModeEvent(1);
              }
            })
            .subscribeOn(Schedulers.io());
  }


  @Override
  public boolean insertClassMode(final String watchId, final List<ClassMode> classModes) {
    boolean result = false;

    if(watchId == null){
      LogUtil.i("ClassMode","watchId is null");
    }else if(classModes == null){
      LogUtil.i("ClassMode","classModes is null");
    }else{
      // The delete runs on the caller's thread, but the re-inserts run on a new thread, so this
      // method returns before they finish; event 1 is posted only after the last createOrUpdate.
      LogUtil.d("ClassMode","prepare to update class mode id=" + watchId + " classModes=" + classModes);
      //首先删除原来所有的watchId对应的上课模式
      if(classModeDao.deleteCustomClassModeByWatchId(watchId)){
        //然后向数据库补充数据
        new Thread(new Runnable() {
          @Override
          public void run() {
            // Per-item return values are ignored, so a row that reports false does not stop the
            // remaining rows.
            for(ClassMode classMode : classModes){
              classModeDao.createOrUpdate(classMode);
            }
            BabyEventManager.postClassModeEvent(1);
            LogUtil.d("ClassMode","update finish");
          }
        }).start();
      }
      // result is true here even when the delete above reported false and no thread was started.
      result = true;
    }

    return result;
  }

  @Override
  public Observable<Boolean> insertClassModeAsync(String watchId, final List<ClassMode> classModes) {
    // Delete and re-insert as one stream: the delete result gates the flatMap, each list item is
    // written by createOrUpdate, and the whole chain runs on Schedulers.io(). For example, with
    // three items and a successful delete, three write results are emitted and event 1 is posted
    // three times.
    return Observable.just(watchId)
            .map(classModeDao.deleteCustomClassModeByWatchIdFunc())
            .flatMap(new Func1<Boolean, Observable<ClassMode>>() {
              @Override
              public Observable<ClassMode> call(Boolean s) {
                // When the delete reports false, or the classModes list is null, the stream
                // completes empty.
                return s && classModes != null ? Observable.from(classModes) : Observable.<ClassMode>empty();
              }
            })
            .map(classModeDao.createOrUpdateFunc())
            .filter(new Func1<Boolean, Boolean>() {
              @Override
              public Boolean call(Boolean aBoolean) {
                // This filter is used for its side effect: it posts event 1 for every written item
                // and always returns true, so no result is dropped.
                BabyEventManager.postClassModeEvent(1);
                return true;
              }
            })
            .subscribeOn(Schedulers.io());
  }

  @Override
  public boolean deleteClassMode(String classId) {
    // As in insertClassMode, event 1 follows the delete regardless of its result.
    boolean result = classModeDao.deleteClassModeByClassId(classId);
    BabyEventManager.postClassModeEvent(1);
    return result;
  }

  @Override
  public Observable<Boolean> deleteClassModeAsynch(String classId) {
    // doOnCompleted sits after subscribeOn, but it still runs on the io thread because nothing
    // switches threads with observeOn; the event fires once after the delete result is emitted.
    return Observable.just(classId)
            .map(classModeDao.deleteClassModeByClassIdFunc())
            .subscribeOn(Schedulers.io())
            .doOnCompleted(new Action0() {
              @Override
              public void call() {
                BabyEventManager.postClassModeEvent(1);
              }
            });
  }

  @Override
  public List<ClassModeLegalHoliday> getClassModeLegalHoliday() {
    return legalHolidayDao.queryLegalGolidays();
  }

  @Override
  public Observable<List<ClassModeLegalHoliday>> getClassModeLegalHolidayAsync() {
    // The query runs on subscription, not when this method is called, so each subscriber gets a
    // fresh read on Schedulers.io().
    return Observable.create(new Observable.OnSubscribe<List<ClassModeLegalHoliday>>() {
      @Override
      public void call(Subscriber<? super List<ClassModeLegalHoliday>> subscriber) {
        subscriber.onNext(legalHolidayDao.queryLegalGolidays());
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io());
  }

  @Override
  public boolean insertClassModeLegalHoliday(List<ClassModeLegalHoliday> legalHolidays) {
    boolean result = false;
    // A null list is logged and returns false; otherwise every row is passed to
    // createLegalHoliday, its results are ignored, and true is returned. Existing rows are not
    // removed here.
    if(legalHolidays == null){
      LogUtil.i("legalHolidays is null");
    }else{
      for(ClassModeLegalHoliday holidays : legalHolidays){
        legalHolidayDao.createLegalHoliday(holidays);
      }
      result = true;
    }

    return result;
  }

  @Override
  public Observable<Boolean> insertClassModeLegalHolidayAsync(List<ClassModeLegalHoliday> legalHolidays) {
    // Only inserts that return true pass the filter, so the number of emitted items equals the
    // number of successful rows; no class-mode event is posted.
    return Observable.from(legalHolidays)
            .map(legalHolidayDao.createLegalHolidayFunc())
            .filter(new Func1<Boolean, Boolean>() {
              @Override
              public Boolean call(Boolean aBoolean) {
                return aBoolean;
              }
            })
            .subscribeOn(Schedulers.io());
  }

  @Override
  public boolean deleteClassModeLegalHoliday() {
    return legalHolidayDao.deleteLegalHoliday();
  }

  @Override
  public Observable<Boolean> deleteClassModeLegalHolidayAsync() {
    // Unlike the other local Observables, this one has no subscribeOn, so the delete runs on
    // whichever thread subscribes.
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(legalHolidayDao.deleteLegalHoliday());
        subscriber.onCompleted();
      }
    });
  }

  @Override
  public boolean deleteAllClassMode(String watchId) {
    // Removes all rows for the watch through a different DAO method than the one
    // insertClassMode(watchId, list) uses, and posts no event.
    return classModeDao.deleteAllClassModeByWatchId(watchId);
  }

  @Override
  public Observable<ClassMode> addClassModeAsync(ClassMode classMode) {
    // Clears run and id on the caller's own object before it is sent; see toNetClassMode.
    toNetClassMode(classMode);
    return mClassModeHttpServiceProxy.addClassMode(classMode)
            .map(new Func1<ClassMode, ClassMode>() {
              @Override
              public ClassMode call(ClassMode classMode) {
                // The ClassMode returned by the server, not the argument, is stored locally; a
                // null reply is passed on without a write.
                if (classMode != null) {
                  insertClassMode(classMode);
                }
                return classMode;
              }
            })
            .doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Event 4 reports a failed add; the local database is left unchanged in that case.
                BabyEventManager.postClassModeEvent(4);
              }
            });
  }

  @Override
  public Observable<String> deleteClassModeAsync(final String classId) {
    return mClassModeHttpServiceProxy.deleteClassMode(classId)
            .map(new Func1<Object, String>() {
              @Override
              public String call(Object o) {
                 // The local row is removed only after the server request emits, so a failed
                 // request leaves it in place and posts event 5 instead.
                 deleteClassMode(classId);
                return classId;
              }
            })
            .doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                BabyEventManager.postClassModeEvent(5);
              }
            });
  }

  @Override
  public void initData(String watchId) {
    // Fire-and-forget refresh: the server list is stored by the map step of getClassModeAsync, the
    // result is delivered to an HttpSubscriber on the main thread, and the subscription is not
    // kept.
    getClassModeAsync(watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<List<ClassMode>>());
  }

  @Override
  public Observable<List<ClassMode>> getClassModeAsync(final String watchId) {
    return mClassModeHttpServiceProxy.getClassMode(watchId)
            .map(new Func1<List<ClassMode>, List<ClassMode>>() {
              @Override
              public List<ClassMode> call(List<ClassMode> classModeList) {
                // Replaces the watch's stored class modes with the server list; that method
                // returns before its background re-insert finishes, so subscribers can receive the
                // list before the database is updated.
                insertClassMode(watchId,classModeList);
                return classModeList;
              }
            })
            .doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                LogUtil.w("ClassMode","getClassModeAsync error");
                BabyEventManager.postClassModeEvent(2);
              }
            });
  }

  @Override
  public Observable<ClassMode> updateClassModeAsync(final ClassMode classMode) {
    // The same instance, now with run and id set to null, is what the map step below writes
    // locally after the server accepts it.
    toNetClassMode(classMode);
    return mClassModeHttpServiceProxy.updateClassMode(classMode)
            .map(new Func1<Object, ClassMode>() {
              @Override
              public ClassMode call(Object o) {
                // The server's reply object is ignored; the local write uses the request object.
                LogUtil.d("更新本地数据" + insertClassMode(classMode));
                return classMode;
              }
            })
            .doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                BabyEventManager.postClassModeEvent(3);
              }
            }) ;
  }

  @Override
  public Observable<String> getClassModeLegalHolidayAsync(String watchId) {
    return mClassModeHttpServiceProxy.getClassModeLegalHoliday(watchId)
            .map(new Func1<Object, String>() {
              @Override
              public String call(Object o) {
                LogUtil.d("--object-->"+o);
                // The reply is serialized back to a JSON string so that it can be parsed with
                // org.json, and that string is what the stream finally emits.
                String jsonStr = JSONUtil.toJSON(o);
                List<String> list = new ArrayList<>();

                // Default year, kept when the reply object has no keys.
                String jsonDataYear = ClassModeUtil.getCurrentYear();
                try {
                  JSONObject dataJson = new JSONObject(jsonStr);
                  //时间处理
                  if (dataJson.names() != null && dataJson.names().length() > 0) {
                    // The first key name is taken as the year; for a reply like {"Y":["a","b"]},
                    // jsonDataYear becomes "Y" and the loop below fills list with "a" and "b".
                    jsonDataYear = dataJson.names().getString(0);

                    LogUtil.d("jsonDataYear--"+jsonDataYear);
                  }else {
                    LogUtil.e("dataJson.names() is null"+dataJson);
                  }

                  //获取二级数据
                  JSONArray array = dataJson.getJSONArray(jsonDataYear);
                  // If the year key is missing, getJSONArray throws a JSONException; the catch
                  // below handles it and list stays empty.
                  if(array!=null&&array.length()>0){
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                      list.add(""+array.get(i));
                    }
                  }else{
                    LogUtil.e("array is null"+array);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }

                // Stored holidays are replaced only when at least one entry was parsed: all old
                // rows are deleted, then the strings are converted with the year and inserted. An
                // empty or unparsable reply leaves the table unchanged, and the JSON string is
                // returned either way.
                if(list.size()>0){
                  LogUtil.d("yizw","deleteLegalHolidayData-->"+deleteClassModeLegalHoliday());
                  //插入数据
                  List<ClassModeLegalHoliday> modelList = ClassModeUtil.transLegalHoliday(list, jsonDataYear);

                  LogUtil.d("yizw","insertLegalHoliday-->"+ insertClassModeLegalHoliday(modelList));
                }
                return jsonStr;
              }
            });
  }

  /**
   * Changes the given object in place, setting run and id to null before it goes to the server; a
   * null argument is ignored.
   */
  private void toNetClassMode(ClassMode classMode) {
    if(classMode != null){
      classMode.setRun(null);
      classMode.setId(null);
    }
  }

}
