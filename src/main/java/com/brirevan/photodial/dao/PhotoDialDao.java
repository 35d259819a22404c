package com.brirevan.photodial.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.ThreadUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [本地表盘dao]
 *
 */
public class PhotoDialDao extends OrmLiteDao<DbPhotoDial> {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PhotoDialDao(Context context) {
        // The context is not used; every instance opens the same database file.
        super(DbPhotoDial.class, "encrypted_watch_3.db");
    }

    /**
     * 插入或者更新
     * @param photoDial 表盘实体类dbPhotoDial
     * @return true：成功 false：失败
     */
    public boolean saveOrUpdateDial(DbPhotoDial photoDial) {
        if (photoDial == null) {
            LogUtil.i("insertOrUpdateByPhotoDial photoDial 为空");
            return false;
        }
        // Every database call here warns on the main thread; callers should use a worker thread.
        ThreadUtil.throwExceptionInMainThread();
        DbPhotoDial dbPhotoDial = queryDial(photoDial.getPhotoId());
        if (dbPhotoDial == null) {
            return insert(photoDial);
        }
        return updateByPhotoDial(photoDial);
    }

    /**
     * [更新表盘]
     *
     * @param photoDial 表盘实体类dbPhotoDial
     * @return 修改结果
     */
    private boolean updateByPhotoDial(@NonNull DbPhotoDial photoDial) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches rows on the photoId column, so every row with that id is updated.
        return super.updateBy(photoDial, "photoId", photoDial.getPhotoId());
    }

    /**
     * 通过表盘Id查询
     * @param photoId 表盘id
     * @return dbPhotoDial 表盘实体类
     */
    public DbPhotoDial queryDial(String photoId) {
        ThreadUtil.throwExceptionInMainThread();
        // Returns the first match, or null when nothing matches.
        return super.queryForFirst("photoId", photoId);
    }

    /**
     * 通过watchId, mobileId 查询，按创建时间排序
     * @param watchId 手表id
     * @param mobileId 手机id
     * @return 表盘列表
     */
    public List<DbPhotoDial> queryDialList(String watchId, String mobileId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // false is passed as the order flag for createTime.
        return super.queryByOrder(map, "createTime", false);
    }

    /**
     * 通过Id删除本地表盘
     * @param id 表盘id
     * @return true：成功 false：失败
     */
    private boolean deletePhotoById(String id) {
        ThreadUtil.throwExceptionInMainThread();
        return super.deleteByColumnName("photoId", id);
    }

    /**
     * 通过表盘dbPhotoDial 删除
     * @param dbPhotoDial 表盘实体类
     * @return true：成功 false：失败
     */
    public boolean deleteDial(DbPhotoDial dbPhotoDial) {
        // Null or empty ids are refused before any database access, so no empty-id delete is ever
        // issued from here.
        if (dbPhotoDial == null || TextUtils.isEmpty(dbPhotoDial.getPhotoId())) {
            LogUtil.i("deleteByPhotoDial dbPhotoDial is null");
            return false;
        }
        return deletePhotoById(dbPhotoDial.getPhotoId());
    }

    /**
     * 批量删除表盘
     * @param dials 要删除的表盘
     * @return 删除成功的表盘
     */
    public List<DbPhotoDial> deleteDials(List<DbPhotoDial> dials) {
        ThreadUtil.throwExceptionInMainThread();
        List<DbPhotoDial> out = new ArrayList<>();
        if (dials == null || dials.isEmpty()) {
            return out;
        }

        for (DbPhotoDial dbPhotoDial : dials) {
            // Null entries are skipped. Entries with an empty photoId are still passed to the
            // delete.
            if (dbPhotoDial == null) {
                continue;
            }

            if (deletePhotoById(dbPhotoDial.getPhotoId())) {
                // Only deletes that succeeded are returned, so the caller can compare this list
                // with the input to find failures.
                out.add(dbPhotoDial);
            } else {
                LogUtil.i("删除相片表盘失败");
            }
        }

        return out;
    }
}
