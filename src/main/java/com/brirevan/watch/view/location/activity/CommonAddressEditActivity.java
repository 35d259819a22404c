/*
 * Screen for adding or editing one saved address of a watch. The intent extras read in initData
 * decide the mode: fromType 0 edits and updates, any other value adds, and addressType 3 is the
 * only type whose label can be edited and whose save goes to the server. A CommonAddressBean,
 * loaded from the local store or built from the extras, collects the changes that the label and
 * location screens return through onActivityResult. isSaveTextGray compares the shown text with
 * that bean to decide whether the save button is enabled. Save, update and delete each show a
 * loading dialog and run an async service call; on success they open the address list and finish.
 */
package com.brirevan.watch.view.location.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.location.impl.CommonAddressServiceImpl;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.location.helper.CommonAddressHelper;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description :    常用地址编辑 修改
 */
public class CommonAddressEditActivity extends BaseActivity {
    private static final String TAG = "CommonAddressEditActivity";
    /**
     * Serves as the request code for both the label and the location screens, and also as the
     * result code the label screen sends back; onActivityResult tells the two results apart by
     * result code alone.
     */
    private static final int SETTING_TITLE = 11;
    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_info)
    TextView tvAddressInfo;
    @Bind(R.id.tbv_edit_address)
    TitleBarView titleBarView;
    @Bind(R.id.tv_hg_save)
    TextView tvSave;
    @Bind(R.id.iv_address_name)
    ImageView ivAddressName;
    /**
     * Detail text from the location screen, copied into the bean's address field.
     */
    private String addressDetail;
    /**
     * Working copy sent to the service on save, update and delete; its site name and describe are
     * the baseline that isSaveTextGray compares against.
     */
    private CommonAddressBean mCommonAddressBaen;
    private Long addressId;
    private boolean isUserDefined;
    /**
     * Shown label, replaced by the label screen's result.
     */
    String addressName;
    String addressInfo;
    /**
     * 0 means edit an existing address (custom title, update on save); 1 hides the delete button;
     * any value other than 0 saves as a new address.
     */
    int fromType;
    private String currentWatchId;
    /**
     * Defaults to 3 when the extra is absent. Types 0 and 1 lock the label and hide delete, and 3
     * allows label editing and a server save. Other values skip the server and just return to the
     * list.
     */
    private int addressType;
    private Dialog deleteDialog;
    private boolean fromCommonAddress;
    /**
     * Replaced by a fresh dialog each time showLoadingDialog runs; the callbacks dismiss whichever
     * one was made last.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address_edit);
        // Views must be bound before initData, which writes into them.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initData() {
        Intent editIntent = getIntent();
        fromType = editIntent.getIntExtra("FromType", 0);
        currentWatchId = editIntent.getStringExtra("CurrentWatchId");
        addressId = editIntent.getLongExtra("AddressId", 0L);
        addressName = editIntent.getStringExtra("AddressName");
        addressInfo = editIntent.getStringExtra("AddressInfo");
        addressType = editIntent.getIntExtra("AddressType", 3);
        isUserDefined = editIntent.getBooleanExtra("UserDefined", false);
        fromCommonAddress = editIntent.getBooleanExtra("FromCommonAddress", false);
        // The address is looked up locally by watch id and address id, where addressId is 0 when
        // the extra is missing. When this yields no bean, a new one is built from the extras
        // below.
        mCommonAddressBaen = CommonAddressHelper.commonAddressToBean(CommonAddressServiceImpl.getInstance(this)
                .getCommonAddress(currentWatchId, addressId));
        //添加常用地址 需要new 出一个对象存储
        if (mCommonAddressBaen == null) {
            // A new bean takes its label and description from the extras, so the baseline matches
            // the text shown just below.
            mCommonAddressBaen = new CommonAddressBean();
            mCommonAddressBaen.setSiteName(addressName);
            mCommonAddressBaen.setDescribe(addressInfo);
            mCommonAddressBaen.setWatchId(currentWatchId);
            // Type and shape are fixed at 0 for new entries. The address starts as the shown info
            // until a location result replaces it with the detail text.
            mCommonAddressBaen.setType(0);
            mCommonAddressBaen.setShape(0);
            mCommonAddressBaen.setAddress(addressInfo);
        }
        tvAddressName.setText(addressName);
        tvAddressInfo.setText(addressInfo);
        // Only edit mode changes the title; other modes keep the layout's title.
        if (fromType == 0) {
            titleBarView.setTitleBarViewTitle(getApplicationContext().getString(R.string.edit_new_place));
        }
        //删除按钮是否显示
        if (fromType == 1) {
            titleBarView.setRightTvVisibleOrInvisible(false);
        }

        //根据地址类型判断地址名称 删除按钮是否展示
        if (addressType == 0 || addressType == 1) {
            // This applies on top of fromType, so even in edit mode types 0 and 1 show no delete
            // button.
            titleBarView.setRightTvVisibleOrInvisible(false);
            ivAddressName.setVisibility(View.INVISIBLE);
        }

        // This only disables the button; it is enabled later in onActivityResult, once a returned
        // value makes the text differ from the bean.
        if (isSaveTextGray()) {
            tvSave.setEnabled(false);
        }
    }

    @Override
    protected void releaseDialogs() {
        // Only the delete dialog is dismissed here; the loading dialog is dismissed by the request
        // callbacks.
        DialogUtil.dismissDialog(deleteDialog);
    }

    @OnClick({R.id.rl_edit_address_name, R.id.rl_address_location, R.id.tv_hg_save,
            R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    public void onClick(View view) {
        // One handler for all bound clicks, dispatched by view id.
        switch (view.getId()) {
            case R.id.rl_edit_address_name://修改标签
                // Only addressType 3 opens the label editor; for other types a click on this row
                // does nothing.
                if (addressType == 3) {
                    Intent intent = new Intent(this, CommonAddressTitleActivity.class);
                    intent.putExtra("AddressName", addressName);
                    // The label screen uses this flag to keep the not-set placeholder out of its
                    // prefilled text.
                    intent.putExtra("UserDefined", isUserDefined);
                    startActivityForResult(intent, SETTING_TITLE);
                    break;
                } else {
                    break;
                }
            case R.id.rl_address_location://修改地址
                // Started with the same request code as the label screen; its result comes back as
                // RESULT_OK, which is how onActivityResult tells it apart.
                Intent intent = new Intent(this, GuardAddressSelectActivity.class);
                intent.putExtra("AddressType", addressType);
                intent.putExtra("AddressId", addressId);
                intent.putExtra("FromCommonAddress", fromCommonAddress);
                startActivityForResult(intent, SETTING_TITLE);
                break;
            case R.id.tv_hg_save:
                // Types other than 3 skip the network in this branch and just reopen the list.
                if (addressType == 3) {
                    //设置常用地址的话 保存提交到服务器
                    if (fromType == 0) {
                        //编辑常用地址
                        updateCommonAddress();
                    } else {
                        //添加常用地址
                        saveCommonAddress();
                    }
                } else {
                    //当选择的地址为 家庭学校 直接返回到列表界面
                    startCommonAddressActivity();
                }
                break;
            case R.id.tv_titleBarView_left://返回按钮
                finish();
                break;
            case R.id.tv_titleBarView_right://删除按钮
                // Deletion waits for confirmation in the dialog.
                showDeleteDialog();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从自定义的地点名称返回需要刷新地点名称
        if (resultCode == SETTING_TITLE) {
            // The label screen sets this result code only together with an intent that holds
            // AddressName.
            addressName = data.getStringExtra("AddressName");
            tvAddressName.setText(addressName);
            // This check runs before the bean's site name is updated below. In the reverse order
            // the new label would always equal the baseline and save would stay disabled.
            if (isSaveTextGray()) {
                tvSave.setEnabled(false);
            } else {
                tvSave.setEnabled(true);
            }
            // Storing the label in the bean afterwards makes it the value sent on save.
            mCommonAddressBaen.setSiteName(addressName);
        }
        //选择完地址后 直接返回地址信息到当前页面
        if (resultCode == Activity.RESULT_OK) {
            addressInfo = data.getStringExtra("AddressString");
            // A result without AddressString leaves both the screen and the bean unchanged.
            if (addressInfo == null) {
                return;
            }
            String zone = data.getStringExtra("Zone");
            addressDetail = data.getStringExtra("AddressDetail");
            // Zone and the detail text go into the bean for the server, while AddressString is
            // what is shown and what describe holds.
            mCommonAddressBaen.setZone(zone);
            mCommonAddressBaen.setAddress(addressDetail);
            tvAddressInfo.setText(addressInfo);
            // As above, describe is set only after this check, so a new address can enable save.
            if (isSaveTextGray()) {
                tvSave.setEnabled(false);
            } else {
                tvSave.setEnabled(true);
            }
            mCommonAddressBaen.setDescribe(addressInfo);
        }
    }

    /**
     * save common address
     */
    private void saveCommonAddress() {
        // The loading dialog is shown before the request and dismissed in both callbacks.
        showLoadingDialog();
        // On success the returned bean is not used; the list screen is reopened and this screen
        // finishes.
        CommonAddressServiceImpl.getInstance(this).sendCommonAddressAync(mCommonAddressBaen)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<CommonAddressBean>() {
                    @Override
                    public void onNext(CommonAddressBean addressBean) {
                        super.onNext(addressBean);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        startCommonAddressActivity();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The toast tells a failed request on a connected device apart from having
                        // no connection at all.
                        if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                            ToastUtil.toastFail(R.string.common_address_net_error,0);
                        } else {
                            ToastUtil.toastFail(R.string.common_address_not_connect_net,0);
                        }
                        LogUtil.d(TAG, "saveCommonAddress e: " + e + "\ncodeWapper:" + codeWapper);
                    }
                });

    }

    /**
     * update address
     */
    private void updateCommonAddress() {
        showLoadingDialog();
        // Same flow as saveCommonAddress, but the existing bean is sent for update; the reply
        // string is not used.
        CommonAddressServiceImpl.getInstance(this).updateCommonAddressAync(mCommonAddressBaen).a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        startCommonAddressActivity();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.i(TAG, " e: " + e + "/coodeWapper: " + codeWapper);
                        if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                            ToastUtil.toastFail(R.string.common_address_net_error,0);
                        } else {
                            ToastUtil.toastFail(R.string.common_address_not_connect_net,0);
                        }
                    }
                });
    }

    /**
     * show delete address dialog
     */
    private void showDeleteDialog() {
        String letfContent = ResUtil.getString(R.string.cancel);
        String RightContent = ResUtil.getString(R.string.confirm);
        String content = ResUtil.getString(R.string.common_address_delete_content);
        String title = ResUtil.getString(R.string.tip);

        // The left button only closes the dialog; the right one closes it and then starts the
        // delete request.
        deleteDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, content, Gravity.CENTER
                , letfContent, RightContent, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                //删除地址 并返回到之前的界面
                deleteCommonAddress();

            }
        }), false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * send delete address command
     */
    private void deleteCommonAddress() {
        showLoadingDialog();
        // The ids are read from the bean loaded or built in initData, not from the intent extras.
        CommonAddressServiceImpl.getInstance(this).deleteCommonAddressAync(mCommonAddressBaen.getWatchId(),
                mCommonAddressBaen.getAddressId()).a
                (AndroidSchedulers.a()).b(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                DialogUtil.dismissDialog(mLoadingDialog);
                //跳转到常用地址界面
                startCommonAddressActivity();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                    ToastUtil.toastFail(R.string.common_address_net_error,0);
                } else {
                    ToastUtil.toastFail(R.string.common_address_not_connect_net,0);
                }
                LogUtil.d(TAG, "deleteCommonAddress e: " + e);
            }
        });
    }

    private void startCommonAddressActivity() {
        // Opens a new list screen instead of returning a result, then finishes this one so that
        // back does not come here.
        Intent intent = new Intent(this, CommonAddressActivity.class);
        startActivity(intent);
        finish();
    }

    private void showLoadingDialog() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // Cancelable, so the user can dismiss the loading dialog with back.
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * 保存按钮是否置灰
     */
    private boolean isSaveTextGray() {
        // True, meaning save is disabled, when any of these holds: both shown texts equal the
        // bean's site name and describe; either text is empty; a user-defined address still shows
        // the not-set label; or the info shows the not-set text. Example: after a new location is
        // picked with the name unchanged, the info differs from describe and neither text is
        // empty, so this returns false and save is enabled.
        return (tvAddressName.getText().equals(mCommonAddressBaen.getSiteName()) && tvAddressInfo.getText()
                .equals(mCommonAddressBaen.getDescribe())) || TextUtils.isEmpty(tvAddressName.getText())
                || TextUtils.isEmpty(tvAddressInfo.getText()) || (isUserDefined && tvAddressName.getText()
                .equals(getString(R.string.common_address_no_set)))
                || tvAddressInfo.getText()
                .equals(getString(R.string.common_address_no_set));

    }
}
