/*
 * Shows feedback image thumbnails in a grid, one cell per image key. Each cell first shows a
 * placeholder bitmap, then loadImage looks for the file ADVICE_IMAGEDIR + key + ".jpg" and passes
 * it to ImageLoader if it exists. If the file is missing, it requests a download token for that
 * single key, downloads the file into the same directory, and calls loadImage again on the UI
 * thread once progress reports completion. The per-position downLoadFlag array keeps a position
 * from starting a second download while one is pending. Only a download error clears that guard.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.common.tools.AsyncExecutor;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.watch.menu.setting.feedback.selectepic.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈图片gridview的适配器
 * 
 */
public class GridViewAdapter extends BaseAdapter
{

	private List<String> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Edge length from FeedBackUtils.getImageWidth, sent as both width and height when a download
	 * token is requested.
	 */
	private int size = 0;

	private Bitmap defauteBitmap;
	/**
	 * One entry per list position, where true means a download may still be started. The length is
	 * fixed when the adapter is built, so the key list must not grow afterwards or loadImage would
	 * index past the end.
	 */
	private Boolean[] downLoadFlag;
	public static final String ADVICE_IMAGEDIR = FeedBackUtils.ADVICE_IMAGE_DIR;

	public GridViewAdapter(Context context, List<String> list)
	{
		this.list = list;
		this.context = context;

		try
		{
			// If decoding throws, the placeholder stays null and each cell is cleared rather than
			// showing a loading image.
			defauteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// setflag needs a non-null list because it calls list.size(). It must run before any
		// getView, since loadImage reads downLoadFlag by position.
		setflag();
		initValue();
	}

	private void setflag()
	{
		// This local shadows the size field, so the token edge length set in initValue is not
		// touched here.
		int size = list.size();
		downLoadFlag = new Boolean[size];
		for (int i = 0; i < size; i++)
		{
			downLoadFlag[i] = true;
		}
	}

	private void initValue()
	{
		mInflater = LayoutInflater.from(context);
		size = FeedBackUtils.getImageWidth(context);
	}

	@Override
	public int getCount()
	{

		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{

		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	/**
	 * 填充下载的图片
	 */
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final String downloadKey = list.get(position).toString();
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.feedbackmy_grid, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.myfeedback_grid_img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// The placeholder is set first because a recycled convertView may still show another
		// position's image while this one loads.
		holder.imageView.setImageBitmap(defauteBitmap);
		loadImage(holder.imageView, downloadKey, position);

		return convertView;
	}

	public void loadImage(final ImageView imageView, final String downloadKey, final int position)
	{
		// For key "k1" this looks for ADVICE_IMAGEDIR + "k1.jpg", the same name that downLoadImage
		// writes to.
		String path = ADVICE_IMAGEDIR + downloadKey + ".jpg";
		File file = new File(path);
		if (file.exists())
		{
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, imageView);
		}
		else
		{
			// Once the flag is false, further binds of this position skip the network until the
			// file appears or a download error restores the flag.
			if (downLoadFlag[position])
			{
				// The flag is cleared before the asynchronous request, so repeated getView calls
				// while scrolling do not queue duplicate token requests.
				downLoadFlag[position] = false;
				getToken(downloadKey, imageView, position);
			}
		}
	}

	/**
	 * 获取下载图片的token
	 * 
	 * @param key
	 * @param imageView
	 * @param position
	 */
	private void getToken(final String key, final ImageView imageView, final int position)
	{
		List<String> downList = new ArrayList<String>();
		downList.add(key);
		LogUtil.d("下载图片的key:" + key);
		// Requests tokens for a one-element key list, passing size for both dimensions.
		TokenManager.getDownloadToken(context, 1, downList, size, size, new OnDownLoadTokenListener()
		{

			@Override 
			public void onSuccess(List<String> tokenVaules)
			{
				// Every returned token starts a download to the same key file.
				for (String token : tokenVaules)
				{
					LogUtil.e("下载的token=" + token);
					downLoadImage(key, imageView, position, token);
				}
			}

			@Override
			public void onFailure(String failure)
			{

			}
		});
	}

	/**
	 * 下载图片
	 * 
	 * @param key
	 * @param imageView
	 * @param position
	 * @param token
	 */
	private void downLoadImage(final String key, final ImageView imageView, final int position, String token)
	{
		ICloudservice.downLoadForFile(context, token, ADVICE_IMAGEDIR, key + ".jpg", new ICloudManager.OnDownLoadListener()
		{
			@Override
			public void onProgress(final long done, final long total)
			{
				// The completion check and reload are posted to the UI thread because loadImage
				// touches the ImageView.
				AsyncExecutor.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// When done equals total the file is fully written, so the repeated
						// loadImage takes the file-exists branch.
						if (done == total)
						{
							loadImage(imageView, key, position);
						}
					}
				});
			}

			@Override
			public void onFinish(byte[] btyes)
			{

			}

			@Override
			public void onError(int errorCode, String error)
			{
				// Restoring the flag lets a later bind of this position request the image again.
				downLoadFlag[position] = true;
			}
		});
	}

	/**
	 * View holder stored as the cell's tag, so recycled cells skip findViewById.
	 */
	class Holder
	{
		private ImageView imageView;
	}

}
