/*
 * Base for one homepage function item, holding its DBResourceBean, package name, list position and
 * group layout values. The watch's system mode and id are static and shared by every item, so
 * setWatchInfo must run before items are built; createResourceBean stamps them and a default list
 * position into each bean. The Context constructor builds the default bean, registers a
 * DataListener that calls onAccountChanged when the watch account table changes, and calls
 * initialize. unregisterListener undoes that registration. The no-argument constructor sets only
 * the package name, for items whose bean is supplied afterwards.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.eventbus.homepage.AppResourceItemSwitchStateEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 管理对功能项操作
 */
public abstract class AbsAppResourceItem {

    /**
     * Shared by every item and written only through setWatchInfo. Until then they are 0 and null.
     */
    protected static int systemMode;//系统模式
    protected static String watchId;//手表id

    /**
     * 功能项默认位置（系统模式为0时使用），未列出的包名位置为20
     */
    public static HashMap<String, Integer> defaultItemPositions = new HashMap<String, Integer>();
    /**
     * 功能项默认位置（系统模式不为0时使用），未列出的包名位置为20
     */
    public static HashMap<String, Integer> modeItemPositions = new HashMap<String, Integer>();

    static {
        // Several packages share position 1, so the value alone does not order all items uniquely.
        defaultItemPositions.put("com.brirevan.contact", 1);
        defaultItemPositions.put("com.brirevan.refuse.stranger", 2);
        defaultItemPositions.put("com.brirevan.watch.call.keyboard", 3);
        defaultItemPositions.put("com.brirevan.auto.call", 4);
        defaultItemPositions.put("com.brirevan.call.location", 5);
        defaultItemPositions.put("com.brirevan.receive.message", 6);
        defaultItemPositions.put("com.brirevan.class.forbidden", 1);
        defaultItemPositions.put("com.brirevan.school.guard", 2);
        defaultItemPositions.put("com.brirevan.vacation.guard", 3);
        defaultItemPositions.put("com.brirevan.watch.motion1", 1);
        defaultItemPositions.put("com.brirevan.run1", 2);

        defaultItemPositions.put("abroad.use", 1);
        defaultItemPositions.put("com.brirevan.check.fare", 2);
        defaultItemPositions.put("com.brirevan.watch.time.on.off", 3);
        defaultItemPositions.put("com.brirevan.lost.manage", 4);

        defaultItemPositions.put("com.brirevan.shake", 5);
        defaultItemPositions.put("com.brirevan.watch.setting", 6);
        defaultItemPositions.put("com.brirevan.forbid", 7);


        // The mode table drops shake, watch setting and forbid, and adds call, weichat and
        // location. Each of those packages falls back to 20 in the table that lacks it.
        modeItemPositions.put("com.brirevan.contact", 1);
        modeItemPositions.put("com.brirevan.refuse.stranger", 2);
        modeItemPositions.put("com.brirevan.watch.call.keyboard", 3);
        modeItemPositions.put("com.brirevan.auto.call", 4);
        modeItemPositions.put("com.brirevan.call.location", 5);
        modeItemPositions.put("com.brirevan.receive.message", 6);
        modeItemPositions.put("com.brirevan.call", 7);
        modeItemPositions.put("com.brirevan.weichat", 8);


        modeItemPositions.put("com.brirevan.watch.motion1", 1);
        modeItemPositions.put("com.brirevan.run1", 2);

        modeItemPositions.put("abroad.use", 1);
        modeItemPositions.put("com.brirevan.check.fare", 2);
        modeItemPositions.put("com.brirevan.watch.time.on.off", 3);
        modeItemPositions.put("com.brirevan.lost.manage", 4);


        modeItemPositions.put("com.brirevan.class.forbidden", 1);
        modeItemPositions.put("com.brirevan.school.guard", 2);
        modeItemPositions.put("com.brirevan.vacation.guard", 3);
        modeItemPositions.put("com.brirevan.location", 4);
    }

    private DBResourceBean dbResourceBean;
    private String packageName;

    private int position;
    private int type;

    private int previousGroupPosition;//上一组对应的位置
    private int nextGroupPosition;//下一组对应的位置
    private int groupCount;//组数
    private int groupRowCount;
    /**
     * Starts at 1, and AppResourceHandler.getSwitchStateOf also reports 1 when no item matches.
     */
    private int switchState = 1;
    private String groupName;

    /**
     * Null for items made with the no-argument constructor, which makes unregisterListener do
     * nothing for them.
     */
    private DataListener dataListener;//监听手表账号表的数据变化
    protected Context context;

    /**
     * Values meant for setType. setType stores whatever it is given, with no range check.
     */
    public interface Type {
        int TYPE_SYSTEM = 101;
        int TYPE_SWITCH = 102;
        int TYPE_PLAIN = 103;
    }

    /**
     * Leaves context, dbResourceBean and dataListener null. The caller must supply the bean with
     * setDbResourceBean, as AppResourceHandler.createItem does.
     */
    public AbsAppResourceItem() {
        packageName = resolvePackageName();
    }

