/*
 * Shows a grid of function entries for the current watch, built from the function resources the
 * manager returns and grouped by classify code. initAdapterData rebuilds a flat list in which each
 * entry's position equals its list index, and puts a full-width header entry (classify 104) before
 * every group except classify 100; the layout manager's span lookup reads the header indices from
 * spanSizeMap. Deleting one entry or a whole group patches positions, group links and package-name
 * indices of later entries in place rather than rebuilding. spanSizeMap also serves as the lock
 * around rebuilds and deletes, and events for the current watch either rebuild the list or forward
 * a package name to the adapter.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.funtril.FunInterEvent;
import com.brirevan.watch.eventbus.funtril.FunTrialEvent;
import com.brirevan.watch.eventbus.homepage.AppResourceItemNewEvent;
import com.brirevan.watch.eventbus.homepage.AppResourceItemSwitchStateEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.homepage.adapter.GroupGridAdapter;
import com.brirevan.watch.view.homepage.adapter.bean.GroupBean;
import com.brirevan.watch.view.homepage.fun.AbsFunResourceItem;
import com.brirevan.watch.view.homepage.fun.FunBaseData;
import com.brirevan.watch.view.homepage.fun.FunResourceManager;
import com.brirevan.watch.view.homepage.fun.GroupResourceItem;
import com.brirevan.watch.view.homepage.widget.GroupGridView;
import com.brirevan.watch.view.homepage.widget.ViewInflateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:主界面右侧界面Fragment
 */
public class HomepageRightFragment extends HomepageBaseFragment {

    /**
     * Flat list handed to the adapter through setList; each entry's stored position equals its
     * index here, which the delete methods rely on when they use positions, previousGroupPosition
     * and nextGroupPosition directly as list indices.
     */
    private List<AbsFunResourceItem> adapterData;
    private FunResourceManager funResourceManager;
    private GroupGridAdapter groupGridAdapter;
    /**
     * Maps an app entry's package name to its list index; passed to the adapter and shifted
     * alongside positions whenever entries are deleted.
     */
    private Map<String, Integer> packageNamePositionMap;
    /**
     * Keys are the list indices of group header entries, with the value repeating the key; the
     * span lookup gives these a whole row, and rebuilds and deletes lock on this map.
     */
    private final Map<Integer, Integer> spanSizeMap = new HashMap<>();

    public static HomepageBaseFragment newInstance() {
        return new HomepageRightFragment();
    }

