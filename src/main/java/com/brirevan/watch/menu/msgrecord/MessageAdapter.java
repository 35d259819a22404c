/*
 * Feeds a message-record list. Each row shows title, content, formatted time, an optional location
 * and a per-watch head image, plus a delete checkbox while selection mode is on. Each checkbox
 * writes its state into the MessageEntity at its position and then notifies
 * OnSelectedChangeListener. Head images are cached by file path in bitmapList, and pathList lists
 * the loaded paths, so releaseBitmap can recycle them with the two lazily built default bitmaps.
 */
package com.brirevan.watch.menu.msgrecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.watch.babyinfo.utils.HeadImageBitmapUtils;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 实现BaseAdapter实现自定义适配器
public class MessageAdapter extends BaseAdapter {

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * This is the caller's list as passed in, and check states are written straight into its
	 * entities.
	 */
	private ArrayList<MessageEntity> pageData;
	private LayoutInflater layoutInflater;
	private Context mContext;
	private boolean showChk;
	private Bitmap defautNotfiyBitmap;
	private Bitmap defautBitmap;
	/**
	 * Every path stored into bitmapList is appended here. A path reloaded after its bitmap was
	 * recycled is appended again.
	 */
	private List<String> pathList = new ArrayList<String>();
	/**
	 * A cached entry may be null or recycled, and setHeadImage treats either as a miss.
	 */
	private Map<String,Bitmap> bitmapList = new HashMap<String,Bitmap>(); 
	private OnSelectedChangeListener selectedListener;

	public MessageAdapter(Context context, ArrayList<MessageEntity> entitys) {
		this.layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.pageData = entitys;
	}

	public boolean isShowChk() {
		return showChk;
	}

