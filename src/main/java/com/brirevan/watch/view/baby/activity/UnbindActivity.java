/*
 * Shows the current watch's bind QR code, bind number and head picture, and runs the unbind flow
 * when the unbind button is tapped. onCreate binds the views before initValue, initView and
 * initData run, because setInfo writes into those views and the later flows read the fields these
 * steps fill. Tapping unbind branches on MobileWatchServiceImpl.isAdmin. A non-admin confirms and
 * calls unbind. An admin either leaves through ContactDeleteSelfExchangeActivity or goes through
 * one to three dialogs before the whole family is dismissed. Both service listeners delete the
 * watch's local contacts and finish the screen on success, and only show a failure toast on
 * failure.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpClient;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.scan.CreateQR;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.activity.ContactDeleteSelfExchangeActivity;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *Description :  解绑界面
 */

public class UnbindActivity extends BaseActivity{

    private static final String TAG = "UnbindActivity";

    /**
     * Matched in onActivityResult to recognise the return from ContactDeleteSelfExchangeActivity;
     * results for any other request code are ignored there.
     */
    private static final int DELETE_SELF_REQUEST_CODE = 100;//删除自己并添加他人请求码

    @Bind(R.id.tv_baby_about_mark_name)
    TextView tvBabyName;

    @Bind(R.id.iv_baby_about_mark)
    ImageView tvMarkView;

    @Bind(R.id.tv_baby_about_bind_number)
    TextView tvBindText;

    @Bind(R.id.tbv_navigation)
    TitleBarView tbvNavigation;

    @Bind(R.id.cv_baby_head_view)
    CircleImageView cvHeadView;
    /**
     * These dialogs are kept in fields so releaseDialogs can dismiss them; showing the same kind
     * again overwrites the reference.
     */
    private Dialog adminDialog;
    private Dialog alertDialog;
    private Dialog warnDialog;
    private Dialog sureDialog;
    /**
     * Read once in initValue; it decides between the admin and non-admin paths and supplies the
     * three ids passed to unbind in guardianUnbind.
     */
    private MobileWatch mobileWatch;

    private StateManager stateManager;

    private WatchAccount watchAccount;

    /**
     * Set only when initData finds a current watch. If it stays null, onClick refuses to unbind
     * and deleteContactWhenUnbind does nothing.
     */
    private String currentWatchId;

