/*
 * Base type for one entry on the "more" page: it holds what the list needs to draw the entry
 * (column and position, colour and grey icons, title, extra text or icon, switch state, red dot)
 * and a package name that identifies it in events. The no-argument constructor only fills defaults
 * and calls initItemConfig. The Context constructor then attaches the item and registers a
 * listener that calls onWatchAccountTableChanged when the WatchAccount table changes. clear()
 * undoes the attach and the registration. Subclasses report state changes by posting FunctionEvent
 * objects on the default EventBus. The current watch id and model are static, so every item shares
 * them.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.behavior.MorePageBeh;
import com.brirevan.morepage.function.FunctionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件名称: AbstractFunctionItem
 * 功能描述: 功能Item抽象类
 */

public abstract class AbstractFunctionItem {

    /**
     * 所属功能模块类型
     */
    private int funcType = 0;

    /**
     * 功能项所在的列下标
     */
    private int columnIndex;

    /**
     * 功能项在其所在的列中的位置
     */
    private int indexInColumn;

    /**
     * 彩色图标
     */
    private int iconResId;

    /**
     * 灰色图标
     */
    private int grayIconResId;

    /**
     * 功能名称资源符
     */
    private int titleResId;

    /**
     * 额外信息(文字)
     */
    private String extraText;

    /**
     * 额外图标(图片url)
     */
    private String extraIconUrl;

    /**
     * 额外图标(图片resId)
     */
    private int extraIconResId;

    /**
     * 开关状态
     * 1为开启，0为关闭
     */
    private int switchState = 1;

    /**
     * 是否显示小红点
     */
    private boolean isShowRedPoint = false;

    /**
     * 是否显示额外图标(extraIconUrl或extraIconResId)，默认显示
     */
    private boolean showExtraIcon = true;

    /**
     * 是否显示右侧图标，默认显示
     */
    private boolean showRightArrow = true;

    /**
     * 是否有开关，默认没有
     */
    private boolean haveSwitch;

    /**
     * 功能App包名
     */
    private String packageName;

    /**
     * Shared by all items and set only through setWatchInfo, which turns null into an empty
     * string; it stays null until that first call.
     */
    protected static String watchId;
    protected static String watchModel;

    /**
     * Set only by the Context constructor and reset to null by clear(), so a null value means the
     * item is detached or was built without a context.
     */
    protected Context mContext;

    /**
     * Reacts to database change notifications once the Context constructor has registered it.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            // Empty table names and items that are already cleared are ignored, so subclass hooks
            // never run with a null context.
            if (TextUtils.isEmpty(tableName) || null == mContext) {
                LogUtil.w("onDataChanged illegal");
                return;
            }

            // Only a change to the table mapped from WatchAccount is forwarded, compared by the
            // name EncryptDatabaseUtil derives for that class.
            if (tableName.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))) {
                onWatchAccountTableChanged();
            }
        }
    };

    /**
     * The order matters: this() loads defaults and config first, then the context is stored, then
     * onAttach runs, and the listener is registered last. As a result onAttach can already use
     * mContext.
     */
    public AbstractFunctionItem(Context context) {
        this();
        this.mContext = context;
        onAttach();
        DataUpdateManager.getInstance().register(dataListener);
    }

    /**
     * Subclass overrides of the abstract getters and initItemConfig run here, before the
     * subclass's own field initializers and constructor body, so they must not rely on subclass
     * fields.
     */
    public AbstractFunctionItem() {
        packageName = getDefaultPackageName();
        funcType = getDefaultFuncType();
        initItemConfig();
    }

    protected void onInit() {
    }

    protected void onAttach() {
    }

    protected void onDetach() {
    }

    /**
     * 该功能的默认包名
     */
    protected abstract String getDefaultPackageName();

    /**
     * 该功能的模块类型
     */
    protected abstract int getDefaultFuncType();

    /**
     * 各功能项初始化配置
     */
    protected abstract void initItemConfig();

    /**
     * With no context the base does nothing; overrides call super first and then run their own
     * code regardless.
     */
    public void onItemClick(Bundle bundle) {
        if (null == mContext) {
            return;
        }
        // Records a click behaviour entry keyed by the item's package name.
        MorePageBeh.countRightFunBehavior(mContext, getPackageName());
    }

