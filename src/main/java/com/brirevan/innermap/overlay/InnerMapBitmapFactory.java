/*
 * Turns bitmap sources (assets, private files, file paths, resources and Android views) into
 * BaseMapBitmapOptions. Each source decodes a Bitmap with Android's BitmapFactory or takes one
 * from the view's drawing cache, then hands it to fromBitmap. fromBitmap wraps any non-null bitmap
 * and returns null otherwise. Empty inputs, decode failures and the caught exceptions all end in a
 * null result.
 */
package com.brirevan.innermap.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.basemap.overlay.BaseMapBitmapFactory;
import com.brirevan.basemap.overlay.BaseMapBitmapOptions;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class InnerMapBitmapFactory extends BaseMapBitmapFactory {

    /**
     * Package-private, so only classes in this package can create instances.
     */
    InnerMapBitmapFactory() {
    }

    @Override
    public BaseMapBitmapOptions fromAsset(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try {
            // Any exception here, including a missing asset, is caught below and yields null.
            InputStream is = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return fromBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public BaseMapBitmapOptions fromBitmap(Bitmap p_Bitmap) {
        if(p_Bitmap == null){
            return null;
        }
        return new BaseMapBitmapOptions(p_Bitmap);
    }

    @Override
    public BaseMapBitmapOptions fromFile(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        BaseMapBitmapOptions options = null;
        try {
            // openFileInput resolves the name inside the app's private files directory rather than
            // as a full path; fromPath handles full paths.
            FileInputStream input = context.openFileInput(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if(bitmap != null){
                options = fromBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return options;
    }

    @Override
    public BaseMapBitmapOptions fromPath(String imgPath) {
        BaseMapBitmapOptions options = null;
        if(!TextUtils.isEmpty(imgPath)){
            // decodeFile returns null for a missing or undecodable file, which leaves options
            // null.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if(bitmap != null){
                options = fromBitmap(bitmap);
            }
        }
        return options;
    }

    public BaseMapBitmapOptions fromResource(Context context, int resId) {
        BaseMapBitmapOptions options = null;
        if(context != null){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if(bitmap != null){
                options = fromBitmap(bitmap);
            }
        }
        return options;
    }

    @Override
    public BaseMapBitmapOptions fromView(View view) {
        if(view == null){
            return null;
        }
        //对布局进行测量，得到宽度和高度
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //使用layout方法为View设置它在父容器中的位置，同时指定View的宽度和高度
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        //最后，调用getDrawingCache获得Bitmap内容
        view.buildDrawingCache();
        // The cache can be null, for example when the measured size is zero, and fromBitmap then
        // returns null.
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // The copy is immutable (false) and separate from the cache, so it survives destroying
            // the view's cache below.
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        BaseMapBitmapOptions options = fromBitmap(bitmap);
        // The cache is destroyed right after fromBitmap wraps a copy of its bitmap.
        view.destroyDrawingCache();
        return options;
    }

    @Override
    public BaseMapBitmapOptions fromResId(Context context, int resId) {
        // Delegates to fromResource, which holds the decoding logic.
        return fromResource(context, resId);
    }
}
