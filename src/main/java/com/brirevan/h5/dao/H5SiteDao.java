/*
 * Stores DbH5Site rows in the shared database file and looks them up by their type column,
 * returning the url, content or version of the first match. The generic insert and update
 * overrides route to the typed methods, which call the base class directly. Two Func1 factories
 * expose batch insert and url lookup for rx chains.
 */
package com.brirevan.h5.dao;

import android.content.Context;

import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * @desc : H5链接数据库
 */
public class H5SiteDao extends OrmLiteDao {

    /**
     * Casts to DbH5Site, so any other object fails with ClassCastException; insertSite calls
     * super.insert so that it does not loop back into this override.
     */
    @Override
    public boolean insert(Object data) {
        return insertSite((DbH5Site) data);
    }

    @Override
    public boolean update(Object data) {
        return updateSite((DbH5Site) data);
    }

    public H5SiteDao(Context context) {
        // The context argument is not used; AppDataDao and AppMallDao use the same database file
        // name.
        super(DbH5Site.class, "encrypted_watch_3.db");
    }

    public Func1<List<DbH5Site>, Boolean> createBatchInsertFunc() {
        return new Func1<List<DbH5Site>, Boolean>() {
            @Override
            public Boolean call(List<DbH5Site> dbH5Sites) {
                // A null or empty list yields false without touching the database.
                return !CollectionUtil.isEmpty(dbH5Sites)
                        && insertSites(dbH5Sites);
            }
        };
    }

    public Func1<Integer, String> createUrlByTypeFunc() {
        return new Func1<Integer, String>() {
            @Override
            public String call(Integer type) {
                // A null Integer fails on unboxing. Zero or a negative type returns the text "type
                // is fail" instead of a url, and a positive type with no row returns null.
                if (type > 0) {
                    return queryUrlByType(type);
                }
                return "type is fail";
            }
        };
    }

    /**
     * insert
     *
     * @param site
     * @return
     */
    public boolean insertSite(DbH5Site site) {
        return super.insert(site);
    }

    /**
     * insert list
     *
     * @param siteList
     * @return
     */
    public boolean insertSites(List<DbH5Site> siteList) {
        if (CollectionUtil.isEmpty(siteList)) {
            return false;
        }
        return super.insertForBatch(siteList);
    }

    /**
     * update
     *
     * @param site
     * @return
     */
    public boolean updateSite(DbH5Site site) {
        if (site == null) {
            return false;
        }
        Map<String, Object> selectColumn = new HashMap<>();
        // Rows are matched by type, not by id, so the row whose type equals site.getType()
        // receives the new values.
        selectColumn.put("type", site.getType());
        return super.updateBy(site, selectColumn);
    }

    /**
     * 通过类型查询url
     *
     * @param type
     * @return
     */
    public String queryUrlByType(int type) {
        DbH5Site site = (DbH5Site) super.queryForFirst("type", type);
        return site != null ? site.getUrl() : null;
    }

    public String queryContentByType(int type) {
        DbH5Site site = (DbH5Site) super.queryForFirst("type", type);
        return site != null ? site.getContent() : null;
    }

    public String queryVersionByType(int type) {
        DbH5Site site = (DbH5Site) super.queryForFirst("type", type);
        return site != null ? site.getVersion() : null;
    }

}
