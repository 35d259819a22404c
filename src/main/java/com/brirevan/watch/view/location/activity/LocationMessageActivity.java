/*
 * Gets a location command for the current watch and hands it to the phone's SMS app as a prefilled
 * message. onCreate binds the views, reads the current watch account, gets the location service
 * and starts an online-status controller. The controller's listener keeps watchAppException up to
 * date. Tapping send goes through dealOnClickEvent to getSMSOrder, which shows a network toast
 * when the status is 1 and otherwise asks the service for the order asynchronously. On success the
 * result is mapped to MessageLocateOrder and an ACTION_SENDTO intent is started with it as the
 * message body.
 */
package com.brirevan.watch.view.location.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.location.constants.MessageLocateOrder;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.listener.LocationFunListener;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * Description : 手表短信定位指令
 */
public class LocationMessageActivity extends BaseActivity {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "LocationMessageActivity";

    /**
     * 手表位置处理核心功能层接口
     */
    private LocationService locationService;

    @Bind(R.id.tbv_location_message_top)
    TitleBarView titleBarView;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView onlineAlertView;
    /**
     * Built in initVar from the bound onlineAlertView, so ButterKnife.bind must run before
     * initVar.
     */
    private OnlineAlertViewController onlineAlertViewController;

    private Context context;

    /**
     * 对应的watchId
     */
    private String currentWatchId;

    /**
     * 对应的手机号
     */
    private String currentNumber;

    /**
     * Stays null when StateManager has no current watch, and then currentWatchId and currentNumber
     * also stay null.
     */
    private WatchAccount currentWatchAccount;

    /**
     * 手表APP状态异常。0：正常；1：当前星盘无网络；2：配置spn未未打开；3：手表应用未安装
     */
    private int watchAppException;

    /**
     * Maps the status callback to watchAppException, with the checks taking priority in order:
     * offline gives 1, not installed gives 3, watchAppActive true gives 2, otherwise 0. For
     * example, offline and not installed still gives 1, because the first check wins.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isOnline, boolean watchAppInstalled, boolean watchAppActive) {
            if (!isOnline) {
                watchAppException = 1;//星盘网络断开
            } else if (!watchAppInstalled) {
                watchAppException = 3;//应用未安装
            } else if (watchAppActive) {
                watchAppException = 2;//关闭spn服务
            } else {
                watchAppException = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_message);
        ButterKnife.bind(this);
        // initVar runs before initWidget, and both run after bind because they use the bound
        // views.
        initVar();
        initWidget();
    }

    private void initVar() {
        context = this;
        // Must run before the controller is built, which receives currentWatchAccount and may
        // receive null.
        initWatchAccount();
        locationService = LocationServiceImpl.getInstance(context.getApplicationContext());
        onlineAlertViewController = new OnlineAlertViewController(this, onlineAlertView, currentWatchAccount);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // All three start arguments are passed as null.
        onlineAlertViewController.start(null, null, null);
    }

    private void initWatchAccount() {
        currentWatchAccount = StateManager.getStateManager().getCurrentWatch(getApplicationContext());
        if (currentWatchAccount != null) {
            currentWatchId = currentWatchAccount.getWatchId();
            currentNumber = currentWatchAccount.getNumber();
        }
    }

    /**
     * This screen creates no dialogs, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {
    }

    private void initWidget() {
        titleBarView.setTitleBarViewTitle(R.string.message_locate);
    }

    @OnClick({
            R.id.tv_send_message
    })
    public void dealOnClickEvent(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_send_message:
                LogUtil.i(TAG, "短信定位指令 -->>dealOnClickEvent");
                sendMessage();
                // The click is counted right after sendMessage returns, whether or not the
                // asynchronous request later succeeds.
                LocationBehaviorController.countClickBigDataNoId(this, "SmsPosition_Send");
                break;
            default:
                LogUtil.i(TAG, "Unknown id -->>" + id);
                break;

        }
    }

    /**
     * 短信定位
     */
    private void sendMessage() {
        getSMSOrder();
    }

    private void getSMSOrder() {
        // Only status 1 blocks the request, and statuses 2 and 3 still fetch the order. Until the
        // first status callback the field holds its default 0, so the request goes ahead.
        if (watchAppException == 1) {
            LogUtil.i(TAG, "短信定位指令 -->>watchAppException = " + watchAppException);
            toastMessage(R.string.net_exception);
        } else {
            // currentWatchId is passed as is, even when it is null because there is no current
            // watch.
            locationService.getWatchSmsPositionOrder(currentWatchId, new LocationFunListener.LocationHttpResultListener() {
                @Override
                public void onSuccess(Object o) {
                    LogUtil.i(TAG, "短信定位指令 -->>" + o);
                    sendMessage(o);
                }

                @Override
                public void onFailure(HttpBusinessException e, CodeWapper codeWapper) {
                    // Logs the error code and shows a generic "cannot create message" toast,
                    // without sending any SMS.
                    LogUtil.i(TAG, "短信定位指令获取出现异常，错误码 -->>" + codeWapper.code);
                    toastMessage(R.string.can_not_create_message);
                }
            });
        }
    }

    /**
     * The argument is a string resource id, shown as a short toast.
     */
    private void toastMessage(int internetException) {
        ToastUtil.toastNormal(internetException, Toast.LENGTH_SHORT);
    }

    private void sendMessage(Object object) {

        // Converts the untyped result to JSON and back so it can be mapped onto MessageLocateOrder
        // whatever its runtime type, for example a map of fields.
        MessageLocateOrder order = JSONUtil.fromJSON(JSONUtil.toJSON(object), MessageLocateOrder.class);

        // A null order and an empty order text both end here with the same error toast and no SMS
        // screen.
        if (order == null) {
            LogUtil.i(TAG, "短信定位功能执行异常，获取的短信指令为空...");
            toastMessage(R.string.locate_message_error);
            return;
        }

        String orderString = order.getOrder();

        if (TextUtils.isEmpty(orderString)) {
            LogUtil.i(TAG, "短信定位功能执行异常，获取的短信指令内容为空...");
            toastMessage(R.string.locate_message_error);
            return;
        }

        //手表号码为空时不指定收件人
        Uri uri = TextUtils.isEmpty(currentNumber) ? Uri
                .parse("smsto:") : Uri
                .parse("smsto:" + currentNumber);
        LogUtil.i(TAG, "短信定位指令 -->>sendMessage");

        // ACTION_SENDTO with an smsto: URI opens an SMS composer; a plain "smsto:" leaves the
        // recipient blank, while "smsto:" plus the number prefills it.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        // The "sms_body" extra prefills the message text with the command, so the user only has to
        // send it.
        it.putExtra("sms_body", orderString);
        startActivity(it);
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
    protected void onDestroy() {
        // Views are unbound first, and the status controller is destroyed after super.onDestroy.
        ButterKnife.unbind(this);
        super.onDestroy();
        // The null check covers the case where onCreate ended before initVar created the
        // controller.
        if (onlineAlertViewController != null) {
            onlineAlertViewController.destroy();
        }
    }
}
