/*
 * Pairs a bitmap with a rotation in degrees and reports its size and placement once rotated;
 * ModifyImageView uses getRotateMatrix as the first step of its base matrix.
 */
package com.brirevan.watch.view.photodial.dialmodify.widget.cutimageview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.brirevan.log.LogUtil;

/**
 * Description: Bitmap 和 旋转角度
 */
public class RotateBitmap {

    private Bitmap bitmap;
    private int rotate;

    public RotateBitmap(Bitmap bitmap, int rotate) {
        this.bitmap = bitmap;
        this.rotate = rotate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /**
     * 得到Bitmap的旋转 Matrix
     *
     * @return 返回旋转后的矩阵
     */
    public Matrix getRotateMatrix() {
        // Moves the bitmap center to the origin, rotates, then moves it to the center of the
        // rotated bounds; a 400 by 300 bitmap at 90 degrees ends shifted by 150, 200.
        Matrix matrix = new Matrix();
        if (bitmap == null) {
            return matrix;
        }

        if (rotate != 0) {
            int translateX = bitmap.getWidth() / 2;
            int translateY = bitmap.getHeight() / 2;

            matrix.preTranslate(-translateX, -translateY);
            matrix.postRotate(rotate);
            matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        }
        return matrix;
    }

    /**
     * 旋转 90 度后宽高颠倒。
     *
     * @return 宽高是否颠倒
     */
    public boolean isOrientationChanged() {
        // True for odd multiples of 90: 90 and 270 swap the sides, while 180 does not.
        return (rotate / 90) % 2 != 0;
    }

    /**
     * 得到旋转后的宽
     */
    public int getWidth() {
        if (bitmap == null) {
            return 0;
        }
        if (isOrientationChanged()) {
            LogUtil.i("isOrientationChanged():" + isOrientationChanged());
            return bitmap.getHeight();
        }

        return bitmap.getWidth();
    }

    /**
     * 得到旋转后的高
     */
    public int getHeight() {
        if (bitmap == null) {
            return 0;
        }
        if (isOrientationChanged()) {
            return bitmap.getWidth();
        }

        return bitmap.getHeight();
    }

    public void recycle() {
        // Clearing the field makes later sizes 0 and the rotate matrix identity.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
