package com.brirevan.watch.view.schoolguard.helper;

import android.content.Context;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.schoolguard.bean.SgAddress;

/**
 * 守护地址的逆地理编码：把坐标转换为结构化地址
 */
public class AddressUtil {

    public interface OnGetAddressListener {
        void onSuccess(SgAddress address);

        void onFail();
    }

    /**
     * 用当前手表的地图把坐标转换为地址，结果通过回调返回
     */
    public static void getAddress(Context context, BaseMapLatLng point, final OnGetAddressListener listener) {
        MapUtil.newRegeocodeAddress(context, point, new BaseSearchListener.GeocoderCallback() {
            @Override
            public void onSuccess(BaseReCodeResult result) {
                SgAddress address = new SgAddress();
                address.setAddress(result.getAddress());
                address.setProvince(result.getProvince());
                address.setCity(result.getCity());
                address.setDistrict(result.getDistrict());
                address.setStreet(result.getStreet());
                address.setStreetNumber(result.getStreetNumber());
                if (listener != null) {
                    listener.onSuccess(address);
                }
            }

            @Override
            public void onFail(int statusCode, String desc) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
