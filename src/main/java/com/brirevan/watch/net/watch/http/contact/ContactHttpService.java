/*
 * Retrofit interface for a watch's contacts: listing by watch id, creating, deleting by id,
 * updating info, batch import and reordering. Calls that take a body send a bean object. Calls
 * with a path placeholder substitute a string into the URL.
 */
package com.brirevan.watch.net.watch.http.contact;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 联系人网络接口
 */
public interface ContactHttpService {

    @GET("/contact/{watchId}")
    Observable<HttpResponse<List<NetContact>>> getContacts(@Path("watchId") String watchId);

    /**
     * The created contact is answered only with a String payload, not with a NetContact.
     */
    @POST("/contact")
    Observable<HttpResponse<String>> createContact(@Body NetContact contact);

    /**
     * Retrofit binds by the annotation, so the argument fills {id} even though the Java parameter
     * is named watchId.
     */
    @DELETE("/contact/del/{id}")
    Observable<HttpResponse<Object>> deleteContact(@Path("id") String watchId);

    @PUT("/contact/update/info")
    Observable<HttpResponse<NetContactInfo>> updateContactInfo(@Body NetContactInfo contactInfo);

    @POST("/contact/batch/add")
    Observable<HttpResponse<Object>> batchImportContact(@Body NetContactImport contactImport);

    @POST("/contact/sort")
    Observable<HttpResponse<Object>> sortContact(@Body NetSortContactList sortContactList);
}
