package com.brirevan.watch.service.location;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;
import com.brirevan.watch.net.watch.bean.location.CommonAddressConstant;
import com.brirevan.watch.net.watch.bean.location.NetCommonAddress;

import java.util.List;

import rx.Observable;

/**
 * Primary service
 * 
 *
 */
public interface CommonAddressService {

    /**
     * Store a record of two tables asynchronously
     * 
     * @param commonAddressBean
     *            address Object
     */
    Observable<CommonAddressBean> sendCommonAddressAync(CommonAddressBean commonAddressBean);

    /**
     * Get multiple records asynchronously
     * 
     * @param watchId 
     *           Watch ID
     */
    Observable<NetCommonAddress> getCommonAddressAsync(String watchId);

    /**
     * Search for local records
     * 
     * @param watchId
     *            Watch ID
     */
    List<CommonAddress> getCommonAddress(String watchId);

    /**
     * Modify common address records
     */
    Observable<String> updateCommonAddressAync(CommonAddressBean commonAddressBean);

    /**
     * Deletes on the server first; the local record is removed only once that call emits.
     */
    Observable<String> deleteCommonAddressAync(String watchId, Long id);

    /**
     * Query for a list of names and types
     */
    Observable<List<CommonAddressConstant>> getMarkLocationNameTypeMap(List<String> deviceCodes);

    /**
     * Reads the local store only, with no network request.
     */
    CommonAddress getCommonAddress(String watchId, Long id);
}
