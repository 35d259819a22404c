/*
 * Deletes the talent account whose id arrives as an intent extra. A tap on the delete text,
 * guarded against double taps, records an analytics event and asks TalentAccountDeletePresenter to
 * delete the account. The presenter reports back through the ITalentAccountDeleteView callbacks:
 * on success the screen posts a type 1 event, shows a toast and closes; on error it only logs.
 */
package com.brirevan.account.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.talent.presenter.TalentAccountDeletePresenter;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.activity.talent.view.ITalentAccountDeleteView;
import com.brirevan.account.bigdata.TalentAccountChangeWatchBehavior;
import com.brirevan.account.event.TalentAccountEventBusData;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 该页面可删除天才号--全内置
 */
public class TalentAccountDeleteActivity extends BaseActivity implements ITalentAccountDeleteView {
    private static final String TAG = TalentAccountDeleteActivity.class.getSimpleName();
    private TextView deleteTextView;
    private TalentAccountDeletePresenter presenter;
    /**
     * 天才号
     */
    private String geniusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_delete);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when there is no intent and is passed to the presenter as is.
            geniusId = intent.getStringExtra("action_key_intent_param_genius_id");
        }
        // Created before the listener is set, so a click always finds a presenter.
        presenter = new TalentAccountDeletePresenter(this);
        deleteTextView = (TextView) findView(R.id.tv_talent_account_delete);
        deleteTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "删除天才号：" + geniusId);
                TalentAccountChangeWatchBehavior.recordEvent(TalentAccountDeleteActivity.this, "ChangeAssistant_Extra_GeniusIdDelete_Sure");
                presenter.deleteTalentAccount(TalentAccountDeleteActivity.this, geniusId);
            }
        });

    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onDeleteSuccess(Object o) {
        LogUtil.d("onDeleteSuccess() --> 删除成功");
        // The type 1 event is posted before finish so that registered screens can react. This
        // activity itself never registers.
        EventBus.getDefault().post(new TalentAccountEventBusData(1));
        ToastUtil.toastNormal(R.string.talent_account_delete_success, ToastUtil.LENGTH_LONG);
        TalentAccountDeleteActivity.this.finish();
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        // The screen stays open, so the user can tap delete again.
        LogUtil.e("onError() --> codeWapper = " + codeWapper);
    }

}
