package com.brirevan.integral.service;

import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.integral.bean.IntegralTaskParam;
import com.brirevan.integral.bean.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.integral.entity.IntegralRecordParam;

import java.util.List;

import rx.Observable;

/**
 * Contract for the integral (points) feature: network calls return Observables or publish results
 * on the default EventBus, while DB reads come either synchronously or through a listener.
 */
public interface IntegralService {

    /**
     * 积分任务完成后,调用积分加积分接口
     * @return 合计积分
     */
    Observable<TotalIntegralBean> addIntegralAsync(PaperDoneAddIntegralBean bean);

    /**
     * 从网络获取积分,并通知订阅者
     * @param watchId 手表watchId
     * @param mobileId 手机mobileId
     */
    void getWatchIntegralFromNetAsync(String watchId, String mobileId);

    /**
     * 从本地获取积分
     * @return 积分
     */
    WatchIntegral getWatchIntegralFromDB(String watchId, String mobileId);

    /**
     * 从本地异步获取积分
     * @param watchId 手表watchId
     * @param onGetDbListener 数据库监听器
     */
    void getWatchIntegralFromDBAsync(String watchId, String mobileId, OnGetDbListener<WatchIntegral> onGetDbListener);

    /**
     * 获取H5页面需要的sign
     * @param watchId
     * @return sign
     */
    Observable<String> getH5SignAsync(String watchId);

    /**
     * 获取手表积分官方公告
     *
     * @param watchId 手表 ID
     * @param type 渠道类型
     * @param locale 语言编码
     * @param appVersion app 版本号
     * @return 包含分享信息、官方活动相关信息的 {@link IntegralOfficialBean}
     */
    Observable<IntegralOfficialBean> getOfficialUrlFromNetAsync(String watchId, String type,
            String locale, String appVersion);

    /**
     * 获取积分使用记录
     * @return
     */
    Observable<List<WatchIntegralRecord>> getIntegralRecordFromNetAsync(IntegralRecordParam recordParam);

    /**
     * 获取积分使用记录
     *
     * @param watchId   手表id
     */
    List<WatchIntegralRecord> getIntegralRecordFromDB(String watchId, int operateType);

    /**
     * 获取经验值计算说明页面H5地址的 tag
     *
     * @param watchId 手表 ID
     * @param lang 语言 code
     * @return 返回做 H5 需要的 tag
     */
    Observable<String> getIntegralExpInstructionFromNetAsync(String watchId, String lang);

    /**
     * 获取积分失败原因
     *
     * @param watchId    手表 ID
     * @param operateType 操作类型
     * @return 包含积分失败信息的 {@link IntegralChargeBean}
     */
    Observable<IntegralChargeBean> getIntegralFailedReasonFromNetAsync(String watchId,
            int operateType);

    /**
     * 从网络获取积分任务
     *
     * @param watchId   手表id
     */
    Observable<List<WatchIntegralTask>> getIntegralTaskFromNetAsync(
            IntegralTaskParam integralTaskParam, String watchId);

    /**
     * 根据手表id从本地获取积分任务
     *
     * @param watchId   手表id
     */
    Observable<List<WatchIntegralTask>> getIntegralTaskFromDBAsync(String watchId);

    /**
     * 获取联系网络上的是否生成新活动
     * -- 当活动结束的时候bean为null
     */
    Observable<NewActivityBean> getNewActivityFromNet(String watchId);

    /**
     * 完成积分任务
     * @param param
     */
    Observable<Object> getIntegralShareSucceedAsync(IntegralPerformParam param);

    /**
     * 启动自动签到,并缓存签到天数
     */
    void newAutoSign();
}
