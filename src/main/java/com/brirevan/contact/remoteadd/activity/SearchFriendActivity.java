/*
 * Searches for a friend by a typed number. If the server asks for it, the user must also enter a
 * locally checked image code first. Typed digits are grouped with spaces as the user types, and
 * all spaces are removed again before use. A search request either opens SendApplyActivity with
 * the parsed result or maps a server error code to a toast or a new verification code. The
 * needVerifyCode flag and securityCode are shared between the search, the error handling and the
 * code fetch. Keyboard-driven scrolling restores focus to whichever input focused last, and the
 * page closes itself when the current watch is dissolved.
 */
package com.brirevan.contact.remoteadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.view.remoteadd.util.NumberUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.remoteadd.bean.NetSearchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.view.remoteadd.bean.SearchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.VerifyResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.remoteadd.util.SecurityCodeTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 微聊搜索好友页面
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

    EditText numberInput;
    RelativeLayout contentLayout;
    LinearLayout rootLayout;
    ScrollView scrollLayout;
    /**
     * 验证码区域布局
     */
    LinearLayout verifyLayout;
    /**
     * 验证码输入框
     */
    EditText verifyInput;
    /**
     * 验证码图像显示
     */
    ImageView verifyImageView;
    /**
     * 显示错误信息
     */
    TextView verifyErrorView;
    /**
     * 下一步按钮
     */
    private TextView verifyNextButton;
    /**
     * 确定按钮
     */
    TextView okButton;
    private ImageView backView;
    /**
     * 清除输入框内容
     */
    ImageView clearInputView;

    /**
     * Set when the server returns 1011 or 1012, and cleared on every submitted search. It controls
     * whether the code section is checked and shown.
     */
    private boolean needVerifyCode = false;

    /**
     * Server error codes read from CodeWapper.code in handleSearchError.
     */
    private final static int CODE_VERIFY_INVALID = 1011;

    private final static int CODE_NEED_VERIFY = 1012;

    private final static int CODE_CANNOT_FIND_FRIEND = 1104;

    private final static int CODE_FRIENDS_FULL = 1003;

    private final static int CODE_ALREADY_FRIEND = 1111;

    private final static int CODE_APPLE_FRIEND_FULL = 1130;

    /**
     * 验证码
     */
    private String securityCode = "";

    private LoadingDialog mLoadingDialog;

    private InputMethodManager inputMethodManager;
    /**
     * 最小位移（px）
     */
    private int minOffsetPx;

    /**
     * 最大位移（px）
     */
    private int maxOffsetPx;

    /**
     * Created on the main thread in onCreate, so posted work runs after the current layout pass.
     */
    private Handler mHandler;

    /**
     * 将获取焦点的输入框的id暂时保存
     */
    private int focusedViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        initView();
        initListener();
        // Listens for event 5. onDestroy must unregister with the same id.
        EventObserver.register(dissolveListener, 5);
        LoadingDialogBean bean = new LoadingDialogBean(ResUtil.getString(this, R.string.remote_add_searching));
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
        // Cannot be cancelled, so the user cannot dismiss it while a request is running.
        mLoadingDialog.setCancelable(false);
        numberInput.addTextChangedListener(phoneNumberWatcher);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //最小位移
        minOffsetPx = SizeConvertUtil.dpTopx(this, 40);
        //最大位移
        maxOffsetPx = SizeConvertUtil.dpTopx(this, 120);
        mHandler = new Handler();
        //默认手表号输入框获得焦点
        numberInput.requestFocus();
        //获取焦点的是手表号输入框的id
        focusedViewId = R.id.search_friend_number_input;
        LogUtil.d("当前Id1:" + focusedViewId);
        //强制弹出键盘
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This is the difference between the window's root view height and this layout's
                // height. For example, 1920 - 1100 = 820, which is above 100, so the keyboard is
                // taken as open. The listener runs on every layout pass, so the scroll can repeat.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                //高度差大于100时认为软键盘已弹出，滚动到获取焦点的输入框
                if (heightDiff > 100) {
                    scrollToFocusedInput();
                }
            }
        });
        // The focus listeners record which input last gained focus, so scrollToFocusedInput can
        // give it focus again.
        verifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = verifyInput.getId();
                    LogUtil.d("当前Id2:" + focusedViewId);
                }
            }
        });
        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = numberInput.getId();
                    LogUtil.d("当前Id3:" + focusedViewId);
                }
            }
        });
    }

    private void initView() {
        numberInput = (EditText) findViewById(R.id.search_friend_number_input);
        clearInputView = (ImageView) findViewById(R.id.search_friend_clear_input_iv);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
        okButton = (TextView) findViewById(R.id.search_friend_ok);
        scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
        verifyLayout = (LinearLayout) findViewById(R.id.search_friend_verify_layout);
        verifyInput = (EditText) findViewById(R.id.search_friend_verify_input);
        verifyImageView = (ImageView) findViewById(R.id.search_friend_verify_view);
        verifyErrorView = (TextView) findViewById(R.id.search_friend_verify_error_view);
        verifyNextButton = (TextView) findViewById(R.id.search_friend_verify_next);
        backView = (ImageView) findViewById(R.id.iv_titleBarView_left);
    }

    private void initListener() {
        verifyNextButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        clearInputView.setOnClickListener(this);
    }

    /**
     * 滚动到要获取输入框焦点的输入框位置
     */
    private void scrollToFocusedInput() {
        //每次弹出软键盘后都重新滚动布局，让焦点可见
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //强制滚动布局
                scrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
                LogUtil.d("当前Id4:" + focusedViewId);
                if (focusedViewId == R.id.search_friend_number_input) {
                    numberInput.requestFocus();
                }
                if (focusedViewId == R.id.search_friend_verify_input) {
                    verifyInput.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void updateVerifyLayoutVisibility() {
        // Called from the number watcher on each single-character add or delete. When no code is
        // needed, the section is hidden and its input cleared.
        if (needVerifyCode) {
            verifyLayout.setVisibility(View.VISIBLE);
        } else {
            verifyLayout.setVisibility(View.GONE);
            //验证码栏隐藏之后必须清空输入，否则再次输入时可能会保留上一次遗留输入
            verifyInput.setText("");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same event id as the register call in onCreate, so the listener does not
        // outlive the page.
        EventObserver.unRegister(dissolveListener, 5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_friend_verify_next) {//验证码下一步
            fetchVerifyCode();
        } else if (id == R.id.search_friend_ok) { //输入界面点击确定按钮处理
            searchFriend();
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.search_friend_clear_input_iv) {
            // setText also runs phoneNumberWatcher, which hides the clear icon too; the explicit
            // hide covers it directly.
            numberInput.setText("");
            clearInputView.setVisibility(View.GONE);
        }
    }

    private void searchFriend() {
        // Two checks run before any request. The first rejects input that is empty once spaces are
        // removed. The second rejects input that equals the current watch's bind number or its
        // number, as adding yourself.
        if ("".equals(getInputNumber())) {
            ToastUtil.toastNormal(R.string.remote_add_search_error_number, Toast.LENGTH_SHORT);
            return;
        } else {
            //当前绑定表
            WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(this);
            //不能加自己为好友
            if (watchAccount != null && (getInputNumber().equals(watchAccount.getBindNumber()) || getInputNumber().equals(watchAccount.getNumber()))  ) {
                ToastUtil.toastNormal(R.string.remote_add_search_cannot_add_self, Toast.LENGTH_SHORT);
                return;
            }
        }
        verifyErrorView.setVisibility(View.GONE);
        if (needVerifyCode) {
            // Spaces are removed and the input is compared, ignoring case, with the code this page
            // rendered. The check is local, so a mismatch sends no request.
            String input_verify = verifyInput.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(input_verify)) {
                ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
                return;
            }
            if (!input_verify.equalsIgnoreCase(securityCode)) {
                verifyErrorView.setVisibility(View.VISIBLE);
                return;
            }
            verifyLayout.setVisibility(View.GONE);
        }
        SearchParams searchParams = new SearchParams();
        searchParams.setWatchId(AccountInfoApi.getCurrentWatchId(this));
        searchParams.setNumberOrBindnumber(getInputNumber());
        // Reads the code from verifyInput before the field is cleared a few lines below. Only
        // surrounding whitespace is trimmed here.
        if (needVerifyCode) {
            searchParams.setSecurityCode(verifyInput.getText().toString().trim());
        }
        // Resetting before the request means a later search needs no code unless the server asks
        // again with 1011 or 1012.
        needVerifyCode = false;
        verifyInput.setText("");
        mLoadingDialog.setText(getString(R.string.remote_add_searching));
        DialogUtil.showDialog(mLoadingDialog);
        RemoteAddServiceImpl.getRemoteAddService(this).searchFriend(searchParams).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                handleSearchError(codeWapper);
            }

            @Override
            public void onNext(Object netSearchResult) {
                // If parsing yields null, nothing opens. The dialog is dismissed in both cases.
                SearchResult parseResult = parseNetSearchResult(netSearchResult);
                if (parseResult != null) {
                    openSendApply(parseResult);
                }
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        });
    }

    /**
     * 将服务器搜索接口返回结果转成项目的数据模型
     * @param netSearchResult 服务器搜索接口的返回结果
     * @return 项目的搜索结果模型，解析结果为null时返回null
     */
    private SearchResult parseNetSearchResult(Object netSearchResult) {
        // A round trip through JSON turns whatever object the service emits into NetSearchResult.
        // A null parse makes the method return null.
        NetSearchResult searchResult = JSONUtil.fromJSON(JSONUtil.toJSON(netSearchResult),
                NetSearchResult.class);
        LogUtil.i("netSearchResult = " + searchResult);
        if (searchResult != null) {
            SearchResult result = new SearchResult();
            result.setAdminName(searchResult.getAdminName());
            result.setCount(searchResult.getCount());
            result.setType(searchResult.getType());
            NetWatchAccount netWatchAccount = searchResult.getWatchAccount();
            // Without a watch account, the name, numbers, id and icon stay unset, but type, count
            // and admin name are still copied.
            if (netWatchAccount != null) {
                result.setName(netWatchAccount.getName());
                result.setNumber(netWatchAccount.getNumber());
                result.setBindNumber(netWatchAccount.getBindNumber());
                result.setWatchId(netWatchAccount.getId());
                result.setIcon(netWatchAccount.getIcon());
            }
            return result;
        }
        return null;
    }

    private void openSendApply(SearchResult searchResult) {
        if (searchResult == null) {
            return;
        }
        // A type of "0" shows the already-friend toast and does not open SendApplyActivity.
        if ("0".equals(searchResult.getType())) {
            ToastUtil.toastNormal(R.string.remote_add_search_already_friend, Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(this, SendApplyActivity.class);
        //输入的号码
        intent.putExtra("number", getInputNumber());
        // Passes the number without spaces and the whole result serialized as JSON.
        intent.putExtra("searchResult", JSONUtil.toJSON(searchResult));
        startActivity(intent);
    }

    private void handleSearchError(CodeWapper codeWapper) {
        // Codes not listed below only produce a log line.
        switch (codeWapper.code) {
            case CODE_CANNOT_FIND_FRIEND://找不到该微聊用户
                ToastUtil.toastNormal(R.string.remote_add_search_no_mate, Toast.LENGTH_SHORT);
                break;
            case CODE_NEED_VERIFY://未提交验证码
                // Both 1012 and 1011 set needVerifyCode and fetch a new image; they differ only in
                // the toast shown.
                requireVerifyCode();
                break;
            case CODE_VERIFY_INVALID://验证码已失效
                ToastUtil.toastNormal(R.string.remote_add_verify_invalid, Toast.LENGTH_SHORT);
                needVerifyCode = true;
                fetchVerifyCode();
                break;
            case CODE_ALREADY_FRIEND://自己的好友数量已满
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case CODE_APPLE_FRIEND_FULL://向对方发送求加好友，但对方好友已满
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case CODE_FRIENDS_FULL:
                ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                break;
            default:
                LogUtil.i("no case this code!!!");
                break;
        }
    }

    private void requireVerifyCode() {
        // The flag is set before fetching, so the next searchFriend call checks the code.
        needVerifyCode = true;
        fetchVerifyCode();
        ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
    }

    /**
     * 获取验证码图片
     */
    private void fetchVerifyCode() {
        // This only relabels the dialog. Both callbacks dismiss it.
        mLoadingDialog.setText(getString(R.string.remote_add_verify_getting));
        RemoteAddServiceImpl.getRemoteAddService(this).getVerifyCode().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object code) {
                        // Assumes the service emits a VerifyResult; any other type throws at this
                        // cast.
                        VerifyResult result = (VerifyResult) code;
                        super.onNext(code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Stored as a string for the local comparison in searchFriend, and also
                        // drawn into the image the user reads.
                        securityCode = String.valueOf(result.getSecurityCode());
                        verifyImageView.setImageBitmap(SecurityCodeTool.getInstance().createBitmap(securityCode));
                        verifyLayout.setVisibility(View.VISIBLE);
                        verifyInput.requestFocus();
                        // Updates focusedViewId so the next keyboard-driven scroll keeps focus on
                        // the code input.
                        focusedViewId = verifyInput.getId();
                        LogUtil.d("当前id5:" + result.toString());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("http parse" + e + " codeWapper:" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Appends the server's error code to the failure message.
                        ToastUtil.toastNormal(getString(R.string.remote_add_verify_get_fail) + ":" + codeWapper.code,
                                Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 手机号的输入交互输入改变监听器
     */
    private final TextWatcher phoneNumberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length includes the spaces the watcher has already inserted.
            int curLength = s.toString().length();
            // Formatting runs only when exactly one character was added. setText replaces the
            // whole text, so the nested call it causes has count above one and skips this block.
            if (count == 1) {
                if (NumberUtil.isAllNumber(s.toString().replace(" ",""))) {
                    // Digits are grouped 3-4-4. Typing "138" gives "138 ", and reaching "138 1234"
                    // (length 8) gives "138 1234 ".
                    if (curLength == 3 || curLength == 8) {
                        numberInput.setText(String.format("%s%s", s, " "));
                        // Moves the cursor to the end, after the inserted space.
                        numberInput.setSelection(numberInput.getText().toString().length());
                    }
                } else {
                    // Input that is not all digits gets a space after every four characters, at
                    // lengths 4, 9 and 14.
                    if (curLength == 4 || curLength == 9 || curLength == 14) {
                        numberInput.setText(String.format("%s%s", s, " "));
                        numberInput.setSelection(numberInput.getText().toString().length());
                    }
                }
                updateVerifyLayoutVisibility();
            }
            // Exactly one character was deleted.
            if (before == 1 && count == 0) {
                updateVerifyLayoutVisibility();
            }
            // The clear icon is shown only while the field has text.
            if (TextUtils.isEmpty(numberInput.getText().toString())) {
                clearInputView.setVisibility(View.GONE);
            } else {
                clearInputView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 手表解绑的回调，当前手表解绑时关闭该界面
     */
    private EventListener dissolveListener = new EventListener() {
        @Override
        public void onEventDispense(int i, Object o) {
            super.onEventDispense(i, o);
            // A null payload is ignored. Otherwise the payload is assumed to be a String holding a
            // watch id.
            if (o == null) {
                return;
            }
            switch (i) {
                case 5:
                    // Only the dissolve of the current watch closes this page.
                    if (((String)o).equals(AccountInfoApi.getCurrentWatchId(SearchFriendActivity.this))) {
                        finish();
                    } else {
                        LogUtil.i("other watch dissolve don`t need operate");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String getInputNumber() {
        // Removes every space the watcher inserted, so checks and requests use the bare number.
        return numberInput.getText().toString().replace(" ", "");
    }
}
