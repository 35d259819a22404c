package com.brirevan.contact.service;

import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 联系人服务
 */
public interface ContactService {
    /**
     * 小手表好友类型
     */
    interface ContactType {
        /**
         * 管理员
         */
        Integer ADMIN = 0;

        /**
         * 定位好友
         */
        Integer CALL_AUTO = 1;

        /**
         * 非定位好友
         */
        Integer UN_CALL_AUTO = 2;

        /**
         * 小伙伴
         */
        Integer LITTLE_FRIEND = 3;

        /**
         * 校园通讯录类型
         */
        Integer SCHOOL_PAGE = 6;
    }

    /**
     * 小手表好友名字类型
     */
    interface FriendNameRemarkType {
        /**
         * 名字
         */
        Integer NAME = 0;

        /**
         * 备注
         */
        Integer REMARK = 1;
    }

    /**
     * 手机与手表的关系类型
     */
    interface MobileWatchType {
        /**
         * 管理员
         */
        Integer ADMIN = 1;

        /**
         * 监护人
         */
        Integer GUARDIAN = 2;

        /**
         * 申请绑定
         */
        Integer APPLY_BIND = 3;

        /**
         * 拒收绑定
         */
        Integer REFUSE_BIND = 4;
    }

    /**
     * 创建联系人监听接口
     */
    interface OnCreateContactListener {
        /**
         * 创建成功
         *
         * @param contact 联系人
         */
        void onSuccess(DbContact contact);

        /**
         * 创建失败
         *
         * @param status 错误码描述
         */
        void onFail(CodeWapper status);
    }

    /**
     * 删除联系人监听接口
     */
    interface OnDeleteContactListener {
        /**
         * 删除成功
         */
        void onSuccess();


        /**
         * 删除失败
         *
         * @param status 错误码描述
         */
        void onFail(CodeWapper status);
    }

    /**
     * 排序联系人监听接口
     */
    interface OnSortContactListener {
        /**
         * 排序成功
         */
        void onSuccess();


        /**
         * 排序失败
         *
         * @param status 错误码描述
         */
        void onFail(CodeWapper status);
    }

    /**
     * 更新联系人信息监听接口
     */
    interface OnUpdateContactInfoListener {
        /**
         * 修改成功
         *
         * @param contact 联系人
         */
        void onSuccess(DbContact contact);


        /**
         * 修改失败
         *
         * @param status 错误码描述
         */
        void onFail(CodeWapper status);
    }

    /**
     * 异步创建小手表联系人接口
     *
     * @param contact  联系人
     * @param listener 监听器,根据结果选择性实现
     */
    void createContactAsync(DbContact contact, OnCreateContactListener listener);

    /**
     * 同步根据手表Id查询手表联系人
     *
     * @param watchId 手表Id
     * @return 联系人列表
     */
    List<DbContact> getContactByWatchId(String watchId);

    /**
     * 异步根据手表Id查询手表联系人
     *
     * @param watchId  手表Id
     * @param callback 回调
     */
    void getOnlyContactDataAsync(String watchId, IContactService.IContactSyncCallback callback);

    /**
     * 获取添加短号时的联系人列表
     *
     * @param watchId      手表Id
     * @param watchAccount 手表账号
     * @return 联系人列表
     */
    List<DbContact> getContact4AddShortNumber(String watchId,
                                              WatchAccount watchAccount);

    /**
     * 异步获取联系人变动接口
     *
     * @param watchId  手表Id
     * @param listener 监听器,根据结果选择性实现
     */
    void getContactsWithDiffApplyByWatchIdAsync(String watchId,
                                                IContactService.OnGetContactDiffApplyListener listener);

    /**
     * 删除联系人接口
     *
     * @param friendId 联系人Id
     * @param listener 监听器,根据结果选择性实现
     */
    void deleteContactAsync(String friendId, OnDeleteContactListener listener);

    /**
     * 批量导入联系人接口
     *
     * @param contactImport 需要导入到手表那里的联系人
     * @return event
     */
    Observable<Object> batchImportContactAsync(NetContactImport contactImport);

    /**
     * 上传排序后的联系人接口
     *
     * @param data     排序后的联系人
     * @param listener 监听器,根据结果选择性实现
     */
    void sortContactAsync(NetSortContactList data, OnSortContactListener listener);

    /**
     * 更新联系人信息接口
     *
     * @param data     联系人的新信息
     * @param listener 监听器,根据结果选择性实现
     */
    void updateContactInfoAsync(NetContactInfo data, OnUpdateContactInfoListener listener);

    /**
     * 拉取家庭号数据
     */
    void getFamilyData(String watchId);

    /**
     * 拉取联系人数据
     */
    void getBaseContactData(String watchId);

    /**
     * 拉取待审核关系数据
     */
    void getRemoteApplyWatchFriendAsync(String watchId);

    /**
     * 从数据库查询所有号码（不含申请）
     *
     * @param watchId 手表Id
     * @return 号码列表
     */
    List<String> getAllNumberWithOutApplyFromDb(String watchId);

    /**
     * 根据手表Id查询好友
     *
     * @param watchId  手表Id
     * @param listener 监听器
     */
    void getContactsForSortByWatchIdAsync(@NonNull String watchId, IContactService.OnGetContactDiffApplyListener
            listener);

    /**
     * 根据手表Id和好友类型查询好友
     *
     * @param watchId 手表Id
     * @param typeObj 小手表好友类型
     * @return 联系人列表
     */
    List<DbContact> getContactDataByWatchIdAndType(String watchId,
            Integer typeObj);

}
