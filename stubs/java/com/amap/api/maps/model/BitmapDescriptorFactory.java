/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: makes icons from resources, assets, views and bitmaps.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private static android.content.Context context;

    private BitmapDescriptorFactory() {
    }

    /** The map SDK reads resources through the context that its view was created with. */
    public static void setContext(android.content.Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** The default marker: a plain red pin-sized block. */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(24, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffe53935);
        return fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) {
            return null;
        }
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static BitmapDescriptor fromAsset(String name) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return fromBitmap(bitmap);
    }
}
