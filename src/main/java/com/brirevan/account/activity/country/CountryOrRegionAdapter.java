/*
 * Supplies rows for the country list and tells the ListView where each section begins and ends,
 * passing all sectioning to the sort strategy given at construction. For each row, getView asks
 * the strategy for the position's section and that section's first and last positions: a section's
 * first row shows a title, and its last row hides the divider. Rows show the localized name,
 * looked up again from the country code, and the area code with a "+" prefix.
 */
package com.brirevan.account.activity.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.country.strategy.ISortStrategy;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.component.api.account.bean.CountryOrRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * This Adapter used to generate view for listView and handle sortable actions
 */
public class CountryOrRegionAdapter extends BaseAdapter implements SectionIndexer {

    private List<CountryOrRegion> list = new ArrayList<>();
    private Context mContext;
    private ISortStrategy sortStrategy;

    public CountryOrRegionAdapter(Context mContext, List<CountryOrRegion> list, ISortStrategy sortStrategy) {
        this.mContext = mContext;
        // The list is kept by reference, so it is the same object the activity holds in
        // countryList.
        this.list = list;
        this.sortStrategy = sortStrategy;
    }

    /**
     * updateListView
     */
    public void updateList(List<CountryOrRegion> list) {
        this.list = list;
        // Makes the ListView request rows again against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay fixed for an entry across updateList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CountryOrRegion mContent = list.get(position);
        // Inflates and looks up child views only when there is no recycled row; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);
            viewHolder.sortTitleView = (TextView) convertView.findViewById(R.id.sortTitle);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.country_region_name);
            viewHolder.areaCodeView = (TextView) convertView.findViewById(R.id.areaCode);
            viewHolder.splitLine = convertView.findViewById(R.id.area_split_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // If the strategy groups by first letter, a list Afghanistan(0), Albania(1), Bahrain(2)
        // shows titles at 0 and 2 and hides the divider at 1 and 2.
        if (position == getPositionForSection(section)/*该位置的section的第一个位置*/) {
            viewHolder.sortTitleView.setVisibility(View.VISIBLE);
            viewHolder.sortTitleView.setText(sortStrategy.getSortTitle(mContext, mContent));
        } else {
            viewHolder.sortTitleView.setVisibility(View.GONE);
        }

        /*如果position是该section的最后一个位置，则不显示分割线*/
        if (position == getLastPositionForSection(section)) {
            viewHolder.splitLine.setVisibility(View.GONE);
        } else {
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        }
        viewHolder.nameView.setText(AreaCodeUtil.getCountryNameByCountryCode(mContext, mContent.getCountryCode()));
        // Area code shown with a plus sign, e.g. 62 becomes "+62".
        String areaCodeVal = "+" + mContent.getAreaCode();
        viewHolder.areaCodeView.setText(areaCodeVal);

        return convertView;
    }

    //根据ListView的当前位置获取所属的section
    @Override
    public int getSectionForPosition(int position) {
        return sortStrategy.getSectionForPosition(list, position);
    }

    //根据section获取其第一个位置
    @Override
    public int getPositionForSection(int sectionIndex) {
        return sortStrategy.getFirstOrLastPositionForSection(list, sectionIndex, true);
    }

    /**
     * 获取特定section的最后一个位置
     *
     * @param sectionIndex section的索引值
     * @return a position
     */
    public int getLastPositionForSection(int sectionIndex) {
        return sortStrategy.getFirstOrLastPositionForSection(list, sectionIndex, false);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Holds a row's child views in the convertView tag so findViewById runs once per inflated row.
     */
    final static class ViewHolder {
        TextView sortTitleView;
        TextView nameView;
        TextView areaCodeView;
        View splitLine;
    }
}
