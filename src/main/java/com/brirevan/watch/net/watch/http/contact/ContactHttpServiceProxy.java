/*
 * Exposes each ContactHttpService endpoint as an Observable, one proxy method per endpoint with
 * the same name and argument. Each method builds the service from the inherited httpClient and
 * invokes it. It then maps the response through HttpRxJavaCallback and subscribes on the IO
 * scheduler. Nothing is sent until the caller subscribes, and results arrive on an IO thread
 * unless the caller adds observeOn.
 */
package com.brirevan.watch.net.watch.http.contact;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 联系人业务网络接口
 */
public class ContactHttpServiceProxy extends HttpServiceProxy {

    public ContactHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Emits the contact list for the watch once and then completes.
     */
    public Observable<List<NetContact>> getContacts(String watchId) {
        return httpClient.request(ContactHttpService.class)
                .getContacts(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the String payload that the server returns for the new contact.
     */
    public Observable<String> createContact(NetContact contact) {
        return httpClient.request(ContactHttpService.class)
                .createContact(contact)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The argument lands in the {id} segment of the delete path, whatever its parameter name
     * suggests.
     */
    public Observable<Object> deleteContact(String watchId) {
        return httpClient.request(ContactHttpService.class)
                .deleteContact(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<NetContactInfo> updateContactInfo(NetContactInfo contactInfo) {
        return httpClient.request(ContactHttpService.class)
                .updateContactInfo(contactInfo)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * One POST carries the whole NetContactImport, so from the client's side the batch succeeds or
     * fails as a single request.
     */
    public Observable<Object> batchImportContact(NetContactImport contactImport) {
        return httpClient.request(ContactHttpService.class)
                .batchImportContact(contactImport)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    @POST("/contact/sort")
    public Observable<Object> sortContact(NetSortContactList sortContactList) {
        // The whole NetSortContactList is sent as one POST body.
        return httpClient.request(ContactHttpService.class)
                .sortContact(sortContactList)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
