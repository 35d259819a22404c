/*
 * RecyclerView adapter for the audio test screen that shows one row per file path and plays that
 * path when its row is tapped. It plugs into BaseAdapter through getCustomViewType,
 * createCustomViewHolder and bindCustomViewHolder. These forward to the typed createItemViewHolder
 * and bindItemView, and every row uses view type 0 and the item_test_audio_play layout.
 */
package com.brirevan.wechat.view.others.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;

import java.util.List;

/**
 * @desc 类描述：音频播放测试adapter
 */
public class TestAudioPlayAdapter extends BaseAdapter {

    public TestAudioPlayAdapter(Context context, List resource) {
        super(context, resource);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_test_audio_play);
    }



    public void bindItemView(ViewHolder holder, int position) {
        // Items come from the raw list given to the constructor and are cast to String. An empty
        // path returns early, so a recycled row keeps the text and click listener it had before.
        final String path = (String) getItem(position);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        TextView textView = holder.getView(R.id.tv_test_audio_play_path);

        // Rows alternate by position parity; for example, rows 0, 1 and 2 get GRAY, LTGRAY and
        // GRAY.
        if (position % 2 == 0) {
            textView.setBackgroundColor(Color.GRAY);
        } else {
            textView.setBackgroundColor(Color.LTGRAY);
        }

        // For example, position 3 shows "NO.3" on the first line and the full path on the second.
        textView.setText("NO." + position + "\n" + path);

        // A new listener is set on every bind, replacing the one from the row's previous item;
        // path is final, so the tap plays this row's file.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks only log start, completion and stop.
                PlayControlManager.getInstance().playVoice(path, new PlayControlManager.PlayCallback() {
                    @Override
                    public void onStart() {
                        LogUtil.d("start");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("onComplete");
                    }

                    @Override
                    public void onStop() {
                        LogUtil.d("onStop");
                    }
                });
            }
        });
    }

    public static class ViewHolder extends BaseHolder {

        ViewHolder(ViewGroup parent, @LayoutRes int resId) {
            super(parent, resId);
        }

        @Override
        public <T extends View> T getView(@IdRes int id) {
            // Only calls the base getView with the generic return type, which lets bindItemView
            // get a TextView without a cast.
            return super.getView(id);
        }
    }

    @Override
    public int getCustomViewType(int position) {
        // All positions share a single view type, so each row is built by createItemViewHolder.
        return 0;
    }

    @Override
    public void bindCustomViewHolder(BaseHolder viewHolder, int position) {
        bindItemView((ViewHolder) viewHolder, position);
    }

    @Override
    public BaseHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
