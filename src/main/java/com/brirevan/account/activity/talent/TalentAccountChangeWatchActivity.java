/*
 * Shows the talent account now on the original watch and, once confirmed, moves it to a
 * destination watch that was scanned. onCreate reads the original watch fields and the destination
 * WatchAccount JSON from the intent, builds the views, and asks TalentAccountDetailsPresenter for
 * the account. The result comes back in onLoadComplete or onError. The confirm button runs a chain
 * of checks: non-admins are refused, a lost original watch first needs a loss dialog, and an
 * already bound destination first needs a rebind warning. Only then does changeWatch send the
 * request through TalentAccountChangePresenter, whose result arrives in onChangeSuccess or
 * onChangeError.
 */
package com.brirevan.account.activity.talent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.talent.presenter.TalentAccountChangePresenter;
import com.brirevan.account.activity.talent.presenter.TalentAccountDetailsPresenter;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.activity.talent.view.ITalentAccountChangeView;
import com.brirevan.account.activity.talent.view.ITalentAccountDetailsView;
import com.brirevan.account.activity.talent.widget.BoldNumTextView;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.bigdata.TalentAccountChangeWatchBehavior;
import com.brirevan.account.event.TalentAccountEventBusData;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 天才号换到目标手表
 */
public class TalentAccountChangeWatchActivity extends BaseActivity implements ITalentAccountChangeView, ITalentAccountDetailsView {

	private static final String TAG = "TalentAccountChangeWatchActivity";
    private TitleBarView titleBar;
    private CardView talentCard;
    private CircleImageView headImage;
    private BoldNumTextView talentNumber;
    private TextView nameText;
    private TextView levelText;
    private BoldNumTextView scoreNum;
    private BoldNumTextView friendsNum;
    private BoldNumTextView contactsNum;
    private ImageView arrowImage;
    private ReadRemindView remindView;
    private TextView modelText;
    private ImageView modelImage;
    private TextView confirmTipText;
    private TextView confirmButton;
	/**
	 * accountLoadingDialog covers the details load and changeLoadingDialog covers the change
	 * request. Both are created in initView and dismissed again in releaseDialogs.
	 */
	private LoadingDialog accountLoadingDialog;
	private LoadingDialog changeLoadingDialog;
	//原手表信息
	private String origGeniusId;
	private String origWatchId;
	private String origModel;
	private String origBindNumber;
	//扫码后传过来的目标数据
	private WatchAccount watchAccount;
	private String destWatchId;
	private String destBindNumber;
	//对内原始型号
	private String innerModel;
	//对外型号
	private String shortModel;
	//目标手表是否已绑定
	private boolean isBound;
	//当前用户是否是管理员
	private boolean isAdmin;

    private TalentAccountDetailsPresenter detailsPresenter;
    private TalentAccountChangePresenter changePresenter;

