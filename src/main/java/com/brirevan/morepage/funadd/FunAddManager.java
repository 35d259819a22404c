/*
 * Builds the add shortcut menu and turns a chosen menu id into a screen to open. getAddList
 * matches ADD_IDS, ADD_ICONS and the add_list_title string array by index, and it hides the admin
 * transfer entry unless the signed-in mobile account is the admin contact of the current watch.
 * checkAddNewWatch loads all bound watches on an IO thread, then on the main thread either shows a
 * limit toast, opens the help page for TYPE_OVER_LIMIT, or starts the intent from createAddIntent.
 * loadDiffApplyContacts fetches the current watch's contacts and opens one of two delete-self
 * pages, depending on whether a guardian remains. The only shared state written here is the
 * capture source set just before the add watch intent is built.
 */
package com.brirevan.morepage.funadd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 快捷操作数据源
 *
 * @description: 添加菜单
 */
public class FunAddManager {

    /**
     * With 5 or more bound watches every action in checkAddNewWatch is blocked; with 4 it goes
     * ahead.
     */
    private static final int MAX_WATCH_COUNT = 5;

    /**
     * Entry i of this array pairs with ADD_ICONS[i] and with addTitles[i], so reordering one array
     * without the others mismatches ids, icons and labels.
     */
    private static final int[] ADD_IDS = {
            FunAddId.TYPE_ADD_CONTACT,
            FunAddId.TYPE_ADD_WATCH,
            FunAddId.TYPE_UNTIE_WATCH,
            FunAddId.TYPE_ADMIN_SELF,
            FunAddId.TYPE_UNBIND_WATCH,
            FunAddId.TYPE_OVER_LIMIT};

    private static final int[] ADD_ICONS = {
            R.drawable.nav_shortcut_add_contact_ic,
            R.drawable.nav_shortcut_add_ic,
            R.drawable.nav_shortcut_untie_ic,
            R.drawable.nav_shortcut_add_administrators_ic,
            R.drawable.nav_shortcut_unbundling_ic,
            R.drawable.nav_shortcut_feedbacks_ic};

    /**
     * Returns a new list on each call and decodes a fresh bitmap for every entry.
     */
    public static List<IconTextListItemBean> getAddList(Context context) {
        List<IconTextListItemBean> addData = new ArrayList<>(); // 菜单项集合
        // Titles come from resources in array order, and that order has to match ADD_IDS.
        String[] addTitles = context.getResources().getStringArray(R.array.add_list_title);

        // An empty title array returns the empty list right away, so no icons are decoded.
        if (addTitles.length == 0) {
            LogUtil.w("initListData fail");
            return addData;
        }

        // The length is the smallest of the three arrays; for example, 6 ids, 6 icons and 5 titles
        // give 5 entries, which drops TYPE_OVER_LIMIT. Using ADD_IDS.length in both pairs does not
        // change the result.
        int length = Math.min(Math.min(ADD_ICONS.length, ADD_IDS.length),
                Math.min(addTitles.length, ADD_IDS.length));
        for (int i = 0; i < length; i++) {
            Bitmap iconBitmap = ImageUtils.getBitmap(context.getResources(), ADD_ICONS[i]);
            // The id is stored as its decimal string; for example, TYPE_UNBIND_WATCH becomes "4".
            IconTextListItemBean itemBean = new IconTextListItemBean(String.valueOf(ADD_IDS[i]),
                    addTitles[i], iconBitmap);
            // 转移管理员只对管理员显示
            if (FunAddId.TYPE_ADMIN_SELF == ADD_IDS[i]) {
                // Runs a contact lookup for the current watch while the list is being built.
                boolean selfIsAdmin = isSelfAdmin(context);
                if (selfIsAdmin) {
                    addData.add(itemBean);
                }

            } else {
                addData.add(itemBean);
            }
        }

        return addData;
    }

    /**
     * 查看自身是否是一个admin
     *
     * @return true是;false不是
     */
    private static boolean isSelfAdmin(Context context) {
        DbContact selfContact = findSelfContact(context);
        LogUtil.d("selfContact:" + selfContact);

        // No matching contact counts as not admin.
        return selfContact != null && RelationType.ADMIN.equals(selfContact.getMobileWatchType());
    }

    /**
     * 查询自己当前关系
     *
     * @return 返回自身关系
     */
    private static DbContact findSelfContact(Context context) {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        // Only contacts of the current watch are searched, so the result can change when the
        // current watch changes.
        List<DbContact> contacts = ContactApi.getContactByWatchId(context,
                AccountInfoApi.getCurrentWatchId(context));
        for (DbContact contact : contacts) {
            // Contacts with an empty mobile id are skipped, and the first contact whose id equals
            // the account's mobile id is returned.
            if (!TextUtils.isEmpty(contact.getMobileId()) && contact.getMobileId().equals(mobileAccount.getMobileId())) {
                return contact;
            }
        }
        // Null means the account has no contact entry for this watch.
        return null;
    }

