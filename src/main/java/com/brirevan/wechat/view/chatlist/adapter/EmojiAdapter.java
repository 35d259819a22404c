/*
 * Shows one page of an emoji package in a RecyclerView. The full NetEmoji list is kept, and
 * setPage picks a window of it by page index and page size; getItemCount and getEmoji both use
 * that window to map a row position to a list index. Every row uses the same layout; binding sets
 * a description text, then loads either a fixed video drawable or an image whose path is a prefix
 * plus the emoji code, and adds a press overlay. The usingPrimaryPrefix flag picks the prefix, and
 * the click listener is only stored for callers to read back.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.NetEmojiPackage;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    private final static String TAG = "EmojiAdapter";

    /**
     * These values are matched against NetEmoji.getExtendType, which getItemViewType returns as
     * the row's view type.
     */
    public static final int TYPE_EMOJI = 0;// 表情类型
    public static final int TYPE_VIDEO = 1;// 视频类型

    private Context context;
    private List<NetEmoji> emojis;
    private OnEmojiClickListener onEmojiClickListener;
    private String primaryPrefix, secondaryPrefix; // 根据usingPrimaryPrefix选择表情地址前缀
    private boolean usingPrimaryPrefix;
    /**
     * mIndex is the zero-based page number and mPageSize the rows per page; both stay 0 until
     * setPage, so a non-empty list still yields 0 rows.
     */
    private int mIndex, mPageSize;
    /**
     * A 3 dp radius is converted to pixels once here and applied to every image the rows load.
     */
    private final int cornerRadius;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemHolder((BaseViewHolder) viewHolder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }

    /**
     * usingPrimaryPrefix starts false, so rows use secondaryPrefix until
     * setUsingPrimaryPrefix(true) is called.
     */
    public EmojiAdapter(Context context, NetEmojiPackage emojiPackage, String primaryPrefix, String secondaryPrefix) {
        this.context = context;
        emojis = emojiPackage.getEmojis();
        this.primaryPrefix = primaryPrefix;
        this.secondaryPrefix = secondaryPrefix;
        cornerRadius = DensityUtil.dip2px(context, 3);
    }

    /**
     * Only swaps the list reference; no notify call is made here, so the caller has to refresh the
     * adapter.
     */
    public void setEmojis(List<NetEmoji> emojis) {
        this.emojis = emojis;
    }

    /**
     * Only stores the window; row count and positions change on the next refresh.
     */
    public void setPage(int index, int pageSize) {
        mIndex = index;
        mPageSize = pageSize;
    }

    @Override public int getItemCount() {
        if (emojis != null && emojis.size() > 0) {
            // A full page shows mPageSize rows and the last page shows the rest. For example, with
            // 50 emojis and a page size of 21, page 0 gives 21 because 50 > 21, and page 2 gives
            // 50 - 42 = 8 because 50 > 63 is false.
            return emojis.size() > (mIndex + 1) * mPageSize ? mPageSize : emojis.size() - mIndex * mPageSize;
        } else {
            return 0;
        }
    }

    public NetEmoji getEmoji(int pos) {
        // Positions are relative to the page. With page 2 and size 21, pos 3 maps to list index
        // 45. An empty page or a negative pos returns null.
        if (getItemCount() == 0 || pos > getItemCount() || pos < 0) {
            return null;
        } else {
            return emojis.get(pos + mIndex * mPageSize);
        }
    }

    @Override public int getItemViewType(int position) {
        NetEmoji emoji = getEmoji(position);
        return emoji.getExtendType();
    }

    /**
     * The view type is ignored, so emoji rows and video rows share item_chat_emoji; only
     * bindItemHolder treats them differently.
     */
    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(viewGroup, R.layout.item_chat_emoji);
    }

    public void bindItemHolder(BaseViewHolder baseViewHolder, int i) {
        // The row is looked up by the holder's current adapter position instead of the argument;
        // if that gives no emoji, the row keeps its earlier content.
        i = baseViewHolder.getAdapterPosition();
        NetEmoji emoji = getEmoji(i);
        if (emoji == null) {
            return;
        }
        SimpleDraweeView emojiView = baseViewHolder.getView(R.id.sdv_chat_emoji_view);
        TextView descView = baseViewHolder.getView(R.id.tv_chat_emoji_desc);
        descView.setText(EmojiUtil.getEmojiDescription(emoji));
        // Video rows load a fixed drawable instead of a path and are not registered with
        // ChattingCacheManager.
        if (getItemViewType(i) == TYPE_VIDEO) {
            FrescoUtil.with(emojiView)
                     .setCornersRadius(cornerRadius)
                     .load(R.drawable.chat_video_emoji_click);
            // 设置按压效果
            applyPressDrawable(baseViewHolder);
        } else {
            String emojiPath;
            // The chosen prefix is joined directly to the emoji code with no separator, so the
            // prefix must end in whatever the code needs before it.
            if (isUsingPrimaryPrefix()) {
                emojiPath = primaryPrefix + emoji.getCode();
            } else {
                emojiPath = secondaryPrefix + emoji.getCode();
            }
            // Each path is recorded with ChattingCacheManager before Fresco starts loading it.
            ChattingCacheManager.getInstance().addImagePath(emojiPath);
            FrescoUtil.with(emojiView)
                     .setCornersRadius(cornerRadius)
                     .load(emojiPath);
            // 设置按压效果
            applyPressDrawable(baseViewHolder);
        }
    }

    private void applyPressDrawable(BaseViewHolder baseViewHolder) {
        SimpleDraweeView sdvEmoji = baseViewHolder.getView(R.id.sdv_chat_emoji_view);
        // View.setForeground is used from API 23; older versions get the same press drawable as a
        // background, drawn under the image.
        if (Build.VERSION.SDK_INT >= 23) {
            sdvEmoji.setForeground(context.getResources()
                                          .getDrawable(R.drawable.chat_emoji_item_press_drawable));
        } else {
            sdvEmoji.setBackground(context.getResources()
                                           .getDrawable(R.drawable.chat_emoji_item_press_drawable));
        }
    }

    public OnEmojiClickListener getOnEmojiClickListener() {
        return onEmojiClickListener;
    }

    public boolean isUsingPrimaryPrefix() {
        return usingPrimaryPrefix;
    }

    public void setUsingPrimaryPrefix(boolean usingPrimaryPrefix) {
        this.usingPrimaryPrefix = usingPrimaryPrefix;
    }

    public interface OnEmojiClickListener {

        /**
         * pos is the page-relative row position, not the index in the full emoji list.
         */
        void onClick(int pos, NetEmoji emoji);
    }
}
