/*
 * Sends edits of a watch account's settings to the server and reports the outcome to an optional
 * listener. updateBabyInfo is the single entry point: it first caches the account locally when the
 * type is a reset, then picks a request by the type constant, and every type it does not match
 * goes through the full-account submit. Each request gets an HttpSubscriber whose onNext records
 * the change and calls onSuccess, and whose onHttpError shows a toast and then calls onFailure.
 * The SharedTool cache is the shared state: a reset merges into it before the request, and its
 * personal fields are blanked once the request ends, whether it succeeds or fails.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.BabyService;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds no fields besides constants; all behaviour is in static methods selected by the
 * UPDATE_TYPE_* codes.
 */
public class UpdateBabyManager {

    /**
     * Callback for the outcome of one updateBabyInfo call; it may be null, since every handler
     * checks it before calling.
     */
    public interface OnUpdateBabyInfoListener {
        /**
         * Only the full-account submit passes the server's WatchAccount here; every per-setting
         * request passes null, so implementations must accept a null argument.
         */
        void onSuccess(WatchAccount watchAccount);

        /**
         * Called after the failure toast has already been shown, with the CodeWapper that
         * onHttpError received.
         */
        void onFailure(CodeWapper codeWapper);
    }

    public static final int UPDATE_FLAG = 1;
    /**
     * Type codes for updateBabyInfo: 6 and 8 to 15 route to a dedicated request, and all others,
     * including NONE, RESET, HEAD and the numbered ones, go to updateAccountSetting.
     */
    public static final int UPDATE_TYPE_NONE = 0;
    /**
     * RESET is the only type that touches the SharedTool cache, through cacheAccount and
     * clearBabyInfo, and the only one for which getNumberCode can return nonzero.
     */
    public static final int UPDATE_TYPE_RESET = 1;
    /**
     * HEAD gets BabyHeadManager follow-up after the submit: applyUploadedHead on success,
     * onUploadFailed on failure.
     */
    public static final int UPDATE_TYPE_HEAD = 2;
    public static final int UPDATE_TYPE_3 = 3;
    public static final int UPDATE_TYPE_4 = 4;
    public static final int UPDATE_TYPE_5 = 5;
    public static final int UPDATE_TYPE_CLASS_SWITCH = 6;
    public static final int UPDATE_TYPE_7 = 7;
    public static final int UPDATE_TYPE_TIME_FORMAT = 8;
    public static final int UPDATE_TYPE_LOSS_SWITCH = 9;
    public static final int UPDATE_TYPE_CLASS_HOLIDAY = 10;
    public static final int UPDATE_TYPE_DIALING = 11;// 拨号仅白名单开关
    public static final int UPDATE_TYPE_CLASS_CALL = 12;
    public static final int UPDATE_TYPE_SHAKE = 13;// 摇一摇求助开关
    public static final int UPDATE_TYPE_VOLTE = 14;// Volte电信VoLTE开关
    public static final int UPDATE_TYPE_NETWORK_MODE = 15;//网络模式

    /**
     * Possible results of getNumberCode; 0 means none of them applies.
     */
    private static final int UPDATE_NUMBER_CHECK_CODE_SHORT_AND_REAL = 1;
    private static final int UPDATE_NUMBER_CHECK_CODE_SHORT = 2;
    private static final int UPDATE_NUMBER_CHECK_CODE_REAL = 3;

    /**
     * 判断修改的是哪个号码
     * 用于提示用户修改的是短号或真实号码
     *
     * @param watchAccount
     * @return
     */
    private static int getNumberCode(WatchAccount watchAccount, int type, int httpStatusCode) {
        // Stays 0 unless the status is 1106 and the type is RESET, and then the set numbers
        // decide. Example: number set and shortNumber null gives UPDATE_NUMBER_CHECK_CODE_SHORT
        // (2); only shortNumber set gives 3; both set gives 1; neither set leaves 0.
        int numberCode = 0;
        if (1106 == httpStatusCode && (UPDATE_TYPE_RESET == type)) {
            if ((null != watchAccount.getNumber()) && (null != watchAccount.getShortNumber())) {
                numberCode = UPDATE_NUMBER_CHECK_CODE_SHORT_AND_REAL;
            } else {
                if (null != watchAccount.getNumber()) {
                    numberCode = UPDATE_NUMBER_CHECK_CODE_SHORT;
                } else {
                    if (null != watchAccount.getShortNumber()) {
                        numberCode = UPDATE_NUMBER_CHECK_CODE_REAL;
                    }
                }
            }
        }
        return numberCode;
    }

