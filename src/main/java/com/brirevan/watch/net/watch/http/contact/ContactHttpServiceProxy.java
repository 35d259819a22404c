package com.brirevan.watch.net.watch.http.contact;

import android.content.Context;

import com.brirevan.watch.net.HttpRxJavaCallback;
import com.brirevan.watch.net.HttpServiceProxy;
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

    public Observable<List<NetContact>> getContacts(String watchId) {
        return httpClient.request(ContactHttpService.class)
                .getContacts(watchId)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<String> createContact(NetContact contact) {
        return httpClient.request(ContactHttpService.class)
                .createContact(contact)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    /**
     * The argument is put in the {id} path segment of /contact/del, not a watch path.
     */
    public Observable<Object> deleteContact(String watchId) {
        return httpClient.request(ContactHttpService.class)
                .deleteContact(watchId)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<NetContactInfo> updateContactInfo(NetContactInfo contactInfo) {
        return httpClient.request(ContactHttpService.class)
                .updateContactInfo(contactInfo)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<Object> batchImportContact(NetContactImport contactImport) {
        return httpClient.request(ContactHttpService.class)
                .batchImportContact(contactImport)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    @POST("/contact/sort")
    public Observable<Object> sortContact(NetSortContactList sortContactList) {
        return httpClient.request(ContactHttpService.class)
                .sortContact(sortContactList)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }
}