    @Override
    public void initVar() {
        // Registers the default app resources on the shared manager before any list is built from
        // it.
        funResourceManager = FunResourceManager.getInstance(context);
        funResourceManager.addAllDefaultAppResource(context);

        // Starts with a null list; the real list arrives from initAdapterData through setList.
        groupGridAdapter = new GroupGridAdapter(context, null);
        groupGridAdapter.setItemClickListener(itemClickListener);
        groupGridAdapter.setOnGroupGridDeleteListener(onGroupGridDeleteListener);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = ViewInflateManager.inflate(getClass().getSimpleName(), getContext(), R.layout.fragment_homepage_right, container);
        contentView.findViewById(R.id.iv_titleBarView_left).setOnClickListener(clickListener);

        GroupGridView groupGridView = (GroupGridView) contentView.findViewById(R.id.group_grid_view_homepage_right);
        groupGridView.initView(context);
        // Twelve spans let a row hold either three 4-span cells or four 3-span cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 12);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first three indices take 4 spans each and share one row, header indices take
                // all 12, and every other entry takes 3, giving four per row, which matches the
                // division by 4 in getGroupRowCount.
                if (position < 3) {
                    return 4;
                } else if (spanSizeMap.containsKey(position)) {
                    // 分组头占满一行
                    return 12;
                } else {
                    return 3;
                }
            }
        });
        groupGridView.setLayoutManager(gridLayoutManager);
        groupGridView.setAdapter(groupGridAdapter);
        groupGridAdapter.setGroupGridView(groupGridView);
        return contentView;
    }

    @Override
    public void initData(@NonNull WatchAccount watchAccount) {
        // The account argument is not read; initAdapterData queries StateManager for the current
        // watch.
        initAdapterData();
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void dealChangeWatch(@NonNull WatchAccount watchAccount) {
        // Rebuilds after the base class has handled the switch; the list is built for whatever
        // watch StateManager reports as current.
        super.dealChangeWatch(watchAccount);
        initAdapterData();
    }

    @Override
    public void updateWatchAccount(WatchAccount watchAccount) {

    }

    @Override
    public void closeRightMenu() {
        super.closeRightMenu();
    }

    /**
     * Rebuilds adapterData, packageNamePositionMap and spanSizeMap from scratch, then notifies the
     * adapter. Items are gathered in classify order 100, 101, 102, sorted by their stored position
     * within each classify, and renumbered consecutively; items of any other classify are left out
     * of the grid.
     */
    private void initAdapterData() {
        List<AbsFunResourceItem> appResourceItems = FunResourceManager.getInstance(context)
                .getAppResources(StateManager.getStateManager().getCurrentWatch(getActivity()));
        // Clearing and refilling happen under the same lock the delete methods take, so a delete
        // never runs against a half-rebuilt list.
        synchronized (spanSizeMap) {
            if (adapterData == null) {
                adapterData = new ArrayList<>();
            } else {
                adapterData.clear();
            }
            if (packageNamePositionMap == null) {
                packageNamePositionMap = new HashMap<>();
            } else {
                packageNamePositionMap.clear();
            }
            spanSizeMap.clear();
            // With no resources the three structures stay cleared and the method returns without
            // calling setList or notifying the adapter.
            if (appResourceItems == null || appResourceItems.isEmpty()) {
                LogUtil.e("initAdapterData appResourceItems is null");
                return;
            }
            LogUtil.d("initAdapterData appResourceItems.size = " + appResourceItems.size());
            List<AbsFunResourceItem> appResourceItems_temp = new ArrayList<>();
            Map<Integer, GroupBean> groupBeanMap = new ArrayMap<>();
            List<AbsFunResourceItem> groupResourceItems = new ArrayList<>();
            // 按分类依次收集，每个分类内按position排序
            int[] classifyGroup = new int[]{100, 101, 102};
            for (int classify : classifyGroup) {
                groupResourceItems.clear();
                // Counts only the app items of this classify; the header is not included, and this
                // count is copied onto every entry of the group.
                int groupCount = 0;
                for (AbsFunResourceItem appResourceItem : appResourceItems) {
                    if (classify == appResourceItem.getClassify()) {
                        groupResourceItems.add(appResourceItem);
                        groupCount++;
                    }
                }
                GroupBean groupBean = new GroupBean();
                groupBean.setClassify(classify);
                groupBean.setGroupCount(groupCount);
                // A GroupBean is stored even for a count of zero; such a classify contributes no
                // items, so no header is ever inserted for it.
                groupBeanMap.put(classify, groupBean);
                // Sorting reads the positions items carried before this rebuild; the second pass
                // below overwrites them with new indices.
                Collections.sort(groupResourceItems, new Comparator<AbsFunResourceItem>() {
                    @Override
                    public int compare(AbsFunResourceItem o1, AbsFunResourceItem o2) {
                        return o1.getPosition().compareTo(o2.getPosition());
                    }
                });
                appResourceItems_temp.addAll(groupResourceItems);
            }

            // globalPosition is always the index the next added entry will occupy, keeping
            // position equal to index.
            int globalPosition = 0;
            Map<Integer, Integer> classifyPositionMap = new ArrayMap<>();
            for (AbsFunResourceItem appResourceItem : appResourceItems_temp) {
                int classify = appResourceItem.getClassify();
                GroupBean groupBean = groupBeanMap.get(classify);
                if (groupBean == null) {
                    LogUtil.e("initAdapterData groupBean is null");
                    continue;
                }
                // 分类100不加分组头，其余分类首次出现时插入分组头(104)
                if (!classifyPositionMap.containsKey(classify) && classify != 100) {
                    AbsFunResourceItem groupResourceItem = new GroupResourceItem();
                    groupResourceItem.setClassify(104);
                    groupResourceItem.setGroupName(FunBaseData.getClassifyName(context, classify));
                    groupResourceItem.setPosition(globalPosition);
                    groupResourceItem.setGroupCount(groupBean.getGroupCount());
                    groupResourceItem.setGroupRowCount(getGroupRowCount(groupBean.getGroupCount()));
                    groupResourceItem.setPreviousGroupPosition(globalPosition);
                    groupResourceItem.setNextGroupPosition(getNextGroupPosition(globalPosition, groupBean.getGroupCount()));
                    // Stores the header index so later items of the same classify link their
                    // previous and next positions to this header.
                    groupBean.setPosition(globalPosition);
                    spanSizeMap.put(globalPosition, globalPosition);
                    adapterData.add(groupResourceItem);
                    // Used only as a set of classifies that already have a header.
                    classifyPositionMap.put(classify, classify);
                    globalPosition++;
                }
                appResourceItem.setPosition(globalPosition);
                appResourceItem.setGroupCount(groupBean.getGroupCount());
                appResourceItem.setGroupRowCount(getGroupRowCount(groupBean.getGroupCount()));
                // Classify 100 gets no header, so setPosition is never called on its GroupBean
                // before this read.
                appResourceItem.setPreviousGroupPosition(groupBean.getPosition());
                appResourceItem.setNextGroupPosition(getNextGroupPosition(groupBean.getPosition(), groupBean.getGroupCount()));
                // Only app entries are indexed by package name; headers are not added.
                packageNamePositionMap.put(appResourceItem.getPackageName(), globalPosition);
                adapterData.add(appResourceItem);
                globalPosition++;
            }
            LogUtil.d("initAdapterData spanSizeMap = " + spanSizeMap);
            groupGridAdapter.setList(adapterData);
            groupGridAdapter.setPackageNamePositionMap(packageNamePositionMap);
            groupGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rounds up to whole rows of four, e.g. 5 items give 2 rows, 8 give 2, 0 give 0.
     */
    private int getGroupRowCount(int groupCount) {
        return groupCount % 4 != 0 ? (groupCount / 4 + 1) : groupCount / 4;
    }

    /**
     * Skips the header plus all its items, e.g. header 3 with 5 items gives 9.
     */
    private int getNextGroupPosition(int groupPosition, int groupCount) {
        return groupPosition + groupCount + 1;
    }

    /**
     * 删除分组网格页item
     *
     * @param appResourceItem 被删除的item
     */
    private void deleteGroupGridItem(AbsFunResourceItem appResourceItem) {
        if (adapterData == null || adapterData.isEmpty() || appResourceItem == null) {
            return;
        }
        LogUtil.d("deleteGroupGridItem AbsFunResourceItem = " + appResourceItem);
        if (appResourceItem.getClassify() == 100
                || appResourceItem.getClassify() == 104
                || appResourceItem.getClassify() == 103) {
            return;
        }
        int adapterDataSize = adapterData.size();
        int previousGroupPosition = appResourceItem.getPreviousGroupPosition();
        int nextGroupPosition = appResourceItem.getNextGroupPosition();
        int groupCount = appResourceItem.getGroupCount();
        if (groupCount == 1) {
            // For a lone member, previousGroupPosition is the index of its group header.
            deleteGroupGridGroup(adapterData.get(previousGroupPosition));
        } else {
            synchronized (spanSizeMap) {
                int appPosition = appResourceItem.getPosition();

                // Runs from the header to the group's last item, using previousGroupPosition as
                // the loop index while nextGroupPosition keeps its original value for the next
                // loop. Example: header 3, items 4 to 8, deleting 6 gives each entry count 4 and
                // next 8, and moves items 7 and 8 to 6 and 7.
                for (; previousGroupPosition < nextGroupPosition; previousGroupPosition++) {
                    AbsFunResourceItem absFunResourceItem = adapterData.get(previousGroupPosition);
                    absFunResourceItem.setGroupCount(groupCount - 1);
                    absFunResourceItem.setNextGroupPosition(nextGroupPosition - 1);
                    // Entries before the deleted one keep their index; the deleted entry also
                    // keeps its own position, which remove uses below.
                    if (absFunResourceItem.getPosition() > appPosition) {
                        absFunResourceItem.setPosition(absFunResourceItem.getPosition() - 1);
                        adjustPackageNamePositionMap(absFunResourceItem, -1);
                    }
                }

                // Every entry after the group moves down one, including its group links; a later
                // header also moves its span key, e.g. from 9 to 8, so the full-row lookup follows
                // it.
                for (; nextGroupPosition < adapterDataSize; nextGroupPosition++) {
                    AbsFunResourceItem absFunResourceItem = adapterData.get(nextGroupPosition);
                    if (absFunResourceItem.getClassify() == 104) {
                        spanSizeMap.remove(absFunResourceItem.getPosition());
                        spanSizeMap.put(absFunResourceItem.getPosition() - 1, absFunResourceItem.getPosition() - 1);
                    }
                    absFunResourceItem.setPosition(absFunResourceItem.getPosition() - 1);
                    absFunResourceItem.setPreviousGroupPosition(absFunResourceItem.getPreviousGroupPosition() - 1);
                    absFunResourceItem.setNextGroupPosition(absFunResourceItem.getNextGroupPosition() - 1);
                    adjustPackageNamePositionMap(absFunResourceItem, -1);
                }
                // Removal comes last because the loops above read entries by their pre-delete
                // indices.
                adapterData.remove(appPosition);
            }
        }
        LogUtil.d("deleteGroupGridItem spanSizeMap = " + spanSizeMap);
    }

    /**
     * Shifts a package's stored index by positionOffset; an entry whose package name has no
     * mapping is left untouched.
     */
    private void adjustPackageNamePositionMap(AbsFunResourceItem absFunResourceItem, int positionOffset) {
        if (absFunResourceItem == null) {
            return;

        }
        Integer integer = packageNamePositionMap.get(absFunResourceItem.getPackageName());
        if (integer != null) {
            packageNamePositionMap.remove(absFunResourceItem.getPackageName());
            packageNamePositionMap.put(absFunResourceItem.getPackageName(), integer + positionOffset);
        }
    }

    /**
     * 删除分组网格页分组
     *
     * @param appResourceItem 被删除分组的分组头item
     */
    private void deleteGroupGridGroup(AbsFunResourceItem appResourceItem) {
        if (adapterData == null || adapterData.isEmpty() || appResourceItem == null) {
            return;
        }
        synchronized (spanSizeMap) {
            if (appResourceItem.getClassify() == 104) {
                int adapterDataSize = adapterData.size();
                int previousGroupPosition = appResourceItem.getPreviousGroupPosition();
                int nextGroupPosition = appResourceItem.getNextGroupPosition();
                spanSizeMap.remove(appResourceItem.getPosition());
                int offset = appResourceItem.getGroupCount() + 1;
                for (int index = nextGroupPosition; index < adapterDataSize; index++) {
                    AbsFunResourceItem absFunResourceItem = adapterData.get(index);
                    if (absFunResourceItem.getClassify() == 104) {
                        spanSizeMap.remove(absFunResourceItem.getPosition());
                        spanSizeMap.put(absFunResourceItem.getPosition() - offset, absFunResourceItem.getPosition() - offset);
                    }
                    absFunResourceItem.setPosition(absFunResourceItem.getPosition() - offset);
                    absFunResourceItem.setPreviousGroupPosition(absFunResourceItem.getPreviousGroupPosition() - offset);
                    absFunResourceItem.setNextGroupPosition(absFunResourceItem.getNextGroupPosition() - offset);
                    adjustPackageNamePositionMap(absFunResourceItem, -offset);
                }
                // A header's previousGroupPosition is its own index, so this clears the header and
                // all its items; it runs after the shift loop, which reads entries by their old
                // indices.
                adapterData.subList(previousGroupPosition, nextGroupPosition).clear();
            }
        }
    }

    /**
     * The title bar's left icon asks the host callback to show the main page; nothing happens when
     * no callback is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resourceId = v.getId();
            switch (resourceId) {
                case R.id.iv_titleBarView_left:
                    if (callBack != null) {
                        callBack.setMainPage(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private GroupGridAdapter.OnItemClickListener itemClickListener = new GroupGridAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View itemView, int position) {
            AbsFunResourceItem appResourceItem = groupGridAdapter.getItem(position);
            // Header entries (104) and classify 103 entries are not launched; app entries are
            // started with a null argument.
            if (appResourceItem != null && appResourceItem.getClassify() != 103 && appResourceItem.getClassify() != 104) {
                appResourceItem.startFun(null);
            }
        }
    };

    private GroupGridAdapter.OnGroupGridDeleteListener onGroupGridDeleteListener = new GroupGridAdapter.OnGroupGridDeleteListener() {
        @Override
        public void onDelete(Integer position, AbsFunResourceItem absFunResourceItem) {
            deleteGroupGridItem(absFunResourceItem);
            groupGridAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Events for other watches are dropped; for the current watch only the named package's entry
     * is refreshed through the adapter, with no list rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppResourceItemSwitchStateEvent(AppResourceItemSwitchStateEvent appResourceItemSwitchStateEvent) {
        LogUtil.d("onAppResourceItemSwitchStateEvent appResourceItemSwitchStateEven = " + appResourceItemSwitchStateEvent);
        if (appResourceItemSwitchStateEvent == null || !AccountUtil.isCurrentWatch(appResourceItemSwitchStateEvent.getWatchId())) {
            return;
        }
        String packageName = appResourceItemSwitchStateEvent.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            groupGridAdapter.notifyItemSwitchStateChange(packageName);
        }
    }

    /**
     * Same watch filter as above; passes the event's hadNew flag for the named package to the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppResourceItemNewEvent(AppResourceItemNewEvent appResourceItemNewEvent) {
        LogUtil.d("onAppResourceItemNewEvent appResourceItemNewEvent = " + appResourceItemNewEvent);
        if (appResourceItemNewEvent == null || !AccountUtil.isCurrentWatch(appResourceItemNewEvent.getWatchId())) {
            return;
        }
        String packageName = appResourceItemNewEvent.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            groupGridAdapter.notifyItemNewChange(packageName, appResourceItemNewEvent.getHadNew());
        }
    }

    /**
     * Sets the switch's display value to 0 before the manager handles it, then rebuilds the whole
     * grid from the manager's resources for the current watch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunTrialEvent(FunTrialEvent funTrialEvent) {
        LogUtil.d("onFunTrialEvent funTrialEvent = " + funTrialEvent);
        if (funTrialEvent == null || funTrialEvent.getThirdAppSwitch() == null || !AccountUtil.isCurrentWatch(funTrialEvent.getWatchId())) {
            return;
        }
        FunctionSwitchBean thirdAppSwitch = funTrialEvent.getThirdAppSwitch();
        thirdAppSwitch.setDisplay(0);
        funResourceManager.dealThirdFun(thirdAppSwitch);
        initAdapterData();
    }

    /**
     * Any interaction event for the current watch triggers a full rebuild of the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunInterEvent(FunInterEvent funInterEvent) {
        LogUtil.d("onFunInterEvent funInterEvent = " + funInterEvent);
        if (AccountUtil.isCurrentWatch(funInterEvent.getWatchId())) {
            initAdapterData();
        }
    }
}