    /**
     * Only RESET is cached. The incoming account is merged into the stored one by
     * BabyInfoDataConvertUtils.mergeAccount and written back to SharedTool. A null account or a
     * null watch id skips caching entirely.
     */
    private static void cacheAccount(Context context, int type, WatchAccount account) {
        switch (type) {
            case UPDATE_TYPE_RESET:
                if (account == null || account.getWatchId() == null) {
                    return;
                }
                SharedTool sharedTool = SharedTool.getInstance(context);
                WatchAccount dbAccount = sharedTool.getWatchAccount(account.getWatchId());
                // There is no cached entry yet, so the merge starts from an empty account that
                // carries only the watch id.
                if (dbAccount == null) {
                    dbAccount = new WatchAccount();
                    dbAccount.setWatchId(account.getWatchId());
                }
                sharedTool.putWatchAccount(BabyInfoDataConvertUtils.mergeAccount(dbAccount, account));
                break;
            default:
                LogUtil.info("不需要缓存正在更新数据的类型");
                break;
        }
    }

    /**
     * 修改宝贝信息
     *
     * @param context
     * @param watchAccount
     * @param type              判断某些特定的修改操作状态码
     * @param onUpdateBabyInfoListener
     */
    public static void updateBabyInfo(Context context, final WatchAccount watchAccount, final int type, OnUpdateBabyInfoListener onUpdateBabyInfoListener) {
        // toString is called here, so a null watchAccount throws before anything is cached or
        // sent.
        LogUtil.info("修改watchAccount:" + watchAccount.toString());
        // Caching runs before the request, so for a reset the local copy already holds the new
        // values while the call is in flight.
        cacheAccount(context, type, watchAccount);
        final OnUpdateBabyInfoListener listener = onUpdateBabyInfoListener;
        // Each branch starts exactly one request, and the result arrives later through the
        // listener.
        if (type == UpdateBabyManager.UPDATE_TYPE_CLASS_SWITCH) {
            updateClassSwitch(context, watchAccount, listener);
        } else if (type == UpdateBabyManager.UPDATE_TYPE_TIME_FORMAT) {
            updateTimeFormat(context, watchAccount, listener);
        } else if (type == UpdateBabyManager.UPDATE_TYPE_LOSS_SWITCH) {
            updateLossSwitch(context, watchAccount, listener);
        } else if (type == UpdateBabyManager.UPDATE_TYPE_CLASS_HOLIDAY) {
            updateClassModeHolidaySwitch(context, watchAccount, listener);
        } else if (type == UpdateBabyManager.UPDATE_TYPE_DIALING) {// 拨号仅白名单开关
            updateDialingSwitch(context, watchAccount, listener);
        } else if (type == UpdateBabyManager.UPDATE_TYPE_CLASS_CALL) {
            updateClassModeCallSwitch(context, watchAccount, listener);
        } else if (type == UPDATE_TYPE_SHAKE) {// 摇一摇求助开关
            updateShakeSwitch(context, watchAccount, listener);
        } else if (type == UPDATE_TYPE_VOLTE) {// Volte电信VoLTE开关
            updateVolteSwitch(context, watchAccount, listener);
        } else if (type == UPDATE_TYPE_NETWORK_MODE) {// 网络模式
            updateNetworkMode(context, watchAccount, listener);
        } else {
            // Every type not matched above submits the whole account, including RESET and HEAD,
            // which need the extra error and success handling there.
            updateAccountSetting(context, watchAccount, type, listener);
        }

    }

