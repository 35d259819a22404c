/*
 * Shows the details of a watch that arrives as JSON in the launching intent, and on a title-bar
 * tap moves the user on to choosing a relation for that watch. onCreate binds the views and then
 * calls initData, which parses the extra into a WatchAccount and keeps its watch id. It then calls
 * initView, which fills the title, subtitle, image, model and bind number from that account. The
 * right title-bar button starts SelectApplyRelationActivity with the watch id and model.
 */
package com.brirevan.account.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;

import java.util.Map;

public class BindWatchInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The extra under this key carries a JSON-encoded WatchAccount rather than a bare id; initData
     * parses it with JSONUtil.fromJSON.
     */
    public static final String EXTRA_WATCH_ID = "extra.watchId";

    TitleBarView titleBar;
    ImageView watchImageView;
    TextView modelTextView;
    TextView bindNumberTextView;

    /**
     * Copied from the parsed account; stays null when the intent, the extra or the parse result is
     * missing, and is then sent on as null by onClick.
     */
    private String mWatchId;
    TextView mTitleTextView;
    TextView mSubtitleTextView;
    private WatchAccount watchAccount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_watch_info);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleTextView = (TextView) findViewById(R.id.tv_watch_info_title);
        mSubtitleTextView = (TextView) findViewById(R.id.tv_watch_info_subtitle);
        watchImageView = (ImageView) findViewById(R.id.iv_watch_info);
        modelTextView = (TextView) findViewById(R.id.tv_watch_model);
        bindNumberTextView = (TextView) findViewById(R.id.tv_watch_bind_number);
        // initData has to run before initView, because initView reads the watchAccount that
        // initData sets.
        initData();
        initView();
        titleBar.setRightOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String watchInfo = intent.getStringExtra(EXTRA_WATCH_ID);
        if (!TextUtils.isEmpty(watchInfo)) {
            watchAccount = JSONUtil.fromJSON(watchInfo, WatchAccount.class);
            if (watchAccount != null) {
                mWatchId = watchAccount.getWatchId();
            }
        }
    }

    private void initView() {
        // The returned map is read under the keys "bind_title" and "bind_subtitle"; a null map
        // falls back to a fixed title string with the subtitle hidden.
        Map<String, String> bindTitle = FunSupportUtil.getBindTitle(this, watchAccount);
        if (bindTitle != null) {
            mTitleTextView.setText(bindTitle.get("bind_title"));
            String subTitle = bindTitle.get("bind_subtitle");
            // A missing or empty subtitle sets the view to GONE, so it takes no space in the
            // layout, instead of showing a blank line.
            if (TextUtils.isEmpty(subTitle)) {
                mSubtitleTextView.setVisibility(View.GONE);
            } else {
                mSubtitleTextView.setVisibility(View.VISIBLE);
                mSubtitleTextView.setText(subTitle);
            }
        } else {
            mTitleTextView.setText(R.string.tip_other_caller_id_display_were_needed);
            mSubtitleTextView.setVisibility(View.GONE);
        }
        watchImageView.setImageResource(FunSupportUtil.getRegisterBindWatchImageResource(
                watchAccount));
        // The short model and the bind number are inserted as format arguments into their string
        // resources.
        modelTextView.setText(getString(R.string.watch_model, watchAccount.getShortModel()));
        bindNumberTextView.setText(getString(R.string.bind_number, watchAccount.getBindNumber()));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        // model stays null when no account was parsed, and the bind event and the
        // "apply_watch_model" extra then both carry null.
        String model = null;
        if (watchAccount != null) {
            model = watchAccount.getModel();
        }
        LoginBeh.recordBindEvent(this, 25, model, null);
        Intent intent = new Intent(this, SelectApplyRelationActivity.class);
        intent.putExtra("from_where", 0);
        intent.putExtra("apply_watch_id", mWatchId);
        intent.putExtra("apply_watch_model", model);
        startActivity(intent);
    }

    @Override protected void releaseDialogs() {
    }

}
