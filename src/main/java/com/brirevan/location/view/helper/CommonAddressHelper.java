/*
 * Static helpers for address data: one sorts a list of CommonAddress objects by creation time, and
 * the other two copy the same twelve fields between CommonAddress and CommonAddressBean in either
 * direction. The sort and the converters are independent and share no state. A null input to
 * either converter yields null, and only the bean-to-CommonAddress direction replaces a missing
 * type with 0.
 */
package com.brirevan.location.view.helper;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.bean.CommonAddressBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 常用地址数据辅助类
 */
public class CommonAddressHelper {

    /**
     * 按照创建时间排序(OLD ----> NEW)
     *
     * @param commonAddressList 传入需要排序的集合
     * @return 返回已排序的集合
     */
    public static List<CommonAddress> sortByCreateTime(List<CommonAddress> commonAddressList) {
        // Sorts the caller's list in place and returns that same list, so the argument itself is
        // reordered. Collections.sort is stable, which matters here because many pairs can compare
        // as 0.
        Collections.sort(commonAddressList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareCreateTime((CommonAddress) o1, (CommonAddress) o2);
            }

            // Orders by creation time ascending: a later time gives 1 and an earlier one gives -1.
            // If either time is null, the pair compares as 0, so an address without a time counts
            // as equal to every other. For example, with A at 10:00, B with no time and C at
            // 09:00, A sorts after C, but both count as equal to B.
            public int compareCreateTime(CommonAddress address1, CommonAddress address2) {
                int res = 0;
                Date createTime1 = address1.getCreateTime();
                Date createTime2 = address2.getCreateTime();
                if ((createTime1 != null) && (createTime2 != null)) {
                    if (createTime1.after(createTime2)) {
                        res = 1;
                    } else if (createTime1.before(createTime2)) {
                        res = -1;
                    } else if (createTime1.equals(createTime2)) {
                        // Equal times return 0, so ties between equal timestamps keep their
                        // existing relative order.
                        res = 0;
                    }
                }
                return res;
            }
        });
        // Returning the argument lets callers use the sorted list inline; it is the same object
        // that was passed in.
        return commonAddressList;
    }

    /**
     * 类型转换, CommonAddressBean(location包下CommonAddress的备份) 转换成 CommonAddress
     *
     * @param commonAddressBean {@link CommonAddressBean}
     * @return {@link CommonAddress}
     */
    public static CommonAddress toCommonAddress(CommonAddressBean commonAddressBean) {
        CommonAddress commonAddress = new CommonAddress();
        if (commonAddressBean == null) {
            return null;
        }
        commonAddress.setAddressId(commonAddressBean.getAddressId());
        commonAddress.setWatchId(commonAddressBean.getWatchId());
        commonAddress.setZone(commonAddressBean.getZone());
        // A null type on the bean is stored as 0 rather than passed through.
        if (commonAddressBean.getType() == null) {
            commonAddress.setType(0);
        } else {
            commonAddress.setType(commonAddressBean.getType());
        }
        commonAddress.setShape(commonAddressBean.getShape());
        commonAddress.setSiteName(commonAddressBean.getSiteName());
        commonAddress.setDescribe(commonAddressBean.getDescribe());
        commonAddress.setExtra(commonAddressBean.getExtra());
        commonAddress.setCreateTime(commonAddressBean.getCreateTime());
        commonAddress.setUpdateTime(commonAddressBean.getUpdateTime());
        commonAddress.setWifiInfo(commonAddressBean.getWifiInfo());
        commonAddress.setAddress(commonAddressBean.getAddress());
        return commonAddress;
    }

    /**
     * 类型转换, CommonAddress 转换成 CommonAddressBean(location包下CommonAddress的备份)
     *
     * @param commonAddress {@link CommonAddress}
     * @return {@link CommonAddressBean}
     */
    public static CommonAddressBean toCommonAddressBean(CommonAddress commonAddress) {
        CommonAddressBean commonAddressBean = new CommonAddressBean();
        if (commonAddress == null) {
            return null;
        }
        commonAddressBean.setAddressId(commonAddress.getAddressId());
        commonAddressBean.setWatchId(commonAddress.getWatchId());
        commonAddressBean.setZone(commonAddress.getZone());
        // In this direction the type is copied as returned, with no null handling.
        commonAddressBean.setType(commonAddress.getType());
        commonAddressBean.setShape(commonAddress.getShape());
        commonAddressBean.setSiteName(commonAddress.getSiteName());
        commonAddressBean.setDescribe(commonAddress.getDescribe());
        commonAddressBean.setExtra(commonAddress.getExtra());
        commonAddressBean.setCreateTime(commonAddress.getCreateTime());
        commonAddressBean.setUpdateTime(commonAddress.getUpdateTime());
        commonAddressBean.setWifiInfo(commonAddress.getWifiInfo());
        commonAddressBean.setAddress(commonAddress.getAddress());
        return commonAddressBean;
    }

}
