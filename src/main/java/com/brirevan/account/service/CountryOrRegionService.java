/*
 * Country and region lookups for display: a full list, two synchronous single lookups by country
 * code or a general parameter, and a network load that reports through its listener.
 */
package com.brirevan.account.service;

import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * 提供国家地区详细信息，用于展示
 */
public interface CountryOrRegionService {
    //查询所有数据
    List<CountryOrRegion> queryCountryOrRegion();

    //根据国家的编码
    CountryOrRegion queryByCountryCode(String countryCode);


    //根据参数查询国家地区
    CountryOrRegion queryCountryOrRegion(String param);


    void loadCountryOrRegionFromNet(LoadCountryOrRegionFromNetOnListener onGetCountryOrRegionListener);

    /**
     * Receives the outcome of loadCountryOrRegionFromNet: the list on success, or a CodeWapper on
     * failure.
     */
    public interface LoadCountryOrRegionFromNetOnListener {
        void onSuccess(List<CountryOrRegion> countryOrRegion);

        void onFailed(CodeWapper codeWapper);
    }
}
