/*
 * Chat screen activity. onCreate inflates the layout, binds the views through ButterKnife and
 * gives the message list a vertical linear layout. When the launching intent carries a non-empty
 * watchId extra, onCreate also passes it to StateManager.checkWatch. showSchoolForbiddenHint
 * switches the top banner between a styled two-line hint and hidden, but gives way to the online
 * alert while that alert is showing. onDestroy releases the bound views.
 */
package com.brirevan.watch.view.weichat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.view.InputMethodView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description   : 聊天主页面
 */
public class ChatMainActivity extends BaseActivity {

    @Bind(R.id.online_alert_view)
    OnlineAlertView onlineAlertView;
    @Bind(R.id.chat_msg_recycle_view)
    RecyclerView chatMsgRecycleView;
    @Bind(R.id.titleBar_chat_top)
    TitleBarView titleBarView;
    @Bind(R.id.top_alert_layout)
    RelativeLayout topAlertLayout;
    @Bind(R.id.top_alert_tv)
    TextView topAlertTv;
    @Bind(R.id.input_method_view)
    InputMethodView inputMethodView;

    /**
     * Tells whether the online alert is on screen; showSchoolForbiddenHint checks it before
     * touching the banner.
     */
    private OnlineAlertViewController onlineAlertViewController;

    private WatchAccount watchAccount;

    private ChatMsgAdapter chatMsgAdapter;



    /**
     * The online alert takes priority: while it is showing, this returns without changing the
     * banner in either direction, so the banner keeps whatever state it had.
     */
    private void showSchoolForbiddenHint(boolean isForbidden) {
        if (onlineAlertViewController.isShowing()) {
            LogUtil.d("onlineAlertView is shown");
            return;
        }
        if (isForbidden) {
            topAlertLayout.setBackgroundColor(Color.TRANSPARENT);
            // Semi-transparent black in ARGB hex behind white text, while the surrounding layout
            // is made fully transparent.
            topAlertTv.setBackgroundColor(Color.parseColor("#78000000"));
            topAlertTv.setTextColor(Color.parseColor("#FFFFFFFF"));
            topAlertTv.setGravity(Gravity.CENTER);
            // Only the left padding changes, to 16dp converted to pixels for this device; the
            // other three sides keep their current values.
            topAlertTv.setPadding(AndroidUtil.dpToPx(getApplicationContext(), 16f),
                    topAlertTv.getPaddingTop(), topAlertTv.getPaddingRight(), topAlertTv.getPaddingBottom());
            // Removing the click listener leaves the banner with no tap action while it shows this
            // hint.
            topAlertLayout.setOnClickListener(null);
            // The two hint strings are joined by a newline, so the text reads as two lines.
            topAlertTv.setText(ResUtil.getString(R.string.chat_school_forbidden_hint1));
            topAlertTv.append("\n");
            topAlertTv.append(ResUtil.getString(R.string.chat_school_forbidden_hint2));
            topAlertTv.setVisibility(View.VISIBLE);
            topAlertLayout.setVisibility(View.VISIBLE);
        } else {
            // Both the layout and the text are hidden, matching the show branch, which sets both
            // visible.
            topAlertLayout.setVisibility(View.GONE);
            topAlertTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main_activity);
        ButterKnife.bind(this);
        // A RecyclerView cannot lay out any items until it has a layout manager.
        chatMsgRecycleView.setLayoutManager(new LinearLayoutManager(this));

        // A missing or empty extra skips the check entirely.
        String watchId = getIntent().getStringExtra("watchId");
        if(!TextUtils.isEmpty(watchId)){
            StateManager.getInstance().checkWatch(this, watchId);
        }

        List<ChatMsg> chatMsgList = new ArrayList<>();
        for(int i=0;i<10;i++){
            new VoiceMsg();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate through the generated ViewBinder.
        ButterKnife.unbind(this);
        EventBus.a().d(this);
    }

}
