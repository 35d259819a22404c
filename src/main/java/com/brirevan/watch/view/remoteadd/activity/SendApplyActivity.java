/*
 * Shows a watch found by a search and lets the current watch send it a friend application.
 * onCreate reads the search result and an optional number from the launching intent, fills in
 * name, number and head image, and picks the not-applied or already-applied button state.
 * sendApply checks the contact limit, calls the remote-add service and records results as behavior
 * events. The searchResult field is read by the state, push and head-image methods, so they assume
 * onCreate parsed it. Pushes and head-image updates arrive through EventBus between register in
 * onCreate and unregister in onDestroy, and move the button between its states.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.RemoteAddData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.watch.view.remoteadd.bean.SearchResult;
import com.brirevan.watch.view.remoteadd.util.NameUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class SendApplyActivity extends BaseActivity {

    @Bind(R.id.send_apply_nav)
    TitleBarView mTitleBarView;
    @Bind(R.id.search_friend_head_iv)
    SimpleDraweeView searchFriendHeadView;
    @Bind(R.id.send_apply_name)
    TextView nameView;
    @Bind(R.id.send_apply_number)
    TextView numberView;
    @Bind(R.id.send_apply_send)
    TextView sendButton;
    @Bind(R.id.send_apply_send_result)
    TextView sendResultView;

    /**
     * Created only when the search result parses, so it stays null otherwise; sendApply shows it
     * and both HttpSubscriber callbacks dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Parsed once from the intent's searchResult JSON in onCreate; its watch id identifies the
     * friend in the apply request, in head-image events and in pushes.
     */
    private SearchResult searchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_apply);
        ButterKnife.bind(this);
        // Registering here pairs with unregister in onDestroy; onEventBusData and onBabyEvent
        // receive events only in between.
        EventBus.getDefault().register(this);

        mTitleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        String imsiNumber = intent.getStringExtra("number");
        // If parsing yields null the whole block below is skipped: the views keep their layout
        // defaults, the send button gets no listener and no loading dialog exists.
        searchResult = JSONUtil.fromJSON(intent.getStringExtra("searchResult"), SearchResult.class);
        if (searchResult != null) {
            // Names are shown three ways: an empty name becomes the default watch name, a name
            // equal to that default string is shown as it is, and any other name passes through
            // NameUtil.getShowName.
            if (TextUtils.isEmpty(searchResult.getName())) {
                nameView.setText(R.string.watch_default_name);
            } else if (searchResult.getName().equals(getString(R.string.watch_default_name))) {
                nameView.setText(searchResult.getName());
            } else {
                nameView.setText(NameUtil.getShowName(searchResult.getName()));
            }
            // The intent's number extra wins over the number in the search result; with neither, a
            // cannot-get-number text is shown. append adds to any text the layout already gives
            // numberView rather than replacing it.
            if (TextUtils.isEmpty(imsiNumber)) {
                if (TextUtils.isEmpty(searchResult.getNumber())) {
                    numberView.append(getString(R.string.can_not_get_phone_number));
                } else {
                    numberView.append(searchResult.getNumber());
                }
            } else {
                numberView.append(imsiNumber);
            }
            // Type "1" marks a result that already has an application, so the button starts
            // disabled; any other value, null included, starts in the sendable state.
            if ("1".equals(searchResult.getType())) {
                showAlreadyApplyState();
            } else {
                showNotApplyState();
            }
            setSearchFriendHead();

            // Not cancelable, so the wait hint stays up until a request callback dismisses it.
            mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.remote_add_wait_hint)), false);
            mLoadingDialog.setCancelable(false);
        }
    }

    private void setSearchFriendHead() {
        String searchFriendWatchId = searchResult.getWatchId();
        String headPath = PhoneFolderManager.getHeadImagePath(searchFriendWatchId);
        // The bundled default head is loaded first and replaced by the stored file when one exists
        // at the head image path for that watch id.
        FrescoUtil.with(searchFriendHeadView).setAsCircle().load(R.drawable.bab_head);
        if (FileUtil.isFileExists(headPath)) {
            FrescoUtil.with(searchFriendHeadView).setAsCircle().load(headPath);
        }
        // A WatchAccount is assembled only so BabyHeadManager can decide from id, bind number and
        // icon whether the head must be downloaded; an updated image is picked up by onBabyEvent
        // when a matching event with action 2 arrives.
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(searchFriendWatchId);
        watch.setBindNumber(searchResult.getBindNumber());
        watch.setIcon(searchResult.getIcon());
        BabyHeadManager babyHeadManager = new BabyHeadManager(this);
        babyHeadManager.isNeedDownloadHeadImage(watch);
    }

    private void sendApply() {
        final String watchId = AccountUtil.getCurrentWatchId();
        final String bindNumber = AccountUtil.getBindNumber(this);

        boolean isV1Watch = FunSupportUtil.isV1(getApplicationContext());
        ContactDao contactDao = new ContactDao(this);
        int currentFriendCount = contactDao.countDbContactSize(watchId);

        // V1 watches hold up to 200 contacts, other watches up to 50
        if (!isV1Watch || currentFriendCount >= 200) {
            if (isV1Watch || currentFriendCount >= 50) {
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                return;
            }
        }

        // The dialog is shown only after the limit check, so an early return leaves nothing to
        // dismiss.
        DialogUtil.showDialog(mLoadingDialog);

        ApplyParams applyParams = new ApplyParams();
        applyParams.setWatchId(watchId);
        applyParams.setFriendId(searchResult.getWatchId());
        // The request carries the current watch id as watch id and the searched watch's id as
        // friend id.
        RemoteAddServiceImpl.getInstance(SendApplyActivity.this).sendApply(applyParams)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<ApplyResult>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // The dialog is dismissed on every error, but the feedback and the
                        // behavior event happen only when a code wrapper is supplied; the event
                        // then records its server code.
                        DialogUtil.dismissDialog(mLoadingDialog);

                        if (codeWapper != null) {
                            sendApplyFail(codeWapper);
                            sendDataToServer(bindNumber, searchResult.getBindNumber(), codeWapper.serverCode);
                        }
                    }

                    @Override
                    public void onNext(ApplyResult applyResult) {
                        super.onNext(applyResult);

                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Success disables the button and shows the result text, then records the
                        // fixed code "000001" as the event's code.
                        showAlreadyApplyState();

                        sendDataToServer(bindNumber, searchResult.getBindNumber(), "000001");
                    }
                });
    }

    private void sendDataToServer(String watchBindNumber, String addFriendBindNumber, String serverCode) {
        // Five fields go into the event: the relation stored under contactMeRelation, both bind
        // numbers, the fixed method Search and the code passed in; the map is sized for those
        // five.
        String relation = SharedTool.getInstance(this).getString("contactMeRelation");
        HashMap<String, String> map = new HashMap<>(5);
        map.put("relation", relation);
        map.put("bindNumber", watchBindNumber);
        map.put("friendBindNumber", addFriendBindNumber);
        map.put("method", "Search");
        map.put("code", serverCode);
        BehaviorUtil.customEvent(getApplicationContext(), "MakeFriends_AddInfo", "remote_add", null, map);
    }

    private void sendApplyFail(CodeWapper codeWapper) {
        // Only the listed codes give feedback; 1105 switches to the already-applied state just as
        // a success does, and any other code is ignored silently.
        switch (codeWapper.code) {
            case 1003:
                ToastUtil.toastFail(R.string.net_error, Toast.LENGTH_SHORT);
                break;

            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;

            case 1105:
                showAlreadyApplyState();
                break;

            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;

            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;

            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
    }

    /**
     * This method sets the click listener again every time it is called. Note that
     * receiveRefusePush also calls this method.
     */
    private void showNotApplyState() {
        sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        sendButton.setText(getString(R.string.remote_add_apply_send_apply));
        // Re-enables clicks that showAlreadyApplyState or receiveAgreePush turned off.
        sendButton.setClickable(true);
        // INVISIBLE keeps the result text's space in the layout; receiveRefusePush follows this
        // with GONE.
        sendResultView.setVisibility(View.INVISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendApply();
            }
        });

    }

    private void showAlreadyApplyState() {
        sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        sendButton.setText(getString(R.string.remote_add_apply_already_apply));
        sendButton.setClickable(false);
        sendResultView.setVisibility(View.VISIBLE);

        // A null admin name becomes an empty string, so the formatted text gets nothing instead of
        // the word null.
        String name = searchResult.getAdminName() == null ? "" : searchResult.getAdminName();
        sendResultView.setText(String.format(getString(R.string.remote_add_apply_apply_result), name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog when the base activity asks for its dialogs to be released.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        // Subscribed on the main thread, so the branches below may change views directly.
        if (eventBusData == null) {
            return;
        }
        switch (eventBusData.getType()) {
            // Type 14 carries a watch id; the screen closes only when it equals the current watch,
            // and events for other watches are logged and ignored.
            case 14:
                String dissolveWatchId = (String) eventBusData.getData();
                String currentWatchId = AccountUtil.getCurrentWatchId();
                if (dissolveWatchId == null || !dissolveWatchId.equals(currentWatchId)) {
                    LogUtil.i("other watch dissolve don`t need operate");
                    return;
                }
                finish();
                break;

            // Type 16 wraps a RemoteAddData whose own type selects the push: 3 is handled as an
            // agreement and 4 as a refusal; other values do nothing.
            case 16:
                RemoteAddData remoteAddData = (RemoteAddData) eventBusData.getData();
                if (remoteAddData.getType() == 3) {
                    AgreePush agreePush = (AgreePush) remoteAddData.getData();
                    receiveAgreePush(agreePush);
                } else if (remoteAddData.getType() == 4) {
                    RefusePush refusePush = (RefusePush) remoteAddData.getData();
                    receiveRefusePush(refusePush);
                }
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent babyEvent) {
        String watchId = babyEvent.getWatchId();
        // The event applies when its watch id is null or equals the searched watch's id.
        if (watchId == null || watchId.equals(searchResult.getWatchId())) {

            switch (babyEvent.getAction()) {
                case 2:

                    String headImagePath = PhoneFolderManager.getHeadImagePath(watchId);
                    // The cached image for this path is evicted first, because reloading the same
                    // path would otherwise show the image Fresco already holds.
                    FrescoUtil.evictFromCache(headImagePath);
                    FrescoUtil.with(searchFriendHeadView).setAsCircle().load(headImagePath);
                    break;

                default:
                    LogUtil.i("undefined type");
                    break;
            }

        }
    }

    private void receiveAgreePush(AgreePush agreePush) {
        String myWatchId = AccountUtil.getCurrentWatchId();
        // Both ids must match: the push must be for the current watch and must name the searched
        // watch as friend; otherwise the screen is left as it is.
        if (agreePush.getWatchId().equals(myWatchId) && agreePush.getFriendId().equals(searchResult.getWatchId())) {
            sendButton.setText(getString(R.string.remote_add_apply_result_already_friend));
            sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
            sendButton.setClickable(false);
            // GONE hides the pending-result text and frees its space once the button shows the
            // already-friends text.
            sendResultView.setVisibility(View.GONE);
        }

    }

    private void receiveRefusePush(RefusePush refusePush) {
        String myWatchId = AccountUtil.getCurrentWatchId();
        // A refusal makes sending possible again by restoring the button's look, clickability and
        // click listener.
        if (refusePush.getWatchId().equals(myWatchId) && refusePush.getFriendId().equals(searchResult.getWatchId())) {
            showNotApplyState();
            // GONE after showNotApplyState's INVISIBLE collapses the result text's space as well.
            sendResultView.setVisibility(View.GONE);
        }
    }

}
