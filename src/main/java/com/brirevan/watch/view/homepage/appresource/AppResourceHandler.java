/*
 * Holds the single set of homepage function items and files them into lists by role. The
 * constructor first copies the current watch's mode and id into AbsAppResourceItem, then
 * addDefaultResources creates each default item with a Context and files it by type through
 * addItem. allItems holds everything and is what lookups, onWatchChanged and the listener release
 * walk. getItems and getGroupItems hand out the live lists, and a rebuild empties and refills
 * those same list objects. clear releases everything and drops the singleton, after which
 * getInstance builds a new one.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

import java.util.ArrayList;
import java.util.List;

public class AppResourceHandler {

    /**
     * Filing codes for addItem. A code outside these puts the item in allItems only.
     */
    private interface AppType {
        int TYPE_NORMAL = 100;
        int TYPE_GROUP = 101;
        int TYPE_PINNED = 102;
    }

    private static AppResourceHandler instance;

    /**
     * Every item created here. displayedItems gets normal and pinned items, groupItems gets normal
     * and group items, and addShortcutItem fills resourceItems and shortcutItems.
     */
    private List<AbsAppResourceItem> allItems;
    private List<AbsAppResourceItem> displayedItems;
    private List<AbsAppResourceItem> shortcutItems;
    private List<AbsAppResourceItem> resourceItems;
    private List<AbsAppResourceItem> groupItems;

    private Context appContext;


    /**
     * Builds the handler lazily with double-checked locking. Once an instance exists, the context
     * passed on later calls is ignored.
     */
    public static AppResourceHandler getInstance(Context context) {
        LogUtil.debug("getInstance appResourceHandler = " + instance);
        if (instance == null) {
            synchronized (AppResourceHandler.class) {
                if (instance == null) {
                    instance = new AppResourceHandler(context);
                }
            }
        }
        return instance;
    }

    private AppResourceHandler(Context context) {
        // Keeps only the application context, so the singleton does not hold the caller's
        // activity.
        this.appContext = context.getApplicationContext();
        // Must precede addDefaultResources, because each item's default bean reads the static mode
        // and id when it is built.
        loadWatchInfo();
        addDefaultResources(context);
    }

    /**
     * 收集快捷功能项和功能项（定位、通话、weichat 不作为快捷功能项）
     */
    private void addShortcutItem(AbsAppResourceItem item) {
        // An item without a bean goes into neither list, though addItem may already have put it in
        // displayedItems.
        if (item != null) {
            DBResourceBean resourceBean = item.getDbResourceBean();
            if (resourceBean != null) {
                String packageName = resourceBean.getPackageName();
                if (!"com.brirevan.location".equals(packageName)
                        && !"com.brirevan.call".equals(packageName)
                        && !"com.brirevan.weichat".equals(packageName)) {
                    shortcutItems.add(item);
                }
                resourceItems.add(item);
            }
        }
    }

    /**
     * Example: SensorCallResourceItem, added as a group item, ends up only in allItems and
     * groupItems. LocationResourceItem, pinned, lands in allItems, displayedItems and
     * resourceItems but not shortcutItems or groupItems.
     */
    private void addItem(AbsAppResourceItem item, int type) {
        if (item != null) {
            allItems.add(item);
            switch (type) {
                case AppType.TYPE_NORMAL:
                    displayedItems.add(item);
                    addShortcutItem(item);
                    groupItems.add(item);
                    break;
                case AppType.TYPE_GROUP:
                    groupItems.add(item);
                    break;
                case AppType.TYPE_PINNED:
                    displayedItems.add(item);
                    addShortcutItem(item);
                    break;
            }
        }
    }

    /**
     * Unregisters each item's data listener. Items made without a Context have none and are passed
     * over inside unregisterListener.
     */
    private void releaseItems(List<AbsAppResourceItem> items) {
        if (items != null) {
            for (AbsAppResourceItem item : items) {
                item.unregisterListener();
            }
        }
    }

    /**
     * Builds a detached item from a stored bean using the no-argument constructors. The item has
     * no Context or data listener and is not added to any list. A null package name makes the
     * String switch throw a NullPointerException. Any package without a case gets a
     * NetAppResourceItem whose package name is copied from the bean.
     */
    private AbsAppResourceItem createItem(DBResourceBean dbResourceBean) {
        AbsAppResourceItem item = null;
        String packageName = dbResourceBean.getPackageName();
        switch (packageName) {
            case "com.brirevan.contact":
                item = new ContactResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.refuse.stranger":
                item = new RefuseStrangerResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.watch.call.keyboard":
                item = new CallKeyboardResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.auto.call":
                item = new AutoCallResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.call.location":
                item = new CallLocationResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.receive.message":
                item = new ReceiveMsgResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.watch.motion1":
                item = new CalculateStepResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.run1":
                item = new RunResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "abroad.use":
                item = new AbsurdUseResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.check.fare":
                item = new CheckFareResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.watch.time.on.off":
                item = new TimeOnOffResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.lost.manage":
                item = new LostManageResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.school.guard":
                item = new SchoolGuardResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.vacation.guard":
                item = new VacationGuardResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.location":
                item = new LocationResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.weichat":
                item = new WeiChatResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.class.forbidden":
                item = new ClassModeResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.shake":
                item = new ShakeSwitchResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            case "com.brirevan.forbid":
                item = new FunctionForbidResourceItem();
                item.setDbResourceBean(dbResourceBean);
                break;
            default:
                item = new NetAppResourceItem();
                item.setDbResourceBean(dbResourceBean);
                item.setPackageName(packageName);
                break;

        }
        return item;
    }

    /**
     * 设置手表信息（系统模式和手表id）
     */
    private void loadWatchInfo() {
        // With no current watch, the static mode and id keep their previous values, which are 0
        // and null before the first success.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(appContext);
        if (watchAccount != null) {
            String watchId = watchAccount.getWatchId();
            int systemMode = watchAccount.getSystemMode();
            AbsAppResourceItem.setWatchInfo(systemMode, watchId);
        }
    }

    /**
     * 获取功能项状态
     *
     * @param packageName 包名
     * @return 功能项状态
     */
    public int getSwitchStateOf(String packageName) {
        // Returns the state of the first item whose package matches, skipping items with an empty
        // package. No match, including a null argument, gives 1.
        int state = 1;
        for (AbsAppResourceItem absAppResourceItem : allItems) {
            if (!TextUtils.isEmpty(absAppResourceItem.getPackageName()) && absAppResourceItem.getPackageName().equals(packageName)) {
                state = absAppResourceItem.getSwitchState();
                break;
            }
        }
        return state;
    }

    /**
     * Searches allItems by the bean's package name and returns the existing item. Otherwise it
     * returns a new detached item from createItem, which the handler does not keep, so a second
     * call makes another.
     */
    public AbsAppResourceItem findOrCreateItem(DBResourceBean resourceBean) {
        AbsAppResourceItem temp;
        for (AbsAppResourceItem absAppResourceItem : allItems) {
            temp = absAppResourceItem;
            DBResourceBean tmpResourceBean = temp.getDbResourceBean();
            // Items whose bean is null are logged and skipped rather than matched.
            if (tmpResourceBean == null) {
                LogUtil.e("getAppResourceItem temp is null " + absAppResourceItem);
                continue;
            }
            if (tmpResourceBean.getPackageName().equals(resourceBean.getPackageName())) {
                return temp;
            }
        }

        temp = createItem(resourceBean);
        return temp;
    }

    /**
     * 获取功能项
     *
     * @param categories 功能项类别，0 为快捷功能项
     * @return 对应类别的功能项
     */
    public List<AbsAppResourceItem> getItems(int categories) {
        // Any non-zero category, negative included, returns resourceItems. Both results are the
        // live internal lists.
        return categories == 0 ? shortcutItems : resourceItems;
    }

    /**
     * 重置数据
     */
    public void clear() {
        LogUtil.debug("clear");
        // Returns early once the singleton has already been dropped, so a second clear does
        // nothing.
        if (instance == null) {
            return;
        }
        // Listeners are released before the lists are emptied and nulled. This object's lists stay
        // null afterwards, and the next getInstance builds a fresh handler with new lists.
        releaseItems(allItems);
        allItems.clear();
        displayedItems.clear();
        shortcutItems.clear();
        resourceItems.clear();
        groupItems.clear();
        allItems = null;
        displayedItems = null;
        shortcutItems = null;
        resourceItems = null;
        groupItems = null;
        instance = null;
    }

    /**
     * 在切换手表时，需要更新每个功能项的resourceBean的systemMode，watchId变量和各个功能项内的它们
     */
    public void onWatchChanged() {
        loadWatchInfo();//先更新手表信息（mode和id），这样在更新功能项信息时从功能项中可以获取最新mode和id
        for (AbsAppResourceItem item : allItems) {
            // Each item updates its own state first, then its bean gets the new mode and id. The
            // bean's item position is left as it was.
            item.onWatchChanged();
            DBResourceBean dbResourceBean = item.getDbResourceBean();
            if (dbResourceBean != null) {
                dbResourceBean.setSystemMode(AbsAppResourceItem.systemMode);
                dbResourceBean.setWatchId(AbsAppResourceItem.watchId);
            } else {
                LogUtil.e("dealChangeWatch resourceBean is null = " + item);
            }
        }
    }

    public void addDefaultResources(Context context) {
        // The first call creates the lists. Later calls release the old items' listeners and empty
        // the same list objects, so lists already handed out see the new items.
        if (allItems == null) {
            allItems = new ArrayList<>();
            displayedItems = new ArrayList<>();
            shortcutItems = new ArrayList<>();
            resourceItems = new ArrayList<>();
            groupItems = new ArrayList<>();
        } else {
            releaseItems(allItems);
            allItems.clear();
            displayedItems.clear();
            shortcutItems.clear();
            resourceItems.clear();
            groupItems.clear();
        }
        // The order of these calls sets the order of items in every list.
        addItem(new ContactResourceItem(context), AppType.TYPE_NORMAL);
        LogUtil.debug("addAllDefaultAppResource RefuseStrangerResourceItem");
        addItem(new RefuseStrangerResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new AutoCallResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new CallLocationResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new ReceiveMsgResourceItem(context), AppType.TYPE_NORMAL);

        addItem(new ClassModeResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new SchoolGuardResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new VacationGuardResourceItem(context), AppType.TYPE_NORMAL);

        addItem(new CalculateStepResourceItem(context), AppType.TYPE_NORMAL);

        addItem(new TimeOnOffResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new CheckFareResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new LostManageResourceItem(context), AppType.TYPE_NORMAL);

        addItem(new LocationResourceItem(context), AppType.TYPE_PINNED);
        addItem(new WeiChatResourceItem(context), AppType.TYPE_PINNED);

        addItem(new AbsurdUseResourceItem(context), AppType.TYPE_PINNED);

        addItem(new RunResourceItem(context), AppType.TYPE_PINNED);
        addItem(new CallKeyboardResourceItem(context), AppType.TYPE_PINNED);
        addItem(new CallWatchResourceItem(context), AppType.TYPE_PINNED);

        // Group-only items appear in groupItems but never in displayedItems, shortcutItems or
        // resourceItems.
        addItem(new SensorCallResourceItem(context), AppType.TYPE_GROUP);
        addItem(new ReserveElectricResourceItem(context), AppType.TYPE_GROUP);
        addItem(new LifePlanResourceItem(context), AppType.TYPE_GROUP);

        addItem(new WearCheckResourceItem(context), AppType.TYPE_GROUP);
        addItem(new DropWaterResourceItem(context), AppType.TYPE_GROUP);
        addItem(new ShakeSwitchResourceItem(context), AppType.TYPE_GROUP);

        // Watch settings is added as a normal item. Unlike the group items around it, it also
        // reaches displayedItems, resourceItems and shortcutItems.
        addItem(new WatchSettingResourceItem(context), AppType.TYPE_NORMAL);
        addItem(new FunctionForbidResourceItem(context), AppType.TYPE_GROUP);
    }

    public List<AbsAppResourceItem> getGroupItems() {
        return groupItems;
    }
}
