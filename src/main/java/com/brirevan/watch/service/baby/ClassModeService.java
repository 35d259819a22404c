package com.brirevan.watch.service.baby;

import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;

import java.util.List;

import rx.Observable;

public interface ClassModeService {
  /**
   * Values for an on/off switch field; CLOSE is 0 and OPEN is 1.
   */
  interface SwitchType {
    int CLOSE = 0;
    int OPEN = 1;
  }

  /**
   * Operation codes for add, update and delete, numbered from 0.
   */
  interface OperationType {
    int ADD = 0;
    int UPDATE = 1;
    int DELETE = 2;
  }

  /**
   * 所有的数据来自于本地，网络需使用异步方式
   */
  //[start]----------创建相关---------------
  /**
   * 向本地数据库插入上课模式
   * 如果classId 与数据库已存在的相等，则更新
   * 如果不存在则创建
   * 
   * @param classMode
   * @return 当可插入或更新数据时返回true，即使数据库中已存在相同的调用后依然为true
   */
  boolean insertClassMode(ClassMode classMode);

  /**
   * 向数据库插入上课模式<br/>
   * 如果watchId对应的数据不存在数据库中，则创建<br/>
   * 当数据库已存在，则删除后重新创建
   * 
   * @param watchId
   * @param classModes
   * @return 当可插入或更新数据时返回true，即使数据库中已存在相同的调用后依然为true
   */
  boolean insertClassMode(String watchId, List<ClassMode> classModes);

  //[end]---------创建相关---------------

  /**
   * 通过watchId查询所有上课模式<br/>
   * 如果watchId为空则返回null
   */
  List<ClassMode> getAllClassModeByWatch(String watchId);


  /**
   * 通过classId获取上课模式<br/>
   * 如果不存在，返回null
   */
  ClassMode getClassMode(String classId);


  //[start]----------删除相关---------------
  /**
   * 删除指定watchid下的所有数据
   * @param watchId
   */
  boolean deleteAllClassMode(String watchId);

  /**
   * 删除指定classId 的数据
   * @param classId
   */
  boolean deleteClassMode(String classId);

  /**
   * 插入法定假日
   *
   * @param legalHolidays
   */
  boolean insertClassModeLegalHoliday(List<ClassModeLegalHoliday> legalHolidays);

  /**
   * 删除法定节假日的所有数据
   */
  boolean deleteClassModeLegalHoliday();

  /**
   * 获取所有法定节假日
   */
  List<ClassModeLegalHoliday> getClassModeLegalHoliday();




  //[end]-----------删除相关-------------------

  //########异步操作的方法

  /**
   * 通过watchId 异步获取当前的所有上课模式，
   * @param watchId
   */
  Observable<List<ClassMode>> getAllClassModeByWatchAsync(String watchId);

  /**
   * 通过classId 异步获取上课模式
   * @param classId
   */
  Observable<ClassMode> getClassModeAsynch(String classId);

  /**
   * 异步补充上课模式至本地数据库
   *
   * @param classMode
   */
  Observable<Boolean> insertClassModeAsync(ClassMode classMode);

  /**
   * 异步补充上课模式至本地数据库
   *
   * @param watchId
   */
  Observable<Boolean> insertClassModeAsync(String watchId, List<ClassMode> classModes);

  /**
   * 异步设置命令
   *
   * @param classMode
   */
  Observable<ClassMode> addClassModeAsync(ClassMode classMode);

  /**
   * 异步删除本地指定classId的上课模式
   *
   * @param classId
   */
  Observable<Boolean> deleteClassModeAsynch(String classId);

  /**
   * 异步设置命令
   *
   * @param classId
   */
  Observable<String> deleteClassModeAsync(String classId);

  /**
   * 异步设置命令
   *
   * @param classMode
   */
  Observable<ClassMode> updateClassModeAsync(ClassMode classMode);

  /**
   * Fetches class modes for the watch from the network and stores them locally; the result is not
   * returned to the caller.
   */
  void initData(String watchId);

  /**
   * Emits the server's list after it has replaced the local data for watchId.
   */
  Observable<List<ClassMode>> getClassModeAsync(final String watchId);

  /**
   * 获取法定假日的数据
   */
  Observable<List<ClassModeLegalHoliday>> getClassModeLegalHolidayAsync();

  /**
   * 删除法定假日
   */
  Observable<Boolean> deleteClassModeLegalHolidayAsync();

  /**
   * 插入法定假日
   *
   * @param legalHolidays
   */
  Observable<Boolean> insertClassModeLegalHolidayAsync(List<ClassModeLegalHoliday> legalHolidays);

  /**
   * 异步从网络获取法定假日并保存至本地
   */
  Observable<String> getClassModeLegalHolidayAsync(String watchId);
}
