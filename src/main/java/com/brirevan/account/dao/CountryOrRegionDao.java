package com.brirevan.account.dao;

import android.content.Context;

import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 国家或地区区号表
 */
public class CountryOrRegionDao extends OrmLiteDao<CountryOrRegion> {

    public CountryOrRegionDao(Context context) {
        super(CountryOrRegion.class, "encrypted_watch_3.db");
    }

    public List<CountryOrRegion> queryCountryOrRegion() {
        return super.queryForAll();
    }

    public CountryOrRegion queryByAreaCode(String areaCode) {
        return super.queryForFirst("areaCode", areaCode);
    }

    public CountryOrRegion queryByCountryCode(String countryCode) {
        return super.queryForFirst("countryCode", countryCode);
    }

    /**
     * 用新的列表替换表中全部数据
     */
    public boolean replaceCountryOrRegionList(List<CountryOrRegion> list) {
        return super.clearTableData() && (list == null || list.isEmpty() || super.insertForBatch(list));
    }
}
