package com.brirevan.watch.dao.share;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

/**
 * 分享信息，根据手机端id区分
 */
public class ShareDao extends OrmLiteDao<Share> {

    /**
     * Binds this DAO to the share table through the Share entity.
     */
    public ShareDao(Context context) {
        super(context, Share.class);
    }

    /**
     * 插入一个Share到数据库
     *
     * @param Share Share
     * @return 是否插入成功
     */
    public boolean create(Share Share) {
        // Fails and returns false when a row with the same mobileId already exists.
        return super.insert(Share);
    }

    /**
     * 通过手机端ID，删除手机端信息
     *
     * @param mobileId 手机端ID
     * @return 是否删除成功
     */
    public boolean deleteByMobileId(String mobileId) {
        // The string must match the Share field name; it is not checked when compiling.
        return super.deleteByColumnName("mobileId", mobileId);
    }

    /**
     * 通过手机端ID查询
     *
     * @param mobileId 手机端ID
     * @return 手机端信息
     */
    public Share queryByMobileId(String mobileId) {
        // Returns the first match, or null when no share is stored for this mobile.
        return super.queryForFirst("mobileId", mobileId);
    }

}
