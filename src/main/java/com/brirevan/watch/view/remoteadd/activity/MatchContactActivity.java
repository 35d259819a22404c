/*
 * Shows the phone contacts of the current watch that matched on the server, and keeps that list
 * current. onCreate binds views, adds a header with a second switch and search entry, and loads
 * cached results from the local database. The first window focus then either re-reads the phone
 * book and sends its numbers to the server in pages of 20, or, if the last match was less than an
 * hour ago, resends the numbers already matched in pages of 10. Each page's response is saved to
 * the database and the whole list is reloaded from there. Both switches drive one server-side
 * setting, and EventBus events either close the screen or update a friend's state in the adapter.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.RemoteAddData;
import com.brirevan.watch.third.umeng.UmengSocialUtil;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 匹配通讯录主页
 */
public class MatchContactActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MatchContactActivity";
    private static final int PAGE_SIZE = 20;       // 匹配手机号码分批发送给服务器的每页长度
    private static final int PAGE_SIZE_10 = 10;       // 重新匹配手机号码分批发送给服务器的每页长度
    /**
     * The watch id is appended, so each watch keeps its own last match time.
     */
    private static final String LAST_MATCH_TIME = "match_time_";
    /**
     * One hour in milliseconds (3,600,000).
     */
    private static final long MAX_TIME = 1000 * 60 * 60;
    /**
     * These values are sent to the server and stored on the account; a null stored value is read
     * as open.
     */
    public static final String CLOSE_MATCH_SWITCH = "1";
    public static final String OPEN_MATCH_SWITCH = "0";

    @Bind(R.id.match_list)
    ExpandableListView listView;
    @Bind(R.id.match_first_hint)
    RelativeLayout firstHint;
    @Bind(R.id.zero_head_ll)
    LinearLayout zeroHeadLayout;
    @Bind(R.id.zero_search_layout)
    LinearLayout zeroSearchLayout;
    @Bind(R.id.zero_match_switch)
    SwitchButton zeroMatchSwitch;

    /**
     * Handed to the adapter in onCreate and only ever changed in place here (addAll, clear), never
     * replaced.
     */
    private List<MatchResult> resultList;               // 匹配结果
    private MatchContactAdapter matchAdapter;
    /**
     * The switch in the list header; changeMatchSwitch and uploadBigData read only this one, while
     * zeroMatchSwitch is only set to match it in initData.
     */
    private SwitchButton matchSwitch;
    /**
     * Filled by readContact; the pages sent to the server are subList views of this list.
     */
    private List<String> numberList;                    // 本地手机号码集合
    private String watchId;
    private String mobileId;
    private SharedTool sharedTool;
    private MobileAccount mobileAccount;
    private LoadingDialog mLoadingDialog;
    /**
     * Set only in readContact, so it stays 0 on the updateFriendState path and no match time is
     * saved there.
     */
    private int matchReuestCount;
    /**
     * Gets one true per successful page response and is compared with matchReuestCount.
     */
    private List<Boolean> matchRequestResult;
    @Bind(R.id.view_match_contact_empty_helper)
    View viewEmptyHelper;

    // 是否首次进入，首次进入设置自动读取和匹配通讯录，否则进行好友状态关系更新
    private boolean isFirstIn = true;
    private UmengSocialUtil umengSocialUtil;

    private CompoundButton.OnCheckedChangeListener matchSwitchChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            changeMatchSwitch();
            uploadBigData();
        }
    };

    /**
     * Used as the click listener for both switches.
     */
    private View.OnClickListener matchSwitchOnClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            changeMatchSwitch();
            uploadBigData();
        }
    };

    /**
     * Shared by the three search views in the list header.
     */
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startToSearchActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contact);
        // Must run before initView, which reads viewEmptyHelper.
        ButterKnife.bind(this);
        // Balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        umengSocialUtil = new UmengSocialUtil(this);
        watchId = AccountUtil.getCurrentWatchId();
        mobileId = AccountUtil.getMobileId(this);
        sharedTool = SharedTool.getInstance(this);
        mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        // Not cancelable, so the user cannot dismiss it while a load or match is running.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string
                .remote_add_match_ing)), false);
        mLoadingDialog.setCancelable(false);
        matchRequestResult = new ArrayList<>();
        numberList = new ArrayList<>();
        resultList = new ArrayList<>();
        matchAdapter = new MatchContactAdapter(this, resultList);

        // Inflated without a parent and added before setAdapter, which older Android versions
        // require for header views.
        View header = View.inflate(this, R.layout.layout_match_contact_header, null);
        LinearLayout searchLayout = (LinearLayout) header.findViewById(R.id.match_search_layout);
        TextView searchInput = (TextView) header.findViewById(R.id.match_search_input);
        ImageView searchIcon = (ImageView) header.findViewById(R.id.match_search_icon);
        matchSwitch = (SwitchButton) header.findViewById(R.id.match_switch);
        searchInput.setOnClickListener(searchListener);
        searchLayout.setOnClickListener(searchListener);
        searchIcon.setOnClickListener(searchListener);//搜索图标点击事件
        listView.addHeaderView(header);

        listView.setAdapter(matchAdapter);
        matchAdapter.setListView(listView);
        // 去除分组item的点击事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true marks the click as handled, so groups never collapse or expand on
            // tap.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // This shows the loading dialog, which stays up until the first load or match finishes.
        readLocalMatchResult(); // 读取本地数据库缓存的匹配结果
        initData(); // 初始化分享数据和开关状态
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //首次进入时，距上次匹配超过一小时则重新匹配通讯录，否则更新好友状态
        if (hasFocus && isFirstIn) {
            if (isNeedMatchContact()) {
                readContact();
            } else {
                updateFriendState();
            }
        }
        isFirstIn = false;
    }

    private void initView() {
        // Sets the helper view to 4% of the screen height, e.g. 1920 px gives 76.8, which is cut
        // to 76.
        double height = ScreenUtil.getPxHeight(this) * 0.04f;
        viewEmptyHelper.getLayoutParams().height = (int) height;
    }

    /**
     * 初始化分享数据和开关状态
     */
    private void initData() {
        umengSocialUtil.initShareData("match_contact", AccountUtil.getCurrentWatchInnerModel(this));
        // With no account the switches keep their layout state, but the click listeners are still
        // attached below.
        if (mobileAccount != null) {
            //切换开关初始化状态
            if (mobileAccount.getImportPhonebookSwitch() == null || OPEN_MATCH_SWITCH.equals(mobileAccount
                    .getImportPhonebookSwitch())) {
                matchSwitch.setCheckedNoAnim(true);
                zeroMatchSwitch.setCheckedNoAnim(true);
            } else {
                matchSwitch.setCheckedNoAnim(false);
                zeroMatchSwitch.setCheckedNoAnim(false);
            }
        }//end of if(mobileAccount

        // A view holds one click listener, so these replace the one ButterKnife set on
        // zeroMatchSwitch; its clicks go to changeMatchSwitch rather than onClick.
        matchSwitch.setOnClickListener(matchSwitchOnClickListener);
        zeroMatchSwitch.setOnClickListener(matchSwitchOnClickListener);
    }

    /**
     * 读取本地数据库缓存中匹配结果
     */
    private void readLocalMatchResult() {
        DialogUtil.showDialog(mLoadingDialog);
        RemoteAddServiceImpl.getInstance(this)
                .readMatchResultAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MatchResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, e);
                    }

                    @Override
                    public void onNext(List<MatchResult> matchResults) {
                        // On empty or null results the list is left as is and the views are set
                        // later by showData.
                        if (matchResults != null && matchResults.size() > 0) {
                            resultList.addAll(matchResults);
                            showData();
                            DialogUtil.dismissDialog(mLoadingDialog);
                        } else {
                            DialogUtil.dismissDialog(mLoadingDialog);
                        }
                    }
                });
    }

    /**
     * 根据本地好友数据库更新所有手机号代表的好友关系状态
     * */
    private void updateFriendState() {
        // Numbers read from the database that were matched before, not from the phone book.
        List<String> numbers = RemoteAddServiceImpl.getInstance(this).readHadMatchPhoneNumber(watchId);
        // Reloads the list from the database first when it holds fewer numbers than results are
        // shown.
        if (numbers.size() < resultList.size()) {
            updateUI();
        }
        if (numbers.size() > 0) {
            // Ceiling division: 25 numbers give 2 full pages plus 1 for the rest, so 3 requests
            // covering [0,10), [10,20) and [20,25).
            int requestCount = numbers.size() / PAGE_SIZE_10;
            if (numbers.size() % PAGE_SIZE_10 > 0) {
                requestCount++;
            }
            for (int i = 0; i < requestCount; i++) {
                List<String> pagedList;
                if (i == requestCount - 1) {
                    pagedList = numbers.subList(i * PAGE_SIZE_10, numbers.size());
                } else {
                    pagedList = numbers.subList(i * PAGE_SIZE_10, (i + 1) * PAGE_SIZE_10);
                }
                matchContact(pagedList);
            }
        }else{
            // No numbers means no request, so the dialog opened by readLocalMatchResult is closed
            // here.
            DialogUtil.dismissDialog(mLoadingDialog);
            showData();
        }
    }

    private boolean isNeedMatchContact() {
        Long lastMatchTime = sharedTool.getLong(LAST_MATCH_TIME + watchId);
        // A stored 0 is taken as never matched. If the last match was at T and now is T+3,700,000
        // ms, the gap exceeds MAX_TIME and a full match runs.
        if (lastMatchTime == 0 || SystemDateUtil.getCurrentDate().getTime() - lastMatchTime > MAX_TIME) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取通讯录
     */
    private void readContact() {
        RemoteAddServiceImpl.getInstance(this)
                .getContactNumberAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, e);
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        if (strings != null && strings.size() != 0) {
                            List<String> pagedList;
                            // Numbers are appended, so the page count below covers everything held
                            // in numberList.
                            numberList.addAll(strings);
                            matchReuestCount = numberList.size() / PAGE_SIZE;
                            if (numberList.size() % PAGE_SIZE != 0) {
                                matchReuestCount+=1;
                            }

                            // With 45 numbers: 45/20 = 2, plus 1 for the remainder of 5, giving
                            // pages [0,20), [20,40) and [40,45).
                            for (int i = 0; i < matchReuestCount; i++) {
                                if (i == matchReuestCount - 1) {
                                    // subList returns views backed by numberList, so numberList
                                    // must not change in size while pages are pending, because
                                    // each view is used again in saveToDatabase when its response
                                    // arrives.
                                    pagedList = numberList.subList(i * PAGE_SIZE, numberList.size());
                                } else {
                                    pagedList = numberList.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE);
                                }
                                matchContact(pagedList);
                            }
                        } else {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            showData();
                        }
                    }
                });
    }

    /**
     * The parameter hides the field of the same name and holds only one page.
     */
    private void matchContact(final List<String> numberList) {
        RemoteAddServiceImpl.getInstance(getApplicationContext())
                .matchContact(watchId, numberList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<MatchResult>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Closes the dialog even if other pages are still pending; the toast shows
                        // the server code after the message.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ResUtil.getString(R.string.remote_add_match_fail) + ":" + codeWapper.code, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(List<MatchResult> matchResults) {
                        super.onNext(matchResults);
                        if (matchResults != null) {
                            // Saves the results together with the page that produced them, then
                            // reloads the whole list from the database.
                            RemoteAddServiceImpl.getInstance(MatchContactActivity.this).saveToDatabase(watchId, numberList, matchResults);
                            updateUI();
                        }

                        // Closed on the first page response, so later pages finish with no dialog
                        // shown.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // 当匹配的号码请求结果超过一半时，更新匹配本地通讯录时间，否则不更新
                        if (matchReuestCount > 0) {
                            matchRequestResult.add(true);
                            // Integer division: 5 requests give 2, so the time is saved from the
                            // 2nd success onward and saved again on each later one; a single
                            // request gives 0, so the first success saves it.
                            if (matchRequestResult.size() >= matchReuestCount / 2) {
                                sharedTool.saveLong(LAST_MATCH_TIME + watchId, SystemDateUtil.getCurrentDate().getTime());
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds resultList from the database on every call; it changes only the adapter data, not
     * which views are visible, which is done by showData.
     */
    private synchronized void updateUI() {
        resultList.clear();
        resultList.addAll(RemoteAddServiceImpl.getInstance(MatchContactActivity.this).readMatchResult(watchId));
        matchAdapter.notifyDataSetChanged();
    }

    private void showData() {
        // A non-empty list shows the list and hides the first-time hint and the empty-state
        // header; an empty list does the reverse.
        if (resultList.size() > 0) {
            matchAdapter.notifyDataSetChanged();
            firstHint.setVisibility(View.GONE);
            zeroHeadLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            firstHint.setVisibility(View.VISIBLE);
            zeroHeadLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    @OnClick({R.id.zero_search_layout, R.id.zero_match_switch, R.id.zero_search_icon, R.id.zero_search_input, R.id.match_share_button, R.id.iv_titleBarView_left})
    public void onClick(View v) {
        // zero_match_switch falls to default, since initData replaced its bound click listener.
        switch (v.getId()) {
            case R.id.match_share_button:
                umengSocialUtil.showDefaultShareBoard();
                break;
            case R.id.iv_titleBarView_left:
                this.finish();
                break;
            case R.id.zero_search_layout:
            case R.id.zero_search_icon:
            case R.id.zero_search_input:
                startToSearchActivity();
                break;
            default:
                break;
        }
    }

    private void uploadBigData() {
        HashMap<String, String> weight = new HashMap<>();
        // Only the header switch is reported, as "YES" when checked and "NO" otherwise.
        if (matchSwitch != null && matchSwitch.isChecked()) {
            weight.put("switch", "YES");
        } else {
            weight.put("switch", "NO");
        }
        BehaviorUtil.customEvent(MatchContactActivity.this, "MakeFriends_WatchVisible_Switch", weight);
    }

    private void startToSearchActivity() {
        Intent intent = new Intent(this, SearchFriendActivity.class);
        startActivity(intent);
    }
    private boolean isOpenSwitch(){
        // "0" counts as open. A null value also counts as open, as in initData.
        if(mobileAccount.getImportPhonebookSwitch() == null || OPEN_MATCH_SWITCH.equals(mobileAccount.getImportPhonebookSwitch()) ){
            return true;
        }else{
            return false;
        }
    }

    private void changeMatchSwitch() {
        // Goes on only when the header switch shows the same state as the stored setting, and then
        // sends the opposite. For example, stored "0" (open) with the switch checked sends "1";
        // stored "0" with the switch unchecked returns without any request.
        if(matchSwitch != null && matchSwitch.isChecked() !=isOpenSwitch()){
            return;
        }

        mLoadingDialog.setText(getString(R.string.remote_add_wait_hint));
        DialogUtil.showDialog(mLoadingDialog);
        if (matchSwitch != null && matchSwitch.isChecked()) { //1表示开关关闭
            RemoteAddServiceImpl.getInstance(getApplicationContext())
                    .updateMatchSwitch(mobileId, CLOSE_MATCH_SWITCH)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // Puts the header switch back to checked (open) because the close
                            // request failed.
                            matchSwitch.setCheckedNoAnim(true);
                            ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // Stores the new value locally and on the in-memory account, so
                            // isOpenSwitch reflects it on the next click.
                            MobileServiceImpl.getInstance(MatchContactActivity.this)
                                    .updateImportPhonebookSwitch(mobileId, CLOSE_MATCH_SWITCH);
                            mobileAccount.setImportPhonebookSwitch(CLOSE_MATCH_SWITCH);
                        }
                    });
        } else {
            //0表示开关打开
            RemoteAddServiceImpl.getInstance(getApplicationContext())
                    .updateMatchSwitch(mobileId, OPEN_MATCH_SWITCH)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            if (matchSwitch != null) {
                                // Puts the header switch back to unchecked (closed) because the
                                // open request failed.
                                matchSwitch.setCheckedNoAnim(false);
                            }
                            ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // Same as the close branch, with the open value.
                            MobileServiceImpl.getInstance(MatchContactActivity.this)
                                    .updateImportPhonebookSwitch(mobileId, OPEN_MATCH_SWITCH);
                            mobileAccount.setImportPhonebookSwitch(OPEN_MATCH_SWITCH);
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Frees the share API's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void releaseDialogs() {
        // Closes the shared loading dialog.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        if (data != null) {
            switch (data.getType()) {
                // Type 14 carries a watch id, and the screen closes only when it equals this
                // activity's watch.
                case 14:
                    String watchId = (String) data.getData();
                    if (watchId != null && watchId.equals(this.watchId)) {
                        finish();
                    } else {
                        LogUtil.i("other watch dissolve don`t need operate");
                    }
                    break;

                case 16:
                    // Type 16 wraps RemoteAddData, whose own type 3 carries an AgreePush and type
                    // 4 a RefusePush; other values are ignored.
                    RemoteAddData remoteData = (RemoteAddData) data.getData();
                    if (remoteData.getType() == 3) {
                        receiveAgreePush((AgreePush) remoteData.getData());
                    } else if (remoteData.getType() == 4) {
                        receiveRefusePush((RefusePush) remoteData.getData());
                    }
                    break;
            }
        }
    }


    public void showWaitDialog() {
        // Reuses the loading dialog with the wait text, the same way changeMatchSwitch does.
        mLoadingDialog.setText(getString(R.string.remote_add_wait_hint));
        DialogUtil.showDialog(mLoadingDialog);
    }//end of showWaitDialog

    /**
     * 关闭进度条
     */
    public void dismissWaitDialog() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }//end of dismissWaitDialog

    private void receiveAgreePush(AgreePush agreePush) {
        if (watchId.equals(agreePush.getWatchId())) {
            // Pushes for other watches are ignored; the adapter finds the positions showing the
            // friend id and sets their state to 1.
            List<Pair<Integer, Integer>> positions = matchAdapter.getUpdatePosition(agreePush.getFriendId());
            matchAdapter.updateFriendState(positions, 1);
        }
    }

    private void receiveRefusePush(RefusePush refusePush) {
        if (watchId.equals(refusePush.getWatchId())) {
            List<Pair<Integer, Integer>> positions = matchAdapter.getUpdatePosition(refusePush.getFriendId());
            // Same lookup as receiveAgreePush, but sets the state to 0.
            matchAdapter.updateFriendState(positions, 0);
        }
    }
}//end of MatchContactActivity