	/**
	 * Callback from the details presenter. A null argument passes the cast and is handled in
	 * fillTalentAccount, but a non-null object of another type would throw ClassCastException
	 * here.
	 */
	@Override
	public void onLoadComplete(Object talentAccountBean) {
		fillTalentAccount((TalentAccountBean) talentAccountBean);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talent_account_change_watch);
		// Order matters here. initView reads isBound, shortModel and watchAccount, so the extras
		// must be parsed first. loadAccountDetails shows accountLoadingDialog, which exists only
		// after initView has run.
		readIntentExtras();
		initView();
		loadAccountDetails();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// arrowImage is null only when onCreate did not reach initView. Clearing it stops the
		// slide animation started there.
		if (arrowImage != null) {
			arrowImage.clearAnimation();
		}
	}

	@Override
	protected void releaseDialogs() {
        // Dismisses both loading dialogs so that neither stays showing once the screen is
        // released.
        DialogUtil.dismissDialog(accountLoadingDialog);
		DialogUtil.dismissDialog(changeLoadingDialog);
	}

	//*************************************************************************************************
	//	LogicMethods
	//*************************************************************************************************

    private void loadAccountDetails() {
        // The dialog shown here is dismissed by whichever of fillTalentAccount or onError is
        // called back.
        DialogUtil.showDialog(accountLoadingDialog);
        detailsPresenter = new TalentAccountDetailsPresenter(this);
        // The account is looked up by the original watch id. If that extra was missing, null is
        // passed on as is.
        detailsPresenter.loadDetailsByWatchId(this, origWatchId);
    }

	private void readIntentExtras() {
		Intent intent = getIntent();
		// With no intent every field keeps its Java default: the strings are null and isBound and
		// isAdmin are both false. This differs from the true default that isAdmin gets below when
		// only its extra is missing.
		if (intent != null) {
			origGeniusId = intent.getStringExtra("action_key_intent_param_genius_id");
			origWatchId = intent.getStringExtra("action_key_intent_param_watch_id");
			origModel = intent.getStringExtra("action_key_intent_param_model");
			origBindNumber = intent.getStringExtra("action_key_intent_param_genius_number");
			String watchAccountJson = intent.getStringExtra("action_key_intent_param_change_watch_dest_watch_account");
			LogUtil.d(TAG, "watchAccountJson = " + watchAccountJson);
			// If the JSON is missing or does not parse to a WatchAccount, the four destination
			// fields stay null and are later shown and sent as null.
			watchAccount = JSONUtil.fromJSON(watchAccountJson, WatchAccount.class);
			if (watchAccount != null) {
				destWatchId = watchAccount.getWatchId();
				destBindNumber = watchAccount.getBindNumber();
				innerModel = watchAccount.getInnerModel();
				shortModel = watchAccount.getShortModel();
			}
			isBound = intent.getBooleanExtra("action_key_intent_param_is_bound", false);
			// A missing admin extra counts as admin (true), while a missing bound extra counts as
			// unbound (false).
			isAdmin = intent.getBooleanExtra("action_key_intent_param_change_watch_is_admin", true);
			LogUtil.d(TAG, MessageFormat.format("origGeniusId = {0} ,origWatchId = {1} ,origModel = {2} ,origBindNumber = {3}" +
							" ,destWatchId = {4} ,destBindNumber = {5} ,destInnerModel = {6} ,destModel = {7} ,isBound = {8} ," +
							" isAdmin = {9}",
					origGeniusId, origWatchId, origModel, origBindNumber,
					destWatchId, destBindNumber, innerModel, shortModel, isBound, isAdmin));
		}
	}

	private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar_change_watch);
        talentCard = (CardView) findViewById(R.id.cv_talent);
        headImage = (CircleImageView) findViewById(R.id.iv_head);
        talentNumber = (BoldNumTextView) findViewById(R.id.tv_talent_number);
        nameText = (TextView) findViewById(R.id.tv_account_name);
        levelText = (TextView) findViewById(R.id.tv_lv);
        scoreNum = (BoldNumTextView) findViewById(R.id.btv_score);
        friendsNum = (BoldNumTextView) findViewById(R.id.btv_friends);
        contactsNum = (BoldNumTextView) findViewById(R.id.btv_contacts);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        remindView = (ReadRemindView) findViewById(R.id.tv_remind_new);
        modelText = (TextView) findViewById(R.id.tv_watch_model);
        modelImage = (ImageView) findViewById(R.id.iv_talent_account_watch_model);
        confirmTipText = (TextView) findViewById(R.id.tv_confirm_tip);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

		Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.change_watch_slide_down);
		arrowImage.startAnimation(slideAnimation);
		// The new-watch reminder shows only when the destination is not bound yet.
		remindView.setVisibility(isBound ? View.GONE : View.VISIBLE);
		modelText.setText(shortModel);
		confirmTipText.setText(ResUtil.getString(this, R.string.talent_account_use_this_talent_account, shortModel));

		// The image resource is chosen from the destination WatchAccount, which may be null if
		// parsing failed.
		int imageResource = FunSupportUtil.getChangeWatchDestImageResource(this.watchAccount);
		modelImage.setImageResource(imageResource);

		confirmButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				handleConfirmClick();
			}
		});

        // One empty-text LoadingDialogBean is shared by both loading dialogs.
        LoadingDialogBean dialogBean = new LoadingDialogBean("");
        changeLoadingDialog = DialogUtil.makeLoadingDialog(this, dialogBean, false);
        accountLoadingDialog = DialogUtil.makeLoadingDialog(this, dialogBean, false);
	}

	/**
	 * 确定更换天才号
	 */
	private void handleConfirmClick() {
        // The tap is tracked before any check, so refused attempts are counted too.
        TalentAccountChangeWatchBehavior.trackEvent(this, "ChangeAssistant_Scan_Another_Sure");
		if (!isAdmin) {
			LogUtil.w(TAG, "mTvConfirm.onNoDoubleClick() 非管理员操作，不处理");
			// Reports outcome "1" for a refused attempt; changeWatch reports "0" when the request
			// is sent.
			TalentAccountChangeWatchBehavior.trackChangeEvent(TalentAccountChangeWatchActivity.this, "1");
			ToastUtil.toastNormal(R.string.talent_account_scan_not_admin, ToastUtil.LENGTH_SHORT);
			return;
		}

		// The loss check reads the original watch, not the destination. If the lookup returns
		// null, the check is skipped and the flow goes straight to preChangeWatch.
		WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(this, origWatchId);
		if (watchAccount !=  null) {
			Integer lossSwitch = watchAccount.getLossSwitch();
			// Only the value 1 counts as lost. Null or any other value goes straight to
			// preChangeWatch.
			if (lossSwitch != null && lossSwitch == 1) {
                showWatchLossDialog();
                return;
			}
		}

        preChangeWatch();
	}

    /**
     * Cancel only dismisses, so nothing is sent. Continue resumes at preChangeWatch, so the
     * bound-destination check still applies after the loss warning.
     */
    private void showWatchLossDialog() {
        LogUtil.w(TAG, "showWatchLossDialog()");
		DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(
                getResources().getString(R.string.talent_lost_dialog_title),
                getResources().getString(R.string.talent_lost_dialog_content),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.continue_to));
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                preChangeWatch();
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false));
    }

    /**
     * The last gate before sending. It uses isBound exactly as the intent gave it; nothing here
     * refreshes it.
     */
    private void preChangeWatch() {
        LogUtil.w(TAG, "preChangeWatch()");
		if (isBound) {
			showHasBoundDialog(shortModel);
		} else {
            changeWatch();
		}
    }

	/**
	 * 确认换目标表前告知重新绑定
	 */
	private void showHasBoundDialog(String model) {
		LogUtil.w(TAG, "showHasBoundBeforeChangeWatchDialog()");
		DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(
				getResources().getString(R.string.warm_tip),
				getResources().getString(R.string.talent_account_change_watch_tips_content, model),
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.continue_to));
		confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View view) {
				DialogUtil.dismissDialog(dialog);
				TalentAccountChangeWatchBehavior.trackEvent(TalentAccountChangeWatchActivity.this,
                        "ChangeAssistant_Scan_Another_Sure_Cancel");
			}

			@Override
			public void onRightClick(Dialog dialog, View view) {
				DialogUtil.dismissDialog(dialog);
				TalentAccountChangeWatchBehavior.trackEvent(TalentAccountChangeWatchActivity.this,
                        "ChangeAssistant_Scan_Another_Sure_Sure");
                changeWatch();
			}
		});
		DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false));
	}

	/**
	 * Reached directly for an unbound destination, or from the rebind dialog's Continue. The
	 * loading dialog shown here is dismissed in onChangeSuccess or onChangeError. Outcome "0" is
	 * tracked before the request goes out. The presenter is created once and reused if the user
	 * tries again after an error.
	 */
	private void changeWatch() {
        LogUtil.w(TAG, "changeWatch()");
        DialogUtil.showDialog(changeLoadingDialog);
        TalentAccountChangeWatchBehavior.trackChangeEvent(this, "0");
		if (changePresenter == null) {
            changePresenter = new TalentAccountChangePresenter(this);
        }
		// The request carries the original genius id, watch id and bind number, plus the
		// destination watch id and bind number. No model fields are sent.
		TalentAccountChangeWatchRequestBean requestBean = new TalentAccountChangeWatchRequestBean();
        requestBean.setDestBindNumber(destBindNumber);
        requestBean.setDestWatchId(destWatchId);
        requestBean.setOrigBindNumber(origBindNumber);
        requestBean.setOrigGeniusId(origGeniusId);
        requestBean.setOrigWatchId(origWatchId);
		changePresenter.changeTalentAccount(this, requestBean);
	}

	/**
	 * Called from onLoadComplete. The loading dialog is dismissed first whatever the bean holds. A
	 * null bean leaves every view as the layout defines it and shows no toast.
	 */
	public void fillTalentAccount(TalentAccountBean bean) {
		LogUtil.d(TAG, "onLoadComplete, talentAccountBean = " + bean);
        DialogUtil.dismissDialog(accountLoadingDialog);
		if (bean != null) {
			// The head image is looked up by the account id, with bab_head_30k passed as the
			// fallback drawable.
			Bitmap bitmap = WatchHeadUtils.getTalentHeadBitmapByGeniusId(getApplicationContext(),
					bean.getId(), R.drawable.bab_head_30k);
			headImage.setImageBitmap(bitmap);
			String baby = bean.getName();
			// A null or empty name shows the default baby name string instead.
			if (!TextUtils.isEmpty(baby)) {
				nameText.setText(baby);
			} else {
				nameText.setText(R.string.baby_info_defaut_name);
			}
            talentNumber.setText(ResUtil.getString(this, R.string.talent_account_number_prefix, bean.getGeniusNumber()));
			Integer level = bean.getLevel();
			Integer score = bean.getScore();
			Integer friends = bean.getFriends();
			Integer contacts = bean.getContacts();
			// Any missing stat triggers a load-failed toast, yet the card is still filled and each
			// missing value shows as 0. For example, level null and score 120 give the toast, the
			// level prefix with "0", and a score of "120".
			if (level == null || score == null || friends == null || contacts == null) {
				ToastUtil.toastNormal(R.string.talent_account_load_failed, ToastUtil.LENGTH_SHORT);
			}
			levelText.setText(
					ResUtil.getString(this, R.string.talent_account_level_prefix,
							String.valueOf(level == null ? 0 : level)));
			scoreNum.setText(String.valueOf(score == null ? 0 : score));
            friendsNum.setText(String.valueOf(friends == null ? 0 : friends));
            contactsNum.setText(String.valueOf(contacts == null ? 0 : contacts));
		}
	}

	@Override
	public void onError(CodeWapper codeWapper) {
        // Only the details dialog is dismissed here, and the card keeps its layout defaults.
        DialogUtil.dismissDialog(accountLoadingDialog);
		LogUtil.e(TAG, "onError , codeWapper = " + codeWapper);
		ToastUtil.toastNormal(R.string.talent_account_load_failed, ToastUtil.LENGTH_SHORT);
	}

	@Override
	public void onChangeSuccess() {
		LogUtil.d(TAG, "onChangeSuccess, 换表成功，跳转到操作完成页面,传递的参数是 天才号中的手表相关信息");
		DialogUtil.dismissDialog(changeLoadingDialog);
		// ApplyAgreeActivity receives the original watch id and model, not the destination's, and
		// the admin flag is always set to true.
		Intent intent = new Intent(this, ApplyAgreeActivity.class);
		intent.putExtra("apply_watch_id", origWatchId);
		intent.putExtra("apply_watch_model", origModel);
		intent.putExtra("extra.is.admin", true);
		intent.putExtra("extra_is_from_talent_change", true);
		startActivity(intent);
		// The event is posted after the next page is started and before this screen finishes.
		EventBus.getDefault().post(new TalentAccountEventBusData(4));
		finish();
	}

	@Override
	public void onChangeError(CodeWapper codeWapper) {
        DialogUtil.dismissDialog(changeLoadingDialog);
		LogUtil.e(TAG, "onChangeError, codeWapper = " + codeWapper);
		// Codes 1110 and 1123 get dedicated messages. Every other code is turned into text by
		// ErrorCodeDescribe. The screen stays open, so the user can confirm again.
		if (codeWapper.code == 1110) {
			ToastUtil.toastNormal(R.string.code_app_over_mobile_max_bind_count_more_page, ToastUtil.LENGTH_SHORT);
		} else if (codeWapper.code == 1123) {
			ToastUtil.toastNormal(R.string.code_app_bind_foreign_watch, ToastUtil.LENGTH_SHORT);
		} else {
			ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), ToastUtil.LENGTH_SHORT);
		}
	}

}
