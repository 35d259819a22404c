/*
 * Feeds a RecyclerView with a sectioned list of Wi-Fi networks. The sections are an optional
 * associated network, then watch-scanned networks (unless FunSupportUtil reports a 2G watch), then
 * phone-scanned networks, each led by a title row. getItemCount, getItemViewType and each holder's
 * bindView all work out the same row layout from associatedWifi and the list sizes, so the three
 * must change together. The refreshing flag, read by every holder, switches empty sections to a
 * loading text. Callers set the associated network and watch list first, then call
 * updatePhoneWifiList, which is the only setter that triggers a redraw.
 */
package com.brirevan.holiday.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.WifiStyleUtil;
import com.brirevan.holiday.R;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description WiFi适配器
 */
public class HolidayGuardWiFiAdapter extends RecyclerView.Adapter {

    private static final String TAG = "HolidayGuardWiFiAdapter";

    private Context mContext;

    /**
     * When non-null, adds a title row at 0 and this network at row 1, shifting every other row
     * down by two.
     */
    private WiFiInfo associatedWifi;
    private List<WiFiInfo> watchWifiList = new ArrayList<>();
    private List<WiFiInfo> phoneWifiList = new ArrayList<>();

    /**
     * Receives taps on detail rows; the associated row reports null instead of its WiFiInfo.
     */
    private onItemClickListener itemClickListener;

    /**
     * Set by startRefreshWatchWifi and cleared by refreshCompleted; read while binding empty rows.
     */
    private boolean refreshing = false;

