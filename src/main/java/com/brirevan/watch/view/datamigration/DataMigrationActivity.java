/*
 * Lets the user pick one of their watches as the source (origWatchId) whose data is moved to a new
 * watch named in the intent (destWatchId), then runs that migration. onCreate binds views, builds
 * the watch list from local accounts plus unbound entries parsed from the intent's JSON, and shows
 * either a single-watch card or a selectable gallery, then starts a looping pointer animation.
 * Every selection change rewrites origWatchId, changeAccountInfo, the hint text and, through
 * isWatchManager, whether the migrate button is enabled. Confirming calls the migration service,
 * deletes both watches' local records, re-syncs the source watch and moves to
 * TipPluginCardActivity. Declining opens relation selection for the new watch.
 */
package com.brirevan.watch.view.datamigration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.account.AccountEventManager;
import com.brirevan.account.activity.bind.SelectApplyRelationActivity;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnRefreshDataListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.datamigration.impl.DataMigrationServiceImpl;
import com.brirevan.watch.third.behavior.datamigrate.DataMigrationBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.account.bind.TipPluginCardActivity;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.datamigration.bean.DataMigration;
import com.brirevan.watch.view.datamigration.bean.Headbean;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;
import com.brirevan.watch.view.datamigration.widget.SelectedCommonView;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:数据迁移页面
 */