    /**
     * 检测是否可以添加手表， 判断手表个数是否越界（最多{@value MAX_WATCH_COUNT}）
     *
     * @param addType 添加类型，{@link FunAddId} 中的值
     */
    public static void checkAddNewWatch(final Context context, final int addType) {
        // The fetch runs on the IO scheduler and the callback runs on the main thread, which the
        // toast and startActivity calls need.
        AccountInfoApi.getAllWatchesAsync(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> watchAccounts) {
                        super.onNext(watchAccounts);
                        // The limit check comes before the add type is looked at, so even the help
                        // page is unreachable at 5 or more watches.
                        if (watchAccounts.size() >= MAX_WATCH_COUNT) {
                            String overTips = ResUtil.getString(context,
                                    R.string.code_app_over_mobile_max_bind_count_more_page);
                            ToastUtil.toastNormal(overTips, 17, ToastUtil.LENGTH_SHORT);
                        } else {
                            // TYPE_OVER_LIMIT opens the help page and does not go through
                            // createAddIntent.
                            if (FunAddId.TYPE_OVER_LIMIT == addType) {
                                ActivityStarter.startCommonH5HelpActivity(context);
                            } else {
                                Intent intent = createAddIntent(context, addType);
                                // A null intent, for an unhandled type or a missing component,
                                // means nothing is opened.
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // On an HTTP error this only logs; no toast is shown and nothing is
                        // opened.
                        LogUtil.w("checkAddNewWatch error:" + wapper);
                    }
                });
    }

    /**
     * 查看不同步联系人信息，并跳转到删除自己的页面
     */
    public static void loadDiffApplyContacts(final Context context) {
        // onFail is empty, so a failed fetch leaves the user where they are.
        ContactApi.getContactsWithDiffApplyByWatchIdAsync(context,
                AccountInfoApi.getCurrentWatchId(context), new IContactService.OnGetContactDiffApplyListener() {
                    @Override
                    public void onSuccess(List<DbContact> dbContacts) {
                        //获取到监护关系列表
                        startContactDeleteActivity(context, dbContacts);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private static void startContactDeleteActivity(Context context, List<DbContact> dbContacts) {
        // A null or empty result opens nothing.
        if (CollectionUtil.isEmpty(dbContacts)) {
            return;
        }

        List<DbContact> guardianList = new ArrayList<>();
        guardianList.clear();
        for (DbContact dbContact : dbContacts) {
            // A contact without a mobile watch id is skipped even if its type is guardian.
            if (dbContact.getMobileWatchId() != null) {
                if (RelationType.GUARDIAN.equals(dbContact.getMobileWatchType())) {
                    guardianList.add(dbContact);
                }
            }
        }
        // No guardian left opens the end-state page; one or more guardians open the regular
        // delete-self page with false.
        if (ListUtil.isEmpty(guardianList)) { //表示交换了，删除自己，但是没有家人可以删除，结束状态
            Intent intent = ContactApi.getContactDeleteSelfExchangeButNoFamilyActivityIntent(context);
            if (intent != null) {
                context.startActivity(intent);
            }
        } else {
            Intent intent = ContactApi.getContactDeleteSelfActivityIntent(context, false);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 获取添加联系人、 添加、转管理员、解绑的Intent
     *
     * @param type 0：添加联系人 1：添加手表  3：删除自己  4：解绑手表
     * @return 对应的Intent，无法获取时为null
     */
    public static Intent createAddIntent(Context context, int type) {
        // Stays null for any type that is not matched or fails below, so callers have to check
        // before starting it.
        Intent intent = null;
        IAccountActivityStart accountActivityStart;
        switch (type) {
            case FunAddId.TYPE_ADD_CONTACT:
                intent = ContactApi.getContactPhoneActivityIntent(context);
                // The extra tells the contact screen that the request came from the more menu.
                intent.putExtra("add_contact_from_more", true);
                break;

            case FunAddId.TYPE_ADD_WATCH:
                // The capture source has to be set before the capture screen starts so that it can
                // read where the request came from.
                CaptureActivityStartFromWhereManager.getInstance().setFromWhere(0);
                try {
                    // If the account component cannot be found, the exception is logged and the
                    // method returns null.
                    accountActivityStart = Router.getService(IAccountActivityStart.class);
                    Class clazz = accountActivityStart.getCaptureActivityName();
                    intent = new Intent(context, clazz);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;

            case FunAddId.TYPE_ADMIN_SELF:
                // The same delete-self intent that loadDiffApplyContacts opens when a guardian
                // remains.
                intent = ContactApi.getContactDeleteSelfActivityIntent(context, false);
                break;

            case FunAddId.TYPE_UNBIND_WATCH:
                try {
                    accountActivityStart = Router.getService(IAccountActivityStart.class);
                    Class clazz = accountActivityStart.getUnbindActivityName();
                    intent = new Intent(context, clazz);
                    //跳转解绑页面，不显示立即解绑按钮
                    intent.putExtra("isNeedUnbindButton", false);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;

            // TYPE_UNTIE_WATCH (2) and TYPE_OVER_LIMIT (5) also end up here, so they return null
            // after a warning.
            default:
                LogUtil.w("id is illegal:" + type);
                break;
        }
        return intent;
    }

    /**
     * 菜单项索引
     */
    public interface FunAddId {
        /** 添加联系人 */
        int TYPE_ADD_CONTACT = 0;
        /** 添加手表 */
        int TYPE_ADD_WATCH = 1;
        /** 解绑手表 */
        int TYPE_UNTIE_WATCH = 2;
        /** 转移管理 */
        int TYPE_ADMIN_SELF = 3;
        /** 解绑界面 */
        int TYPE_UNBIND_WATCH = 4;
        /** 手表个数超限 */
        int TYPE_OVER_LIMIT = 5;
    }
}
