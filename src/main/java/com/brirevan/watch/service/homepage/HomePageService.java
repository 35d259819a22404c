package com.brirevan.watch.service.homepage;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.account.WatchStatus;
import com.brirevan.watch.service.homepage.bean.UserApp;

import java.util.List;

import rx.Observable;

/**
 * @desc 和首页功能有关的操作
 */

public interface HomePageService {

    /**
     * 获取手表的在线和离线的状态
     */
     Observable<OnlineStatus> getWatchOnLineStateAsync(String watchId, String account);

    /**
     * 获取手表被拍和被监听的状态
     */
    Observable<WatchStatus> getWatchWatchStateAsync(String watchId);

    /**
     * 获取开关模块的开关
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync();

    /**
     * 远程禁用
     */
    Observable<Object> sendDeleteFunctionCmdAsync(List<UserApp> userAppList, String watchId);

    /**
     * 请求当前手表的应用列表，结果交给监听
     */
    void requestAppConfig(BaseHttp.BaseResultListener listener);

    /**
     * 删除当前手表上的应用，结果交给监听
     */
    void deleteUserApps(List<UserApp> userApps, BaseHttp.BaseResultListener listener);

    /**
     * 保存功能项在本地的状态（如首次使用标记）
     */
    void updateResourceBean(DBResourceBean resourceBean);

}