	/**
	 * 选择模式改变
	 * @param showChk
	 */
	public void setShowChk(boolean showChk) {
		this.showChk = showChk;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view rather than an exception.
		return (pageData != null) ? pageData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (pageData != null) ? pageData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row keeps its Holder in the view tag, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.msg_listview_item, null);
			holder = new Holder();
			holder.delete = (CheckBox) convertView.findViewById(R.id.cb_msg_delete);
			holder.title = (TextView) convertView.findViewById(R.id.tv_msg_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_msg_time);
			holder.address = (TextView) convertView.findViewById(R.id.tv_msg_address);
			holder.setMore = (ImageView) convertView.findViewById(R.id.iv_msg_set_more);
			holder.sign = (ImageView) convertView.findViewById(R.id.iv_msg_sign);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MessageEntity entity = pageData.get(position);
		setItemView(holder, entity, position);
		return convertView;
	}

	/**
	 * 设置item的详细风格
	 * 
	 * @param holder
	 * @param entity
	 * @param position
	 */
	private void setItemView(Holder holder, MessageEntity entity,int position) {
		if (holder != null && entity != null) {
			if (entity.getAddress() == null) { 
				holder.address.setVisibility(View.GONE);
			} else {
				holder.address.setVisibility(View.VISIBLE);
				holder.address.setText("宝贝位置：" + entity.getAddress());
			}
			
			//显示更多按钮时候的判定条件
			boolean showState = entity.getAddress() != null && !isShowChk();
			if (showState)
				holder.setMore.setVisibility(View.VISIBLE);
			else
				holder.setMore.setVisibility(View.GONE);
			
			
			// Status 1 selects the notify head image path and the notify default. Any other value,
			// for example 2, gives "false" and so uses getHeadImagePath and the plain default.
			String sign = entity.getStatus() == 1 ? "true": "false";
			
			String signPath;
			if ("false".equals(sign)) {
				signPath = FileUtils.getHeadImagePath(entity.getWatchId());
			}else{
				signPath = FileUtils.getNotifyHeadImagePath(entity.getWatchId());
			}
			setHeadImage(holder.sign, signPath, "true".equals(sign),0);
			
			if (entity.getTitle() != null) {
				holder.title.setText(entity.getTitle());
			}
			if (entity.getContent() != null) {
				holder.content.setText(entity.getContent());
			}
			// createTime is read as epoch milliseconds, and the formatted text is further reshaped
			// by MsgUtils.fetchDate2.
			String time = formatter.format(new Date(entity.getCreateTime()));
			if (time != null)
				holder.time.setText(MsgUtils.fetchDate2(time));
			if (isShowChk()) {
				holder.delete.setVisibility(View.VISIBLE);
				// The checkbox is made non-focusable so that clicks on the row still reach the
				// list item.
				holder.delete.setFocusable(false);
				// The listener is replaced before setChecked. Otherwise a recycled checkbox would
				// fire its old listener and write this row's state into the entity at the old
				// position.
				addChangeListener(holder.delete, position);
				holder.delete.setChecked(entity.getIsCheck());
			} else {
				holder.delete.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 每个Item设置不同的监听。需设置不同的position，才能知道该删除列表中的第几项数据
	 * @param chk_delete
	 * @param index
	 */
	private void addChangeListener(CheckBox chk_delete, final int index) {
		chk_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The state goes to the entity at the index captured when the listener was set.
				if (isChecked) {
					pageData.get(index).setIsCheck(true);
				} else {
					pageData.get(index).setIsCheck(false);
				}
				if(selectedListener!=null){
					selectedListener.onSelectedChange();
				}
			}
		});
	}


	/**
	 * Returns the bitmap shown. On a cache miss it loads from the path; after an OutOfMemoryError
	 * it calls System.gc() and retries with the count raised by one. Counts 0 to 4 try a load, so
	 * there are at most five tries, and at count 5 the default is used.
	 */
	private Bitmap setHeadImage(ImageView imageView,String urlPath, boolean isNotify,int outofmemorycount) {
		Bitmap bitmap = bitmapList.get(urlPath);
		if((bitmap == null || bitmap.isRecycled()) && outofmemorycount < 5){
			try {
				 bitmap = HeadImageBitmapUtils.getHeadBitMapByPath(urlPath);
				// A null load result is cached too, and the default is still chosen below.
				bitmapList.put(urlPath, bitmap);
				pathList.add(urlPath);
			}catch(OutOfMemoryError e){
				System.gc();
				bitmap = setHeadImage(imageView, urlPath, isNotify, outofmemorycount + 1);
			}
		}

		if (bitmap == null || bitmap.isRecycled()) {
			// The defaults are rebuilt if either is missing or recycled, for example after
			// releaseBitmap.
			if(defautNotfiyBitmap == null || defautBitmap == null || defautNotfiyBitmap.isRecycled() || defautBitmap.isRecycled())
				initDefautBitmap(mContext);
			
			if (isNotify)
				 bitmap = defautNotfiyBitmap;
			else
				 bitmap = defautBitmap;
		}
		imageView.setImageBitmap(bitmap);
		return bitmap;
	}

	private void initDefautBitmap(Context context){
			defautBitmap = FileUtils.getRoundedCornerBitmap(context, R.drawable.bab_head);
			// The notify default is derived from the rounded plain default, so it must be built
			// second.
			defautNotfiyBitmap = FileUtils.createBitmap(defautBitmap, context);
	}
	

	public void setOnSelectedListener(OnSelectedChangeListener listener) {
		selectedListener = listener;
	}

	public interface OnSelectedChangeListener {
		void onSelectedChange();
	}

	/**
	 * The recycled bitmaps stay in bitmapList, and a later setHeadImage sees them as recycled and
	 * reloads them.
	 */
	public void releaseBitmap(){
		recycleBitmap(defautBitmap);
		recycleBitmap(defautNotfiyBitmap);
		
		for(String path : pathList){
			recycleBitmap(bitmapList.get(path));
		}
	}
	
	private void recycleBitmap(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
	
	
	class Holder {
		public CheckBox delete;
		public TextView title;
		public TextView content;
		public TextView time;
		public TextView address;
		public ImageView setMore;
		public ImageView sign;
	}

}
