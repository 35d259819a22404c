/*
 * Stand-in for Umeng share's image, com.umeng.socialize.media.UMImage: from a URL, bytes, a bitmap, a file or a resource, with an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UMImage {
    private final Context context;
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, String url) { this.context = context; this.source = url; }
    public UMImage(Context context, byte[] bytes) { this.context = context; this.source = bytes; }
    public UMImage(Context context, Bitmap bitmap) { this.context = context; this.source = bitmap; }
    public UMImage(Context context, File file) { this.context = context; this.source = file; }
    public UMImage(Context context, int resId) { this.context = context; this.source = resId; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
    public UMImage getThumbImage() { return thumb; }

    /** The image as a bitmap, or null for a URL (which is not fetched) or unreadable data. */
    public Bitmap asBitmap() {
        if (source instanceof Bitmap) {
            return (Bitmap) source;
        }
        if (source instanceof byte[]) {
            return BitmapFactory.decodeByteArray((byte[]) source, 0, ((byte[]) source).length);
        }
        if (source instanceof File) {
            return BitmapFactory.decodeFile(((File) source).getPath());
        }
        if (source instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) source);
        }
        return null;
    }

    public String toUrl() {
        return source instanceof String ? (String) source : null;
    }
}
