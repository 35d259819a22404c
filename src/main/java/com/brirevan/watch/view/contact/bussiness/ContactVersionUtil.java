/*
 * Decides, per contact feature, whether it is shown for the current watch, and picks the relation
 * label and icon resource arrays to match. Each public check reads a module switch record from the
 * database by a fixed module id, maps its display value to a cached boolean and notifies the
 * matching listener if one is set. When no record exists it falls back to FunSupportUtil, but only
 * if a current watch was found at construction. getRelations and getImages each refresh the school
 * page and batch import flags before choosing one of four arrays, so the choice uses freshly read
 * flags. Set listeners before calling the checks whose callbacks they expect.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.Context;
import android.content.res.TypedArray;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;

public class ContactVersionUtil {

    // 是否有支持校园网的模块
    private boolean hasSupportSchoolPageModule = false;

    // 是否有支持联系人批量导入的模块
    private boolean hasSupportBatchImport = false;

    // 是否有支持修改亲情帐号头像模块
    private boolean hasSupportContactHeadModule = false;

    // 是否有支持联系人排序模块
    private boolean hasSupportContactSortModule = false;

    /**
     * Used for resources, FunSupportUtil checks and database lookups, and held for the object's
     * lifetime, so an Activity passed in stays referenced while this object lives.
     */
    private Context mContext;

    /**
     * The listeners are optional and are called only when a module switch record exists in the
     * database, never on the FunSupportUtil fallback path.
     */
    private SchoolPageSwitchListener mSchoolPageSwitchListener;

    private BatchImportSwitchListener mBatchImportSwitchListener;

    private ContactHeadSwitchListener mContactHeadSwitchListener;

    private ContactSortSwitchListener mContactSortSwitchListener;

    /**
     * Read once in the constructor; a watch switched afterwards is not seen by this instance.
     */
    private StateManager stateManager;
    /**
     * Only checked for null, as the gate for the FunSupportUtil fallback; if it is null and no
     * record exists, the flag keeps its previous value, which is false on a new instance.
     */
    private WatchAccount watchAccount;


    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setSpSwitchListener(SchoolPageSwitchListener listener) {
        mSchoolPageSwitchListener = listener;
    }

    public void setContactHeadSwitchListener(ContactHeadSwitchListener listener) {
        mContactHeadSwitchListener = listener;
    }

    public void setBatchImportSwitchListener(BatchImportSwitchListener listener) {
        mBatchImportSwitchListener = listener;
    }

    public void setContactSortSwitchListener(ContactSortSwitchListener listener) {
        mContactSortSwitchListener = listener;
    }

    /**
     * The application context is used for the current-watch lookup, while the given context is
     * kept for everything else.
     */
    public ContactVersionUtil(Context context) {
        this.mContext = context;
        stateManager = StateManager.getStateManager();
        watchAccount = stateManager.getCurrentWatch(context.getApplicationContext());
    }

    /**
     * Fallback for when the database holds no switch record for module id 1; the flag is only
     * overwritten when a current watch exists.
     */
    private void schoolPageVersionByManual() {
        if (watchAccount != null) {
            hasSupportSchoolPageModule = FunSupportUtil.isSupportContactSchoolPage(mContext);
        }
    }

    private void schoolPageVersionByMSS() {

        ModuleSwitchServiceImpl moduleSupportService =
                ModuleSwitchServiceImpl.getInstance(mContext.getApplicationContext());
        // Queried on every call, so nothing is cached between checks.
        ModuleSwitch moduleSwitch = moduleSupportService.getModuleSwitchByModuleFromDB(1, mContext);
        if (null == moduleSwitch) {
            LogUtil.w("moduleSwitch is null !!");
            schoolPageVersionByManual();
        } else {
            // A missing display value counts as 1, which turns the module off.
            int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
            LogUtil.d("oyp", "spDisplay = " + spDisplay);
            // Values 0 and 2 both enable the module and 1 disables it; any other value, for
            // example 5, leaves the flag as it was, which is false on a fresh instance.
            switch (spDisplay) {
                case 0:
                    hasSupportSchoolPageModule = true;
                    break;
                case 1:
                    hasSupportSchoolPageModule = false;
                    break;
                case 2:
                    hasSupportSchoolPageModule = true;
                    break;
                default:
                    break;
            }
            // The listener gets the raw record after the flag is updated, so it also sees display
            // values outside 0 to 2.
            if (mSchoolPageSwitchListener != null) {
                mSchoolPageSwitchListener.onSwitchState(moduleSwitch);
            }
        }
    }

    /**
     * Refreshes the flag from the database on every call, so each call repeats the lookup and the
     * listener callback.
     */
    public boolean hasSupportSchoolPageModule() {
        schoolPageVersionByMSS();
        return hasSupportSchoolPageModule;
    }

    public boolean hasSupportBatchImportModule() {
        batchImportVersionByMSS();
        return hasSupportBatchImport;
    }
    /**
     * Fallback for when the database holds no switch record for module id 9; it only runs when a
     * current watch exists.
     */
    private void batchImportVersionByManual() {
        if (watchAccount != null) {
            hasSupportBatchImport = FunSupportUtil.isSupportContactBatchImport(mContext);
        }
    }
    private void batchImportVersionByMSS() {

        ModuleSwitchServiceImpl moduleSupportService =
                ModuleSwitchServiceImpl.getInstance(mContext.getApplicationContext());
        // Module id 9, with the same mapping as the school page check: 0 and 2 enable, 1 or a null
        // display disables, other values leave the flag unchanged.
        ModuleSwitch moduleSwitch = moduleSupportService.getModuleSwitchByModuleFromDB(9, mContext);
        if (null == moduleSwitch) {
            LogUtil.w("moduleSwitch is null !!");
            batchImportVersionByManual();
        } else {
            int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
            LogUtil.d("oyp", "spDisplay = " + spDisplay);
            switch (spDisplay) {
                case 0:
                    hasSupportBatchImport = true;
                    break;
                case 1:
                    hasSupportBatchImport = false;
                    break;
                case 2:
                    hasSupportBatchImport = true;
                    break;
                default:
                    break;
            }
            if (mBatchImportSwitchListener != null) {
                mBatchImportSwitchListener.onSwitchState(moduleSwitch);
            }
        }
    }

    /**
     * Both flags are refreshed first, so this call may fire the school page and batch import
     * listeners.
     */
    public String[] getRelations() {

        // 初始化标志位
        hasSupportSchoolPageModule();
        hasSupportBatchImportModule();

        // Every branch below assigns this variable, so the null start value is never returned.
        String[] relations = null;
        // condition one : 联系人批量导入 + 校园网
        if (hasSupportBatchImport && hasSupportSchoolPageModule) {
            relations = getBatchImportAndSpModuleRelations();
        } else {
            // condition two. 校园网
            if (hasSupportSchoolPageModule && !hasSupportBatchImport) {
                relations = getSpModuleRelations();
            } else {
                // condition three. 联系人批量导入
                if (hasSupportBatchImport && !hasSupportSchoolPageModule) {
                    relations = getBatchImportModuleRelations();
                } else {
                    // condition four. 都没有
                    relations = getNormalRelations();
                }
            }
        }
        return relations;
    }

    /**
     * Mirrors getRelations branch for branch, so for the same flags it picks the image array that
     * goes with the chosen relation array; it also refreshes both flags and can fire both
     * listeners again.
     */
    public int[] getImages() {

        // 初始化标志位
        hasSupportSchoolPageModule();
        hasSupportBatchImportModule();

        int[] images = null;
        // condition one : 联系人批量导入 + 校园网
        if (hasSupportBatchImport && hasSupportSchoolPageModule) {
            images = getBatchImportAndSpModuleImages();
        } else {
            // condition two. 校园网
            if (hasSupportSchoolPageModule && !hasSupportBatchImport) {
                images = getSpModuleImages();
            } else {
                // condition three. 联系人批量导入
                if (hasSupportBatchImport && !hasSupportSchoolPageModule) {
                    images = getBatchImportModuleImages();
                } else {
                    // condition four. 都没有
                    images = getNormalImages();
                }
            }
        }
        return images;
    }

    /**
     * 获取默认联系人关系数组
     *
     * @return
     */
    public String[] getNormalRelations() {
        return mContext.getResources().getStringArray(R.array.contact_relations);
    }

    /**
     * 获取默认联系人图像资源数组
     *
     * @return
     */
    public int[] getNormalImages() {
        // Each entry is resolved to its resource id, and an entry that is not a resource reference
        // becomes -1. The TypedArray is recycled afterwards because Android requires that once
        // reading is done.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.contact_relation_image);
        int[] imageResourceId = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            imageResourceId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return imageResourceId;
    }

    /**
     * 获取校园网模块关系数组
     *
     * @return
     */
    private String[] getSpModuleRelations() {
        return mContext.getResources().getStringArray(R.array.contact_school_page_relations);
    }

    /**
     * 获取校园网模块图片数组
     *
     * @return
     */
    private int[] getSpModuleImages() {
        // Same resolution and recycling as getNormalImages, over the school page image array.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.contact_school_page_relation_image);
        int[] imageResourceId = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            imageResourceId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return imageResourceId;
    }

    /**
     * 获取联系人批量导入模块关系数组
     *
     * @return
     */
    private String[] getBatchImportModuleRelations() {
        return mContext.getResources().getStringArray(R.array.contact_batch_import_relations);
    }

    /**
     * 获取联系人批量导入模块图片数组
     *
     * @return
     */
    private int[] getBatchImportModuleImages() {
        // Same resolution and recycling as getNormalImages, over the batch import image array.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.contact_batch_import_relation_image);
        int[] imageResourceId = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            imageResourceId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return imageResourceId;
    }

    /**
     * 获取校园网模块 + 联系人批量导入模块关系数组
     *
     * @return
     */
    private String[] getBatchImportAndSpModuleRelations() {
        return mContext.getResources().getStringArray(R.array.contact_batch_import_school_page_relations);
    }

    /**
     * 获取校园网模块 + 联系人批量导入模块图片数组
     *
     * @return
     */
    private int[] getBatchImportAndSpModuleImages() {
        // Same resolution and recycling as getNormalImages, over the combined image array.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.contact_batch_import_school_page_relation_image);
        int[] imageResourceId = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            imageResourceId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return imageResourceId;
    }

    /*****  修改亲情照头像模块显示逻辑 ******/
    public boolean hasSupportContactHeadModule() {
        // Reads module id 8 on every call and may fire the contact head listener.
        contactHeadVersionByMSS();
        return hasSupportContactHeadModule;
    }

    private void contactHeadVersionByManual() {
        if (watchAccount != null) {
            hasSupportContactHeadModule = FunSupportUtil.isSupportContactHeadImg(mContext);
        }
    }

    private void contactHeadVersionByMSS() {
        ModuleSwitchServiceImpl moduleSupportService =
                ModuleSwitchServiceImpl.getInstance(mContext.getApplicationContext());
        // Same display mapping as the other checks; with no record, it falls back to
        // FunSupportUtil when a current watch exists.
        ModuleSwitch moduleSwitch = moduleSupportService.getModuleSwitchByModuleFromDB(8, mContext);
        if (null == moduleSwitch) {
            LogUtil.w("moduleSwitch is null !!");
            contactHeadVersionByManual();
        } else {
            int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
            LogUtil.d("oyp", "spDisplay = " + spDisplay);
            switch (spDisplay) {
                case 0:
                    hasSupportContactHeadModule = true;
                    break;
                case 1:
                    hasSupportContactHeadModule = false;
                    break;
                case 2:
                    hasSupportContactHeadModule = true;
                    break;
                default:
                    break;
            }
            if (mContactHeadSwitchListener != null) {
                mContactHeadSwitchListener.onSwitchState(moduleSwitch);
            }
        }
    }

    /******* 修改联系人排序模块显示 ********/
    public boolean hasSupportContactSortModule() {
        // Reads module id 33 on every call and may fire the contact sort listener.
        contactSortVersionByMSS();
        return hasSupportContactSortModule;
    }

    private void contactSortVersionByManual() {
        if (watchAccount != null) {
            hasSupportContactSortModule = FunSupportUtil.isSupportContactSort(mContext);
        }
    }

    private void contactSortVersionByMSS() {
        ModuleSwitchServiceImpl moduleSupportService =
                ModuleSwitchServiceImpl.getInstance(mContext.getApplicationContext());
        ModuleSwitch moduleSwitch = moduleSupportService.getModuleSwitchByModuleFromDB(33, mContext);
        if (null == moduleSwitch) {
            LogUtil.w("contactSort moduleSwitch is null !!");
            contactSortVersionByManual();
        } else {
            int spDisplay = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
            LogUtil.d("oyp", "spDisplay = " + spDisplay);
            switch (spDisplay) {
                case 0:
                    hasSupportContactSortModule = true;
                    break;
                case 1:
                    hasSupportContactSortModule = false;
                    break;
                case 2:
                    hasSupportContactSortModule = true;
                    break;
                default:
                    break;
            }
            if (mContactSortSwitchListener != null) {
                mContactSortSwitchListener.onSwitchState(moduleSwitch);
            }
        }
    }

    /**
     * Returns the raw display value of module id 33 rather than a boolean: 1 when there is no
     * record or no display value, otherwise the stored number unchanged, so 2 stays 2. Unlike
     * hasSupportContactSortModule, it does not update the flag, call the listener or fall back to
     * FunSupportUtil.
     */
    public int getContactSortSwitchState() {
        ModuleSwitchServiceImpl moduleSupportService =
                ModuleSwitchServiceImpl.getInstance(mContext.getApplicationContext());
        ModuleSwitch moduleSwitch = moduleSupportService.getModuleSwitchByModuleFromDB(33, mContext);
        int contactSortSwitchState = 1;
        if (null == moduleSwitch) {
            LogUtil.w("contactSort moduleSwitch is null !!");
        } else {
            contactSortSwitchState = moduleSwitch.getDisplay() == null ? 1 : moduleSwitch.getDisplay();
        }
        return contactSortSwitchState;
    }
}
