package com.brirevan.watch.service.account;

import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * 国家或地区相关业务
 */
public interface CountryOrRegionService {

    /**
     * 从网络加载国家或地区信息
     * @param onListener 获取内部国家或地区的网络监听器
     * */
    void loadCountryOrRegionFromNet(LoadCountryOrRegionFromNetOnListener onListener);

    /**
     * 根据关键字查询国家或地区
     * @param keyword 待查询的国家或地区关键字
     * @return 获取结果
     * */
    CountryOrRegion queryCountryOrRegion(String keyword);

    /**
     * 获取所有国家或地区
     * @return 获取结果
     * */
    List<CountryOrRegion> queryCountryOrRegion();

    /**
     * 获取对应国家码的国家或地区信息
     * @param countryCode 国家码
     * @return 获取结果
     * */
    CountryOrRegion queryByCountryCode(String countryCode);

    /**
     * 新增国家或地区
     * @param countryOrRegion 待新增的国家或地区
     * */
    void addCountryOrRegion(CountryOrRegion countryOrRegion);

    /**
     * 清空表数据
     * @return 操作是否执行成功
     * */
    boolean clearTableData();

    /**
     * Result of loading countries or regions from the network; exactly one of the two methods
     * reports the outcome.
     */
    interface LoadCountryOrRegionFromNetOnListener {

        /**
         * 获取国家或地区信息成功之后的处理
         * @param countryOrRegions 获取结果
         * */
        void onSuccess(List<CountryOrRegion> countryOrRegions);

        /**
         * 获取国家或地区信息失败
         * @param codeWapper 错误信息
         * */
        void onFailed(CodeWapper codeWapper);
    }
}
