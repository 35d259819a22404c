/*
 * Fills a list with history strings, one row per string, showing the trimmed text and a delete
 * icon. Rows reuse views through a ViewHolder kept as the row's tag. Tapping delete removes the
 * entry from the list, asks the service singleton to delete that address from input history, then
 * refreshes the list.
 */
package com.brirevan.schoolguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;

import java.util.List;

/**
 * 历史location查询列表适配器
 */
public class HistorySearchAdapter extends BaseAdapter {

	private Context context;

	private List<String> list;

	private LayoutInflater inflater;

	public HistorySearchAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never reached for it.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_search_list_item, null);
			holder = new ViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.history_search_content_tv);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.history_search_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contentView.setText(list.get(position).trim());
		// A new listener is set on every bind so it captures the position of the current row, not
		// that of a recycled one.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The constructor keeps the caller's list reference, so this removal changes that
				// list too. Later items shift down: with [A, B, C], deleting position 1 leaves [A,
				// C], and the refresh below rebinds C at position 1.
				String address = list.remove(position);
				SchoolGuardServiceImpl.getInstance(context).deleteInputHistoryAddress(address);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView contentView;
		ImageView deleteView;
	}
}
