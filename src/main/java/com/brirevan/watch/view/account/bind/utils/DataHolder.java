/*
 * Shared key/value store for the bind module's album picker, holding the folder list and the
 * selected folder position in one HashMap owned by a lazily created singleton. The typed getters
 * cast the stored Object back, so each key must be written only through its matching save method.
 */
package com.brirevan.watch.view.account.bind.utils;

import com.brirevan.watch.view.account.bind.bean.AlbumFolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 绑定模块里用于保存数据的类
 */
public class DataHolder {

    private static DataHolder dataHolder = null;

    public static DataHolder getInstance() {
        if (dataHolder == null) {
            dataHolder = new DataHolder();
            synchronized (DataHolder.class) {
                if (dataHolder == null) {
                    dataHolder = new DataHolder();
                }
            }
        }
        return dataHolder;
    }

    /**
     * Plain HashMap shared by every caller; values stay until overwritten, and a missing key reads
     * as null.
     */
    Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    private void save(String key, Object object) {
        data.put(key, object);
    }

    private Object get(String key) {
        return data.get(key);
    }

    // 所有相册文件夹List
    @SuppressWarnings("unchecked")
    public List<AlbumFolder> getAlbumFolderList() {
        // Returns null until saveAlbumFolderList has been called.
        return (List<AlbumFolder>) get(DataHolderKey.ALBUM_FOLDER_LIST);
    }

    public void saveAlbumFolderList(List<AlbumFolder> albumFolders) {
        save(DataHolderKey.ALBUM_FOLDER_LIST, albumFolders);
    }
    // 所有相册文件夹List 当前选择的position
    public int getAlbumFolderPosition() {
        Integer position = (Integer) DataHolder.getInstance().get(DataHolderKey.ALBUM_FOLDER_POSITION);
        // A position never saved, or saved as null, reads as -1.
        return position == null ? -1 : position;
    }

    public void saveAlbumFolderPosition(Integer albumFolders) {
        save(DataHolderKey.ALBUM_FOLDER_POSITION, albumFolders);
    }
}
