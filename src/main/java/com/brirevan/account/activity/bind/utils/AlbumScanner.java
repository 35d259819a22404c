/*
 * Reads every image in the external media store with one query and groups the images into album
 * folders. The returned list starts with a preselected folder that holds all images. One folder
 * per bucket display name follows, and each folder is sorted by AlbumImage's own ordering. The
 * scanner keeps no state between calls, so each call queries again. A lazily created shared
 * instance is handed out.
 */
package com.brirevan.account.activity.bind.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.bean.AlbumFolder;
import com.brirevan.account.activity.bind.bean.AlbumImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 图库扫描器
 */
public class AlbumScanner {

  /**
   * Column order matters: the loop reads the fields by index 0 to 5 in exactly this order.
   */
  private static final String[] PROJECTION = new String[] {
      Media._ID,// 0
      Media.DATA,// 1
      Media.DISPLAY_NAME,// 2
      Media.DATE_ADDED,// 3
      Media.BUCKET_ID,// 4
      Media.BUCKET_DISPLAY_NAME // 5
  };

  private static AlbumScanner instance;

  public static AlbumScanner getInstance() {
    if(null == instance){
      synchronized(AlbumScanner.class){
        if(null == instance){
          instance = new AlbumScanner();
        }
      }
    }
    return instance;
  }

  private AlbumScanner() {

  }

  /**
   * 扫描图库里所有图片，并按照文件夹分类，同时新增一个全部图片的文件夹放在首位
   *
   * @param context 上下文参数
   * @return 以文件夹为对象的集合
   */
  public List<AlbumFolder> scanAlbums(Context context) {
    Map<String, AlbumFolder> folderBuf = new HashMap<>();

    // 新增一个集合存放全部图片
    AlbumFolder allAlbumFolder = new AlbumFolder();
    allAlbumFolder.setChecked(true);
    allAlbumFolder.setName(context.getString(R.string.bind_album_all_image));

    // A null cursor skips the loop, and the result is then a list holding only the empty
    // all-images folder.
    Cursor cursor = Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI,
        PROJECTION);

    // 将各个文件夹的图片数据拎出来
    while (null != cursor && cursor.moveToNext()) {
      int imageId = cursor.getInt(0);
      String path = cursor.getString(1);
      String name = cursor.getString(2);
      long addTime = cursor.getLong(3);
      int folderId = cursor.getInt(4);
      String folderName = cursor.getString(5);

      AlbumImage albumImage = new AlbumImage();
      albumImage.setId(imageId);
      albumImage.setPath(path);
      albumImage.setName(name);
      albumImage.setAddTime(addTime);

      // The same AlbumImage object goes into both the all-images folder and its bucket folder.
      allAlbumFolder.addPhoto(albumImage);

      // Folders are keyed by display name, not bucket id. Two buckets that are both named Camera
      // therefore merge into one folder that keeps the first id seen.
      AlbumFolder albumFolder = folderBuf.get(folderName);
      if (null != albumFolder) {
        albumFolder.addPhoto(albumImage);
      } else {
        albumFolder = new AlbumFolder();
        albumFolder.setId(folderId);
        albumFolder.setName(folderName);
        albumFolder.addPhoto(albumImage);
        folderBuf.put(folderName, albumFolder);
      }
    }//end of while

    if (null != cursor) {
      cursor.close();
    }

    List<AlbumFolder> albumFolderList = new ArrayList<>();

    // 排序并将全部图片添加至首位
    Collections.sort(allAlbumFolder.getPhotos());
    albumFolderList.add(allAlbumFolder);

    // 排序并集合添加图片
    for (Map.Entry<String, AlbumFolder> entry : folderBuf.entrySet()) {
      AlbumFolder albumFolder = entry.getValue();
      Collections.sort(albumFolder.getPhotos());
      albumFolderList.add(albumFolder);
    }

    return albumFolderList;
  }
}
