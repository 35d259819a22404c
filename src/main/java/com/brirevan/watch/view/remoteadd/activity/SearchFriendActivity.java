/*
 * Lets the user type a watch number, searches for it through RemoteAddServiceImpl, and opens
 * SendApplyActivity with the result when it can be added. A failed search can put the screen into
 * security mode. In that mode getVerify fetches a code from the server and draws it as an image,
 * and the next search goes out only after the typed code matches it. The fields isSecurityMode,
 * verify and id carry this state between click handlers, network callbacks and focus listeners,
 * all on the main thread. EventBus delivery is active only between onStart and onStop.
 */
package com.brirevan.watch.view.remoteadd.activity;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.NetWatchAccount;
import com.brirevan.watch.net.watch.bean.remoteadd.NetSearchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.VerifyResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.remoteadd.bean.SearchResult;
import com.brirevan.watch.view.remoteadd.util.NumberUtil;
import com.brirevan.watch.view.remoteadd.util.SecurityCodeTool;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查找好友
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scrolled to its bottom by scrollToBottom whenever the root layout shrinks.
     */
    @Bind(R.id.scroll_layout)
    ScrollView mScrollView;

    //获取验证码接口返回的校验码
    private String verify = "";

    @Bind(R.id.search_friend_number_input)
    EditText numberView;

    @Bind(R.id.search_friend_clear_input_iv)
    ImageView searchClearIv;

    @Bind(R.id.root_layout)
    LinearLayout rootLayout;

    @Bind(R.id.content_rl)
    RelativeLayout contentRl;

    @Bind(R.id.search_friend_ok)
    TextView searchBuBtn;

    @Bind(R.id.search_friend_verify_layout)
    LinearLayout verifyLayout;

    @Bind(R.id.search_friend_verify_input)
    EditText verifyView;

    @Bind(R.id.search_friend_verify_view)
    ImageView verifyImage;

    @Bind(R.id.search_friend_verify_error_view)
    TextView verifyErrorView;

    /**
     * One dialog is shared by the search and the code fetch. Its text is swapped before each use,
     * and it is dismissed in the callbacks and in releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * True while the server demands a typed code. searchFail sets it, searchFriend and
     * resetFindResult read it, and it is cleared as soon as a search request is sent.
     */
    private boolean isSecurityMode = false;

    /**
     * Groups the number with spaces while it is typed. For an all-digit entry a space follows the
     * 3rd and 8th characters, so "123" becomes "123 " and later "123 4567 ". Otherwise a space
     * follows the 4th, 9th and 14th characters, giving blocks of four.
     */
    private final TextWatcher mNumberTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a single inserted character is formatted. The setText below re-enters this
            // method with count equal to the whole new length, so no second space is added and it
            // does not loop; pasted text is left unformatted.
            if (count == 1) {
                int length = s.toString().length();
                // Spaces are stripped only for the digit test; length still counts them, which is
                // why the positions are 3 and 8 rather than 3 and 7.
                if(NumberUtil.isAllNumber(s.toString().replace(" ", ""))){
                    if (length == 3 || length == 8) {
                        numberView.setText(String.format("%s%s", s, " "));
                        // Puts the cursor after the added space, because setText resets the
                        // cursor.
                        numberView.setSelection(numberView.getText().toString().length());
                    }
                }else{
                    if(length==4||length==9||length==14){
                        numberView.setText(String.format("%s%s", s, " "));
                        numberView.setSelection(numberView.getText().toString().length());
                    }
                }
                resetFindResult();
            }
            // A single-character delete also resets the verify area, the same as an insert does.
            if (before == 1 && count == 0) {
                resetFindResult();
            }
            // Read after any space insertion, so the clear icon shows exactly when the field holds
            // text.
            if (TextUtils.isEmpty(numberView.getText().toString())) {
                searchClearIv.setVisibility(View.GONE);
            } else {
                searchClearIv.setVisibility(View.VISIBLE);
            }
        }
    };
    private InputMethodManager methodManager;
    private int dp40;
    private int dp120;
    /**
     * Created in onCreate on the main thread, so scrollToBottom's posted work runs there after the
     * current layout pass.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        ButterKnife.bind(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.remote_add_searching)), false);
        // Not cancelable, so it stays up until a network callback or releaseDialogs dismisses it.
        mLoadingDialog.setCancelable(false);
        numberView.addTextChangedListener(mNumberTextWatcher);

        methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        dp40 = SizeConvertUtil.dpTopx(this,40);
        dp120 = SizeConvertUtil.dpTopx(this,120);
        mHandler=new Handler();
        numberView.requestFocus();
        // Records the initially focused field, so scrollToBottom gives focus back to it.
        id = R.id.search_friend_number_input;
        LogUtil.d("当前Id1:"+id);
        // Toggles the soft keyboard at start so the number can be typed at once.
        methodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the root view is more than 100 px taller than rootLayout, the content has
                // been shrunk, for example by the soft keyboard, and the form is scrolled so its
                // lower fields stay in view. This runs on every layout pass.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 100) {
                    scrollToBottom();
                }
            }
        });

        // The two focus listeners keep id pointing at whichever input gained focus last.
        verifyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    id = verifyView.getId();
                    LogUtil.d("当前Id2:"+id);
                }
            }
        });

        numberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    id = numberView.getId();
                    LogUtil.d("当前Id3:"+id);
                }
            }
        });
    }

    /**
     * Resource id of the input that should keep focus, either the number field or the verify
     * field. onCreate, the focus listeners and getVerify write it; scrollToBottom reads it.
     */
    private int id;
    private void scrollToBottom(){
        // Posting delays the scroll until after the current layout, when the scroll view has its
        // new size.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                LogUtil.d("当前Id4:"+id);
                // fullScroll can move focus to another view, so focus is handed back to the field
                // recorded in id.
                if(id==R.id.search_friend_number_input) {
                    numberView.requestFocus();//获取焦点光标出现
                }
                if(id==R.id.search_friend_verify_input){
                    verifyView.requestFocus();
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

    /**
     * Outside security mode, a stale code entry is hidden and cleared whenever the number changes.
     * In security mode the verify area stays visible, because the next search still needs a code.
     */
    private void resetFindResult() {
        if (isSecurityMode) {
            verifyLayout.setVisibility(View.VISIBLE);
        } else {
            verifyLayout.setVisibility(View.GONE);
            verifyView.setText("");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events arrive only while the activity is
        // started.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.search_friend_ok, R.id.search_friend_clear_input_iv, R.id.search_friend_verify_next, R.id.iv_titleBarView_left})
    @Override
    public void onClick(View v) {
        // Reached through the debounced listeners attached by the ViewBinder.
        switch (v.getId()) {
            case R.id.search_friend_clear_input_iv:
                // Clearing the text also triggers the watcher; the icon is hidden here as well.
                numberView.setText("");
                searchClearIv.setVisibility(View.GONE);
                break;
            case R.id.search_friend_ok:
                searchFriend();
                break;
            case R.id.search_friend_verify_next:
                getVerify();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void searchFriend() {
        // The checks run in order: an empty number, then the user's own watch, then the security
        // code. Each failure returns without a request.
        if ("".equals(getInputNumber())) {
            ToastUtil.toastNormal(R.string.remote_add_search_error_number, Toast.LENGTH_SHORT);
        } else {
            WatchAccount watchAccount = AccountUtil.getWatchAccount(this);
            // A number equal to the current watch's bind number or own number is refused; the
            // comparison uses the space-free input.
            if (watchAccount != null && (getInputNumber().equals(watchAccount.getBindNumber()) || getInputNumber().equals(watchAccount.getNumber()))) {
                ToastUtil.toastNormal(R.string.remote_add_search_cannot_add_self, Toast.LENGTH_SHORT);
            } else {

                // Hides any earlier mismatch message before the code is checked again.
                verifyErrorView.setVisibility(View.GONE);
                if (isSecurityMode) { //如果是安全模式
                    String verifyInput = verifyView.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(verifyInput)) {
                        ToastUtil.toastNormal(R.string.search_verify_input_hint, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The typed code, with spaces removed, must equal the stored code ignoring
                    // case. On a mismatch the error line is shown and no request is sent.
                    if (!verifyInput.equalsIgnoreCase(verify)) {
                        verifyErrorView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        verifyLayout.setVisibility(View.GONE);
                    }
                }
                SearchParams params = new SearchParams();
                params.setWatchId(AccountUtil.getCurrentWatchId());
                params.setNumberOrBindnumber(getInputNumber());
                // The code is attached only in security mode. It is read here, before the input is
                // cleared a few lines below.
                if (isSecurityMode) { //如果是安全模式
                    params.setSecurityCode(verifyView.getText().toString().trim());
                }
                // Security mode ends once the request is sent. searchFail turns it back on if the
                // server asks for a code again.
                isSecurityMode = false;
                verifyView.setText("");
                mLoadingDialog.setText(getString(R.string.remote_add_searching));
                DialogUtil.showDialog(mLoadingDialog);
                RemoteAddServiceImpl.getInstance(this).searchFriend(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // If the conversion yields null, searchSuccess is skipped, but the dialog
                        // is still dismissed.
                        SearchResult  searchResult = toSearchResult(o);
                        if(searchResult != null){
                            searchSuccess(searchResult);
                        }
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Called after the dialog is dismissed, so a follow-up code fetch in
                        // searchFail does not leave it showing.
                        searchFail(codeWapper);
                    }
                });
            }
        }
    }


    /**
     * Serializes the untyped response to JSON and parses it back as NetSearchResult, then copies
     * its fields into a SearchResult. Returns null when parsing yields null. Leaves the name,
     * numbers, watch id and icon unset when the response has no watch account.
     */
    private SearchResult toSearchResult(Object obj){
        SearchResult searchResult;
        NetSearchResult netSearchResult = JSONUtil.fromJSON(JSONUtil.toJSON(obj),NetSearchResult.class);
        LogUtil.i("netSearchResult = " + netSearchResult);
        if(netSearchResult != null){
            searchResult = new SearchResult();
            searchResult.setAdminName(netSearchResult.getAdminName());
            searchResult.setCount(netSearchResult.getCount());
            searchResult.setType(netSearchResult.getType());
            NetWatchAccount watchAccount = netSearchResult.getWatchAccount();
            if(watchAccount != null){
                searchResult.setName(watchAccount.getName());
                searchResult.setNumber(watchAccount.getNumber());
                searchResult.setBindNumber(watchAccount.getBindNumber());
                searchResult.setWatchId(watchAccount.getId());
                searchResult.setIcon(watchAccount.getIcon());
            }
        }else{
            searchResult = null;
        }

        return searchResult;
    }

    private void searchSuccess(SearchResult object) {
        if(object != null) {
            // Type "0" only shows the already-friend toast. Any other type, including null, opens
            // SendApplyActivity with the space-free number and the result serialized as JSON.
            if ("0".equals(object.getType())) {
                ToastUtil.toastNormal(R.string.remote_add_search_already_friend, Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(this, SendApplyActivity.class);
                intent.putExtra("number", getInputNumber());
                intent.putExtra("searchResult", JSONUtil.toJSON(object));
                startActivity(intent);
            }
        }
    }

    private void searchFail(CodeWapper codeWapper) {
        // Each listed code selects a toast or a security step. Codes 1012 and 1011 both enter
        // security mode and fetch a new code, each with its own toast; unlisted codes are only
        // logged.
        switch (codeWapper.code) {
            case 1012:
                extraVerify();
                break;
            case 1003:
                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                break;
            case 1104:
                ToastUtil.toastNormal(R.string.remote_add_search_no_mate, Toast.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case 1011:
                ToastUtil.toastNormal(R.string.remote_add_verify_invalid, Toast.LENGTH_SHORT);
                isSecurityMode=true;
                getVerify();
                break;
            default:
                LogUtil.i("no case this code!!!");
        }
    }

    /**
     * Enters security mode, requests a code image, and asks the user to type it.
     */
    private void extraVerify() {
        isSecurityMode = true;
        getVerify();
        ToastUtil.toastNormal(R.string.search_verify_input_hint, Toast.LENGTH_SHORT);
    }

    /**
     * Fetches a new code from the server. It is reached from the verify-next button and from
     * searchFail.
     */
    private void getVerify() {
        // Only relabels the shared dialog; both callbacks below dismiss it.
        mLoadingDialog.setText(getString(R.string.remote_add_verify_getting));
        RemoteAddServiceImpl.getInstance(this).getVerifyCode().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<VerifyResult>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.d("http parse" + e + " codeWapper:" + codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // The toast appends the server's result code to the failure message.
                ToastUtil.toastNormal(ResUtil.getString(R.string.search_verify_fail) + ":" + codeWapper.code, Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(VerifyResult result) {
                super.onNext(result);
                DialogUtil.dismissDialog(mLoadingDialog);
                // The stored code is what searchFriend compares the typed text against, and the
                // bitmap shows the same value to the user.
                verify = result.getSecurityCode();
                verifyImage.setImageBitmap(SecurityCodeTool.getInstance().createSecurityCodeBitmap(result.getSecurityCode()));
                verifyLayout.setVisibility(View.VISIBLE);
                verifyView.requestFocus();//获取焦点光标出现
                // Recording the verify field in id makes scrollToBottom return focus there after a
                // scroll.
                id = verifyView.getId();
                LogUtil.d("当前id5:"+result.toString());

            }
        });
    }




    /**
     * Strips the spaces the watcher inserts, so "123 4567 8901" becomes "12345678901". Every
     * comparison and request uses this form.
     */
    private String getInputNumber() {
        return numberView.getText().toString().replace(" ", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData busData) {
        if (busData != null) {
            switch (busData.getType()) {
                // Event type 14 carries a watch id. The screen closes only when it matches the
                // current watch; events for other watches are just logged.
                case 14:
                    String watchId = (String) busData.getData();
                    if (watchId != null && watchId.equals(AccountUtil.getCurrentWatchId())) {
                        finish();
                    } else {
                        LogUtil.i("other watch dissolve don`t need operate");
                    }
                    break;
            }
        }
    }
}
