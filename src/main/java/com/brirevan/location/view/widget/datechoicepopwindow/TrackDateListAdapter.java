/*
 * Binds DateChoiceItem rows into a single-choice list: the checked row shows a check mark, and
 * each row gets a top, middle, bottom or single background by its place. The checked row is held
 * in currentCheckPosition, which starts at 0, so the first row shows as checked until another is
 * chosen. Each row view stores its position as a tag while binding. The shared click handler reads
 * that tag, notifies the listener and, when the row differs from the checked one, calls
 * applyCheckPosition, which clears every item's flag, marks the new item and rebinds the whole
 * list.
 */
package com.brirevan.location.view.widget.datechoicepopwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * @desc 轨迹日期选择列表
 */
public class TrackDateListAdapter extends RecyclerView.Adapter<TrackDateListAdapter.WatchViewHolder> implements View.OnClickListener {

	private Context context;
	/** 当前选中位置 */
	private int currentCheckPosition;
	/**
	 * This is the caller's list itself, so updateData clears and refills that same list in place.
	 */
	private List<DateChoiceItem> listData;
	private OnItemClickListener itemClickListener;

	TrackDateListAdapter(Context context, List<DateChoiceItem> listData) {
		this.context = context;
		this.listData = listData;
	}

	class WatchViewHolder extends RecyclerView.ViewHolder{

		private TextView dayText;
		private TextView weekText;
		private View rootView;
		private ImageView ivCheck;
		private View viewSplit;

		WatchViewHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
			dayText = rootView.findViewById(R.id.tv_track_date_day);
			weekText = rootView.findViewById(R.id.tv_track_date_week);
			ivCheck = rootView.findViewById(R.id.iv_track_date_check);
			viewSplit = rootView.findViewById(R.id.track_date_list_pop_split);


		}
	}


	@NonNull
	@Override
	public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_date_choice_window_list, parent,
				false);
		// Every row shares this adapter as its click listener, and the row is told apart by its
		// tag.
		item.setOnClickListener(this);
		return new WatchViewHolder(item);
	}


	@Override
	public void onBindViewHolder(@NonNull WatchViewHolder holder, int position) {

		// The tag is rewritten on each bind because recycled views are reused at other positions.
		holder.rootView.setTag(position);
		holder.dayText.setText(listData.get(position).getDateDay());
		holder.weekText.setText(listData.get(position).getDateWeek());

		if (currentCheckPosition == position) {
			holder.ivCheck.setVisibility(View.VISIBLE);
			// Binding only sets the flag of the checked row; clearing the others is left to
			// applyCheckPosition.
			listData.get(position).setSelect(true);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
		}
		// Only the last row hides its divider, so no line is drawn below the end of the list; with
		// three items that is position 2.
		if (listData.size() >= 1){
			if (position == (listData.size() - 1)){
				holder.viewSplit.setVisibility(View.GONE);
			}
		}
		// 分类显示背景
		if (listData.size() == 1) {
			// 仅有一个元素
			holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_sep);
		} else if (listData.size() == 2) {
			// 一般有两个元素
			if (position == 0) {
				holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_top);
			} else {
				holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_bottom);
			}
		} else if (listData.size() > 2) {
			// 至少三个元素
			if (position == 0) {
				// item是第一项
				holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_top);
			} else if (position == listData.size() - 1) {
				// item是最后一项
				holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_bottom);
			} else {
				// item是中间项
				holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_middle);
			}
		}

	}


	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		if (listData != null) {
			return listData.size();
		}
		return 0;
	}


	@Override
	public void onClick(View v) {
		// The tag was set in onBindViewHolder, and the cast unboxes it to an int.
		int position = (int) v.getTag();
		LogUtil.i("click position = " + position);
		// Example: if the list has shrunk to two items and a stale row still carries tag 2, the
		// click is dropped.
		if (listData == null || listData.size() <= position) {
			/* 在极端情况下，可能发生变化后的数据源中position位置为空 */
			return;
		}

		if (itemClickListener!=null){
			// The listener is told about every click, including one on the row that is already
			// checked, and it hears before the check moves.
			itemClickListener.onItemClick(v, (int) v.getTag(), listData.get(position));
		}

		if (((int) v.getTag()) == currentCheckPosition) {
			/* 与当前选中项相同，不做处理，直接退出 */
			return;
		}

		applyCheckPosition((int) v.getTag());
	}

	/**
	 * 设置选中态
	 */
	private void applyCheckPosition(int dstPosition) {
		/* 清空已有的选中态 */
		clearSelection();

		/* 设置当前选中的列表item */
		currentCheckPosition = dstPosition;

		/* 修改选中态 */
		listData.get(dstPosition).setSelect(true);

		/* 刷新列表 */
		notifyDataSetChanged();
		// The log line records this adapter's identity and every item's toString after the
		// refresh.
		LogUtil.i("手表绑定 " + this.hashCode(), "手表绑定 notifyDataSetChanged " + Arrays.toString(listData.toArray()) + " dstPosition: " + dstPosition);

	}

	/**
	 * 清空已有的选中态
	 */
	private void clearSelection() {
		for (DateChoiceItem materialItem : listData) {
			materialItem.setSelect(false);
		}
	}

	/**
	 * 更新列表项数据
	 */
	public void updateData(List<DateChoiceItem> data) {
		// Neither path refreshes the view or resets currentCheckPosition, so rows show new data
		// only after a later notify.
		if (data == null || data.size() == 0) {
			/* 数据为空，直接退出 */
			return;
		}

		/* 清空原有的列表 */
		listData.clear();

		/* 添加新的数据 */
		listData.addAll(data);
	}

	/**
	 * Unlike a click, this neither notifies the listener nor skips a row that is already checked,
	 * so it always rebinds; there is no range check here, so an index outside the list fails in
	 * listData.get.
	 */
	public void selectItem (int num) {
		applyCheckPosition(num);
	}


	public interface OnItemClickListener{

		void onItemClick (View view, int position, DateChoiceItem ChoiceItem);
	}

	/**
	 * Replaces any earlier listener, because only one is kept.
	 */
	public void setOnItemClickListener (OnItemClickListener listener) {
		itemClickListener=listener;
	}
}
