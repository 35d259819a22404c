/*
 * Shows each school entry as a list row with its name and, only when it has content, a second text
 * line. Rows are recycled by the list, so every call rewrites both text views from the entry at
 * the given position.
 */
package com.brirevan.babyinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.babyinfo.bean.BabyInfoSchoolBean;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.common.widget.listview.ViewHolder;

import java.util.List;

/**
 * 展示学校基本信息的适配器
 */
public class BabyInfoSchoolAdapter extends BaseListAdapter<BabyInfoSchoolBean> {
  private ListView listView;
  public void setListView(ListView listView) {
    this.listView = listView;
  }
  public BabyInfoSchoolAdapter(Context context, List<BabyInfoSchoolBean> dataList) {
    super(context, dataList);
  }

  @Override
  public View bindView(int i, View view, ViewGroup viewGroup) {
    // With no row to recycle, a new one is inflated using the parent for layout params but is not
    // attached to it.
    if (view == null) {
      view = mInflater.inflate(R.layout.item_baby_info_school_list, viewGroup, false);
    }
    BabyInfoSchoolBean babyInfoSchoolBean = dataList.get(i);
    TextView schoolName = ViewHolder.get(view, R.id.txt_school_name);
    schoolName.setText(babyInfoSchoolBean.getName());
    TextView txtContent = ViewHolder.get(view, R.id.txt_school_content);
    // Visibility is set in both branches because a recycled row may still carry the state of an
    // earlier entry; null or empty content hides the line.
    if(!TextUtils.isEmpty(babyInfoSchoolBean.getContent())){
      txtContent.setText(babyInfoSchoolBean.getContent());
      txtContent.setVisibility(View.VISIBLE);
    }else{
      txtContent.setVisibility(View.GONE);
    }
    return view;
  }
}
