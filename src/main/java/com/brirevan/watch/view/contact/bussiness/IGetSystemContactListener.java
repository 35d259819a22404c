/*
 * Callback that receives the system contacts as a list of BatchImportContact entries.
 */
package com.brirevan.watch.view.contact.bussiness;

import java.util.List;

public interface IGetSystemContactListener {

    /**
     * 获取系统联系人回调
     * @param list
     */
    void onCallBack(List<BatchImportContact> list);
}
