/*
 * Fetches an SMS locate command for the current watch from the server and opens the phone's
 * messaging app with it. onCreate binds the views, loads the current watch's id and number, gets
 * the location service and registers with the online-status controller. The controller draws the
 * status into netStaView and keeps appState updated through a listener. Tapping send checks
 * appState, then requests the command for the watch id. On success the result is turned into a
 * MessageLocateOrder and an SMS composer opens, addressed to the watch number with the command as
 * its body. The displayer and the listener are removed in onDestroy.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.watch.view.location.constants.MessageLocateOrder;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 短信定位指令
 */
public class LocationMessageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LocationMessageActivity";
    TitleBarView titleBarView;
    NetStaView netStaView;

    /**
     * Stays null when no current watch is bound, and is then passed to the request as null.
     */
    private String currentWatchId;
    /**
     * Also null without a current watch; openSmsComposer then opens the composer with no
     * recipient.
     */
    private String watchNumber;
    private Context context;
    private LocationService locationService;
    private WatchAccount currentWatchAccount;
    private OnlineStaController onlineStaController;
    // 0: normal, 1: phone network abnormal, 2: watch low power without network, 3: watch offline
    private int appState;
    /**
     * Checks run in order and the first match wins. For example, if the phone has no network and
     * the watch is also offline, appState is 1, not 3. appState stays 0 until the first callback
     * arrives.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if (!appStatus.isNetNormal()) {
                appState = 1;
            } else if (watchStatus.isWatchLowPowerNotNet()) {
                appState = 2;
            } else if (!watchStatus.isWatchOnLine()) {
                appState = 3;
            } else {
                appState = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_message);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_location_message_top);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        findViewById(R.id.tv_send_message).setOnClickListener(this);
        initVar();
        initTitleBar();
    }

    private void initVar() {
        context = this;
        // Runs before the service and controller are set up; it needs only the application
        // context.
        loadCurrentWatch();
        locationService = LocationServiceImpl.getLocationService(context.getApplicationContext());
        onlineStaController = OnlineStaController.getInstance(this);
        // The controller comes from getInstance, and both registrations are undone in onDestroy.
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private void loadCurrentWatch() {
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this.getApplicationContext());
        if (currentWatchAccount == null) {
            return;
        }
        currentWatchId = currentWatchAccount.getWatchId();
        watchNumber = currentWatchAccount.getNumber();
    }

    private void initTitleBar() {
        titleBarView.setTitleBarViewTitle(R.string.message_locate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the controller to show the current online status each time the page comes back to
        // the front.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_message) {
            LogUtil.i(TAG, "短信定位指令 -->>" + "dealOnClickEvent");
            sendMessage();
            // The click is counted right after sendMessage returns, whether the request was
            // blocked or started; the reply arrives later.
            LocationBehaviorController.countClickBigDataNoId(this, "SmsPosition_Send");
        } else {
            LogUtil.i(TAG, "Unknown id -->>" + id);
        }

    }

    private void sendMessage() {
        requestSmsOrder();
    }

    private void requestSmsOrder() {
        // Only state 1, the phone's network problem, blocks the request. States 2 and 3, watch low
        // power or offline, still fetch the command.
        if (appState == 1) {
            LogUtil.i(TAG, "短信定位指令 -->>watchAppException = " + appState);
            showToast(R.string.net_exception);
            return;
        }
        // The reply comes back through the listener. On success the raw result goes to
        // openSmsComposer; on failure the code is logged and a generic toast is shown.
        locationService.getWatchSmsPositionOrder(currentWatchId, new LocationFunListener.LocationHttpResultListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i(TAG, "短信定位指令 -->>" + result);
                openSmsComposer(result);
            }

            @Override
            public void onFailure(HttpBusinessException exception, CodeWapper codeWapper) {
                LogUtil.i(TAG, "短信定位指令获取出现异常，错误码 -->>" + codeWapper.code);
                showToast(R.string.can_not_create_message);
            }
        });
    }

    private void showToast(int id) {
        ToastUtil.toastNormal(id, 0);
    }

    /**
     * 打开短信编辑界面
     */
    private void openSmsComposer(Object result) {
        // The untyped result is serialised to JSON and parsed back as MessageLocateOrder, so it
        // only needs JSON fields that match that class.
        MessageLocateOrder order = JSONUtil.fromJSON(JSONUtil.toJSON(result), MessageLocateOrder.class);
        // A null order and an empty command show the same toast but log different lines.
        if (order == null) {
            LogUtil.i(TAG, "短信定位功能执行异常，获取的短信指令为空...");
            showToast(R.string.locate_message_error);
            return;
        }
        String message = order.getOrder();

        if (TextUtils.isEmpty(message)) {
            LogUtil.i(TAG, "短信定位功能执行异常，获取的短信指令内容为空...");
            showToast(R.string.locate_message_error);
            return;
        }

        Uri uri = null;
        // With no watch number the URI is just "smsto:", so the composer opens with an empty
        // recipient for the user to fill in.
        if (TextUtils.isEmpty(watchNumber)) {
            uri = Uri.parse("smsto:");
        } else {
            uri = Uri.parse("smsto:" + watchNumber);
        }
        LogUtil.i(TAG, "短信定位指令 -->>sendMessage");
        // ACTION_SENDTO with an smsto URI opens an SMS app, and the "sms_body" extra fills in the
        // text; the user still has to press send.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    @Override
    protected void releaseDialogs() {

    }
}