    protected void postEvent(FunctionEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Chooses the FunctionEvent constructor with an int value; the argument order to that
     * constructor differs from this method's own parameter order.
     */
    protected void postItemEvent(int eventType,
            String packageName, String watchId, int value) {
        EventBus.getDefault().post(new FunctionEvent(eventType, watchId, value, packageName));
    }

    /**
     * Same as postItemEvent, but the boolean value selects the other FunctionEvent constructor,
     * which takes packageName before the value.
     */
    protected void postItemSwitchEvent(int eventType,
            String packageName, String watchId, boolean value) {
        EventBus.getDefault().post(new FunctionEvent(eventType, watchId, packageName, value));
    }

    /**
     * Same as postItemSwitchEvent, with a string value.
     */
    protected void postItemTextEvent(int eventType,
            String packageName, String watchId, String value) {
        EventBus.getDefault().post(new FunctionEvent(eventType, watchId, packageName, value));
    }

    /**
     * 手表切换时回调
     */
    public abstract void dealWatchChanged();

    /**
     * Runs onDetach before unregistering, so subclasses can still release what they set up in
     * onAttach while mContext is still set.
     */
    public void clear() {
        onDetach();
        if (dataListener != null) {
            DataUpdateManager.getInstance().unRegister(dataListener);
        }
        mContext = null;
    }

    /**
     * Sets the switch flag, both icons and the title in one call; subclasses use it from
     * initItemConfig.
     */
    protected void setIconResIds(boolean haveSwitch, int iconResId, int grayIconResId,
            int titleResId) {
        this.haveSwitch = haveSwitch;
        this.iconResId = iconResId;
        this.grayIconResId = grayIconResId;
        this.titleResId = titleResId;
    }

    /**
     * extraIconUrl may be null when only a drawable resource is used.
     */
    protected void setExtraState(boolean showExtraIcon, @Nullable String extraIconUrl,
            int extraIconResId) {
        this.showExtraIcon = showExtraIcon;
        this.extraIconUrl = extraIconUrl;
        this.extraIconResId = extraIconResId;
    }

    /**
     * Changes the id and model seen by every item at once, because both fields are static.
     */
    public static void setWatchInfo(String id, String model) {
        watchModel = null == model ? "" : model;
        watchId = null == id ? "" : id;
    }

    /**
     * Called only from dataListener, after the table name matches and while a context is present.
     */
    protected abstract void onWatchAccountTableChanged();

    /**
     * Subclasses with a switch read the current value here; the base class never calls it.
     */
    protected abstract void refreshSwitchState();

    public String getWatchId() {
        return watchId;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getIndexInColumn() {
        return indexInColumn;
    }

    public void setIndexInColumn(int indexInColumn) {
        this.indexInColumn = indexInColumn;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getGrayIconResId() {
        return grayIconResId;
    }

    public void setGrayIconResId(int grayIconResId) {
        this.grayIconResId = grayIconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getExtraIconUrl() {
        return extraIconUrl;
    }

    public void setExtraIconUrl(String extraIconUrl) {
        this.extraIconUrl = extraIconUrl;
    }

    public int getExtraIconResId() {
        return extraIconResId;
    }

    public void setExtraIconResId(int extraIconResId) {
        this.extraIconResId = extraIconResId;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public boolean isShowExtraIcon() {
        return showExtraIcon;
    }

    public void setShowExtraIcon(boolean showExtraIcon) {
        this.showExtraIcon = showExtraIcon;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public boolean isHaveSwitch() {
        return haveSwitch;
    }

    public void setHaveSwitch(boolean haveSwitch) {
        this.haveSwitch = haveSwitch;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The output includes mContext, so it prints the context's own toString.
     */
    @Override
    public String toString() {
        return "AbstractFunctionItem{" +
                "funcType=" + funcType +
                ", columnIndex=" + columnIndex +
                ", indexInColumn=" + indexInColumn +
                ", funcIconResId=" + iconResId +
                ", funcGrayIconResId=" + grayIconResId +
                ", funcTitleResId='" + titleResId + '\'' +
                ", funcExtraText='" + extraText + '\'' +
                ", funcExtraIconUrl='" + extraIconUrl + '\'' +
                ", funcExtraIconResId=" + extraIconResId +
                ", funcSwitchState=" + switchState +
                ", isShowRedPoint=" + isShowRedPoint +
                ", isShowExtraIcon=" + showExtraIcon +
                ", isShowRightArrow=" + showRightArrow +
                ", haveSwitch=" + haveSwitch +
                ", packageName='" + packageName + '\'' +
                ", mContext=" + mContext +
                '}';
    }
}
