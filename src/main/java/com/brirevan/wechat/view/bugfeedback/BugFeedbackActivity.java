/*
 * Bug feedback screen where the user writes a description held by a 400-character input filter,
 * picks images from the album and chooses whether to send the log file. BugFeedbackPresenter does
 * the checking and submitting, reading the form through the IBugFeedbackView getters and reporting
 * back through its callbacks. A tap on submit goes to checkSubmitParam. The presenter may then
 * show the network prompt, whose confirm button ticks the log box and calls submitBugInfo. While a
 * request runs, the submit button shows a waiting animation, and success records a behaviour event
 * and closes the screen.
 */
package com.brirevan.wechat.view.bugfeedback;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.iview.IBugFeedbackView;
import com.brirevan.wechat.presenter.BugFeedbackPresenter;
import com.brirevan.wechat.view.bugfeedback.adapter.SelectBugImageAdapter;
import com.brirevan.wechat.widget.TextInputLengthFilter;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 故障反馈页面
 *
 */
public class BugFeedbackActivity extends BaseActivity implements IBugFeedbackView {
    /**
     * Event id reported through BehaviorUtil when a submission succeeds.
     */
    String feedbackEventId = "public_survey_feed_back";
    private static final String TAG = "BugFeedbackActivity";
    /**
     * Request code matched in onActivityResult; results carrying any other code are only logged.
     */
    public static final int ALBUM = 101;/** 从相册获取 */
    private BugFeedbackPresenter presenter;
    /**
     * The same list instance handed to the adapter and returned by getSelectImages; it starts
     * holding one empty string.
     */
    private List<String> selectImages;
    private TitleBarView titleBar;
    private EditText contentEdit;
    private TextView contentLengthText;
    private RecyclerView imageRecycler;
    private SelectBugImageAdapter imageAdapter;
    private TextView imageCountText;
    private CheckBox sendLogCheck;
    private TextView submitText;
    private RelativeLayout submitLayout;
    private AnimationDrawable submitAnim;
    private Dialog networkHintDialog;
    /**
     * Runs after every edit and reads the length from the EditText itself: typing "abc" shows
     * 3/400 and the active button background, while clearing the text shows 0/400 and the disabled
     * one.
     */
    private TextWatcher mTextWatcher = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable s) {
            String descStr = contentEdit.getText().toString();
            int len = descStr.length();
            updateContentLength(len);
            // Only the background changes and the click listener stays attached, so an empty
            // description still reaches checkSubmitParam.
            updateSubmitButton(len > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_feedback);
        // Order matters: initEvent uses the views found by initView, and the presenter created in
        // initData is only touched later from click callbacks.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initEvent; the check covers a destroy before the views
        // were bound.
        if (contentEdit != null) {
            contentEdit.removeTextChangedListener(mTextWatcher);
        }
    }

    /** 初始化Event */
    private void initEvent() {
        // 初始化TitleBar
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // H5Api turns the id and the two addresses into the page address, which is logged
                // and opened in the common H5 screen.
                String url = H5Api.getH5Url(getApplicationContext(), 61,
                        "https://static.feedback.example/watch/test_feedback_v4/explain.html",
                        "https://static.feedback.example/watch/grey/test_feedback_v4/explain.html");
                LogUtil.d(TAG, "url:" + url);
                H5Api.startCommonH5Activity(BugFeedbackActivity.this, url);
            }
        });

        // 图片展示
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Capacity 3 is only the starting size; ArrayList grows past it if more entries are added.
        selectImages = new ArrayList<>(3);
        selectImages.add("");
        imageAdapter = new SelectBugImageAdapter(selectImages, this);
        imageRecycler.setAdapter(imageAdapter);
        // The count label changes only when the adapter reports a new count; for example, 2 gives
        // 2/3.
        imageAdapter.setOnImageCountChangeListener(new SelectBugImageAdapter.OnImageCountChangeListener() {
            @Override
            public void onChange(int count) {
                updateImageCount(count);
            }
        });

        // 限制描述内容长度
        InputFilter[] filters = { new TextInputLengthFilter(400, new TextInputLengthFilter.InputCallBack() {
            @Override
            public void isMaxLength(String sourceStr) {
                ToastUtil.toastNormal(R.string.bug_feedback_desc_content_too_long, Toast.LENGTH_SHORT);
            }
        }) };
        // setFilters replaces any filters set in the layout, such as a maxLength, with this single
        // one.
        contentEdit.setFilters(filters);
        contentEdit.addTextChangedListener(mTextWatcher);

        // 提交反馈记录
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation is left to the presenter, which answers through the view callbacks
                // below.
                presenter.checkSubmitParam();
            }
        });

    }

    /** 初始化Presenter */
    private void initData() {
        presenter = new BugFeedbackPresenter(this);
        initNetworkHintDialog();

    }

    /** 初始化View */
    private void initView() {
        titleBar = findViewById(R.id.titleBar_bug_feedback);
        contentEdit = findViewById(R.id.et_bug_desc_content);
        contentLengthText = findViewById(R.id.tv_bug_feedback_content_length);
        imageCountText = findViewById(R.id.tv_bug_feedback_image_count);
        imageRecycler = findViewById(R.id.rv_bug_image);
        sendLogCheck = findViewById(R.id.cb_bug_check_send_log);
        submitText = findViewById(R.id.tv_bug_feedback_submit);
        submitLayout = findViewById(R.id.rl_bug_feedback_submit_root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ALBUM:// 相册
                // A null Intent is logged and nothing is added; otherwise ImageUtil turns it into
                // a Uri, and a null Uri is skipped in addSelectedImage.
                if (data != null) {
                    Uri uri = ImageUtil.getUriFromIntent(BugFeedbackActivity.this, data);
                    addSelectedImage(uri);
                } else {
                    LogUtil.e(TAG, "data == null");
                }
                break;
            default:
                LogUtil.w(TAG, "not find requestCode");
                break;
        }
    }

    /**
     * 将选择的图片加入集合
     */
    private void addSelectedImage(Uri imageUri) {
        if (imageUri == null) {
            return;
        }

        // Only the path part of the Uri is stored, not its full string form.
        String imagePath = imageUri.getPath();
        LogUtil.d(TAG, "" + imagePath);
        imageAdapter.add(imagePath);

    }

    /**
     * 更新按钮状态
     */
    private void updateSubmitButton(boolean isCanSubmit) {
        if (isCanSubmit) {
            submitLayout.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            submitLayout.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * 更新图片数量
     */
    private void updateImageCount(int size) {
        imageCountText.setText(MessageFormat.format("{0}/{1}", size,
                3));
    }

    /**
     * 更新描述长度
     */
    private void updateContentLength(int size) {
        // MessageFormat applies locale grouping to numbers, but lengths under 1000 print with no
        // separator; for example, 57 gives 57/400.
        contentLengthText.setText(MessageFormat.format("{0}/{1}", size,
                400));
    }

    /**
     * 初始化移动网络提示对话框
     */
    private void initNetworkHintDialog() {
        // Built once here and only shown later by showNetworkHintDialog; its confirm callback uses
        // the presenter created just before this call.
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(getString(R.string.tip),
                getString(R.string.bug_feedback_dialog_mobile_network_hint),
                getString(R.string.cancel), getString(R.string.sure));
        confirmBean.setContentTextGravity(Gravity.CENTER);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Cancel unticks log sending and closes the prompt without submitting.
                sendLogCheck.setChecked(false);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // The box is ticked before submitBugInfo runs, so isSendLogFile already answers
                // true if the presenter reads it.
                sendLogCheck.setChecked(true);
                presenter.submitBugInfo();
                DialogUtil.dismissDialog(dialog);
            }
        });
        networkHintDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);

    }

    /** 释放dialog资源 */
    @Override
    protected void releaseDialogs() {
        // Dismisses the prompt built in initNetworkHintDialog.
        DialogUtil.dismissDialog(networkHintDialog);

    }

    @Override
    public List<String> getSelectImages() {
        return selectImages;
    }

    @Override
    public boolean isSendLogFile() {
        return sendLogCheck.isChecked();
    }

    @Override
    public String getDescContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public String getClosedFeedbackPrefix() {
        return getString(R.string.bug_feedback_closed_submit_version_prefix);
    }

    @Override
    public void onContentLengthShort() {
        ToastUtil.toastNormal(R.string.bug_feedback_content_short_tip, 1000);
    }

    @Override
    public void onContentLengthEmpty() {
        // An empty description shows the same tip as a short one.
        ToastUtil.toastNormal(R.string.bug_feedback_content_short_tip, 1000);
    }

    @Override
    public int getDescContentLength() {
        // Reads the length from the Editable without building a String.
        return contentEdit.getText().length();
    }

    @Override
    public void showNetworkHintDialog() {
        DialogUtil.showDialog(networkHintDialog);
    }

    @Override
    public void showLoadingDialog() {
        // Keeps the animation returned for the waiting state so that dismissLoadingDialog can stop
        // it.
        submitAnim = ButtonHelper.changeStateToWaiting(submitLayout, submitText, getString(R.string.bug_feedback_submit_text));
    }

    @Override
    public void dismissLoadingDialog() {
        // Without a prior showLoadingDialog there is no animation to stop, so the button is left
        // as it is.
        if (submitAnim == null) {
            LogUtil.w(TAG, "mSubmitAnim==null");
            return;
        }

        ButtonHelper.stopLoadingAnim(submitLayout, submitText, submitAnim, getString(R.string.bug_feedback_submit_text));
    }

    @Override
    public void onSuccess() {
        HashMap<String,String> hashMap = new HashMap<>();
        // The version attribute is a fixed number sent as a string.
        hashMap.put("public_survey_version", String.valueOf(6210));
        BehaviorUtil.customEvent(this,feedbackEventId,hashMap);

        ToastUtil.toastNormal(R.string.bug_feedback_submit_success_txt, 1000);
        // The screen closes only on success; onFailure shows a toast and keeps the entries for
        // another try.
        finish();
    }

    @Override
    public void onFailure() {
        ToastUtil.toastNormal(R.string.submit_check_result_failed, 1000);
    }
}
