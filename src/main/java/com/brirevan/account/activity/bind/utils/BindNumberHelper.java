/*
 * Turns a bind number (scanned or typed) into one navigation decision or error code on an
 * OnResolveBindNumberListener. The number is checked for forbidden characters first. Then
 * WatchService fetches the watch relations and the WatchAccount behind the number, and the
 * relations are filtered. The result branches on two things: whether the logged-in mobile is among
 * those relations, and whether CaptureActivityStartFromWhereManager says the scan began from the
 * talent detail screen. In the regular scan path with no relations left, a module switch and the
 * talent account list decide between normal binding and a change-watch assistant dialog. Results
 * arrive asynchronously through nested callbacks that share the values captured in
 * loadBindCheckInfo.
 */
package com.brirevan.account.activity.bind.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.BindInputImeiActivity;
import com.brirevan.account.activity.bind.impl.OnResolveBindNumberListener;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.bigdata.TalentAccountChangeWatchBehavior;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.TalentAccountServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindCheckListener;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通过天才号进行绑定时候的 辅助类
 *
 * <p>主要逻辑：
 * <p>1、检查天才号是否包含非法字符，不合法直接回调
 * <p>2、从服务器加载天才号对应的绑定信息
 * <p>3 从天才号详情界面 跳转过来的绑定流程
 * <p>   (1)  已绑定该手表，并且扫描出来的watchId和要换的天才号里面的watchId一样，进入 已有管理员并且管理员是自己的提示界面
 * <p>   (2)  已绑定的是另外一块手表，并且是该表的管理员，或者该手表没有管理员，进入 一键换表界面
 * <p>   (3)  其他情况，进入 已有管理员提示界面
 * <p>4 正规的扫码流程
 * <p>   (1)  已绑定过该手表，回调错误
 * <p>   (2)  该手表没有管理员，进入换表助手提示流程
 * <p>   (3)  该手表已有其他管理员，进入申请界面
 */

@SuppressWarnings("PMD")
public class BindNumberHelper {

    private static final String TAG = "BindNumberHelper";

    /**
     * Set from the caller's context at the start of every resolveBindNumber call and read by
     * loadBindCheckInfo. Because the helper is a singleton, each new call replaces the service
     * used by later requests.
     */
    private WatchService watchService;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed helper
     * to other threads without taking the lock on every call.
     */
    private static volatile BindNumberHelper instance;

    /**
     * Codes passed to listener.onError: ERROR_ALREADY_BOUND when a regular scan finds the
     * logged-in mobile already bound; ERROR_INVALID_BIND_NUMBER when isBindNumberValid rejects the
     * input.
     */
    public static final int ERROR_ALREADY_BOUND = 1;
    public static final int ERROR_INVALID_BIND_NUMBER = 2;
    /**
     * Not passed to onError: it is compared with
     * CaptureActivityStartFromWhereManager.getFromWhere() to pick the talent-detail branches over
     * the regular scan branches.
     */
    public static final int FROM_TALENT_DETAIL = 3;

    /**
     * Reported only from the change-watch assistant dialog's cancel listener. The confirm and
     * bottom buttons report through onNeedSkipToTalentAccount instead.
     */
    public static final int ERROR_CANCELLED  = 4;

