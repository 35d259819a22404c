/*
 * Looks up DbVideoInteract rows through the inherited OrmLiteDao queries, against the database
 * file named to the superclass: one row by the watchInnerModel column, or every row matching the
 * interactUuid column.
 */
package com.brirevan.videocall.dao;

import com.brirevan.component.api.videocall.bean.DbVideoInteract;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * Description : 视频互动信息数据库Dao类
 */
public class VideoInteractDao extends OrmLiteDao<DbVideoInteract> {

    public VideoInteractDao() {
        super(DbVideoInteract.class, "encrypted_watch_3.db");
    }

    public DbVideoInteract findByWatchInnerModel(String watchInnerModel) {
        return queryForFirst("watchInnerModel", watchInnerModel);
    }

    public List<DbVideoInteract> findByInteractUuid(String interactUuid) {
        return queryByColumnName("interactUuid", interactUuid);
    }
}
