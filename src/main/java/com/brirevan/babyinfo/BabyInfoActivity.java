/*
 * Shows and edits one child's watch profile (head picture, name, relationship, watch number,
 * talent number, birthday, gender, grade, class, level, school, home address and home WiFi) for
 * the watch that AccountInfoApi reports as current. onCreate resolves that watch into
 * currentWatchAccount and currentWatchId and fills the views from local stores. It then starts
 * network and database loads whose callbacks rewrite the same fields and views. Dialog edits
 * change only the in-memory currentWatchAccount and the cached birth, gender, grade and class
 * fields, and onPause sends them through AccountApi.updateBabyInfo. A new head picture goes from
 * the camera or album to CutImageActivity, then to a background save and upload. DaoObserver and
 * EventObserver notifications for the same watch trigger reloads.
 */
package com.brirevan.babyinfo;

import android.app.Dialog;
import android.content.ContentResolver;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.babyinfo.behavior.BabyInfoBeh;
import com.brirevan.babyinfo.utils.BabyUpdateUtils;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BabyHeadApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BabyInfoDataConvertUtils;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.account.TalentAccountApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnRefreshDataListener;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonCheckListBean;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DateSelectBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 宝贝第一页
 */
public class BabyInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds this activity itself. initVar sets it first because loadCurrentWatch and the later
     * loaders read it, and several of them pass its application context to the APIs.
     */
    private Context context;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView schoolText;
    private TextView homeText;
    private TextView wifiText;
    private TextView levelText;
    private SingleNormalDetailListItem phoneNumberItem;
    private SingleNormalDetailListItem talentItem;
    private SingleNormalDetailListItem birthdayItem;
    private SingleNormalDetailListItem gradeItem;
    private SingleNormalDetailListItem classItem;
    private SingleNormalDetailListItem sexItem;
    private SingleNormalDetailListItem levelItem;
    private RelativeLayout nameAndHeadLayout, schoolLayout, homeLayout, wifiLayout;
    private TextView relationshipText;

    /**
     * Copied from currentWatchAccount in loadCurrentWatch and left unchanged when no current watch
     * is found. It filters school guard sets, DAO changes and events, and builds every head image
     * path.
     */
    private String currentWatchId;

    /**
     * An index into gradeNames as stored in the account. It starts at 4 until
     * updateBabyFieldsFromWatch copies the account's value, which may be null. Values above
     * UNKNOWN_GRADE_INDEX appear one row earlier in the picker.
     */
    private Integer grade = 4;
    /**
     * An index into classNames, parsed by toClassNumber. In the picker, class 0 appears in the
     * last row and class n > 0 in row n-1.
     */
    private Integer classNumber;
    /**
     * Both arrays come from resources in initVar. Stored and displayed indexes refer to these
     * original orders, never to the reordered arrays that the picker dialogs show.
     */
    private String[] gradeNames;
    private String[] classNames;

    private TitleBarView titleBarView;
    /**
     * Set only by a talent lookup that returns a non-null value, and handed to
     * TalentAccountNumberActivity on click. It stays null until such a lookup succeeds.
     */
    private String talentNumber;
    /**
     * The file URI that the crop screen is told to write to. It is assigned after the crop is
     * launched, and case 102 of onActivityResult decodes from it in preference to the URI in the
     * returned intent.
     */
    private Uri cropSaveUri;

    /**
     * Filled from the database, then possibly replaced by the "schoolName" intent extra, then by
     * the type 0 school guard set from the network. Null or empty shows the unset text.
     */
    private String schoolName;

    /**
     * Filled from the database and replaced by the description of a type 1 school guard set for
     * this watch.
     */
    private String homeAddress;

    /**
     * Set from the database, or by loadWifiFromNet to the WiFi name only when both its name and
     * MAC are non-empty, otherwise to "".
     */
    private String wifiName;

    /**
     * Mirrors the account's gender: 0 is shown as boy, any other value except -1 as girl, and null
     * or -1 as unset. It is also the preselected row of the gender dialog, and starts at 1 before
     * the account is read.
     */
    private Integer gender = 1;

    /**
     * The birth year, month and day are decimal strings. The month is 0-based as Date.getMonth
     * returns it, so "0" means the first month. All three stay null until the account has a
     * birthday.
     */
    private String birthYear;

    private String birthMonth;

    private String birthDay;

    /**
     * The dialogs are kept in fields so releaseDialogs can dismiss them when the activity releases
     * its dialogs.
     */
    private Dialog headDialog;

    private Dialog genderDialog;

    private Dialog gradeDialog;

    private Dialog homeAddressDialog;

    private Dialog birthdayDialog;

    private Dialog classDialog;

    /**
     * Sent as the "fromBabyInfo" extra each time the WiFi setup screen is opened, both from
     * onClick and from the home-address prompt.
     */
    private static final int FROM_BABY_INFO_CODE = 111;

    /**
     * The mutable in-memory account that dialogs and activity results edit before onPause saves
     * it. It is null when AccountInfoApi has no current watch, and then most edit paths return
     * early.
     */
    private WatchAccount currentWatchAccount;

    private static final String TAG = "BabyInfoActivity";

    /**
     * loadHeadPicture proceeds for retry counts 0 through 5, so a head picture load makes at most
     * six attempts after repeated OutOfMemoryError.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * The position of the unknown grade within gradeNames. Grades outside the array are displayed
     * as this entry, and getReorderedGrades moves it to the picker's last row.
     */
    public static final int UNKNOWN_GRADE_INDEX = 11;

    /**
     * The picker's initial row. refreshAccountViews also falls back to this class index when a
     * stored class lies outside classNames.
     */
    public static final int DEFAULT_SELECTION = 0;

    /**
     * The lowest year preselected in the birthday picker. Stored years below it are raised to it.
     */
    private static final int MIN_YEAR = 1980;

    /**
     * Built by prepareAccountUpdate and read only by save, right after preparation returns true.
     */
    private WatchAccount pendingAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_babyinfo);
        // Subscribes to event types 2 and 3, the ones eventListener reacts to. onDestroy
        // unregisters the same pair, and the DAO listener is paired the same way.
        EventObserver.register(eventListener, 2, 3);
        DaoObserver.regist(daoListener);

        initVar();
        initView();
        loadSchoolInfoFromIntent();
        loadIntegralFromDb();
        loadWifiFromNet();
        updateBabyFieldsFromWatch();
        refreshAccountViews(currentWatchAccount);
        updateRelationshipText();
        loadHeadPicture(0);
        loadSchoolGuardSettings();
        refreshBabyData();
        syncWatchFromNet();
    }

    /**
     * The grade and class rows show only when FunSupportUtil reports support for the current
     * account. levelText is the level row's content view; it is made visible here and hidden later
     * if a loaded level is null.
     */
    private void initView() {
        bindView();
        setClickListeners();
        if (FunSupportUtil.isSupportClassAndGrade(currentWatchAccount)) {
            gradeItem.setVisibility(View.VISIBLE);
            classItem.setVisibility(View.VISIBLE);
        } else {
            gradeItem.setVisibility(View.GONE);
            classItem.setVisibility(View.GONE);
        }
        levelText = levelItem.getContent1();
        levelText.setVisibility(View.VISIBLE);
    }


    /**
     * The casts must match the view types declared in activity_baby_babyinfo. The ids are resolved
     * once here and reused by every refresh method.
     */
    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.baby_baisic_top_content);
        nameAndHeadLayout = (RelativeLayout) findViewById(R.id.rl_name_and_head);
        nameText = (TextView) findViewById(R.id.baby_info_name);
        relationshipText = (TextView) findViewById(R.id.baby_info_relationship_txt);
        phoneNumberItem = (SingleNormalDetailListItem) findViewById(R.id.rl_phone_number);
        talentItem = (SingleNormalDetailListItem) findViewById(R.id.rl_baby_info_talent);
        birthdayItem = (SingleNormalDetailListItem) findViewById(R.id.baby_info_birthday);
        gradeItem = (SingleNormalDetailListItem) findViewById(R.id.baby_info_grade);
        schoolLayout = (RelativeLayout) findViewById(R.id.baby_info_school);
        schoolText = (TextView) findViewById(R.id.baby_info_school_text);
        homeLayout = (RelativeLayout) findViewById(R.id.baby_info_home);
        homeText = (TextView) findViewById(R.id.baby_info_home_text);
        wifiLayout = (RelativeLayout) findViewById(R.id.baby_info_wifi);
        wifiText = (TextView) findViewById(R.id.baby_info_wifi_text);
        headImage = (CircleImageView) findViewById(R.id.baby_info_basic_head);
        sexItem = (SingleNormalDetailListItem) findViewById(R.id.baby_info_sex);
        levelItem = (SingleNormalDetailListItem) findViewById(R.id.rl_baby_level);
        classItem = (SingleNormalDetailListItem) findViewById(R.id.rl_baby_info_class);
    }

    /**
     * Every clickable view routes to onClick, which tells them apart by view id. The title bar's
     * left button reports iv_titleBarView_left.
     */
    private void setClickListeners() {
        titleBarView.setLeftOnClickListener(this);
        nameAndHeadLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        phoneNumberItem.setOnClickListener(this);//修改手表号码
        talentItem.setOnClickListener(this);//天才号码
        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        gradeItem.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        levelItem.setOnClickListener(this);
        classItem.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //保存宝贝名片
        save();
    }

    @Override
    protected void onDestroy() {
        EventObserver.unRegister(eventListener, 2, 3);
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(birthdayDialog);
        DialogUtil.dismissDialog(headDialog);
        DialogUtil.dismissDialog(genderDialog);
        DialogUtil.dismissDialog(gradeDialog);
        DialogUtil.dismissDialog(homeAddressDialog);
    }

    /**
     * 刷新宝贝信息
     */
    private void refreshBabyData() {
        AccountInfoApi.refreshDataByWatchId(this, currentWatchId, new OnRefreshDataListener() {

            @Override
            public void onSuccess(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts) {
                updateRelationshipText();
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
        loadCurrentWatch();
        gradeNames = getResources().getStringArray(R.array.baby_info_grade);
        classNames = getResources().getStringArray(R.array.baby_info_class);
    }

    /**
     * 加载头像
     *
     * @param retryCount 重试次数
     */
    private void loadHeadPicture(int retryCount) {
        if (retryCount > MAX_RETRY_COUNT) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(currentWatchId)) {
                final Bitmap bitmap = WatchHeadUtils.getHeadPicByWatchId(context, currentWatchId);
                //显示头像
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (headImage != null) {
                            headImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            // Requests collection and finalization so the next decode attempt has a chance of
            // finding enough memory.
            System.gc();
            System.runFinalization();
            loadHeadPicture(retryCount + 1);
        }
    }

    /**
     * 初始化相关的数据
     */
    private void initData() {
        loadCurrentWatch();
        updateBabyFieldsFromWatch();
        refreshAccountViews(currentWatchAccount);
        updateRelationshipText();
        loadHeadPicture(0);
        loadSchoolGuardSettings();
    }

    /**
     * 更新关系信息
     */
    private void updateRelationshipText() {
        if (relationshipText == null) {
            LogUtil.w("relationshipText is null");
            return;
        }
        String text = null;
        MobileWatch watch = AccountInfoApi.getCurrentMobileWatch(this);
        if (watch != null) {
            text = getString(R.string.baby_info_basic_relationship, watch.getRelation());
        } else {
            text = getString(R.string.baby_info_basic_relationship,
                    getString(R.string.baby_info_unsetted));
            LogUtil.w("get relationship fail");
        }
        relationshipText.setText(text);
    }

    /**
     * 从数据库加载天才号
     *
     * @param watchId watchId
     */
    private void loadTalentNumberFromDb(final String watchId) {
        try {
            Router.getService(TalentAccountApi.class)
                  .loadTalentAccountNumberFromDBByWatchId(this, watchId)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<String>() {
                                 @Override
                                 public void call(String accountNumber) {
                                     if (accountNumber == null) {
                                         LogUtil.d("BabyInfoActivity", "从 数据库 加载天才号成功，加载的数据为空，现在从 网络 去加载数据");
                                         loadTalentNumberFromNet(watchId);
                                     } else {
                                         LogUtil.d("BabyInfoActivity", "从 数据库 加载天才号成功，数据为:" + accountNumber);
                                         talentNumber = accountNumber;
                                         talentItem.setContent1Text(talentNumber);
                                     }
                                 }
                             }, throwable -> {
                                 LogUtil.e("BabyInfoActivity", "从 数据库 加载天才号失败，"
                                         + " throwable = " + Log.getStackTraceString(throwable));
                                 loadTalentNumberFromNet(watchId);
                             }
                      );
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "loadTalentAccountNumberFromDBByWatchId fail", e);
        }
    }

    /**
     * 从网络加载天才号
     *
     * @param watchId watchId
     */
    private void loadTalentNumberFromNet(final String watchId) {
        try {
            Router.getService(TalentAccountApi.class)
                  .getTalentAccountNumberFromNetByWatchId(context, watchId)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<String>() {
                      @Override
                      public void call(String accountNumber) {
                          if (accountNumber == null) {
                              LogUtil.d("BabyInfoActivity", "从 服务器 加载天才号成功，加载的数据为空");
                              talentItem.setContent1Text(getString(R.string.baby_info_talent_no_found));
                          } else {
                              LogUtil.d("BabyInfoActivity", "从 服务器 加载天才号成功，数据为:" + accountNumber);
                              talentNumber = accountNumber;
                              talentItem.setContent1Text(talentNumber);
                          }
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          LogUtil.e("BabyInfoActivity", "从 服务器 加载天才号失败，"
                                  + " throwable = " + Log.getStackTraceString(throwable));
                          talentItem.setContent1Text(getString(R.string.baby_info_talent_no_found));
                      }
                  });
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getTalentAccountNumberFromNetByWatchId fail", e);
        }
    }

    /**
     * 加载当前的watch
     */
    private void loadCurrentWatch(){
        currentWatchAccount = AccountInfoApi.getCurrentWatch(context);
        if(currentWatchAccount == null){
            return;
        }

        currentWatchId = currentWatchAccount.getWatchId();
    }


    /**
     * 更新宝贝上的信息
     */
    private void updateBabyFieldsFromWatch() {
        if (currentWatchAccount == null) {
            return;
        }

        //生日
        Long watchBirth = currentWatchAccount.getBirthday();
        if (watchBirth != null) {
            Date birthDate = new Date();
            birthDate.setTime(watchBirth);
            birthYear = "" + (birthDate.getYear() + 1900);
            birthMonth = "" + (birthDate.getMonth());
            birthDay = "" + birthDate.getDate();
        }

        //性别
        gender = currentWatchAccount.getGender();

        //年级
        grade = currentWatchAccount.getGrade();

        classNumber = toClassNumber(currentWatchAccount.getClasses());
    }

    /**
     * 从网络同步手表信息
     */
    private void syncWatchFromNet(){
        AccountInfoApi.getWatchByWatchIdFromNet(context.getApplicationContext(), currentWatchId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new HttpSubscriber() {
                          @Override
                          public void onNext(Object obj) {
                              // The cast assumes the subscriber's untyped value is a WatchAccount.
                              applyAccount((WatchAccount) obj);
                          }

                          public void applyAccount(WatchAccount account) {
                              // The fetched account is assigned, then loadCurrentWatch replaces it
                              // with whatever AccountInfoApi.getCurrentWatch returns. What gets
                              // drawn is therefore the account AccountInfoApi holds at that
                              // moment.
                              currentWatchAccount = account;
                              loadCurrentWatch();
                              updateBabyFieldsFromWatch();
                              refreshAccountViews(currentWatchAccount);
                          }

                          @Override
                          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                              LogUtil.w(TAG, "注意！宝贝名片通过WatchId同步账户信息出现异常！错误码 -->>" + codeWapper.code);
                          }
                      });
    }

    /**
     * 从数据库中加载等级
     */
    private void loadIntegralFromDb(){
        LogUtil.w(TAG, "宝贝名片 loadIntegralFromDBAsync");
        IntegralApi.getWatchIntegralFromDBAsync(context.getApplicationContext(), AccountInfoApi.getCurrentWatchId(this), AccountInfoApi.getMobileId(this), new OnGetDbListener() {
            @Override
            public void onSuccess(Object obj) {
                onIntegralLoaded((WatchIntegral) obj);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e("loadIntegralFromDBAsync:" + e);
                loadIntegralFromNet();
            }

            public void onIntegralLoaded(WatchIntegral watchIntegral){
                LogUtil.d(TAG, "loadIntegralFromDBAsync success = " + watchIntegral);
                if (watchIntegral != null) {
                    showIntegralLevel(watchIntegral);
                }
                loadIntegralFromNet();
            }
        });
    }

    /**
     * 从网络加载等级
     */
    private void loadIntegralFromNet(){
        LogUtil.d(TAG, "whenLoadIntegralFromDBFail , 去网络获取");
        IntegralApi.getWatchIntegralFromNetAsync(context.getApplicationContext(), AccountInfoApi.getCurrentWatchId(this), AccountInfoApi.getMobileId(this));
    }

    /**
     * 显示等级
     * @param watchIntegral 手表积分信息
     */
    private void showIntegralLevel(WatchIntegral watchIntegral) {
        Integer level = watchIntegral.getLevel();
        if (levelText == null) {
            return;
        }

        if (level == null) {
            levelText.setVisibility(View.GONE);
        } else {
            showLevelText(level);
        }
    }

    /**
     * 显示等级
     * @param level 等级
     */
    private void showLevelText(Integer level) {
        if(level == null || levelText == null){
            return;
        }

        levelText.setVisibility(View.VISIBLE);
        String levelStr = getResources().getString(R.string.lv) + level;
        levelText.setText(levelStr);
    }

    /**
     * 加载所有的学校守护设置
     */
    private void loadSchoolGuardSettings(){
        SchoolGuardApi.getAllSgSetAsync(context.getApplicationContext(), currentWatchId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                          @Override
                          public void onNext(List<SchoolGuardSet> schoolGuardSetList) {
                              if(schoolGuardSetList == null || schoolGuardSetList.isEmpty()){
                                  //如果从网络取到null，尝试从数据库里取回来
                                  loadSchoolInfoFromDb();
                                  refreshSchoolAndWifiTexts();
                                  return;
                              }

                              // Skips null entries and entries with an empty or different watch
                              // id. Type 0 sets the school and type 1 the home address, and a
                              // later entry of the same type overwrites an earlier one. Fields
                              // with no matching entry keep their previous value.
                              for(SchoolGuardSet schoolGuardSet : schoolGuardSetList){
                                  if(schoolGuardSet == null){
                                      continue;
                                  }

                                  String watchId = schoolGuardSet.getWatchId();
                                  if(TextUtils.isEmpty(watchId)){
                                      continue;
                                  }

                                  if(!watchId.equals(currentWatchId)){
                                      continue;
                                  }

                                  Integer type = schoolGuardSet.getType();
                                  if(type != null) {
                                      if (type == 0) {
                                          schoolName = schoolGuardSet.getDescribe();
                                      }
                                      if (type == 1) {
                                          homeAddress = schoolGuardSet.getDescribe();
                                      }
                                  }
                              }

                              refreshSchoolAndWifiTexts();
                          }

                          @Override
                          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                              LogUtil.w(TAG, "注意！宝贝名片通过WatchId上学守护设置信息出现异常！错误码 -->>" + codeWapper.code);
                          }
                      });
    }

    /**
     * 从网络加载WiFi信息
     */
    private void loadWifiFromNet(){
        //加载WiFi的信息
        SchoolGuardApi.getSgWiFiFromNet(context.getApplicationContext(), currentWatchId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new HttpSubscriber() {
                          @Override
                          public void onNext(Object obj) {
                              applyWifi((SchoolGuardWifi) obj);
                          }

                          // A null WiFi object, or one with an empty name or MAC, clears wifiName
                          // to "" so the unset text is shown. The texts are then redrawn and
                          // BabyUpdateUtils checks for a status change.
                          public void applyWifi(SchoolGuardWifi schoolGuardWifi) {
                              if(schoolGuardWifi == null){
                                  wifiName = "";
                              } else {
                                  String name = schoolGuardWifi.getName();
                                  String mac = schoolGuardWifi.getMac();
                                  if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mac)) {
                                      wifiName = "";
                                  } else {
                                      wifiName = name;
                                  }
                              }

                              refreshSchoolAndWifiTexts();
                              BabyUpdateUtils.checkBabyInfoStatusChange(context);
                          }

                          @Override
                          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                              LogUtil.w(TAG, "注意！宝贝名片获取Wifi信息出现异常！错误码 -->>" + codeWapper.code);
                          }
                      });
    }

    /**
     * Loads all three school fields from the database first, so a non-empty "schoolName" intent
     * extra can override just the school name.
     */
    private void loadSchoolInfoFromIntent(){
        loadSchoolInfoFromDb();

        Intent intent = getIntent();
        String schoolNameFromIntent = intent.getStringExtra("schoolName");
        if(!TextUtils.isEmpty(schoolNameFromIntent)){
            schoolName = schoolNameFromIntent;
        }
    }

    /**
     * Overwrites all three fields, so a school name taken from the intent is lost when this runs
     * again, for example after a network result with no sets.
     */
    private void loadSchoolInfoFromDb(){
        schoolName = SchoolGuardApi.getSchoolNameFromDB(context.getApplicationContext(), currentWatchId);
        homeAddress = SchoolGuardApi.getHomeAddressFromDB(context.getApplicationContext(), currentWatchId);
        wifiName = SchoolGuardApi.getHomeWiFiNameFromDB(context.getApplicationContext(), currentWatchId);
    }

    /**
     * 根据传入的WatchAccount，更新界面中地方
     *
     * @param watchAccount :WatchAccount
     */
    private void refreshAccountViews(WatchAccount watchAccount) {
        if (watchAccount == null) {
            LogUtil.e("account is null");
            return;
        }

        String watchNumber = watchAccount.getNumber();
        if (watchNumber != null && !TextUtils.isEmpty(watchNumber)) {

            // The stored number is trimmed before display; a null or empty number shows
            // can_not_get_watch_number.
            phoneNumberItem.setContent1Text(watchNumber.trim());
        } else {
            phoneNumberItem.setContent1Text(getString(R.string.can_not_get_watch_number));
        }

        Long birthday = watchAccount.getBirthday();
        if (birthday != null) {
            birthdayItem.setContent1Text(DateFormatUtil.formatDateGlobally(this, birthday));
        } else {
            birthdayItem.setContent1Text(getString(R.string.baby_info_unsetted));
        }

        Integer grade = watchAccount.getGrade();
        // Null and -1 mean unset. Any other value outside gradeNames shows the UNKNOWN_GRADE_INDEX
        // entry instead; a stored grade of 99, for example, displays the unknown grade.
        if (grade != null && grade != -1) {
            if(grade < 0 || grade >= gradeNames.length){
                grade = UNKNOWN_GRADE_INDEX;
            }
            gradeItem.setContent1Text(gradeNames[grade]);

        } else {
            gradeItem.setContent1Text(getString(R.string.baby_info_unsetted));
        }

        Integer classes = toClassNumber(watchAccount.getClasses());
        // The class text is parsed like classNumber. Null, non-numeric or -1 shows unset, and an
        // index outside classNames shows classNames[0].
        if(classes != null && classes != -1){
            if(classes < 0 || classes >= classNames.length){
                classes = DEFAULT_SELECTION;
            }
            classItem.setContent1Text(classNames[classes]);
        } else {
            classItem.setContent1Text(getString(R.string.baby_info_unsetted));
        }

        Integer gender = watchAccount.getGender();
        if (sexItem != null) {
            // The local gender here shadows the field and is read from the account passed in, not
            // from the cached field.
            if (gender == null || gender == -1) {
                sexItem.setContent1Text(getResources().getString(R.string.baby_info_unsetted));
            } else {
                if (gender == 0) {
                    sexItem.setContent1Text(getResources().getString(R.string.baby_info_basic_boy));
                } else {
                    sexItem.setContent1Text(getResources().getString(R.string.baby_info_basic_girl));
                }
            }
        }

        String nickName = watchAccount.getName();
        if (nameText != null) {
            // An empty nickname shows baby_info_defaut_name, so the header is not left blank.
            if (!TextUtils.isEmpty(nickName)) {
                nameText.setText(nickName);
            } else {
                nameText.setText(R.string.baby_info_defaut_name);
            }
        }

        String watchId = watchAccount.getWatchId();
        loadTalentNumberFromDb(watchId);
        refreshSchoolAndWifiTexts();
    }

    /**
     * For each of school, home and WiFi, shows the value or, when null or empty, the unset text.
     * It reads only the fields, so callers update those first.
     */
    private void refreshSchoolAndWifiTexts() {
        if (!TextUtils.isEmpty(schoolName)) {
            setTextViewText(schoolText, schoolName);
        } else {
            setTextViewText(schoolText, getString(R.string.baby_info_unsetted));
        }

        if (!TextUtils.isEmpty(homeAddress)) {
            setTextViewText(homeText, homeAddress);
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
     * Resets the text colour to gray_888888 on every call before setting the text. A null view is
     * ignored.
     */
    private void setTextViewText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(getResources().getColor(R.color.gray_888888));
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {

        if (BusinessUtil.isFastDoubleClick(500)) {
            LogUtil.i(TAG, "fast click");
            return;
        }

        int id = v.getId();

        BabyInfoBeh.trackClick(this, id);

        if (id == R.id.iv_titleBarView_left) {//返回键
            finish();
        } else if (id == R.id.baby_info_basic_head) {//修改宝贝头像
            showHeadPicker();
        } else if (id == R.id.rl_phone_number) {//修改手表号码
            showPhoneNumberDialog();
        } else if (id == R.id.rl_baby_info_talent) {//天才号
            // Passes the last known talent number, which may still be null if no lookup has
            // returned a value.
            Intent intent = new Intent(this, TalentAccountNumberActivity.class);
            intent.putExtra("action_key_intent_param_genius_number", talentNumber);
            startActivity(intent);
        } else if (id == R.id.baby_info_sex) {//修改性别
            showGenderDialog();
        } else if (id == R.id.baby_info_birthday) {//修改生日
            showBirthdayDialog();
        } else if (id == R.id.baby_info_grade) {//修改年级
            showGradeDialog();
        } else if (id == R.id.baby_info_school) {//上学守护
            // Also tracks event 21 and finishes this screen after opening school selection, so
            // onPause saves pending edits.
            BabyInfoBeh.trackClick(this, 21);
            Intent intent = new Intent(BabyInfoActivity.this, BabyInfoSchoolSelActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.baby_info_home) {//家庭地址
            BabyInfoBeh.trackClick(this, 22);
            // Opens address selection with addressType 1 under request code 160; the result is
            // handled in the 160 case of onActivityResult.
            Intent intent = SchoolGuardApi.getGuardAddressSelectActivityIntent(this);
            int requestCode = 160;
            int addressType = 1;
            intent.putExtra("addressType", addressType);
            startActivityForResult(intent, requestCode);
        } else if (id == R.id.baby_info_wifi) {//配置Wifi
            BabyInfoBeh.trackClick(this, 23);
            // Opens WiFi setup for this watch under request code 170, which onActivityResult
            // handles by reloading the database values.
            Intent intent = SchoolGuardApi.getSchoolGuardWifiActivityIntent(this);
            intent.putExtra("fromBabyInfo", FROM_BABY_INFO_CODE);
            intent.putExtra("CurrentWatchId", currentWatchId);
            int requestCode = 170;
            startActivityForResult(intent, requestCode);
        } else if (id == R.id.rl_name_and_head) {//修改宝贝昵称，备注
            // Started without a request code, so onActivityResult is not called for it. The
            // current name is passed, or null when there is no account.
            Intent intent = new Intent(this, SetBabyNameActivity.class);
            intent.putExtra("currentWatchId", currentWatchId);
            intent.putExtra("babyName", currentWatchAccount == null ? null : currentWatchAccount.getName());
            startActivity(intent);
        } else if (id == R.id.rl_baby_level) {//等级说明
            H5Api.startIntegralLevelActivity(this);
        } else if (id == R.id.rl_baby_info_class) {//修改班级
            showClassDialog();
        } else {
            LogUtil.i("null click");
        }
    }

    /**
     * 显示修改手表账户信息对话框
     */
    private void showPhoneNumberDialog() {
        if (currentWatchAccount == null) {
            return;
        }

        final String phoneNumber = currentWatchAccount.getNumber();

        if (TextUtils.isEmpty(phoneNumber)) {

            Resources res = getResources();
            String title = res.getString(R.string.baby_info_basic_modify_phone_title);
            String content = res.getString(R.string.baby_dialog_number_tip);
            String confirmText = res.getString(R.string.i_known);

            SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, confirmText);
            singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, View button) {
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(BabyInfoActivity.this, BabyWatchNumberActivity.class);
                    intent.putExtra("watchNumber", phoneNumber);
                    startActivityForResult(intent, 2);
                    BabyInfoBeh.trackClick(BabyInfoActivity.this, 7);
                }
            });
            Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnConfirmBean, false);
            DialogUtil.showDialog(dialog);

        } else {
            String topString = getResources().getString(R.string.baby_dialog_nubmer_reminder);
            String reminderText = getResources().getString(R.string.baby_dialog_nubmer_content);
            String cancelText = getResources().getString(R.string.cancel);
            String confirmText = getResources().getString(R.string.confirm);

            DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(topString, reminderText, cancelText, confirmText);
            doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View button) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View button) {
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(BabyInfoActivity.this, BabyWatchNumberActivity.class);
                    intent.putExtra("watchNumber", phoneNumber);
                    startActivityForResult(intent, 2);
                }
            });
            Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
            DialogUtil.showDialog(dialog);
        }
    }

    /**
     * 显示修改宝贝照片对话框
     */
    private void showHeadPicker() {
        String[] buttonText = {getResources().getString(R.string.baby_take_photo),
                getResources().getString(R.string.baby_take_album)};

        String cancel = getString(R.string.cancel);
        ButtonListBean buttonListBean = new ButtonListBean("", buttonText, Gravity.CENTER, cancel);
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener(){
            @Override
            public void onItemClick(Dialog dialog, int item, View button) {
                if (item == 0) {
                    requestCameraCapture();
                } else {
                    pickAlbumImage();
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View button) {
                LogUtil.v(TAG, "底部按钮被点击了！");
                DialogUtil.dismissDialog(dialog);
            }
        });

        headDialog = DialogUtil.makeButtonListDialog(this,buttonListBean,false);
        DialogUtil.showDialog(headDialog);
    }

    /**
     * 请求拍照
     */
    protected void requestCameraCapture() {
        PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean cameraPermission) {
                if (!cameraPermission) {
                    LogUtil.w("CameraPermission was not granted");
                    return;
                }
                BabyInfoBeh.trackClick(BabyInfoActivity.this, 1);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    Uri uri = PermissionUtil.safeGetUri(BabyInfoActivity.this, new File(PhoneFolderManager.getHeadPhotoGraphPath()));
                    int cameraAction = 100;
                    Intent intentFromCapture = new Intent();
                    // Grants write access on the output URI so the capture app can save into it.
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intentFromCapture.setAction("android.media.action.IMAGE_CAPTURE");
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture, cameraAction);
                } else {
                    ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 从系统相册选择图片
     */
    private void pickAlbumImage() {
        BabyInfoBeh.trackClick(this, 2);

        int albumAction = 101;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, albumAction);
    }

    /**
     * The current gender is used directly as the preselected row: 0 selects boy, 1 selects girl,
     * and a null gender becomes -1, which selects nothing.
     */
    private void showGenderDialog() {//点击修改性别
        String[] sexText = {getResources().getString(R.string.baby_info_basic_boy),
                getResources().getString(R.string.baby_info_basic_girl)};

        int selectedIndex;
        if (gender == null) {
            gender = -1;
        }
        selectedIndex = gender;
        String cancelText = getString(R.string.cancel);

        ButtonCheckListBean buttonCheckListBean = new ButtonCheckListBean(sexText, selectedIndex, cancelText,
                new ButtonCheckListBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, View button, int selectedIndex) {
                        if (selectedIndex == -1) {
                            DialogUtil.dismissDialog(dialog);
                            return;
                        }
                        // Adds 1 here and updateGender subtracts 1, so the stored gender equals
                        // the chosen row: row 0 stores 0 (boy) and row 1 stores 1 (girl).
                        gender = selectedIndex + 1;

                        updateGender(gender);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View button) {
                        DialogUtil.dismissDialog(dialog);
                        BabyInfoBeh.trackClick(BabyInfoActivity.this, 16);
                    }
                });

        genderDialog = DialogUtil.makeButtonCheckListDialog(this,buttonCheckListBean,false);
        DialogUtil.showDialog(genderDialog);
    }

    /**
     * 显示宝贝生日选择对话框
     */
    private void showBirthdayDialog() {
        if (DialogUtil.isDialogShowing(birthdayDialog)) {
            return;
        }

        DateSelectBean dateSelectBean = new DateSelectBean(getApplicationContext(), new DateSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                BabyInfoBeh.trackClick(BabyInfoActivity.this, 17);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View button, int selectedYear, int selectedMonth, int selectedDay) {

                onBirthdaySelected(dialog, selectedYear, selectedMonth, selectedDay);

                BabyInfoBeh.trackClick(BabyInfoActivity.this, 18);
            }
        });

        // Seeds the picker only when all three birth parts are known. The year is clamped to
        // MIN_YEAR through the current year; a stored year of 1975 opens at 1980. The month gets
        // +1 because birthMonth is 0-based, so "0" opens at 1.
        if (birthYear != null && birthMonth != null && birthDay != null) {
            int yearValue = Integer.parseInt(birthYear);
            LogUtil.d(TAG, "yearValue:" + yearValue);
            if(yearValue < MIN_YEAR){
                yearValue = MIN_YEAR;
            } else if (yearValue > TimeUtils.getCurrentYear()){
                yearValue = TimeUtils.getCurrentYear();
            }
            dateSelectBean.setCurrentYear(yearValue);
            dateSelectBean.setCurrentMonth(Integer.parseInt(birthMonth) + 1);
            dateSelectBean.setCurrentDay(Integer.parseInt(birthDay));
        }

        birthdayDialog = DialogUtil.makeDateSelcetDialog(this, dateSelectBean, false);
        DialogUtil.showDialog(birthdayDialog);
    }

    /**
     * 当手动选择了宝贝生日
     *
     * @param dialog : Dialog
     * @param year   : selectedYear
     * @param month  : selectedMonth 最小值为0
     * @param day    : selectedDay
     */
    private void onBirthdaySelected(Dialog dialog, int year, int month, int day) {
        String newBirthYear = "" + year;
        String newBirthMonth = "" + month;
        String newBirthDay = "" + day;
        if (newBirthYear.equals(birthYear) && newBirthMonth.equals(
                birthMonth) && newBirthDay.equals(birthDay)) {
            DialogUtil.dismissDialog(dialog);
            return;
        }

        //时间检测
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        long maybetime = calendar.getTimeInMillis();

        long nowTime = SystemDateUtil.getCurrentDate().getTime();

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowTime);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        // Compares year, then month, then day against SystemDateUtil's current date; && binds
        // tighter than ||. Today's date passes because day > nowDay is false, while tomorrow is
        // rejected.
        boolean tooMuch = year > nowYear || year == nowYear && month > nowMonth
                || year == nowYear && month == nowMonth && day > nowDay;
        if (tooMuch) {
            //输入的日期时间大于当前系统时间
            ToastUtil.toastNormal(R.string.baby_birthday_over_tip, Toast.LENGTH_SHORT);
            DialogUtil.dismissDialog(dialog);
            return;
        }

        birthYear = newBirthYear;
        birthMonth = newBirthMonth;
        birthDay = newBirthDay;
        currentWatchAccount.setBirthday(maybetime);

        refreshAccountViews(currentWatchAccount);
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * 根据性别更新账户信息，然后刷新界面
     */
    private void updateGender(int newGender) {
        if (currentWatchAccount == null) {
            LogUtil.e("数据初始失败");
            return;
        }
        if (newGender == 1) {
            BabyInfoBeh.trackClick(BabyInfoActivity.this, 9);
        } else if (newGender == 2) {
            BabyInfoBeh.trackClick(BabyInfoActivity.this, 8);
        }
        gender = newGender - 1;

        currentWatchAccount.setGender(gender);

        refreshAccountViews(currentWatchAccount);
    }

    /**
     * The wheel shows names in the order from getReorderedGrades, so the stored grade is
     * translated to a row and the chosen row is translated back by name.
     */
    private void showGradeDialog() {
        String[] buttons = {getResources().getString(R.string.baby_info_cancel),
                getResources().getString(R.string.baby_info_sure)};

        final String[] gradeNameArray = getReorderedGrades();

        DoubleBtnSingleWheelBean bean = new DoubleBtnSingleWheelBean(gradeNameArray, buttons[0], buttons[1], DEFAULT_SELECTION);
        bean.setClickListener(new DoubleBtnSingleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
                BabyInfoBeh.trackClick(BabyInfoActivity.this, 19);
            }

            @Override
            public void onRightClick(Dialog dialog, View button, int position) {
                // Maps the chosen name back to its original index. The last row, gradeNames[11],
                // gives 11; a name not found gives 0.
                grade = indexOfOption(gradeNameArray[position], gradeNames);
                currentWatchAccount.setGrade(grade);
                refreshAccountViews(currentWatchAccount);
                DialogUtil.dismissDialog(dialog);

                BabyInfoBeh.trackClick(BabyInfoActivity.this, 20);
            }
        });

        // A null or negative grade preselects row 0 and is written back to the field.
        if(grade == null || grade < 0){
            grade = DEFAULT_SELECTION;
        }

        // The reverse of the reordering: grade 11 sits in the last row, grades above 11 sit one
        // row up (12 in row 11), and lower grades keep their row.
        if(grade == UNKNOWN_GRADE_INDEX){
            bean.setCurrentPosition(gradeNames.length-1);
        } else if(grade > UNKNOWN_GRADE_INDEX){
            bean.setCurrentPosition(grade - 1);
        } else {
            bean.setCurrentPosition(grade);
        }

        LogUtil.i(TAG, "grade：" + grade);

        gradeDialog = DialogUtil.makeDoubleBtnSingleWheelDialog(this, bean, false);
        DialogUtil.showDialog(gradeDialog);
    }

    /**
     * The wheel lists classNames with entry 0 moved last. The chosen name is mapped back to an
     * original index and stored in the account as its decimal string.
     */
    private void showClassDialog() {
        String[] buttons = {getResources().getString(R.string.baby_info_cancel),
                getResources().getString(R.string.baby_info_sure)};
        final String[] classNameArray = getReorderedClasses();

        DoubleBtnSingleWheelBean bean = new DoubleBtnSingleWheelBean(classNameArray, buttons[0], buttons[1], DEFAULT_SELECTION);
        bean.setClickListener(new DoubleBtnSingleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View button, int position) {
                HashMap<String, String> map = new HashMap<>();
                // Looks up the name in the original classNames, so the last row gives 0 and row 0
                // gives 1.
                classNumber = indexOfOption(classNameArray[position], classNames);
                LogUtil.i("lxs", "拿到的classNumber是：" + String.valueOf(classNumber));
                currentWatchAccount.setClasses(String.valueOf(classNumber));
                map.put("class", String.valueOf(classNumber));
                BabyInfoBeh.trackCountEvent(BabyInfoActivity.this, map, 1);
                refreshAccountViews(currentWatchAccount);
                DialogUtil.dismissDialog(dialog);
            }
        });

        // A null or negative class number becomes 1, which the next step places in row 0.
        if(classNumber == null || classNumber < 0){
            classNumber = DEFAULT_SELECTION + 1;
        }

        if(classNumber == 0){
            bean.setCurrentPosition(classNames.length - 1);
        } else {
            bean.setCurrentPosition(classNumber - 1);
        }

        LogUtil.i(TAG, "班级是: " + classNumber);

        classDialog = DialogUtil.makeDoubleBtnSingleWheelDialog(this, bean, false);
        DialogUtil.showDialog(classDialog);

    }

    /**
     * 手表账户里的班级是文本，转换成班级下标；为空或不是数字时返回null
     */
    private Integer toClassNumber(String classes) {
        if (TextUtils.isEmpty(classes)) {
            return null;
        }
        try {
            return Integer.valueOf(classes.trim());
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "classes is not a number: " + classes);
            return null;
        }
    }

    /**
     * 获取选项在选项数组中的下标，如果得不到，返回0
     *
     * @param option       : 选项
     * @param optionsArray : 选项数组
     * @return : 选项在选项数组中的下标
     */
    private int indexOfOption(String option, String[] optionsArray) {
        for (int i = 0; i < optionsArray.length; i++) {
            if (option.equals(optionsArray[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 重新排列grades数组，将未知年级放到最后
     */
    private String[] getReorderedGrades(){

        String[] reorderedGrades = new String[gradeNames.length];
        for(int i = 0; i < gradeNames.length; i++){
            if(i == gradeNames.length -1){
                reorderedGrades[i] = gradeNames[UNKNOWN_GRADE_INDEX];
            } else if(i >= UNKNOWN_GRADE_INDEX && i < gradeNames.length-1){
                reorderedGrades[i] = gradeNames[i + 1];
            } else {
                reorderedGrades[i] = gradeNames[i];
            }
        }
        return reorderedGrades;
    }

    /**
     * 重新排列classes数组，将0班级放到最后
     */
    private String[] getReorderedClasses(){

        String[] reorderedClasses = new String[classNames.length];

        for(int i = 1; i < classNames.length; i++){
            reorderedClasses[i-1] = classNames[i];
        }

        reorderedClasses[reorderedClasses.length - 1] = classNames[0];
        return reorderedClasses;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String phoneNumber = null;
        if(data != null){
            phoneNumber = data.getStringExtra("updatedNumber");
            String nickName = data.getStringExtra("updatedName");
            if (!TextUtils.isEmpty(phoneNumber)) {
                currentWatchAccount.setNumber(phoneNumber);
            }
            if (!TextUtils.isEmpty(nickName)) {
                currentWatchAccount.setName(nickName);
            }
        } else {
            // Without result data, the number shown for request code 2 is taken back from the
            // current account.
            phoneNumber = currentWatchAccount.getNumber();
        }

        switch (requestCode) {
            case 100://拍照
                if (resultCode == RESULT_OK) {
                    // After a successful capture, the head photograph path written by the camera
                    // is passed to the crop.
                    startPhotoCrop(Uri.fromFile(new File(PhoneFolderManager.getHeadPhotoGraphPath())));
                } else {
                    LogUtil.e("resultCode=" + resultCode);
                }
                break;
            case 101://从相册选择图片
                if (data != null) {
                    // The result code is not checked, only that data exists. The returned URI is
                    // resolved to a file where possible before cropping.
                    Uri handledUri = resolveImageUri(data);
                    LogUtil.i("album data  = " + data + " , dataUri = "
                            + data.getData() + " , handle uri = " + handledUri);
                    startPhotoCrop(handledUri);
                } else {
                    LogUtil.e("data == null");
                }
                break;
            case 102://裁剪图片
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    LogUtil.e("data == null");
                    return;
                }

                Bitmap photo = null;
                // The URI set by startPhotoCrop replaces the one in the result, so the cropped
                // file is decoded even when the crop screen returns another URI.
                Uri returnUri = data.getData();
                if (cropSaveUri != null) {
                    returnUri = cropSaveUri;
                }
                if(returnUri != null){
                    try {
                        ContentResolver cr = this.getContentResolver();
                        String path = returnUri.getPath();
                        LogUtil.d("zokyImage", "imagePath:"+path);
                        // Decoding failures are logged and leave photo null. A null photo stops
                        // here before any saving or upload happens.
                        photo = MediaStore.Images.Media.getBitmap(cr, returnUri);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }

                if (photo == null) {
                    photo = null;
                }
                if (photo == null) {
                    LogUtil.e("photo == null");
                    return;
                }
                dealBabyHead(photo);
                break;
            case 2://修改手表号码
                // Shows the number from the result extra, or the account's number when there is no
                // data, then checks for a status change.
                phoneNumberItem.setContent1Text(phoneNumber);
                BabyUpdateUtils.checkBabyInfoStatusChange(this);
                break;
            case 160://修改家庭地址
                if (resultCode == RESULT_OK) {
                    loadSchoolInfoFromDb();
                    refreshSchoolAndWifiTexts();
                    LogUtil.d("--UPDATE_HOME---");
                    BabyUpdateUtils.checkBabyInfoStatusChange(this);

                    // Once the address is saved and both a home address and a WiFi name exist,
                    // offers to open WiFi setup.
                    if(!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(wifiName)){
                        showHomeAddressModifyDialog();
                    }
                }
                break;
            case 170:
                LogUtil.d("---wifi改变了---");
                if (resultCode == RESULT_OK) {
                    loadSchoolInfoFromDb();
                    refreshSchoolAndWifiTexts();
                    LogUtil.d("---UPDATE_WIFI---");
                    BabyUpdateUtils.checkBabyInfoStatusChange(this);
                }
                break;
            default:
                LogUtil.i("onActivityResult undefined");
                break;
        }
    }

    /**
     * 开始图片裁剪
     *
     * @param orgUri :原图片uri
     */
    private void startPhotoCrop(Uri orgUri) {
        if (orgUri == null) {
            return;
        }
        HeadFileUtils.copyFile(PhoneFolderManager.getHeadImagePath(currentWatchId), PhoneFolderManager.getHeadTempFilePath());
        //裁剪后保存到的文件
        File saveFile = new File(PhoneFolderManager.getHeadCropCachePath(currentWatchId));
        Uri saveUri = Uri.fromFile(saveFile);

        Intent cropIntent = new Intent();
        cropIntent.setDataAndType(orgUri, "image/*");
        cropIntent.putExtra("SourceUri", orgUri.toString());
        cropIntent.putExtra("SaveUri", saveUri.toString());
        cropIntent.setClass(BabyInfoActivity.this, CutImageActivity.class);
        startActivityForResult(cropIntent, 102);

        LogUtil.d("startPhotoZoom saveUri = " + saveUri);

        // Recorded after the crop has started; case 102 of onActivityResult reads it back.
        cropSaveUri = saveUri;
    }

    /**
     * 保存宝贝照片
     *
     * @param bitmap :Bitmap对象
     */
    private void saveHeadImage(Bitmap bitmap) {
        LogUtil.i("开始处理宝贝中心头像");
        ImageUtils.save(bitmap, PhoneFolderManager.getHeadImagePath(currentWatchId), Bitmap.CompressFormat.PNG);
        File orgFile = new File(PhoneFolderManager.getHeadPhotoGraphPath());
        orgFile.delete();

        //显示头像
        loadHeadPicture(0);
        BabyHeadApi.upLoadBabyHead(context, currentWatchAccount);
        //从fresco的缓存中清除原有的图片
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(currentWatchId));
        LogUtil.i("处理宝贝中心头像结束");
    }

    /**
     * 处理修改宝贝头像
     */
    private void dealBabyHead(Bitmap originBitmap) {
        Observable.just(originBitmap)
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                               @Override
                               public void call(Bitmap bitmap) {
                                   saveHeadImage(bitmap);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   LogUtil.e(TAG, "dealBabyHeadRx fail:" + Log.getStackTraceString(throwable));
                               }
                           });
    }

    /**
     * 从Android4.4之后开始使用图片的uri可能不是直接的文件路径，而是uri类型，比如content类型的
     * 这种情况下，不能够直接读取这个图片的数据，而是需要通过uri去解析出真实的文件路径才行
     *
     * @param data Intent
     */
    private Uri resolveImageUri(Intent data) {
        Uri uri = data.getData();
        if(uri == null){
            return null;
        }
        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // The document id is split on ':' and its second part used as the media _ID;
                    // an id of the form image:42, for example, queries row 42.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse(
                                "content://downloads/public_downloads"), Long.parseLong(docId));
                        imagePath = queryImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(e);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是content类型的Uri
                imagePath = queryImagePath(uri, null);
            } else {
                // 其他类型的Uri
                imagePath = queryImagePath(uri, null);
            }

            if(imagePath == null){
                return uri;
            } else {
                return Uri.fromFile(new File(imagePath));
            }
        }
        return uri;
    }

    /**
     * 查询出图片的文件路径，通过uri
     *
     * @param uri :uri值
     * @param selection :条件
     * @return 获取都图片的文件路径
     */
    private String queryImagePath(Uri uri, String selection) {
        Cursor cursor = this.getContentResolver()
                            .query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 将修改宝贝的属性通过接口传入到相关的信息对象中
     */
    private void save() {
        boolean prepared = prepareAccountUpdate();
        if (!prepared) {
            return;
        }

        AccountApi.updateBabyInfo(this, pendingAccount, 1, new OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                LogUtil.i(TAG, "回调中拿到的watchAccount是：" + watchAccount);
                BabyUpdateUtils.checkBabyInfoStatusChange(BabyInfoActivity.this);
                LogUtil.i(TAG, "回调之后 中拿到的watchAccount是：" + watchAccount);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.e("---save fail-->" + codeWapper);
            }
        });

    }

    /**
     * 准备需要修改后的账户信息对象
     *
     * @return 准备成功返回true
     */
    private boolean prepareAccountUpdate() {
        WatchAccount tempWatchAccount = AccountInfoApi.getWatchByWatchId(this, currentWatchId);
        if (tempWatchAccount != null && currentWatchAccount != null) {
            WatchAccount reSetted_WatchAccount = BabyInfoDataConvertUtils.resteAccountForBasic(tempWatchAccount,
                JSONUtil.fromJSON(ShareToolManger.getDefaultInstance(this).getString("isUpdateWatchAccount_" + currentWatchId), WatchAccount.class));
            pendingAccount = BabyInfoDataConvertUtils.getParamAccount(reSetted_WatchAccount, currentWatchAccount);
            return pendingAccount != null;
        }
        return false;
    }

    /**
     * Shown after the home address changes while a WiFi is set. Confirming opens WiFi setup under
     * request code 170; cancelling only dismisses.
     */
    private void showHomeAddressModifyDialog() {
        String topString = getResources().getString(R.string.reminder);
        String reminderText = getResources().getString(R.string.modify_homeadress_tip);
        String cancelText = getResources().getString(R.string.cancel);
        String confirmText = getResources().getString(R.string.modify);

        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(topString, reminderText, cancelText, confirmText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);

                Intent intent = SchoolGuardApi.getSchoolGuardWifiActivityIntent(BabyInfoActivity.this);
                intent.putExtra("fromBabyInfo", FROM_BABY_INFO_CODE);
                intent.putExtra("CurrentWatchId", currentWatchId);
                int requestCode = 170;
                startActivityForResult(intent, requestCode);
            }
        });
        homeAddressDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(homeAddressDialog);
    }


    /**
     * Expects the event value to be a watch id String. Events for other watches are ignored, and
     * types 2 and 3 for this watch reload the head picture.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int pType, Object pValue) {
            super.onEventDispense(pType, pValue);
            String sparkId = (String) pValue;
            if (!currentWatchId.equals(sparkId)) {
                return;
            }
            if (2 == pType || 3 == pType) {
                loadHeadPicture(0);
            }
        }

    };

    /**
     * Routes database changes by the changed object's type. WatchIntegral changes are dropped
     * while levelText is still unbound, and other types are only logged.
     */
    private DaoListener daoListener = new DaoListener(){
        @Override
        public void onDataChanged(Object object) {
            if(object instanceof WatchAccount) {
                dealWatchAccountDbChange(object);
            } else if(object instanceof WatchIntegral){
                if (levelText == null){
                    LogUtil.v(TAG, "手表等级为空...");
                    return;
                }
                dealWatchIntegralDbChange(object);
            } else{
                LogUtil.v(TAG, "未知数据库变更类");
            }
        }
    };

    /**
     * 处理WatchAccount的数据库改变
     * @param object 中包含有改变后的WatchAccount
     */
    private void dealWatchAccountDbChange(Object object) {
        LogUtil.d("收到数据变更通知 dealWatchAccountDBChange");
        WatchAccount watchAccount = (WatchAccount) object;
        String watchId = watchAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        if (!watchId.equals(currentWatchId)) {
            return;
        }

        initData();

        String icon = watchAccount.getIcon();
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        BabyHeadApi.isNeedDownloadHeadImageSync(context, watchAccount);
        loadHeadPicture(0);
    }

    /**
     * 处理WatchIntegral的数据库改变
     * @param object 中包含有改变后的WatchIntegral
     */
    private void dealWatchIntegralDbChange(Object object) {
        LogUtil.d("收到数据变更通知 dealWatchIntegralDBChange");
        WatchIntegral watchIntegral = (WatchIntegral) object;
        LogUtil.d("收到数据变更通知 watchIntegral:" + watchIntegral);
        String watchId = watchIntegral.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        if (!watchId.equals(currentWatchId)) {
            return;
        }
        Integer level = watchIntegral.getLevel();

        if (level == null) {
            return;
        }

        showLevelText(level);
    }

}
