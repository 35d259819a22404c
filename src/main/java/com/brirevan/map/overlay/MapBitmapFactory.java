/*
 * Builds MapBitmap wrappers from resources, assets, views, file paths and app-private files by
 * decoding to an Android Bitmap and handing it to fromBitmap. Each method returns null instead of
 * throwing when its input is missing or cannot be decoded, and caught stream errors are printed.
 */
package com.brirevan.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MapBitmapFactory {

    /**
     * Returns null when the context is null or the resource does not decode as a bitmap.
     */
    public static MapBitmap fromResource(Context context, int resId) {
        Bitmap bitmap = null;
        if(context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if(bitmap != null) {
                return fromBitmap(bitmap);
            }
        }

        return null;
    }

    public static MapBitmap fromAssets(Context context, String assetName) {
        if(context != null) {
            try {
                // The stream is closed after decoding; an exception while opening or decoding is
                // caught and printed, and null is returned.
                InputStream stream = context.getAssets().open(assetName);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                if(bitmap != null) {
                    return fromBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static MapBitmap fromBitmap(Bitmap bitmap) {
        return bitmap == null?null:new MapBitmap(bitmap);
    }

    public static MapBitmap fromView(View view) {
        if(view == null) {
            return null;
        } else {
            // Both measure specs are size 0 with mode 0, which is UNSPECIFIED, so the view takes
            // its own preferred size; layout then places it at that size so the drawing cache has
            // content to capture.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            // copy with false as the second argument yields an immutable bitmap that is
            // independent of the cache.
            MapBitmap mapBitmap = fromBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
            // The cache is destroyed after fromBitmap wraps a copy of its bitmap.
            view.destroyDrawingCache();
            return mapBitmap;
        }
    }

    public static MapBitmap fromFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null?null:fromBitmap(bitmap);
    }

    public static MapBitmap fromInternalFile(Context context, String fileName) {
        // A null or empty file name, or a null context, returns null without opening any file.
        if(fileName != null && !fileName.equals("") && context != null) {
            try {
                FileInputStream stream = context.openFileInput(fileName);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                if(bitmap != null) {
                    return fromBitmap(bitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
