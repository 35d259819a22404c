/*
 * Lists Wi-Fi networks in two sections, networks near the watch and networks near the phone, each
 * under a header row and holding either its entries or one placeholder row. Rows are laid out as
 * header, watch entries or placeholder, header, phone entries or placeholder; resolveViewType and
 * onBindViewHolder both derive each row's role from its position and the watch list size. Networks
 * of type "5G" are styled as unsupported and send taps to the 5G callbacks, while other networks
 * send taps to the watch or phone item callback. The update methods copy the given beans into the
 * adapter's own lists and refresh the whole list.
 */
package com.brirevan.watchwifi.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.WifiStyleUtil;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watchwifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description：搜索wifi列表适配器
 */
public class WatchWifiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Max ems for the name: the shorter width is used when a label sits beside it (5G unsupported
     * or already added).
     */
    private static int maxEmsShort = 8;
    private static int maxEmsNormal = 11;

    /**
     * Opaque ARGB colours for name and status text.
     */
    private static final int COLOR_BLACK = 0xff000000;
    private static final int COLOR_GRAY = 0xff888888;
    private static final int COLOR_BLUE = 0xff29a2f6;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DETAIL = 1;

    private List<WatchWiFiBean> watchWifiList;
    private List<WatchWiFiBean> phoneWifiList;

    private Context mContext;
    /**
     * Picks the placeholder text shown when the phone list is empty.
     */
    private boolean expanded = true;
    private OnClickListener clickListener;

    /**
     * Every call into this listener first checks it for null, so leaving it unset just makes taps
     * do nothing.
     */
    public interface OnClickListener{
        void onWatchWifiItemClicked(WatchWiFiBean watchWiFiBean);
        void onPhoneWiFiItemClicked(WatchWiFiBean watchWiFiBean);
        void on5gItemCkick(View view);
        void on5gClicked(View view);
    }

    public WatchWifiSelectAdapter(Context context){
        mContext = context;
        watchWifiList = new ArrayList<>();
        phoneWifiList = new ArrayList<>();
    }

    /**
     * Each list counts at least one row, plus the two headers: three watch networks and no phone
     * networks give 3 + 1 + 2 = 6 rows.
     */
    @Override
    public int getItemCount() {
        //如果list为空，那么按1项占位计算；否则返回相应list的长度
        return getSizeOrPlaceholder(watchWifiList)
                + getSizeOrPlaceholder(phoneWifiList)
                + 2; //两个标题栏，1.手表周围wifi 2.手机周围wifi
    }

    /**
     * A null or empty list counts as one placeholder row.
     */
    private int getSizeOrPlaceholder(List list) {
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }


    /**
     * 确定每个列表项的类型
     *
     * @param position 列表位置
     * @return 列表类型
     */
    private int resolveViewType(int position){
        // With three watch networks: position 0 is a header, 1 to 3 are details, 4 is the phone
        // header, and 5 onward are details; with no watch networks the placeholder sits at 1 and
        // the phone header at 2.
        int watchListSize = getSizeOrPlaceholder(watchWifiList);
        if (position == 0){
            //头部标题栏，1.手表周围wifi
            return TYPE_HEADER;
        }else if (position <= watchListSize){
            //手表周围wifi列表
            return TYPE_DETAIL;
        }else if (position <= watchListSize + 1){
            //头部标题栏，2.手机周围wifi
            return TYPE_HEADER;
        }else {
            return TYPE_DETAIL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder rows are detail rows too, so they share the detail layout.
        if (viewType == TYPE_HEADER){
            return new WifiHolder(parent, R.layout.item_watch_wifi_select_header);
        }else {
            return new WifiHolder(parent, R.layout.item_watch_wifi_select_detail);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the placeholder-adjusted size, which is 1 when the watch list is empty.
        int watchWifiListSize = getSizeOrPlaceholder(watchWifiList);

        WifiHolder viewHolder = (WifiHolder) holder;

        // Order matters: the empty-watch check has to come before the watch range check, because
        // an empty list still gives a size of 1 and position 1 would otherwise index into an empty
        // list.
        if (position == 0){
            //手表周围Wifi标题
            viewHolder.typeText.setText(R.string.watch_wifi_watch_around_wifi);
        }else if (position == 1 && watchWifiList.size() == 0){
            //手表周围没有Wifi
            viewHolder.hasWifiLayout.setVisibility(View.GONE);
            viewHolder.noWifiText.setVisibility(View.VISIBLE);
            viewHolder.noWifiText.setText(R.string.watch_wifi_watch_around_has_no_wifi);
            // The click listener is cleared so a recycled holder does not keep a callback from the
            // network it showed before.
            viewHolder.itemView.setOnClickListener(null);
        }else if (1 <= position && position < watchWifiListSize + 1){
            //手表周围Wifi列表内容
            bindWatchWifiItem(viewHolder, position - 1);
        }else if (position == watchWifiListSize + 1){
            //手机周围wifi标题
            viewHolder.typeText.setText(R.string.watch_wifi_phone_around_wifi);
        }else if (position == watchWifiListSize + 2
                && phoneWifiList.size() == 0
                && expanded){
            //没有可添加的手机wifi列表内容
            viewHolder.hasWifiLayout.setVisibility(View.GONE);
            viewHolder.noWifiText.setVisibility(View.VISIBLE);
            viewHolder.noWifiText.setText(R.string.watch_wifi_phone_around_has_no_wifi);
            viewHolder.itemView.setOnClickListener(null);
        }else if (position == watchWifiListSize + 2
                && phoneWifiList.size() == 0
                && !expanded){
            //手机周围wifi列表内容,收起列表更多
            viewHolder.hasWifiLayout.setVisibility(View.GONE);
            viewHolder.noWifiText.setVisibility(View.VISIBLE);
            // With the phone list empty and collapsed, the placeholder shows the collapse text
            // instead of the no-networks text.
            viewHolder.noWifiText.setText(R.string.watch_wifi_more_close);
            viewHolder.itemView.setOnClickListener(null);
        }else {
            //显示手机可添加的wifi内容
            bindPhoneWifiItem(viewHolder, position - 2 - watchWifiListSize);
        }
    }

    /**
     * Shows the content layout and hides the placeholder text, since the holder may have been a
     * placeholder row before.
     */
    private void bindWatchWifiItem(WifiHolder holder, int index) {
        holder.noWifiText.setVisibility(View.GONE);
        holder.hasWifiLayout.setVisibility(View.VISIBLE);
        final WatchWiFiBean bean = watchWifiList.get(index);
        String wifiName = bean.getWifiName();
        String type = bean.getType();
        int wifiLevel = bean.getWifiLevel();
        // Only the exact, case-sensitive type "5G" is treated as unsupported.
        boolean is5g = type != null && type.equals("5G");
        boolean needPwd = bean.getNeedPassword() == 1; //为1时需要密码
        // A null isSame counts as not yet added.
        boolean isCurrent = bean.getIsSame() != null && bean.getIsSame() == 1; //为1时显示为已添加

        holder.nameText.setText(wifiName);
        WifiStyleUtil.setWifiIcon(holder.wifiIcon, wifiLevel, needPwd);
        updateItemStyle(holder, is5g, isCurrent);
        // 5G rows already got their click listener in updateItemStyle; other rows have it replaced
        // here by the item callback, so updateItemStyle must run first.
        if (!is5g){
            holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null){
                            clickListener.onWatchWifiItemClicked(bean);
                        }
                    }
                });
        }
    }

    private void bindPhoneWifiItem(WifiHolder holder, int index) {
        holder.hasWifiLayout.setVisibility(View.VISIBLE);
        holder.noWifiText.setVisibility(View.GONE);

        final WatchWiFiBean bean = phoneWifiList.get(index);
        String wifiName = bean.getWifiName();
        holder.nameText.setText(wifiName);
        int wifiLevel = bean.getWifiLevel();
        boolean is5g = bean.getType() != null && bean.getType().equals("5G");
        boolean needPwd = bean.getNeedPassword() == 1;
        boolean isCurrent = bean.getIsSame() != null && bean.getIsSame() == 1; //为1时显示为已添加

        WifiStyleUtil.setWifiIcon(holder.wifiIcon, wifiLevel, needPwd);
        updateItemStyle(holder, is5g, isCurrent);
        // Same pattern as the watch rows, but taps report to the phone callback.
        if (!is5g){
            holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener !=null){
                            clickListener.onPhoneWiFiItemClicked(bean);
                        }
                    }
                });
        }
    }

    /**
     * 5G rows get grey text, the unsupported label, the tip icon and both 5G listeners; other rows
     * get black text and a blue "added" label only when isCurrent is set.
     */
    private void updateItemStyle(WifiHolder viewHolder, boolean is5g, boolean isCurrent) {
        if (is5g){
            //不支持
            viewHolder.nameText.setTextColor(COLOR_GRAY);
            viewHolder.nameText.setMaxEms(maxEmsShort);
            viewHolder.linkStatusText.setTextColor(COLOR_GRAY);
            viewHolder.linkStatusText.setText(R.string.watch_wifi_unsupport);
            viewHolder.fiveGTipsIcon.setVisibility(View.VISIBLE);
            viewHolder.fiveGTipsIcon.setImageResource(R.drawable.wifi_icon_feedbacks);
            set5gClick(viewHolder.fiveGTipsIcon);
            set5gItemClick(viewHolder.itemView);
        }else {
            //支持
            viewHolder.nameText.setTextColor(COLOR_BLACK);
            // Cleared first so a recycled row loses any earlier label; the isCurrent branch below
            // then sets the final text and width.
            viewHolder.linkStatusText.setText("");
            viewHolder.fiveGTipsIcon.setVisibility(View.GONE);
            viewHolder.nameText.setMaxEms(maxEmsNormal);

            if (isCurrent){
                //已添加
                viewHolder.linkStatusText.setText(R.string.watch_wifi_before_added);
                viewHolder.linkStatusText.setTextColor(COLOR_BLUE);
                viewHolder.nameText.setMaxEms(maxEmsShort);
            }else {
                viewHolder.linkStatusText.setText("");
                viewHolder.nameText.setMaxEms(maxEmsNormal);
            }
        }
    }

    //5g说明条目点击响应
    private void set5gItemClick(final View view) {
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.on5gItemCkick(view);
                    }
                }
            }
        );
    }

    //5g说明感叹号图标点击响应
    private void set5gClick(final View view) {
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.on5gClicked(view);
                    }
                }
            }
        );
    }


    /**
     *  手表周围WiFi的列表，每次更新前都需要clear
     */
    public void updateWatchWifiList(List<WatchWiFiBean> watchWifiList) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the adapter; null or empty input leaves the section showing its placeholder.
        this.watchWifiList.clear();
        if (watchWifiList != null && !watchWifiList.isEmpty()) {
            this.watchWifiList.addAll(watchWifiList);
        }
        notifyDataSetChanged();
    }

    /**
     *  手机周围WiFi的列表，每次更新前都需要clear
     */
    public void updatePhoneWifiList(List<WatchWiFiBean> phoneWifiList) {
        this.phoneWifiList.clear();
        if (phoneWifiList != null && !phoneWifiList.isEmpty()) {
            this.phoneWifiList.addAll(phoneWifiList);
        }
        notifyDataSetChanged();
    }


    /**
     * Replaces both lists with a single refresh, rather than the two refreshes of calling both
     * single-list updates.
     */
    public void updateWifiList(List<WatchWiFiBean> watchWifiList, List<WatchWiFiBean> phoneWifiList){
        this.watchWifiList.clear();
        this.phoneWifiList.clear();
        if (watchWifiList != null && !watchWifiList.isEmpty()){
            this.watchWifiList.addAll(watchWifiList);
        }
        if (phoneWifiList != null && !phoneWifiList.isEmpty()){
            this.phoneWifiList.addAll(phoneWifiList);
        }
        notifyDataSetChanged();
    }

    /**
     * A refresh is needed so the empty-phone placeholder switches text.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * One holder type for header and detail rows; binding touches only the views that belong to
     * each row's role.
     */
    private static class WifiHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        ImageView wifiIcon;
        TextView nameText;
        TextView linkStatusText;
        ImageView fiveGTipsIcon;
        TextView noWifiText;
        RelativeLayout hasWifiLayout;

        WifiHolder(ViewGroup root, @LayoutRes int layoutId){
            super(LayoutInflater.from(root.getContext()).inflate(layoutId, root, false));
            typeText = (TextView) itemView.findViewById(R.id.tv_wifi_type);
            wifiIcon = (ImageView) itemView.findViewById(R.id.iv_wifi_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_wifi_name);
            linkStatusText = (TextView) itemView.findViewById(R.id.tv_wifi_link_status);
            fiveGTipsIcon = (ImageView) itemView.findViewById(R.id.tv_wifi_5g_tips);
            noWifiText = (TextView) itemView.findViewById(R.id.tv_no_wifi);
            hasWifiLayout = (RelativeLayout) itemView.findViewById(R.id.rl_has_wifi);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns tap callbacks off.
     */
    public void addClickListener(OnClickListener listener){
        this.clickListener = listener;
    }

}
