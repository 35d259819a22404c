/*
 * Supplies round head images for a cover-flow strip of watches, where the entity with id
 * "lastPosition" shows an add icon instead. With more than two entries it reports a near-endless
 * count and maps each position back to an entry by modulo, so the strip can keep scrolling round.
 * The host reports the centred position through setRealPosition and the selected entry through
 * setSelectItem. getCoverFlowItem uses both to blank far-off items and to size the rest large,
 * medium or small. Decoded heads are cached by file path until refreshView clears them, and
 * rounded default heads fill in when a file can't be loaded.
 */
package com.brirevan.watch.babyinfo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.babyinfo.entity.HeadAdapterEntity;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.watch.babyinfo.utils.HeadImageBitmapUtils;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlowAdapter;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter{
	private List<HeadAdapterEntity> WatchID;
	private Context mContext;
	private int selectItem = -1;
	public int imgs[] = { R.drawable.personal_add1 };
	private int LwidthPixels,MwidthPixels,SwidthPixels;
	private int realPositon;
	private Bitmap defautBitmap,defautNotfiyBitmap;
	private Map<String,Bitmap> bitmapList = new HashMap<String,Bitmap>();
	public FancyCoverFlowSampleAdapter(Context context,float density,List<HeadAdapterEntity> WatchID) {
		this.mContext = context;
		this.WatchID = WatchID;
		// Item sizes are converted from dp to pixels: at density 2 they become 140, 96 and 64.
		this.LwidthPixels = (int) (70 * density);
		this.MwidthPixels = (int) (48 * density);
		this.SwidthPixels = (int) (32 * density);
		initDefautBitmap();
	}

	private void initDefautBitmap(){
		defautBitmap = FileUtils.getRoundedCornerBitmap(mContext,R.drawable.bab_head); //把默认头像圆角化了
		defautNotfiyBitmap = FileUtils.createBitmap(defautBitmap, mContext);
	}
	
	@Override
	public int getCount() {
		// Two or fewer entries are shown as they are. Beyond that, Integer.MAX_VALUE lets the
		// strip scroll without end, and getItem wraps the index.
		if (WatchID == null)
			return 0;
		else if(WatchID.size()<=2){
			return WatchID.size();
		}
		else
			return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		if (WatchID == null)
			return null;
		else
			return WatchID.get(i % WatchID.size());
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Clearing the cache makes the next bind reload every head file from disk.
	 */
	public void refreshView(){
		bitmapList.clear();
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
		// Rebinds only when the value actually changes; setRealPosition follows the same rule.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	public int getSelectItem() {
		return this.selectItem;
	}
	
	public void setRealPosition(int position){
		if(this.realPositon!=position){
			this.realPositon = position;
			notifyDataSetChanged();}
	}

	@Override
	public View getCoverFlowItem(int p, View reuseableView, ViewGroup viewGroup) {
		int oldPosatin = p;
		// p can run up to Integer.MAX_VALUE, so it is wrapped: with 3 entries, position 7 shows
		// entry 1.
		int i = p%WatchID.size();
		int watchNumber = WatchID.size();
		HeadAdapterEntity entity = WatchID.get(i);
		ImageView imageView = null;
		if (reuseableView != null) {
			imageView = (ImageView) reuseableView;
		} else {
			imageView = new ImageView(viewGroup.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(LwidthPixels, LwidthPixels));
		}
		// For 3 to 5 entries, items too far from the centred position get no image and return
		// before any resizing. With 4 entries and the centre at 10, position 8 (two to the left)
		// is blanked, while 12 (two to the right) is still drawn.
		if(watchNumber==5){
			if(realPositon-oldPosatin>2 || oldPosatin-realPositon>2){
				imageView.setImageResource(0);
				return imageView;
			}
		}else if(watchNumber==4){
			if(realPositon-oldPosatin>=2 || oldPosatin-realPositon>2){
				imageView.setImageResource(0);
				return imageView;
			}
		}else if(watchNumber==3){
			if(realPositon-oldPosatin>1 || oldPosatin-realPositon>1){
				imageView.setImageResource(0);
				return imageView;
			}
		}

		if(entity.getWatcId().equals("lastPosition")){
			imageView.setImageResource(imgs[0]);
		}else{
			String imgPath = "";
			if(entity.getHasNewState()){
				 imgPath = FileUtils.getNotifyHeadImagePath(entity.getWatcId());
			}else{
				 imgPath = FileUtils.getHeadImagePath(entity.getWatcId());
			}
			setHeadImage(imageView,imgPath,entity.getHasNewState(),0);
		}

		// selectItem is compared with the wrapped index, so any copy of the selected entry is
		// drawn large. Other items one step from the centre are medium, and the rest are small.
		if(selectItem==i){
			imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(LwidthPixels, LwidthPixels));
		}else{
			//实现滑动控件的左右顺序未知不同，所以这里将实际位置和当前item的位置相比较
			if(realPositon-oldPosatin==1 ||realPositon-oldPosatin == -1){
				imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(MwidthPixels, MwidthPixels));
			}else{
				imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(SwidthPixels, SwidthPixels));
			}
		}
		return imageView;
	}
	
	/**
	 * Synchronized on the adapter, which guards the shared cache. A missing or recycled cached
	 * bitmap is decoded from imgPath and cached. An OutOfMemoryError triggers a gc and a retry,
	 * and number caps this at five attempts. If there is still no usable bitmap, the default heads
	 * are rebuilt when null or recycled, and the notify or plain one is used.
	 */
	private synchronized void setHeadImage(ImageView imageView, String imgPath,boolean hasNotfiy,int number) {
		Bitmap bitmap = bitmapList.get(imgPath);
		if(bitmap==null || bitmap.isRecycled()){
			LogUtil.e("头像缓存不存在，加载图片");
			if(number<5){
				try {
					bitmap = HeadImageBitmapUtils.getHeadBitMapByPath(imgPath);
					bitmapList.put(imgPath,bitmap);
				} catch (OutOfMemoryError e) {
				    e.printStackTrace();
					System.gc();
					setHeadImage(imageView, imgPath,hasNotfiy,number+1);
				}
			}


		}
		if(bitmap==null || bitmap.isRecycled()){
			LogUtil.e("取得的头像为空，设为默认头像");
			if(defautNotfiyBitmap == null || defautBitmap==null || defautNotfiyBitmap.isRecycled() || defautBitmap.isRecycled()){
				initDefautBitmap();
			}

			if(hasNotfiy){
				//需要设置具有提示的默认头像
				bitmap = defautNotfiyBitmap;
			}else{
				//设置普通的头像
				bitmap = defautBitmap;
			}
		}

		imageView.setImageBitmap(bitmap);
	}
}
