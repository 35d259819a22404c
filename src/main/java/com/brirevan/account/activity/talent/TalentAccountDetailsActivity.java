/*
 * Shows the details screen for one talent account. It reads the account's IDs and watch parameters
 * from the launching intent and draws the header from them, then shows a loading dialog and asks
 * the presenter to load details by genius ID. A successful load overwrites the watch ID, bind
 * number, mobile ID and talent number fields, refreshes the header with avatar sync, and fills the
 * level and counter views. The title bar's right button opens a one-item popup that leads to the
 * delete screen. The scan button reads the same shared fields, so it acts on whatever values the
 * last load left.
 */
package com.brirevan.account.activity.talent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.account.activity.talent.presenter.TalentAccountDetailsPresenter;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.activity.talent.view.ITalentAccountDetailsView;
import com.brirevan.account.activity.talent.widget.BoldNumTextView;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bigdata.TalentAccountChangeWatchBehavior;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 天才账号详情界面
 */
public class TalentAccountDetailsActivity extends BaseActivity implements ITalentAccountDetailsView{
    private static final String TAG = TalentAccountDetailsActivity.class.getSimpleName();

    TitleBarView titleBarView; // 标题栏
    ImageView headImageView; // 天才头像
    TextView accountNameTextView; // 天才名字
    TextView levelTextView; // 天才级别
    TextView geniusNumberTextView; // 天才号
    BoldNumTextView scoreTextView; // 积分
    BoldNumTextView friendsTextView; // 结交好友数
    BoldNumTextView contactsTextView; // 通讯录人数
    TextView scanTextView; // 扫一扫

    private TalentAccountDetailsPresenter presenter;

    private ImageView rightImageView;
    private PopupWindow popupWindow;

    private String geniusId; // 当前显示天才账号界面的天才ID
    private String accountName; // 当前显示天才账号界面的天才名字
    private String geniusNumber; // 当前显示天才账号界面的天才号
    private String talentMobileId; // 当前显示天才账号界面的天才所归属的管理手机ID

