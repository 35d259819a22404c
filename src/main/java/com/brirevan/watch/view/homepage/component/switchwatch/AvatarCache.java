package com.brirevan.watch.view.homepage.component.switchwatch;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;

import java.io.File;

/**
 * 手表头像的内存缓存：按手表 ID 存放已解码的头像；未命中，或头像文件在缓存之后改过时，
 * 从头像文件重新读入。
 */
public class AvatarCache {

    private static final int MAX_HEADS = 8;

    private static AvatarCache instance;

    private final LruCache<String, Head> heads = new LruCache<>(MAX_HEADS);

    private static class Head {
        final Bitmap bitmap;
        final long fileTime;

        Head(Bitmap bitmap, long fileTime) {
            this.bitmap = bitmap;
            this.fileTime = fileTime;
        }
    }

    public static synchronized AvatarCache getInstance() {
        if (instance == null) {
            instance = new AvatarCache();
        }
        return instance;
    }

    public Bitmap get(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        String path = PhoneFolderManager.getHeadImagePath(watchId);
        long fileTime = path == null ? 0L : new File(path).lastModified();
        Head head = heads.get(watchId);
        if (head != null && head.fileTime == fileTime && !head.bitmap.isRecycled()) {
            return head.bitmap;
        }
        heads.remove(watchId);
        Bitmap bitmap = WatchHeadUtils.getHeadBitMapByPath(path);
        if (bitmap != null) {
            heads.put(watchId, new Head(bitmap, fileTime));
        }
        return bitmap;
    }
}
