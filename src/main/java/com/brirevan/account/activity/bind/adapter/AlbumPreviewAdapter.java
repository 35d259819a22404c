/*
 * Pages through album photos in a ViewPager, building a new image view for each page and decoding
 * its file straight into a bitmap reduced toward the given width and height. Decoding reads the
 * file twice: once for its dimensions only, then at the sample size that fits the bounds. Each
 * page is keyed by its own view, so removing a page simply detaches that view.
 */
package com.brirevan.account.activity.bind.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.account.activity.bind.bean.AlbumImage;

import java.util.List;

/**
 * 相册查看Adapter
 */
public class AlbumPreviewAdapter extends PagerAdapter {

    private List<AlbumImage> images;

    /**
     * These are the target bounds in pixels. They only choose the sample size; the bitmap is not
     * scaled to match them exactly.
     */
    private int width, height;

    public AlbumPreviewAdapter(int width, int height, List<AlbumImage> images) {
        this.width = width;
        this.height = height;
        this.images = images;
    }

    @Override
    public int getCount() {
        return null == images ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The file is decoded on the calling thread each time a page is created, and nothing is
        // cached between pages.
        Bitmap bitmap = decodeSampledBitmap(images.get(position).getPath(), width, height);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        // The view itself is returned as the page key, and isViewFromObject matches it by
        // identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, a 4000x3000 photo with bounds of 1080x1920 gives a height ratio of
        // ceil(3000/1920)=2 and a width ratio of ceil(4000/1080)=4. The larger value, 4, is taken,
        // so the photo decodes at about 1000x750.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = (int) Math.ceil((double) height
                    / reqHeight);
            final int widthRatio = (int) Math.ceil((double) width
                    / (double) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        // A photo already within the bounds still gets 2, so every page decodes at half size or
        // less in each dimension. BitmapFactory rounds values that are not powers of two down, so
        // 3 acts as 2.
        if (inSampleSize == 1)
            inSampleSize = 2;
        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmap(String pathName,
                                              int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);


        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // This flag must be reset, because otherwise the second decode would also return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
