/*
 * Map keys under which DataHolder stores the album folder list and selected folder position.
 */
package com.brirevan.account.activity.bind.utils;

/**
 * @description 数据持有者KEY值
 */
public interface DataHolderKey {
  String ALBUM_FOLDER_LIST_KEY = "com.brirevan.watch.bind.album_folder_list";
  String ALBUM_FOLDER_POSITION_KEY = "com.brirevan.watch.bind.album_folder_position";

}
