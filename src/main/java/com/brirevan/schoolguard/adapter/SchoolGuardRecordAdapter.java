/*
 * Binds school-guard warning records to timeline rows, each with content text, an address line and
 * a dot icon. The first row's text is black and all others are gray. The address text comes from
 * the site name when module switch 59 in the local database has display 0 and a site name exists;
 * otherwise it comes from the warning's own address. The address is shown only for some warning
 * types, and the dot drawable depends on where the row sits in the list.
 */
package com.brirevan.schoolguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.common.widget.listview.ViewHolder;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.schoolguard.R;

import java.util.List;

/**
 * 校园卫士记录列表适配器
 */
public class SchoolGuardRecordAdapter extends BaseListAdapter<SchoolGuardWarn> {

	private int gray;
	private int black;
	private Context context;

	public SchoolGuardRecordAdapter(Context context, List<SchoolGuardWarn> dataList) {
		super(context, dataList);
		// Both colours are resolved once here so that bindView does not look them up for every
		// row.
		gray = context.getResources().getColor(R.color.gray_888888);
		black = context.getResources().getColor(R.color.black);
		this.context = context;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.sg_record_list_item, parent, false);
		}

		SchoolGuardWarn schoolGuardWarn = dataList.get(position);
		TextView warnContentText = (TextView) ViewHolder.get(view, R.id.tv_sg_record_content);
		warnContentText.setText(schoolGuardWarn.getContent());

		RelativeLayout recordIcon = (RelativeLayout) ViewHolder.get(view, R.id.rl_sg_record_icon);

		TextView address = (TextView) ViewHolder.get(view, R.id.tv_sg_record_exception);

		// This switch is read from the database on each bind. If there is no record, the server
		// address branch below is used.
		ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(59, context);
		if (moduleSwitch != null && moduleSwitch.getDisplay() == 0 && !TextUtils.isEmpty(schoolGuardWarn.getSiteName())) {
			String addressString = context.getString(R.string.common_address_be) + schoolGuardWarn.getSiteName() +
					context.getString(R.string.common_address_nearby);//be XXX nearby
			address.setText(addressString);
		} else {
			// If the address is empty, the text is left as it was, which may be a recycled row's
			// text. The visibility rule below then hides it, because an empty address makes
			// isVisiableAddress false.
			if (!TextUtils.isEmpty(schoolGuardWarn.getAddress())) {//如果服务器返回有地址，就取服务器
				address.setText(schoolGuardWarn.getAddress());
			}
		}


		int type = schoolGuardWarn.getType();
		// Only row 0 gets black text.
		if (dataList.size() >= 1 && position == 0) {
			warnContentText.setTextColor(black);
		} else {
			warnContentText.setTextColor(gray);
		}
		// 地址仅对类型 3、6、4、8 可见
		boolean isVisiableAddress = (!TextUtils.isEmpty(schoolGuardWarn.getAddress()) && (type == 3 || type == 6
				|| type == 4 || type == 8));
		// INVISIBLE keeps the address's space in the layout, so row height does not change with
		// type.
		if (isVisiableAddress) {
			address.setVisibility(View.VISIBLE);
		} else {
			address.setVisibility(View.INVISIBLE);
		}

		// Example: with one record, its row gets school_dot_green. With three records, row 0 gets
		// green1, row 1 gray3 and row 2 gray2.
		if (dataList.size() == 1) {
			recordIcon.setBackgroundResource(R.drawable.school_dot_green);
		} else if (dataList.size() > 1 && position == 0) {
			recordIcon.setBackgroundResource(R.drawable.school_dot_green1);
		} else if (dataList.size() > 1 && position == dataList.size() - 1) {
			recordIcon.setBackgroundResource(R.drawable.school_dot_gray2);
		} else {
			recordIcon.setBackgroundResource(R.drawable.school_dot_gray3);
		}

		return view;
	}
}
