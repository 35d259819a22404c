/*
 * Debug screen for the chat feature that shows and edits two Opus recording settings kept in
 * shared preferences. It also shows how many messages the current dialog holds and triggers test
 * messages through SendTextMsgPresenter. onCreate binds views first, then click handlers, then
 * data, because both later steps use the view fields. The message count is read on an I/O thread
 * and delivered on the main thread under a lifecycle tag that onDestroy cancels. As the
 * presenter's ISendMsgView, it answers with the current dialog from ChattingCacheManager and with
 * the message count field's text as input.
 */
package com.brirevan.wechat.view.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.URegex;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.iview.ISendMsgView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DebugWeichatActivity extends BaseActivity implements ISendMsgView {

    private static final String TAG = "DebugWeichatActivity";

    private EditText sampleRateEditText;

    private EditText bitRateEditText;

    private Button submitButton;

    private SharedTool sharedTool;

    private Button sendMsgButton;

    private TextView msgCountTextView;

    private EditText msgCountEditText;

    private SendTextMsgPresenter sendTextMsgPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_weichat);

        initView();

        initEvent();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData, so it exists here after a normal onCreate.
        sendTextMsgPresenter.onDestroy();
        // Cancels the count query bound in initData with the same TAG and "on_destroy" pair, so
        // its result is not delivered to a destroyed screen.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());

        // These key strings must match the ones the submit handler saves under, or the screen
        // would read and write different entries.
        int sampleRate = sharedTool.getInt("key_opus_record_sample_rate");
        int bitRate = sharedTool.getInt("key_opus_record_bit_rate");

        LogUtil.d(TAG, "sampleRate:" + sampleRate + "   bitRate:" + bitRate);

        // The stored values are written into the fields with %d in the device locale, so the
        // fields open holding the current settings.
        sampleRateEditText.setText(String.format(Locale.getDefault(), "%d", sampleRate));
        bitRateEditText.setText(String.format(Locale.getDefault(), "%d", bitRate));

        // Created before the query starts, so a send click after initData always has a presenter
        // to call.
        sendTextMsgPresenter = new SendTextMsgPresenter(this);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                DialogMsgService dialogMsgService = DialogMsgServiceImpl.
                        getInstance(getApplicationContext());
                // 1 = single chat, 0 = group chat
                int isSingle = ChattingCacheManager.getInstance().isSingleChat() ? 1 : 0;
                List<DialogMsg> allMsgList = dialogMsgService.getAllMsgWithCurrentDialog(ChattingCacheManager.
                        getInstance().getCurrentDialogId(), isSingle);
                // An empty result becomes 0, so the text view shows a count even when the dialog
                // holds no messages.
                subscriber.onNext(ListUtil.isEmpty(allMsgList) ? 0 : allMsgList.size());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            // The raw Subscriber receives Object; the value is the Integer emitted above, so the
            // cast holds.
            @Override
            public void onNext(Object o) {
                showMsgCount((Integer) o);
            }

            public void showMsgCount(Integer count) {
                msgCountTextView.setText(MessageFormat.format("chat msg count is :{0}", count));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView() {
        submitButton = (Button) findViewById(R.id.btn_opus_submit);
        sampleRateEditText = (EditText) findViewById(R.id.et_opus_sample_rate);
        bitRateEditText = (EditText) findViewById(R.id.et_opus_bit_rate);
        msgCountTextView = (TextView) findViewById(R.id.tv_msg_list_count_tip);
        sendMsgButton = (Button) findViewById(R.id.btn_test_send_msg_submit);
        msgCountEditText = (EditText) findViewById(R.id.et_msg_send_count);
    }

    private void initEvent() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are parsed before anything is saved, each with 0 as the second
                // argument of URegex.convertInt.
                int sampleRate = URegex.convertInt(sampleRateEditText.getText().toString(), 0);
                int bitRate = URegex.convertInt(bitRateEditText.getText().toString(), 0);

                LogUtil.d(TAG, "mEtSampleRate.getText().toString():" + sampleRateEditText.getText().toString()
                        + "   mEtBitRate.getText().toString():" + bitRateEditText.getText().toString());
                LogUtil.d(TAG, "sampleRate:" + sampleRate + "   bitRate:" + bitRate);

                sharedTool.saveInt("key_opus_record_sample_rate", sampleRate);

                sharedTool.saveInt("key_opus_record_bit_rate", bitRate);

                // The screen closes right after saving, so the fields are not refreshed with the
                // saved values here.
                finish();
            }
        });

        sendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInputText below hands the presenter the message count field's text rather
                // than a chat input.
                sendTextMsgPresenter.sendTestMessages();
            }
        });

        findViewById(R.id.btn_jump_audio_play_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugWeichatActivity.this, TestAudioPlayActivity.class));
            }
        });
    }


    @Override
    public Long getDialogIdWhenSendMsg() {
        // Both getters read ChattingCacheManager at call time, so the presenter gets whichever
        // dialog is current when it asks.
        return ChattingCacheManager.getInstance().getCurrentDialogId();
    }

    @Override
    public boolean isSingleChatMode() {
        return ChattingCacheManager.getInstance().isSingleChat();
    }

    @Override
    public String getInputText() {
        return msgCountEditText.getText().toString();
    }

    /**
     * resetInput and refreshInputText are required by ISendMsgView and do nothing on this screen.
     */
    @Override
    public void resetInput() {

    }

    @Override
    public void refreshInputText(String text, boolean isVoiceOutputMode) {

    }
}