    /**
     * The first null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each constructing a helper.
     */
    public static BindNumberHelper getInstance() {
        if (instance == null) {
            synchronized (BindNumberHelper.class) {
                if (instance == null) {
                    instance = new BindNumberHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the shared helper.
     */
    private BindNumberHelper() {
    }

    /**
     * 对天才号的绑定处理做处理，通过是否绑定流程进行处理
     * @param context
     * @param bindNumber
     * @param listener 结果回调
     */
    public void resolveBindNumber(@NonNull Context context, @NonNull String bindNumber,
                                  @NonNull OnResolveBindNumberListener listener) {
        // Delegates with doResolveBindProcessError set to true.
        resolveBindNumber(context, bindNumber, true, listener);
    }

    /**
     * 对天才号的绑定处理做处理，通过是否绑定流程进行处理
     * @param context
     * @param bindNumber
     * @param doResolveBindProcessError 未使用
     * @param listener 结果回调
     */
    public void resolveBindNumber(@NonNull Context context, @NonNull String bindNumber,
                                  boolean doResolveBindProcessError,
                                  @NonNull OnResolveBindNumberListener listener) {
        // The service is fetched before validation, so even a rejected number updates the shared
        // field to this caller's context.
        watchService = WatchServiceImpl.getWatchService(context);
        // 判断是否含有非法字符
        if (isBindNumberValid(bindNumber)) { // 合法
            // Only numbers that pass validation reach the network. A rejected number gets
            // onError(ERROR_INVALID_BIND_NUMBER) synchronously, before this method returns.
            loadBindCheckInfo(context, bindNumber, doResolveBindProcessError, listener);
        } else { // 不合法
            listener.onError(ERROR_INVALID_BIND_NUMBER);
        }
    }

    /**
     * 判断天才号是否合法
     * @param bindNumber 天才号
     * @return  true 合法
     */
    private static boolean isBindNumberValid(@NonNull String bindNumber) {
        // Rejects the number if it contains any of these characters anywhere. For example,
        // "AB12.3" fails on "." while "AB123" passes. The backslash appears twice, which only
        // repeats a check and changes no result.
        String[] spChar = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|", "<", ">", "\\", "\"" };
        for (String tmp:spChar) {
            if (bindNumber.contains(tmp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过天才号在服务器加载对应的信息
     * @param context
     * @param bindNumber
     * @param listener
     */
    private void loadBindCheckInfo(Context context, String bindNumber, boolean doResolveBindProcessError,
                                   OnResolveBindNumberListener listener) {
        // The scan origin and the original watch details are read once, before the request. The
        // anonymous listener below captures these local copies, so every branch of this request
        // sees the same values.
        int fromWhere = CaptureActivityStartFromWhereManager.getInstance().getFromWhere();
        String origWatchId = CaptureActivityStartFromWhereManager.getInstance().getOrigWatchId();
        String origBindNumber = CaptureActivityStartFromWhereManager.getInstance().getOrigBindNumber();
        String origGeniusId = CaptureActivityStartFromWhereManager.getInstance().getOrigGeniusId();
        String origModel = CaptureActivityStartFromWhereManager.getInstance().getOrigModel();
        if (fromWhere == FROM_TALENT_DETAIL) {
            LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 " + ",origWatchId = " + origWatchId + " origBindNumber = " + origBindNumber + " origGeniusId = "
                    + origGeniusId
                    + " , origModel = " + origModel);
        }
        // The request is asynchronous. All branch logic lives as methods of this anonymous
        // listener so they can share context, bindNumber, listener, fromWhere and the orig* values
        // without fields on the singleton.
        watchService.getBindCheckInfoByBindNumber(bindNumber, new OnBindCheckListener() {
            // A failed bind-check request is forwarded as onHttpError with the server's code
            // wrapper, unless no listener was given.
            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener == null) {
                    LogUtil.w("loadBindNumberInfo OnResolveBindNumberListener is NULL!!!");
                } else {
                    listener.onHttpError(codeWapper);
                }
            }

            // Stores the scanned number on the account, filters the relations, and splits: a
            // non-empty filtered list goes to handleExistingWatches, an empty one to
            // handleNoAdmin.
            @Override
            public void onSuccess(List<MobileWatch> mobileWatches, WatchAccount watchAccount) {
                if (listener == null) {
                    LogUtil.w("loadBindNumberInfo OnResolveBindNumberListener is NULL!!!");
                    return;
                }
                LogUtil.d(TAG, "getBindCheckInfoByBindNumber()  watchAccount = " + watchAccount);
                // Stored here so every account passed to the listener carries the number that was
                // actually scanned.
                watchAccount.setBindNumber(bindNumber);
                // The branch below depends only on the list returned by filterAdminAndGuardian,
                // not on the raw server list.
                mobileWatches = MobileWatchServiceImpl.filterAdminAndGuardian(mobileWatches);
                if (mobileWatches.size() > 0) { // 过滤后的列表不为空
                    handleExistingWatches(mobileWatches, watchAccount);
                } else {
                    handleNoAdmin(watchAccount);
                }
            }

            // Records the bind entry event, then looks for the logged-in mobile's id among the
            // filtered relations. A match means this phone is already bound to the watch; no match
            // means other phones hold the relations.
            private void handleExistingWatches(List<MobileWatch> mobileWatches, WatchAccount watchAccount) {
                logBindEntry();
                String mobileId = MobileServiceImpl.getMobileService(context).loadLogined().getMobileId();
                MobileWatch watch = findWatchByMobileId(mobileWatches, mobileId);
                if (watch != null) { // 自己已绑定该手表
                    handleBoundWatch(watch, watchAccount);
                } else { // 别人是管理员
                    handleOtherAdminExists(mobileWatches);
                }
            }

            // Talent-detail scans go on to compare watch ids. A regular scan ends here with
            // ERROR_ALREADY_BOUND.
            private void handleBoundWatch(MobileWatch watch, WatchAccount watchAccount) {
                if (fromWhere == FROM_TALENT_DETAIL) { // 从 天才号详情 界面进入的，需要看天才号对应的手表
                    handleBoundWatchAdmin(watch, watchAccount);
                } else { // 正规扫码流程，直接回调
                    LogUtil.d(TAG, "正规扫码流程，您已绑定过该手表");
                    listener.onError(ERROR_ALREADY_BOUND);
                }
            }

            // Equal origWatchId and scanned watchId means the same watch: open the admin-exists
            // screen with true. Otherwise, ADMIN on this phone's relation opens the change-watch
            // screen with true, and any other relation opens admin-exists with false. Example:
            // origWatchId "W1", scanned "W2", bindType ADMIN gives the change-watch screen.
            private void handleBoundWatchAdmin(MobileWatch watch, WatchAccount watchAccount) {
                if (origWatchId.equals(watchAccount.getWatchId())) {
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 发现已经绑定该手表，并且 扫描出来的watchId和要换的天才号里面的watchId一样，则跳转到 已有管理员并且管理员是自己的提示界面");
                    listener.onNeedSkipToTalentAccountAdminExistsActivity(true);
                } else {
                    if (watch != null && watch.getBindType().equals(RelationType.ADMIN)) {
                        LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 发现已经绑定该手表，但是 扫描出来的watchId和要换的天才号里面的watchId不一样，是另外的一块手表，并且是该表的管理员，跳转到一键换表界面");
                        listener.onNeedSkipToTalentAccountChangeWatchActivity(
                                watchAccount,
                                true,
                                context,
                                origGeniusId,
                                origWatchId,
                                origBindNumber,
                                origModel);
                    } else {
                        LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 发现已经绑定该手表，但是 扫描出来的watchId和要换的天才号里面的watchId不一样，是另外的一块手表，但是并不是该表的管理员，跳转到已有管理员界面");
                        listener.onNeedSkipToTalentAccountAdminExistsActivity(false);
                    }
                }
            }

            // Other phones hold the relations. Talent-detail scans always go to admin-exists with
            // false; regular scans go to the apply screen with the first ADMIN relation.
            private void handleOtherAdminExists(List<MobileWatch> mobileWatches) {
                if (fromWhere == FROM_TALENT_DETAIL) { // 天才号详情界面进入的扫一扫，不做处理，直接到 已有管理员界面
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 该手表已有管理员 ，跳转到 已有管理员提示界面");
                    listener.onNeedSkipToTalentAccountAdminExistsActivity(false);
                } else { // 正规扫码流程，不做处理，直接到申请发送界面
                    LogUtil.d(TAG, "正规扫码流程，该手表已有其他管理员，您需要申请");
                    // findAdminWatch returns null when the filtered list holds no ADMIN relation,
                    // and that null is passed on as is.
                    MobileWatch admin = findAdminWatch(mobileWatches);
                    listener.onNeedSkipToApplySendActivity(admin);
                }
            }

            // No relations remained after filtering. Talent-detail scans open the change-watch
            // screen with false. Regular scans consult the module switch before choosing between
            // the assistant check and normal binding.
            private void handleNoAdmin(WatchAccount watchAccount) {
                if (fromWhere == FROM_TALENT_DETAIL) { // 从 天才号详情 界面进入的，跳转到 一键换表界面
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 该手表没有管理员，跳转到一键换表界面");
                    listener.onNeedSkipToTalentAccountChangeWatchActivity(
                            watchAccount,
                            false,
                            context,
                            origGeniusId,
                            origWatchId,
                            origBindNumber,
                            origModel);

                } else { // 正规扫码流程，该手表没有管理员
                    LogUtil.d(TAG, "正规扫码流程， 该手表没有管理员 , 现在去检测是否需要提示进入换表助手页面");
                    // 获取 换表助手功能开关，如果功能开关是可见的，再去获取天才号列表判断是否可以换表
                    // 先去获取功能开关
                    ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(89, context)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ModuleSwitch>() {
                                @Override
                                public void call(ModuleSwitch moduleSwitch) {
                                    // A missing switch is treated like a visible one: the talent
                                    // account list is still checked.
                                    if (moduleSwitch == null) {
                                        LogUtil.w(TAG, "获取到的 换表助手 功能开关为空，默认 要去判断是否有 天才号可用");
                                        loadTalentAccounts(context, watchAccount, bindNumber, listener);
                                        return;
                                    }
                                    // Only a display value of 0 leads to the talent account check.
                                    // Any other value goes straight to normal binding with no
                                    // talent list and the assistant flag false.
                                    if (moduleSwitch.getDisplay() == 0) { // 功能开关可见
                                        LogUtil.d("获取到的" +
                                                " " +
                                                "换表助手 " +
                                                "功能开关" +
                                                " " +
                                                "可见" +
                                                " , 要去判断是否有 天才号可用");
                                        loadTalentAccounts(context, watchAccount, bindNumber, listener);
                                    }
                                    else { // 不可见或者可见不可用，直接走正规绑定流程
                                        LogUtil.v("获取到的" +
                                                " " +
                                                "换表助手 " +
                                                "功能开关 " +
                                                " 不可见或者可见不可用，直接走正规绑定流程");
                                        // Records the bind entry event here because this path
                                        // skips handleExistingWatches, where the other paths
                                        // record it.
                                        logBindEntry();
                                        watchAccount.setBindNumber(bindNumber);
                                        listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                // A failure reading the switch also falls through to
                                // loadTalentAccounts. As a result, only a non-zero display value
                                // skips the talent account check.
                                @Override
                                public void call(Throwable throwable) {
                                    LogUtil.d(TAG, "获取" + " " +
                                            "换表助手 " +
                                            "功能开关失败，去判断是否有 天才号可用 " + "。错误信息为：" + Log.getStackTraceString(throwable));
                                    loadTalentAccounts(context, watchAccount, bindNumber, listener);
                                }
                            });
                }
            }

            /**
             * 从服务器加载 天才号 列表
             * @param context
             * @param watchAccount
             * @param bindNumber
             */
            void loadTalentAccounts(Context context, WatchAccount watchAccount, String bindNumber,
                                    OnResolveBindNumberListener listener) {
                // Fetches the talent account list from the network and observes it on the main
                // thread. The outcome is either onHttpError, normal binding, or the ownership
                // check in filterAdminTalentAccounts.
                TalentAccountServiceImpl.getService(context).loadTalentAccountListFromNet()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<List<TalentAccountBean>>() {

                            // Calls HttpSubscriber's own handling first, then forwards the wrapper
                            // to the listener when one is present.
                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                                super.onHttpError(e, wapper);
                                LogUtil.e(TAG, "从服务器加载 天才号列表 失败 : codeWapper = " + wapper);
                                if (listener == null) {
                                    LogUtil.w("loadBindNumberInfo OnResolveBindNumberListener is NULL!!!");
                                } else {
                                    listener.onHttpError(wapper);
                                }
                            }

                            // Calls HttpSubscriber's own onNext first, then stops silently after a
                            // warning if context or listener is null.
                            @Override
                            public void onNext(List<TalentAccountBean> talentAccountBeans) {
                                super.onNext(talentAccountBeans);
                                if (context == null || listener == null) {
                                    LogUtil.w("loadTalentAccountListFromNet listener is NULL!!!");
                                    return;
                                }

                                // A null or empty list cannot contain this phone's accounts, so it
                                // goes straight to normal binding without the dialog.
                                if (talentAccountBeans == null || talentAccountBeans.isEmpty()) {
                                    LogUtil.w(TAG, "从服务器加载 天才号列表成功，但是数据为空");
                                    watchAccount.setBindNumber(bindNumber);
                                    listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                                    return;
                                }
                                LogUtil.d(TAG, "从服务器加载 天才号列表成功，数据为：" + talentAccountBeans);
                                filterAdminTalentAccounts(talentAccountBeans);
                            }

                            /**
                             * 从 天才号列表 中 判断 是否有是管理员的
                             * @param talentAccountBeans
                             */
                            private void filterAdminTalentAccounts(List<TalentAccountBean> talentAccountBeans) {
                                // Checks on an io thread whether any talent account has a mobileId
                                // equal to the logged-in mobile's id; null entries are skipped.
                                // Example: logged-in "M1" and beans with mobileIds "M2", null
                                // entry, "M1" gives true at the third entry. The Boolean is
                                // delivered on the main thread.
                                Observable.just(talentAccountBeans)
                                        .map((Func1<List<TalentAccountBean>, Boolean>) beans -> {
                                            String mobileId = MobileServiceImpl.getMobileService(context).loadLogined().getMobileId();
                                            for (TalentAccountBean talentAccountBean : beans) {
                                                if (talentAccountBean == null) {
                                                    continue;
                                                }
                                                String mTalentMobileId = talentAccountBean.getMobileId();
                                                LogUtil.d(TAG, "getMobileWatchesAsyncAndFilter() mobileId = " + mobileId + " ,mTalentMobileId = " + mTalentMobileId);
                                                // Returns on the first match, so later entries are
                                                // not examined.
                                                if (mobileId.equals(mTalentMobileId)) { // 其中只要有一个手机号相同就满足条件
                                                    return true;
                                                }
                                            }
                                            return false;
                                        }).subscribeOn(Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new HttpSubscriber<Boolean>() {

                                            // Calls HttpSubscriber's own handling, then reports
                                            // the wrapper through onHttpError when a listener is
                                            // present.
                                            @Override
                                            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                                                super.onHttpError(e, wapper);
                                                if (listener == null) {
                                                    LogUtil.w(TAG, "getMobileWatchesAsyncAndFilter OnResolveBindNumberListener is NULL!!!");
                                                } else {
                                                    LogUtil.w(TAG, "从天才号列表中判断是否有些watchId " +
                                                            "是 " +
                                                            "已经绑定过的，并且是管理员账号" +
                                                            " 失败");
                                                    listener.onHttpError(wapper);
                                                }
                                            }

                                            // true shows the change-watch assistant dialog with
                                            // the full talent list. false records the bind entry
                                            // and goes to normal binding with no list and the
                                            // assistant flag false.
                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                super.onNext(aBoolean);
                                                if (aBoolean) { // 返回的 天才号里面有一些是管理员的
                                                    LogUtil.d(TAG, "获取的天才号中 有部分是管理员 , 显示 换表助手 提示Popup");
                                                    showChangeWatchAssistantPopup(context, watchAccount,
                                                            bindNumber, talentAccountBeans, listener);
                                                } else { // 一个管理员都没有，直接走正常绑定流程
                                                    LogUtil.d(TAG, "获取的天才号中 没有是管理员的，直接走正常绑定流程 ");
                                                    logBindEntry();
                                                    watchAccount.setBindNumber(bindNumber);
                                                    listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                                                }
                                            }
                                        });
                            }
                        });
            }

            // Records the bind entry event with one event code when the context is a
            // BindInputImeiActivity and another code for any other non-null context. Nothing is
            // recorded for a null context.
            void logBindEntry() {
                // 进入绑定流程时打点统计，区分是否从 BindInputImeiActivity 进入
                if (context != null && context instanceof BindInputImeiActivity) {
                    LoginBeh.recordBindEvent(context, 23, null, null);
                } else if (context != null) {
                    LoginBeh.recordBindEvent(context, 19, null, null);
                }
            }
        });
    }

    /**
     * 显示 换表助手 提示弹窗
     * @param watchAccount 账号与手表绑定关系
     * @param bindNumber 天才号
     * @param talentAccountBeans 天才号列表
     */
    final void showChangeWatchAssistantPopup(Context context, WatchAccount watchAccount,
                                             String bindNumber,
                                             List<TalentAccountBean> talentAccountBeans,
                                             OnResolveBindNumberListener listener) {

        // Builds a bottom confirm dialog with one confirm item and a bottom cancel button, all
        // from string resources. Confirm sends the talent list with the assistant flag true. The
        // bottom button sends normal binding with no list and the flag false. Cancelling the
        // dialog reports ERROR_CANCELLED. Each choice and the dialog's display are recorded as
        // TalentAccountChangeWatchBehavior events.
        String title = ResUtil.getString(context, R.string.talent_account_change_watch_title);
        String confirm = ResUtil.getString(context, R.string.talent_account_change_watch_dialog_button_confirm);
        String cancel = ResUtil.getString(context, R.string.talent_account_change_watch_dialog_button_cancel);
        Dialog dialog = DialogUtil.makeBottomConfirmDialog(context, BottomConfirmBean.configDesc(title, new CharSequence[]{confirm}, cancel, new BottomConfirmBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, View view, int id) {
                // The event is recorded before the listener check, so a click is counted even when
                // no listener is present.
                TalentAccountChangeWatchBehavior.recordEvent(context, "ChangeAssistant_PromptEntry_Sure");
                if (listener != null) {
                    watchAccount.setBindNumber(bindNumber);
                    listener.onNeedSkipToTalentAccount(watchAccount, talentAccountBeans, true);
                } else {
                    LogUtil.w("showChangeWatchAssistantPopup OnResolveBindNumberListener is NULL!!!");
                }
                // Dismissed after the listener call, in both button handlers.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomBtnClick(Dialog dialog, View view) {
                TalentAccountChangeWatchBehavior.recordEvent(context, "ChangeAssistant_PromptEntry_Cancel");
                if (listener != null) {
                    watchAccount.setBindNumber(bindNumber);
                    listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                } else {
                    LogUtil.w("showMigrationPopup OnResolveBindNumberListener is NULL!!!");
                }
                DialogUtil.dismissDialog(dialog);
            }

        }), false);
        // Covers leaving the dialog without pressing either button. The buttons report their own
        // outcomes through onNeedSkipToTalentAccount.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onError(ERROR_CANCELLED);
            }
        });
        // The entry event is recorded after the dialog is shown, separate from the sure and cancel
        // events recorded on clicks.
        DialogUtil.showDialog(dialog);
        TalentAccountChangeWatchBehavior.recordEvent(context, "ChangeAssistant_PromptEntry");
    }

    /**
     * 从列表中查找 MobileId 相同的对象
     * @param mobileWatches 列表
     * @param mobileId      要查找的 MobileId
     * @return 查找到，则返回，查找不到，返回 null
     */
    public static MobileWatch findWatchByMobileId(List<MobileWatch> mobileWatches, String mobileId) {
        // Returns null for a null list or null id, otherwise the first relation whose mobileId
        // equals the given id. Comparing from the given id's side means a relation with a null
        // mobileId simply does not match. Example: id "M1" over relations "M2","M1","M1" returns
        // the second one.
        if (mobileWatches == null || mobileId == null) {
            return null;
        }
        for (MobileWatch watch : mobileWatches) {
            if (mobileId.equals(watch.getMobileId())) {
                return watch;
            }
        }
        return null;
    }

    /**
     * 在列表中找到 管理员的对象， 绑定关系类型为 RelationType.ADMIN
     *
     * @param mobileWatches 要查找的列表
     * @return 查找到，则返回，查找不到，返回 null
     */
    public static MobileWatch findAdminWatch(List<MobileWatch> mobileWatches) {
        // Returns null for a null list or when no relation's bindType equals RelationType.ADMIN.
        // Otherwise it returns the first ADMIN relation in list order.
        if (mobileWatches == null) {
            return null;
        }
        for (MobileWatch watch : mobileWatches) {
            if (watch.getBindType().equals(RelationType.ADMIN)) {
                return watch;
            }
        }
        return null;
    }

    /**
     * SOURCE retention keeps this annotation only in source for compile-time checks; it is absent
     * from compiled class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindProcessErrorCode { }
}
