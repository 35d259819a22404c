/*
 * Keeps the scanned album folder list and a selected folder position in one in-memory map on a
 * shared instance. Whatever one caller stores, another caller can read back. Nothing survives a
 * process restart.
 */
package com.brirevan.account.activity.bind.utils;

import com.brirevan.account.activity.bind.bean.AlbumFolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 信息持有者
 */
public class DataHolder {
  private static DataHolder instance;

  /**
   * Keyed by DataHolderKey constants; each value's type is fixed only by the cast in its getter.
   */
  Map<String, Object> dataMap = new HashMap<>();

  public static DataHolder getInstance() {
    if(null == instance){
      instance = new DataHolder();
      synchronized(DataHolder.class){
        if(null == instance){
          instance = new DataHolder();
        }
      }
    }
    return instance;
  }

  private DataHolder(){
  }

  private void putValue(String key, Object value) {
    dataMap.put(key,value);
  }

  private Object get(String key) {
    return dataMap.get(key);
  }

  public List<AlbumFolder> getAlbumFolderList() {
    return (List<AlbumFolder>) get(DataHolderKey.ALBUM_FOLDER_LIST_KEY);
  }

  public void setAlbumFolderList(List<AlbumFolder> albumFolderList) {
    putValue(DataHolderKey.ALBUM_FOLDER_LIST_KEY, albumFolderList);
  }

  public int getAlbumFolderPosition() {
    Integer position = (Integer) getInstance().get(DataHolderKey.ALBUM_FOLDER_POSITION_KEY);
    // An unset position, or one stored as null, reads back as -1.
    return null == position ? -1 : position;
  }

  public void setAlbumFolderPosition(Integer position) {
    putValue(DataHolderKey.ALBUM_FOLDER_POSITION_KEY, position);
  }
}
