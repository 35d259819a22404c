/*
 * Keeps a shared list of image paths and works out, from files on disk, the multi-photo entries
 * that belong to one photo dial record. buildManyPhotoBeans asks DialFolder for numbered
 * background, origin and preview files under the record's photo ID and keeps those whose
 * background file exists. isNoOriginPhoto instead parses the JSON list stored in the record and
 * checks that every listed file is still on disk. isPngFile is a separate check on a file's
 * existence and name suffix. The path list is static, so every caller reads and replaces the same
 * reference.
 */
package com.brirevan.photodial.util;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多撞信息，以及多拍相关操作工具
 */

public class ManyPhotoUtil {
    private static final String TAG = ManyPhotoUtil.class.getSimpleName();
    /**存储图片路径列表*/
    private static ArrayList<String> photoPaths;

    /**
     * 获取 selectImagePaths
     * @return
     */
    public static ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * 设置 selectImagePaths
     * @param photoPaths
     */
    public static void setPhotoPaths(ArrayList<String> photoPaths) {
        ManyPhotoUtil.photoPaths = photoPaths;
    }

    /**
     * 根据 生表情 数据库信息bean 创建 多撞对象集合
     * @param bean
     * @return     该 生表情 所对应的各种 多捞 path 和ID信息
     */
    public static List<ManyPhotoBean> buildManyPhotoBeans(DbPhotoDial bean){
        LogUtil.i(TAG, "getManyPhotoBeansById --> bean : " + bean);
        //根据 生表情ID，查找本地存在的 多捞图片
        List<ManyPhotoBean> beans = new ArrayList<ManyPhotoBean>();
        if (null == bean) {
            // A null record yields an empty list rather than null.
            return beans;
        }
        ManyPhotoBean manyBean;
        String modifyPath;
        String originPath;
        String previewPath;
        // At most six entries are built, and the index asked of DialFolder is the current list
        // size, not i, so a missing file stops the index from advancing. Example: if background
        // files 0, 1 and 3 exist, indices 0 and 1 are added, index 2 is then probed four more
        // times, and the result holds two entries.
        for (int i = 0; i < 6; i++) {
            File modifyFile = DialFolder.getAllBackgroundFile(
                    bean.getPhotoId(), beans.size()/*保证图片存在的情况下，连续增加进集合*/);
            File originFile = DialFolder.getOriginFile(
                    bean.getPhotoId(), beans.size()/*保证图片存在的情况下，连续增加进集合*/);
            File previewFile = DialFolder.getPreviewFile(
                    bean.getPhotoId(), beans.size()/*保证图片存在的情况下，连续增加进集合*/);
            //保证图片存在的情况下，连续增加进集合
            modifyPath = modifyFile.getAbsolutePath();
            originPath = originFile.getAbsolutePath();
            previewPath = previewFile.getAbsolutePath();
            // Only the background file has to exist; origin and preview paths are stored whether
            // or not those files exist, and each entry gets a fresh UUID.
            if (modifyFile.exists()) {
                manyBean = new ManyPhotoBean(UUIDUtil.getUUID());
                manyBean.setPhotoDialId(bean.getPhotoId());
                manyBean.setOriginPath(originPath);
                manyBean.setModifyPath(modifyPath);
                manyBean.setPreviewPath(previewPath);
                beans.add(manyBean);
            }
        }
        return beans;
    }

    /**
     * 判断是否存在无原图
     * @param bean  生表情bean
     * @return      是否存在无原图
     */
    public static boolean isNoOriginPhoto(DbPhotoDial bean){
        LogUtil.i(TAG, "isExistNoOriginPhoto --> bean : " + bean);
        //解析 生表情 中保存的 多捞信息
        if (null == bean) {
            // A null record, photo info that parses to an empty list, or any entry whose modify or
            // origin file is missing all count as lacking an original.
            return true;
        }
        List<ManyPhotoBean> beans = (List<ManyPhotoBean>) JSONUtil.toCollection(bean.getPhotoInfo(), ArrayList.class, ManyPhotoBean.class);
        if (CollectionUtil.isEmpty(beans)) {
            return true;
        }
        ManyPhotoBean model;
        for (int i = 0; i < beans.size(); i++) {
            model = beans.get(i);
            File modifyFile = new File(model.getModifyPath());
            File originFile = new File(model.getOriginPath());

            if (!modifyFile.exists() || !originFile.exists()) {
                return true;
            }
        }
        return false;
    }


    /**
     *  判断是否是png格式
     *  @param file file对象
     */
    public static boolean isPngFile(File file) {
        // True only for an existing file whose name ends in lowercase ".png" with at least one
        // character before it; a file named just ".png" gives false.
        if (file != null && file.exists()) {
            if (!file.getName().endsWith(".png")) {
                return false;
            } else if (file.getName().length() <= ".png".length()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

}
