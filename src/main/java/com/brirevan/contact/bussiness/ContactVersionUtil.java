/*
 * Decides which contact features are on by reading module switches stored in the database, one
 * module number per feature: school page, head image, contact sort and short number. Each
 * is-method reloads its switch on every call, keeps the result in a field and, when a switch row
 * exists, passes it to the matching listener. A display value of 0 or 2 turns a feature on, 1 or
 * null turns it off, and any other value leaves the previous field value. When no switch is
 * stored, school page and head image fall back to FunSupportUtil, and contact sort becomes false.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.content.res.TypedArray;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.contact.R;
import com.brirevan.log.LogUtil;

public class ContactVersionUtil {
    private static final String TAG = "ContactVersionUtil";

    private Context mContext;
    private boolean schoolPageEnabled = false;
    private boolean shortNumberEnabled = false;
    private boolean headImgEnabled = false;
    private boolean contactSortEnabled = false;

    /**
     * Read once in the constructor. It is used only to skip the FunSupportUtil fallback when no
     * watch was current at construction.
     */
    private WatchAccount watchAccount;
    private SchoolPageSwitchListener schoolPageSwitchListener;
    private ContactHeadSwitchListener headSwitchListener;
    private ContactSortSwitchListener sortSwitchListener;

    public ContactVersionUtil(Context context) {
        this.mContext = context;
        watchAccount = AccountInfoApi.getCurrentWatch(mContext.getApplicationContext());
    }

    public void setSchoolPageSwitchListener(SchoolPageSwitchListener schoolPageSwitchListener) {
        this.schoolPageSwitchListener = schoolPageSwitchListener;
    }

    public void setHeadSwitchListener(ContactHeadSwitchListener headSwitchListener) {
        this.headSwitchListener = headSwitchListener;
    }

    public void setSortSwitchListener(ContactSortSwitchListener sortSwitchListener) {
        this.sortSwitchListener = sortSwitchListener;
    }

    private void refreshSchoolPageEnabled() {
        if (watchAccount == null) {
            return;
        }
        // Runs only when no switch row exists. If no watch was current at construction, the field
        // keeps its earlier value, which starts as false.
        schoolPageEnabled = FunSupportUtil.isSupportContactSchoolPage(mContext);
    }

    private void loadSchoolPageSwitch() {
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(1, mContext);
        if (moduleSwitch == null) {
            LogUtil.w("moduleSwitch is null !!");
            refreshSchoolPageEnabled();
            return;
        }
        // A missing display value counts as 1, which turns the feature off.
        int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
        LogUtil.d(TAG, "spDisplay = " + spDisplay);
        // For example, display 2 gives true, 1 gives false, and 7 keeps whatever the previous call
        // set.
        switch (spDisplay) {
            case 0:
                schoolPageEnabled = true;
                break;
            case 1:
                schoolPageEnabled = false;
                break;
            case 2:
                schoolPageEnabled = true;
                break;
            default:
                break;
        }

        // The listener is called only when a stored switch exists, never on the fallback path.
        if (schoolPageSwitchListener != null) {
            schoolPageSwitchListener.onSwitchState(moduleSwitch);
        }
    }

    public boolean isSchoolPageEnabled() {
        loadSchoolPageSwitch();
        return schoolPageEnabled;
    }

    /**
     * Calls isSchoolPageEnabled only to refresh schoolPageEnabled. It then returns the school-page
     * relation names when that flag is on and shortNumberEnabled is off, and the default names
     * otherwise.
     */
    public String[] getRelations() {
        isSchoolPageEnabled();
        if (schoolPageEnabled && !shortNumberEnabled) {
            return getSchoolPageRelations();
        }
        return getDefaultRelations();
    }

    /**
     * Makes the same choice as getRelations, applied to the image arrays.
     */
    public int[] getRelationImages() {
        isSchoolPageEnabled();
        if (schoolPageEnabled && !shortNumberEnabled) {
            return getSchoolPageRelationImages();
        }
        return getDefaultRelationImages();
    }

    public String[] getDefaultRelations() {
        return mContext.getResources().getStringArray(R.array.contact_relations);
    }

    /**
     * Resolves each entry of the typed array to a resource id, using -1 for an entry that is not a
     * resource. The array is recycled before returning, as TypedArray requires.
     */
    public int[] getDefaultRelationImages() {
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.contact_relation_image);
        int array[] = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            array[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return array;
    }

    private String[] getSchoolPageRelations() {
        return mContext.getResources().getStringArray(R.array.contact_school_page_relations);
    }

    private int[] getSchoolPageRelationImages() {
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.contact_school_page_relation_image);
        int array[] = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            array[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return array;
    }

    public boolean isHeadImgEnabled() {
        loadHeadImgSwitch();
        return headImgEnabled;
    }

    private void refreshHeadImgEnabled() {
        if (watchAccount == null) {
            return;
        }
        headImgEnabled = FunSupportUtil.isSupportContactHeadImg(mContext);
    }

    private void loadHeadImgSwitch() {
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(8, mContext);
        if (moduleSwitch == null) {
            LogUtil.w("moduleSwitch is null !!");
            refreshHeadImgEnabled();
            return;
        }
        int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
        LogUtil.d(TAG, "spDisplay = " + spDisplay);
        switch (spDisplay) {
            case 0:
                headImgEnabled = true;
                break;
            case 1:
                headImgEnabled = false;
                break;
            case 2:
                headImgEnabled = true;
                break;
            default:
                break;
        }

        if (headSwitchListener != null) {
            headSwitchListener.onSwitchState(moduleSwitch);
        }
    }

    public boolean isContactSortEnabled() {
        loadContactSortSwitch();
        return contactSortEnabled;
    }

    /**
     * Unlike the other two switches, a missing row here gives false with no FunSupportUtil
     * fallback.
     */
    private void loadContactSortSwitch() {
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(33, mContext);
        if (moduleSwitch == null) {
            LogUtil.w("contactSort moduleSwitch is null !!");
            contactSortEnabled = false;
            return;
        }
        int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
        LogUtil.d(TAG, "spDisplay = " + spDisplay);
        switch (spDisplay) {
            case 0:
                contactSortEnabled = true;
                break;
            case 1:
                contactSortEnabled = false;
                break;
            case 2:
                contactSortEnabled = true;
                break;
            default:
                break;
        }

        if (sortSwitchListener != null) {
            sortSwitchListener.onSwitchState(moduleSwitch);
        }
    }

    /**
     * Returns the raw display value of the sort switch without changing contactSortEnabled or
     * calling the listener. A missing row or a missing value gives 1.
     */
    public int getContactSortDisplay() {
        int display = 1;
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(33, mContext);
        if (moduleSwitch == null) {
            LogUtil.w("contactSort moduleSwitch is null !!");
            return display;
        }
        if (moduleSwitch.getDisplay() != null) {
            display = moduleSwitch.getDisplay();
        }

        return display;
    }

    /**
     * Reads the switch for the watch passed in, not the one stored at construction. Only display 0
     * means on, so 2 counts as off here, unlike the other switches. With no row, the answer comes
     * from FunSupportUtil.isSupportNumberMerge.
     */
    public boolean isShortNumberEnabled(WatchAccount watchAccount) {   //检查是否开启短号策略的设置
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(123, watchAccount, mContext);
        if (moduleSwitch == null) {
            LogUtil.w("ShortNumber moduleSwitch is null !!");
            return FunSupportUtil.isSupportNumberMerge(mContext);
        }
        LogUtil.d(TAG, "spDisplay = " + moduleSwitch.getDisplay());
        return moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == 0;
    }
}
