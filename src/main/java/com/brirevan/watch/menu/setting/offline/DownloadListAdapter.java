package com.brirevan.watch.menu.setting.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.brirevan.watch.R;

import java.util.List;

/**
 * The rows of DownloadView: one offline map city each, with its download state. It works on the
 * list DownloadView hands in, so DownloadView sees adds and removes in that same list.
 */
public class DownloadListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OfflineMapCity> dataList;
    private ListView listView;

    public DownloadListAdapter(Context context, List<OfflineMapCity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The list showing these rows, so that update() can redraw a single visible row.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void add(OfflineMapCity city) {
        dataList.add(city);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * The row of the city with the same code, or -1.
     */
    public int getPosition(OfflineMapCity city) {
        for (int i = 0; i < dataList.size(); i++) {
            String code = dataList.get(i).getCode();
            if (code != null ? code.equals(city.getCode()) : dataList.get(i) == city) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the city's new state at the position and redraws that row if it is on screen.
     */
    public void update(int position, OfflineMapCity city) {
        dataList.set(position, city);
        if (listView == null) {
            notifyDataSetChanged();
            return;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            bind(row, city);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_download_item, parent, false);
        }
        bind(convertView, dataList.get(position));
        return convertView;
    }

    private void bind(View row, OfflineMapCity city) {
        ((TextView) row.findViewById(R.id.tv_offline_item_city)).setText(city.getCity());
        ((TextView) row.findViewById(R.id.tv_offline_item_state)).setText(stateText(city));
    }

    // The states DownloadView's menus tell apart: 0 loading, 2 waiting, 3 paused, 4 done,
    // -1 error, 5 stopped; 1 is unzipping, shown as loading; stopped shows as paused.
    private String stateText(OfflineMapCity city) {
        switch (city.getState()) {
            case 0:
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
}
