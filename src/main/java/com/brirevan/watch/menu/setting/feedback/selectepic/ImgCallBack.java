/*
 * Callback that receives a decoded bitmap for a given ImageView.
 */
package com.brirevan.watch.menu.setting.feedback.selectepic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 说明：图片回调函数
 */
public interface ImgCallBack {
	public void resultImgCall(ImageView imageView,Bitmap bitmap);
}
