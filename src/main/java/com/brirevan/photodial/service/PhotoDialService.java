/*
 * Contract for photo-dial data: one network write that posts a dial to the server, a network list
 * fetch, and local database reads and writes for DbPhotoDial records. Some of these return results
 * directly and others deliver them through an Observable or a callback.
 */
package com.brirevan.photodial.service;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface PhotoDialService {

    /**
     * 添加表盘到同步到手表列表
     * @param photoDial 表盘 bean
     * @return
     */
    Observable<String> addPhotoDialNet(AddDialToWatchBean photoDial);

    boolean addDialDB(DbPhotoDial photoDialBean);

    boolean updateDialDB(DbPhotoDial photoDialBean);

    boolean deleteDialDB(DbPhotoDial photoDialBean);

    List<DbPhotoDial> deleteDialDB(List<DbPhotoDial> photoDialBeans);

    List<DbPhotoDial> getAllPhotoDialListDB();

    DbPhotoDial getPhotoDialFromDB(String photoId);

    /**
     * Delivers the list through onNext instead of a return value.
     */
    void getPhotoDialListDB(final String watchId, String mobileId, final Action1<List<DbPhotoDial>> onNext);

    Observable<Boolean> updateDialDBAsync(final DbPhotoDial mDialBean);

    /**
     * 获取网络中图片表盘的列表
     * @param watchId 手表 id
     */
    void getPhotoDialListNet(String watchId, String mobileId);

}
