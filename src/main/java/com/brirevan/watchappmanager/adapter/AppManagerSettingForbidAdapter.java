/*
 * Shows the forbid time periods of one switch configuration as a RecyclerView list: a head row at
 * position 0, one content row per period, and an add row after them. The periods are parsed from
 * the item's extra JSON strings by the two-argument constructor and by setItem, and the row count
 * and view types both come from the size of that list. Switch toggles, row clicks and add clicks
 * go to OnItemListener, but when the item's display value is 2 each of them calls showUpdateDialog
 * instead. A toggle sends a new SwitchConfigBean that holds only that one period as JSON.
 */
package com.brirevan.watchappmanager.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.R;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AppManagerSettingForbidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for the add row when the item has no extra limit; with this value the add row hides
     * once three or more periods are listed.
     */
    private static final int DEFAULT_EXTRA_LIMIT = 3;

    private Context context;
    private SwitchConfigBean item;
    /**
     * Starts empty, so the context-only constructor yields only a head row and an add row; it is
     * replaced, not changed in place, whenever the item is set.
     */
    private List<ForbidBean> forbidBeans = new ArrayList<>();
    private OnItemListener listener;

    public AppManagerSettingForbidAdapter(Context context) {
        this.context = context;
    }

    public AppManagerSettingForbidAdapter(Context context, SwitchConfigBean item) {
        this.context = context;
        this.item = item;
        this.forbidBeans = loadForbidBeans();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SwitchConfigBean getItem() {
        return item;
    }

    /**
     * Rebuilds the period list but does not notify the RecyclerView, so the caller has to do that
     * for the rows to redraw.
     */
    public void setItem(SwitchConfigBean item) {
        this.item = item;
        this.forbidBeans = loadForbidBeans();
    }

    public OnItemListener getListener() {
        return listener;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With N periods the layout is: 0 is the head, 1..N are content rows, and N+1 is the add
        // row. For example, N=2 puts content at 1 and 2 and the add row at 3, which matches
        // getItemCount of 4.
        if (position == 0) {
            return SettingForbidType.TYPE_HEAD;
        } else if (position == getForbidCount() + 1) {
            return SettingForbidType.TYPE_ADD;
        } else {
            return SettingForbidType.TYPE_CONTENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three types use SettingForbidHolder and differ only in the inflated layout, so a
        // view whose id is not in that layout is left null in the holder.
        if (viewType == SettingForbidType.TYPE_HEAD) {
            return new SettingForbidHolder(parent, R.layout.item_app_manager_setting_forbid_head);
        } else if (viewType == SettingForbidType.TYPE_ADD) {
            return new SettingForbidHolder(parent, R.layout.item_app_manager_setting_forbid_add);
        } else {
            return new SettingForbidHolder(parent, R.layout.item_app_manager_setting_forbid_content);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            LogUtil.d("head");
        } else {
            SettingForbidHolder settingForbidHolder = (SettingForbidHolder) holder;
            // Subtracting one skips the head row, turning the adapter position into an index into
            // forbidBeans.
            if (position > 0 && position < getForbidCount() + 1) {
                bindForbidItem(settingForbidHolder, position - 1);
            }

            if (position == getForbidCount() + 1) {
                // A null item gives no extra limit. The adapter built with the context-only
                // constructor still shows an add row at position 1.
                Integer extraLimit = null != item ? item.getExtraLimit() : null;
                if (null == extraLimit) {
                    LogUtil.e("limit is null");
                    extraLimit = DEFAULT_EXTRA_LIMIT;
                }
                // The add row hides only when at least one period exists and the limit is reached.
                // With limit 3 and 3 periods it hides; with no periods it stays visible even if
                // the limit is 0.
                if (getForbidCount() != 0 && extraLimit <= getForbidCount()) {
                    settingForbidHolder.footView.setVisibility(View.GONE);
                } else {
                    settingForbidHolder.footView.setVisibility(View.VISIBLE);
                }
                settingForbidHolder.footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the click happens, so a listener set after
                        // binding is still used.
                        if (null != listener) {
                            if (isUpdateDisplay()) {
                                listener.showUpdateDialog(item);
                            } else {
                                // The new default period goes only to the listener; it is not
                                // added to forbidBeans here.
                                ForbidBean forbidBean = AppManagerUtils.createDefaultForbidBean();
                                listener.onClickAddListener(item, forbidBean);
                            }
                        }
                    }
                });
            }
        }
    }

    /*
     * 是否需要升级watch才显示
     *
     * @return  是否需要升级watch才显示
     */
    private boolean isUpdateDisplay() {
        // A null item or a null display value counts as not needing the update dialog.
        return null != item && null != item.getDisplay() && item.getDisplay() == 2;
    }

    /**
     * The position here is an index into forbidBeans, not an adapter position. A null entry is
     * only logged, and nothing is bound to the row.
     */
    private void bindForbidItem(SettingForbidHolder holder, int position) {
        final ForbidBean forbidBean = forbidBeans.get(position);
        if (null == forbidBean) {
            LogUtil.w("bean is null");
        } else {
            holder.contentItem.setTitleText(formatTimeRange(forbidBean.getBeginTime(), forbidBean.getEndTime()));
            holder.contentItem.setContent1Text(TimeAndWeekUtil.getWeek(context, forbidBean.getWeeks()));
            SwitchButton switchButton = holder.contentItem.getSwitchButton();
            if (switchButton != null) {
                // The stored state is applied before the new change listener is attached below.
                switchButton.setCheckedNoAnimAndNoCallBack(AppManagerUtils
                        .isEnabledValue(forbidBean.getEnable()));
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (null != listener) {
                            if (isUpdateDisplay()) {
                                listener.showUpdateDialog(item);
                            } else {
                                listener.onSwitchListener(buildSwitchConfig(item, isChecked, forbidBean));
                            }
                        }
                    }
                });
            }
            holder.contentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        if (isUpdateDisplay()) {
                            listener.showUpdateDialog(item);
                        } else {
                            // The action is set on the same bean object held in forbidBeans, so
                            // that entry keeps action 3 after the click.
                            forbidBean.setAction(3);
                            listener.onClickItemListener(item, forbidBean);
                        }
                    }
                }
            });
        }
    }

    private String formatTimeRange(String begin, String end) {
        // Each end goes through TimeAndWeekUtil.convertTime, and the two are joined with a hyphen
        // into a "begin-end" title.
        begin = TimeAndWeekUtil.convertTime(begin);
        end = TimeAndWeekUtil.convertTime(end);
        return begin + '-' + end;
    }

    /**
     * Copies the id, type, old, order, title and subtitle of the item, and replaces extra with a
     * one-element list. A null item returns null, which is passed on to onSwitchListener
     * unchanged.
     */
    private SwitchConfigBean buildSwitchConfig(SwitchConfigBean item, boolean on, ForbidBean forbidBean) {
        if (null == item) {
            LogUtil.w("item is null");
            return null;
        }

        SwitchConfigBean newItem = new SwitchConfigBean();
        newItem.setId(item.getId());
        newItem.setType(item.getType());
        newItem.setOld(item.getOld());
        newItem.setOrder(item.getOrder());
        newItem.setTitle(item.getTitle());
        newItem.setSubTitle(item.getSubTitle());
        List<String> extra = new ArrayList<>();
        extra.add(buildForbidJson(on, forbidBean));
        newItem.setExtra(extra);
        return newItem;
    }

    private String buildForbidJson(boolean on, ForbidBean source) {
        if (null == source) {
            LogUtil.w("bean is null");
            return null;
        } else {
            // The period is copied into a new bean, so the entry in forbidBeans keeps its own
            // enable and action values.
            ForbidBean forbidBean = new ForbidBean();
            forbidBean.setId(source.getId());
            forbidBean.setBeginTime(source.getBeginTime());
            forbidBean.setEndTime(source.getEndTime());
            forbidBean.setEnable(AppManagerUtils.booleanToInt(on));
            forbidBean.setWeeks(source.getWeeks());
            // Enable and action follow the new switch state: on gives action 1, and off gives
            // action 0.
            if (on) {
                forbidBean.setAction(1);
            } else {
                forbidBean.setAction(0);
            }

            return JSONUtil.toJSON(forbidBean);
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows (head and add) plus one row per period, so an empty list still gives 2.
        return getForbidCount() + 2;
    }

    private int getForbidCount() {
        return forbidBeans.size();
    }

    private List<ForbidBean> loadForbidBeans() {
        List<ForbidBean> bean = new ArrayList<>();

        if (null == item || CollectionUtil.isEmpty(item.getExtra())) {
            return bean;
        }

        // Each string is parsed on its own. A string that parses to null is kept as a null entry,
        // which bindForbidItem later logs and skips.
        for (String value : item.getExtra()) {
            ForbidBean forbidBean = JSONUtil.fromJSON(value, ForbidBean.class);
            // entries with action 4 are skipped
            if (!(null != forbidBean && null != forbidBean.getAction() && forbidBean.getAction() == 4)) {
                bean.add(forbidBean);
            }
        }

        return bean;
    }

    /**
     * Holds fields for all three layouts. Binding uses footView only on the add row and
     * contentItem only on content rows.
     */
    public class SettingForbidHolder extends RecyclerView.ViewHolder {

        RelativeLayout headLayout;
        SubtitleSwitchListItem contentItem;
        TextView footView;

        public SettingForbidHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            headLayout = (RelativeLayout) itemView.findViewById(R.id.rl_app_manager_forbid_head);
            contentItem = (SubtitleSwitchListItem) itemView.findViewById(R.id.rl_app_manager_forbid_content);
            footView = (TextView) itemView.findViewById(R.id.tv_app_manager_forbid_foot);
        }
    }

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder.
     */
    public interface SettingForbidType {
        int TYPE_HEAD = 0;
        int TYPE_CONTENT = 1;
        int TYPE_ADD = 2;
    }

    /**
     * Callbacks for toggle, row click, add click and the update dialog. Each receives the
     * adapter's current item, which may be null.
     */
    public interface OnItemListener {
        void onSwitchListener(SwitchConfigBean forbidBean);

        void onClickItemListener(SwitchConfigBean settingBean, ForbidBean forbidBean);

        void onClickAddListener(SwitchConfigBean settingBean, ForbidBean forbidBean);

        void showUpdateDialog(SwitchConfigBean settingBean);
    }
}