    //更新上课禁用开关
    private static void updateClassSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Unlike the other per-setting handlers, success here does not write the account through
        // WatchServiceImpl; instead it asks SchoolGuardServiceImpl to sync guard state.
        BabyServiceImpl.getInstance(context).updateClassSwitch(watchAccount)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.info("更新上课禁用成功");
                        if (null != listener) {
                            listener.onSuccess(null);
                        } else {
                            LogUtil.warn("null listener!");
                        }
                        // The follow-up sync passes 2 with a bare HttpSubscriber, so its result
                        // never reaches the listener. It starts only after onSuccess has run, and
                        // it is built from the application context rather than the caller's.
                        SchoolGuardServiceImpl.getInstance(context.getApplicationContext())
                                .syncGuardState(watchAccount.getWatchId(), 2)
                                .a(AndroidSchedulers.a())
                                .b(new HttpSubscriber());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // The toast depends on local connectivity, not on the error. With a
                        // network available it reports a failed connection; otherwise it reports
                        // that the phone has no internet.
                        if (NetStatusUtil.isNetworkAvailable(context)) {
                            ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                        } else {
                            ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                        }
                        if (null != listener) {
                            listener.onFailure(codeWapper);
                        } else {
                            LogUtil.warn("null listener!");
                        }
                    }
                });
    }

    /**
     * Failure path of the full-account submit. It blanks the cached reset fields, picks a toast,
     * and then lets a head upload roll back. Example: a reset with status 1106 and only number set
     * gives code 2 and the over-limit toast; the same reset with any other status gives 0 and a
     * connectivity toast.
     */
    private static void handleUpdateError(Context context, int type,
                                          WatchAccount watchAccount, int httpStatusCode) {
        // Has an effect only for RESET; for any other type it just logs.
        clearBabyInfo(context, type, watchAccount.getWatchId());
        int numberCode = getNumberCode(watchAccount, type, httpStatusCode);
        // All three nonzero codes show the same baby_info_over_limit message; only 0 falls through
        // to the connectivity toast.
        if (numberCode == UpdateBabyManager.UPDATE_NUMBER_CHECK_CODE_SHORT_AND_REAL) {
            ToastUtil.showToast(R.string.baby_info_over_limit);
        } else if (numberCode == UpdateBabyManager.UPDATE_NUMBER_CHECK_CODE_SHORT) {
            ToastUtil.showToast(R.string.baby_info_over_limit);
        } else if (numberCode == UpdateBabyManager.UPDATE_NUMBER_CHECK_CODE_REAL) {
            ToastUtil.showToast(R.string.baby_info_over_limit);
        } else {
            if (NetStatusUtil.isNetworkAvailable(context)) {
                ToastUtil.showToast(R.string.fail_connect_internet);
            } else {
                ToastUtil.showToast(R.string.phone_no_internet);
            }
        }
        // Only HEAD needs follow-up here, and a new BabyHeadManager is created with the context
        // for each call.
        switch (type) {
            case UpdateBabyManager.UPDATE_TYPE_HEAD:
                BabyHeadManager babyHeadManager = new BabyHeadManager(context);
                babyHeadManager.onUploadFailed(watchAccount.getWatchId());
                break;
            default:
                LogUtil.debug("need not deal");
                break;
        }
    }

    /**
     * Success counterpart of handleUpdateError. It also clears the cached reset fields, so a
     * successful reset still leaves name, numbers, gender, grade and birthday null in SharedTool.
     * For HEAD it has BabyHeadManager apply the uploaded head.
     */
    private static void resetBabyHead(Context context, int type, String watchId) {
        clearBabyInfo(context, type, watchId);
        switch (type) {
            case UpdateBabyManager.UPDATE_TYPE_HEAD:
                BabyHeadManager babyHeadManager = new BabyHeadManager(context);
                babyHeadManager.applyUploadedHead(watchId);
                break;
            default:
                LogUtil.debug("need not deal");
                break;
        }
    }

    /**
     * @param watchAccount
     * @param type         判断某些特定的修改操作状态码
     */
    private static void updateAccountSetting(final Context context,
                                             final WatchAccount watchAccount, final int type, final OnUpdateBabyInfoListener listener) {
        // Submits the whole account. The subscriber is raw, so onNext receives an Object and casts
        // it to WatchAccount; the emitted item must be a WatchAccount, or the cast throws.
        BabyServiceImpl.getInstance(context).submitWatchAccount(watchAccount).a(AndroidSchedulers.a()).b(new HttpSubscriber() {
            // Not an override. It is reached only through onNext below, and it forwards to
            // super.onNext so the base subscriber still sees the item.
            public void handleSuccess(WatchAccount result) {
                super.onNext(result);
                LogUtil.info("更新账户设置成功");
                // Runs before onSuccess, so cache clearing and head application are done by the
                // time the listener reacts.
                resetBabyHead(context, type, watchAccount.getWatchId());
                if (null != listener) {
                    listener.onSuccess(result);
                } else {
                    LogUtil.warn("null listener!");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // codeWapper.code is the status that getNumberCode tests against 1106.
                handleUpdateError(context, type, watchAccount, codeWapper.code);

                if (null != listener) {
                    listener.onFailure(codeWapper);
                } else {
                    LogUtil.warn("null listener!");
                }
            }

            // The only entry into handleSuccess; it casts the item and hands it over.
            @Override
            public void onNext(Object t) {
                handleSuccess((WatchAccount) t);
            }
        });
    }

    /**
     * 更新12或24时
     */
    private static void updateTimeFormat(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Sends only the watch id and the time format. The same updateTimeAspect call also serves
        // the loss, dialing, holiday and class-call switches, each filling one different
        // TimeAspectParam field.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        TimeAspectParam timeAspectParam = new TimeAspectParam();
        timeAspectParam.setWatchId(watchAccount.getWatchId());
        timeAspectParam.setTimeFormat(watchAccount.getTimeFormat());

        babyService.updateTimeAspect(timeAspectParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // On success the whole local watchAccount, not the server reply, is written
                // through WatchServiceImpl, and onSuccess then receives null.
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // Same connectivity-based toast as the class switch; the listener is only told
                // after the toast.
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                } else {
                    ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                }

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }

    /**
     * For RESET, nulls six personal fields of the cached account and writes it back; if there is
     * no cached entry, there is nothing to clear. Other types only log.
     */
    private static void clearBabyInfo(Context context, int type, String watchId) {
        switch (type) {
            case UPDATE_TYPE_RESET:
                SharedTool sharedTool = SharedTool.getInstance(context);
                WatchAccount dbAccount = sharedTool.getWatchAccount(watchId);
                if (dbAccount != null) {
                    dbAccount.setName(null);
                    dbAccount.setNumber(null);
                    dbAccount.setShortNumber(null);
                    dbAccount.setGender(null);
                    dbAccount.setGrade(null);
                    dbAccount.setBirthday(null);
                    sharedTool.putWatchAccount(dbAccount);
                }
                break;
            default:
                LogUtil.info("不需要重置正在更新数据的类型");
                break;
        }
    }

    //丢失了解开关
    private static void updateLossSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Same flow as updateTimeFormat, but the TimeAspectParam carries only the watch id and the
        // loss switch.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        TimeAspectParam timeAspectParam = new TimeAspectParam();
        timeAspectParam.setWatchId(watchAccount.getWatchId());
        timeAspectParam.setLossSwitch(watchAccount.getLossSwitch());

        babyService.updateTimeAspect(timeAspectParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Stores the local account only after the server accepted the change, so a failure
                // leaves the stored copy untouched.
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                } else {
                    ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                }

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }

    //摇一摇紧急求助
    private static void updateShakeSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Uses its own ShakeSwitchParam and the updateShakeSwitch request instead of
        // updateTimeAspect. Success and failure are otherwise handled like the time-aspect
        // switches.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        ShakeSwitchParam shakeSwitchParam = new ShakeSwitchParam();
        shakeSwitchParam.setWatchId(watchAccount.getWatchId());
        shakeSwitchParam.setShakeSwitch(watchAccount.getShakeSwitch());

        babyService.updateShakeSwitch(shakeSwitchParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                super.onNext(object);
                LogUtil.print("mnp--拿到object:", object + "");
                // The success object is only logged; the stored value comes from the local
                // watchAccount.
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.print("mnp--拿到object:", codeWapper.toString());
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                } else {
                    ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                }

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }

//VoLTE开关
    private static void updateVolteSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Same success flow as the other switches. On failure, though, it shows
        // baby_info_update_fail_tip followed by the server code in parentheses instead of a
        // connectivity toast.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        VolteSwitchParam volteSwitchParam = new VolteSwitchParam();
        volteSwitchParam.setWatchId(watchAccount.getWatchId());
        volteSwitchParam.setVolteSwitch(watchAccount.getVolteSwitch());

        babyService.updateVolteSwitch(volteSwitchParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                super.onNext(object);
                LogUtil.print("kwz--拿到object:", object + "");
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.print("kwz--拿到object:", codeWapper.toString());
                // Example: a CodeWapper with code 500 shows the fail tip text followed by "(500)",
                // whatever the network state.
                ToastUtil.showToast(context.getString(R.string.baby_info_update_fail_tip)+"("+codeWapper.code+")");

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }

//网络模式设置
    private static void updateNetworkMode(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Sends only the watch id and the network mode in a NetworkModeParam. Failure shows the
        // same code-bearing tip as the VoLTE switch.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        NetworkModeParam networkModeParam = new NetworkModeParam();
        networkModeParam.setWatchId(watchAccount.getWatchId());
        networkModeParam.setNetworkMode(watchAccount.getNetworkMode());

        babyService.updateNetworkMode(networkModeParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                super.onNext(object);
                LogUtil.print("kwz--拿到object:", object + "");
                // As in the other handlers, the locally edited account is stored, not anything
                // parsed from the reply.
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.print("kwz--拿到object:", codeWapper.toString());
                ToastUtil.showToast(context.getString(R.string.baby_info_update_fail_tip)+"("+codeWapper.code+")");

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }


    //拨号仅白名单
    private static void updateDialingSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Another TimeAspectParam request, filling only the dialing switch; it follows the same
        // success and toast flow as updateTimeFormat.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        TimeAspectParam timeAspectParam = new TimeAspectParam();
        timeAspectParam.setWatchId(watchAccount.getWatchId());
        timeAspectParam.setDialingSwitch(watchAccount.getDialingSwitch());

        babyService.updateTimeAspect(timeAspectParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                super.onNext(object);
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                } else {
                    ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                }

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }

    //上课禁用。节假日可用-异常
    private static void updateClassModeHolidaySwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Another TimeAspectParam request, filling only the class-mode holiday switch, with the
        // same flow as the other time-aspect handlers.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        TimeAspectParam timeAspectParam = new TimeAspectParam();
        timeAspectParam.setWatchId(watchAccount.getWatchId());
        timeAspectParam.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());

        babyService.updateTimeAspect(timeAspectParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                super.onNext(object);
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                } else {
                    ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                }

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }

    //上课接听仅限白名单
    private static void updateClassModeCallSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        // Another TimeAspectParam request, filling only the class-mode call switch. On failure the
        // toast is chosen by local connectivity, and the listener, if present, then gets the
        // CodeWapper.
        BabyService babyService = BabyServiceImpl.getInstance(context);

        TimeAspectParam timeAspectParam = new TimeAspectParam();
        timeAspectParam.setWatchId(watchAccount.getWatchId());
        timeAspectParam.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());

        babyService.updateTimeAspect(timeAspectParam).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                super.onNext(object);
                WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);

                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context.getString(R.string.fail_connect_internet));
                } else {
                    ToastUtil.showToast(context.getString(R.string.phone_no_internet));
                }

                if (null != listener) {
                    listener.onFailure(codeWapper);
                }
            }
        });
    }
}
