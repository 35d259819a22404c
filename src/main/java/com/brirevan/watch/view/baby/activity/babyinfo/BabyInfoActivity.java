/*
 * Shows and edits a child's watch profile card: name, relation, phone number, birthday, grade,
 * sex, school and home addresses, Wi-Fi, head image and integral level. onCreate first fills the
 * card from local state and the database, then starts network refreshes whose callbacks rewrite
 * the cached fields and redraw through setBasicInfo and updateSchoolHomeWiFiText. Dialog edits
 * change only the in-memory currentWatchAccount, and save in onPause compares it with the database
 * copy and uploads any difference. Child screens report back through onActivityResult under
 * request codes 2, 3, 100–102, 160 and 170. The EventBus and DaoObserver registrations made in
 * onCreate are undone in onDestroy.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifi;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.baby.activity.CutImageActivity;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.paradise.activity.IntegralLevelActivity;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.DateSelectBean;
import com.brirevan.widget.phone.dialog.bean.GradeSelectBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleCheckDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 宝贝名片的详细信息
 */
public class BabyInfoActivity extends BaseActivity {

    private static final String TAG = "BabyInfoActivity";

    // 宝贝名片从控件返回
    private static final int PUT_WIFI_EXTRA = 111;

    /**
     * updateHeadImage stops once its retry count passes this value, so there are at most six
     * decode attempts, for counts 0 through 5.
     */
    private static final int MAX_COUNT = 5; // 定义获取头像的最大次数
    /**
     * 其他年级类型
     */
    public static final int GRADE_TYPE_OTHER = 11;

    /**
     * Set to this activity in initVar, which must run before initAccountInfo because that method
     * reads it.
     */
    private Context context;
    /**
     * The home-address tip dialog, kept in a field so releaseDialogs can dismiss it.
     */
    private Dialog addDialog;

    /**
     * The working copy that the dialogs edit; isNeedPut compares it with the database copy when
     * the activity pauses, and initAccountInfo replaces it with StateManager's current watch.
     */
    private WatchAccount currentWatchAccount;

    /**
     * Bound fields are package-private rather than private because the generated ViewBinder
     * assigns them directly on the activity.
     */
    @Bind(R.id.baby_info_relationship_txt)
    TextView relationshipText;
    @Bind(R.id.baby_info_phone_txt)
    TextView phoneText;
    @Bind(R.id.baby_info_birthday_text)
    TextView birthdayText;
    @Bind(R.id.baby_info_grade_text)
    TextView gradeText;
    @Bind(R.id.baby_info_school_text)
    TextView schoolText;
    @Bind(R.id.baby_info_name)
    TextView babyInfoNameText;
    @Bind(R.id.baby_info_home_text)
    TextView homeText;
    @Bind(R.id.baby_info_wifi_text)
    TextView wifiText;
    @Bind(R.id.baby_info_basic_head)
    CircleImageView headImageView;
    @Bind(R.id.txt_baby_sex)
    TextView txtBabySex;
    // 等级文本
    @Bind(R.id.tv_baby_level)
    TextView babyLevelTv;

    /**
     * Kept so that openBirthdayChooseDialog can refuse to open a second date dialog while this one
     * is showing.
     */
    private Dialog dateDialog;
    private EditDialog eDialog;
    private Dialog mHeadDialog;//头像编辑对话框
    private Dialog sexChooseDialog;//性别编辑对话框
    private Dialog gradeChooseDialog;//年级编辑对话框

    /**
     * Birthday parts as strings, filled from Date getters; month is zero-based, which is why
     * openBirthdayChooseDialog adds 1 before presetting the picker. They stay null when the
     * account has no birthday, and the picker is then not preset.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Grade names from the baby_info_grade array; a grade stored on the account is an index into
     * this array, and index 11 (GRADE_TYPE_OTHER) is used as the fallback for out-of-range values.
     */
    private String[] gradeString;

    //更新数据
    private WatchAccount paramWatchAccount;

    /**
     * These defaults hold only until initBabyInfoData copies the account's values, which may be
     * null.
     */
    private Integer grade = 4; // 默认四年级
    private Integer gender = 1; // 默认女孩

    /**
     * Set by startPhotoZoom to the crop output location; when the crop result arrives, this URI is
     * used in preference to the one in the returned intent.
     */
    private Uri fileUri;//裁剪结果保存的uri
    /**
     * Filled by initAccountInfo; updateHeadImage returns early while it is empty.
     */
    private String currentWatchId;

    /**
     * Display strings merged from the database, the launch intent and the network;
     * updateSchoolHomeWiFiText shows the "unset" text for any that is null or empty.
     */
    private String schoolName;
    private String homeName;
    private String wifiName;

    /**
     * Receives database change notifications of every type and handles only WatchAccount and
     * WatchIntegral; registered in onCreate and removed in onDestroy.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object object) {
            if (object instanceof WatchAccount) {
                dealWatchAccountDBChange(object);
            } else if (object instanceof WatchIntegral) {
                // The level view is null before ButterKnife.bind and after unbind, so integral
                // changes are ignored at those times.
                if (babyLevelTv == null) {
                    LogUtil.v(TAG, "手表等级为空...");
                    return;
                }

                dealWatchIntegralDBChange(object);
            } else {
                LogUtil.v(TAG, "未知数据库变更类型...");
            }
        }
    };

    /**
     * The order of steps matters: views are bound before anything writes to them, and initVar sets
     * context, the account and gradeString before the rest read them. The cached database values
     * are drawn first, and then the network calls replace them when they return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_babyinfo);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DaoObserver.regist(daoListener);
        initVar(); // 初始化变量
        // Runs before setBasicInfo because setBasicInfo finishes by drawing the school, home and
        // Wi-Fi names from these fields.
        getSchoolHomeWiFiData();

        // 进入页面展示积分等级
        loadIntegralFromDBAsync();

        // Asynchronous; when it returns, wifiName is overwritten with the live Wi-Fi setting and
        // the texts are redrawn.
        initWiFiData(); // 初始化Wifi数据
        initBabyInfoData(); // 初始化宝贝信息数据
        setBasicInfo(currentWatchAccount); // 设置基本信息

        getBindRelationship();//获取绑定关系
        // Starts the head-image decode with retry count 0.
        updateHeadImage(0);
        updateSchoolHomeWiFiData(); // 学校数据走网络
        updateMobileData();//刷新数据
        // When the server answers, the account is reloaded and the card is redrawn a second time.
        syncWatchAccount();//同步手表账户信息
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs whenever a child screen opens, so edits made so far are uploaded each
        // time the user leaves this screen, not only when it closes.
        save();             // 保存数据
    }

    @Override
    protected void onDestroy() {
        // The listeners are unregistered before ButterKnife.unbind nulls the views, so a database
        // or bus event cannot reach this activity once its views are gone.
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 释放对话框
     */
    @Override
    protected void releaseDialogs() {
        // Overrides the BaseActivity hook and dismisses every dialog field this activity may have
        // created.
        DialogUtil.dismissDialog(dateDialog);
        DialogUtil.dismissDialog(mHeadDialog);
        DialogUtil.dismissDialog(eDialog);
        DialogUtil.dismissDialog(sexChooseDialog);
        DialogUtil.dismissDialog(gradeChooseDialog);
        DialogUtil.dismissDialog(addDialog);
    }

