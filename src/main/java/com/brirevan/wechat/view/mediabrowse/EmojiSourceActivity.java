/*
 * Shows one emoji image full screen, with an optional source icon and a source caption, and closes
 * when the background is tapped. The static start method puts the three strings into the Intent
 * and launches the page; on Lollipop and later it uses a shared-element transition from the
 * caller's view. onCreate turns on content transitions, sets the layout and calls init, which
 * finds the views before reading the extras. The shared element is matched by name, and initData
 * names the target view after the emoji URL. The animation therefore pairs up only when the
 * caller's view carries that same string.
 */
package com.brirevan.wechat.view.mediabrowse;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;

/**
 * 表情详情页
 */

public class EmojiSourceActivity extends BaseActivity {

    private static final String TAG = "EmojiSourceActivity";

    private static final String KEY_EMOJI_URL = "key_emoji_url";
    private static final String KEY_SOURCE_ICON_URL = "key_source_icon_url";
    private static final String KEY_SOURCE_NAME = "key_source_name";

    private RelativeLayout rootLayout;
    private SimpleDraweeView emojiView;
    private SimpleDraweeView sourceIconView;
    private TextView sourceNameView;

    public static void start(Activity activity,  String emojiUrl, String sourceIconUrl,
            String sourceName, View emojiView) {
        Intent intent = new Intent(activity, EmojiSourceActivity.class);
        intent.putExtra(KEY_EMOJI_URL, emojiUrl);
        intent.putExtra(KEY_SOURCE_ICON_URL, sourceIconUrl);
        intent.putExtra(KEY_SOURCE_NAME, sourceName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = emojiView.getTransitionName();
            // A view that has no transition name returns null here, so an empty string is passed
            // instead.
            if (null == transitionName) {
                transitionName = "";
            }
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(activity, emojiView,
                            transitionName);
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before content is added, so this has to come
            // before setContentView below.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_source);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void init() {
        // initData writes into the fields that initView fills, so the two calls must stay in this
        // order.
        initView();
        initData();
    }

    private void initView() {
        emojiView = ((SimpleDraweeView) findViewById(R.id.sdv_source_emoji));
        rootLayout = (RelativeLayout) findViewById(R.id.rl_emoji_source_root);
        sourceIconView = (SimpleDraweeView) findViewById(R.id.sdv_emoji_source_icon);
        sourceNameView = (TextView) findViewById(R.id.tv_emoji_source_name);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an Intent there are no URLs to show, so the page closes right away.
        if (null == intent) {
            finish();
            return;
        }
        String emojiUrl = intent.getStringExtra(KEY_EMOJI_URL);
        String sourceIconUrl = intent.getStringExtra(KEY_SOURCE_ICON_URL);
        String sourceName = intent.getStringExtra(KEY_SOURCE_NAME);
        LogUtil.d(TAG, String.format("emojiUrl:%s sourceIconUrl:%s sourceName:%s", emojiUrl,
                sourceIconUrl, sourceName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This gives the target view the emoji URL as its name, so the caller's view needs
            // that same name for the transition to pair.
            emojiView.setTransitionName(emojiUrl);
        }
        // A tap anywhere on the root closes the page. On Lollipop and later it plays the reverse
        // shared-element transition first.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });
        ImageLoader.loadNetImage(emojiUrl, emojiView);
        // When the icon URL or the name is empty or null, nothing is loaded or set, and those
        // views keep their layout defaults.
        if (!TextUtils.isEmpty(sourceIconUrl)) {
            ImageLoader.loadNetImage(sourceIconUrl, sourceIconView);
        }
        if (!TextUtils.isEmpty(sourceName)) {
            String prefix = getString(R.string.emoji_source_tip_prefix);
            // The prefix resource is followed directly by the name, with no separator between
            // them.
            sourceNameView.setText(String.format("%s%s", prefix, sourceName));
        }
    }
}
