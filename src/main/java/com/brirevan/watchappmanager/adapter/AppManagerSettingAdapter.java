/*
 * Renders the settings screen for one watch switch held in a SwitchBean as a RecyclerView list:
 * row 0 is always a head toggle for the switch itself and rows 1..n show switchBean.getItems(),
 * shifted by one. Each item's type picks a layout, and every config row's content is hidden unless
 * the head switch status is 0. Taps and toggles become UpdateSwitchParam objects or plain
 * arguments handed to the OnClickListener; the adapter sends no request itself. Switch-type items
 * keep their on/off state as WatchSwitch JSON in the first extra string, which is rewritten in
 * place when toggled. setSwitchBean does not notify the RecyclerView, so callers refresh it
 * themselves.
 */
package com.brirevan.watchappmanager.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.api.system.bean.WatchSwitch;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.R;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.listitem.normal.SubtitleNormalListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AppManagerSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The first row is always the head switch; config items follow it.
    private static final int POSITION_HEAD = 0;

    /**
     * Values compared against SwitchConfigBean.getType() and returned by getItemViewType;
     * TYPE_HEAD is only ever produced for position 0, never read from an item.
     */
    private static final int TYPE_FORBID = 0;
    private static final int TYPE_PAY = 1;
    private static final int TYPE_SWITCH = 2;
    private static final int TYPE_URL = 3;
    private static final int TYPE_HEAD = 10;
    private static final int TYPE_QUICK_ALARM = 11;

    /**
     * Read by every bind and click path; when null the list still has one row (the head) but
     * onBindViewHolder binds nothing.
     */
    private SwitchBean switchBean;
    private OnClickListener listener;
    private Context context;

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    /**
     * Only stores the bean; the caller must call a notify method so item count and rows are
     * recomputed.
     */
    public void setSwitchBean(SwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AppManagerSettingAdapter(Context context) {
        this.context = context;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 is the head; any other position maps to items[position - 1], so position 3 reads
     * the type of items.get(2). -1 goes to the default branch of onCreateViewHolder, producing a
     * hidden row.
     */
    @Override
    public int getItemViewType(int position) {
        if (POSITION_HEAD == position) {
            return TYPE_HEAD;
        }
        if (null == switchBean || CollectionUtil.isEmpty(switchBean.getItems())) {
            LogUtil.w("other type");
            return -1;
        }
        return switchBean.getItems().get(position - 1).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // URL and PAY share one layout, and SWITCH and HEAD share another, so the head binding
        // relies on the switch layout containing the switch view.
        switch(viewType) {
            case TYPE_FORBID:
                return new SettingHolder(parent, R.layout.item_app_manager_setting_forbid_time);
            case TYPE_URL:
            case TYPE_PAY:
                return new SettingHolder(parent, R.layout.item_app_manager_setting_url);
            case TYPE_SWITCH:
            case TYPE_HEAD:
                return new SettingHolder(parent, R.layout.item_app_manager_setting_switch);
            case TYPE_QUICK_ALARM:
                return new SettingHolder(parent, R.layout.item_app_manager_quick_alarm_switch);
            default:
                LogUtil.w("other type:" + viewType);
                // Unknown view types still need a holder, so an url-layout row is created with
                // zero height and GONE visibility, taking no space in the list.
                SettingHolder emptyHolder = new SettingHolder(parent, R.layout.item_app_manager_setting_url);
                emptyHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                emptyHolder.itemView.setVisibility(View.GONE);
                return emptyHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Without a bean not even the head row is bound, so it keeps whatever its layout shows by
        // default.
        if (null == holder || null == switchBean) {
            LogUtil.w("holder is null");
            return;
        }
        // The cast holds because onCreateViewHolder returns a SettingHolder for every view type.
        SettingHolder settingHolder = (SettingHolder) holder;
        if (POSITION_HEAD == position) {
            bindHeadItem(settingHolder, position);
            return;
        }
        List<SwitchConfigBean> items = switchBean.getItems();
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        // Always true at this point since position 0 returned above; itemIndex removes the head
        // offset and is also the position passed on to listeners.
        if (position > 0) {
            int itemIndex = position - 1;
            SwitchConfigBean item = items.get(itemIndex);
            if (null == item) {
                LogUtil.w("item is null");
                return;
            }
            // When the head switch is off, each case hides only the content view inside its row,
            // so the row count stays the same while rows show nothing.
            switch(item.getType()) {
                case TYPE_FORBID:
                    if (isSwitchEnabled()) {
                        settingHolder.forbidList.setVisibility(View.VISIBLE);
                        bindForbidTime(settingHolder, item, itemIndex);
                    } else {
                        settingHolder.forbidList.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_URL:
                case TYPE_PAY:
                    if (isSwitchEnabled()) {
                        settingHolder.urlItem.setVisibility(View.VISIBLE);
                        bindUrlItem(settingHolder, item, itemIndex);
                    } else {
                        settingHolder.urlItem.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_SWITCH:
                    if (isSwitchEnabled()) {
                        settingHolder.switchItem.setVisibility(View.VISIBLE);
                        bindSwitchItem(settingHolder, item, itemIndex);
                    } else {
                        settingHolder.switchItem.setVisibility(View.GONE);
                    }
                    break;
                // Quick alarm rows use their own layout but bind through switchItem, so that
                // layout must carry the same switch view id.
                case TYPE_QUICK_ALARM:
                    if (isSwitchEnabled()) {
                        settingHolder.switchItem.setVisibility(View.VISIBLE);
                        bindQuickAlarmItem(settingHolder, item, itemIndex);
                    } else {
                        settingHolder.switchItem.setVisibility(View.GONE);
                    }
                    break;
                default:
                    LogUtil.w("other type:" + item.getType());
                    break;
            }
        }
    }

    /**
     * Only a status of exactly 0 counts as enabled; null is treated as off, matching the head
     * button which is checked when the status is zero.
     */
    private boolean isSwitchEnabled() {
        return null != switchBean.getSwitchStatus()
                && 0 == switchBean.getSwitchStatus();
    }

    /**
     * A display value of 2 makes url taps and config toggles open the update dialog instead of
     * reporting the action.
     */
    private boolean isUpdateDisplay(SwitchConfigBean item) {
        return null != item
                && null != item.getDisplay()
                && 2 == item.getDisplay();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the head row, so an empty or null bean still yields a count of 1.
        return getConfigItemCount() + 1;
    }

    private int getConfigItemCount() {
        if (null == switchBean || CollectionUtil.isEmpty(switchBean.getItems())) {
            return 0;
        } else {
            return switchBean.getItems().size();
        }
    }

    private void bindHeadItem(SettingHolder settingHolder, int position) {
        if (null == switchBean) {
            return;
        }
        settingHolder.switchItem.setTitleText(ResUtil.getString(context, R.string.app_manager_setting_head_title));
        // Switch id 45 selects an alternative detail string; both variants format in the switch
        // name.
        if (null != switchBean.getSwitchId()
                && 45 == switchBean.getSwitchId()) {
            settingHolder.switchItem.setContent1Text(
                    ResUtil.getString(context, R.string.app_manager_setting_head_detail_dial, switchBean.getSwitchName()));
        } else {
            settingHolder.switchItem.setContent1Text(
                    ResUtil.getString(context, R.string.app_manager_setting_head_detail, switchBean.getSwitchName()));
        }
        bindHeadSwitch(settingHolder, position);
    }

    private void bindHeadSwitch(SettingHolder settingHolder, int position) {
        SwitchButton switchButton = settingHolder.switchItem.getSwitchButton();
        if (null != switchButton) {
            // The checked state is set before a new listener replaces the one left by a previous
            // bind, so a recycled holder reports only for this bean and position.
            switchButton.setCheckedNoAnimAndNoCallBack(AppManagerUtils.isZeroValue(switchBean.getSwitchStatus()));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != listener) {
                        // With display 2 on the bean, toggling shows the bean's tips and no update
                        // param is built.
                        if (null != switchBean.getDisplay() && switchBean.getDisplay() == 2) {
                            listener.showUpdateDialog(switchBean.getTips());
                        } else {
                            listener.onHeadSwitchListener(buildHeadSwitchParam(switchBean.getSwitchId(), isChecked), position, switchBean.getSwitchName());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a request that changes a switch's own status: status comes from checkedToValue and
     * item is null. Quick alarm rows reuse it with their item's switch id instead of the bean's.
     */
    private UpdateSwitchParam buildHeadSwitchParam(Integer switchId, boolean isChecked) {
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(switchBean.getWatchId());
        param.setSwitchId(switchId);
        param.setSwitchStatus(AppManagerUtils.checkedToValue(isChecked));
        param.setItem(null);
        return param;
    }

    private void bindQuickAlarmItem(SettingHolder settingHolder, SwitchConfigBean item, int position) {
        settingHolder.switchItem.setTitleText(item.getTitle());
        String subTitle = ResUtil.getString(context, R.string.quick_alarm_subtitle);
        settingHolder.switchItem.setContent1Text(subTitle);
        bindQuickAlarmSwitch(settingHolder, item, position);
    }

    /**
     * Unlike bindConfigSwitch, the checked state comes straight from item.getSwitchStatus rather
     * than from the WatchSwitch JSON in the extras.
     */
    private void bindQuickAlarmSwitch(SettingHolder settingHolder, SwitchConfigBean item, int position) {
        SwitchButton switchButton = settingHolder.switchItem.getSwitchButton();
        if (null != switchButton) {
            switchButton.setCheckedNoAnimAndNoCallBack(AppManagerUtils.isZeroValue(item.getSwitchStatus()));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != listener) {
                        // The display check uses the item, but the dialog text comes from the
                        // bean's tips, not the item's.
                        if (null != item.getDisplay() && item.getDisplay() == 2) {
                            listener.showUpdateDialog(switchBean.getTips());
                        } else {
                            UpdateSwitchParam param = buildHeadSwitchParam(item.getSwitchId(), isChecked);
                            listener.onQuickAlarmSwitchListener(param, isChecked, position, item.getTitle());
                        }
                    }
                }
            });
        }
    }

    /**
     * Display 1 hides the forbid list; 0 and 2 bind it. A null display or any other value leaves
     * the list visible but not rebound by this call.
     */
    private void bindForbidTime(SettingHolder settingHolder, SwitchConfigBean item, int position) {
        if (null == item || null == item.getDisplay()) {
            LogUtil.e("dealForbidTime data is error");
            return;
        }
        switch(item.getDisplay()) {
            case 1:
                settingHolder.forbidList.setVisibility(View.GONE);
                break;
            case 0:
            case 2:
                bindForbidList(settingHolder, item, position);
                break;
            default:
                LogUtil.w("other display:" + item.getDisplay());
                break;
        }
    }

    private void bindForbidList(SettingHolder holder, SwitchConfigBean configItem, int position) {
        // A new layout manager and child adapter are created on every bind, so the child list
        // always reflects the current configItem.
        holder.forbidList.setLayoutManager(new LinearLayoutManager(context));
        AppManagerSettingForbidAdapter adapter = new AppManagerSettingForbidAdapter(context, configItem);
        adapter.setListener(new AppManagerSettingForbidAdapter.OnItemListener() {
            @Override
            public void onSwitchListener(SwitchConfigBean item) {
                if (null == listener || null == switchBean) {
                    return;
                }
                // Forbid toggles send a copy of the item with a null switch status, so only the
                // item is carried in the request.
                UpdateSwitchParam param = new UpdateSwitchParam();
                param.setWatchId(switchBean.getWatchId());
                param.setSwitchId(switchBean.getSwitchId());
                param.setItem(copyConfigBean(item));
                param.setSwitchStatus(null);
                listener.onForbidSwitchListener(param, position, switchBean.getSwitchName());
            }

            @Override
            public void onClickItemListener(SwitchConfigBean item, ForbidBean forbidItem) {
                if (null == listener || null == switchBean) {
                    return;
                }
                // Item taps and add taps both go to onClickConfigItemListener with the same
                // arguments from the bean, differing only in what the child adapter passes as item
                // and forbidItem.
                listener.onClickConfigItemListener(switchBean.getWatchId(), switchBean.getSwitchId(), item, forbidItem, position, switchBean.getSwitchName());
            }

            @Override
            public void onClickAddListener(SwitchConfigBean item, ForbidBean forbidItem) {
                if (null == listener || null == switchBean) {
                    return;
                }
                listener.onClickConfigItemListener(switchBean.getWatchId(), switchBean.getSwitchId(), item, forbidItem, position, switchBean.getSwitchName());
            }

            @Override
            public void showUpdateDialog(SwitchConfigBean item) {
                if (null == listener || null == item) {
                    return;
                }
                listener.showUpdateDialog(item.getTips());
            }
        });
        holder.forbidList.setAdapter(adapter);
    }

    /**
     * Only id, type, old, order and extra are carried over; title, subtitle, display and tips are
     * left unset. A null input yields an empty bean instead of null.
     */
    private SwitchConfigBean copyConfigBean(SwitchConfigBean itemBean) {
        SwitchConfigBean copyItem = new SwitchConfigBean();
        if (null == itemBean) {
            LogUtil.e("item is null");
            return copyItem;
        }
        copyItem.setId(itemBean.getId());
        copyItem.setType(itemBean.getType());
        copyItem.setOld(itemBean.getOld());
        copyItem.setOrder(itemBean.getOrder());
        copyItem.setExtra(itemBean.getExtra());
        return copyItem;
    }

    /**
     * Each bind replaces the row's click listener, which reads item and position captured at bind
     * time.
     */
    private void bindUrlItem(SettingHolder settingHolder, SwitchConfigBean item, int position) {
        settingHolder.urlItem.setTitleText(item.getTitle());
        settingHolder.urlItem.setContent1Text(item.getSubTitle());
        settingHolder.urlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == listener) {
                    return;
                }
                // The update check runs first, so a pay or url item with display 2 never reaches
                // its own listener.
                if (isUpdateDisplay(item)) {
                    listener.showUpdateDialog(item.getTips());
                    return;
                }
                // Pay items only report the switch name; every other item handled here passes its
                // position, first extra string and the whole bean.
                if (TYPE_PAY == item.getType()) {
                    listener.onClickAlipayUrlListener(switchBean.getSwitchName());
                } else {
                    listener.onClickUrlListener(position, getFirstExtra(item), switchBean);
                }
            }
        });
    }

    /**
     * Returns an empty string for a null item or empty extra list, so callers always get a string
     * argument from these cases.
     */
    private String getFirstExtra(SwitchConfigBean item) {
        if (null == item) {
            LogUtil.e("item is null");
            return "";
        }
        List<String> extra = item.getExtra();
        if (CollectionUtil.isEmpty(extra)) {
            LogUtil.e("list is null");
            return "";
        }
        return extra.get(0);
    }

    private void bindSwitchItem(SettingHolder settingHolder, SwitchConfigBean item, int position) {
        settingHolder.switchItem.setTitleText(item.getTitle());
        settingHolder.switchItem.setContent1Text(item.getSubTitle());
        bindConfigSwitch(settingHolder, item, position);
    }

    /**
     * The button state is derived from the status inside the parsed WatchSwitch JSON, not from any
     * field on the item itself.
     */
    private void bindConfigSwitch(SettingHolder settingHolder, SwitchConfigBean item, int position) {
        SwitchButton switchButton = settingHolder.switchItem.getSwitchButton();
        if (null != switchButton) {
            switchButton.setCheckedNoAnimAndNoCallBack(AppManagerUtils.isZeroValue(getWatchSwitchStatus(item)));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != listener) {
                        // With display 2 the toggle is not reported and the item's extras are left
                        // unchanged.
                        if (isUpdateDisplay(item)) {
                            listener.showUpdateDialog(item.getTips());
                            return;
                        }
                        // The status argument is the same checkedToValue result that
                        // buildConfigSwitchParam writes into the item's JSON.
                        listener.onConfigSwitchListener(buildConfigSwitchParam(isChecked, item), position,
                                switchBean.getSwitchName(), AppManagerUtils.checkedToValue(isChecked));
                    }
                }
            });
        }
    }

    /**
     * Returns null when the item is null, has no extras, or its first extra does not parse to a
     * WatchSwitch.
     */
    private Integer getWatchSwitchStatus(SwitchConfigBean item) {
        WatchSwitch watchSwitch = parseWatchSwitch(item);
        if (null != watchSwitch) {
            return watchSwitch.getSwitchStatus();
        } else {
            LogUtil.e("watchSwitch is null");
            return null;
        }
    }

    // The first extra entry holds the item's WatchSwitch as JSON.
    private WatchSwitch parseWatchSwitch(SwitchConfigBean item) {
        if (null == item) {
            LogUtil.e("item is null");
            return null;
        }
        List<String> extra = item.getExtra();
        if (CollectionUtil.isEmpty(extra)) {
            LogUtil.e("list is null");
            return null;
        }
        return JSONUtil.fromJSON(extra.get(0), WatchSwitch.class);
    }

    /**
     * Mutates configBean through updateConfigExtra before copying it, so the bound item already
     * holds the new status when the listener receives the param. For isChecked true,
     * checkedToValue(true) is written into the JSON and the copy carries that updated extra.
     */
    private UpdateSwitchParam buildConfigSwitchParam(boolean isChecked, SwitchConfigBean configBean) {
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(switchBean.getWatchId());
        param.setSwitchId(switchBean.getSwitchId());
        SwitchConfigBean item = updateConfigExtra(isChecked, configBean);
        param.setItem(copyConfigBean(item));
        param.setSwitchStatus(null);
        return param;
    }

    /**
     * Replaces the whole extra list with a one-element list holding the re-serialised WatchSwitch,
     * so any entries after the first are dropped. If parsing fails the item is returned unchanged.
     */
    private SwitchConfigBean updateConfigExtra(boolean isChecked, SwitchConfigBean itemSwitchBean) {
        if (null == itemSwitchBean) {
            LogUtil.e("item is null");
            return null;
        }
        WatchSwitch watchSwitch = parseWatchSwitch(itemSwitchBean);
        if (null == watchSwitch) {
            LogUtil.w("configSwitch is null");
            return itemSwitchBean;
        }
        List<String> list = new ArrayList<>();
        watchSwitch.setSwitchStatus(AppManagerUtils.checkedToValue(isChecked));
        list.add(JSONUtil.toJSON(watchSwitch));
        itemSwitchBean.setExtra(list);
        return itemSwitchBean;
    }

    /**
     * Looks up all three views in every layout; a view absent from the inflated layout is null,
     * and each bind path touches only the view belonging to its type.
     */
    public class SettingHolder extends RecyclerView.ViewHolder {
        private RecyclerView forbidList;
        private SubtitleNormalListItem urlItem;
        private SubtitleSwitchListItem switchItem;

        public SettingHolder(ViewGroup parent, @LayoutRes int layout) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            forbidList = itemView.findViewById(R.id.rv_app_manager_setting_forbid_list);
            urlItem = itemView.findViewById(R.id.rl_app_manager_setting_url);
            switchItem = itemView.findViewById(R.id.rl_app_manager_setting_switch);
        }
    }

    /**
     * Implemented by the host, which performs the actual updates and navigation; position
     * arguments are item indexes for config rows and 0 for the head.
     */
    public interface OnClickListener {
        void onHeadSwitchListener(UpdateSwitchParam updateSwitchParam, int position, String title);

        void onQuickAlarmSwitchListener(UpdateSwitchParam updateSwitchParam, boolean isSwitchOn, int position, String title);

        void onForbidSwitchListener(UpdateSwitchParam updateSwitchParam, int position, String title);

        /**
         * watchId and switchId come from the bean, while item and forbidItem come from the child
         * forbid adapter.
         */
        void onClickConfigItemListener(String watchId, int switchId, SwitchConfigBean item, ForbidBean forbidItem, int position, String title);

        void onConfigSwitchListener(UpdateSwitchParam updateSwitchParam, int position, String title, int status);

        void onClickAlipayUrlListener(String title);

        /**
         * Receives the whole bean rather than a single item, along with the first extra string of
         * the tapped item.
         */
        void onClickUrlListener(int position, String extra, SwitchBean item);

        void showUpdateDialog(String title);
    }
}
