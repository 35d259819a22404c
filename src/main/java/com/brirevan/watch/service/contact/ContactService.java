/*
 * Declares the contact operations for one watch. Four void calls pull contacts, family relations
 * and pending-review relations into local storage. Other calls read the stored list in filtered
 * forms, and the rest create, update, delete, sort and batch-import contacts. Create, update,
 * delete, sort and the two async list reads report back through the nested single-use listener
 * interfaces, while batch import returns an RxJava Observable. Nested constant interfaces hold the
 * integer codes for relation types, contact logic types and friend-name remark state.
 */
package com.brirevan.watch.service.contact;

import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * Callers pass watchId strings to pick which watch's contacts a call works on; the sorted async
 * read rejects a null id through its NonNull annotation.
 */
public interface ContactService {

    //################################################ 同步联系人 ################################################
    /** 获取不含待审核关系人的全量联系人数据, 并本地化存储 */
    void getBaseContactData(String watchId);

    /** 获取只获取联系人信息的接口，适用于本地具有全量数据信息的情况 */
    void getOnlyContactDataAsync(String watchId);

    /** 获取家人关系和监护人关系, 并本地化存储 */
    void getFamilyData(String watchId);

    /** 获取远程关系人中包含的待审核关系人信息, 并本地化存储 */
    void getRemoteApplyWatchFriendAsync(String watchId);

    /** 获取联系人中所有非待审核 & 管理员号码 */
    List<String> getAllNumberWithOutApplyFromDb(String watchId);

    //################################################ 获取 ################################################
    /**
     * 获取可用的本地联系人关系
     */
    List<DbContact> getContactByWatchId(String watchId);

    /** 获取经过整合后被允许新增或者更新的联系人<br/>
     * 1、过滤所有待审核; <br/>
     * 2、过滤管理员 ; <br/>
     */
    List<DbContact> getContact4AddShortNumber(String watchId, WatchAccount watchAccount);

    /**
     * 获取联系人关系，包括管理员/监护人关系，包括待审核/拒受关系
     * For more details: see {@link com.brirevan.watch.service.contact.helper.ContactFix#getContacts()}
     */
    void getContactsForSortByWatchIdAsync(@NonNull String watchId, OnGetContactDiffApplyListener listener);

    /**
     * 获取所有联系人数据
     */
    void getContactsWithDiffApplyByWatchIdAsync(String watchId, OnGetContactDiffApplyListener listener);


    //################################################ For Logic ################################################
    /**
     * 创建联系人关系
     *
     * @param bean
     * @param listener
     */
    void createContactAsync(DbContact bean, OnCreateContactListener listener);

    /**
     * 更新联系人关系信息
     *
     * @param bean 联系人实体
     */
    void updateContactInfoAsync(NetContactInfo bean, OnUpdateContactInfoListener listener);

    /**
     * 删除联系人关系
     *
     * @param id 联系人id
     * @param listener 监听器
     */
    void deleteContactAsync(String id, OnDeleteContactListener listener);

    /**
     * 联系人排序
     *
     * @param bean 排序信息
     */
    void sortContactAsync(NetSortContactList bean, OnSortContactListener listener);

    //################################################ interface ################################################
    /**
     * 联系人关系类型
     */
    interface MobileWatchType {
        /**
         * These relation codes start at 1, while ContactFix treats a raw relation type of 0 as
         * admin, so the two numberings must not be mixed.
         */
        Integer ADMIN = 1;
        /**监护人*/
        Integer GUARDIAN = 2;
        Integer APPLY_BIND = 3;
        Integer REFUSE_BIND = 4;
    }

    /**
     *  联系人逻辑类型
     */
    interface ContactType {
        Integer ADMIN = 0;
        Integer CALL_AUTO = 1;
        Integer UN_CALL_AUTO = 2;
        /**
         * ContactFix sets this type on every contact it builds from a watch friend.
         */
        Integer LITTLE_FRIEND = 3;
        /**
         * ContactComparator moves contacts of this type to the end of the list, behind everything
         * except nothing; only pending relations rank ahead of all others.
         */
        Integer SCHOOL_PAGE = 6;
    }

    interface FriendNameRemarkType {
        Integer NOT_REMARK = 0;
        Integer HAS_REMARK = 1;
    }


    interface OnCreateContactListener {
        void onSuccess(DbContact dbContact);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * Shared by both async list reads; failures arrive as an Exception, unlike the CodeWapper used
     * by the other listeners.
     */
    interface OnGetContactDiffApplyListener {
        void onSuccess(List<DbContact> contacts);
        void onFail(Exception exception);
    }

    interface OnUpdateContactInfoListener {
        void onSuccess(DbContact dbContact);
        void onFail(CodeWapper codeWapper);
    }

    interface OnDeleteContactListener {
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    interface OnSortContactListener {
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }


    /**
     * 批量导入联系人.
     *
     * @param netContactImport 联系人批量导入的信息
     */
    Observable<Object> batchImportContactAsync(NetContactImport netContactImport);


}
