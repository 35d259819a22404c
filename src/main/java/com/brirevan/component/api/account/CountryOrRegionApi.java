package com.brirevan.component.api.account;

import android.content.Context;

import com.brirevan.component.api.account.bean.CountryOrRegion;

import java.util.List;

/**
 * 国家地区相关方法
 */
public interface CountryOrRegionApi{
    /**
     * 同步国家地区表
     * @param context
     */
    void syncCountryCountryOrRegion(Context context);

    /**
     * 根据countryCode查询国家
     * @param context
     * @param countryCode 国家代号
     * @return 单个国家
     */
    CountryOrRegion queryByCountryCode(Context context,String countryCode);

    /**
     * 查询所有国家表
     * @return List<CountryOrRegion>
     */
    List<CountryOrRegion> queryCountryOrRegion(Context context);

    /**
     * Overload that looks up a single country or region by a locale string instead of a country
     * code.
     */
    CountryOrRegion queryCountryOrRegion(Context context, String locale);
}
