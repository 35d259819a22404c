package com.brirevan.watch.menu.setting.offline;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.brirevan.watch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline map screen's city list: the hot cities (group 0) and each province's cities, in
 * groups that open and close (their open state kept in groupStateList), and a search box whose
 * matches replace the list while it holds text. A tap hands the city to the AllCityItemClick.
 */
public class AllCityView extends RelativeLayout {

    private final EditText searchEdit;
    private final ListView searchListView;
    private final ExpandableListView cityListView;

    private SparseArray<List<OfflineMapCity>> allCityArray = new SparseArray<List<OfflineMapCity>>();
    private List<Boolean> groupStateList = new ArrayList<Boolean>();
    private List<String> provinceNameList = new ArrayList<String>();
    private final List<OfflineMapCity> searchResult = new ArrayList<OfflineMapCity>();

    private final CityGroupAdapter groupAdapter = new CityGroupAdapter();
    private final SearchAdapter searchAdapter = new SearchAdapter();
    private AllCityItemClick itemClick;

    public AllCityView(Context context) {
        this(context, null);
    }

    public AllCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.offline_map_allcity, this);
        searchEdit = (EditText) findViewById(R.id.et_offline_search);
        searchListView = (ListView) findViewById(R.id.lv_offline_search);
        cityListView = (ExpandableListView) findViewById(R.id.elv_offline_allcity);
        searchListView.setAdapter(searchAdapter);
        cityListView.setAdapter(groupAdapter);
        searchListView.setVisibility(GONE);

        cityListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                if (itemClick != null) {
                    itemClick.onAllCityItemClick(groupAdapter.getChild(groupPosition, childPosition));
                }
                return true;
            }
        });
        cityListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                groupStateList.set(groupPosition, true);
            }
        });
        cityListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                groupStateList.set(groupPosition, false);
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClick != null) {
                    itemClick.onSearchItemClick(searchResult.get(position));
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    public void setItemClick(AllCityItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * allCityArray holds each group's cities by group index (0 the hot cities), provinceNameList
     * the groups' names and groupStateList whether each is open.
     */
    public void setData(SparseArray<List<OfflineMapCity>> allCityArray, List<Boolean> groupStateList,
                        List<String> provinceNameList) {
        this.allCityArray = allCityArray;
        this.groupStateList = groupStateList;
        this.provinceNameList = provinceNameList;
        groupAdapter.notifyDataSetChanged();
        for (int i = 0; i < groupStateList.size() && i < provinceNameList.size(); i++) {
            if (groupStateList.get(i)) {
                cityListView.expandGroup(i);
            }
        }
    }

    /**
     * Redraws the rows of the city (its state or progress changed); the city objects are shared
     * with the download list, so only the views need refreshing.
     */
    public void update(OfflineMapCity city) {
        groupAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    private void search(String text) {
        searchResult.clear();
        if (text.length() == 0) {
            searchListView.setVisibility(GONE);
            cityListView.setVisibility(VISIBLE);
            return;
        }
        for (int i = 0; i < allCityArray.size(); i++) {
            for (OfflineMapCity city : allCityArray.valueAt(i)) {
                if (city.getCity() != null && city.getCity().contains(text)) {
                    searchResult.add(city);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
        searchListView.setVisibility(VISIBLE);
        cityListView.setVisibility(GONE);
    }

    private View cityRow(View convertView, ViewGroup parent, OfflineMapCity city) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.offline_download_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_offline_item_city)).setText(city.getCity());
        ((TextView) convertView.findViewById(R.id.tv_offline_item_state)).setText(stateText(city));
        return convertView;
    }

    // A city never downloaded (state 0 with no progress) shows no state; the others as in the
    // download list: 0 loading, 2 waiting, 3 paused, 4 done, other failed; 1 is unzipping, shown as
    // loading; 5 stopped shows as paused.
    private String stateText(OfflineMapCity city) {
        Context context = getContext();
        switch (city.getState()) {
            case 0:
                return city.getcompleteCode() == 0 ? ""
                        : context.getString(R.string.watchscreens_offline_loading, city.getcompleteCode());
            case 1:
                return context.getString(R.string.watchscreens_offline_loading, city.getcompleteCode());
            case 2:
                return context.getString(R.string.watchscreens_offline_waiting);
            case 3:
            case 5:
                return context.getString(R.string.watchscreens_offline_paused, city.getcompleteCode());
            case 4:
                return context.getString(R.string.watchscreens_offline_done);
            default:
                return context.getString(R.string.watchscreens_offline_failed);
        }
    }

    private class CityGroupAdapter extends BaseExpandableListAdapter {

        private List<OfflineMapCity> cities(int groupPosition) {
            List<OfflineMapCity> cities = allCityArray.get(groupPosition);
            return cities != null ? cities : new ArrayList<OfflineMapCity>();
        }

        @Override
        public int getGroupCount() {
            return provinceNameList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return cities(groupPosition).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return provinceNameList.get(groupPosition);
        }

        @Override
        public OfflineMapCity getChild(int groupPosition, int childPosition) {
            return cities(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.offline_province_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_offline_province)).setText(getGroup(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            return cityRow(convertView, parent, getChild(groupPosition, childPosition));
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResult.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResult.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return cityRow(convertView, parent, searchResult.get(position));
        }
    }

    public interface AllCityItemClick {

        void onSearchItemClick(OfflineMapCity city);

        void onAllCityItemClick(OfflineMapCity city);
    }
}
