/*
 * Base for the entries in a grid of functions. Each subclass supplies a package name, an on icon,
 * an off icon and a name resource, says whether it has an on/off switch, and opens its own screen
 * when started. Building an item with a Context fills these values, then hooks the item to
 * EventBus and to database change notices, so that WatchAccount table changes reach
 * dealWatchAccountChanged; clear() undoes both hooks. Subclasses report a changed switch or
 * red-dot state by posting events that carry the package name and watch id. The static watchId set
 * by initData is shared by every item and read when items load their state.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.homepage.AppResourceItemNewEvent;
import com.brirevan.watch.eventbus.homepage.AppResourceItemSwitchStateEvent;
import com.brirevan.morepage.behavior.MorePageBeh;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsFunResourceItem {
    /**
     * Shared by all instances and set together with watchId by initData, which has to run before
     * any subclass built with a Context reads them.
     */
    public static String watchModel;
    public static String watchId;

    /**
     * Null for items built with the no-argument constructor; set by the Context constructor or by
     * setContext.
     */
    protected Context context;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 位置
     */
    private Integer position;

    /**
     * 上一个分组下标
     */
    private int previousGroupPosition;

    /**
     * 下一个分组下标
     */
    private int nextGroupPosition;

    /**
     * 分组数量
     */
    private int groupCount;

    /**
     * 分组内item数量
     */
    private int groupRowCount;

    /**
     * 分组名称
     */
    private String groupName;

    /**
     * 开关状态
     */
    private int switchState = 1;

    /**
     * 是否有开关状态
     */
    private boolean haveSwitch;

    /**
     * icon资源(开)
     */
    private int iconResId;

    /**
     * icon资源(关)
     */
    private int iconOffResId;

    /**
     * 名字资源
     */
    private int nameResId;

    /**
     * 类型
     */
    private int classify;

    /**
     * 是否有红点提示
     */
    private boolean hadNew = false;

    /**
     * Field initializers run before this body, so switchState starts at 1, hadNew starts at false
     * and the listener already exists. The body then asks the subclass for its package name and
     * display data. These hooks run inside the superclass constructor, while subclass fields are
     * unset and context is still null, so overrides must use constants only.
     */
    public AbsFunResourceItem() {
        packageName = initPackageName();
        initFunResourceItem();
    }

    protected abstract String initPackageName();

    /**
     * Subclasses implement this by calling setFunResourceItem with fixed resource ids.
     */
    protected abstract void initFunResourceItem();

    /**
     * Not called by this class; subclasses that mirror a switch call it at the end of their
     * Context constructor, once context is set.
     */
    protected abstract void initSwitchState();

    /**
     * The default leaves hadNew false; like initSwitchState, overrides are called by subclasses
     * after super(context).
     */
    protected void initHadNew(){

    }

    /**
     * this() comes first so the package name and resources are in place before the item
     * subscribes; registerEvenBus is a hook that subclasses override only when they declare
     * subscriber methods.
     */
    public AbsFunResourceItem(Context context) {
        this();
        this.context = context;
        registerEvenBus();
        DataUpdateManager.getInstance().register(watchAccountDaoListener);
    }

    /**
     * Notified for any table that changes. Only a change to the WatchAccount table, matched by the
     * name EncryptDatabaseUtil derives from the class, is passed on to dealWatchAccountChanged; an
     * empty or null table name is ignored.
     */
    private DataListener watchAccountDaoListener = new DataListener(){
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if(!TextUtils.isEmpty(tableName) && tableName.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))){
                dealWatchAccountChanged();
            }

        }
    };
    /**
     * Called on each WatchAccount table change; implementations re-read their state and, where it
     * differs, store it and post an event.
     */
    protected abstract void dealWatchAccountChanged();

    /**
     * Undoes both registrations made by the Context constructor, so it belongs wherever a
     * Context-built item is dropped.
     */
    public void clear(){
        unregisterEvenBus();
        if(watchAccountDaoListener != null) {
            DataUpdateManager.getInstance().unRegister(watchAccountDaoListener);
        }
    }

    protected void registerEvenBus(){

    }
    protected void unregisterEvenBus(){

    }
    /**
     * Fills the switch flag and the on-icon, off-icon and name resource ids in one call from
     * initFunResourceItem.
     */
    protected void setFunResourceItem(boolean haveSwitch,int iconResId,int iconOffResId,int nameResId){
        setHaveSwitch(haveSwitch);
        setIconResId(iconResId);
        setIconOffResId(iconOffResId);
        setNameResId(nameResId);
    }
    /**
     * Sets the static watch model and id for every item at once; items already built keep the
     * state they loaded until a table change or an event makes them re-read it.
     */
    public static void initData(String watchModel,String watchId){
        AbsFunResourceItem.watchModel = watchModel;
        AbsFunResourceItem.watchId = watchId;
    }
    /**
     * Records a use of this function under its package name; overrides call super first and then
     * open their own screen.
     */
    public void startFun(Bundle data){
        MorePageBeh.countRightFunBehavior(context, getPackageName());
    }

    /**
     * Posts an AppResourceItemSwitchStateEvent carrying the new switch value.
     */
    protected void postAppResourceItemSwitchStateEven(String packageName,int switchState,String watchId){
        AppResourceItemSwitchStateEvent appResourceItemSwitchStateEvent = new AppResourceItemSwitchStateEvent(packageName,switchState,watchId);
        EventBus.getDefault().post(appResourceItemSwitchStateEvent);
    }
    /**
     * Shares its name with the int overload, but the boolean argument selects this version, which
     * posts an AppResourceItemNewEvent for the red-dot flag instead of a switch event.
     */
    protected void postAppResourceItemSwitchStateEven(String packageName,boolean hadNew,String watchId){
        AppResourceItemNewEvent appResourceItemNewEven = new AppResourceItemNewEvent(packageName,hadNew,watchId);
        EventBus.getDefault().post(appResourceItemNewEven);
    }
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Boxed, so it stays null until setPosition is called.
     */
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public int getPreviousGroupPosition() {
        return previousGroupPosition;
    }

    public void setPreviousGroupPosition(int previousGroupPosition) {
        this.previousGroupPosition = previousGroupPosition;
    }

    public int getNextGroupPosition() {
        return nextGroupPosition;
    }

    public void setNextGroupPosition(int nextGroupPosition) {
        this.nextGroupPosition = nextGroupPosition;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getGroupRowCount() {
        return groupRowCount;
    }

    public void setGroupRowCount(int groupRowCount) {
        this.groupRowCount = groupRowCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public boolean isHaveSwitch() {
        return haveSwitch;
    }

    public void setHaveSwitch(boolean haveSwitch) {
        this.haveSwitch = haveSwitch;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconOffResId() {
        return iconOffResId;
    }

    public void setIconOffResId(int iconOffResId) {
        this.iconOffResId = iconOffResId;
    }


    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public boolean getHadNew() {
        return hadNew;
    }

    public void setHadNew(boolean hadNew) {
        this.hadNew = hadNew;
    }

    @Override
    public String toString() {
        return "AbsFunResourceItem{" +
                "context=" + context +
                ", packageName='" + packageName + '\'' +
                ", position=" + position +
                ", previousGroupPosition=" + previousGroupPosition +
                ", nextGroupPosition=" + nextGroupPosition +
                ", groupCount=" + groupCount +
                ", groupRowCount=" + groupRowCount +
                ", groupName='" + groupName + '\'' +
                ", switchState=" + switchState +
                ", haveSwitch=" + haveSwitch +
                ", iconResId=" + iconResId +
                ", nameResId=" + nameResId +
                ", classify=" + classify +
                ", hadNew=" + hadNew +
                '}';
    }
}
