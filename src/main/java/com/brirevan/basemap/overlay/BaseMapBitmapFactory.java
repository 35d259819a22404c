/*
 * Declares how a map provider builds BaseMapBitmapOptions from each kind of image source: a
 * resource id, an asset name, a file or a path, an existing Bitmap, or a View.
 */
package com.brirevan.basemap.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public abstract class BaseMapBitmapFactory {

    public abstract BaseMapBitmapOptions fromResId(Context context,int resId);

    public abstract BaseMapBitmapOptions fromAsset(Context context, String asset);

    public abstract BaseMapBitmapOptions fromFile(Context context,String path);

    public abstract BaseMapBitmapOptions fromPath(String path);

    public abstract BaseMapBitmapOptions fromBitmap(Bitmap bitmap);

    public abstract BaseMapBitmapOptions fromView(View view);
}
