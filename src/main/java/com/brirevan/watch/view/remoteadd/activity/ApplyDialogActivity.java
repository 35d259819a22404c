/*
 * Shows an incoming friend-add request as a dialog-style screen and lets the user agree or refuse
 * it. onCreate binds the views, builds a non-cancelable wait dialog and fills the name, number,
 * avatar and hint from a JSON intent extra. Either button shows the wait dialog and sends a
 * request through the remote-add service. The response is handled on the main thread: it dismisses
 * the dialog, posts a bus event on success or shows a toast on error, reports a behavior event and
 * finishes. While started, the activity also listens on the event bus and closes on event type 14.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.contact.remoteadd.service.RemoteAddService;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.contact.remoteadd.bean.HeadHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 收到好友添加请求，显示对话框
 */
public class ApplyDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by fillApplyInfo in onCreate. Agree and refuse both read its watch and friend ids.
     */
    private FriendApplyPush   friendApplyPush;
    private RemoteAddService  remoteAddService;
    private DialogBuilder     dialog;

    @Bind(R.id.deal_apply_name)
    TextView                  nameView;

    @Bind(R.id.deal_apply_number)
    TextView                  numberView;

    @Bind(R.id.deal_apply_hint)
    TextView                  hintView;

    @Bind(R.id.friend_approve_icon_iv)
    SimpleDraweeView          iconView;

    @Override
    @OnClick({R.id.deal_apply_refuse,
              R.id.deal_apply_agree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_apply_refuse:
                refuseApply();
                break;
            case R.id.deal_apply_agree:
                agreeApply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_apply);
        ButterKnife.bind(this);
        // A touch outside the window does not close the screen, so the user has to pick agree or
        // refuse.
        setFinishOnTouchOutside(false);
        remoteAddService = RemoteAddServiceImpl.getRemoteAddService(this);
        dialog = new DialogBuilder(this);
        dialog.setTipText(getString(R.string.remote_add_wait_hint));
        // The wait dialog cannot be canceled, so the screen stays blocked until a response
        // callback dismisses it.
        dialog.setCancelable(false);
        fillApplyInfo();
    }

    private void fillApplyInfo() {
        String applyStr = getIntent().getStringExtra("friendApplyPush");
        // The extra must hold JSON for a FriendApplyPush, since the lines below call its getters
        // directly.
        friendApplyPush = JSONUtil.fromJson(applyStr, FriendApplyPush.class);
        HeadHelper.showHead(this, friendApplyPush.getFriendId(), friendApplyPush.getBindNumber(), iconView);
        nameView.setText(friendApplyPush.getName());
        // An empty number clears the field instead of showing the label alone. For example, number
        // 123 shows the label followed by 123.
        if (!TextUtils.isEmpty(friendApplyPush.getNumber())) {
            numberView.setText(getString(R.string.remote_add_apply_app_number) + friendApplyPush.getNumber());
        } else {
            numberView.setText(null);
        }
        // The hint format's placeholder is filled with the watch name looked up by the push's
        // watch id.
        hintView.setText(String.format(getString(R.string.remote_add_deal_apply_hint), AccountUtil.getWatchNameById(friendApplyPush.getWatchId())));
    }

    private void showErrorToast(CodeWapper codeWapper) {
        // Maps known server codes to toasts. For 1101 it shows the operation-failed text, a colon
        // and 1101. Any unlisted code shows no toast.
        switch (codeWapper.code) {
            case 1003:
                ToastUtil.showToast(getString(R.string.net_error));
                break;
            case 1013:
                ToastUtil.showToast(R.string.remote_add_apply_app_not_support);
                break;
            case 1101:
                ToastUtil.showToast(getString(R.string.operation_fail) + ":" + codeWapper.code);
                break;
            case 1104:
                ToastUtil.showToast(R.string.operation_fail);
                break;
            case 1105:
                ToastUtil.showToast(R.string.remote_add_search_already_friend);
                break;
            case 1111:
                ToastUtil.showToast(R.string.remote_add_search_friend_full);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a MakeFriendsResponseInfo event under remote_add with the action and a code. Success
     * passes 000001, and errors pass the wrapper's server code.
     */
    private void reportBehavior(String response, String code) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("response", response);
        extra.put("code", code);
        BehaviorUtil.reportEvent(getApplicationContext(), "MakeFriendsResponseInfo", "remote_add",
                null, extra);
    }

    /**
     * Wraps the result in a type-16 bus event. Its inner RemoteAddData is typed 1 for agree and 2
     * for refuse, so subscribers can tell which answer the data belongs to.
     */
    private void postRemoteAddEvent(boolean isDeal, Object object) {
        EventBusData per = new EventBusData();
        per.setType(16);
        RemoteAddData addData = new RemoteAddData();
        if (isDeal) {
            addData.setType(1);
        } else {
            addData.setType(2);
        }
        addData.setData(object);
        per.setData(addData);
        EventBus.getDefault().post(per);
    }

    private void agreeApply() {
        dialog.show();
        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(friendApplyPush.getWatchId());
        agreeParams.setFriendId(friendApplyPush.getFriendId());
        agreeParams.setType("remote");
        // observeOn moves the callbacks onto the main thread, because they touch the dialog,
        // toasts and finish.
        remoteAddService.agreeApply(agreeParams).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {

                    @Override
                    public void onNext(DbContact contact) {
                        super.onNext(contact);
                        dialog.dismiss();
                        postRemoteAddEvent(true, contact);
                        reportBehavior("agree", "000001");

                        // Records for this watch id that the guide dialog should be shown.
                        new Guide2SetBabyName(ApplyDialogActivity.this)
                                .saveNeedShowGuideDialog(friendApplyPush.getWatchId(), true);

                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        dialog.dismiss();
                        showErrorToast(codeWapper);
                        reportBehavior("agree", codeWapper.serverCode);
                        // The screen closes on error just as on success, so the same request
                        // cannot be answered again from here.
                        finish();
                    }

                });
    }

    private void refuseApply() {
        dialog.show();
        RefuseParams refuseParams = new RefuseParams();
        refuseParams.setWatchId(friendApplyPush.getWatchId());
        refuseParams.setFriendId(friendApplyPush.getFriendId());
        // Unlike agree, refuse also sends the account id from the push.
        refuseParams.setAccountId(friendApplyPush.getAccountId());
        remoteAddService.refuseApply(refuseParams).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RefuseResult>() {

                    @Override
                    public void onNext(RefuseResult refuseResult) {
                        super.onNext(refuseResult);
                        dialog.dismiss();
                        postRemoteAddEvent(false, refuseResult);
                        reportBehavior("refuse", "000001");
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        dialog.dismiss();
                        showErrorToast(codeWapper);
                        reportBehavior("refuse", codeWapper.serverCode);
                        // On error the toast, the report with the server code and finish run in
                        // the same order as for agree.
                        finish();
                    }

                });
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusData while the activity is
     * registered. Type 14 closes the screen, and other types are ignored.
     */
    public void onEventMainThread(EventBusData eventBusData) {
        if (eventBusData != null) {
            switch (eventBusData.getType()) {
                case 14:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arrive only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
