/*
 * A RelativeLayout that holds a full-size TouchImageView, kept hidden until setUrl has loaded
 * either the given image or a placeholder.
 */
package com.brirevan.watch.menu.setting.feedback.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;
import com.brirevan.watch.menu.setting.feedback.selectepic.ImageLoader;

public class UrlTouchImageView extends RelativeLayout {

	protected Context mContext;
	protected TouchImageView mImageView;

	public UrlTouchImageView(Context aContext) {
		super(aContext);
		mContext = aContext;
		init();
	}

	public UrlTouchImageView(Context aContext, AttributeSet aAttributeSet) {
		super(aContext, aAttributeSet);
		mContext = aContext;
		init();
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	protected void init() {
		mImageView = new TouchImageView(mContext);
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(params);
		addView(mImageView);
		// Hidden so that nothing shows before setUrl has finished.
		mImageView.setVisibility(GONE);

	}

	/**
	 * 异步加载图片
	 */
	public void setUrl(String imagePath) {
		new ImageLoadTask().execute(imagePath);
	}

	public class ImageLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... paths) {
			// No background work is done; the path is handed straight to onPostExecute on the UI
			// thread.
			return paths[0];
		}

		@Override
		protected void onPostExecute(String path) {
			// A null path shows the "load" drawable centered. Otherwise ImageLoader loads the file
			// into the view.
			if (path == null) {
				mImageView.setScaleType(ImageView.ScaleType.CENTER);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.load);
				mImageView.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
						path, mImageView);
			}
			// The view is shown in both cases once an image or the placeholder is set.
			mImageView.setVisibility(VISIBLE);
		}

	}

	public void setScaleType(ImageView.ScaleType scaleType){
	    mImageView.setScaleType(scaleType);
	}
}
