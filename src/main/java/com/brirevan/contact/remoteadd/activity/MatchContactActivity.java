/*
 * Shows which phone contacts are matched to watch accounts, lets the user filter those matches by
 * digits, characters or pinyin, and searches for a friend's watch by number so an apply can be
 * sent. onCreate reads the stored matches first, then the first window focus loads the contact
 * numbers. The numbers are split into pages of PAGE_SIZE, and each page is matched through the
 * thread pool. Replies arrive on the main thread and count pageCount down to zero; the final one
 * saves the combined results and reloads them from storage. The search overlay is added to the
 * content frame and filters displayedResults on every text change, with allResults kept as the
 * full copy to restore.
 */
package com.brirevan.contact.remoteadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.CharacterParser;
import com.brirevan.common.util.ListUtil;
import com.brirevan.watch.view.remoteadd.util.NumberUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactComponent;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.share.ShareApi;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.core.Router;
import com.brirevan.contact.R;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.view.remoteadd.bean.MatchWatch;
import com.brirevan.contact.remoteadd.bean.NetSearchResult;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.view.remoteadd.bean.SearchResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.IconCenterEditText;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 匹配通讯录
 */
public class MatchContactActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MatchContactActivity";
    /**
     * Count of numbers sent in one match request; for example 45 contact numbers become 3 pages
     * holding 20, 20 and 5.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Used by startSendApply when launching the apply screen and checked again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SEND_APPLY = 1;
    private SearchEditText searchInput;
    /**
     * applyKeyword and filterMatches reassign this reference, so after a search it can be a new
     * filtered list or the same object as allResults rather than the list the adapter was built
     * with.
     */
    private List<MatchResult> displayedResults;//需要展示的数据，默认展示匹配的，在搜索的过程中改变此值
    private List<MatchResult> allResults;//所有的数据在搜索过程中备份,在搜索返回时回复
    private MatchContactAdapter adapter;
    private Button shareButton;
    private TextView noRecordText;
    /**
     * Cleared after the first focus callback whether or not it reported focus, so contacts are
     * loaded at most once.
     */
    private boolean firstFocus = true;
    private LoadingDialog mLoadingDialog;
    private ShareClient shareClient;
    private List<String> contactNumbers;//通讯录中的所有电话号码
    /**
     * Collects the results of every page in the current matching round; cleared before pages are
     * submitted.
     */
    private List<MatchResult> chunkResults;//一次匹配结果
    /**
     * Set to the number of pages submitted and decremented by each successful reply on the main
     * thread; reaching zero means the round is complete.
     */
    private int pageCount;//一共多少页要匹配
    private String watchId;
    private ImageView zeroSearchIcon;
    private TextView zeroSearchInputView;
    private LinearLayout zeroSearchLayout;
    private LinearLayout searchLayout;
    private FrameLayout contentFrame;
    private ImageView backIcon;
    private View shadeView;
    private View emptyView;

    TitleBarView titleBarView;
    ExpandableListView matchList;
    RelativeLayout firstHintLayout;
    LinearLayout zeroHeadLayout;
    LinearLayout friendNumberLayout;
    TextView friendNumberText;
    LinearLayout noResultLayout;
    View emptyHelper;
    /**
     * Last non-empty search keyword; applyKeyword compares its length with the new text to detect
     * deletions.
     */
    String keyword = "";
    /**
     * Set by updateEmptyState and read when the overlay closes, to choose between the list and the
     * first-use hint.
     */
    private boolean hasResults = true;
    /**
     * At most five page tasks run at once; shutdownNow in onDestroy drops the queued tasks.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(5);

    /**
     * Reacts to the two event ids registered in onCreate: id 5 carries a watch id, and id 8
     * carries RemoteAddData whose type selects the agree or refuse handler.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventId, Object object) {
            super.onEventDispense(eventId, object);
            if (5 == eventId) {
                String dissolveWatchId = (String) object;
                // Only the watch currently shown closes this screen; events for other watches are
                // logged and ignored.
                if (dissolveWatchId != null && dissolveWatchId.equals(watchId)) {
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
            } else if (8 == eventId) {//添加好友
                RemoteAddData remoteAddData = (RemoteAddData) object;
                // Type 3 data is cast to AgreePush and type 4 data to RefusePush; other types are
                // ignored.
                if (remoteAddData.getType() == 3) {
                    MatchContactActivity.this.onAgreePush((AgreePush) remoteAddData.getData());
                } else if (remoteAddData.getType() == 4) {
                    MatchContactActivity.this.onRefusePush((RefusePush) remoteAddData.getData());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contact);
        // Registered for the same ids that onDestroy unregisters, so both calls must change
        // together.
        EventObserver.register(eventListener, 8, 5);
        LogUtil.d(TAG, "onCreate");
        // initView must run before initListener, which attaches a click listener to
        // friendNumberLayout found here.
        initView();
        initListener();
        // watchId must be set before loadMatchResults, which reads the stored matches for it.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(this, R.string.remote_add_match_ing)), false);

        // The lists exist before the adapter, which is handed displayedResults as its initial
        // data.
        chunkResults = new ArrayList<>();
        contactNumbers = new ArrayList<>();
        displayedResults = new ArrayList<>();
        allResults = new ArrayList<>();
        adapter = new MatchContactAdapter(this, displayedResults);

        View headerView = View.inflate(this, R.layout.layout_match_contact_header, null);
        searchLayout = (LinearLayout) headerView.findViewById(R.id.match_search_layout);
        // This local TextView only opens the overlay and shadows the searchInput field, which
        // later holds the overlay's SearchEditText.
        TextView searchInput = (TextView) headerView.findViewById(R.id.match_search_input);
        ImageView searchIcon = (ImageView) headerView.findViewById(R.id.match_search_icon);
        searchInput.setOnClickListener(searchClickListener);
        searchLayout.setOnClickListener(searchClickListener);
        searchIcon.setOnClickListener(searchClickListener);

        // The header is added before setAdapter, because older platform versions reject header
        // views added after the adapter is set.
        matchList.addHeaderView(headerView);
        matchList.setAdapter(adapter);
        adapter.setListView(matchList);
        // Returning true consumes group clicks, so tapping a group never collapses or expands it.
        matchList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // Stored matches are shown first; fresh matching starts later, from onWindowFocusChanged.
        loadMatchResults();
        initData();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            // Matching starts here rather than in onCreate, once the window first gains focus.
            loadContactNumbers();
        }
        firstFocus = false;
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_matchConact_top);
        matchList = (ExpandableListView) findViewById(R.id.match_list);
        firstHintLayout = (RelativeLayout) findViewById(R.id.match_first_hint);
        zeroHeadLayout = (LinearLayout) findViewById(R.id.zero_head_ll);
        friendNumberLayout = (LinearLayout) findViewById(R.id.ll_search_friend_number);
        friendNumberText = (TextView) findViewById(R.id.tv_friend_number);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_tv_search_no_result);
        emptyHelper = findViewById(R.id.view_match_contact_empty_helper);
        // Helper height is 4% of the screen height, truncated; a 1920 px screen gives 76 px.
        emptyHelper.getLayoutParams().height = (int) (ScreenUtil.getPxHeight(this) * 0.04f);
    }

    private void initData() {
        // The component is re-registered for this activity so that onDestroy can unregister it.
        Router.reRegisterComponent(IShareComponent.class, IContactComponent.class, this);
        shareClient = ShareApi.initShareClient(this);
        shareClient.initDefaultShareData("match_contact", AccountInfoApi.getCurrentWatchInnerModel(this));
        // The title bar's right button opens MatchContactSecretActivity.
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchContactActivity.this, MatchContactSecretActivity.class);
                startActivity(intent);
            }
        });
    }

    //读取已保存的匹配结果
    private void loadMatchResults() {
        // The dialog is dismissed in both onNext branches; an error is only logged.
        DialogUtil.showDialog(mLoadingDialog);
        RemoteAddServiceImpl.getRemoteAddService(this)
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
                    public void onNext(List<MatchResult> results) {
                        // An empty stored result leaves both lists and the visibility state
                        // untouched, so the screen waits for fresh matching.
                        if (results != null && results.size() > 0) {
                            displayedResults.clear();
                            displayedResults.addAll(results);
                            allResults.clear();
                            allResults.addAll(results);
                            updateEmptyState();
                            DialogUtil.dismissDialog(mLoadingDialog);
                        } else {
                            DialogUtil.dismissDialog(mLoadingDialog);
                        }
                    }
                });
    }

    private void loadContactNumbers() {
        // The wait dialog appears only when there is nothing to show yet; stored matches stay
        // visible without it while matching runs.
        if (ListUtil.isEmpty(displayedResults)) {
            mLoadingDialog.setText(getString(R.string.remote_add_wait_hint));
            DialogUtil.showDialog(mLoadingDialog);
        }
        RemoteAddServiceImpl.getRemoteAddService(this)
                .getContactNumberAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, e);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        updateEmptyState();
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // Both lists are cleared too, so stored matches for numbers that are no
                        // longer in the contacts are not shown.
                        if (strings == null || strings.size() == 0) {//本地通讯录为空，无需匹配
                            DialogUtil.dismissDialog(mLoadingDialog);
                            displayedResults.clear();
                            allResults.clear();
                            updateEmptyState();
                            return;
                        }
                        contactNumbers.clear();
                        contactNumbers.addAll(strings);
                        // Ceiling division: 45 numbers give 45 / 20 = 2, then the remainder 5 adds
                        // a third page.
                        pageCount = contactNumbers.size() / PAGE_SIZE;
                        if (contactNumbers.size() % PAGE_SIZE != 0) {
                            pageCount += 1;
                        }
                        chunkResults.clear();
                        for (int i = 0; i < pageCount; i++) {
                            List<String> numberPage;
                            // The last page takes whatever remains, so with 45 numbers page 2
                            // covers indices 40 to 44.
                            if (i == pageCount - 1) {
                                // Pages are subList views backed by contactNumbers, so that list
                                // must not be structurally changed while tasks or the final save
                                // still use them.
                                numberPage = contactNumbers.subList(i * PAGE_SIZE, contactNumbers.size());
                            } else {
                                numberPage = contactNumbers.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE);
                            }
                            executorService.submit(new MatchContactTask(numberPage));
                        }
                    }
                });
    }

    /**
     * Runs on a pool thread and only calls requestMatch for its page.
     */
    public class MatchContactTask implements Runnable {
        private List<String> numbers;
        MatchContactTask(List<String> numbers) {
            this.numbers = numbers;
        }

        @Override
        public void run() {
            requestMatch(numbers);
        }
    }

    /**
     * Sends one page to matchContact. The subscription is tied to the lifecycle tag that onDestroy
     * cancels, and it delivers on the main thread, so pageCount and chunkResults are only changed
     * there.
     */
    private void requestMatch(final List<String> numbers) {
        RemoteAddServiceImpl.getRemoteAddService(getApplicationContext())
                .matchContact(watchId, numbers)
                .compose(RxLifeManager.getInstance().<List<MatchResult>>bindLifeEvent("MatchContactActivity",
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<MatchResult>>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // A server failure shows the empty hint and closes the dialog without decrementing
                // pageCount.
                updateEmptyState();//服务器出错，展示空白页面
                DialogUtil.dismissDialog(mLoadingDialog);
            }

            @Override
            public void onNext(List<MatchResult> results) {
                super.onNext(results);
                LogUtil.d(TAG, "onNext: " + results);
                // Each reply adds its page's results and counts down; with 3 pages the count goes
                // 3, 2, 1, 0, and only the reply that reaches 0 finishes the round.
                if (pageCount > 0) {
                    chunkResults.addAll(results);
                    pageCount--;
                }
                if (pageCount == 0) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // No contact matched in any page: the displayed list is emptied and the
                    // first-use hint is shown.
                    if (ListUtil.isEmpty(chunkResults)) {
                        displayedResults.clear();
                        updateEmptyState();
                    } else {
                        // Saves the accumulated results of all pages, passed with the numbers of
                        // the page whose reply arrived last, then reads them back through
                        // reloadMatchResults.
                        RemoteAddServiceImpl.getRemoteAddService(MatchContactActivity.this)
                                .saveToDatabase(watchId, numbers, chunkResults);
                        reloadMatchResults();
                    }
                }
            }
        });
    }

    /**
     * Reads the stored matches synchronously on the calling thread, refills both lists and
     * notifies the adapter; it does not update hasResults or the hint visibility.
     */
    private synchronized void reloadMatchResults() {
        if(displayedResults == null || allResults == null){
            return;
        }
        if(adapter == null){
            return;
        }
        displayedResults.clear();
        allResults.clear();
        List<MatchResult> results = RemoteAddServiceImpl.getRemoteAddService(this).readMatchResult(watchId);
        displayedResults.addAll(results);
        allResults.addAll(displayedResults);
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores only displayedResults from storage and pushes it to the adapter; allResults keeps
     * its current contents.
     */
    private synchronized void refreshMatchList(){
        if(displayedResults == null){
            return;
        }
        displayedResults.clear();
        List<MatchResult> results = RemoteAddServiceImpl.getRemoteAddService(this).readMatchResult(watchId);
        displayedResults.addAll(results);
        adapter.setMatchResults(displayedResults);
    }

    /**
     * Guards against nulls because asynchronous callbacks can call it, then sets hasResults and
     * switches between the list and the first-use hint.
     */
    private void updateEmptyState() {
        if(displayedResults == null){
            return;
        }
        if(adapter == null || firstHintLayout == null || matchList == null){
            return;
        }
        if (displayedResults.size() > 0) {
            hasResults = true;
            adapter.setMatchResults(displayedResults);
            firstHintLayout.setVisibility(View.GONE);
            matchList.setVisibility(View.VISIBLE);
        } else {
            hasResults = false;
            firstHintLayout.setVisibility(View.VISIBLE);
            matchList.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        shareButton = findView(R.id.match_share_button);
        noRecordText = findView(R.id.tv_match_contact_no_record_text);
        zeroSearchInputView = findView(R.id.zero_search_input);
        zeroSearchIcon = findView(R.id.zero_search_icon);
        zeroSearchLayout = findView(R.id.zero_search_layout);
        backIcon = findView(R.id.iv_titleBarView_left);
        shareButton.setOnClickListener(this);
        zeroSearchInputView.setOnClickListener(this);
        zeroSearchIcon.setOnClickListener(this);
        zeroSearchLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        friendNumberLayout.setOnClickListener(this);
        // The no-record text is formatted with the app's display name.
        noRecordText.setText(ResUtil.getString(this, R.string.share_first_watch_other, getResources().getString(AppFunSupportUtil.getAppNameId())));
        // The share button stays only when AppFunSupportUtil reports that sharing is supported.
        if (!AppFunSupportUtil.isSupportAppShare()) {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three zero-search views all open the overlay; the friend-number row starts a number
        // search.
        if (id == R.id.match_share_button) {//分享按钮
            shareClient.showDefaultShareBoard();
        } else if (id == R.id.zero_search_input
                || id == R.id.zero_search_icon
                || id == R.id.zero_search_layout) {
            showSearchView();
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.ll_search_friend_number) {
            searchFriendByNumber();
        }
    }

    /**
     * Each call inflates a new overlay and adds it to the content frame; hideSearchView only hides
     * the previous one.
     */
    private void showSearchView() {
        // Resetting the stored keyword means the first text typed is never treated as a deletion
        // from an earlier search.
        keyword = "";
        zeroHeadLayout.setVisibility(View.GONE);
        firstHintLayout.setVisibility(View.GONE);
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        shadeView = View.inflate(this, R.layout.activity_match_contact_shade, null);
        View shadeSearch = shadeView.findViewById(R.id.rl_search_match_contact);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shadeSearch.getLayoutParams();
        // The top margin equals the status bar height, so the search bar sits below it.
        params.topMargin = ScreenUtil.getStatusBarPxHeight(this);
        shadeSearch.setLayoutParams(params);
        contentFrame.addView(shadeView);
        ImageView backIcon = (ImageView) shadeView.findViewById(R.id.iv_search_back);
        searchInput = (SearchEditText) shadeView.findViewById(R.id.et_search_match_contact);
        emptyView = shadeView.findViewById(R.id.v_empty_match_contact);
        searchInput.setHint(getResources().getString(R.string.search_input_tip));
        IconCenterEditText editText = (IconCenterEditText) searchInput.findViewById(R.id.ic_et_search_view);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        // Focus is requested before showSoftInput so the keyboard attaches to this field.
        editText.requestFocus();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
        // Consuming touches stops them from reaching the list under the overlay; performClick
        // keeps the click reported for accessibility.
        shadeSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.performClick();
                return true;
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchView();
            }
        });
        bindSearchListeners();
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter with an empty keyword is swallowed. Otherwise the keyboard is hidden, and
                // a number search starts only when filtering left the friend-number row showing.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (TextUtils.isEmpty(getSearchKeyword())) {
                        return true;
                    } else {
                        hideKeyboard();
                        if (friendNumberLayout.getVisibility() == View.VISIBLE) {
                            searchFriendByNumber();
                        }
                    }
                }
                // Returning false lets the field handle other keys, and Enter with a keyword, as
                // usual.
                return false;
            }
        });
    }

    private void bindSearchListeners() {
        searchInput.addTextChangedListener(new SearchEditText.SearchTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("--beforeTextChanged--");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-runs the filter with the trimmed text.
                applyKeyword(getSearchKeyword());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This area is visible only while the keyword is empty, and tapping it closes the overlay
        // without touching the list data.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadeView.setVisibility(View.GONE);
                zeroHeadLayout.setVisibility(View.VISIBLE);
                if (!hasResults) {
                    firstHintLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the decor view's token so the keyboard closes whichever view holds focus.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * An empty keyword restores the full list. A shorter keyword than the previous one, meaning a
     * deletion, restarts from allResults, because displayedResults holds a narrower earlier
     * filter. Equal or longer text filters the current narrowed list, so typing "ab" then "abc"
     * filters the "ab" matches, while deleting back to "ab" filters everything again.
     */
    private void applyKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {//如果关键字为空，则等于没搜索
            noResultLayout.setVisibility(View.GONE);
            friendNumberLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            matchList.setVisibility(View.VISIBLE);
            if (allResults != null) {
                displayedResults = allResults;
                adapter.setMatchResults(displayedResults);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if(this.keyword.length() > keyword.length()){
                matchList.setVisibility(View.VISIBLE);
                if(allResults != null){
                    displayedResults = allResults;
                }
            }
            this.keyword = keyword;
            filterMatches(keyword);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void filterMatches(String keyword) {
        List<MatchResult> result = new ArrayList<>();
        // All-digit keywords match against the mobile number, the name and the watch names;
        // entries missing a number or a name are skipped.
        if (isNumeric(keyword)) {
            for (MatchResult matchResult : displayedResults) {
                if (matchResult == null || TextUtils.isEmpty(matchResult.getMobileNumber())
                        || TextUtils.isEmpty(matchResult.getName())) {
                    continue;
                }
                if (matchResult.getMobileNumber().contains(keyword)
                        || matchResult.getName().contains(keyword)
                        || hasWatchNameContaining(matchResult, keyword)) {
                    result.add(matchResult);
                }
            }
            // Without matches, displayedResults is not replaced, and the keyword is offered as a
            // friend number to search.
            if (ListUtil.isEmpty(result)) {
                showNoResult(keyword);
            } else {
                noResultLayout.setVisibility(View.GONE);
                friendNumberLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                displayedResults = result;
                adapter.setMatchResults(displayedResults);
            }
        } else {
            // Non-digit keywords are converted to pinyin once, then compared per entry.
            String searchKeyword = CharacterParser.getInstance().toPinyin(keyword, "");
            // A keyword that mixes letters and digits hides the friend-number row, though a later
            // empty result can show it again.
            if (containsDigit(keyword)) friendNumberLayout.setVisibility(View.GONE);
            boolean containsWideChar = containsWideChar(keyword);
            for (MatchResult matchResult : displayedResults) {
                // Keywords with any multi-byte character use a plain substring test on names; pure
                // single-byte keywords go through pinyin matching keyed by their first character.
                if (containsWideChar) {
                    if (matchResult != null &&
                            !TextUtils.isEmpty(matchResult.getName())
                            && (matchResult.getName().contains(keyword) || hasWatchNameContaining(matchResult, keyword)))
                        result.add(matchResult);
                } else {
                    if (matchResult != null &&
                            !TextUtils.isEmpty(matchResult.getName())
                            && (matchPinyinInResult(keyword.subSequence(0, 1), matchResult, searchKeyword)))
                        result.add(matchResult);
                }
            }
            if (ListUtil.isEmpty(result)) {
                // With no match, wide-character keywords go through showNoResult. Other keywords
                // show the same rows inline and return early, so displayedResults keeps its
                // previous value.
                if (containsWideChar) {
                    showNoResult(keyword);
                } else {
                    zeroHeadLayout.setVisibility(View.GONE);
                    friendNumberLayout.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                    matchList.setVisibility(View.GONE);
                    friendNumberText.setText(keyword);
                    return;
                }
            } else {
                friendNumberLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                matchList.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            }
            displayedResults = result;
            adapter.setMatchResults(displayedResults);
        }
    }

    /**
     * Shows the friend-number row with the keyword and hides the list; the no-result row stays
     * hidden until an actual number search fails.
     */
    private void showNoResult(String keyword) {
        zeroHeadLayout.setVisibility(View.GONE);
        matchList.setVisibility(View.GONE);
        friendNumberLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
        friendNumberText.setText(keyword);
    }

    /**
     * Checks the contact name and each watch name. Names containing a multi-byte character go
     * through initial-letter matching; other names match when their pinyin conversion contains the
     * keyword's pinyin.
     */
    private boolean matchPinyinInResult(CharSequence first, MatchResult result, String keyword) {
        List<String> nameList = new ArrayList<>();
        nameList.add(result.getName());
        for (MatchWatch matchWatch : result.getWatchList()) {
            nameList.add(matchWatch.getName());
        }
        for (String name : nameList) {
            if (containsWideChar(name)) {
                if (matchPinyinInitial(first, name, keyword)) return true;
            } else {
                String pinyin = CharacterParser.getInstance().toPinyin(name, "");
                if (pinyin.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each multi-byte character, its pinyin's first letter is compared with the keyword's
     * first character using equals; on a hit, the whole name's pinyin must contain pinyinKeyword.
     * Single-byte characters are joined into enString, which is tested last, so a name such as a
     * Chinese surname followed by "Tom" can match on "Tom".
     */
    private Boolean matchPinyinInitial(CharSequence keyword, String name, String pinyinKeyword) {
        String enString = "";
        for (int i = 0; i < name.length(); i++) {
            String substring = name.substring(i, i + 1);
            if (substring.getBytes(Charset.forName("utf-8")).length >= 2) {
                String pinyin = CharacterParser.getInstance().toPinyin(substring, "");
                if (pinyin != null && pinyin.subSequence(0, 1).equals(keyword)) {
                    String allPinyin = CharacterParser.getInstance().toPinyin(name, "");
                    if (allPinyin.contains(pinyinKeyword)) {
                        return true;
                    }
                }
            } else {
                enString += substring;
            }
        }
        if (enString.contains(pinyinKeyword)) return true;
        return false;
    }

    /**
     * Returns true when any watch of the result has a non-empty name containing the keyword.
     */
    private boolean hasWatchNameContaining(MatchResult result, String keyword) {
        for (MatchWatch matchWatch : result.getWatchList()) {
            if (!TextUtils.isEmpty(matchWatch.getName()) && matchWatch.getName().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A character counts as wide when its UTF-8 encoding takes two or more bytes: "a" is 1 byte,
     * "é" is 2 and a CJK character is 3, so any non-ASCII character qualifies.
     */
    private boolean containsWideChar(String keyword) {
        for (int i = 0; i < keyword.length(); i++) {
            String substring = keyword.substring(i, i + 1);
            if (substring.getBytes(Charset.forName("utf-8")).length >= 2) {
                return true;
            }
        }
        return false;
    }

    public boolean isNumeric(String str) {
        // The star also matches the empty string, so "" is numeric; "138" is numeric and "13a" is
        // not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static boolean containsDigit(String s) {
        // find looks for a digit anywhere, so "a1" returns true.
        return Pattern.compile("[0-9]").matcher(s).find();
    }

    /**
     * Validates the keyword before calling the server: an empty keyword, one rejected by
     * NumberUtil.isNumberOrChar, or the current watch's own number or bind number each end the
     * search early with feedback.
     */
    private void searchFriendByNumber() {
        friendNumberLayout.setVisibility(View.GONE);
        matchList.setVisibility(View.GONE);
        if ("".equals(getSearchKeyword())) {
            noResultLayout.setVisibility(View.VISIBLE);
            ToastUtil.toastNormal(R.string.remote_add_search_error_number, ToastUtil.LENGTH_SHORT);
            return;
        }
        mLoadingDialog.setText(getString(R.string.remote_add_searching));
        DialogUtil.showDialog(mLoadingDialog);
        if (!NumberUtil.isNumberOrChar(getSearchKeyword())) {
            DialogUtil.dismissDialog(mLoadingDialog);
            noResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        WatchAccount account = AccountInfoApi.getCurrentWatch(this);
        if (account != null) {
            if ((getSearchKeyword().equals(account.getBindNumber()))
                    || getSearchKeyword().equals(account.getNumber())) {
                // 搜索的是自己的电话或亲情号
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.remote_add_search_cannot_add_self, ToastUtil.LENGTH_SHORT);
                return;
            }
        }
        SearchParams searchParams = new SearchParams();
        searchParams.setWatchId(watchId);
        searchParams.setNumberOrBindnumber(getSearchKeyword());
        RemoteAddServiceImpl.getRemoteAddService(getApplicationContext()).searchFriend(searchParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        noResultLayout.setVisibility(View.VISIBLE);
                        showSearchError(codeWapper);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A null conversion shows the no-result row; a converted result goes to
                        // startSendApply, and the dialog is closed in both cases.
                        SearchResult searchResult = toSearchResult(o);
                        if (searchResult != null) {
                            startSendApply(searchResult);
                        } else {
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                });
    }

    /**
     * emptyView is assigned only in showSearchView, which also assigns searchInput, so this
     * returns "" until the overlay has been opened.
     */
    private String getSearchKeyword() {
        String searchKeyword = "";
        if (emptyView != null) {
            searchKeyword = searchInput.getText().toString().trim();
            LogUtil.d("--keyWord-->" + searchKeyword);
        }
        return searchKeyword;
    }

    private SearchResult toSearchResult(Object o) {
        // The response arrives as a plain Object, so it is serialised to JSON and parsed into
        // NetSearchResult before its fields are copied. When no watch account is present, the
        // watch fields stay unset.
        String json = JSONUtil.toJSON(o);
        NetSearchResult netSearchResult = JSONUtil.fromJSON(json, NetSearchResult.class);
        LogUtil.i("netSearchResult = " + netSearchResult);
        if (netSearchResult != null) {
            SearchResult searchResult = new SearchResult();
            searchResult.setAdminName(netSearchResult.getAdminName());
            searchResult.setCount(netSearchResult.getCount());
            searchResult.setType(netSearchResult.getType());
            NetWatchAccount netWatchAccount = netSearchResult.getWatchAccount();
            if (netWatchAccount != null) {
                searchResult.setName(netWatchAccount.getName());
                searchResult.setNumber(netWatchAccount.getNumber());
                searchResult.setBindNumber(netWatchAccount.getBindNumber());
                searchResult.setWatchId(netWatchAccount.getId());
                searchResult.setIcon(netWatchAccount.getIcon());
            }
            return searchResult;
        }
        return null;
    }

    private void showSearchError(CodeWapper codeWapper) {
        // Each known server code gets its own toast; any other code is only logged.
        switch (codeWapper.code) {
            case 1003:
                //网络连接失败
                ToastUtil.toastNormal(R.string.net_warn, ToastUtil.LENGTH_SHORT);
                break;
            case 1104:
                //无此电话或亲情号的配对信息
                ToastUtil.toastNormal(R.string.remote_add_search_no_mate, ToastUtil.LENGTH_SHORT);
                break;
            case 1130:
                //手表达到好友上限
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1111:
                //自己的好友已达上限
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                break;
            case 9054:
                //频繁操作
                ToastUtil.toastNormal(R.string.remote_add_search_frequent_operation, ToastUtil.LENGTH_SHORT);
                break;
            default:
                LogUtil.i("no case this code!!!");
                break;
        }
    }

    private void startSendApply(SearchResult searchResult) {
        if (searchResult == null) return;
        // A type of "0" only shows a toast; any other type opens SendApplyActivity with the number
        // and the whole result as JSON.
        if ("0".equals(searchResult.getType())) {
            //已经是好友
            ToastUtil.toastNormal(R.string.remote_add_search_already_friend, ToastUtil.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(this, SendApplyActivity.class);
            intent.putExtra("number", searchResult.getNumber());
            String json = JSONUtil.toJSON(searchResult);
            intent.putExtra("searchResult", json);
            startActivityForResult(intent, REQUEST_CODE_SEND_APPLY);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the requestMatch subscriptions under the same tag, so late page replies no
        // longer touch the views.
        RxLifeManager.getInstance().cancelSubscribe("MatchContactActivity",
                "on_destroy");
        EventObserver.unRegister(eventListener, 8, 5);
        super.onDestroy();
        // shutdownNow drops queued page tasks and interrupts running ones.
        executorService.shutdownNow();
        shareClient.release(this);
        Router.unRegisterComponent(IShareComponent.class, IContactComponent.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the overlay while it is visible and otherwise finishes the screen; it is
        // always consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (shadeView == null || shadeView.getVisibility() != View.GONE) {
                // contentFrame and shadeView are set together in showSearchView, so a null here
                // means the overlay was never opened.
                if (shadeView == null || contentFrame == null) {
                    finish();
                } else {
                    hideSearchView();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, returning from the apply screen shows the friend-number row
        // again with the current keyword.
        if (requestCode == REQUEST_CODE_SEND_APPLY) {
            LogUtil.d(TAG, "onActivityResult ");
            if (friendNumberLayout == null || friendNumberText == null) return;
            friendNumberLayout.setVisibility(View.VISIBLE);
            friendNumberText.setText(getSearchKeyword());
        }
    }

    /**
     * Hides the overlay rather than removing it, then restores the header. The list is reloaded
     * from storage when matches exist; otherwise the first-use hint is shown.
     */
    private void hideSearchView() {
        shadeView.setVisibility(View.GONE);
        hideKeyboard();
        friendNumberLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        zeroHeadLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        if (hasResults) {
            matchList.setVisibility(View.VISIBLE);
            refreshMatchList();
        } else {
            firstHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);

    }

    /**
     * showLoading and hideLoading reuse the single loading dialog, reset to the wait text.
     */
    public void showLoading(){
        mLoadingDialog.setText(getString(R.string.remote_add_wait_hint));
        DialogUtil.showDialog(mLoadingDialog);
    }

    public void hideLoading(){
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Initialised with the instance, so it is non-null when onCreate attaches it to the header
     * views.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSearchView();
        }
    };

    /**
     * Applies only to pushes for the current watch; the adapter finds the pairs for the friend id
     * and sets their relationship to 1.
     */
    private void onAgreePush(AgreePush agreePush) {
        if (watchId.equals(agreePush.getWatchId())) {
            List<Pair<Integer, Integer>> list = adapter.findPairsByWatchId(agreePush.getFriendId());
            adapter.updateRelationship(list, 1);
        }

    }

    /**
     * Same lookup as onAgreePush, but the relationship is set to 0.
     */
    private void onRefusePush(RefusePush refusePush) {
        if (watchId.equals(refusePush.getWatchId())) {
            List<Pair<Integer, Integer>> list = adapter.findPairsByWatchId(refusePush.getFriendId());
            adapter.updateRelationship(list, 0);
        }
    }
}
