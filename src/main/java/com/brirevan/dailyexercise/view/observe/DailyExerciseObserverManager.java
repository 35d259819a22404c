/*
 * Keeps one process-wide registry that maps integer notification types to ordered lists of
 * IDailyExerciseObserve listeners. Callers register or unregister a listener for one or more
 * types, and notifyObservers passes a data object to each listener stored under one type, in list
 * order. The SparseArray registry is the only shared state and is reached through getInstance().
 */
package com.brirevan.dailyexercise.view.observe;

import android.util.SparseArray;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前类注释:运动观察者 注册  删除 注销 通知
 */

public class DailyExerciseObserverManager {
    private static final String TAG = "DailyExerciseObserverManager";
    /**
     * observers
     * <p>
     * SparseArray 为存储方法， 通过Integer类型对应 存入相应的泛型ID
     */
    private SparseArray<List<IDailyExerciseObserve>> observers = new SparseArray<List<IDailyExerciseObserve>>();

    /**
     * DailyExerciseObserverManager controller
     * <p>
     * singleton
     */
    private DailyExerciseObserverManager() {

    }

    /**
     * instance
     * <p>
     * 调用该类下面的SingleInstance类  获取到该当前类的实例对象
     */
    public static DailyExerciseObserverManager getInstance() {
        // The holder class is initialised on the first call, so the single instance is created
        // lazily, and JVM class initialisation builds it only once.
        return SingleInstance.INSTANCE;
    }

    /**
     * Register observe
     * <p>
     * 注册观察者
     */
    public void registerObserver(IDailyExerciseObserve iDailyExerciseObserve, int... types) {
        // A null varargs array is rejected with an error log, while an empty one just loops zero
        // times.
        if (types == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type : types) {
            List<IDailyExerciseObserve> dailyExerciseObserveList = observers.get(type);
            if (dailyExerciseObserveList == null) {
                dailyExerciseObserveList = new ArrayList<IDailyExerciseObserve>();
            } else {
                // Removing first keeps one copy per type and moves a re-registered observer to the
                // end of the list, so it is notified after the others.
                boolean remove = dailyExerciseObserveList.remove(iDailyExerciseObserve);
                LogUtil.d(TAG, "remove old observe " + remove);
            }
            dailyExerciseObserveList.add(iDailyExerciseObserve);
            LogUtil.d(TAG, "add new observe type-" + type);
            // The put is needed only for a newly created list, since an existing list is stored
            // under the same reference already.
            observers.put(type, dailyExerciseObserveList);
        }
    }

    /**
     * Unregister observe
     * <p>
     * 注销
     */
    public void unregisterObserver(IDailyExerciseObserve iDailyExerciseObserve, int... types) {
        if (types == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type : types) {
            List<IDailyExerciseObserve> iDailyExerciseObserves = observers.get(type);
            // A type with no list gets an empty list stored, so the type then exists with no
            // observers and notifyObservers loops over nothing.
            if (iDailyExerciseObserves == null) {
                iDailyExerciseObserves = new ArrayList<IDailyExerciseObserve>();
            } else {
                boolean remove = iDailyExerciseObserves.remove(iDailyExerciseObserve);
                LogUtil.d(TAG, "remove old observe " + remove);
            }
            LogUtil.d(TAG, "unregister  observe type-" + type);
            observers.put(type, iDailyExerciseObserves);
        }

    }

    /**
     * notify observe data
     * <p>
     * 通知变化
     */
    public void notifyObservers(Object data, int type) {
        List<IDailyExerciseObserve> iDailyExerciseObserves = observers.get(type);
        if (iDailyExerciseObserves == null) {
            return;
        }
        // This iterates a snapshot of the list. An update() that registers or unregisters for
        // this type changes the stored list and takes effect from the next notification.
        for (IDailyExerciseObserve iDailyExerciseObserve : new ArrayList<IDailyExerciseObserve>(iDailyExerciseObserves)) {
            LogUtil.d(TAG, "notify  observe type-" + type + " iDailyExerciseObserve: " + iDailyExerciseObserve);
            iDailyExerciseObserve.update(data);
        }
    }

    private static class SingleInstance {
        private static final DailyExerciseObserverManager INSTANCE = new DailyExerciseObserverManager();
    }

}
