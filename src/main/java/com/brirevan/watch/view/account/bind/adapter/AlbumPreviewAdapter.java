/*
 * Pages through album images in a ViewPager. Each page is a new SimpleDraweeView that shows a
 * bitmap decoded from the image file at reduced size. The page view also serves as the key object,
 * so isViewFromObject compares by identity and destroyItem removes that same view. Decoding takes
 * two passes: the first reads only the bounds, and the second decodes with a sample size from
 * calculateInSampleSize.
 */
package com.brirevan.watch.view.account.bind.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;

import java.util.List;

public class AlbumPreviewAdapter extends PagerAdapter {
    /**
     * Target decode size, passed to every page's decode as reqWidth and reqHeight.
     */
    private int width;
    private int height;
    private List<AlbumImage> mAlbumImages;

    public AlbumPreviewAdapter(int width, int height, List<AlbumImage> albumImages) {
        this.width = width;
        this.height = height;
        this.mAlbumImages = albumImages;
    }

    @Override
    public int getCount() {
        return mAlbumImages == null ? 0 : mAlbumImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        String path = mAlbumImages.get(position).getPath();
        // A new bitmap is decoded for every page each time it is instantiated; nothing is cached
        // here.
        Bitmap bitmap = decodeSampledBitmapFromFilePath(path, width, height);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //计算合适的SampleSize
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image with a 1080x1920 target gives height ratio ceil(1.56)=2 and
        // width ratio ceil(3.70)=4, so 4 is used. BitmapFactory rounds values that are not powers
        // of two down to one, so 3 acts as 2.
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        int inSampleSize = 1;
        if (imageWidth > reqWidth || imageHeight > reqHeight) {
            int heightRatio = (int) Math.ceil(imageHeight / (double) reqHeight);
            int widthRatio = (int) Math.ceil(imageWidth / (double) reqWidth);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }

        //采样率至少为2
        if (inSampleSize == 1) {
            // An image that already fits is still halved; for example, 800x600 decodes at 400x300.
            inSampleSize = 2;
        }

        return inSampleSize;
    }

    //从文件路径中加载图片并进行采样压缩
    private static Bitmap decodeSampledBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels; BitmapFactory returns null if the file cannot be
        // decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