public class DataMigrationActivity extends BaseActivity {
    private static final String TAG = "DataMigrationActivity";
    /**
     * Short model shown in the gallery for accounts whose inner model passes isI11ByInnerModel;
     * every other account shows its full model.
     */
    private static final String SHORT_MODEL_Z3 = "Z3";
    /**
     * changeHead(position, index) re-centres the gallery only when there are more than this many
     * heads.
     */
    private static final int MIN_CYCLE_VALUE = 5;
    /**
     * Multiplier in getSelectionIndex, which places the gallery at size * 100 + index; with 4
     * heads and index 1 that is position 401.
     */
    private static final int GALLERY_GATE_VALUE = 100;
    @Bind(R.id.tv_migration_hint)
    TextView tvMigrationHint;
    @Bind(R.id.watch_head_gallery)
    FancyCoverFlow gallery;
    @Bind(R.id.tv_watch_bindtype)
    TextView tvWatchBindType;
    @Bind(R.id.img_watch)
    ImageView imgWatch;
    @Bind(R.id.tv_watch_type)
    TextView tvWatchType;
    @Bind(R.id.migration_not)
    TextView tvMigrationNot;
    @Bind(R.id.migration_operation)
    TextView tvMigrationOperation;
    @Bind(R.id.rl_mirgration_data)
    RelativeLayout rlMirgrationData;
    @Bind(R.id.img_data_migrationing)
    ImageView imgMigrationing;
    @Bind(R.id.rl_one_watch)
    RelativeLayout rlOneWatch;
    @Bind(R.id.watches_gallery)
    SelectedCommonView selectedCommonView;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_model)
    TextView tvModel;
    @Bind(R.id.baby_head)
    CircleImageView headImageView;
    @Bind(R.id.rl_select_watch)
    RelativeLayout selectWatchRl;
    @Bind(R.id.iv_left_arrow)
    ImageView leftArrowIv;
    @Bind(R.id.iv_right_arrow)
    ImageView rightArrowIv;
    private DataMigrationAdapter adapter;
    /**
     * Intent entries of type "1" not already stored locally; isExistUnbindWatch checks it to
     * choose restore wording over migration wording.
     */
    private List<WatchDataMigrate> watchDataMigrateList;
    /**
     * Holds whichever animation set was started last: moveDownAnimation sets it first, and
     * rotationAnimation replaces the reference, after which stopAnimation and onDestroy act only
     * on the rotation.
     */
    private AnimatorSet animatorSet;
    private StateManager stateManager;
    /**
     * Account of the currently selected source watch; the confirm dialog reads its name and id,
     * and dealDataMigration receives it after the sync.
     */
    private WatchAccount changeAccountInfo;
    private String mobileId;
    private ImageView imgPoint;
    /**
     * Distance in pixels that imgPoint travels down in moveDownAnimation.
     */
    private int imgAnimation;
    /**
     * Last list index recorded by changeWatchUser, compared against the new index in
     * changeHead(position, index).
     */
    private int currentWatchIndex;
    private SelectedCommonAdapter galleryAdapter;
    /**
     * Local accounts followed by the accounts built from intent entries; setHeadsGallery adds one
     * Headbean per account in the same order, so indexes here and in watchIdList refer to the same
     * watch.
     */
    private List<WatchAccount> watchAccountList;
    private List<Headbean> watchIdList;
    private BabyHeadManager babyHeadManager;
    /**
     * The selected source watch; it stays null until a selection is made, for example when the
     * list is empty.
     */
    private String origWatchId;
    /**
     * Target watch of the migration, read from the intent extra named origWatchId.
     */
    private String destWatchId;
    private String destModel;
    private String destInnerModel;
    private Dialog backDialog;
    private Dialog dataMigrationDialog;
    private Dialog notMigrationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_data_migration_activity);
        ButterKnife.bind(this);
        // Order matters: initData needs stateManager and mobileId from init, initView then reads
        // destModel and destInnerModel set by initData, and moveDownAnimation needs imgPoint and
        // imgAnimation from initView.
        init();
        initData();
        initView();
        moveDownAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancelling, so the cancel and end callbacks do not run
        // against a destroyed activity; the reference is then dropped.
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(backDialog);
        DialogUtil.dismissDialog(dataMigrationDialog);
        DialogUtil.dismissDialog(notMigrationDialog);
    }

    private void init() {
        mobileId = AccountUtil.getMobileId(getApplicationContext());
        stateManager = StateManager.getStateManager();
        babyHeadManager = new BabyHeadManager(this);
        // Overwrites the value read two lines earlier; the id obtained with the activity context
        // is the one kept.
        mobileId = AccountUtil.getMobileId(this);
        ToastUtil.init(this);
    }

    private void initData() {
        watchAccountList = stateManager.getAllWatches(this);
        watchDataMigrateList = new ArrayList<>();
        // The extras named "orig..." describe the new watch and are stored in the dest fields,
        // because that watch is the target of the migration.
        destWatchId = getIntent().getStringExtra("origWatchId");
        destModel = getIntent().getStringExtra("origModel");
        destInnerModel = getIntent().getStringExtra("origInnerModel");
        // The parsed list may be null, for example when the extra is absent, and that case is
        // checked below.
        List<WatchDataMigrate> migrateDatas = JSONUtil.toCollection(getIntent().getStringExtra("migrateData"),
                List.class, WatchDataMigrate.class);
        // This null guard has to run before the loop, because isContainInLocal iterates
        // watchAccountList.
        if (watchAccountList == null) {
            watchAccountList = new ArrayList<>();
        }
        if (migrateDatas != null) {
            for (WatchDataMigrate migrateData : migrateDatas) {
                // isContainInLocal also sees the accounts added in earlier iterations, so two
                // entries with the same bind number add only one account. An entry with type "1"
                // and an unknown bind number becomes both a migrate entry and a WatchAccount whose
                // model and short model both take the entry's model.
                if (!isContainInLocal(migrateData.getBindNumber()) && "1".equals(migrateData.getType())) {
                    watchDataMigrateList.add(migrateData);
                    WatchAccount watchAccount = new WatchAccount();
                    watchAccount.setBindNumber(migrateData.getBindNumber());
                    watchAccount.setWatchId(migrateData.getWatchId());
                    watchAccount.setModel(migrateData.getModel());
                    watchAccount.setShortModel(migrateData.getModel());
                    watchAccount.setInnerModel(migrateData.getInnerModel());
                    watchAccount.setName(migrateData.getName());
                    watchAccountList.add(watchAccount);
                }
            }
        }
        // Exactly one watch shows the fixed card; zero or several use the gallery. With zero,
        // initHead rejects index 0, so origWatchId stays null.
        if (watchAccountList == null || watchAccountList.size() != 1) {
            setHeadsGallery();
            setHeadImage();
        } else {
            // The single watch becomes the source directly. isWatchManager is not called on this
            // path, so the migrate button keeps its layout state.
            WatchAccount watchAccount = watchAccountList.get(0);
            origWatchId = watchAccount.getWatchId();
            tvWatchBindType.setText("");
            tvWatchBindType.setBackgroundDrawable(null);
            rlOneWatch.setVisibility(View.VISIBLE);
            selectWatchRl.setVisibility(View.GONE);
            tvName.setText(watchAccount.getName());
            tvModel.setText(watchAccount.getShortModel());
            changeTip(watchAccount);
            Bitmap bitmap;
            // If decoding the head image runs out of memory, the error is logged, a collection is
            // requested and the view keeps its default image.
            try {
                bitmap = WatchHeadUtils.getHeadBitMapByWatchId(DataMigrationActivity.this, watchAccount.getWatchId());
                headImageView.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                LogUtil.e(e);
                System.gc();
            }
            changeAccountInfo = watchAccount;
        }
    }

    /**
     * Linear scan that returns true at the first account whose bind number equals the argument.
     */
    private boolean isContainInLocal(String bindNumber) {
        for (WatchAccount watchAccount : watchAccountList) {
            if (watchAccount.getBindNumber().equals(bindNumber)) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        galleryItemListener();
        // Names the new watch's model in the label when one was passed, otherwise shows a generic
        // new-watch text.
        if (!TextUtils.isEmpty(destModel)) {
            tvWatchType.setText(String.format(getResources().getString(R.string.data_migration_new_watch), destModel));
        } else {
            tvWatchType.setText(getResources().getString(R.string.data_migration_new_watch_model));
        }
        // The first inner-model check that matches picks the new watch's picture; an empty or
        // unmatched inner model falls through to the generic picture.
        if (!TextUtils.isEmpty(destInnerModel) && FunSupportUtil.isY01ByInnerModel(destInnerModel)) {
            imgShowBitmap(R.drawable.data_migration_y1, imgWatch);
        } else if (!TextUtils.isEmpty(destInnerModel) && FunSupportUtil.isY02ByInnerModel(destInnerModel)) {
            imgShowBitmap(R.drawable.data_migration_y2, imgWatch);
        } else if (!TextUtils.isEmpty(destInnerModel) && FunSupportUtil.isY03ByInnerModel(destInnerModel)) {
            imgShowBitmap(R.drawable.data_migration_y3, imgWatch);
        } else if (!TextUtils.isEmpty(destInnerModel) && FunSupportUtil.isI11ByInnerModel(destInnerModel)) {
            imgShowBitmap(R.drawable.data_migration_z3, imgWatch);
        } else if (!TextUtils.isEmpty(destInnerModel) && FunSupportUtil.isI2CByInnerModel(destInnerModel)) {
            imgShowBitmap(R.drawable.data_migration_y1s, imgWatch);
        } else if (!TextUtils.isEmpty(destInnerModel) && FunSupportUtil.isI12ByInnerModel(destInnerModel)) {
            imgShowBitmap(R.drawable.data_migration_z2, imgWatch);
        } else {
            imgShowBitmap(R.drawable.data_migration_newwatch, imgWatch);
        }
        imgPoint =  (ImageView) findViewById(R.id.img_point);
        // This runs during onCreate, before the first layout pass, when getHeight normally still
        // reports 0, so the travel is usually just 12dp converted to pixels.
        imgAnimation = SizeConvertUtil.dpTopx(this, 12f) + imgPoint.getHeight();
    }

    private void setTipColor(String name, String watchId) {
        // The hint is the formatted tip followed by a warning: the restore warning for a watch
        // taken from the intent's entries, the migration warning otherwise.
        String tipString = String.format(getResources().getString(R.string.data_migration_hint), name);
        String warnString;
        if (isExistUnbindWatch(watchId)) {
            warnString = ResUtil.getString(R.string.data_restore_warn);
        } else {
            warnString = ResUtil.getString(R.string.data_migration_warn);
        }
        String resultString = tipString + warnString;
        // indexOf finds the first occurrence of the warning, which is the appended copy unless the
        // tip already contains that text. With a tip of 20 chars and a warning of 10, start is 20
        // and end is 30.
        int start = resultString.indexOf(warnString);
        int end = start + warnString.length();
        SpannableStringBuilder styledResultString = new SpannableStringBuilder(resultString);
        // The grey colour covers the whole string from 0 to end, while bold covers only the
        // warning part.
        styledResultString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        styledResultString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvMigrationHint.setText(styledResultString);
    }

    /**
     * True when the watch id belongs to an entry added from the intent, meaning the watch is not
     * yet bound locally.
     */
    private boolean isExistUnbindWatch(String watchId) {
        for (WatchDataMigrate watch : watchDataMigrateList) {
            if (watch.getWatchId().equals(watchId)) {
                return true;
            }
        }
        return false;
    }

    private void imgShowBitmap(int imgSource, ImageView imgView) {
        // Bitmaps come through ImageCacheUtil keyed by drawable resource id rather than being
        // decoded into the view here.
        imgView.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(this, imgSource));
    }

    @OnClick({R.id.migration_not, R.id.migration_operation, R.id.iv_titleBarView_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.migration_not:
                showNotMigrationDialog();
                break;
            case R.id.migration_operation:
                // Status event 8 is recorded with both ids before the confirm dialog is shown.
                DataMigrationBeh.changeStatusEvent(this, 8, destWatchId, origWatchId);
                view.setClickable(false);
                showDataMigrationDialog();
                view.setClickable(true);
                break;
            case R.id.iv_titleBarView_left:
                showBackHintDialog();
                break;
            default:
                break;
        }
    }

    private void showBackHintDialog() {
        // A new dialog is built only when none is showing, so repeated back presses do not stack
        // dialogs. The confirm button finishes the activity, and cancel just closes the dialog.
        if (!DialogUtil.isDialogShowing(backDialog)) {
            String title = ResUtil.getString(R.string.reminder);
            String message = ResUtil.getString(R.string.data_migration_back_content);
            String btnLeft = ResUtil.getString(R.string.cancel);
            String btnRight = ResUtil.getString(R.string.confirm);
            backDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, message, 3,
                    btnLeft, btnRight, new DButtonDialogBean.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                        }

                        @Override
                        public void onRightClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                            finish();
                        }
                    }), false);
            DialogUtil.showDialog(backDialog);
        }

    }

    private void showDataMigrationDialog() {
        if (!DialogUtil.isDialogShowing(dataMigrationDialog)) {
            String title = ResUtil.getString(R.string.reminder);
            // Both values stay empty when no source watch has been selected, so the note is then
            // formatted with an empty name.
            String childName = "";
            String originalWatchId = "";
            if (changeAccountInfo != null) {
                childName = changeAccountInfo.getName();
                originalWatchId = changeAccountInfo.getWatchId();
            }
            String note;
            if (isExistUnbindWatch(originalWatchId)) {
                note = String.format(getResources().getString(R.string.data_restore_dialog_note1), childName) + getResources().getString(R.string.data_migration_dialog_note2);
            } else {
                note = String.format(getResources().getString(R.string.data_migration_dialog_note1), childName) + getResources().getString(R.string.data_migration_dialog_note2);
            }
            String cancel = ResUtil.getString(R.string.cancel);
            String confirm = ResUtil.getString(R.string.continue_to);
            dataMigrationDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, note, 3,
                    cancel, confirm, new DButtonDialogBean.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog, View view) {
                            // Cancelling records status event 10 and leaves the screen as it was.
                            DataMigrationBeh.changeStatusEvent(DataMigrationActivity.this, 10, destWatchId, origWatchId);
                            DialogUtil.dismissDialog(dialog);
                        }

                        @Override
                        public void onRightClick(Dialog dialog, View view) {
                            if (view != null) {
                                // The confirm button is made unclickable before the migration
                                // starts, so a second tap cannot start another request while this
                                // one runs.
                                view.setClickable(false);
                            }
                            DialogUtil.dismissDialog(dialog);
                            // The progress overlay is shown here; both outcome paths in
                            // migrationData hide it again.
                            rlMirgrationData.setVisibility(View.VISIBLE);
                            migrationData();
                            DataMigrationBeh.changeStatusEvent(DataMigrationActivity.this, 9, destWatchId, origWatchId);
                        }
                    }), false);
            DialogUtil.showDialog(dataMigrationDialog);
        }
    }

    private void showNotMigrationDialog() {
        if (!DialogUtil.isDialogShowing(notMigrationDialog)) {
            String title = ResUtil.getString(R.string.reminder);
            String message = ResUtil.getString(R.string.data_migration_not);
            String btnLeft = ResUtil.getString(R.string.cancel);
            String btnRight = ResUtil.getString(R.string.confirm);
            notMigrationDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, message, 3,
                    btnLeft, btnRight, new DButtonDialogBean.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog, View view) {
                            // Event 12 records that the user backed out of skipping; event 11
                            // records the skip and then leaves through judgeBeforeSkip.
                            DataMigrationBeh.changeStatusEvent(DataMigrationActivity.this, 12, destWatchId, origWatchId);
                            DialogUtil.dismissDialog(dialog);
                        }

                        @Override
                        public void onRightClick(Dialog dialog, View view) {
                            DataMigrationBeh.changeStatusEvent(DataMigrationActivity.this, 11, destWatchId, origWatchId);
                            DialogUtil.dismissDialog(dialog);
                            judgeBeforeSkip();
                        }
                    }), false);
            DialogUtil.showDialog(notMigrationDialog);
        }
    }

    private void judgeBeforeSkip() {
        // Nothing happens without a new-watch model, and the dialog simply closes. With a model
        // but no watch id, the activity finishes without starting anything else.
        if (!TextUtils.isEmpty(destModel)) {
            skipToBindRelationSelectActivity();
            finish();
        }
    }

    private void skipToBindRelationSelectActivity() {
        if (!TextUtils.isEmpty(destWatchId)) {
            Intent intent = new Intent(this, SelectApplyRelationActivity.class);
            // SelectApplyRelationActivity receives from_where 0 and the new watch's id under
            // apply_watch_id.
            intent.putExtra("from_where", 0);
            intent.putExtra("apply_watch_id", destWatchId);
            startActivity(intent);
        }
    }

    private void migrationData() {
        // Starts the spinner first; this replaces the animatorSet reference, so the later
        // stopAnimation calls cancel the spinner.
        rotationAnimation();
        DataMigration dataMigration = new DataMigration();
        dataMigration.setOrigWatchId(origWatchId);
        dataMigration.setDestWatchId(destWatchId);
        // The request moves data from origWatchId to destWatchId; the results are delivered on the
        // main thread, which the view updates below require.
        DataMigrationServiceImpl.getInstance(getApplicationContext()).
                dataMigrationAsync(dataMigration).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // Codes 1003 and 1005 get the network failure text as a fail toast, and
                        // any other code gets the generic failure text; both append the code, as
                        // in "(1005)".
                        if (wapper.code == 1003 || wapper.code == 1005) {
                            String message = getResources().getString(R.string.data_migration_net_fail);
                            String code = "(" + wapper.code + ")";
                            ToastUtil.toastFail(message + code, 0);
                        } else {
                            String message = getResources().getString(R.string.data_migration_fail);
                            String code = "(" + wapper.code + ")";
                            ToastUtil.toastNormal(message + code, 0);
                        }
                        // Either error stops the spinner and hides the overlay, so the user stays
                        // on this screen.
                        stopAnimation();
                        rlMirgrationData.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(String mWatchId) {
                        super.onNext(mWatchId);
                        // Status event 13 marks success before the cleanup below.
                        DataMigrationBeh.changeStatusEvent(DataMigrationActivity.this, 13, destWatchId, origWatchId);
                        ToastUtil.toastNormal(R.string.data_migration_success, 0);
                        stopAnimation();
                        rlMirgrationData.setVisibility(View.GONE);
                        // Deletes the local records of both watches on an io thread and emits true
                        // only when both deletions report true.
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                WatchService watchService = WatchServiceImpl.getWatchService(DataMigrationActivity.this);
                                Boolean isRemoveOrig = watchService.deleteByWatchId(origWatchId);
                                Boolean isRemoveDest = watchService.deleteByWatchId(destWatchId);
                                LogUtil.d("<<-- removeOrigWatch == " + isRemoveOrig + " removeDestWatch = " + isRemoveDest + " -->>");
                                subscriber.onNext(isRemoveOrig && isRemoveDest);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Even when the local cleanup fails, the source watch is still
                                // re-synced, so the flow continues to the next screen.
                                updateWatchInfo(origWatchId);
                            }

                            @Override
                            public void onNext(Boolean isDelExpire) {
                                //清除数据库中的位置数据并发送指令
                                // 清空旧手表的本地定位点，再发定位指令同步位置
                                LocationService locationService = LocationServiceImpl.getLocationService(DataMigrationActivity.this);
                                locationService.deleteLocalLocation(origWatchId);
                                // The locate command is fired without waiting for its result, and
                                // updateWatchInfo runs straight after.
                                locationService.sendLocateCMD(origWatchId).subscribe(new BaseSubscriber<Object>());
                                updateWatchInfo(origWatchId);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the watch's bindings from the server and stores them, then sends the migration
     * event.
     */
    private void getBindRelationData(String watchId) {
        // The refresh completes asynchronously; the caller does not wait and may already have
        // finished the activity when these callbacks run.
        WatchServiceImpl.getWatchService(this).refreshDataByWatchIdForBabyInfo(watchId,
                new OnRefreshDataListener() {
                    @Override
                    public void onSuccess(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts) {
                        LogUtil.d(TAG, "getBindRelationData() mobileWatches = " + JSONUtil.toJSON(mobileWatches));
                        // changeAccountInfo, the selected source account, is passed on, not the
                        // fetched lists, which are only logged.
                        AccountEventManager.dealDataMigration(DataMigrationActivity.this, changeAccountInfo);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // On failure the error is only logged and dealDataMigration is not called.
                        LogUtil.e(TAG, "getBindRelationData() fail " + codeWapper);
                    }
                });
    }

    private void updateWatchInfo(final String watchId) {
        // Pulls the server's account data for the source watch; on success and on error the flow
        // ends on TipPluginCardActivity.
        WatchServiceImpl.getWatchService(this).syncWatchAccountById(watchId).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<WatchAccount>() {
            @Override
            public void onNext(WatchAccount watchAccount) {
                super.onNext(watchAccount);
                LogUtil.d("-updateWatchInfo suc ");
                MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(DataMigrationActivity.this)
                        .getByMobileIdAndWatchId(mobileId, watchAccount.getWatchId());
                LogUtil.d("dev---mobileWatchesRela", mobileWatch + "");
                // Without a local relation for this mobile the bindings are fetched from the
                // server first, and dealDataMigration then runs in that callback; otherwise it
                // runs immediately.
                if (mobileWatch == null) {
                    getBindRelationData(watchAccount.getWatchId());
                } else {
                    AccountEventManager.dealDataMigration(DataMigrationActivity.this, changeAccountInfo);
                }
                // Module switches are reloaded and the screen is left straight away, without
                // waiting for getBindRelationData.
                initModuleSwitch();
                skipToTipPluginCardActivity(watchId);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                LogUtil.e("-----DataMigrationActivity----updateWatchInfo-----fail------ ");
                String message = getResources().getString(R.string.data_migration_sync_data_fail);
                String code = "(" + wapper.code + ")";
                ToastUtil.toastNormal(message + code, 0);
                // A sync failure is shown with its code, but navigation still goes ahead.
                skipToTipPluginCardActivity(watchId);
            }
        });
    }

    private void skipToTipPluginCardActivity(String watchId) {
        // TipPluginCardActivity receives from_where 2 and the id of the watch just handled; finish
        // removes this screen so back does not return to it.
        Intent intent = new Intent(this, TipPluginCardActivity.class);
        intent.putExtra("from_where", 2);
        intent.putExtra("deal_success_watch_id", watchId);
        startActivity(intent);
        finish();
    }

    private void initModuleSwitch() {
        // The module switch reload is started and not awaited; its result goes to a plain
        // BaseSubscriber.
        ModuleSwitchServiceImpl.getInstance(getApplicationContext()).initModuleSwitch(this).subscribe(new BaseSubscriber<String>());
    }

    private void moveDownAnimation() {
        animatorSet = new AnimatorSet();
        // Moves imgPoint from 0 to imgAnimation pixels over 800 ms, restarting from the top each
        // time and repeating until cancelled.
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(imgPoint, "translationY",
                0, imgAnimation);
        moveDown.setDuration(800);
        moveDown.setInterpolator(new LinearInterpolator());
        moveDown.setRepeatMode(ValueAnimator.RESTART);
        moveDown.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(moveDown);
        animatorSet.start();
    }

    private void rotationAnimation() {
        imgShowBitmap(R.drawable.data_migrationing_refresh, imgMigrationing);
        animatorSet = new AnimatorSet();
        // Ending at 359 rather than 360 means the restart from 0 does not show the same angle
        // twice in a row; each turn takes 500 ms and repeats until stopAnimation.
        ObjectAnimator radiateAnimator = ObjectAnimator.ofFloat(imgMigrationing, "rotation", 0.0F, 359.0F);
        radiateAnimator.setDuration(500);
        radiateAnimator.setInterpolator(new LinearInterpolator());
        radiateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radiateAnimator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(radiateAnimator);
        animatorSet.start();
    }

    private void stopAnimation() {
        // Cancels only the set currently referenced, which after migrationData starts is the
        // rotation.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Back shows the confirm dialog and consumes the event, so only the dialog can finish the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showBackHintDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setHeadsGallery() {
        // Builds one Headbean per account in list order, so gallery positions map straight to
        // watchAccountList indexes.
        selectWatchRl.setVisibility(View.VISIBLE);
        watchIdList = new ArrayList<>();
        int selection = -1;
        if (watchAccountList != null) {
            for (int i = 0; i < watchAccountList.size(); i++) {
                MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(DataMigrationActivity.this)
                        .getByMobileIdAndWatchId(mobileId, watchAccountList.get(i).getWatchId());
                boolean isWatchManager = false;
                // A watch counts as managed when the local relation's bind type is 1; with no
                // relation it does not count as managed here.
                if (mobileWatch != null && mobileWatch.getBindType() == 1) {
                    isWatchManager = true;
                }
                String shortModel;
                if (FunSupportUtil.isI11ByInnerModel(watchAccountList.get(i).getInnerModel())) {
                    shortModel = SHORT_MODEL_Z3;
                } else {
                    shortModel = watchAccountList.get(i).getModel();
                }
                // An account with no local relation is passed true as the last flag, and its index
                // becomes the preselection; later such accounts overwrite it, so the last one
                // wins. For example, [local A, new B, new C] gives selection 2.
                if (mobileWatch == null) {
                    Headbean gallery = new Headbean(watchAccountList.get(i).getWatchId(), watchAccountList.get(i).getName(),
                            shortModel, false, true);
                    selection = watchIdList.size();
                    watchIdList.add(gallery);
                } else {
                    Headbean gallery = new Headbean(watchAccountList.get(i).getWatchId(), watchAccountList.get(i).getName(),
                            shortModel, false, isWatchManager);
                    watchIdList.add(gallery);
                }
            }
        } else {
            LogUtil.d("watchAccountList == null");
        }
        if (watchIdList != null) {
            // Three or more heads show both arrows; with fewer, only the left arrow shows.
            if (watchIdList.size() >= 3) {
                leftArrowIv.setVisibility(View.VISIBLE);
                rightArrowIv.setVisibility(View.VISIBLE);
            } else {
                leftArrowIv.setVisibility(View.VISIBLE);
                rightArrowIv.setVisibility(View.GONE);
            }
        }
        galleryAdapter = new SelectedCommonAdapter(this, watchIdList);
        selectedCommonView.setOnItemSelectedListener(new SelectedCommonView.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(Headbean headbean) {
                LogUtil.v("数据迁移", "onItemSelectedListener:" + headbean);
                int accountIndex = 0;
                // Maps the chosen head back to its account by watch id, using 0 when nothing
                // matches; because both lists have the same length, the modulo leaves the index
                // unchanged.
                for (int j = 0; j < watchAccountList.size(); j++) {
                    if (headbean.getWatcId().equals(watchAccountList.get(j).getWatchId())) {
                        accountIndex = j;
                        break;
                    }
                }
                int index = accountIndex % watchIdList.size();
                changeHead(index);
                // The selected flag is set only while the adapter and view redraw, then cleared,
                // so it does not stay in the shared Headbean.
                headbean.setSeleted(true);
                galleryAdapter.initView();
                selectedCommonView.refreshView();
                headbean.setSeleted(false);
            }

            @Override
            public void onSelectNextChildView() {
                // With exactly two heads only the arrow pointing to the other head is shown: left
                // after moving next, right after moving back.
                if (watchIdList.size() == 2) {
                    leftArrowIv.setVisibility(View.VISIBLE);
                    rightArrowIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelectPreChildView() {
                if (watchIdList.size() == 2) {
                    leftArrowIv.setVisibility(View.GONE);
                    rightArrowIv.setVisibility(View.VISIBLE);
                }
            }
        });
        selectedCommonView.setAdapter(galleryAdapter);
        // A preselected watch is marked, put in the gallery at size * 100 + selection (3 heads and
        // selection 2 give 302) and made the source. Otherwise the middle head is used: 5 heads
        // pick index 2, and 0 heads pick nothing.
        if (selection >= 0 && selection < watchIdList.size()) {
            Headbean headbean = watchIdList.get(selection);
            headbean.setSeleted(true);
            gallery.setSelection(getSelectionIndex(selection));
            galleryAdapter.setSelectedItem(selection);
            changeHead(selection);
            setTipColor(headbean.getWatchName(), headbean.getWatcId());
            galleryAdapter.initView();
            selectedCommonView.refreshView();
        } else {
            initHead(watchIdList.size() / 2);
        }
    }

    private void setHeadImage() {
        // Asks babyHeadManager to check the head of every account, including those built from
        // intent entries.
        if (watchAccountList == null) {
            LogUtil.d("watchAccountList == null");
        } else {
            int size = watchAccountList.size();
            for (int i = 0; i < size; i++) {
                babyHeadManager.checkHeadChanged(watchAccountList.get(i));
            }
        }
    }

    private void galleryItemListener() {
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the gallery's virtual position; the modulo turns it into a list
                // index, so with 4 heads position 401 maps to index 1.
                adapter.setRealPosition(position);
                int index = position % watchIdList.size();
                adapter.setSelectItem(index);
                changeHead(position, index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 根据position来处理选中
     */
    private void changeHead(int position) {
        // position must be a valid index into watchAccountList. This updates the source watch, the
        // migrate button state through isWatchManager, the hint and changeAccountInfo together.
        WatchAccount watchAccount = watchAccountList.get(position);
        origWatchId = watchAccount.getWatchId();
        isWatchManager(origWatchId);
        changeTip(watchAccount);
        changeAccountInfo = watchAccount;
    }

    /**
     * 第一次加载
     */
    private void initHead(int position) {
        // The range check makes an empty list select nothing instead of failing on get.
        if (position >= 0 && position < watchAccountList.size()) {
            changeHead(position);
        }
    }

    private void changeHead(int position, int index) {
        // With more than 5 heads and a virtual position below 10, the gallery jumps to the same
        // index further along, so 6 heads at position 3 jump to 603, which still maps to index 3.
        if (watchIdList.size() > MIN_CYCLE_VALUE && position < 10) {
            gallery.setSelection(getSelectionIndex(position));
        } else if (watchIdList.size() > MIN_CYCLE_VALUE && position > 1000) {
            gallery.setSelection(getSelectionIndex(position));
        } else {
            // currentWatchIndex is refreshed only when the list index actually changed; the
            // selection is updated in either case.
            if (currentWatchIndex != index) {
                changeWatchUser();
            }
            WatchAccount watchAccount = watchAccountList.get(index);
            origWatchId = watchAccount.getWatchId();
            isWatchManager(origWatchId);
            changeTip(watchAccount);
            changeAccountInfo = watchAccount;
        }
    }

    private void isWatchManager(String originalWatchId) {
        // Only a local relation whose bind type is not 1 disables the button, shows the
        // not-manager label and dims the button to half alpha. No relation or a manager relation
        // enables it with white text at full alpha.
        MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(DataMigrationActivity.this)
                .getByMobileIdAndWatchId(mobileId, originalWatchId);
        if (mobileWatch != null && mobileWatch.getBindType() != 1) {
            tvWatchBindType.setBackgroundDrawable(getResources().getDrawable(R.drawable.data_migration_tip_bg));
            tvWatchBindType.setText(getResources().getString(R.string.data_migration_not_manager));
            tvMigrationOperation.setEnabled(false);
            tvMigrationOperation.setAlpha(0.5f);
        } else {
            tvWatchBindType.setBackgroundDrawable(null);
            tvWatchBindType.setText("");
            tvMigrationOperation.setEnabled(true);
            tvMigrationOperation.setTextColor(Color.parseColor("#ffffff"));
            tvMigrationOperation.setAlpha(1.0f);
        }
    }

    private void changeTip(WatchAccount watchAccount) {
        // A null account leaves the current hint text unchanged.
        if (watchAccount != null) {
            setTipColor(watchAccount.getName(), watchAccount.getWatchId());
        }
    }

    /**
     * 当从手表变为另一手表刷新
     */
    private void changeWatchUser() {
        // Recomputes the list index from the gallery's current virtual position, for example 302
        // with 3 heads gives 2.
        currentWatchIndex = gallery.getSelectedItemPosition() % watchIdList.size();
    }

    private int getSelectionIndex(int index) {
        // Returns 0 for a negative index, or when size * 100 + index overflows int into a negative
        // value; otherwise returns that sum, such as 401 for 4 heads and index 1.
        if (index >= 0 && (watchIdList.size() * GALLERY_GATE_VALUE + index) >= 0) {
            return watchIdList.size() * GALLERY_GATE_VALUE + index;
        } else {
            return 0;
        }
    }
}
