/*
 * Shows the data flow limit list for the currently selected watch, with a banner for network
 * error, watch offline and low battery states. onCreate binds views, then init loads the watch,
 * creates DataFlowLimitPresenter and starts the alert controller. The presenter drives the list
 * through the IDataFlowLimitView callbacks below and reads the watch id back through getWatchId. A
 * tap on a row goes to the presenter, and saveSuccess closes the screen.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.watchsetting.adapter.DataFlowLimitAdapter;
import com.brirevan.watch.view.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watch.view.watchsetting.presenter.IDataFlowLimitView;

import java.util.List;

/**
 * 流量监控列表页面
 */

public class DataFlowLimitActivity extends BaseActivity implements IDataFlowLimitView {
	private DataFlowLimitPresenter mPresenter;
	private DataFlowLimitAdapter mFlowLimitAdapter;
	private String mCurrentWatchId;
	private WatchAccount mWatchAccount;

	public static final int ACTIVITY_REQUST_CODE = 10001;

	@Bind(R.id.rv_flow_list) RecyclerView mRvLimit;
	@Bind(R.id.oav_watch_app_state) OnlineAlertView watchAppStateView;
	private OnlineAlertViewController mOnlineAlertViewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_flow_limit);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		mWatchAccount = StateManager.getStateManager().getCurrentWatch(this);
		// Without a current watch the screen closes before the presenter and alert controller are
		// created, which is why onDestroy checks both for null.
		if (mWatchAccount == null) {
			this.finish();
			return;
		}
		mCurrentWatchId = mWatchAccount.getWatchId();
		mPresenter = new DataFlowLimitPresenter(this, this);
		mPresenter.initData();
		startOnLineTip();
	}


	private void startOnLineTip() {
		Resources resources = getResources();
		String networkErrorText = resources.getString(R.string.alert_net_work_error);
		String watchOfflineText = resources.getString(R.string.alert_third_status_watch_no_internet);
		String lowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);
		mOnlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView,mWatchAccount);
		mOnlineAlertViewController.setNetworkErrorAlertText(networkErrorText);
		mOnlineAlertViewController.setWatchOfflineAlertText(watchOfflineText);
		mOnlineAlertViewController.setLowPowerAlertText(lowPowerText);
		mOnlineAlertViewController.setOnlineStatusListener(null);
		mOnlineAlertViewController.start(null, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
		if (mOnlineAlertViewController != null) {
			mOnlineAlertViewController.destroy();
		}
	}

	@Override
	protected void releaseDialogs() {

	}

	@Override public String getWatchId() {
					return mCurrentWatchId;
			}

	/**
	 * Called with the list of limit values. It builds a fresh adapter each time, so
	 * refreshDataFlowLimitCount must come after at least one call here, or mFlowLimitAdapter is
	 * still null.
	 */
	@Override public void showDataListView(List<Integer> list) {
		this.mFlowLimitAdapter = new DataFlowLimitAdapter(list,this);
		mRvLimit.setLayoutManager(new LinearLayoutManager(this));
		mRvLimit.setAdapter(mFlowLimitAdapter);
		mFlowLimitAdapter.setOnClickItemListener(new DataFlowLimitAdapter.OnClickItemListener() {
			@Override public void clickItem(int position) {
				// Redraws the rows first so the tapped choice shows at once, then passes the row
				// position to the presenter to store the new limit.
				mFlowLimitAdapter.notifyDataSetChanged();
				mPresenter.updateDataFlowLimit(position);

			}
		});

	}

	/**
	 * Hands the chosen limit to the adapter so it can mark the matching row.
	 */
	@Override public void refreshDataFlowLimitCount(int limitCount) {
		mFlowLimitAdapter.setCheckFlowLimitCount(limitCount);

	}

	@Override
	public void showDataFlowSettingEntrance(boolean isEntrancevisible){

	}

	@Override public void saveSuccess() {
		finish();
	}
}
