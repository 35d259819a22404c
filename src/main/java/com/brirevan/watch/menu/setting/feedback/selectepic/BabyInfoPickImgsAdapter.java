package com.brirevan.watch.menu.setting.feedback.selectepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirevan.watch.util.AndroidUtil;

import java.util.List;

/**
 * The pictures of one folder as square thumbnails in the picker's grid; a cell's position is the
 * index of its path in the folder's list.
 */
public class BabyInfoPickImgsAdapter extends BaseAdapter {

    private static final int THUMB_DP = 100;

    private final Context context;
    private final List<String> paths;
    private final int thumbSize;

    public BabyInfoPickImgsAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        this.thumbSize = AndroidUtil.dpToPx(context, THUMB_DP);
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(decodeThumbnail(paths.get(position)));
        return imageView;
    }

    // Reads the picture at a power-of-two scale no smaller than the cell, so big photos don't
    // fill the memory.
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
