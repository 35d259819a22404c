/*
 * Fills list rows with a school name and an optional content line from a list of
 * BabyInfoSchoolBean items. The row layout is inflated only when the list view offers no row to
 * recycle. The two text views are looked up through the schoolguard ViewHolder.get helper on each
 * call, and the content view is hidden whenever a bean's content is empty.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.bean.BabyInfoSchoolBean;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;

import java.util.List;

public class BabyInfoSchoolAdapter extends BaseListAdapter<BabyInfoSchoolBean> {

    private ListView listView;

    public BabyInfoSchoolAdapter(Context pContext, List<BabyInfoSchoolBean> pBeanList) {
        super(pContext, pBeanList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false lets the row take layout params from the list without
            // being attached to it here; the list view attaches the returned row itself.
            convertView = inflater.inflate(R.layout.baby_info_school_list_item, parent,
                    false);
        }
        // dataList and inflater are inherited from BaseListAdapter, and position must lie inside
        // dataList or get throws.
        BabyInfoSchoolBean bean = dataList.get(position);
        TextView schoolName = (TextView) com.brirevan.watch.view.schoolguard
                .adapter.ViewHolder.get(convertView, R.id.txt_school_name);
        schoolName.setText(bean.getName());
        TextView school_content = (TextView) com.brirevan.watch.view.schoolguard
                .adapter.ViewHolder.get(convertView, R.id.txt_school_content);
        // A recycled row keeps the GONE set for an earlier empty bean, so this branch sets
        // it back to VISIBLE.
        if(!TextUtils.isEmpty(bean.getContent())){
            school_content.setText(bean.getContent());
            school_content.setVisibility(View.VISIBLE);
        }else {
            school_content.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

}
