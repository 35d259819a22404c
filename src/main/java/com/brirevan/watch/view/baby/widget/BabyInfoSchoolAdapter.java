/*
 * Renders each BabyInfoSchoolBean as a row with a name line and an optional content line. It
 * relies on mInflater and dataList inherited from BaseListAdapter. Row views are fetched through
 * ViewHolder.get by id on the recycled row rather than cached in the adapter.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.bean.BabyInfoSchoolBean;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;

import java.util.List;

public class BabyInfoSchoolAdapter extends BaseListAdapter<BabyInfoSchoolBean> {
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    private ListView listView;

    public BabyInfoSchoolAdapter(Context context, List<BabyInfoSchoolBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when there is nothing to recycle, so every view state set below
        // must be set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.baby_info_school_list_item, parent, false);
        }
        BabyInfoSchoolBean bean = dataList.get(position);

        TextView nameTv = (TextView) ViewHolder.get(convertView, R.id.txt_school_name);
        nameTv.setText(bean.getName());

        TextView contentTv = (TextView) ViewHolder.get(convertView,R.id.txt_school_content);
        // Null and empty content are both hidden. The GONE branch is needed because a recycled row
        // may still be VISIBLE from an earlier bean.
        if (!TextUtils.isEmpty(bean.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(bean.getContent());
        } else {
            contentTv.setVisibility(View.GONE);
        }

        return convertView;
    }

}
