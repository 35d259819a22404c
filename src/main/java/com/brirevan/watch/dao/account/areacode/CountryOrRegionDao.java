/*
 * Stores CountryOrRegion rows through the OrmLiteDao base class and reads them back. It can read
 * all rows at once, or the first row whose areaCode or countryCode column matches the given value.
 */
package com.brirevan.watch.dao.account.areacode;

import com.brirevan.component.api.account.bean.CountryOrRegion;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 国家或地区缓存数据
 *
 */
public class CountryOrRegionDao extends OrmLiteDao<CountryOrRegion> {

    public CountryOrRegionDao(Context context) {
        super(context, CountryOrRegion.class);
    }

    public boolean addCountryOrRegion(CountryOrRegion countryOrRegion) {
        boolean result = false;
        try {
            // An IllegalStateException from insert is printed and swallowed, so the method then
            // returns false.
            result = super.insert(countryOrRegion);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean clearTableData() {
        return super.clearTableData();
    }

    public List<CountryOrRegion> queryCountryOrRegion() {
        List<CountryOrRegion> result = null;
        try {
            // On SQLException the stack trace is printed and null is returned rather than an empty
            // list, so callers must check for null.
            result = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public CountryOrRegion queryByAreaCode(String areaCode) {
        // Only the first matching row is returned, even when several rows share the same code.
        return super.queryForFirst("areaCode", areaCode);
    }

    public CountryOrRegion queryByCountryCode(String countryCode) {
        return super.queryForFirst("countryCode", countryCode);
    }

}
