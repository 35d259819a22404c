/*
 * Defines the contract between the exercise screens and the data layer. It covers server calls for
 * targets, step data, reward rules and thumbs-up, and local storage for goals, current steps,
 * weekly records, hourly step data and thumbs-up records. Every local operation comes as a
 * blocking method returning a value or a success flag, paired with a counterpart that returns the
 * same kind of result inside an Observable, most of them named with an Async suffix. Local lookups
 * and deletes are selected by watch id. The nested listener interfaces give callback-style callers
 * a success payload, or a CodeWapper on failure.
 */
package com.brirevan.dailyexercise.service;

import android.support.annotation.NonNull;

import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.api.dailyexercise.bean.DbThumbUp;
import com.brirevan.dailyexercise.bean.DailyExerciseData;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.dailyexercise.bean.PerHourSportData;
import com.brirevan.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.dailyexercise.bean.SportThumbUp;
import com.brirevan.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * description：数据服务统一接口
 */
public interface DailyExerciseService {

    /**
     * 获取运动步数奖励积分规则
     */
    Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral();

    /**
     * 修改正常模式运动目标
     */
    Observable<String> updateDailyExerciseTargetAsync(DailyExerciseTarget dailyExerciseTarget);

    /**
     * 观察运动目标数据
     */
    Observable<DailyExerciseTarget> observeDailyExercise(String watchId);

    /**
     * 观察当前运动步数
     */
    Observable<CurStep> observeCurStep(@NonNull String watchId);

    /**
     * 获取正常模式运动数据
     */
    Observable<CurStep> getDailyExerciseDatasByWatchIdAsync(String watchId);

    /**
     * Takes the same watchId and int type pair as getDailyExerciseAuto on
     * DailyExerciseHttpServiceProxy, but yields a list of LastWeekData instead of
     * NetExerciseDatas.
     */
    Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsyncAuto(String watchId,int type);

    /**
     * Takes an int type in addition to the request body, while the proxy's sportThumbUp takes only
     * the body.
     */
    Observable<String> sportThumbUpAsync(SportThumbUp sportThumbUp,int type);

    /**
     * 获取按钮点赞信息
     */
    Observable<SportThumbUpInfo> getSportThumbupAsync(String watchId);

    /**
     * All four listener interfaces report failure through a CodeWapper and differ only in their
     * success payload.
     */
    interface OnGetWatchIdDailyExerciseDatasListener {
        void onSuccess(List<LastWeekData> lastWeekDatas);
        void onFail(CodeWapper codeWapper);
    }

    interface OnUpdateTargetListener {
        void onSuccess(String message);
        void onFail(CodeWapper codeWapper);
    }

    interface OnGetSportThumbupInfoListener {
        void onSuccess(List<DbThumbUp> list);
        void onFail(CodeWapper codeWapper);
    }

    interface sportThumbUpListener {
        void onSuccess(String message);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 查询
     */
    List<LastWeekData> searchWeekData(String watchId);

    /**
     * This is the Observable counterpart of searchWeekData.
     */
    Observable<List<LastWeekData>> searchWeekDataAsync(String watchId);

    /**
     * 创建本地运动数据
     */
    boolean createLocalExerciseData(LastWeekData lastWeekData);

    Observable<Boolean> createLocalExerciseDataAsync(LastWeekData lastWeekData);

    /**
     * 创建本地运动目标
     */
    boolean createOrUpdateLocalGoal(DailyExerciseTarget dailyExerciseTarget);

    Observable<Boolean> createOrUpdateLocalGoalAsync(DailyExerciseTarget dailyExerciseTarget);

    /**
     * 删除本地目标
     */
    boolean deleteLocalGoal(String watchId);

    Observable<Boolean> deleteLocalGoalAsync(String watchId);

    /**
     * 查询本地当前运动目标
     */
    DailyExerciseTarget getLocalGoal(String watchId);

    Observable<DailyExerciseTarget> getLocalGoalAsync(String watchId);

    /**
     * 更新本地当前运动步数
     */
    boolean updateLocalStep(CurStep CurStep);

    Observable<Boolean> updateLocalStepAsync(CurStep CurStep);

    /**
     * 更新某个手表本地当天每隔一个小时的步数
     */
    boolean updateLocalPerHouresDatas(PerHourSportData perHourSportData);

    /**
     * This is the Observable counterpart of updateLocalPerHouresDatas, taking the same
     * PerHourSportData.
     */
    Observable<Boolean> updateLocalPerHouresDatasAsync(PerHourSportData perHourSportData);

    /**
     * 查询本地当前运动步数
     */
    CurStep getLocalCurStep(String watchId);

    Observable<CurStep> getLocalCurStepAsync(String watchId);

    /**
     * 创建ThumbUp信息
     */
    boolean  createOrUpdateLocalThumbUp(DbThumbUp thumbUp);

    Observable<Boolean> createOrUpdateLocalThumbUpAsync(DbThumbUp thumbUp);

    /**
     * 根据手表用户和点赞的类型获取
     */
    List<DbThumbUp> getLocalThumbUp(String watchId,int type);

    /**
     * This is the Observable counterpart of getLocalThumbUp and takes the same watch id and type
     * pair.
     */
    Observable<List<DbThumbUp>> getLocalThumbUpAsync(String watchId,int type);

    /**
     * 根据用户获取手表每隔一个小时的运动数据
     */
    String getLocalPerHouresDatas(String watchId,int create_date);

    /**
     * create_date is an int here, while NetModelConvert stores the same field on DbPerHourData as
     * the String.valueOf of that int.
     */
    Observable<String> getLocalPerHouresDatasAsync(String watchId,int create_date);

    /**
     * 删除某个用户手表所有运动界面相关数据
     */
    boolean  deleteLocalAllExerciseData(String watchId);

    Observable<Boolean> deleteLocalAllExerciseDataAsync(String watchId);

    /**
     * 删除本地当天手表每隔一个小时的运动数据
     */
    boolean deleteLocalPerHouresDatas(String watchId);

    /**
     * This is the Observable counterpart of deleteLocalPerHouresDatas, even though its name has no
     * Async suffix.
     */
    Observable<Boolean> deleteLocalPerHoursesDatas(String watchId);

    /**
     * 删除本地当前步数
     */
    boolean deleteLocalCurStep(String watchId);

    Observable<Boolean> deleteLocalCurStepAsync(String watchId);

    /**
     * 删除本地所有点赞信息
     */
    boolean deleteLocalThumbUp(String watchId);

    Observable<Boolean> deleteLocalThumbUpAsync(String watchId);

    /**
     * 处理点赞通知消息
     */
    void dealThumbDataNotificationWithServerAsync(DailyExerciseData serverData);
}
