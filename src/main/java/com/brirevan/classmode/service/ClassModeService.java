/*
 * Defines the class mode operations used by the app. Most come as a blocking method paired with an
 * Observable-returning one for the same work. The interface also holds the operation and switch
 * code constants.
 */
package com.brirevan.classmode.service;

import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;

import java.util.List;

import rx.Observable;

public interface ClassModeService {

    /**
     * These values match the action codes ClassModePush handles. Codes 0 and 1 both store the
     * item, with 1 clearing createTime first, and 2 deletes the item by class id.
     */
    interface OperationType{
        int ADD = 0;
        int UPDATE = 1;
        int DELETE = 2;
    }

    /**
     * Codes for the on/off state: 0 for closed and 1 for open.
     */
    interface SwitchType {
        int CLOSE = 0;
        int OPEN = 1;
    }

    Observable<List<ClassMode>> getClassModeAsync(String watchId);

    Observable<ClassMode> getClassModeAsynch(String watchId);

    ClassMode getClassMode(String watchId);

    Observable<List<ClassMode>> getAllClassModeByWatchAsync(String watchId);

    List<ClassMode> getAllClassModeByWatch(String watchId);

    void initData(String watchId);

    Observable<Boolean> insertClassModeAsync(String watchId, List<ClassMode> classModes);

    boolean insertClassMode(String watchId, List<ClassMode> classModes);

    Observable<Boolean> insertClassModeAsync(ClassMode classMode);

    boolean insertClassMode(ClassMode classMode);

    /**
     * The two async deletes differ only in what they emit: a String here and a Boolean in
     * deleteClassModeAsynch.
     */
    Observable<String> deleteClassModeAsync(String classId);

    Observable<Boolean> deleteClassModeAsynch(String classId);

    boolean deleteClassMode(String classId);

    boolean deleteAllClassMode(String watchId);

    Observable<ClassMode> addClassModeAsync(ClassMode classMode);

    Observable<ClassMode> updateClassModeAsync(ClassMode classMode);

    Observable<Integer> initIsClassModeEnable(String watchId);

    /**
     * 本地保存的法定节假日
     */
    Observable<List<ClassModeLegalHoliday>> getClassModeLegalHolidayAsync();

    /**
     * 获取所有法定节假日
     */
    List<ClassModeLegalHoliday> getClassModeLegalHoliday();

    /**
     * 从服务器取今年的法定节假日存到本地，发出服务器的原始数据
     */
    Observable<String> getClassModeLegalHolidayAsync(String watchId);
}
