/*
 * Shows a list of address strings, one TextView per row, reusing views through a Holder kept as
 * the row's tag. Each row shows its string exactly as given.
 */
package com.brirevan.schoolguard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.schoolguard.R;

import java.util.ArrayList;

/**
 * 搜索列表适配器
 */
public class SearchPoiAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private LayoutInflater inflater;
	
	public SearchPoiAdapter(Context context,ArrayList<String> categoryValueList) { 
		list = categoryValueList;
		inflater = LayoutInflater.from(context);
	}
		
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not called for it.
		return list!=null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if(convertView == null){
			// The row is inflated with no parent, which the SuppressLint above allows. Without a
			// parent, layout params on the item's root view are not applied.
			convertView = inflater.inflate(R.layout.search_poi_listview_item, null);
			holder = new Holder();
			holder.addressText = (TextView) convertView.findViewById(R.id.serch_poi_result_address_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Unlike the history adapter, the text is not trimmed.
		holder.addressText.setText(list.get(position));
		
		return convertView;
	}

	class Holder{
		public TextView addressText;
	}

	
}
