/*
 * Declares the daily exercise operations for a watch: weekly history, the daily goal, per-hour
 * chart data, thumbs-up records, the current step count and step award points. Methods named with
 * Local mostly come in pairs: a blocking form that returns the value or a success flag, and an
 * Observable form of the same work. Operations such as updateDailyExerciseTargetAsync or
 * sportThumbUpAsync exist only as Observables. The nested listener interfaces offer callback-style
 * success and failure hooks, with failures carried as a CodeWapper.
 */
package com.brirevan.watch.service.dailyexercise;

import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.PerHourSportData;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;

import java.util.List;

import rx.Observable;

/**
 * Service层: 每日运动数据的接口和库交互操作 <p/>
 *
 * @ClassName: DailyExerciseService
 */
public interface DailyExerciseService {

    /*
    每日运动详情界面的数据服务
     */
    interface OnGetWatchIdDailyExerciseDatasListener {
        void onSuccess(List<LastWeekData> list);
        void onFail(CodeWapper codeWapper);
    }

    Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsync(String watchId);

    Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsyncAuto(String watchId, int len);

    List<LastWeekData> searchWeekData(String watchId);

    Observable<List<LastWeekData>> searchWeekDataAsync(String watchId);

    boolean createLocalExerciseData(LastWeekData data);

    Observable<Boolean> createLocalExerciseDataAsync(LastWeekData data);

    boolean deleteLocalPerHouresDatas(String watchId);

    /**
     * This is the Observable twin of deleteLocalPerHouresDatas, named without the Async suffix and
     * spelled differently, so search for both names when changing either.
     */
    Observable<Boolean> deleteLocalPerHoursesDatas(String watchId);

    boolean deleteLocalAllExerciseData(String watchId);

    Observable<Boolean> deleteLocalAllExerciseDataAsync(String watchId);

    /*
     *每日运动目标设置的服务
     */
    public interface OnUpdateTargetListener {
        /**
         * The target arrives here as a String, while updateDailyExerciseTargetAsync takes a
         * DailyExerciseTarget.
         */
        public void onSuccess(String dailyExerciseTarget);
        public void onFail(CodeWapper codeWapper);
    }

    Observable<DailyExerciseTarget> getLocalGoalAsync(String watchId);

    DailyExerciseTarget getLocalGoal(String watchId);

    boolean deleteLocalGoal(String watchId);

    Observable<Boolean> deleteLocalGoalAsync(String watchId);

    boolean createOrUpdateLocalGoal(DailyExerciseTarget data);

    Observable<Boolean> createOrUpdateLocalGoalAsync(DailyExerciseTarget data);

    Observable<String> updateDailyExerciseTargetAsync(DailyExerciseTarget data);

    /*
     * 每日运动图表的服务
     */
    public Observable<String> getLocalPerHouresDatasAsync(String watchId, int lastDays);

    /**
     * Per-hour data comes back as a single String, while updates take a PerHourSportData object.
     */
    public String getLocalPerHouresDatas(String watchId, int lastDays);

    public boolean updateLocalPerHouresDatas(PerHourSportData datas);

    public Observable<Boolean> updateLocalPerHouresDatasAsync(PerHourSportData datas);

    /*
      每日运动中的"赞"功能
     */
    public interface sportThumbUpListener {
        void onSuccess(String dailyExerciseTarget);
        void onFail(CodeWapper codeWapper);
    }

    public interface OnGetSportThumbupInfoListener {
        void onSuccess(List<DbThumbUp> listEntities);
        void onFail(CodeWapper codeWapper);
    }

    boolean createOrUpdateLocalThumbUp(DbThumbUp data);

    Observable<Boolean> createOrUpdateLocalThumbUpAsync(DbThumbUp data);

    /**
     * Reads filter by both watch id and sportStatus, but deleteLocalThumbUp takes only the watch
     * id.
     */
    List<DbThumbUp> getLocalThumbUp(String watchId, int sportStatus);

    Observable<List<DbThumbUp>> getLocalThumbUpAsync(String watchId, int sportStatus);

    boolean deleteLocalThumbUp(String watchId);

    Observable<Boolean> deleteLocalThumbUpAsync(String watchId);

    /**
     * Takes a lastDays count alongside the post, the same parameter that
     * getLocalPerHouresDatasAsync uses.
     */
    Observable<String> sportThumbUpAsync(SportThumbUp dailyExerciseThumbUpPost, int lastDays);

    Observable<SportThumbUpInfo> getSportThumbupAsync(String watchId);

    /*
      每日运动的步数计算相关服务
     */
    public boolean updateLocalStep(CurStep data);

    Observable<Boolean> updateLocalStepAsync(CurStep data);

    public CurStep getLocalCurStep(String watchId);

    public Observable<CurStep> getLocalCurStepAsync(String watchId);

    public boolean deleteLocalCurStep(String watchId);

    Observable<Boolean> deleteLocalCurStepAsync(String watchId);

    /**
     * Unlike every other get method here, it takes no watch id, so no argument ties its result to
     * a watch.
     */
    Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral();
}
