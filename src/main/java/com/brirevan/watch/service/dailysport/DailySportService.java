package com.brirevan.watch.service.dailysport;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.dao.dailysport.DbSportData;
import com.brirevan.watch.dao.dailysport.DbSportPraise;
import com.brirevan.watch.dao.dailysport.DbSportStates;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportPraise;
import com.brirevan.watch.view.dailysport.bean.SportState;

import java.util.List;

import rx.Observable;

public interface DailySportService {
    /**
     * 保存用户对某天的总目标到本地
     *
     * @param sportTarget 用户对某天的总目标
     * @return 保存是否成功
     */
    boolean saveSportTarget(DailySportTarget sportTarget);

    /**
     * 异步保存用户对某天的总目标到本地
     *
     * @param sportTarget 用户对某天的总目标
     * @return 保存是否成功
     */
    Observable<Boolean> saveSportTargetAsync(DailySportTarget sportTarget);

    /**
     * 从本地获取用户对某天的总目标
     *
     * @param watchId 手表ID
     * @return 某天总目标
     */
    DailySportTarget getSportTarget(String watchId);

    /**
     * 异步从本地获取用户对某天的总目标
     *
     * @param watchId 手表ID
     * @return 某天总目标
     */
    Observable<DailySportTarget> fetchSportTarget(String watchId);

    /**
     * 判断指定手表本地是否存在运动目标
     *
     * @param watchId 手表ID
     * @return 是否存在
     */
    boolean hasSportTarget(String watchId);

    /**
     * 异步判断指定手表本地是否存在运动目标
     *
     * @param watchId 手表ID
     * @return 是否存在
     */
    Observable<Boolean> hasSportTargetAsync(String watchId);

    /**
     * 根据手表ID删除该手表的日活跃总目标数据
     *
     * @param watchId 手表ID
     * @return 是否删除成功
     */
    boolean deleteSportTarget(String watchId);

    /**
     * 异步根据手表ID删除该手表的日活跃总目标数据
     *
     * @param watchId 手表ID
     * @return 是否删除成功
     */
    Observable<Boolean> deleteSportTargetAsync(String watchId);

    /**
     * 从服务器上传指定手表指定某天的状态数据到本地数据库
     *
     * @param watchId 手表ID
     * @param date    日期
     */
    Observable<List<SportState>> fetchSportStateList(String watchId, int date);

    /**
     * 根据手表ID从本地获取指定某天的状态数据
     *
     * @param watchId 手表ID
     * @param date    日期
     */
    List<SportState> getSportStateList(String watchId, int date);

    /**
     * 根据手表ID删除本地指定手表全部的日运动状态数据
     *
     * @param watchId 手表ID
     */
    boolean deleteSportStates(String watchId);

    /**
     * 异步根据手表ID删除本地指定手表全部的日运动状态数据
     *
     * @param watchId 手表ID
     */
    Observable<Boolean> deleteSportStatesAsync(String watchId);

    /**
     * 从服务器上传分页加载用户历史运动状态数据到本地数据库
     *
     * @param watchId 手表ID
     * @param page    页数
     * @param count   页面大小
     */
    Observable<List<DbSportStates>> fetchSportStatesList(String watchId, int page, int count);

    /**
     * 根据手表ID分页加载用户历史运动状态数据本地数据库
     * @param watchId 手表ID
     * @param page    页数
     * @param count   页面大小
     */
    List<DbSportStates> getSportStatesList(String watchId, int page, int count);

    /**
     * 保存用户某天的某条运动数据到本地
     *
     * @param sportData 某天的某条运动数据
     * @return 是否保存成功
     */
    boolean saveSportData(SportData sportData);

    /**
     * 异步保存用户某天的某条运动数据到本地
     *
     * @param sportData 某天的某条运动数据
     * @return 是否保存成功
     */
    Observable<Boolean> saveSportDataAsync(SportData sportData);

    /**
     * 从本地获取用户某天所有运动数据
     *
     * @param watchId 手表ID
     * @param date    日期
     * @return 某天所有运动数据
     */
    List<DbSportData> getSportDataListByDate(String watchId, int date);

    /**
     * 异步从本地获取用户某天所有运动数据
     *
     * @param watchId 手表ID
     * @param date    日期
     * @return 某天所有运动数据
     */
    Observable<List<DbSportData>> fetchSportDataListByDate(String watchId, int date);

    /**
     * 从本地获取某天指定的某条运动数据
     *
     * @param watchId 手表ID
     * @param date    日期
     * @return 指定的某条运动数据
     */
    SportData getSportData(String watchId, int date);


