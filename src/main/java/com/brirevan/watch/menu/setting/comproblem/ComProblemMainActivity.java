/*
 * Common-problems hub in settings. Its rows open the app FAQ, the watch FAQ, the network quality
 * query and the feedback screens, and three contact rows open confirm dialogs to call support,
 * open a QQ chat or copy the QQ group number. createDialog builds each dialog on first use and it
 * is kept for reuse. A DialogButtonClickListener is created per dialog with its TYPE_ constant and
 * decides, on OK or cancel, which dialog to close and which action to run. The Tencent instance
 * made in onCreate is used by startQQ.
 */
package com.brirevan.watch.menu.setting.comproblem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.setting.feedback.FeedbackAdviceActivity;
import com.brirevan.watch.phone.PhoneController;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 常见问题---设置
 * 
 */
public class ComProblemMainActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "ComProblemMainActivity";
	/**
	 * 手机APP产品常见问题
	 */
	private LinearLayout appProblem;

	/**
	 * 手表产品常见问题
	 */
	private LinearLayout watchProblem;
	/**
	 * 网络质量查询
	 */
	private RelativeLayout netWork;

	private ImageView appImageView;
	private ImageView watchImageView;
	/**
	 * Created once in onCreate with APPID, before any QQ dialog can be confirmed.
	 */
	private Tencent tencent;
	private static final String APPID = "YOUR_QQ_APP_ID";
	/**
	 * QQ, PHONE and QQ_GROUP are what the OK actions act on. The number shown in each dialog comes
	 * from a string resource, so the two are set separately.
	 */
	private static final String QQ = "800000000";
	private static final String PHONE="4000000000";
	private static final String QQ_GROUP="400000000";
	
	/**
	 * Each dialog stays null until its row is first tapped, then is kept and shown again on later
	 * taps.
	 */
	private Dialog openPhone;
	private Dialog  openQQ;
	private Dialog openQQGroup;
	private Button adviceButton;
	
	private View phoneView;
	private View qqView;
	private View qqGroupView;
	private ClipboardManager clipboardManager;
	/**
	 * Cached in onCreate. The dialog builders read their texts from it, so they can only run after
	 * onCreate.
	 */
	private Resources resources;
	
	/**
	 * Tell the shared DialogButtonClickListener which dialog it serves, so each value has to be
	 * distinct.
	 */
	private static final int TYPE_PHONE=1;
	private static final int TYPE_QQ=2;
	private static final int TYPE_QQ_GROUP=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((XtcApplication) getApplication()).addActivity(this);
		setContentView(R.layout.comproblem_main);
		tencent = Tencent.createInstance(APPID, this);
		
		appProblem = (LinearLayout) findViewById(R.id.comproblem_btapp);
		watchProblem = (LinearLayout) findViewById(R.id.comproblem_btwatch);
		netWork = (RelativeLayout) findViewById(R.id.rl_netsel);
		appImageView = (ImageView) findViewById(R.id.comproblem_app_image);
		watchImageView = (ImageView) findViewById(R.id.comproblem_watch_image);
		appImageView.setImageBitmap(LoadResourceImage.getInstance().getBitmap(this, R.drawable.app_set_after_phone));
		watchImageView.setImageBitmap(LoadResourceImage.getInstance().getBitmap(this, R.drawable.app_set_after_watch));
		appProblem.setOnClickListener(this);
		watchProblem.setOnClickListener(this);
		netWork.setOnClickListener(this);
		
		phoneView = findViewById(R.id.ll_phone_number);
		qqView = findViewById(R.id.ll_qq_number);
		phoneView.setOnClickListener(this);
		qqView.setOnClickListener(this);

		qqGroupView = findViewById(R.id.ll_qq_group_number);
		qqGroupView.setOnClickListener(this);
		
		adviceButton = (Button) findViewById(R.id.btn_advice);
		adviceButton.setOnClickListener(this);
		
		resources = getResources();

	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(this);
	}

	/**
	 * 启动activity
	 * 
	 * @param cls
	 */
	private void startToActivity(Class<?> cls) {
		// An explicit intent with no extras, since the target screens get no arguments from here.
		Intent sIntent = new Intent(ComProblemMainActivity.this, cls);
		startActivity(sIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comproblem_bt_back:
			finish();
			break;
		case R.id.comproblem_btapp:
			startToActivity(AppProblemActivity.class);
			break;
		case R.id.comproblem_btwatch:
			startToActivity(WatchProblemActivity.class);
			break;
		case R.id.rl_netsel:
			startToActivity(NetWorkQueryActivity.class);
			break;
		case R.id.ll_phone_number:
			showOpenPhoneDialog();
			break;
		case R.id.ll_qq_number:
			showOpenQQDialog();
			break;
		case R.id.ll_qq_group_number:
			showCopyQQGroupDialog();
			break;
		case R.id.btn_advice:
			startToActivity(FeedbackAdviceActivity.class);
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 
	 * 拨打电话
	 */
	private void showOpenPhoneDialog(){
		// The first tap builds the dialog from the phone texts; later taps only show the existing
		// one.
		if(openPhone == null){
			openPhone = createDialog(resources.getString(R.string.comproblem_phone_hint),
					resources.getString(R.string.comproblem_phone_number),
					resources.getString(R.string.comproblem_phone_ok),
					new DialogButtonClickListener(TYPE_PHONE));
			
		}
		openPhone.show();
	}
	
	/**
	 * 打开QQ
	 */
	private void showOpenQQDialog(){
		if(openQQ == null){
			openQQ = createDialog(resources.getString(R.string.comproblem_qq_hint),
					resources.getString(R.string.comproblem_qq_number),
					resources.getString(R.string.comproblem_qq_ok),
					new DialogButtonClickListener(TYPE_QQ));

		}
		openQQ.show();
	}
	
	

	/**
	 * 复制QQ群号
	 */
	private void showCopyQQGroupDialog(){
		if(openQQGroup == null){
			openQQGroup = createDialog(resources.getString(R.string.comproblem_qq_group_hint),
					resources.getString(R.string.comproblem_qq_group_number),
					resources.getString(R.string.comproblem_qq_group_ok),
					new DialogButtonClickListener(TYPE_QQ_GROUP));

		}
		openQQGroup.show();
	}
	
	
	
	/**
	 * 创建弹框
	 * @param title
	 * @param number
	 * @param okText
	 */
	private Dialog createDialog(String title,String number,String okText,DialogButtonClickListener dbcl){
		Dialog dialog = new Dialog(this,R.style.CustomDialog);
		LayoutInflater mInflater = getLayoutInflater();

		// Inflated without a parent because the dialog window becomes its container through
		// setContentView below.
		View view = mInflater.inflate(R.layout.dialog_comproblem_enture, null);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvNumber = (TextView) view.findViewById(R.id.tv_message);
		tvTitle.setText(title);
		tvNumber.setText(number);
		ok.setText(okText);
		// One listener serves both buttons and tells them apart by view id.
		ok.setOnClickListener(dbcl);
		cancel.setOnClickListener(dbcl);
		Window window = dialog.getWindow();
		window.setContentView(view);
		return dialog;
	}
	
	private void startQQ() {
		tencent.startWPAConversation(this, QQ, "");
		// openQQ is non-null here because startQQ is only reached from that dialog's OK button.
		openQQ.cancel();
	}
	
	/**
	 * 弹框上的按钮监听
	 */
	class DialogButtonClickListener implements View.OnClickListener{
		private int dialogType;
		
		public DialogButtonClickListener(int dType){
			// Fixed at construction. cancelClicked and okClicked switch on it to pick the dialog
			// and the action.
			dialogType = dType;
		}
		
		@Override
		public void onClick(View v) {
			// Two separate ifs, but a view has only one id, so at most one branch runs per click.
			if(v.getId() == R.id.tv_cancel){
				cancelClicked();
			}
			if(v.getId() == R.id.tv_ok){
				okClicked();
			}
		}
		
		private void cancelClicked(){
			switch (dialogType) {
			case TYPE_PHONE:
				openPhone.cancel();
				break;
			case TYPE_QQ:
				openQQ.cancel();
				break;
			case TYPE_QQ_GROUP:
				openQQGroup.cancel();
				break;

			default:
				break;
			}
		}
		
		private void okClicked(){
			switch (dialogType) {
			case TYPE_PHONE:
				// Dials the PHONE constant through PhoneController, then closes the dialog.
				PhoneController.getInstance().call(ComProblemMainActivity.this, PHONE);
				openPhone.cancel();
				break;
			case TYPE_QQ:
				startQQ();
				break;
			case TYPE_QQ_GROUP:
				// 设置内容到设备剪切板中
				clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(QQ_GROUP);
				// Tells the user the number was copied ("已复制") before the dialog closes.
				ToastUtil.showToast("已复制");
				openQQGroup.cancel();
				break;
			default:
				break;
			}
		}
		
	}
}
