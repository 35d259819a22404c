/*
 * Wraps the generic ORMLite DAO for Province with a batch insert and a lookup by province code.
 */
package com.brirevan.watch.dao.aftersale;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

public class ProvinceDao extends OrmLiteDao<Province> {

    public ProvinceDao(Context context) {
        super(context, Province.class);
    }

    public boolean createForBatch(List<Province> provinceList) {
        return insertForBatch(provinceList);
    }

    /**
     * Returns a list even though provinceNo is unique, so callers must handle an empty result.
     */
    public List<Province> queryByProvinceNo(String provinceNo) {
        return queryByColumnName("provinceNo", provinceNo);
    }
}