    /**
     * One instance built in the constructor and held by the adapter; cancelAnimation stops it.
     */
    private RotateAnimation rotateAnimation;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DETAIL = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a WifiHolder, so the cast holds; the holder
        // reads the adapter's fields directly.
        bindWifiHolder((WifiHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWifiHolder(parent, viewType);
    }

    public HolidayGuardWiFiAdapter(Context context) {
        mContext = context;
        rotateAnimation = createRotateAnimation();
    }

    /**
     * Picks the layout by the type from getItemViewType; any type other than TYPE_HEADER gets a
     * detail row.
     */
    public WifiHolder createWifiHolder(ViewGroup parent, int viewType) {
        WifiHolder holder = null;
        if (viewType == TYPE_HEADER) {
            holder = new WifiHeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_holiday_guard_wifi_header, parent, false));
        } else {
            holder = new WifiDetailHolder(LayoutInflater.from(mContext).inflate(R.layout.item_holiday_guard_wifi_detail, parent, false));
        }
        return holder;
    }

    public void bindWifiHolder(WifiHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        int wifiCount = 0;
        // The associated network takes two rows: its title and its entry.
        int headerCount = associatedWifi == null ? 0 : 2;

        if (supportsWatchWifi()) {
            // Two section titles plus the rows of each list. Example: associated set, 3 watch
            // networks and an empty phone list give 2 + 3 + 1 + 2 = 8 rows.
            wifiCount = headerCount + countListRows(watchWifiList) + countListRows(phoneWifiList) + 2;
        } else {
            // Only the phone section and its single title remain.
            wifiCount = headerCount + countListRows(phoneWifiList) + 1;
        }

        return wifiCount;
    }

    // An empty list still takes one row for its empty-state text
    private int countListRows(List<WiFiInfo> list) {
        // A null list also counts as one row.
        return (list != null && list.size() != 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        int headerPosition = 0;
        // Row of the watch section title: 0, or 2 when the associated rows come first.
        int watchHeaderPosition = associatedWifi == null ? 0 : 2;
        int watchWifiCount = countListRows(watchWifiList);

        if (associatedWifi == null) {
            if (supportsWatchWifi()) {
                // Layout is watch title, watch rows, phone title, phone rows. Example with 3 watch
                // networks: row 0 is a title, rows 1-3 are detail, row 4 is the phone title and
                // rows 5 onward are detail.
                if (position == watchHeaderPosition) {
                    return TYPE_HEADER;
                } else if (position <= watchHeaderPosition + watchWifiCount) {
                    return TYPE_DETAIL;
                } else {
                    if (position <= watchHeaderPosition + watchWifiCount + 1) {
                        return TYPE_HEADER;
                    }
                    return TYPE_DETAIL;
                }
            } else {
                return position == headerPosition ? TYPE_HEADER : TYPE_DETAIL;
            }
        } else {
            // Row 0 titles the associated network and row 1 shows it; the rest follows the branch
            // above, shifted by two.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1) {
                return TYPE_DETAIL;
            } else if (supportsWatchWifi()) {
                if (position == watchHeaderPosition) {
                    return TYPE_HEADER;
                } else if (position <= watchHeaderPosition + watchWifiCount) {
                    return TYPE_DETAIL;
                } else {
                    if (position <= watchHeaderPosition + watchWifiCount + 1) {
                        return TYPE_HEADER;
                    }
                    return TYPE_DETAIL;
                }
            } else {
                // Without a watch section, only the phone title at row 2 is a header.
                return position == watchHeaderPosition ? TYPE_HEADER : TYPE_DETAIL;
            }
        }
    }

    public boolean supportsWatchWifi() {
        // Watch-scanned networks are left out on a 2G watch.
        return !FunSupportUtil.is2GWatch(mContext);
    }

    private boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Common base for both row kinds, so onBindViewHolder can bind either through one call.
     */
    abstract class WifiHolder extends RecyclerView.ViewHolder {

        WifiHolder(View itemView) {
            super(itemView);
        }

        abstract void bindView(int position);
    }

    public class WifiHeaderHolder extends WifiHolder {

        TextView titleTextView;

        ImageView refreshIcon;

        WifiHeaderHolder(View itemView) {
            super(itemView);
            this.titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            this.refreshIcon = (ImageView) itemView.findViewById(R.id.iv_update);

        }

        @Override
        void bindView(int position) {
            // The refresh icon is hidden on every bind.
            refreshIcon.setVisibility(View.GONE);

            int associatedHeaderPosition = 0;
            int startPosition = associatedWifi == null ? 0 : 2;
            if (associatedWifi == null) {
                if (supportsWatchWifi()) {
                    // Relative to the section start, offset 0 is the watch title; any later header
                    // can only be the phone title.
                    if (position - startPosition == 0) {
                        titleTextView.setText(R.string.holiday_wifi_watch_searched);
                    } else {
                        titleTextView.setText(R.string.holiday_wifi_phone_searched);
                    }
                } else {
                    titleTextView.setText(R.string.holiday_wifi_phone_searched);
                }
            } else {
                if (position == associatedHeaderPosition) {
                    titleTextView.setText(R.string.holiday_wifi_associated);
                } else {
                    if (supportsWatchWifi()) {
                        if (position - startPosition == 0) {
                            titleTextView.setText(R.string.holiday_wifi_watch_searched);
                        } else {
                            titleTextView.setText(R.string.holiday_wifi_phone_searched);
                        }
                    } else {
                        titleTextView.setText(R.string.holiday_wifi_phone_searched);
                    }
                }
            }
        }

        private void updateRefreshIcon() {
            if (isRefreshing()) {
                refreshIcon.setVisibility(View.VISIBLE);
                refreshIcon.setAnimation(rotateAnimation);
            } else {
                refreshIcon.setVisibility(View.GONE);
                refreshIcon.clearAnimation();
            }

        }
    }

    public class WifiDetailHolder extends WifiHolder {

        static final int WATCH_TYPE = 0;
        static final int PHONE_TYPE = 1;

        ImageView levelIcon;
        TextView nameText;
        TextView connectText;
        ImageView connectStatusIcon;
        TextView emptyText;

        View itemLayout;
        View itemView;

        WifiDetailHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemLayout = this.itemView.findViewById(R.id.ll_item);
            this.levelIcon = (ImageView) this.itemView.findViewById(R.id.iv_wifi_item_level);
            this.nameText = (TextView) this.itemView.findViewById(R.id.tv_wifi_item_name);
            this.connectText = (TextView) this.itemView.findViewById(R.id.tv_wifi_item_conn);
            this.connectStatusIcon = (ImageView) this.itemView.findViewById(R.id.iv_connect_status);
            this.emptyText = (TextView) this.itemView.findViewById(R.id.tv_no_wifi);
        }

        @Override
        void bindView(int pos) {
            LogUtil.d("WifiDetailHolder bindView position: " + pos);
            // Recycled holders keep the listener and visibility of their last row, so these are
            // reset before each bind.
            resetItemViews();

            int associatedPosition = 0;
            int startPosition = associatedWifi == null ? 0 : 2;
            // Offset of the first watch row, just after the watch title.
            int watchListPosition = 1;
            int watchWifiCount = countListRows(watchWifiList);

            if (associatedWifi != null) {
                // Row 1 is the associated network; it shows the connected icon, and a tap on it
                // reports null.
                if (pos == associatedPosition + 1) {
                    setSignalLevel(associatedWifi.getLevel());
                    setSsid(associatedWifi.getSSID());
                    connectStatusIcon.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(null);
                        }
                    });

                    return;
                }
            }

            if (supportsWatchWifi()) {
                // An empty watch list still owns one row, right after its title, for the empty
                // text.
                if (ListUtil.isEmpty(watchWifiList) && pos - startPosition == 1) {
                    itemLayout.setVisibility(View.GONE);
                    showEmptyState(WATCH_TYPE);
                } else if (!ListUtil.isEmpty(watchWifiList) && pos - startPosition < watchListPosition + watchWifiCount) {
                    // Example: start 0 and 3 watch networks; row 2 maps to watchWifiList index 2 -
                    // 0 - 1 = 1.
                    final WiFiInfo wifiInfo = watchWifiList.get(pos - startPosition - watchListPosition);
                    setSignalLevel(wifiInfo.getLevel());
                    setSsid(wifiInfo.getSSID());
                    setConnectedState(wifiInfo.getIslink());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(wifiInfo);
                        }
                    });
                } else {
                    // Offset of the first phone row: past the watch rows and the phone title.
                    int phoneListPosition = watchListPosition + watchWifiCount + 1;
                    if (ListUtil.isEmpty(phoneWifiList) && (pos - startPosition == phoneListPosition)) {
                        itemLayout.setVisibility(View.GONE);
                        showEmptyState(PHONE_TYPE);
                    } else {

                        // Example: start 2 and 3 watch rows; row 7 maps to phoneWifiList index 7 -
                        // 2 - 1 - 3 - 1 = 0.
                        final WiFiInfo wifiInfo = phoneWifiList.get(pos - startPosition - watchListPosition - watchWifiCount - 1);
                        setSignalLevel(wifiInfo.getLevel());
                        setSsid(wifiInfo.getSSID());
                        setConnectedState(wifiInfo.getIslink());
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onClick(wifiInfo);
                            }
                        });
                    }
                }
            } else {
                // Without a watch section, every detail row is a phone row following one title.
                if (ListUtil.isEmpty(phoneWifiList)) {
                    itemLayout.setVisibility(View.GONE);
                    showEmptyState(PHONE_TYPE);
                } else {
                    // Example: start 2; row 3 maps to index 3 - 2 - 1 = 0.
                    final WiFiInfo wifiInfo = phoneWifiList.get(pos - startPosition - 1);
                    setSignalLevel(wifiInfo.getLevel());
                    setSsid(wifiInfo.getSSID());
                    setConnectedState(wifiInfo.getIslink());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(wifiInfo);
                        }
                    });
                }
            }
        }

        /**
         * While refreshing, both empty sections show the loading text instead of the none-found
         * text for their type.
         */
        private void showEmptyState(int type) {
            emptyText.setVisibility(View.VISIBLE);
            if (isRefreshing()) {
                emptyText.setText(R.string.holiday_wifi_loading);
            } else {
                emptyText.setText(type == WATCH_TYPE ? R.string.holiday_wifi_watch_null : R.string.holiday_wifi_phone_null);
            }
        }

        private void resetItemViews() {
            itemView.setOnClickListener(null);
            connectStatusIcon.setVisibility(View.GONE);
            connectText.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        private void setConnectedState(int islink) {
            // Only an islink of exactly 1 counts as connected.
            if (islink == 1) {
                connectText.setVisibility(View.VISIBLE);
            } else {
                connectText.setVisibility(View.GONE);
            }
        }

        private void setSignalLevel(int level) {
            levelIcon.setVisibility(View.VISIBLE);
            // Maps level to 0-3 bars: -50 to -1 gives 3, -70 to -51 gives 2, and -80 to -71 gives
            // 1. Anything else, including 0 or above and below -80, gives 0. Example: -65 gives 2.
            if (level >= -50 && level < 0) {//-50~0
                WifiStyleUtil.setWifiIcon(levelIcon, 3, false);
            } else if (level >= -70 && level < -50) {//-70~-50
                WifiStyleUtil.setWifiIcon(levelIcon, 2, false);
            } else if (level >= -80 && level < -70) {//-80~-70
                WifiStyleUtil.setWifiIcon(levelIcon, 1, false);
            } else {
                WifiStyleUtil.setWifiIcon(levelIcon, 0, false);
            }
        }

        private void setSsid(String ssid) {
            nameText.setText(ssid);
        }
    }

    @NonNull
    private RotateAnimation createRotateAnimation() {
        // A full counter-clockwise turn about the view's centre.
        RotateAnimation ra = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        ra.setInterpolator(lir);
        ra.setDuration(1000);
        ra.setRepeatMode(Animation.RESTART);
        // A count of -1 repeats without end, so the animation runs until cancelAnimation.
        ra.setRepeatCount(-1);
        return ra;
    }

    public void cancelAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    public void updateAssociatedWifi(WiFiInfo associatedWifi) {
        this.associatedWifi = associatedWifi;
    }

    public void updateWatchWifiList(List<WiFiInfo> watchWifiList) {
        // No redraw happens here; the new list shows on the next notifyDataSetChanged, such as
        // from updatePhoneWifiList.
        this.watchWifiList = watchWifiList;
    }

    public void updatePhoneWifiList(List<WiFiInfo> phoneWifis) {
        phoneWifiList = phoneWifis;
        // Redraws all rows, which also picks up associated and watch changes made before.
        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onClick(WiFiInfo info);
    }

    public void startRefreshWatchWifi() {
        // Redraws so empty sections switch to the loading text.
        refreshing = true;
        notifyDataSetChanged();
    }

    public void refreshCompleted() {
        refreshing = false;
        LogUtil.d(TAG, "watch wifi size: " + (watchWifiList == null ? 0 : watchWifiList.size())
                + ", phone wifi size: " + (phoneWifiList == null ? 0 : phoneWifiList.size()));

        // Redraws so empty sections switch back to their none-found text.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener l) {
        itemClickListener = l;
    }

}
