/*
 * Declares the common-address operations: Observable methods that go through the server, and plain
 * methods that return saved addresses directly, keyed by the camera account string and an address
 * id.
 */
package com.brirevan.location.service;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.bean.CommonAddressBean;

import java.util.List;

import rx.Observable;

public interface CommonAddressService {


    /**
     * 验证用户输入的密码是否正确
     */
    Observable<String> verifyPassword(String camera);

    Observable<String> deleteCommonAddressAync(String camera, Long addrId);

    Observable<String> updateCommonAddressAync(CommonAddressBean bean);

    List<CommonAddress> getCommonAddress(String camera);

    CommonAddress getCommonAddress(String camera, Long addrId);

    Observable<List<CommonAddress>> getCommonAddressAsync(String camera);

    Observable<CommonAddressBean> sendCommonAddressAync(CommonAddressBean bean);

}
