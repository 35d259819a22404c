package com.brirevan.watch.service.h5gray;

import com.brirevan.watch.dao.h5gray.DbH5Gray;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * @desc h5灰度服务
 *
 */

public interface H5GrayService {

    /**
     * 自动获取h5灰度地址
     */
    void getAllH5UrlFromServer();

    /**
     * 根据版本号获取h5灰度地址
     * @param version
     * @return
     */
    Observable<List<DbH5Gray>> getIncrH5Url(String version);

    /**
     * 插入或修改h5灰度地址
     * @param h5GrayList
     */
    void insertOrUpdateH5Gray(List<DbH5Gray> h5GrayList);

    /**
     * 插入h5灰度地址
     * @param h5GrayList
     */
    Observable<Boolean> insertH5GrayAsyn(List<DbH5Gray> h5GrayList);

    /**
     * 根据type获取h5url地址
     * @param type
     * @return
     */
    String getUrlByType(int type);

    /**
     * 获取h5地址
     * @param type
     */
    Observable<String> getUrlByTypeAsyn(int type);

    /**
     * Callback for fetching the gray H5 address list: onSuccess receives the list, and onFail
     * receives the error wrapper.
     */
    interface OnGetH5GrayUrlListener {
        /**
         * 获基础指定模块h5灰度地址列表
         * @param h5GrayList
         */
        void onSuccess(List<DbH5Gray> h5GrayList);

        /**
         * 获取基础指定模块h5灰度地址列表失败
         * @param codeWapper
         */
        void onFail(CodeWapper codeWapper);
    }
}
