/*
 * Shows a fixed list of three date choices in a RecyclerView inside a popup. The list is built
 * once at construction from DateFormatUtil for offsets 0, 1 and 2 and wrapped in a
 * TrackDateListAdapter. The popup is 155dp wide and as tall as its content. Callers register the
 * click listener and set the checked row through this window, which passes both on to the adapter.
 */
package com.brirevan.location.view.widget.datechoicepopwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.location.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 定位日期选择覆盖POPUPWINDOE
 */
public class DateChoicePopWindow extends PopupWindow {

	private static final String TAG = DateChoicePopWindow.class.getSimpleName();
	/**
	 * Must be assigned before initViews runs, because createDateList reads it.
	 */
	private final Context mContext;
	private TrackDateListAdapter adapter;

	public DateChoicePopWindow(Context context) {
		super(context);
		mContext = context;
		initViews(context);
	}

	private void initViews(Context context) {
		View rootView = View.inflate(context, R.layout.layout_date_list_popupwindow, null);
		RecyclerView recyclerView = rootView.findViewById(R.id.rcv_date_popup_window);

		List<DateChoiceItem> listData = createDateList();
		adapter = new TrackDateListAdapter(context, listData);

		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);

		setContentView(rootView);
		setWidth(SizeConvertUtil.dpTopx(context, 155));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, even a transparent one, is what lets outside touches dismiss the
		// popup on older platform versions.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
	}

	private List<DateChoiceItem> createDateList() {

		List<DateChoiceItem> list = new ArrayList<>();

		for (int i = 0; i < 3; i++) {

			DateChoiceItem item = new DateChoiceItem();

			item.setDateDay(DateFormatUtil.getPastMonthAndDay(i, mContext));
			item.setDateWeek(DateFormatUtil.getPastWeek(i, mContext));

			list.add(item);
		}
		return list;
	}

	/**
	 * A null listener is ignored, so any earlier listener stays in place.
	 */
	public void setOnItemClickListener(TrackDateListAdapter.OnItemClickListener itemClickListener) {
		if (itemClickListener ==null) {
			return;
		}
		adapter.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The range 0 to 2 matches the three rows built in createDateList; a value such as 3 is
	 * ignored rather than passed to the adapter.
	 */
	public void selectPosition (int num) {
		if (num>=0&&num<3){
			adapter.selectItem(num);
		}
	}

}
