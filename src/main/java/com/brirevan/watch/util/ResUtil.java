/*
 * Resolves strings, colors, drawables and arrays through the application context, so callers need
 * no Activity or Context of their own.
 */
package com.brirevan.watch.util;

import android.graphics.drawable.Drawable;

import com.brirevan.watch.XtcApplication;

public class ResUtil
{
    public static String getString(int resId)
    {
        return XtcApplication.getContext().getResources().getString(resId);
    }

    public static int getColor(int resId)
    {
        return XtcApplication.getContext().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId)
    {
        return XtcApplication.getContext().getResources().getDrawable(resId);
    }

    public static String[] getStringArray(int resId)
    {
        return XtcApplication.getContext().getResources().getStringArray(resId);
    }

    public static int getResourcesArray(int resId, int index)
    {
        // Reads the resource id at index in a typed array resource, giving 0 when that entry holds
        // no resource reference.
        return XtcApplication.getContext().getResources().obtainTypedArray(resId).getResourceId(index, 0);
    }
}