    /**
     * 异步从本地获取某天指定的某条运动数据
     *
     * @param watchId 手表ID
     * @param date    运动数据的日期
     * @return 指定的某条运动数据
     */
    Observable<SportData> fetchSportDataByDate(String watchId, int date);

    /**
     * 判断指定某天的运动数据是否存在
     *
     * @param watchId 手表ID
     * @param date    运动数据的日期
     * @return 指定日期的运动数据是否存在，true-存在, false-不存在
     */
    boolean isSportDataExist(String watchId, int date);

    /**
     * 异步判断指定某天的运动数据是否存在
     *
     * @param watchId 手表ID
     * @param date    运动数据的日期
     * @return 指定日期的运动数据是否存在
     */
    Observable<Boolean> isSportDataExistAsync(String watchId, int date);

    /**
     * 从服务器上传某个手表的运动数据到本地
     *
     * @param watchId 手表ID
     * @return 重服务器上传回的运动数据
     */
    Observable<SportData> fetchSportData(String watchId);

    /**
     * 从本地分页显示某个手表的所有运动数据
     *
     * @param watchId  手表ID
     * @param pageNum  页数
     * @param pageSize 页大小
     * @return 本地数据库所有运动数据
     */
    List<DbSportData> getSportDataList(String watchId, int pageNum, int pageSize);

    /**
     * 异步从本地分页显示某个手表的所有运动数据
     *
     * @param watchId  手表ID
     * @param pageNum  页数
     * @param pageSize 页大小
     * @return 本地数据库所有运动数据
     */
    Observable<List<DbSportData>> fetchSportDataListAsync(String watchId, int pageNum, int pageSize);

    /**
     * 保存指定运动数据的点赞信息到本地
     *
     * @param sportPraise 点赞对象
     * @return 是否保存成功
     */
    boolean savePraise(DbSportPraise sportPraise);

    /**
     * 异步保存指定运动数据的点赞信息到本地
     *
     * @param sportPraise 点赞对象
     * @return 是否保存成功
     */
    Observable<Boolean> savePraiseAsync(DbSportPraise sportPraise);

    /**
     * 从本地获取指定运动数据的所有点赞列表
     *
     * @param watchId 手表ID
     * @param date    日期
     * @return 点赞列表
     */
    List<DbSportPraise> getPraiseList(String watchId, int date);

    /**
     * 异步从本地获取指定运动数据的所有点赞列表
     *
     * @param watchId 手表ID
     * @param date    日期
     * @return 点赞列表
     */
    Observable<List<DbSportPraise>> fetchPraiseListByDate(String watchId, int date);

    /**
     * 根据手表ID获取全部运动数据点赞
     *
     * @param watchId 手表ID
     * @return 点赞列表
     */
    Observable<List<DbSportPraise>> fetchPraiseList(String watchId);

    /**
     * 上传点赞信息到服务端
     *
     * @param sportPraise 点赞实体类
     * @param status      点赞状态
     */
    Observable<String> uploadSportPraise(SportPraise sportPraise, int status);

    /**
     * 上传某天总目标到服务端
     *
     * @return 服务器返回信息
     */
    Observable<String> uploadSportTarget(DailySportTarget sportTarget);

    /**
     * 保存运动状态信息到本地
     *
     * @return 是否保存成功
     */
    boolean saveSportState(SportState sportState);

    /**
     * 异步保存运动状态信息到本地
     *
     * @return 是否保存成功
     */
    Observable<Boolean> saveSportStateAsync(SportState sportState);

    /**
     * 根据手表ID清除该手表下所有的运动数据
     */
    Observable<Object> clearSportData(String watchId);

    /**
     * 根据手表ID和日期清除本地保存的运动数据
     *
     * @return 是否清除成功
     */
    boolean deleteSportData(String watchId, int date);

    /**
     * 根据手表ID和日期清除本地保存的运动数据
     *
     * @return 是否清除成功
     */
    Observable<Boolean> deleteSportDataAsync(String watchId, int date);

    /**
     * 从服务器获取手表当天的运动数据及运动状态，保存到本地后回调
     */
    void getWatchIdDailySportDatas(String watchId, OnGetWatchIdDailySportDatasListener listener);

    /**
     * 从服务器获取手表上周的运动数据，保存到本地后回调
     */
    void getWatchIdWeekSportDatas(String watchId, OnGetWatchIdWeekSportDatasListener listener);

    interface OnGetWatchIdDailySportDatasListener {
        void onSuccess(List<SportState> list, SportData sportData);

        void onFail(CodeWapper codeWapper);
    }

    interface OnGetWatchIdWeekSportDatasListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }
}
