/*
 * Screen where the user types a name and sends a bind request for a watch, whose id and admin name
 * arrive as intent extras. onCreate binds the views first, then sets up focus handling, reads the
 * extras and only then builds the hint, because the hint is formatted with the admin name. A text
 * watcher keeps the input valid by reverting any edit that contains characters outside an allowed
 * set. The OK button and the keyboard's Done action both call apply, which shows a loading dialog,
 * calls the bind service and starts a 60-second countdown on the OK button. onDestroy drops
 * pending handler work and the delayed keyboard subscription.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 发送申请
 */
public class ApplySendActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /** 过滤特殊字符正则表达式 */
    private static final String regExName = "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;'," + "\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";
    private static final String TAG = ApplySendActivity.class.getSimpleName();
    String adminName;
    LoadingDialog mLoadingDialog;
    @Bind(R.id.apply_user_et)
    EditText applyUserEt;
    @Bind(R.id.iv_apply_clear)
    ImageView ivApplyClear;
    @Bind(R.id.apply_ok_btn)
    TextView applyOkBtn;
    @Bind(R.id.apply_user_hint_tv)
    TextView applyUserHintTv;
    String watchId;
    /**
     * Last accepted text of the input, which the watcher restores when an edit is rejected.
     */
    String initialStr;
    /**
     * Cursor position restored together with initialStr; it is always set to that string's length,
     * so a rejected edit leaves the cursor at the end.
     */
    int initialSelEndIndex = 0;
    /**
     * Kept so onDestroy can unsubscribe the delayed keyboard call if the screen closes before it
     * runs.
     */
    private Subscription subscription;
    Handler mHandler = new Handler();
    /**
     * One instance is reused for every apply, so its countdown state carries over between sends;
     * it reaches the activity only through a weak reference.
     */
    TimeRunnable mRunnable = new TimeRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_send);
        ButterKnife.bind(this);
        registerLister();
        initData();
        initView();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void registerLister() {
        // On gaining focus the clear icon follows getRelation(), which substitutes a resource
        // string for blank input, so visibility depends on that result rather than the raw text;
        // losing focus hides the icon.
        applyUserEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showOrHideClear(getRelation(), ivApplyClear);
                } else {
                    ivApplyClear.setVisibility(View.GONE);
                }
            }
        });
        requestFocus(applyUserEt);
    }

    private void showOrHideClear(String value, ImageView clear) {
        if (value.length() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    private void requestFocus(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown from onNext, which is scheduled with a 500 ms argument instead of
        // being called at once; the input manager is null-checked there before use.
        subscription = Observable.b(500L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void initData() {
        // Built once here and reused by each apply; releaseDialogs dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(ApplySendActivity.this, new LoadingDialogBean(
                ResUtil.getString(R.string.operating)), false);
        // Values from the caller: watchId goes unchanged to the bind service, and adminName goes
        // into the hint and on to ApplyWaitActivity.
        watchId = getIntent().getStringExtra("apply_watch_id");
        adminName = getIntent().getStringExtra("apply_watch_admin_name");
    }

    private void initView() {
        String args = getResources().getString(R.string.apply_info_tip);
        String result = String.format(args, adminName);
        applyUserHintTv.setText(result);
        // Starts empty, so a rejected first edit leaves the field empty.
        initialStr = "";
        applyUserEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than only the changed span, and strips every run of
                // characters that falls outside the allowed class in regExName. If anything was
                // stripped, the edit is undone. Example: with "ab" accepted, typing a character
                // outside the allowed set makes the filtered string differ from the field, so the
                // field returns to "ab", the cursor goes to 2 and a toast is shown.
                String etStr = applyUserEt.getText().toString();
                String regEx = regExName;
                String afterRegExStr = stringFilter(etStr, regEx);
                boolean isFilter = !etStr.equals(afterRegExStr);
                if (isFilter) {
                    // setText re-enters this watcher. The nested call sees the restored text,
                    // which already passes the filter, and only records it again, so the recursion
                    // ends after one level.
                    applyUserEt.setText(initialStr);
                    applyUserEt.setSelection(initialSelEndIndex);
                    ToastUtil.toastNormal(R.string.input_invalid, 0);
                }
                // Recorded after any revert, so initialStr always matches the text currently
                // shown.
                initialStr = applyUserEt.getText().toString();
                initialSelEndIndex = initialStr.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        applyUserEt.setOnEditorActionListener(this);
    }

    /**
     * Compiles the pattern on every call, so once per keystroke; an invalid regEx surfaces here as
     * PatternSyntaxException.
     */
    private String stringFilter(String content, String regEx) throws PatternSyntaxException {
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(content);
        return matcher.replaceAll("");
    }

    @OnClick({R.id.iv_apply_clear, R.id.apply_ok_btn, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_apply_clear:
                applyUserEt.setText("");
                break;

            case R.id.apply_ok_btn:
                // This button passes 32 and the Done key passes 33, so the two routes into apply
                // are reported separately.
                LoginBeh.loginEvent(this, 32);
                apply();
                break;

            case R.id.iv_titleBarView_left:
                finish();
                break;

            default:
                LogUtil.w("no click operation");
                break;
        }

    }

    /**
     * Returns the trimmed input, or a fallback resource string when the input is empty or only
     * whitespace; apply sends this value as the applicant name.
     */
    private String getRelation() {
        String condition = applyUserEt.getText().toString().trim();
        if (TextUtils.isEmpty(condition)) {
            condition = ResUtil.getString(R.string.contact_apply_no_name);
        }
        return condition;
    }
    private void skipToApplyWaitActivity() {
        // Only the admin name is forwarded; watchId is not passed to the waiting screen.
        Intent intent = new Intent(this, ApplyWaitActivity.class);
        intent.putExtra("apply_watch_admin_name", adminName);
        startActivity(intent);
    }


    private void apply() {
        // Shown before the asynchronous call; both callbacks dismiss it before reacting.
        DialogUtil.showDialog(mLoadingDialog);
        String userName = getRelation();
        MobileWatchServiceImpl service = MobileWatchServiceImpl.getInstance(getApplicationContext());
        service.sendToBindApplyAsync(watchId, userName, new MobileWatchService.OnBindApplyListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_success, 0);
                skipToApplyWaitActivity();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.w("bind apply failed: " + codeWapper);
                // A few service codes map to their own messages. Code 1107 also appends the
                // numeric code to its message, and any other code is described by
                // ErrorCodeDescribe.
                if (codeWapper.code == 1107) {
                    ToastUtil.toastNormal(getString(R.string.code_app_illegal_opetation) + codeWapper.code, 0);
                } else if (codeWapper.code == 1126) {
                    ToastUtil.toastNormal(R.string.do_not_bind_apply_repeat, 0);
                } else if (codeWapper.code == 1109) {
                    ToastUtil.toastNormal(R.string.over_max_mobile_count, 0);
                } else if (codeWapper.code == 1110) {
                    ToastUtil.toastNormal(R.string.over_max_watch_count, 0);
                } else if (codeWapper.code == 1111) {
                    ToastUtil.toastNormal(R.string.remote_add_search_self_full, 0);
                } else if (codeWapper.code == 1130) {
                    ToastUtil.toastNormal(R.string.remote_add_search_friend_full, 0);
                } else {
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(
                            ApplySendActivity.this, codeWapper), 0);
                }
            }
        });
        // The countdown starts as soon as the request is sent, whatever its outcome.
        mHandler.post(mRunnable);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for Done, which consumes the action after calling apply; any other
        // action returns false and is left to the default handling.
        boolean flag = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                LoginBeh.loginEvent(this, 33);
                apply();
                flag = true;
                break;

            default:
                LogUtil.d("onEditorAction other actionId = " + actionId);
                break;
        }
        return flag;
    }

    private static class TimeRunnable implements Runnable {
        /**
         * Seconds shown on the button; each run uses the current value and then decrements it.
         */
        private int lowTime = 60;
        private final WeakReference<ApplySendActivity> weakReference;
        TimeRunnable(ApplySendActivity activity) {
            this.weakReference = new WeakReference<ApplySendActivity>(activity);
        }
        @Override
        public void run() {

            ApplySendActivity applySendActivity = weakReference.get();
            // The activity has been collected, so the run returns without touching views or
            // reposting.
            if (applySendActivity == null) {
                return;
            }
            if (lowTime <= 0) {
                lowTime = 60;
                applySendActivity.applyOkBtn.setEnabled(true);
                applySendActivity.applyOkBtn.setText(applySendActivity.getString(R.string.send_apply));
                applySendActivity.mHandler.removeCallbacks(this);
            } else {
                applySendActivity.applyOkBtn.setText(applySendActivity.getString(R.string.send_apply_time,lowTime));
                applySendActivity.applyOkBtn.setEnabled(false);
                applySendActivity.mHandler.postDelayed(this, 1000);
            }
            lowTime--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback stops any pending countdown tick before the handler reference is
        // dropped.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
