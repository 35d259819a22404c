/*
 * Keeps a per-watch local store of class modes, plus a legal-holiday table, in step with a server.
 * Reads go straight to the DAOs or are wrapped in Observables on the io scheduler. Local writes
 * through the insert and delete paths post event code 1 through ClassModeEventManager. Network
 * methods call ClassModeHttpServiceProxy and, on success, write the result back through those same
 * local methods. Their failures post codes 2 to 5 while still passing the error on. initData
 * starts two independent requests: the full fetch for a watch, and the enable state, which it
 * saves in shared preferences keyed by watch id.
 */
package com.brirevan.classmode.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.classmode.dao.ClassModeDao;
import com.brirevan.classmode.event.ClassModeEventManager;
import com.brirevan.classmode.net.ClassModeHttpServiceProxy;
import com.brirevan.classmode.service.ClassModeService;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.location.bean.WatchIdParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.system.net.legalholiday.LegalHolidayHttpServiceProxy;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.dao.baby.ClassModeLegalHolidayDao;
import com.brirevan.watch.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeServiceImpl extends BusinessService implements ClassModeService
{
    private static final String TAG = "ClassModeServiceImpl";

    /**
     * Field initializers run after the super constructor returns, so these three objects receive
     * whatever context BusinessService holds by then.
     */
    private ClassModeDao classModeDao = new ClassModeDao(context);

    private ClassModeHttpServiceProxy httpServiceProxy = new ClassModeHttpServiceProxy(context);

    private ClassModeLegalHolidayDao legalHolidayDao = new ClassModeLegalHolidayDao(context);

    /**
     * Private; callers get the instance through getClassModeService.
     */
    private ClassModeServiceImpl(Context context) {
        super(context);
    }

    /**
     * Looks the instance up in ServiceFactory by this class and casts it to the interface.
     */
    public static ClassModeService getClassModeService(Context context){
        return (ClassModeService) ServiceFactory.getBusinessService(context, ClassModeServiceImpl.class);
    }

    @Override
    public List<ClassMode> getAllClassModeByWatch(String watchId) {
        // A null or empty id gives null, not an empty list, so callers must null-check the result.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null!");
            return null;
        }
        return classModeDao.queryByWatchId(watchId);
    }

    @Override
    public Observable<List<ClassMode>> getAllClassModeByWatchAsync(String watchId) {
        // Unlike the sync version there is no empty check; the DAO function receives watchId as
        // given.
        return Observable.just(watchId).map(classModeDao.queryByWatchIdFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public ClassMode getClassMode(String classId) {
        return classModeDao.queryByClassId(classId);
    }

    @Override
    public Observable<ClassMode> getClassModeAsynch(String s) {
        return Observable.just(s).map(classModeDao.queryByClassIdFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertClassMode(ClassMode classMode) {
        // A null mode short-circuits past the DAO and yields false, yet event 1 is still posted.
        boolean result = classMode != null && classModeDao.insertOrUpdate(classMode);
        ClassModeEventManager.postEvent(1);
        return result;
    }

    @Override
    public Observable<Boolean> insertClassModeAsync(ClassMode classMode) {
        // The event is sent once the insert has run on the io thread.
        return Observable.just(classMode).map(classModeDao.insertValidFunc()).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                ClassModeEventManager.postEvent(1);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertClassMode(String watchId, List<ClassMode> classModes) {
        // An empty list passes these checks: the custom modes are deleted, nothing is inserted and
        // the event is still posted.
        if(watchId == null){
            LogUtil.i("ClassMode", "watchId is null");
            return false;
        }
        if(classModes == null){
            LogUtil.i("ClassMode", "classModes is null");
            return false;
        }
        LogUtil.d("ClassMode", "prepare to update class mode id=" + watchId + " classModes=" + classModes);
        // The watch's custom modes are deleted first, then the fetched modes are written.
        if(classModeDao.deleteCustomByWatchId(watchId)){
            for(ClassMode classMode : classModes){
                // The result of each insert is ignored, so one failed row does not stop the rest.
                classModeDao.insertValid(classMode);
            }
            ClassModeEventManager.postEvent(1);
            LogUtil.d("ClassMode", "update finish");
        }
        return true;
    }

    @Override
    public Observable<Boolean> insertClassModeAsync(String watchId, final List<ClassMode> classModes) {
        // Same rule as the sync version: an empty inner stream when the delete fails, and all()
        // then emits true without sending an event.
        return Observable.just(watchId).map(classModeDao.deleteByWatchIdFunc()).flatMap(new Func1<Boolean, Observable<ClassMode>>() {
            @Override
            public Observable<ClassMode> call(Boolean aBoolean) {
                if(aBoolean){
                    return Observable.from(classModes);
                }else{
                    return Observable.empty();
                }
            }
        }).map(classModeDao.insertValidFunc()).all(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                // all() runs this predicate once per inserted item, so three modes post the event
                // three times before the single true is emitted, and an empty stream posts none.
                ClassModeEventManager.postEvent(1);
                return true;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteClassMode(String classId) {
        // The event is posted whether or not a row was actually deleted.
        boolean result = classModeDao.deleteByClassId(classId);
        ClassModeEventManager.postEvent(1);
        return result;
    }

    @Override
    public Observable<Boolean> deleteClassModeAsynch(String s) {
        // The event fires on the io thread after the delete has run.
        return Observable.just(s).map(classModeDao.deleteByClassIdFunc()).subscribeOn(Schedulers.io()).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                ClassModeEventManager.postEvent(1);
            }
        });
    }

    @Override
    public boolean deleteAllClassMode(String watchId) {
        // Unlike deleteClassMode, this posts no event.
        return classModeDao.deleteByWatchId(watchId);
    }

    @Override
    public Observable<ClassMode> addClassModeAsync(final ClassMode classMode) {
        // The caller's own object is changed: run and id are nulled before the request is built.
        clearRunAndId(classMode);
        return httpServiceProxy.addClassMode(classMode).map(new Func1<Object, ClassMode>() {
            @Override
            public ClassMode call(Object o) {
                // The cast assumes the proxy emits a ClassMode; a null response is passed on as
                // null with no local write and no event.
                ClassMode addedClassMode = (ClassMode) o;
                if(addedClassMode == null){
                    return null;
                }
                // Stores the server's copy locally; insertClassMode also posts event 1.
                insertClassMode(addedClassMode);
                return addedClassMode;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // doOnError only adds event 4; the error still reaches the subscriber.
                ClassModeEventManager.postEvent(4);
            }
        });
    }



    @Override
    public Observable<String> deleteClassModeAsync(final String classId) {
        return httpServiceProxy.deleteClassMode(classId).map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                // The response value is ignored; after the server delete succeeds, the local row
                // is removed and deleteClassMode posts event 1.
                deleteClassMode(classId);
                return classId;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ClassModeEventManager.postEvent(5);
            }
        });
    }


    /**
     * 初始化学校模式数据
     */
    @Override
    public void initData(final String watchId){
        // The subscriber has no handlers of its own, so the fetched list is discarded here; the
        // useful effect is the local write inside getClassModeAsync.
        getClassModeAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber());
        // There is no observeOn, so onNext runs on whichever thread the proxy emits on.
        initIsClassModeEnable(watchId).subscribe(new HttpSubscriber<Integer>() {
            @Override
            public void onNext(Integer preprocessing) {
                saveEnableState(preprocessing);
            }

            private void saveEnableState(Integer preprocessing) {
                LogUtil.d(TAG, "onNext: initIsClassModeEnable: " + preprocessing);
                if(preprocessing != null){
                    // The key joins the literal with the id, so watch "w1" is stored under
                    // "preprocessingw1"; a null value leaves any earlier entry in place.
                    ShareToolManger.getDefaultInstance(ClassModeServiceImpl.this.context).saveInt("preprocessing" + watchId, preprocessing);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException throwable, CodeWapper codeWapper) {
                LogUtil.e(TAG, "onHttpError: ", throwable);
            }
        });
    }

    /**
     * 是否启用学校模式
     */
    @Override
    public Observable<Integer> initIsClassModeEnable(String watchId) {
        // An empty id gives a stream that completes without a value, so initData saves nothing.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.d(TAG, "initIsClassModeEnable: watchId is null");
            return Observable.empty();
        }
        WatchIdParam param = new WatchIdParam();
        param.setWatchId(watchId);
        return httpServiceProxy.initIsClassModeEnable(param);
    }

    @Override
    public Observable<List<ClassMode>> getClassModeAsync(final String watchId) {
        // The unchecked cast assumes the proxy emits a list; a null list makes insertClassMode
        // return false without deleting anything.
        return httpServiceProxy.getClassMode(watchId).map(new Func1<Object, List<ClassMode>>() {
            @Override
            public List<ClassMode> call(Object classModes) {
                //插入数据
                insertClassMode(watchId, (List<ClassMode>) classModes);
                return (List<ClassMode>) classModes;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.w("ClassMode", "getClassModeAsync error");
                // Posts event 2 on failure; the error is still passed to the subscriber.
                ClassModeEventManager.postEvent(2);
            }
        });
    }

    @Override
    public Observable<ClassMode> updateClassModeAsync(final ClassMode classMode) {
        clearRunAndId(classMode);
        return httpServiceProxy.updateClassMode(classMode).map(new Func1<Object, ClassMode>() {
            @Override
            public ClassMode call(Object o) {
                // The local write uses the object that was sent, with run and id already null, not
                // anything from the server's response.
                boolean result = insertClassMode(classMode);
                LogUtil.d("更新本地数据"+result);
                return classMode;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Event 3 marks a failed update; the error continues downstream.
                ClassModeEventManager.postEvent(3);
            }
        });
    }

    @Override
    public Observable<List<ClassModeLegalHoliday>> getClassModeLegalHolidayAsync() {
        // fromCallable defers the query until subscription, so it runs on the io thread.
        return Observable.fromCallable(new Callable<List<ClassModeLegalHoliday>>() {
            @Override
            public List<ClassModeLegalHoliday> call() {
                return legalHolidayDao.queryLegalGolidays();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<ClassModeLegalHoliday> getClassModeLegalHoliday() {
        // Runs the same query synchronously on the caller's thread.
        return legalHolidayDao.queryLegalGolidays();
    }

    @Override
    public Observable<String> getClassModeLegalHolidayAsync(String watchId) {
        // A new proxy is built on each call; the work below runs in map, on the thread where the
        // response arrives.
        return new LegalHolidayHttpServiceProxy(context).getClassModeLegalHoliday()
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        LogUtil.d("--object-->"+o);
                        // The response is turned back into JSON text. It is read as an object
                        // whose first key holds an array: key K mapped to two entries yields a
                        // two-string list with year K.
                        String jsonStr = JSONUtil.toJSON(o);
                        ArrayList<String> list = new ArrayList<>();

                        // The current year is used as the key only when the object has no keys.
                        // getJSONArray then throws unless that key exists, and the catch leaves
                        // the list empty.
                        String jsonDataYear = ClassModeUtil.getCurrentYear();
                        try {
                            JSONObject dataJson = new JSONObject(jsonStr);
                            //时间处理
                            if (dataJson.names() != null && dataJson.names().length() > 0) {
                                // Only the first name that names() returns is read; any other keys
                                // are ignored.
                                jsonDataYear = dataJson.names().getString(0);

                                LogUtil.d("jsonDataYear--"+jsonDataYear);
                            }else {
                                LogUtil.e("dataJson.names() is null"+dataJson);
                            }

                            //获取二级数据
                            JSONArray array = dataJson.getJSONArray(jsonDataYear);
                            if(array!=null&&array.length()>0){
                                list.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element is turned into text by string concatenation, so
                                    // numbers and nested objects are kept in their string form.
                                    list.add(""+array.get(i));
                                }
                            }else{
                                LogUtil.e("array is null"+array);
                            }
                        } catch (JSONException e) {
                            // On a parse failure the trace is printed and the list stays empty, so
                            // the stored holidays are left untouched below.
                            e.printStackTrace();
                        }

                        // Only a non-empty list replaces stored data: every existing holiday row
                        // is deleted first, then each converted row is created.
                        if(list.size()>0){
                            LogUtil.d("yizw","deleteLegalHolidayData-->"+legalHolidayDao.deleteLegalHoliday());
                            //插入数据
                            List<ClassModeLegalHoliday> modelList = ClassModeUtil.transLegalHoliday(list, jsonDataYear);

                            for (ClassModeLegalHoliday holiday : modelList) {
                                legalHolidayDao.createLegalHoliday(holiday);
                            }
                        }
                        // The raw JSON text is returned whether or not anything was stored.
                        return jsonStr;
                    }
                });
    }

    /**
     * Mutates the given object in place; null is a no-op.
     */
    private void clearRunAndId(ClassMode classMode){
        if(classMode == null){
            return;
        }
        classMode.setRun(null);
        classMode.setId(null);
    }


}