    /**
     * 刷新数据根据watchId
     */
    private void updateMobileData() {
        // Refreshes the phone-watch bindings from the server; on success only the relation text is
        // re-read, because that is the only value on this card that comes from the MobileWatch.
        WatchServiceImpl watchService = WatchServiceImpl.getInstance(this);
        watchService.refreshDataByWatchIdForBabyInfo(currentWatchId,
                new WatchService.OnRefreshDataListener() {
                    @Override
                    public void onSuccess(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts) {
                        getBindRelationship();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.w(TAG, "Refresh data failed...");
                    }
                });
    }

    /**
     * 初始化变量
     */
    private void initVar() {
        context = this;
        initAccountInfo(); // 初始化当前账户信息总类
        // setBasicInfo indexes this array, so initVar has to run before the first setBasicInfo
        // call.
        gradeString = getResources().getStringArray(R.array.baby_info_grade);
    }

    /**
     * 更新头像
     */
    private void updateHeadImage(int count) {
        // Decodes the head bitmap for the current watch on the calling thread, falling back to the
        // default drawable, then posts setImageBitmap to the UI thread. This lets dealBabyHead
        // call it from an IO thread.
        try {
            // The count check ends the OutOfMemoryError retries; without a watch id there is no
            // head file to look up.
            if (count > MAX_COUNT || TextUtils.isEmpty(currentWatchId)) {
                return;
            }

            final Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(this, currentWatchId,
                    R.drawable.bab_head_30k);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (headImageView != null) {
                        headImageView.setImageBitmap(bitmap);
                    }
                }
            });
        } catch (OutOfMemoryError er) {
            // On running out of memory, the error is logged, a collection is requested and the
            // decode is retried with count + 1; if the attempt at count 5 also fails, the call at
            // count 6 returns and the image is left as it was.
            LogUtil.e(er);
            System.gc();
            updateHeadImage(count + 1);
        }
    }

    /**
     * 初始化信息
     */
    private void initData() {
        // Rebuilds the card from StateManager's current state when the database reports a change
        // to this watch; the Wi-Fi setting is not fetched again here.
        initAccountInfo();                      // 初始化基本数据
        initBabyInfoData();                     // 初始化基本信息
        setBasicInfo(currentWatchAccount);    // 应用信息到页面
        getBindRelationship();                  // 获取绑定关系
        updateHeadImage(0);                     // 更新头像
        updateSchoolHomeWiFiData();//刷新学校信息
    }

    /**
     * 获取绑定关系
     */
    private void getBindRelationship() {
        // Shows the relation of the current phone-watch binding; when there is no binding the old
        // text stays and a log entry is written.
        MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(this);
        if (mobileWatch != null) {
            if (relationshipText != null) {
                relationshipText.setText(mobileWatch.getRelation());
            }
        } else LogUtil.e("读取绑定关系失败");
    }

    /**
     * 初始化账户信息
     */
    private void initAccountInfo() {
        // Replaces currentWatchAccount, and with it any unsaved in-memory edits; the watch id
        // changes only when an account is found, so a null result keeps the previous id.
        currentWatchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (null != currentWatchAccount) {
            currentWatchId = currentWatchAccount.getWatchId();
        }
    }

    /**
     * 初始化宝贝信息
     */
    private void initBabyInfoData() {
        if (null != currentWatchAccount) {
            // Date.getYear counts from 1900 and getMonth counts from 0, both in the default time
            // zone; for example getYear() of 110 becomes year "2010", and month is stored as
            // returned.
            Long birthday = currentWatchAccount.getBirthday();

            if (null != birthday) {
                Date date = new Date();
                date.setTime(birthday);
                year = (date.getYear() + 1900) + "";
                month = date.getMonth() + "";
                day = date.getDate() + "";
            }

            // 性别或年级可能为空
            gender = currentWatchAccount.getGender();
            // Both gender and grade may be null here; the sex and grade dialogs later replace null
            // with -1 and 0.
            grade = currentWatchAccount.getGrade();
        }
    }

    /**
     * 同步手表账户信息
     */
    private void syncWatchAccount() {
        // Fetches the watch account from the server and delivers it on the main thread so views
        // can be updated; initAccountInfo then reloads from StateManager, so the card shows
        // StateManager's current watch. A failure is only logged.
        BabyServiceImpl.getInstance(context)
                .syncWatchAccountByIdAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        currentWatchAccount = watchAccount;
                        initAccountInfo();
                        initBabyInfoData();
                        setBasicInfo(currentWatchAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        LogUtil.w(TAG, "注意！宝贝名片通过WatchId同步账户信息出现异常！错误码 -->>" + code.code);
                    }
                });
    }

    /**
     * 从数据获取积分数据并设置
     */
    private void loadIntegralFromDBAsync() {
        // Reads the level from the database using the ids from AccountUtil, not currentWatchId,
        // and on a null result or an error falls back to a network request.
        LogUtil.w("Integral ---> 宝贝名片 loadIntegralFromDBAsync");

        IntegralServiceImpl.getInstance(context.getApplicationContext())
                .getWatchIntegralFromDBAsync(AccountUtil.getWatchId(this),
                        AccountUtil.getMobileId(this), new OnGetDbListener<WatchIntegral>() {

                    @Override
                    public void onSuccess(WatchIntegral integral) {
                        LogUtil.d("Integral ---> loadIntegralFromDBAsync success = " + integral);
                        if (null != integral) {
                            refreshPersonalLevel(integral);
                        } else {
                            whenLoadIntegralFromDBFail();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        whenLoadIntegralFromDBFail();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 获取数据库积分数据失败时
     */
    private void whenLoadIntegralFromDBFail() {
        // The network call's return value is not used; apart from the database read, the only path
        // that sets the level view is the WatchIntegral branch of daoListener.
        LogUtil.d("Integral ---> whenLoadIntegralFromDBFail , 去网络获取");
        // 从网络获取
        IntegralServiceImpl.getInstance(context.getApplicationContext())
                .getWatchIntegralFromNetAsync(AccountUtil.getWatchId(this), AccountUtil.getMobileId(this));
    }

    /**
     * 刷新积分展示数据并显示
     */
    private void refreshPersonalLevel(WatchIntegral integral) {
        // A null level hides the level view; otherwise setPersonalLevel shows it.
        Integer level = integral.getLevel();
        if (babyLevelTv != null) {
            if (level == null) {
                babyLevelTv.setVisibility(View.GONE);
            } else {
                setPersonalLevel(level);
            }
        }
    }

    /**
     * 显示积分等级
     */
    private void setPersonalLevel(Integer level) {
        if (null != level && null != babyLevelTv) {
            babyLevelTv.setVisibility(View.VISIBLE);
            // The text is the lv string resource followed directly by the number, so level 3 shows
            // that prefix and then "3".
            String theLevel = getResources().getString(R.string.lv)+ level;
            babyLevelTv.setText(theLevel);
        }
    }

    /**
     * 更新学校，家的WiFi数据
     */
    private void updateSchoolHomeWiFiData() {
        // Fetches every guard setting for the watch and keeps only the entries whose watchId
        // equals currentWatchId: type 0 sets the school name, type 1 sets the home name, and other
        // types are ignored. A later entry of the same type overwrites an earlier one.
        SchoolGuardServiceImpl.getInstance(context.getApplicationContext())
                .getAllSgSetAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        // A non-empty list with no matching entry leaves the names as they were; a
                        // null or empty list falls back to the database values.
                        if ((null != schoolGuardSets && !schoolGuardSets.isEmpty())) {
                            for (SchoolGuardSet schoolGuardSet : schoolGuardSets) {
                                if (null != schoolGuardSet) {
                                    String watchId = schoolGuardSet.getWatchId();
                                    if (!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId)) {
                                        Integer type = schoolGuardSet.getType();
                                        if (null != type) {
                                            if (type == 0) {
                                                schoolName = schoolGuardSet.getDescribe();
                                            }
                                            if (type == 1) {
                                                homeName = schoolGuardSet.getDescribe();
                                            }
                                        }
                                    }
                                }
                            }
                            // Redrawn once, after the whole list has been scanned.
                            updateSchoolHomeWiFiText();
                        } else {
                            // 如果在线数据刷不出来，数据库有的话，用缓存数据
                            getSchoolHomeWiFiFormDB();
                            updateSchoolHomeWiFiText();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        // On error the names and texts keep their current values.
                        LogUtil.w(TAG, "注意！宝贝名片通过WatchId上学守护设置信息出现异常！错误码 -->>" + code.code);
                    }
                });
    }

    /**
     * 初始化wifi数据
     */
    private void initWiFiData() {
        // A Wi-Fi setting counts as set only when both its name and its MAC address are non-empty;
        // otherwise wifiName is cleared so the card shows "unset".
        SchoolGuardServiceImpl.getInstance(context.getApplicationContext())
                .getSgWifiAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardWifi>() {
                    @Override
                    public void onNext(SchoolGuardWifi schoolGuardWifi) {
                        if (null == schoolGuardWifi) {
                            wifiName = "";
                        } else {
                            String name = schoolGuardWifi.getName();
                            String mac = schoolGuardWifi.getMac();

                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mac)) {
                                wifiName = name;
                            } else {
                                wifiName = "";
                            }
                        }

                        updateSchoolHomeWiFiText();                                     // 刷新文本
                        // BabyUpdateUtils.checkBabyInfoStatusChange is called after each change
                        // that alters this card: Wi-Fi, number, name, home address and a
                        // successful save.
                        BabyUpdateUtils.checkBabyInfoStatusChange(context);   // 检查更新
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        LogUtil.w(TAG, "注意！宝贝名片获取Wifi信息出现异常！错误码 -->>" + code.code);
                    }
                });
    }

    /**
     * 获取上学地址，回家地址，WiFi数据,
     * 使用数据库缓存
     */
    private void getSchoolHomeWiFiData() {
        // Database values are loaded first, then a non-empty "schoolName" intent extra overrides
        // the school, so the caller's value is shown until the network refresh replaces it.
        getSchoolHomeWiFiFormDB();

        String tempName = getIntent().getStringExtra("schoolName");
        if (!TextUtils.isEmpty(tempName)) {
            schoolName = tempName;
        }
    }

    /**
     * 从数据库获取上学，回家，Wifi地址
     */
    private void getSchoolHomeWiFiFormDB() {
        // Type 0 is the school address and type 1 the home address. School and home are
        // overwritten only when a description exists, so earlier values are otherwise kept;
        // wifiName is always reassigned, and cleared unless both name and MAC are present.
        SchoolGuardService schoolGuard = SchoolGuardServiceImpl.getInstance(context.getApplicationContext());

        // 上学传着0，回家传着1
        SchoolGuardSet sgSchoolSet = schoolGuard.getSchoolGuardSet(currentWatchId, 0);
        if (null != sgSchoolSet && null != sgSchoolSet.getDescribe()) {
            schoolName = sgSchoolSet.getDescribe();
        }

        sgSchoolSet = schoolGuard.getSchoolGuardSet(currentWatchId, 1);
        if (null != sgSchoolSet && null != sgSchoolSet.getDescribe()) {
            homeName = sgSchoolSet.getDescribe();
        }

        // 获取Wifi信息
        SchoolGuardWifi sgWifi = schoolGuard.getWifiSetByWatchId(currentWatchId);

        if (null != sgWifi && !TextUtils.isEmpty(sgWifi.getName()) && !TextUtils.isEmpty(sgWifi.getMac())) {
            wifiName = sgWifi.getName();
            LogUtil.e("schoolGuardWifi :" + sgWifi.toString());
        } else {
            wifiName = "";
        }
    }

    /**
     * 设置信息
     */
    private static final String FORMAT_BIRTHDAY = "yyyy/MM/dd";

    /**
     * Writes the account's fields into the views; a null account leaves every view unchanged. The
     * last step redraws the school, home and Wi-Fi texts from the cached fields, not from the
     * account.
     */
    private void setBasicInfo(WatchAccount account) {
        if (null == account) {
            LogUtil.e("account is null");
            return;
        }

        // 设置手机号码
        String number = account.getNumber();
        // The number is shown trimmed; a null or empty number shows the "cannot get watch number"
        // text instead.
        if (null != number && !TextUtils.isEmpty(number)) {
            setTextViewText(phoneText, number.trim());
        } else {
            setTextViewText(phoneText, getString(R.string.can_not_get_watch_number));
        }

        // 设置生日
        Long birthdayLong = account.getBirthday();
        if (null != birthdayLong) {
            // DateFormat.format accepts the Long as a millisecond Number and formats it as
            // yyyy/MM/dd in the default locale and time zone.
            DateFormat dateFormat = new SimpleDateFormat(FORMAT_BIRTHDAY,
                    Locale.getDefault());
            String birth = dateFormat.format(birthdayLong);
            setTextViewText(birthdayText, birth);
        } else {
            setTextViewText(birthdayText, getString(R.string.baby_info_unsetted));
        }

        // 设置年级
        Integer nowGrade = account.getGrade();
        // Null and -1 both mean unset. Any other negative value, or one at or past the array
        // length, shows gradeString[11]; for example, -5 shows the "other" grade.
        if (null != nowGrade && nowGrade != -1) {

            if (nowGrade < 0 || nowGrade >= gradeString.length) {
                nowGrade = GRADE_TYPE_OTHER;
            }

            setTextViewText(gradeText, gradeString[nowGrade]);
        } else {
            setTextViewText(gradeText, getString(R.string.baby_info_unsetted));
        }

        // 设置性别
        Integer gender = account.getGender();
        // The local gender declared above hides the field of the same name, so drawing the card
        // never changes the field.
        if (null != this.txtBabySex) {

            // 0 shows boy; any other value that is not null and not -1 shows girl.
            if (null != gender && gender != -1) {
                if (gender == 0) {
                    this.txtBabySex.setText(getResources().getString(
                            R.string.baby_info_basic_boy));
                } else {
                    this.txtBabySex.setText(getResources().getString(
                            R.string.baby_info_basic_girl));
                }
            } else {
                this.txtBabySex.setText(getResources().getString(
                        R.string.baby_info_unsetted));
            }
        }

        // 设置姓名
        String name = account.getName();
        // An empty name shows the default-name string, and save checks against that same string
        // before marking the name as modified.
        if (null != babyInfoNameText) {

            if (!TextUtils.isEmpty(name)) {
                this.babyInfoNameText.setText(name);
            } else {
                this.babyInfoNameText.setText(R.string.baby_info_defaut_name);
            }
        }

        // 设置学校地址，家庭地址，wifi
        updateSchoolHomeWiFiText();
    }

    /**
     * 更新在线或者数据库数据的文本
     */
    private void updateSchoolHomeWiFiText() {

        // Each of the three texts falls back to the "unset" string on its own.
        if (!TextUtils.isEmpty(schoolName)) {
            setTextViewText(schoolText, schoolName);
        } else {
            setTextViewText(schoolText, getString(R.string.baby_info_unsetted));
        }

        if (!TextUtils.isEmpty(homeName)) {
            setTextViewText(homeText, homeName);
        } else {
            setTextViewText(homeText, getString(R.string.baby_info_unsetted));
        }

        if (!TextUtils.isEmpty(wifiName)) {
            setTextViewText(wifiText, wifiName);
        } else {
            setTextViewText(wifiText, getString(R.string.baby_info_unsetted));
        }
    }

    /**
     * 工具方法
     */
    private void setTextViewText(TextView textView, String text) {
        // Skips the update when the view is null, before binding or after unbinding; these texts
        // also always get the gray color, whereas sex and name are set directly and keep their
        // color.
        if (null != textView) {
            textView.setTextColor(getResources().getColor(
                    R.color.gray_888888));
            textView.setText(text);
        }
    }

    @OnClick({R.id.ll_baby_name, R.id.baby_info_basic_head_back, R.id.rl_baby_level,
            R.id.iv_titleBarView_left,
            R.id.baby_info_sex, R.id.baby_info_birthday, R.id.baby_info_grade, R.id.baby_info_school,
            R.id.baby_info_home, R.id.baby_info_wifi, R.id.rl_phone_number})
    protected void onClick(View v) {
        // Every click is first reported to BabyInfoBeh with the view id, and then some cases
        // report a second event code of their own.
        BabyInfoBeh.onEvent(this, v.getId());
        switch (v.getId()) {
            case R.id.ll_baby_name: //宝贝名称抬头
                Intent intent = new Intent(this, BabyNameHeadActivity.class);
                intent.putExtra("currentWatchId", currentWatchId);
                // Request code 3 returns the edited name in the "updatedName" extra, which
                // onActivityResult copies into the account.
                startActivityForResult(intent, 3);
                break;
            case R.id.baby_info_basic_head_back: // 编辑头像
                modifyHeadImage();
                break;
            case R.id.rl_baby_level:
                IntegralBeh.customEvent(this, R.id.rl_baby_level, null);
                // Opens the integral level screen without waiting for a result; any level change
                // comes back through daoListener.
                ActivityStarter.startActivity(context,
                        new Intent(context, IntegralLevelActivity.class), true);
                break;
            case R.id.rl_phone_number:
                startWatchNumberActivity();
                break;
            case R.id.baby_info_sex: // 性别选择
                openSexChooseDialog();
                break;
            case R.id.baby_info_birthday: // 生日选择
                openBirthdayChooseDialog();
                break;
            case R.id.baby_info_grade: // 年级选择
                openGradeChooseDialog();
                break;
            case R.id.baby_info_school: // 上学点选择
                BabyInfoBeh.onEvent(this, 21);
                this.startActivity(new Intent(this,
                        BabyInfoSchoolSelActivity.class));
                // The school screen is started without a result and this activity finishes, so
                // onPause saves pending edits and the card is built again from scratch when it is
                // reopened.
                finish();
                break;
            case R.id.baby_info_home: // 回家点选择
                BabyInfoBeh.onEvent(this, 22);
                jumpActivity();
                break;
            case R.id.baby_info_wifi:
                BabyInfoBeh.onEvent(this, 23);
                Intent intent1 = new Intent(this, SchoolGuardWifiActivity.class);
                // PUT_WIFI_EXTRA marks the Wi-Fi screen as opened from this card; its result is
                // handled under request code 170.
                intent1.putExtra("fromBabyInfo", PUT_WIFI_EXTRA);
                intent1.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent1, 170);
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                LogUtil.i("null click");
                break;
        }
    }

    /**
     * 手机号码
     */
    private void startWatchNumberActivity() {
        // Both branches end in BabyWatchNumberActivity under request code 2 and pass the current
        // number, which may be empty. An empty number gets a one-button notice; an existing number
        // gets a cancel/confirm prompt, and only confirm opens the editor.
        if (null == currentWatchAccount) {
            return;
        }

        // Final so that both dialog listeners capture it; they use the number as it was when the
        // dialog opened.
        final String number = currentWatchAccount.getNumber();
        Resources resources = getResources();

        if (TextUtils.isEmpty(number)) {
            String title = resources.getString(R.string.baby_info_basic_modify_phone_title);
            String content = resources.getString(R.string.baby_dialog_number_tip);
            String button = resources.getString(R.string.i_known);
            SButtonDialogBean bean = new SButtonDialogBean(title, content, Gravity.LEFT, new CharSequence[]{button}, new SButtonDialogBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int which, View button) {
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(BabyInfoActivity.this, BabyWatchNumberActivity.class);
                    intent.putExtra("watchNumber", number);
                    startActivityForResult(intent, 2);
                }
            });
            Dialog infoDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, bean, false);
            DialogUtil.showDialog(infoDialog);
        } else {
            String reminder = ResUtil.getString(R.string.baby_dialog_nubmer_reminder);
            String content = ResUtil.getString(R.string.baby_dialog_nubmer_content);
            String left = ResUtil.getString(R.string.cancel);
            String right = ResUtil.getString(R.string.confirm);
            Dialog infoDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(reminder, content, Gravity.LEFT, left, right, new DButtonDialogBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View button) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View button) {
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(BabyInfoActivity.this, BabyWatchNumberActivity.class);
                    intent.putExtra("watchNumber", number);
                    startActivityForResult(intent, 2);
                }
            }), false);
            DialogUtil.showDialog(infoDialog);
        }
    }

    /**
     * 修改头像
     */
    private void modifyHeadImage() {
        String[] strModify = new String[2];
        strModify[0] = getResources().getString(R.string.baby_take_photo);
        strModify[1] = getResources().getString(R.string.baby_take_album);

        // Item 0 takes a photo and any other index opens the album; 17 is the value of
        // Gravity.CENTER. The list dialog is dismissed after the chosen action has started.
        SListDialogBean bean = new SListDialogBean("", strModify, 17, getString(R.string.cancel), new SListDialogBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int i, View v) {
                if (i == 0) {
                    // 拍照
                    takePhotos();
                } else {
                    // 相册
                    pickAlbum();
                }

                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                LogUtil.v(TAG, "底部按钮被点击了！");
                DialogUtil.dismissDialog(dialog);
            }
        });
        mHeadDialog = DialogUtil.makeInfoDialogWithSimpleList(this, bean, false);
        DialogUtil.showDialog(mHeadDialog);
    }

    /**
     * 点击拍照
     */
    protected void takePhotos() {
        // The camera writes to a fixed file path, so mounted external storage is required; case
        // 100 in onActivityResult reads the same path back. The local fileUri hides the field,
        // leaving the crop URI untouched.
        BabyInfoBeh.onEvent(this, 1);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Uri fileUri = Uri.fromFile(new File(PhoneFolderManager
                    .getHeadPhotoGraphPath()));
            Intent intent = new Intent();
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, 100);
        } else {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, 0);
        }
    }

    /**
     * 点击相册
     */
    private void pickAlbum() {
        BabyInfoBeh.onEvent(this, 2);
        // The picked image's URI comes back under request code 101 and goes through handleImage.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 101);
    }

    /**
     * 性别选择
     */
    private void openSexChooseDialog() {
        String[] strModify = new String[2];
        strModify[0] = getResources().getString(R.string.baby_info_basic_boy);
        strModify[1] = getResources().getString(R.string.baby_info_basic_girl);

        // A null gender becomes -1 so the dialog opens with nothing preselected.
        if (gender == null) {
            gender = -1;
        }

        SingleCheckDialogBean bean = new SingleCheckDialogBean(strModify, gender, getString(R.string.cancel), new SingleCheckDialogBean.OnClickListener() {
            @Override
            public void onItemClicked(Dialog dialog, int position, View itemView) {
                // Position -1 means no item was checked, and the dialog only closes.
                if (position == -1) {
                    DialogUtil.dismissDialog(dialog);
                    return;
                }

                // The list position p is stored as p + 1 and changeBabySex subtracts 1 again, so
                // the account receives p; tapping girl, at position 1, gives 2 here and then 1 on
                // the account.
                gender = position + 1;
                changeBabySex(gender);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, int position, View itemView) {
                DialogUtil.dismissDialog(dialog);
                BabyInfoBeh.onEvent(BabyInfoActivity.this, 16);
            }
        });
        sexChooseDialog = DialogUtil.makeSingleCheckDialog(this, bean, false);
        DialogUtil.showDialog(sexChooseDialog);
    }

    /**
     * 日期选择
     */
    private void openBirthdayChooseDialog() {
        // Prevents a second date dialog from being stacked over one that is already showing.
        if (DialogUtil.isDialogShowing(dateDialog)) {
            return;
        }

        DateSelectBean bean = new DateSelectBean(getApplicationContext(), new DateSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                BabyInfoBeh.onEvent(BabyInfoActivity.this, 17);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View button, int whichYear, int whichMonth, int whichDay) {
                setBabyBirthday(dialog, whichYear, whichMonth, whichDay);
                BabyInfoBeh.onEvent(BabyInfoActivity.this, 18);
            }
        });
        // The dialog is preset only when all three parts are known; the stored month has 1 added
        // before it is passed.
        if (null != year && null != month && null != day) {
            bean.setCurrentYear(Integer.parseInt(year));
            bean.setCurrentMonth(Integer.parseInt(month) + 1);
            bean.setCurrentDay(Integer.parseInt(day));
        }

        dateDialog = DialogUtil.makeDateSelcetDialog(this, bean, false);
        DialogUtil.showDialog(dateDialog);
    }

    /**
     * 设置宝贝生日
     */
    private void setBabyBirthday(Dialog dialog, int whichYear, int whichMonth,int whichDay) {
        String yearString = whichYear + "";
        String monthString = whichMonth + "";
        String dayString = whichDay + "";

        // When the picked values match the stored strings, nothing changes and the dialog simply
        // closes.
        if (yearString.equals(year) && monthString.equals(month)
                && dayString.equals(day)) {
            DialogUtil.dismissDialog(dialog);
            return;
        }

        // Only year, month and day are set, so the time of day comes from the moment of picking.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, whichYear);
        cal.set(Calendar.MONTH, whichMonth);
        cal.set(Calendar.DAY_OF_MONTH, whichDay);
        long times = cal.getTimeInMillis();

        long currentDate = SystemDateUtil.getCurrentDate().getTime();
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(currentDate);

        int cYear = currentTime.get(Calendar.YEAR);
        int cMonth = currentTime.get(Calendar.MONTH);
        int cDay = currentTime.get(Calendar.DAY_OF_MONTH);

        // The comparison runs field by field against SystemDateUtil's current date: a later year,
        // a later month in the same year, or a later day in the same month counts as future. Today
        // itself is accepted; picking the day after today shows the toast and leaves the birthday
        // unchanged.
        boolean isOverCurrent = false;
        if (whichYear > cYear) {
            isOverCurrent = true;
        } else if (whichYear < cYear) {
            isOverCurrent = false;
        } else if (whichMonth > cMonth) {
            isOverCurrent = true;
        } else if (whichMonth < cMonth) {
            isOverCurrent = false;
        } else if (whichDay > cDay) {
            isOverCurrent = true;
        }

        if (isOverCurrent) {
            ToastUtil.toastNormal(R.string.baby_birthday_over_tip, 0);
            DialogUtil.dismissDialog(dialog);
        } else {
            // The accepted date updates the strings and the account in memory; it is uploaded by
            // save at the next onPause.
            year = yearString;
            month = monthString;
            day = dayString;
            currentWatchAccount.setBirthday(times);
            setBasicInfo(currentWatchAccount);
            DialogUtil.dismissDialog(dialog);
        }
    }


    /**
     * 跳转回家点
     */
    private void jumpActivity() {
        // AddressType 1 matches the home type used in the guard settings; the result arrives under
        // request code 160.
        Intent intent = new Intent(this, GuardAddressSelectActivity.class);
        intent.putExtra("AddressType", 1);
        startActivityForResult(intent, 160);
    }

    /**
     * 改变宝贝性别
     */
    private void changeBabySex(int chooseSex) {
        if (null == currentWatchAccount) {
            LogUtil.e("数据初始失败");
            return;
        }

        // 1 and 2 report event codes 9 and 8; the account then stores chooseSex - 1, so 0 is boy
        // and 1 is girl, which is how setBasicInfo reads it.
        if (chooseSex == 1) {
            BabyInfoBeh.onEvent(this, 9);
        } else if (chooseSex == 2) {
            BabyInfoBeh.onEvent(this, 8);
        }
        gender = chooseSex - 1;

        currentWatchAccount.setGender(gender);
        setBasicInfo(currentWatchAccount);
    }

    /**
     * 年级编辑
     */
    private void openGradeChooseDialog() {
        // The dialog lists names in createGradeShowList order, which moves gradeString[11] to the
        // end, so the stored index is mapped to that order before preselecting.
        String[] btnString = new String[2];
        btnString[0] = getResources().getString(R.string.baby_info_cancel);
        btnString[1] = getResources().getString(R.string.baby_info_sure);
        GradeSelectBean bean = new GradeSelectBean(createGradeShowList(), btnString, new GradeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftBtnView) {
                DialogUtil.dismissDialog(dialog);
                BabyInfoBeh.onEvent(BabyInfoActivity.this, 19);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightBtnView, String grade1) {
                // The chosen name is mapped back to its index in gradeString rather than its list
                // position, so the reordering never affects the stored grade.
                grade = getGradeIndex(grade1);
                currentWatchAccount.setGrade(grade);
                setBasicInfo(currentWatchAccount);
                DialogUtil.dismissDialog(dialog);
                BabyInfoBeh.onEvent(BabyInfoActivity.this, 20);
            }
        });

        // A null or negative grade becomes 0, both here and for the preselection.
        if (grade == null || grade < 0) {
            grade = 0;
        }
        // Worked example with a 14-name array: the list holds indexes 0–10, then 12, 13 and 11.
        // Grade 11 preselects position 13, and grade 12 preselects position 11, which shows
        // gradeString[12].
        if (grade == 11) {
            bean.setCurrentShowValue(gradeString.length - 1);
        } else if (grade > 11) {
            bean.setCurrentShowValue(grade - 1);
        } else {
            bean.setCurrentShowValue(grade);
        }

        LogUtil.i(TAG, "grade：" + grade);

        gradeChooseDialog = DialogUtil.makeSingleCheckTwoBottomBtnDialog(this, bean, false);
        DialogUtil.showDialog(gradeChooseDialog);
    }

    /**
     * 获取年级
     *
     * @param grade 年级名字
     * @return 在年级数组中的位置
     */
    private int getGradeIndex(String grade) {
        // Linear search: with duplicate names the first index wins, and a name that is not found
        // gives 0.
        for (int i = 0; i < gradeString.length; i++) {
            if (grade.equals(gradeString[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取年级数组
     */
    private String[] createGradeShowList() {
        // Fills each position from the same index except the tail: the last slot takes
        // gradeString[11], and slots 11 up to the second-to-last take the next index, i + 1.
        int lentgh = gradeString.length;
        String[] returnStrs = new String[lentgh];
        for (int i = 0; i < lentgh; i++) {
            if (i == lentgh - 1) {
                returnStrs[i] = gradeString[11];
            } else if ((i >= 11) && (i < lentgh - 1)) {
                returnStrs[i] = gradeString[i + 1];
            } else {
                returnStrs[i] = gradeString[i];
            }
        }
        return returnStrs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        String nowNumber;
        String nowName;
        // Whatever the request or result code, non-empty "updatedNumber" and "updatedName" extras
        // are first copied into the account; without an intent, the account's own values are used
        // for display.
        if (data != null) {
            nowNumber = data.getStringExtra("updatedNumber");
            nowName = data.getStringExtra("updatedName");
            if (!TextUtils.isEmpty(nowNumber)) {
                currentWatchAccount.setNumber(nowNumber);
            }
            if (!TextUtils.isEmpty(nowName)) {
                currentWatchAccount.setName(nowName);
            }
        } else {
            nowNumber = currentWatchAccount.getNumber();
            nowName = currentWatchAccount.getName();
        }
        switch (requestCode) {
            case 2://修改手机号码
                // The account already holds the new number from the step above; the server is
                // updated by save at the next onPause.
                phoneText.setText(nowNumber);
                BabyUpdateUtils.checkBabyInfoStatusChange(this);
                break;
            case 3://修改宝贝名称
                LogUtil.d(TAG, "newName--->>" + nowName);
                babyInfoNameText.setText(nowName);
                currentWatchAccount.setName(nowName);
                BabyUpdateUtils.checkBabyInfoStatusChange(this);
                break;
            // Camera result: the photo file that takePhotos asked the camera to write is read back
            // and sent to cropping.
            case 100:
                if (resultCode == RESULT_OK) {
                    File temp = new File(
                            PhoneFolderManager.getHeadPhotoGraphPath());
                    Uri uri = Uri.fromFile(temp);
                    startPhotoZoom(uri);
                } else {
                    LogUtil.e("resultCode=" + resultCode);
                }
                break;
            case 101:
                if (null != data) {
                    // handleImage turns the picked URI into a file URI when it can resolve a path;
                    // startPhotoZoom does nothing for a null URI.
                    Uri uri = handleImage(data);
                    LogUtil.i("album data  = " + data + " , dataUri = "
                            + data.getData() + " , handle uri = " + uri);
                    startPhotoZoom(uri);
                } else {
                    LogUtil.e("data == null");
                }
                break;
            case 102:
                // 剪切图片返回
                if (resultCode == RESULT_OK) {
                    if (null == data) {
                        LogUtil.e("data == null");
                        return;
                    }

                    // Crop result: fileUri, the save location recorded by startPhotoZoom, takes
                    // precedence over the URI in the intent; a decode error is logged and leaves
                    // photo null, which ends handling.
                    Uri sourceUri = data.getData();
                    if (null != fileUri) {
                        sourceUri = fileUri;
                    }
                    Bitmap photo = null;
                    if (null != sourceUri) {
                        try {
                            photo = MediaStore.Images.Media.getBitmap(
                                    this.getContentResolver(), sourceUri);
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }

                    if (null == photo) {
                        photo = null;
                    }
                    if (null == photo) {
                        LogUtil.e("photo == null");
                        return;
                    }

                    // Saving, uploading and cache eviction continue off the main thread in
                    // dealBabyHeadRx.
                    dealBabyHeadRx(photo);
                }
                break;
            case 160:
                // After a new home address, the names are reloaded from the database and redrawn;
                // the tip offering to change the Wi-Fi setting appears only when both a home name
                // and a Wi-Fi name are set.
                if (resultCode == RESULT_OK) {
                    getSchoolHomeWiFiFormDB();
                    updateSchoolHomeWiFiText();
                    LogUtil.d("--UPDATE_HOME---");
                    BabyUpdateUtils.checkBabyInfoStatusChange(this); // 检查修改状态
                    if (!TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(wifiName)) {
                        showModifyHomeAddressTip(); // 显示修改回家位置提示弹框
                    }
                }
                break;
            case 170:
                LogUtil.d("---wifi改变了---");
                // Reloads from the database only when the Wi-Fi screen reports RESULT_OK.
                if (resultCode == RESULT_OK) {
                    getSchoolHomeWiFiFormDB();
                    updateSchoolHomeWiFiText();
                    LogUtil.d("---UPDATE_WIFI---");
                    BabyUpdateUtils.checkBabyInfoStatusChange(this); // 检查修改状态
                }
                break;
            default:
                LogUtil.i("onActivityResult undefined");
                break;
        }
    }

    /**
     * 用于裁剪图片跳转
     */
    private void startPhotoZoom(Uri uri) {

        // The current head image is first copied to a temporary file, then CutImageActivity is
        // given the source URI and the per-watch crop cache path; fileUri is recorded so that case
        // 102 reads the cropped file.
        if (uri != null) {
            /**
             * 先复制一份文件到缓存区
             */
            HeadFileUtils.copyFile(
                    PhoneFolderManager.getHeadImagePath(currentWatchId),
                    PhoneFolderManager.getHeadTempFilePath());

            Uri saveUri = Uri.fromFile(new File(
                    PhoneFolderManager.getHeadCropCachePath(currentWatchId)));

            Intent intent = new Intent();
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("SourceUri", uri.toString());
            intent.putExtra("SaveUri", saveUri.toString());
            intent.setClass(this, CutImageActivity.class);
            startActivityForResult(intent, 102);

            LogUtil.d("startPhotoZoom saveUri = " + saveUri);
            fileUri = saveUri;
        }
    }

    /**
     * 处理图片
     */
    private void dealBabyHead(Bitmap head){
        // Runs on an IO thread. The bitmap is saved to the head path before updateHeadImage, so
        // that call decodes the new file; the camera's temporary file is deleted, and the Fresco
        // cache entry for the path is evicted so Fresco views load the new image.
        LogUtil.i("开始处理宝贝中心头像");

        // 保存头像
        HeadFileUtils.saveBitmap(head, PhoneFolderManager.getHeadImagePath(currentWatchId));
        // 删除头像缓存
        File tempFile = new File(PhoneFolderManager.getHeadPhotoGraphPath());
        // The result of delete is ignored; the file may not exist when the image came from the
        // album.
        tempFile.delete();
        //更新缓存
        updateHeadImage(0);
        // 上传头像
        new BabyHeadManager(context).upLoadBabyHead(currentWatchAccount);
        //更新fresco缓存
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(currentWatchId));
        LogUtil.i("处理宝贝中心头像结束");
    }

    /**
     * 用Rx方式处理宝贝头像操作
     */
    private void dealBabyHeadRx(Bitmap photo){
        // filter drops a null bitmap, and subscribeOn(io) moves the file writes and the upload off
        // the main thread; updateHeadImage posts its own view update back to the UI thread.
        Observable.just(photo).
                filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return null != bitmap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        dealBabyHead(bitmap);
                    }
                });
    }

    /**
     * 处理相册返回的uri
     */
    private Uri handleImage(Intent data) {
        // Resolves a file path where it can and returns a file URI; otherwise the original URI is
        // returned. Before KitKat the picked URI is returned unchanged. A document from another
        // authority leaves the path null and also returns the original.
        Uri selectedImage = data.getData();
        String imagePath = null;
        if (null != selectedImage) {
            // 4.4及以上系统使用这个方法处理图片
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 如果是document类型的Uri，则通过document id来处理
                if (DocumentsContract.isDocumentUri(this, selectedImage)) {
                    String docId = DocumentsContract.getDocumentId(selectedImage);
                    if ("com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                        // A media document id such as "image:42" splits to "42", giving the
                        // selection "_id=42" against external images.
                        String id = docId.split(":")[1]; // 解析出数字格式的id
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        imagePath = getImagePath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                selection);
                    } else if ("com.android.providers.downloads.documents"
                            .equals(selectedImage.getAuthority())) {
                        // The downloads document id is parsed as a number and appended to the
                        // public downloads URI; a non-numeric id is logged and the original URI is
                        // kept.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    Long.parseLong(docId));
                            imagePath = getImagePath(contentUri, null);
                        } catch (NumberFormatException e) {
                            LogUtil.e(e);
                        }
                    }
                } else if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
                    // 如果是content类型的Uri，则使用普通方式处理
                    imagePath = getImagePath(selectedImage, null);
                } else {
                    // 如果是file类型的Uri，直接获取图片路径即可
                    imagePath = getImagePath(selectedImage, null);
                }
            } else {
                return data.getData();
            }

            if (null != imagePath) {
                return Uri.fromFile(new File(imagePath));
            }
        }

        return selectedImage;
    }

    /**
     * 获取图片真正路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Reads the DATA column of the first row; returns null when the query yields no cursor or
        // no rows, and closes the cursor in either case.
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null,
                null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 保存数据对比并上传
     */
    private void save() {
        // Uploads only when isNeedPut has built paramWatchAccount. On success, a saved name that
        // is non-empty and different from the default-name string is recorded as modified for this
        // watch.
        if (isNeedPut()) {
            UpdateBabyManager.updateBabyInfo(this, paramWatchAccount, 1,
                    new UpdateBabyManager.OnUpdateBabyInfoListener() {
                        @Override
                        public void onSuccess(WatchAccount watchAccount) {
                            BabyUpdateUtils.checkBabyInfoStatusChange(BabyInfoActivity.this);
                            if (!TextUtils.isEmpty(paramWatchAccount.getName())
                                    && !paramWatchAccount.getName().equals(getString(R.string.baby_info_defaut_name))) {
                                Guide2SetBabyName guide2SetBabyName = new Guide2SetBabyName(BabyInfoActivity.this);
                                guide2SetBabyName.saveHasModifyBabyName(currentWatchId);
                            }
                        }

                        @Override
                        public void onFail(CodeWapper code) {
                            LogUtil.e("---save fail-->" + code);
                        }
                    });
        }
    }

    /**
     * 判读时候需要提交手表账户
     */
    private boolean isNeedPut() {
        // Resets the database copy using the stored head-update flag, then combines it with the
        // in-memory account; a non-null result is kept in paramWatchAccount for save. Returns
        // false when either account is absent.
        boolean isNeedPut = false;
        WatchAccount dbWatchAccount = WatchServiceImpl.getInstance(context).getByWatchId(currentWatchId);
        if (null != dbWatchAccount && null != currentWatchAccount) {

            boolean isUpdateHead = SharedTool.getInstance(this).getIsUpdateWatchAccount(currentWatchId);
            paramWatchAccount = BabyInfoDataConvertUtils.resteAccountForBasic(dbWatchAccount, isUpdateHead);
            paramWatchAccount = BabyInfoDataConvertUtils.getParamAccount(paramWatchAccount, currentWatchAccount);

            if (null != paramWatchAccount) {
                isNeedPut = true;
            }
        }

        return isNeedPut;
    }

    /**
     * 显示提示修改回家地址对话框
     */
    private void showModifyHomeAddressTip() {
        String reminder = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.modify_homeadress_tip);
        String left = ResUtil.getString(R.string.cancel);
        String right = ResUtil.getString(R.string.sg_button_modify);
        // Confirming opens the Wi-Fi screen under request code 170, the same way the Wi-Fi row
        // does.
        addDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(reminder, content, Gravity.LEFT, left, right, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
                Intent intent = new Intent(BabyInfoActivity.this, SchoolGuardWifiActivity.class);
                intent.putExtra("fromBabyInfo", PUT_WIFI_EXTRA);
                intent.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent, 170);
            }
        }), false);
        DialogUtil.showDialog(addDialog);
    }

    /**
     * 处理手表帐户数据变更通知
     */
    private void dealWatchAccountDBChange(Object object) {
        LogUtil.d("收到数据变更通知");
        // Only changes to the current watch are handled; initData reloads the account from
        // StateManager, replacing in-memory edits.
        WatchAccount account = (WatchAccount) object;
        String resultWatchId = account.getWatchId();

        if (!TextUtils.isEmpty(resultWatchId)
                && resultWatchId.equals(currentWatchId)) {
            initData();

            String resultIcon = account.getIcon();

            // When the account has an icon, BabyHeadManager decides whether to download the head
            // image, and the head image is then redrawn.
            if (!TextUtils.isEmpty(resultIcon)) {
                BabyHeadManager babyHeadManager = new BabyHeadManager(context);
                babyHeadManager.isNeedDownloadHeadImage(account);
                updateHeadImage(0);
            }
        }
    }

    /**
     * 处理积分数据变更通知
     */
    private void dealWatchIntegralDBChange(Object object) {
        LogUtil.d("收到数据变更通知");
        WatchIntegral integral = (WatchIntegral) object;
        String resultWatchId = integral.getWatchId();

        // A null level leaves the view as it is, whereas refreshPersonalLevel hides it in that
        // case.
        if (!TextUtils.isEmpty(resultWatchId) && resultWatchId.equals(currentWatchId)) {
            Integer level = integral.getLevel();
            if (null != level) {
                setPersonalLevel(level);
            }
        }
    }

    /**
     * ===========================EventBus==============================
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent bean) {
        // Delivered on the main thread; actions 2 and 3 for the current watch redraw the head
        // image, and any other action is only logged.
        String watchId = bean.getWatchId();
        if (currentWatchId.equals(watchId)) {
            switch (bean.getAction()) {
                case 2:
                case 3:
                    updateHeadImage(0);
                    break;
                default:
                    LogUtil.i("undefined type");
                    break;
            }
        }
    }
}
