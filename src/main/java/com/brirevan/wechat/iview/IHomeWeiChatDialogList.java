/*
 * Home dialog list view contract. The presenter inserts or updates single ChatDialogInfo entries,
 * delivers a full load or a failure, and hides the refresh layout. It also passes dialog entries
 * for special entrances, watch module switches by type, the watches that support video calls, and
 * per-watch video phone refreshes.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.wechat.bean.db.ChatDialogInfo;

import java.util.List;

/**
 * 操作界面更新接口
 */
public interface IHomeWeiChatDialogList extends IView{

    void insertMsg(ChatDialogInfo chatNewestMessage);

    void updateMsg(ChatDialogInfo chatDialogInfo);

    void loadSuccess(List<ChatDialogInfo> chatDialogInfos);

    void loadFailure();

    /**
     * 刷新schoolGuard入口是否显示
     * @param callback
     */
    void refreshSomeChatDialogEntrance(List<ChatDialogInfo> callback);


    /**
     * 获取手表模块开关
     * @param type
     * @param moduleSwitches
     */
    void setVideoPhoneModuleSwitch(int type, List<ModuleSwitch> moduleSwitches);

    /**
     * 刷新视频通话
     * @param watchId
     */
    void refreshVideoPhoneLayout(String watchId);

    /**
     *得到支持视频电话的手表
     * @param watchs
     */
    void setSupportVideoCallWatchs(List<WatchAccount> watchs);

    void hideRefreshLayout();

}
