/*
 * Copies photo dial data field by field between PhotoDialBean and DbPhotoDial, singly or for whole
 * lists. The pairs are innerName and photoId, photodialName and name, photodialPath and
 * zipFilePath, thumbPath and thumbPicPath, synStatus and status, plus watchId, mobileId, source
 * and salution under the same names.
 */
package com.brirevan.watch.view.photodial.photodialutils;

import android.text.TextUtils;

import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.view.photodial.bean.PhotoDialBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoDialConvertUtils {

    //不做转换，始终返回 null
    public static PhotoDialBean DbBeanToPhotoDialBean(DbPhotoDial dbBean) {
        return null;
    }

    /**
     * Maps one bean to a new database object; the same mapping is repeated for each element in
     * PhotoDialArrayListToDbBeanList.
     */
    public static DbPhotoDial PhotodialBeanToDbBean(PhotoDialBean bean) {
        DbPhotoDial dbBean = new DbPhotoDial();

        dbBean.setPhotoId(bean.getInnerName());
        dbBean.setName(bean.getPhotodialName());
        // A null or empty source is stored as "", so the database object never holds a null
        // source.
        dbBean.setSource(TextUtils.isEmpty(bean.getSource()) ? "" : bean.getSource());
        dbBean.setWatchId(bean.getWatchId());
        dbBean.setMobileId(bean.getMobileId());
        dbBean.setSalution(bean.getSalution());
        dbBean.setThumbPicPath(bean.getThumbPath());
        dbBean.setZipFilePath(bean.getPhotodialPath());
        dbBean.setStatus(bean.getSynStatus());

        return dbBean;
    }


    /**
     * The list must not be null, since the for-each loop dereferences it. The source is copied as
     * is here, unlike the other direction.
     */
    public static ArrayList<PhotoDialBean> DbBeanListToPhotoDialBeanList(List<DbPhotoDial> list) {
        ArrayList<PhotoDialBean> arrayList = new ArrayList<>();
        for (DbPhotoDial dbBean : list) {
            PhotoDialBean bean = new PhotoDialBean();

            bean.setPhotodialName(dbBean.getName());
            bean.setInnerName(dbBean.getPhotoId());

            bean.setSynStatus(dbBean.getStatus());

            bean.setPhotodialPath(dbBean.getZipFilePath());
            bean.setThumbPath(dbBean.getThumbPicPath());
            // Every converted bean starts unselected, whatever the earlier selection.
            bean.setSelect(false);

            bean.setWatchId(dbBean.getWatchId());
            bean.setMobileId(dbBean.getMobileId());
            bean.setSource(dbBean.getSource());
            bean.setSalution(dbBean.getSalution());

            arrayList.add(bean);
        }
        return arrayList;
    }

    /**
     * Keeps the order of the input list; each element gets the same field mapping as a single
     * conversion.
     */
    public static ArrayList<DbPhotoDial> PhotoDialArrayListToDbBeanList(List<PhotoDialBean> all) {
        ArrayList<DbPhotoDial> arrayList = new ArrayList<>();
        for (PhotoDialBean bean : all) {
            DbPhotoDial dbBean = new DbPhotoDial();

            dbBean.setPhotoId(bean.getInnerName());
            dbBean.setName(bean.getPhotodialName());
            dbBean.setSource(TextUtils.isEmpty(bean.getSource()) ? "" : bean.getSource());
            dbBean.setWatchId(bean.getWatchId());
            dbBean.setMobileId(bean.getMobileId());
            dbBean.setSalution(bean.getSalution());
            dbBean.setThumbPicPath(bean.getThumbPath());
            dbBean.setZipFilePath(bean.getPhotodialPath());
            dbBean.setStatus(bean.getSynStatus());
            arrayList.add(dbBean);
        }
        return arrayList;
    }
}
