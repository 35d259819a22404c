package com.brirevan.h5.service.appmall;

import com.brirevan.component.api.h5.bean.appmall.AppDataBean;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;

import java.util.List;

import rx.Observable;

/**
 * Async methods that validate input may return null instead of an observable, so callers must
 * check before subscribing.
 */
public interface AppMallService {

    /**
     * 获取appMall配置信息，同时更新本地配置信息
     *
     * @param watchId 手表的id
     */
    Observable<AppMallBean> getAppMallData(String watchId);

    /**
     * 更新appMall配置信息，同时更新本地配置信息
     *
     * @param appMallBean appmall配置信息的实体类
     */
    Observable<String> updateAppMallData(AppMallBean appMallBean);


    /**
     * 插入或更新本地appmall配置信息(同步方式，在子线程中执行)
     *
     * @param appMallBean appmall配置信息的实体类
     */
    boolean createOrUpdateLocalAppMall(AppMallBean appMallBean);

    /**
     * 异步方式：插入或更新本地appmall配置信息
     *
     * @param appMallBean appmall配置信息的实体类
     * @return 执行结果-true:执行成功-false:执行失败
     */
    Observable<Boolean> createOrUpdateLocalAppMallAsync(AppMallBean appMallBean);


    /**
     * 直接查询本地appmall配置信息(同步方式，在子线程中执行)
     *
     * @param watchId 手表id
     */
    AppMallBean searchLocalAppMallBean(String watchId);


    /**
     * 异步方式：查询本地appmall配置信息
     *
     * @param watchId 手表id
     * @return 通过appMallBean中的getWatchId获取查询的本地信息
     */
    Observable<AppMallBean> searchLocalAppMallBeanAsync(String watchId);

    /**
     * 同步方式：删除本地appmall配置信息(在子线程中执行)
     *
     * @param watchId 手表id
     */
    boolean deleteLocalAppMallBean(String watchId);

    /**
     * 异步方式：删除本地appmall配置信息
     *
     * @param watchId 手表id
     * @return 返回执行结果-true：执行成功-false：执行失败
     */
    Observable<Boolean> deleteLocalAppMallBeanAsync(String watchId);

    /**
     * 获取手表已安装的应用集合，同时更新本地配置信息
     *
     * @param appMallBean appMall的实体类
     */
    void getInstallAppData(AppMallBean appMallBean);

    /**
     * 插入本地appmall应用集合信息
     *
     * @param appDataBeanList 应用的实体类集合
     * @return 是否插入成功
     */
    boolean createLocalInstallAppData(List<AppDataBean> appDataBeanList);

    /**
     * 删除本地appmall应用集合信息
     *
     * @param watchId 手表id
     * @return 是否删除成功
     */
    boolean deleteLocalAppData(String watchId);

    /**
     * 查询本地appmall应用集合信息
     *
     * @param watchId 手表id
     * @return 返回appMall应用信息的实体类集合
     */
    List<AppDataBean> searchLocalAppData(String watchId);

    /**
     * 查询本地appmall应用集合信息（异步方式）
     *
     * @param watchId 手表id
     * @return 返回appMall应用信息的实体类集合
     */
    Observable<List<AppDataBean>> searchLocalAppDataAsync(String watchId);
}
