/*
 * Binds Wi-Fi scan entries into list rows that show the network name, a selected mark, a
 * connection state, a signal icon and a source header. Everything except the name is drawn only
 * after setListView has supplied the ListView. Without it, a new row keeps its inflated defaults
 * and a recycled row keeps whatever the previous item set. Each item's flags are read once at the
 * top and then applied in separate blocks, and later blocks override earlier ones.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.bean.WifiItem;

import java.util.List;

public class SchoolGuardWifiAdapter extends BaseListAdapter<WifiItem> {

    private ListView listView;

    /**
     * Must be called before rows are bound, because every display block below checks this field.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public SchoolGuardWifiAdapter(Context mContext, List<WifiItem> _list) {
        super(mContext, _list);
    }

    @Override
    public View bindView(int position, View paramView, final ViewGroup parent) {
        if (paramView == null) {
            paramView = mInflater.inflate(R.layout.schoolguard_wifi_item, parent, false);
        }
        WifiItem item = dataList.get(position);
        int level = item.getLevel();
        int islink = item.getIslink();
        int isSetWifi = item.getIsSetWifi();
        int isSelect = item.getIsSelect();
        boolean first = item.isFirst();
        int wifiSource = item.getWifiSource();
        TextView wifiName = ViewHolder.get(paramView, R.id.sg_wifi_item_name_tv);
        wifiName.setText(item.getSSID());

        TextView wifistate = ViewHolder.get(paramView, R.id.sg_wifi_item_conn_tv);
        TextView linked = ViewHolder.get(paramView, R.id.sg_wifi_item_link_tv);
        ImageView dataChecked = ViewHolder.get(paramView, R.id.sg_status_iv);
        ImageView wifiLevel = ViewHolder.get(paramView, R.id.sg_wifi_item_level_iv);//wifi信号图片
        RelativeLayout rlWifiSourceContent = ViewHolder.get(paramView, R.id.rl_wifi_source);
        TextView wifiSourceTv = ViewHolder.get(paramView, R.id.tv_wifi_source);

        if(listView != null){
            // Checks the row one past position in the ListView's checked state. For isSelect 0 and
            // 1 both branches give the same result; they differ only for other values, which keep
            // the current visibility here and are hidden in the else branch.
            if (listView.isItemChecked(position + 1)) {
                if (isSelect == 0) {
                    dataChecked.setVisibility(View.GONE);
                } else if (isSelect == 1) {
                    dataChecked.setVisibility(View.VISIBLE);
                    dataChecked.setBackgroundResource(R.drawable.data_sure);
                }
            } else {
                if (isSelect == 1) {
                    dataChecked.setVisibility(View.VISIBLE);
                    dataChecked.setBackgroundResource(R.drawable.data_sure);
                } else {
                    dataChecked.setVisibility(View.GONE);
                }
            }
        }

        if(listView != null){
            // For a configured network, islink 0, 1 and 2 pick the unlinked, linking and not-found
            // texts and show all three labels; any other islink leaves the labels as they were.
            if (isSetWifi == 1) {//已配置的wifi显示
                if (islink == 0) {
                    wifistate.setText(mContext.getString(R.string.wifi_unlink));
                    wifiName.setVisibility(View.VISIBLE);
                    wifistate.setVisibility(View.VISIBLE);
                    linked.setVisibility(View.VISIBLE);
                } else if (islink == 1) {
                    wifistate.setText(mContext.getString(R.string.wifi_linking));
                    wifiName.setVisibility(View.VISIBLE);
                    wifistate.setVisibility(View.VISIBLE);
                    linked.setVisibility(View.VISIBLE);
                } else if (islink == 2) {
                    wifistate.setText(mContext.getString(R.string.wifi_unsearch));
                    wifiName.setVisibility(View.VISIBLE);
                    wifistate.setVisibility(View.VISIBLE);
                    linked.setVisibility(View.VISIBLE);
                }
            } else if (isSetWifi == 0) {
                wifiName.setVisibility(View.VISIBLE);
                wifistate.setVisibility(View.GONE);
                linked.setVisibility(View.GONE);
            }


            // Runs after the block above, so an unconfigured network that is connecting shows the
            // linking text while the link label stays hidden.
            if (islink == 1 && isSetWifi != 1) {
                wifistate.setText(mContext.getString(R.string.wifi_linking));
                wifiName.setVisibility(View.VISIBLE);
                wifistate.setVisibility(View.VISIBLE);
                linked.setVisibility(View.GONE);
            }

        }

        //设置信号强度
        if(listView != null){

            // Buckets the signal value: -45 gives wifi4, -65 gives wifi3, -75 gives wifi2 and -85
            // gives wifi1. The bounds -50, -70 and -80 fall into the stronger bucket, and 0 or
            // above also gets wifi1.
            if (level >= -50 && level < 0) {
                wifiLevel.setBackgroundResource(R.drawable.shool_wifi4);
            } else if (level >= -70 && level < -50) {
                wifiLevel.setBackgroundResource(R.drawable.shool_wifi3);
            } else if (level >= -80 && level < -70) {
                wifiLevel.setBackgroundResource(R.drawable.shool_wifi2);
            } else if (level < -80) {
                wifiLevel.setBackgroundResource(R.drawable.shool_wifi1);
            } else {
                wifiLevel.setBackgroundResource(R.drawable.shool_wifi1);
            }

        }

        if(listView != null){

            //wifi来源信息
            if (wifiSource == 1) {
                wifiSourceTv.setText(mContext.getString(R.string.wifi_source_watch));
            } else {
                wifiSourceTv.setText(mContext.getString(R.string.wifi_source_phone));
            }
            // A configured network replaces the watch or phone source text set just above.
            if (isSetWifi == 1) {//如果配置了，则显示配置信息
                wifiSourceTv.setText(mContext.getString(R.string.wifi_has_set));
            }
        }

        if(listView != null){

            // The source header is shown for items marked first and for every configured network,
            // and hidden for the rest.
            if (first || isSetWifi == 1) {
                rlWifiSourceContent.setVisibility(View.VISIBLE);
            } else {
                rlWifiSourceContent.setVisibility(View.GONE);
            }
        }
        return paramView;
    }


}
