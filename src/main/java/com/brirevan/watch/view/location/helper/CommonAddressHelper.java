/*
 * Orders saved common addresses by creation time and copies address data between the stored
 * CommonAddress and the network CommonAddressBean. Both converters copy the same twelve fields one
 * by one and return null for null input. Only the bean-to-entity direction replaces a null type
 * with 0.
 */
package com.brirevan.watch.view.location.helper;

import com.brirevan.watch.dao.location.CommonAddress;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommonAddressHelper {
    /**
     * 根据创建时间排列
     *
     * @param list
     * @return 排序后的列表
     */
    public static List<CommonAddress> sortCommonAddress(List<CommonAddress> list) {
        // Sorts the caller's list in place, oldest createTime first, and returns that same list
        // object. The list must be non-null and modifiable.
        Collections.sort(list, new Comparator<CommonAddress>() {
            @Override
            public int compare(CommonAddress lhs, CommonAddress rhs) {
                int result = 1;
                Date createTime1 = lhs.getCreateTime();
                Date createTime2 = rhs.getCreateTime();
                // An entry with a null createTime compares as equal to any other entry.
                if (createTime1 == null || createTime2 == null) {
                    result = 0;
                } else if (createTime1.after(createTime2)) {//自己的时间靠后
                    result = 1;
                } else if (createTime1.before(createTime2)) {//自己的时间靠前
                    result = -1;
                } else if (createTime1.equals(createTime2)) {//相等
                    result = 0;
                }
                return result;
            }
        });
        return list;
    }

    public static CommonAddress beanToCommonAddress(CommonAddressBean bean) {
        // A new object is built first and then dropped for null input, so a null bean returns
        // null.
        CommonAddress commonAddress = new CommonAddress();
        if (null == bean) {
            commonAddress = null;
        } else {
            commonAddress.setAddressId(bean.getAddressId());
            commonAddress.setWatchId(bean.getWatchId());
            commonAddress.setZone(bean.getZone());
            // A null type from the bean is stored as 0; every other field is copied as is, nulls
            // included.
            if(bean.getType()==null){
                commonAddress.setType(0);
            }else{
                commonAddress.setType(bean.getType());
            }
            commonAddress.setShape(bean.getShape());
            commonAddress.setSiteName(bean.getSiteName());
            commonAddress.setDescribe(bean.getDescribe());
            commonAddress.setExtra(bean.getExtra());
            commonAddress.setCreateTime(bean.getCreateTime());
            commonAddress.setUpdateTime(bean.getUpdateTime());
            commonAddress.setWifiInfo(bean.getWifiInfo());
            commonAddress.setAddress(bean.getAddress());
        }
        return commonAddress;
    }

    public static CommonAddressBean commonAddressToBean(CommonAddress address) {
        CommonAddressBean addressBean = new CommonAddressBean();
        if (null == address) {
            addressBean = null;
        } else {
            addressBean.setAddressId(address.getAddressId());
            addressBean.setWatchId(address.getWatchId());
            addressBean.setZone(address.getZone());
            // Type is copied back without a default, so this direction keeps whatever value the
            // stored address holds.
            addressBean.setType(address.getType());
            addressBean.setShape(address.getShape());
            addressBean.setSiteName(address.getSiteName());
            addressBean.setDescribe(address.getDescribe());
            addressBean.setExtra(address.getExtra());
            addressBean.setCreateTime(address.getCreateTime());
            addressBean.setUpdateTime(address.getUpdateTime());
            addressBean.setWifiInfo(address.getWifiInfo());
            addressBean.setAddress(address.getAddress());
        }
        return addressBean;
    }
}
