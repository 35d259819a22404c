/*
 * Renders each WatchWiFiBean as a row with the network name, a status label, a source badge and a
 * signal icon. Rows are inflated once and then reused, and their child views are fetched through
 * ViewHolder.get. Every flag on the bean is a nullable Integer, and a null flag counts as off.
 * setListView has to be called before rows are drawn, or the signal icon is left untouched.
 */
package com.brirevan.watch.view.watchwifi;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

import java.util.List;

public class WatchWiFiMoreAdapter extends BaseListAdapter<WatchWiFiBean> {
    /**
     * Only checked for null in bindView, where it gates the signal icon.
     */
    private ListView listView;

    public void setListView(ListView listView){
        this.listView = listView;
    }

    public WatchWiFiMoreAdapter(Context context, List<WatchWiFiBean> list){
        super(context, list);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps its earlier text and colors, so every branch below sets or hides
        // them again.
        if(view == null){
            view = mInflater.inflate(R.layout.watch_wifi_more_item, viewGroup, false);
        }

        WatchWiFiBean watchWiFiBean = dataList.get(i);

        TextView tvWiFiItemName = ViewHolder.get(view, R.id.tv_wifi_item_name);
        tvWiFiItemName.setText(watchWiFiBean.getWifiName());

        TextView tvWiFiItemLink = ViewHolder.get(view, R.id.tv_wifi_item_link);
        // The label is written in order saved, then linked, then 5G, so a later flag overrides an
        // earlier one's text.
        if (watchWiFiBean.getIsSame() != null && watchWiFiBean.getIsSame() == 1) {
            tvWiFiItemLink.setText(mContext.getResources().getString(R.string.watch_wifi_is_saved));
            tvWiFiItemLink.setTextColor(Color.parseColor("#29a2f6"));
        }
        if (watchWiFiBean.getIsLinked() != null && watchWiFiBean.getIsLinked() == 1) {
            tvWiFiItemLink.setText(mContext.getResources().getString(R.string.watch_wifi_link));
            tvWiFiItemLink.setTextColor(Color.parseColor("#29a2f6"));
        }

        //5g的wifi加以置灰标记
        if (watchWiFiBean.getIs5GWiFi() != null && watchWiFiBean.getIs5GWiFi() == 1) {
            // 5G rows grey both texts and show the 5G label; the else branch restores the normal
            // colors that a recycled grey row might still carry.
            tvWiFiItemName.setTextColor(Color.parseColor("#cccccc"));
            tvWiFiItemLink.setTextColor(Color.parseColor("#cccccc"));
            tvWiFiItemLink.setText(mContext.getResources().getString(R.string.watch_wifi_5g));
        } else {
            tvWiFiItemName.setTextColor(Color.parseColor("#222222"));
            tvWiFiItemLink.setTextColor(Color.parseColor("#29a2f6"));
        }

        //已添加、手机已连接或5g的WiFi才显示状态标签
        if((watchWiFiBean.getIsSame() != null && watchWiFiBean.getIsSame() != 0)
                || (watchWiFiBean.getIsLinked() != null && watchWiFiBean.getIsLinked() != 0)
                || (watchWiFiBean.getIs5GWiFi() != null && watchWiFiBean.getIs5GWiFi() != 0)) {
            // Rows with no flag set hide the label, so stale text left from a recycled row is not
            // shown.
            tvWiFiItemLink.setVisibility(View.VISIBLE);
        }else{
            tvWiFiItemLink.setVisibility(View.GONE);
            tvWiFiItemName.setTextColor(Color.parseColor("#222222"));
        }

        TextView tvWiFiSource = ViewHolder.get(view, R.id.tv_wifi_source);
        RelativeLayout rlWiFiSource = ViewHolder.get(view, R.id.rl_watch_phone_collect_wifi);
        // The source badge appears for watch- or phone-collected networks; when both are set, the
        // phone text wins because it is written last.
        if((watchWiFiBean.getIsWatchCollectWiFiFirst() != null && watchWiFiBean.getIsWatchCollectWiFiFirst() == 1)
        || (watchWiFiBean.getIsPhoneCollectWiFiFirst() != null && watchWiFiBean.getIsPhoneCollectWiFiFirst() == 1)){
            rlWiFiSource.setVisibility(View.VISIBLE);
            if(watchWiFiBean.getIsWatchCollectWiFiFirst() != null && watchWiFiBean.getIsWatchCollectWiFiFirst() == 1){
                tvWiFiSource.setText(mContext.getResources().getString(R.string.watch_collect_wifi));
            }
            if(watchWiFiBean.getIsPhoneCollectWiFiFirst() != null && watchWiFiBean.getIsPhoneCollectWiFiFirst() == 1){
                tvWiFiSource.setText(mContext.getResources().getString(R.string.watch_wifi_phone));
            }
        }else{
            rlWiFiSource.setVisibility(View.GONE);
        }

        // calculateSignalLevel maps RSSI to 0 to 3, for example -70 dBm gives 2 and shool_wifi3; a
        // missing level is passed as 0, which is above the strong end and yields 3.
        ImageView ivWiFiItemLevel = ViewHolder.get(view, R.id.iv_watch_wifi_item_level);
        //获取wifi信号强度
        int wifiLevel = WifiManager.calculateSignalLevel(watchWiFiBean.getWifiLevel() != null
                ? watchWiFiBean.getWifiLevel() : 0, 4);

        // Without a ListView the icon keeps whatever a recycled row showed.
        if (listView != null) {

            // 设置wifi信号图标
            if (wifiLevel >= 3) {

                ivWiFiItemLevel.setBackgroundResource(R.drawable.shool_wifi4);
            } else if (wifiLevel == 2) {

                ivWiFiItemLevel.setBackgroundResource(R.drawable.shool_wifi3);
            } else if (wifiLevel == 1) {

                ivWiFiItemLevel.setBackgroundResource(R.drawable.shool_wifi2);
            } else if (wifiLevel == 0) {

                ivWiFiItemLevel.setBackgroundResource(R.drawable.shool_wifi1);
            } else {
                ivWiFiItemLevel.setBackgroundResource(R.drawable.shool_wifi1);
            }
        }
        return view;
    }

}