    /**
     * Created in initValue and shown while a server request runs; each success, failure or catch
     * branch dismisses it again.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Width and height, in pixels, of the square QR bitmap: 185dp converted by SizeConvertUtil for
     * this device.
     */
    private int dp_185;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_unbind);
        // Binding has to come before initView and initData, which dereference the bound view
        // fields.
        ButterKnife.bind(this);
        initValue();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Only the loading dialog is dismissed here; the other four are handled in releaseDialogs.
        DialogUtil.dismissDialog(mLoadingDialog);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(adminDialog);
        DialogUtil.dismissDialog(alertDialog);
        DialogUtil.dismissDialog(warnDialog);
        DialogUtil.dismissDialog(sureDialog);
    }

    private void initView() {
        tbvNavigation.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnbindActivity.this.finish();
            }
        });
        tvBindText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Highlights the number, copies its text to the clipboard and toasts a notice;
                // returning false leaves the long click unconsumed.
                tvBindText.setBackgroundResource(R.color.blue_74c4ea);
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(tvBindText.getText());
                ToastUtil.toastNormal(getString(R.string.bind_and_unbind_copy_bind_number), Gravity.CENTER, 0);
                return false;
            }
        });
    }

    private void initValue(){
        stateManager = StateManager.getStateManager();
        mobileWatch = stateManager.getCurrentMobileWatch(this);
        dp_185 = SizeConvertUtil.dpTopx(this,185.0F);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.baby_about_unbind_loading)), false);
        // Not cancelable, so the Back key cannot hide it while an unbind or dismiss request is
        // still pending.
        mLoadingDialog.setCancelable(false);
    }
    private void initData(){
        //取出当前正在使用的手表
        watchAccount = stateManager.getCurrentWatch(this);
        // Without a current watch, nothing is filled in, the views keep their layout defaults and
        // currentWatchId stays null.
        if(watchAccount != null){
            currentWatchId = watchAccount.getWatchId();
            setInfo();
        }else {
            LogUtil.e("数据初始化失败");
        }
    }

    private void setInfo(){
        // The QR content is the HTTP client's base URL followed by "/d/" and the bind number. The
        // watch head bitmap, with bab_head_30k as its default, is passed to createQRImage along
        // with it. With no bind number, no QR image is set.
        if(watchAccount.getBindNumber()!=null) {
            CreateQR qr = new CreateQR(dp_185, dp_185);
            String url = HttpClient.getInstance(this).getBaseUrl() + "/d/";
            Bitmap head_bitMap = WatchHeadUtils.getHeadBitMapByWatchId(getApplicationContext(), watchAccount.getWatchId(), R.drawable.bab_head_30k);
            Bitmap qr_bitmap = qr.createQRImage(url + watchAccount.getBindNumber(), head_bitMap,0);
            tvMarkView.setImageBitmap(qr_bitmap);
        }
        // A missing name falls back to the default baby name; either way the quick-mark suffix is
        // appended.
        if(watchAccount.getName()!=null) {
            String tvMarkStr = watchAccount.getName() + getString(R.string.baby_about_quickmark);
            tvBabyName.setText(tvMarkStr);
        }else {
            tvBabyName.setText(String.format("%s%s",
                    getString(R.string.baby_info_defaut_name), getString(R.string.baby_about_quickmark)));
        }
        if(watchAccount.getBindNumber() != null){
            tvBindText.setText(watchAccount.getBindNumber());
        }
        // A second WatchHeadUtils, from view.base, loads the head for the circle view. A null or
        // recycled result is replaced by the bab_head resource, because a recycled bitmap cannot
        // be drawn.
        Bitmap headBitmap = com.brirevan.watch.view.base.WatchHeadUtils.getHeadBitMapByWatchId(getApplicationContext(), currentWatchId);
        if(headBitmap == null||headBitmap.isRecycled()){
            headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bab_head);
        }
        cvHeadView.setImageBitmap(headBitmap);

    }

    @OnClick(R.id.btn_baby_about_unbind)
    void onClick(View view){
        switch (view.getId()){
            case R.id.btn_baby_about_unbind:
                // The event is reported before validation, so it is recorded even when the unbind
                // is refused below.
                BabyInfoBeh.clickEvent(this, 21);
                // All three values come from initData; if any one is missing, the flow stops here
                // with a failure toast.
                if(watchAccount == null||watchAccount.getBindNumber() == null||currentWatchId == null){
                    ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail),Gravity.CENTER,0);
                }else {
                    UnBind();
                }
                break;
            default:
                LogUtil.i("null click");
                break;
        }
    }

    /**
     * 解绑流程
     */
    private void UnBind() {
        // An exception thrown while checking admin status or opening the next step is logged and
        // shown as a failure toast instead of propagating.
        try {
            if (MobileWatchServiceImpl.getInstance(this).isAdmin(mobileWatch)) {
                dealAdminUnbind();
            } else {
                showSureUnbindDialog(false);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, 0);
        }
    }

    /**
     * 处理管理员解绑逻辑
     */
    private void dealAdminUnbind() {
        // Reads the watch's MobileWatch records from the database. Only records whose
        // getBindType() is 2 pass the predicate, and the subscriber receives the result as a
        // List<MobileWatch>.
        Observable.d(MobileWatchServiceImpl.getInstance(this).queryByWatchIdFromDB(currentWatchId))
                .l(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch1) {
                        return 2 == mobileWatch1.getBindType();
                    }
                })
                .G()
                .d(Schedulers.d())
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<List<MobileWatch>>() {
                    // Holds the list from onNext, so the choice is made in onCompleted with the
                    // last list delivered.
                    private List<MobileWatch> mobileWatches;

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // An empty result goes straight to the whole-group unbind; otherwise
                        // showAdminUnbindDialog offers the two choices.
                        if (CollectionUtil.isEmpty(mobileWatches)) {
                            dealUnbindAll();
                        } else {
                            showAdminUnbindDialog();
                        }
                    }

                    @Override
                    public void onNext(List<MobileWatch> models) {
                        super.onNext(models);
                        this.mobileWatches = models;

                    }
                });
    }

    /**
     * 管理员解绑弹窗
     */
    private void showAdminUnbindDialog() {
        CharSequence[] items = {getString(R.string.baby_about_disband_selfe),getString(R.string.baby_about_disband_group)};
        // Position 0 opens ContactDeleteSelfExchangeActivity for a result; any other position goes
        // to dealUnbindAll. The list dialog is dismissed after either choice, and the bottom
        // cancel button only dismisses it.
        SListDialogBean sListDialogBean = new SListDialogBean(getString(R.string.baby_about_adimn_unbind_remain), items, Gravity.CENTER, getString(R.string.cancel), new SListDialogBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View v) {
                if(position == 0){
                    Intent intent = new Intent(UnbindActivity.this,ContactDeleteSelfExchangeActivity.class);
                    startActivityForResult(intent, DELETE_SELF_REQUEST_CODE);
                } else {
                    dealUnbindAll();
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        adminDialog = DialogUtil.makeInfoDialogWithSimpleList(this, sListDialogBean, false);
        DialogUtil.showDialog(adminDialog);
    }

    /**
     * 解散家庭组
     */
    private void dealUnbindAll(){
        // getLossSwitch() returns a boxed value, so the null check comes first to avoid an
        // unboxing NullPointerException. A value of 1 puts the lost-status warning before the
        // confirmation dialog.
        if(watchAccount.getLossSwitch()!=null&&watchAccount.getLossSwitch() == 1){
            showLostStatusWarnDialog();
        }else {
            showSureUnbindDialog(true);
        }
    }

    /**
     * 管理员解绑提示框（提示解散家庭组）
     */
    private void showAdminDismissFamilyWarnDialog(){
        // Final admin step. Continue dismisses this dialog and starts dismissFamily; cancel ends
        // the flow with nothing sent.
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(getString(R.string.warm_tip),  getString(R.string.baby_unbind_all_remind_content),
                3, getString(R.string.cancel),
                getString(R.string.continue_operation), new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                dismissFamily();
            }
        });
        alertDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(alertDialog);
    }

    /**
     * 展示解绑确认框
     */
    private void showSureUnbindDialog(final boolean isAdmin){
        DButtonDialogBean dButtonDialogBean ;
        if(isAdmin){//如果是管理员
            SpannableStringBuilder style = null;
            // The watch name is formatted into baby_admin_unbind_tip, or an empty string if there
            // is no account, and baby_admin_unbind_tip2 is appended after it.
            String adminUnbindContent = String.format(getString(R.string.baby_admin_unbind_tip),watchAccount == null?"":watchAccount.getName());
            String adminUnbindRemain = getString(R.string.baby_admin_unbind_tip2);
            String contentStr = adminUnbindContent + adminUnbindRemain;
            // start and end bound the appended tip2 text. For example, with a 20-character first
            // part and a 12-character tip2, start is 20 and end is 32, so only that tail is
            // painted #888888.
            int start = contentStr.indexOf(adminUnbindRemain);
            int end = start + adminUnbindRemain.length();

            style = new SpannableStringBuilder(contentStr);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            dButtonDialogBean = new DButtonDialogBean(getString(R.string.baby_about_unbind_all), contentStr,
                    3, getString(R.string.cancel),
                    getString(R.string.ensure), new DButtonDialogBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);

                }

                @Override
                public void onRightClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                    // isAdmin is true on this branch, so ensure always leads to the family warning
                    // dialog.
                    if (isAdmin) {
                        showAdminDismissFamilyWarnDialog( );
                    } else {
                        guardianUnbind();
                    }
                }
            });
            // The bean is built with the plain contentStr and then given the styled copy that
            // carries the grey tail.
            dButtonDialogBean.setContentText(style);
        }
        else {
            dButtonDialogBean = new DButtonDialogBean(getString(R.string.baby_info_watch_unbind),
                    getString(R.string.baby_not_admin_unbind_tip),
                    3, getString(R.string.cancel),
                    getString(R.string.ensure), new DButtonDialogBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);

                }

                @Override
                public void onRightClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                    // isAdmin is false on this branch, so ensure always calls guardianUnbind.
                    if (isAdmin) {
                        showAdminDismissFamilyWarnDialog();
                    } else {
                        guardianUnbind();
                    }
                }
            });
        }

        sureDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(sureDialog);
    }

    /**
     * 显示手表挂失状态警告对话框
     */
    private void showLostStatusWarnDialog(){
        // Continue re-enters the confirmation with isAdmin set to true; cancel ends the flow.
        DButtonDialogBean bean = new DButtonDialogBean(getString(R.string.warm_tip),
                getString(R.string.watch_losting_warning),
                3,
                getString(R.string.appset_clear_dialog_cancel),
                getString(R.string.continue_operation), new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);

            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                showSureUnbindDialog(true);
            }
        });
        warnDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(warnDialog);
    }

    /**
     * 非管理员用户进行解绑操作
     */
    private void guardianUnbind() {
        // The loading dialog is shown before the call; the listener or the catch block dismisses
        // it.
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.d("非管理员解除绑定");
        try {
            // The request uses the ids of the MobileWatch loaded in initValue rather than
            // currentWatchId.
            MobileWatchServiceImpl.getInstance(this).unbind(mobileWatch.getMobileWatchId(), mobileWatch.getWatchId(), mobileWatch.getMobileId(), deleteMobileWatchListener);
        } catch (Exception e) {
            LogUtil.e(e);
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail),Gravity.CENTER,0);
        }
    }

    /**
     * 解除家庭圈
     */
    private void dismissFamily() {
        LogUtil.d("解散家庭圈");
        BabyInfoBeh.clickEvent(this, 22);
        DialogUtil.showDialog(mLoadingDialog);
        // The family is identified by currentWatchId. Unlike guardianUnbind, this call has no
        // try/catch, and dismissFamilyListener reports the outcome.
        MobileWatchServiceImpl.getInstance(this).dismissFamily(currentWatchId, dismissFamilyListener);
    }

    /**
     * 解绑时用到的监听器
     */
    private MobileWatchService.OnDeleteMobileWatchListener deleteMobileWatchListener = new MobileWatchService.OnDeleteMobileWatchListener() {

        @Override
        public void onSuccess() {
            // Removes the watch's contacts from the local store before the screen closes.
            deleteContactWhenUnbind();
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_success), Gravity.CENTER, 0);
            updateMainView();
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, 0);
        }
    };

    /**
     * 删除家庭所有成员的监听器
     */
    private MobileWatchService.OnDismissFamilyListener dismissFamilyListener = new MobileWatchService.OnDismissFamilyListener() {
        @Override
        public void onSuccess() {
            deleteContactWhenUnbind();
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbindall_success), Gravity.CENTER, 0);
            updateMainView();
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbindall_fail), Gravity.CENTER, 0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the delete-self screen closes this one; a cancelled return
        // leaves the activity open.
        if(Activity.RESULT_OK == resultCode && DELETE_SELF_REQUEST_CODE == requestCode){
            updateMainView();
        }
    }

    /**
     * 解绑、删除自身联系人或解散家庭圈成功后，关闭界面
     */
    private void updateMainView() {
        // Every success path ends here: both listeners' onSuccess and the RESULT_OK return from
        // the delete-self screen.
        this.finish();
    }

    /**
     * 当解绑或者解散家庭圈时,删除该手表下的所有联系人
     */
    private void deleteContactWhenUnbind() {
        // Skipped when initData found no current watch; in that case there is no watch id to
        // delete contacts by.
        if (currentWatchId != null) {
            ContactDao contactDao = new ContactDao(this);
            contactDao.deleteByWatchId(currentWatchId,null);
        }
    }
}
