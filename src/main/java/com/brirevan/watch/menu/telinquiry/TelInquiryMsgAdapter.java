/*
 * Shows TelInquiryEntity records as chat-style rows. Status "1" rows use the right layout (view
 * type 0) and every other status uses the left layout (type 1). getView reuses recycled views
 * through ViewHolder. Rows with status "0" also get the watch's head image, a name label and, when
 * showChk is on, a delete checkbox. Its state is written back into the entity and reported through
 * OnSelectedListener. A single head bitmap is cached for all rows until resetHeadImage or
 * releaseBitmap recycles it.
 */
package com.brirevan.watch.menu.telinquiry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.babyinfo.utils.HeadImageBitmapUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.view.CircleImageView;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;

import java.util.ArrayList;

/**
*
* @ClassName: TelInquiryMsgAdapter
* @Description: 话费短信Adapter
*
*/
public class TelInquiryMsgAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so checkbox changes update the caller's entities
	 * directly.
	 */
	private ArrayList<TelInquiryEntity> list;
	private Bitmap headBitmap;
	/**
	 * Changing this does not refresh rows already drawn; only the next getView call sees it.
	 */
	private boolean showChk;
	private OnSelectedListener selectedListener;

	public TelInquiryMsgAdapter(Context context, ArrayList<TelInquiryEntity> list) {
		this.showChk = false;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.list = list;
	}

	public boolean isShowChk() {
		return showChk;
	}

	public void setShowChk(boolean showChk) {
		this.showChk = showChk;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, 0 and 1, so that recycled views come
		// back with the right layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		TelInquiryEntity info = this.list.get(position);
		boolean type = this.isComMsg(info);
		return type ? 0 : 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TelInquiryEntity info = this.list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Type 0 comes from status "1" (see isComMsg).
			if (this.getItemViewType(position) == 0) {
				convertView = this.inflater.inflate(R.layout.telinquiry_item_msg_text_right, parent, false);
			} else {
				convertView = this.inflater.inflate(R.layout.telinquiry_item_msg_text_left, parent, false);
			}
			holder.iv_head =  (CircleImageView)convertView.findViewById(R.id.head_image);
			holder.tv_sendtime =  (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_baby =  (TextView)convertView.findViewById(R.id.tv_baby);
			holder.tv_content =  (TextView)convertView.findViewById(R.id.tv_shortcut);
			holder.chk_delete = (CheckBox)convertView.findViewById(R.id.chk_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		this.setItemView(holder, info, position);
		return convertView;
	}

	private void setItemView(ViewHolder holder, TelInquiryEntity info, int position) {
		// Head image and name are set only for status "0"; other rows keep whatever the inflated
		// or recycled view already shows.
		if (info.getStatu().equals("0")) {
			this.setHeadImage(holder.iv_head, info.getWatchId(), 0);
			holder.tv_baby.setText(TelinquiryUtils.getName(info.getWatchId(), context) + "的信息:");
		} 
		holder.tv_sendtime.setText(MsgUtils.fetchDate2(info.getCreateTime()));
		holder.tv_content.setText(info.getSmsContent());
		holder.tv_content.setVisibility(View.VISIBLE);

		
		// The checkbox appears only in edit mode and only on status "0" rows.
		if(this.isShowChk() && info.getStatu().equals("0")){
			holder.chk_delete.setVisibility(View.VISIBLE);
			holder.chk_delete.setFocusable(false);
			// The listener is set before setChecked. A recycled checkbox therefore writes its new
			// state to this row's entity, not to the row it showed before, and setChecked only
			// writes back the same value.
			this.addChangeListener(holder.chk_delete,position);
			holder.chk_delete.setChecked(info.isChecked());
		}else{
			holder.chk_delete.setVisibility(View.GONE);
		}
	}
	
	//释放头像
	public void resetHeadImage(){
		if(headBitmap != null && !headBitmap.isRecycled()){
			headBitmap.recycle();
			headBitmap = null;
		}
	}

	// 循环尝试设置头像 主要针对OOM
	private void setHeadImage(CircleImageView iv_head, String watchId, int count) {
		// 尝试6次后失败
		if (count > 5) {
			// Counts 0 through 5 give six attempts, after which the image view is left unchanged.
			return;
		}
		// While the cached bitmap is alive it is shown for every row, whatever watchId is passed.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			iv_head.setImageBitmap(headBitmap);
		} else {
			try {
				headBitmap = HeadImageBitmapUtils.getHeadBitMapByWatchId(this.context, watchId);
				iv_head.setImageBitmap(headBitmap);
			} catch (OutOfMemoryError e) {
				// After an OutOfMemoryError, asks for garbage collection and tries again with a
				// higher count.
				System.gc();
				this.setHeadImage(iv_head, watchId, ++count);
			}
		}
	}
	
	public void releaseBitmap(){
		// Does the same as resetHeadImage; after recycling, the next setHeadImage call loads the
		// bitmap again.
		if(headBitmap != null && !headBitmap.isRecycled()){
			headBitmap.recycle();
			headBitmap = null;
		}
	}

	private void addChangeListener(CheckBox chk_delete, final int position) {
		chk_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					LogUtil.d("修改消息属性为选中");
					// Position is the one captured when the row was bound; that entity's checked
					// flag changes.
					list.get(position).setChecked(true);
				} else {
					LogUtil.d("修改消息属性为未选");
					list.get(position).setChecked(false);
				}
				// No listener is required; when one is set it is called on every toggle, including
				// the toggle caused by setChecked during binding.
				if(selectedListener!=null){
					selectedListener.onSelectedCount();
				}
			}
		});
	}

	private boolean isComMsg(TelInquiryEntity info) {
		return info.getStatu().equals("1");
	}

	static class ViewHolder {
		public CircleImageView iv_head;
		public TextView tv_baby;
		public TextView tv_sendtime;
		public TextView tv_content;
		public CheckBox chk_delete;
	}
	
	public interface OnSelectedListener{
		public void onSelectedCount();
	}
	
	public void setOnSelectedListener(OnSelectedListener listener){
		this.selectedListener = listener;
	}
}
