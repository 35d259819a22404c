package com.brirevan.watch.service.contact;

import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;

import java.util.List;

import rx.Observable;

public interface WatchFriendService {

    /**
     * 添加小伙伴
     *
     * @param bean
     */
    Observable<DbContact> createWatchFriendAsync(NetWatchFriendBean bean);

    /**
     * 修改小伙伴昵称
     *
     * @param bean
     */
    Observable<DbContact> modifyWatchFriendNameAsync(NetWatchFriendBean bean);

    /**
     * 更新本地关系人信息;
     *
     * @param bean 关系人信息
     * @param type 更新类型
     * @return
     */
    Observable<DbContact> updateWatchFriendInfoAsync(NetWatchFriendInfo bean, int type);


    /**
     * 删除关系人
     *
     * @param id 关系人Id
     */
    Observable<String> deleteWatchFriendAsync(String id);

    /**
     * 获取小伙伴的关系
     */
    Observable<List<DbContact>> getWatchFriendRelationAsync(String watchId);

}