    private String mWatchId; // 天才手表ID
    private String bindNumber; // 天才手表的BindNumber
    private String model; // 手表型号
    /**
     * Read with a default of 0, so a missing extra counts as not enabled: the right button's
     * visibility follows that branch, and phones that do not manage the account may still scan.
     */
    private int loginState; //天才账号是否启用,  1：已经启用  0：未启用

    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_details);

        // Views must be bound first, because updateHeaderInfo and the title bar call below write
        // to them.
        initView();

        Intent intent = getIntent();
        // With no intent nothing is read, no dialog is shown and presenter stays null.
        if (intent != null) {
            geniusId = intent.getStringExtra("action_key_intent_param_genius_id");
            accountName = intent.getStringExtra("action_key_intent_param_account_name");
            geniusNumber = intent.getStringExtra("action_key_intent_param_genius_number");
            talentMobileId = intent.getStringExtra("action_key_intent_param_mobile_id");

            mWatchId = intent.getStringExtra("action_key_intent_param_watch_id");
            bindNumber = intent.getStringExtra("action_key_intent_param_bind_number");
            model = intent.getStringExtra("action_key_intent_param_model");
            loginState = intent.getIntExtra("action_key_intent_param_genius_islogin", 0);
            LogUtil.d(TAG, MessageFormat.format("geniusId = {0} ,accountName = {1} ,geniusNumber = {2} "
                            + ",mTalentMobileId = {3} ,mWatchId = {4} ,mBindNumber = {5} ,model = {6} ,isLogin = {7}"
                    , geniusId, accountName, geniusNumber, talentMobileId, mWatchId, bindNumber, model, loginState));

            // Passing null draws the name, talent number and locally cached avatar from intent
            // values only; avatar upload and download wait for the loaded bean.
            updateHeaderInfo(null);

            /**
             * 根据天才账号的启用状态选择是否展现右上角的按钮
             */
            if (loginState == 0) {
                titleBarView.setRightIvVisibleOrInvisible(true);
            } else {
                titleBarView.setRightIvVisibleOrInvisible(false);
            }

            // The dialog is dismissed by showTalentAccount, onError or releaseDialogs, whichever
            // runs first.
            DialogUtil.showDialog(mLoadingDialog);
            presenter = new TalentAccountDetailsPresenter(this);
            // Results come back through the ITalentAccountDetailsView callbacks onLoadComplete and
            // onError below.
            presenter.loadDetailsByGeniusId(this, geniusId);
        }
    }

    @Override
    protected void initImmersionBar(){
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBarView = (TitleBarView) findView(R.id.titleBar_talent);
        rightImageView = titleBarView.getRightImageView();
        headImageView = (ImageView) findView(R.id.iv_head);
        accountNameTextView = (TextView) findView(R.id.tv_account_name);
        levelTextView = (TextView) findView(R.id.tv_level);
        geniusNumberTextView = (TextView) findView(R.id.tv_talent_number);
        scoreTextView = (BoldNumTextView) findView(R.id.btv_score);
        friendsTextView = (BoldNumTextView) findView(R.id.btv_friends);
        contactsTextView = (BoldNumTextView) findView(R.id.btv_contacts);
        scanTextView = (TextView) findView(R.id.tv_scan);

        // Created once and reused for every show and dismiss in this activity.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        initListeners();
    }

    private void initListeners() {
        // 标题栏右上角按钮：弹出删除天才账号的菜单
        titleBarView.setRightOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 大数据统计：点击设置入口按钮
                TalentAccountChangeWatchBehavior.trackClick(TalentAccountDetailsActivity.this, "ChangeAssistant_Extra");

                // 初始化右上点击按钮
                List<IconTextListItemBean> list = new ArrayList<>();

                Bitmap bitmap =  ImageUtils.getBitmap(getResources(), R.drawable.change_watch_delete);
                IconTextListItemBean listItemBean = new IconTextListItemBean(getResources().getString(R.string.talent_account_delete_menu_title), bitmap);
                list.add(listItemBean);

                // The list holds a single item, so position is ignored: any click closes the
                // popup, records the delete click and opens the delete screen.
                IconTextListBean iconTextListBean = new IconTextListBean(list, new IconTextListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        // 大数据统计：点击删除按钮
                        TalentAccountChangeWatchBehavior.trackClick(TalentAccountDetailsActivity.this, "ChangeAssistant_Extra_GeniusIdDelete");

                        navigateToDelete();
                    }
                });

                // Closes a popup that is still showing before the field is replaced, so the old
                // window is not left on screen without a reference.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                popupWindow = PopupWindowUtil.makeIconTextList(TalentAccountDetailsActivity.this, iconTextListBean);
                popupWindow.setAnimationStyle(R.style.titlebar_right_dialog_anim);
                TalentAccountDetailsActivity context = TalentAccountDetailsActivity.this;
                int[] location = new int[2];
                rightImageView.getLocationOnScreen(location);
                // x puts the popup's right edge 6dp from the screen's right; y is the icon's
                // bottom minus 15dp. Example at density 3 with a 1080px display and 400px content:
                // x = 1080 - 400 - 18 = 662; with the icon top at 100 and height 144, y = 100 - 45
                // + 144 = 199.
                popupWindow.showAtLocation(rightImageView, Gravity.NO_GRAVITY,
                        DensityUtil.getDisplayWidth(context) - popupWindow.getContentView().getMeasuredWidth() -
                                DensityUtil.dip2px(context, 6F),
                        location[1] - DensityUtil.dip2px(context, 15F) + rightImageView.getHeight());
            }
        });

        // 点击去扫码
        scanTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dealSkipToCapture();
            }
        });
    }

    /**
     * 跳转到天才账号删除页面
     */
    private void navigateToDelete() {
        Intent intent = new Intent(TalentAccountDetailsActivity.this, TalentAccountDeleteActivity.class);
        intent.putExtra("action_key_intent_param_genius_id", geniusId);
        startActivity(intent);
        // Finishing here means going back from the delete screen does not return to this page.
        finish();
    }

    /**
     * 处理跳转到CaptureActivity
     */
    private void dealSkipToCapture() {

        // 大数据统计：点击扫一扫
        TalentAccountChangeWatchBehavior.trackClick(TalentAccountDetailsActivity.this, "ChangeAssistant_Scan");

        // Compares the logged-in phone's mobile ID with talentMobileId, which comes from the
        // intent until a load replaces it. Because equals is called on mobileId, a null
        // talentMobileId counts as a different phone.
        String mobileId = MobileServiceImpl.getInstance(this).loadLogined().getMobileId();

        LogUtil.d(TAG, "dealSkipToCaptureActivity() mobileId = " + mobileId + " ,mTalentMobileId = " + talentMobileId);
        // The managing phone always reaches the capture screen. Other phones reach it only while
        // loginState is 0; otherwise a scan result is recorded and a toast explains why nothing
        // opens.
        if (mobileId.equals(talentMobileId)) {
            // 管理员操作，直接跳转到扫一扫界面
            LogUtil.d(TAG, "管理员操作，跳转到扫一扫界面");
            startCapture();
        } else {
            // 非管理员操作，判断是否已经使用，已使用：不跳转；未使用：跳转到扫一扫界面
            if (loginState == 0) {
                LogUtil.w(TAG, "非管理员操作，但是该天才号未使用，可以跳转到扫一扫界面");
                startCapture();
            } else {
                LogUtil.w(TAG, "非管理员操作，不跳转");

                // 大数据统计：扫码结果
                TalentAccountChangeWatchBehavior.trackScanResult(TalentAccountDetailsActivity.this, "3");

                ToastUtil.toastNormal(R.string.talent_account_scan_not_admin, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 跳转到CaptureActivity
     */
    private void startCapture() {
        // The capture screen gets no extras, so the source code and change-watch parameters go
        // into the shared manager first and must be set before the activity starts.
        CaptureActivityStartFromWhereManager.getInstance().setFromWhere(3); // 设置从哪里打开扫一扫

        // 设置换表参数到管理器中
        CaptureActivityStartFromWhereManager.getInstance().setTalentAccountChangeWatchParams(mWatchId, bindNumber, geniusId, model);

        Intent intent = new Intent(TalentAccountDetailsActivity.this, CaptureActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadComplete(Object bean) {
        // Assumes the presenter hands over a TalentAccountBean; a null result only dismisses the
        // loading dialog.
        showTalentAccount((TalentAccountBean) bean);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog when the base class asks, covering the case where no load
        // callback ever arrives.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 展示天才账号信息
     *
     * @param bean bean
     */
    public void showTalentAccount(TalentAccountBean bean) {
        // 关闭对话框
        DialogUtil.dismissDialog(mLoadingDialog);
        // A null bean leaves every field and view as drawn from the intent, and no toast is shown.
        if (bean != null) {
            LogUtil.d("onLoadComplete talentAccountDetailsBean = " + bean);

            // 用接口返回的信息更新本地字段
            mWatchId = bean.getWatchId();
            bindNumber = bean.getBindNumber();
            talentMobileId = bean.getMobileId();
            geniusNumber = bean.getGeniusNumber();

            // 加载天才头像，天才名字
            updateHeaderInfo(bean);

            // 展示数据(比如级别、积分等)
            showTalentStats(bean);
        }
    }

    /**
     * 显示天才数据(比如级别、积分等)
     *
     * @param bean
     */
    private void showTalentStats(TalentAccountBean bean) {
        Integer level = bean.getLevel();
        Integer score = bean.getScore();
        Integer friends = bean.getFriends();
        Integer contacts = bean.getContacts();

        // 有数据为null时提示加载失败，缺失的数据显示为0
        if (level == null || score == null || friends == null || contacts == null) {
            ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
        }

        levelTextView.setText(ResUtil.getString(this, R.string.talent_account_level_prefix, String.valueOf(level == null ? 0 : level)));
        scoreTextView.setText(String.valueOf(score == null ? 0 : score));
        friendsTextView.setText(String.valueOf(friends == null ? 0 : friends));
        contactsTextView.setText(String.valueOf(contacts == null ? 0 : contacts));
    }

    /**
     * 加载(更新)头像和姓名
     */
    private void updateHeaderInfo(TalentAccountBean bean) {
        // 加载天才头像
        Bitmap bitmap = WatchHeadUtils.getTalentHeadBitmapByGeniusId(getApplicationContext(), geniusId, R.drawable.bab_head_30k);
        headImageView.setImageBitmap(bitmap);
        // bean为空时不同步头像
        if (bean != null) {
            // A fresh manager is made per call: it uploads the watch's avatar if needed, keyed by
            // watch ID and account ID, and checks the bean's icon to see whether a download is
            // needed.
            TalentHeadManager talentHeadManager = new TalentHeadManager(this);
            // 同步该天才号对应手表的头像
            talentHeadManager.uploadTalentHeadIfNeeded(bean.getWatchId(), bean.getId());
            talentHeadManager.checkNeedDownloadTalentHead(bean.getIcon(), bean.getId());
        }

        // 加载天才昵称
        if (!TextUtils.isEmpty(accountName)) {
            accountNameTextView.setText(accountName);
        } else {
            accountNameTextView.setText(R.string.baby_info_defaut_name);
        }

        // 加载天才号
        String talentNumber = ResUtil.getString(this, R.string.talent_account_number_prefix, geniusNumber);
        geniusNumberTextView.setText(talentNumber);
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        // Uses the same failure toast as partly missing data; fields and views keep their intent
        // values, and the scan and delete actions still work from them.
        LogUtil.e("onError onError, codeWapper = " + codeWapper);

        // 关闭对话框
        DialogUtil.dismissDialog(mLoadingDialog);

        /**
         * 显示加载失败的Toast
         */
        ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
    }
}
