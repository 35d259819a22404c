/*
 * Callback interface for an image load result, delivered either as a Bitmap or as a file path.
 */
package com.brirevan.data.common.util.fresco.listener;

import android.graphics.Bitmap;

public interface ILoadImageResult {

    /*图片加载结果回调*/
    void onBitmapLoaded(Bitmap bitmap);
    void onPathLoaded(String path);
}
