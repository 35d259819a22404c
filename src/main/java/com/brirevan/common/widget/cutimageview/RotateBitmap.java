package com.brirevan.common.widget.cutimageview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.brirevan.log.LogUtil;

/**
 * 旋转图片类
 *
 * @detail: 旋转图片类
 */
public class RotateBitmap {

    private Bitmap bitmap;
    private int rotate;

    /**
     * Constructor
     *
     * @param bitmap the bitmap need to rotate
     * @param rotation the rotation
     */
    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotate = rotation;
    }

    /** don't recycle the returned Bitmap */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int r) {
        rotate = r;
    }

    /**
     * returns the matrix to transform original bitmap to rotated bitmap
     *
     * @return the matrix to rotate the original bitmap
     */
    public Matrix getRotateMatrix() {
        // By default this is an identity matrix
        Matrix matrix = new Matrix();

        if (bitmap != null && rotate != 0) {
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            // Pre-translate then post-rotate then post-translate; the order matters because
            // pre and post concatenate on opposite sides, so changing one call shifts the pivot.
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotate);
            matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        }
        return matrix;
    }

    /**
     * Returns whether the rotation swaps width and height.
     */
    public boolean isOrientationChanged() {
        // Counts quarter turns, so 90, 270 and -90 swap sides while 0, 180 and 360 do not; a value
        // like 45 counts as zero quarter turns.
        return (rotate / 90) % 2 != 0;
    }

    /**
     * Convenience method that returns the width of the rotated bitmap.
     */
    public int getWidth() {
        // A null bitmap reports zero size rather than throwing, and getHeight does the same.
        if (null == bitmap)
            return 0;

        if (isOrientationChanged()) {
            LogUtil.i("isOrientationChanged():"+isOrientationChanged()+"Height():"+bitmap.getHeight()+"Width():"+bitmap.getWidth()+"Rotate:"+rotate);
            // With a 90-degree turn a 100x50 bitmap is 50 wide and 100 high once rotated.
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }

    /**
     * Convenience method that returns the height of the rotated bitmap.
     */
    public int getHeight() {
        if (null == bitmap)
            return 0;

        if (isOrientationChanged()) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }

    public void recycle() {
        if (null != bitmap) {
            // After this the getters report zero and getRotateMatrix returns identity; callers
            // must not reuse the old Bitmap reference.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
