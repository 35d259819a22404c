/*
 * Wraps the ContactHttpService endpoints for the contact module: fetching a watch's contacts,
 * creating and deleting a contact, updating contact info, batch import and sorting. Each method
 * obtains the service from the inherited httpClient and calls the matching endpoint. It maps the
 * response through an HttpRxJavaCallback typed to the payload that method promises. The resulting
 * Observable is handed back for the caller to subscribe to.
 */
package com.brirevan.contact.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.http.contact.ContactHttpService;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

public class ContactHttpServiceProxy extends HttpServiceProxy {

    public ContactHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取手表绑定的所有亲友信息列表
     *
     * @param watchId 所要查询的手表ID
     */
    public Observable<List<NetContact>> getContacts(String watchId) {
        return httpClient.create(ContactHttpService.class).getContacts(watchId)
                .map(new HttpRxJavaCallback<List<NetContact>>());
    }

    /**
     * 创建联系人
     *
     * @param contact 手机端缓存联系人信息
     */
    public Observable<String> createContact(NetContact contact) {
        // Create emits a String payload, while delete and batch import emit an untyped Object, so
        // those callers only learn success or failure.
        return httpClient.create(ContactHttpService.class).createContact(contact)
                .map(new HttpRxJavaCallback<String>());
    }


    /**
     * 删除联系人
     *
     * @param contactId 删除的联系人id
     */
    public Observable<Object> deleteContact(String contactId) {
        return httpClient.create(ContactHttpService.class).deleteContact(contactId)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * 更新用户基本信息
     *
     * @param contactInfo 设置用户信息
     */
    public Observable<NetContactInfo> updateContactInfo(NetContactInfo contactInfo) {
        // Update emits a NetContactInfo from the response, so callers can read the server's values
        // back rather than their own request object.
        return httpClient.create(ContactHttpService.class).updateContactInfo(contactInfo)
                .map(new HttpRxJavaCallback<NetContactInfo>());
    }

    /**
     * 批量导入联系人
     */
    public Observable<Object> batchImportContact(NetContactImport netContactImport) {
        return httpClient.create(ContactHttpService.class).batchImportContact(netContactImport)
                .map(new HttpRxJavaCallback<Object>());
    }

    @POST("/contact/sort")
    public Observable<Object> sortContact(NetSortContactList list) {
        // The whole NetSortContactList goes in one request through ContactHttpService.sortContact,
        // with the same callback mapping as the other calls.
        return httpClient.create(ContactHttpService.class).sortContact(list)
                .map(new HttpRxJavaCallback<Object>());
    }
}
