/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory: makes icons from resources, assets, views and bitmaps, through the context given to SDKInitializer.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Context context = SDKInitializer.getContext();
        return context == null ? null : fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static BitmapDescriptor fromAsset(String name) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /** An asset image, scaled for the screen density as if drawn for mdpi. */
    public static BitmapDescriptor fromAssetWithDpi(String name) {
        BitmapDescriptor plain = fromAsset(name);
        Context context = SDKInitializer.getContext();
        if (plain == null || context == null) {
            return plain;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap b = plain.getBitmap();
        return fromBitmap(Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * density)),
                Math.max(1, Math.round(b.getHeight() * density)), true));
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
        return new BitmapDescriptor(bitmap);
    }
}
