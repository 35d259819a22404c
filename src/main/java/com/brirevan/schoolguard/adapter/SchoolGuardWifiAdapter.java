/*
 * Binds WifiItem rows: the SSID plus a check hook, connection status text, a signal-strength icon
 * and a source label. Everything after the SSID is set only once setListView has supplied a
 * ListView. Until then, those views keep whatever a recycled row last held. The status text, the
 * source label and the source row's visibility each depend on isSetWifi together with islink,
 * wifiSource and isFirst, in the order the blocks below apply them.
 */
package com.brirevan.schoolguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.WifiStyleUtil;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.common.widget.listview.ViewHolder;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.bean.WifiItem;

import java.util.List;

/**
 * wifi列表适配器
 */
public class SchoolGuardWifiAdapter extends BaseListAdapter<WifiItem> {
    /**
     * Used here only as a null check, and to read checked state for the hook.
     */
    private ListView listView;

    /**
     * Must be called before rows bind, or each row shows only its SSID.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public SchoolGuardWifiAdapter(Context context, List<WifiItem> dataList) {
        super(context, dataList);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (null == view) {
            view = mInflater.inflate(R.layout.schoolguard_wifi_item, parent, false);
        }
        WifiItem wifiItem = dataList.get(position);
        int level = wifiItem.getLevel();
        int islink = wifiItem.getIslink();
        int isSetWifi = wifiItem.getIsSetWifi();
        int isSelect = wifiItem.getIsSelect();
        boolean first = wifiItem.isFirst();
        int wifiSource = wifiItem.getWifiSource();
        TextView wifiText = (TextView) ViewHolder.get(view, R.id.tv_sg_wifi_item_name);
        wifiText.setText(wifiItem.getSSID());

        TextView wifiStatus = (TextView) ViewHolder.get(view, R.id.tv_sg_wifi_item_conn);
        ImageView hookImageView = (ImageView) ViewHolder.get(view, R.id.iv_sg_status);
        ImageView wifiLevel = (ImageView) ViewHolder.get(view, R.id.iv_sg_wifi_item_level);
        RelativeLayout wifiSourceLayout = (RelativeLayout) ViewHolder.get(view, R.id.rl_wifi_source);
        TextView wifiSourceStatus = (TextView) ViewHolder.get(view, R.id.tv_wifi_source);

        if (listView != null) {
            // The checked state is read at position + 1, not position. In both branches the hook
            // shows only when isSelect is 1. The branches differ only for isSelect values other
            // than 0 or 1: on a checked row these leave the hook as it was.
            if (listView.isItemChecked(position + 1)) {
                if (isSelect == 0) {
                    hookImageView.setVisibility(View.INVISIBLE);
                } else if (isSelect == 1) {
                    hookImageView.setVisibility(View.VISIBLE);
                    hookImageView.setBackgroundResource(R.drawable.ic_hook);
                }
            } else {
                if (isSelect == 1) {
                    hookImageView.setVisibility(View.VISIBLE);
                    hookImageView.setBackgroundResource(R.drawable.ic_hook);
                } else {
                    hookImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (listView != null) {
            if (isSetWifi == 1) {
                // islink 0, 1 and 2 map to unlinked, linking and not-found text. Any other value
                // leaves the status view untouched.
                if (islink == 0) {
                    wifiStatus.setText(mContext.getString(R.string.wifi_unlink));
                    wifiStatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_disconnected));
                    wifiText.setVisibility(View.VISIBLE);
                    wifiStatus.setVisibility(View.VISIBLE);
                } else if (islink == 1) {
                    wifiStatus.setText(mContext.getString(R.string.wifi_linking));
                    wifiStatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_connected));
                    wifiText.setVisibility(View.VISIBLE);
                    wifiStatus.setVisibility(View.VISIBLE);
                } else if (islink == 2) {
                    wifiStatus.setText(mContext.getString(R.string.wifi_unsearch));
                    wifiStatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_disconnected));
                    wifiText.setVisibility(View.VISIBLE);
                    wifiStatus.setVisibility(View.VISIBLE);
                }
            } else if (isSetWifi == 0) {
                wifiText.setVisibility(View.VISIBLE);
                wifiStatus.setVisibility(View.GONE);
            }
            // This overrides the block above. For example, with isSetWifi 0 and islink 1, status
            // is first set GONE, then shown as linking in the connected colour.
            if (islink == 1 && isSetWifi != 1) {
                wifiStatus.setText(mContext.getString(R.string.wifi_linking));
                wifiStatus.setTextColor(mContext.getResources().getColor(R.color.wifi_status_connected));
                wifiText.setVisibility(View.VISIBLE);
                wifiStatus.setVisibility(View.VISIBLE);
            }
        }
        if (listView != null) {
            // Bands map level to 0 to 3 bars. For example, -45 gives 3, -60 gives 2, -75 gives 1,
            // and -85 or any value of 0 and above gives 0.
            if (level >= -50 && level < 0) {
                WifiStyleUtil.setWifiIcon(wifiLevel, 3, false);
            } else if (level >= -70 && level < -50) {
                WifiStyleUtil.setWifiIcon(wifiLevel, 2, false);
            } else if (level >= -80 && level < -70) {
                WifiStyleUtil.setWifiIcon(wifiLevel, 1, false);
            } else {
                WifiStyleUtil.setWifiIcon(wifiLevel, 0, false);
            }
        }

        if (listView != null) {
            if (wifiSource == 1) {
                wifiSourceStatus.setText(mContext.getString(R.string.wifi_source_watch));
            } else if (wifiSource == 2) {
                wifiSourceStatus.setText(mContext.getString(R.string.holiday_wifi_watch_searched));
            } else {
                wifiSourceStatus.setText(mContext.getString(R.string.wifi_source_phone));
            }

            // A set network shows the has-set label no matter what wifiSource says.
            if (isSetWifi == 1) {
                wifiSourceStatus.setText(mContext.getString(R.string.wifi_has_set));
            }
        }

        if (listView != null) {
            // The source row is visible only for the item flagged first or for a set network.
            if (first || isSetWifi == 1) {
                wifiSourceLayout.setVisibility(View.VISIBLE);
            } else {
                wifiSourceLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