    public AbsAppResourceItem(Context context) {
        this.context = context.getApplicationContext();
        // This runs subclass overrides from inside the base constructor, before the subclass's own
        // field initializers have run. buildDefaultResourceBean, initialize and resolvePackageName
        // must therefore not rely on subclass fields.
        dbResourceBean = buildDefaultResourceBean();
        dataListener = new DataListener() {
            @Override
            public void onDataChanged(String tableName) {
                super.onDataChanged(tableName);
                // Null or empty table names are ignored, and only a change to the table of
                // WatchAccount triggers onAccountChanged.
                if (!TextUtil.isTextEmpty(tableName)) {
                    if (tableName.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))) {
                        onAccountChanged();
                    }
                }
            }
        };
        // Stays registered until unregisterListener is called.
        DataUpdateManager.getInstance().register(dataListener);
        initialize();
        // Set last, so getPackageName() returns null while buildDefaultResourceBean and initialize
        // run. Subclasses call resolvePackageName() there instead, as AbsurdUseResourceItem does.
        packageName = resolvePackageName();
    }

    protected void initialize() {
    }

    /**
     * 取消监听
     */
    public void unregisterListener() {
        // onRelease runs only when a listener was registered, that is, for items made with a
        // Context.
        if (dataListener != null) {
            DataUpdateManager.getInstance().unRegister(dataListener);
            onRelease();
        }
    }

    protected void onRelease() {
    }

    /**
     * Fills every bean field: the given values, the current static mode and watch id, a position
     * from the lookup tables, and fixed defaults for the rest such as appId 0 and first use true.
     * Mode and id are read now, so a later watch switch reaches this bean only if a caller
     * rewrites them.
     */
    protected DBResourceBean createResourceBean(int resourceId, int isSwitch, String functionName, String packageName, String classifyName) {
        DBResourceBean resourceBean = new DBResourceBean();
        resourceBean.setResourceId(resourceId);//图标资源ID
        resourceBean.setIsSwitch(isSwitch);//开关状态
        resourceBean.setFunctionName(functionName);
        resourceBean.setPackageName(packageName);
        resourceBean.setClassifyName(classifyName);
        resourceBean.setSystemMode(systemMode);
        resourceBean.setWatchId(watchId);
        resourceBean.setItemPosition(getItemPosition(packageName, systemMode));
        resourceBean.setAppId(0);
        resourceBean.setControlType(0);
        resourceBean.setH5href(null);
        resourceBean.setFirstUse(true);
        resourceBean.setIsSystemFunction(1);
        resourceBean.setVersionCode(0);
        resourceBean.setAllowOperate(2);
        resourceBean.setImageUrl(null);
        return resourceBean;
    }

    /**
     * Picks the table by mode and falls back to 20 for a null or unlisted package. For example,
     * "com.brirevan.shake" gives 5 in mode 0 but 20 in mode 1, and "com.brirevan.location" gives
     * 20 in mode 0 but 4 otherwise.
     */
    private int getItemPosition(String packageName, int mode) {
        if (packageName == null) {
            return 20;
        }
        Integer itemPosition = 20;
        if (mode == 0) {
            itemPosition = defaultItemPositions.get(packageName);
        } else {
            itemPosition = modeItemPositions.get(packageName);
        }
        if (itemPosition == null) {
            itemPosition = 20;
        }
        return itemPosition;
    }

    /**
     * 设置手表信息
     */
    public static void setWatchInfo(int mode, String id) {
        // Affects every bean built afterwards. Existing beans keep their old values until
        // rewritten, as AppResourceHandler.onWatchChanged does.
        systemMode = mode;
        watchId = id;
    }

    /**
     * 手表切换后需要更新的信息
     */
    protected abstract void onWatchChanged();

    /**
     * @return 功能项包名
     */
    protected abstract String resolvePackageName();

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 设置功能项类型
     *
     * @param type 分组功能项 具有增删改查所有特性
     *             非分组功能项 具有全部开启、全部关闭特性
     *             系统功能项
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPreviousGroupPosition(int previousGroupPosition){
        this.previousGroupPosition = previousGroupPosition;
    }

    public void setNextGroupPosition(int nextGroupPosition) {
        this.nextGroupPosition = nextGroupPosition;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupRowCount(int rowCount) {
        this.groupRowCount = rowCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getPreviousGroupPosition() {
        return previousGroupPosition;
    }

    public int getNextGroupPosition() {
        return nextGroupPosition;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getGroupRowCount() {
        return groupRowCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getSwitchState() {
        return switchState;
    }

    public String getPackageName() {
        return packageName;
    }

    public DBResourceBean getDbResourceBean() {
        return dbResourceBean;
    }

    /**
     * 手表账号数据变化后需要更新的信息
     */
    protected abstract void onAccountChanged();

    public void setDbResourceBean(DBResourceBean dbResourceBean) {
        this.dbResourceBean = dbResourceBean;
    }

    /**
     * 功能项开关状态改变后，发出通知
     */
    protected void postSwitchStateEvent(String packageName, int switchState, String watchId) {
        // Posts on the default EventBus, so any subscriber to AppResourceItemSwitchStateEvent
        // learns the package, the new state and the watch id.
        AppResourceItemSwitchStateEvent event = new AppResourceItemSwitchStateEvent(packageName, switchState, watchId);
        EventBus.getDefault().post(event);
    }

    @Override
    public String toString() {
        return "AbsAppResourceItem{" +
                "position=" + position +
                ", type=" + type +
                ", previousGroupPosition=" + previousGroupPosition +
                ", nextGroupPosition=" + nextGroupPosition +
                ", groupCount=" + groupCount +
                ", groupRowCount=" + groupRowCount +
                ", groupName='" + groupName + '\'' +
                ", switchState=" + switchState +
                ", packageName=" + packageName +
                ", dbResourceBean=" + dbResourceBean +
                '}';
    }


    /**
     * 创建默认功能项
     */
    protected abstract DBResourceBean buildDefaultResourceBean();
}
