/*
 * Builds a MachineAttr that carries the model, brand, a machine id and an OS version, choosing the
 * id source by device type. For watches, both values come from stored preferences. Otherwise the
 * serial is tried first, then the IMEI, then the MAC address.
 */
package com.brirevan.bigdata.collector.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.config.OtherInfo;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.MachineAttr;
import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.DeviceUtils;
import com.brirevan.bigdata.common.utils.SharedPrefUtils;

public class MachineUtils {

    private MachineUtils() {

    }


    /**
     * 获取baseMachine
     *
     * @return 构造好的MachineAttr对象
     */
    private static MachineAttr getBaseMachineAttr() {
        // The base object is filled only with Build.MODEL and Build.BRAND; makeMachineAttr then
        // adds the id and version.
        MachineAttr mMachineAttr = new MachineAttr();
        return mMachineAttr.setDevName(Build.MODEL).setBrand(Build.BRAND);
    }

    /**
     * 设备属性
     *
     * @return 构造好的MachineAttr对象
     */
    public static MachineAttr makeMachineAttr(Context context) {
        String mId;
        String osVersion;

        if (Constants.deviceType.equals("watch")) {
            // For watches, empty strings are used when no OS version or bind number was stored.
            osVersion = SharedPrefUtils.getInstance().getKeyStringValue(OtherInfo.WATCH_OS_VER, "");
            mId = SharedPrefUtils.getInstance().getKeyStringValue(OtherInfo.WATCH_BIND_NUMBER, "");

        } else {
            mId = Build.SERIAL;
            if (!TextUtils.isEmpty(mId)) {
                // The OS version source follows the id: INCREMENTAL goes with the serial and
                // RELEASE with the IMEI.
                osVersion = Build.VERSION.INCREMENTAL;
            } else {
                mId = DeviceUtils.getIMEI(context);
                if (!TextUtils.isEmpty(mId)) {
                    osVersion = Build.VERSION.RELEASE;
                } else {
                    // With neither serial nor IMEI, the MAC is used if it is non-empty; otherwise
                    // the fixed "unknow_machineid" stays.
                    mId = "unknow_machineid";
                    String mac = DeviceUtils.getMac(context);
                    if (!TextUtils.isEmpty(mac)) {
                        mId = mac;
                    }
                    osVersion = Build.VERSION.INCREMENTAL;
                }
            }
        }
        MachineAttr mMachineAttr = getBaseMachineAttr();
        return mMachineAttr.setmId(mId).setOsVersion(osVersion);
    }

}
