/*
 * Map keys under which DataHolder stores the album folder list and the selected position.
 */
package com.brirevan.watch.view.account.bind.utils;

public interface DataHolderKey {
    String ALBUM_FOLDER_LIST = "com.brirevan.watch.bind.album_folder_list";
    // 所有相册文件夹List 当前选择的position
    String ALBUM_FOLDER_POSITION = "com.brirevan.watch.bind.album_folder_position";

}
