package com.brirevan.wechat.widget.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.NetEmojiPackage;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.view.chatlist.adapter.EmojiAdapter;
import com.brirevan.wechat.view.chatlist.adapter.EmojiViewPagerAdapter;
import com.brirevan.wechat.widget.inputmethod.function.ChatFunction;
import com.brirevan.wechat.widget.inputmethod.function.SendImageFunction;
import com.brirevan.wechat.widget.inputmethod.function.SendLocationFunction;
import com.brirevan.wechat.widget.inputmethod.function.SendShortVideoFunction;
import com.brirevan.wechat.widget.inputmethod.function.VideoCallFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天输入栏：左边切换按住说话和键盘，中间是录音按钮或输入框，右边切换表情，最右是发送按钮
 * （有文字时）或更多功能（自拍、位置、小视频、视频通话）。下方依次是表情面板和功能面板。
 * 状态切换由 {@link InputMethodViewController} 驱动。
 */
public class InputMethodView extends LinearLayout {

    /**
     * 默认：按住说话
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_TEXT_INPUT = 1;
    public static final int STATE_EMOJI = 2;
    public static final int STATE_FUNCTION = 3;

    private static final int EMOJI_COLUMNS = 4;
    private static final int EMOJI_PAGE_SIZE = 8;

    public ImageView leftImageView;
    public ImageView rightImageView;
    public Button recordButton;
    public Button sendButton;
    public EditText inputEditText;
    public int inputState = STATE_DEFAULT;

    private ImageView moreImageView;
    private ViewPager emojiPager;
    private ImageView emojiPreview;
    private LinearLayout functionPanel;
    private View videoCallItem;
    private boolean supportTextMsg = true;
    private boolean mergeMode;

    private OnInputTextClickListener onInputTextClickListener;
    private OnLayoutOpenListener onLayoutOpenListener;

    public InputMethodView(Context context) {
        this(context, null);
    }

    public InputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        leftImageView = new ImageView(context);
        leftImageView.setId(R.id.iv_left_img_view);
        leftImageView.setImageResource(R.drawable.ic_chat_input_keyboard);
        bar.addView(leftImageView, new LayoutParams(dp(40), dp(40)));

        recordButton = new Button(context);
        recordButton.setId(R.id.btn_chat_record);
        bar.addView(recordButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        inputEditText = new EditText(context);
        inputEditText.setId(R.id.et_chat_input);
        inputEditText.setVisibility(GONE);
        bar.addView(inputEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightImageView = new ImageView(context);
        rightImageView.setId(R.id.iv_right_img_view);
        rightImageView.setImageResource(R.drawable.ic_chat_input_emoji);
        bar.addView(rightImageView, new LayoutParams(dp(40), dp(40)));

        sendButton = new Button(context);
        sendButton.setId(R.id.tv_chat_text_send);
        sendButton.setText(R.string.chat_input_send);
        sendButton.setVisibility(GONE);
        bar.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        moreImageView = new ImageView(context);
        moreImageView.setImageResource(R.drawable.ic_chat_input_more);
        bar.addView(moreImageView, new LayoutParams(dp(40), dp(40)));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emojiPreview = new ImageView(context);
        emojiPreview.setVisibility(GONE);
        addView(emojiPreview, new LayoutParams(dp(80), dp(80)));

        emojiPager = new ViewPager(context);
        emojiPager.setVisibility(GONE);
        addView(emojiPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        functionPanel = new LinearLayout(context);
        functionPanel.setOrientation(HORIZONTAL);
        functionPanel.setVisibility(GONE);
        addView(functionPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (ChatFunction function : createFunctions(context)) {
            View item = createFunctionItem(context, function);
            if (function instanceof VideoCallFunction) {
                videoCallItem = item;
            }
            functionPanel.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInputTextClickListener != null) {
                    onInputTextClickListener.onClick();
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        moreImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputState == STATE_FUNCTION) {
                    showDefault();
                } else {
                    showFunctionState();
                }
            }
        });
    }

    private static List<ChatFunction> createFunctions(Context context) {
        return Arrays.<ChatFunction>asList(new SendImageFunction(context), new SendLocationFunction(context),
                new SendShortVideoFunction(context), new VideoCallFunction(context));
    }

    private View createFunctionItem(Context context, final ChatFunction function) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setText(function.getNameResId());
        item.setCompoundDrawablesWithIntrinsicBounds(0, function.getIcon(), 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    function.onClick((Activity) getContext());
                }
            }
        });
        return item;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void updateSendButton() {
        boolean hasText = inputState != STATE_DEFAULT && !TextUtils.isEmpty(inputEditText.getText());
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        moreImageView.setVisibility(hasText ? GONE : VISIBLE);
    }

    private void showDefault() {
        inputState = STATE_DEFAULT;
        recordButton.setVisibility(VISIBLE);
        inputEditText.setVisibility(GONE);
        emojiPager.setVisibility(GONE);
        functionPanel.setVisibility(GONE);
        updateSendButton();
    }

    private void showFunctionState() {
        inputState = STATE_FUNCTION;
        emojiPager.setVisibility(GONE);
        functionPanel.setVisibility(VISIBLE);
        if (onLayoutOpenListener != null) {
            onLayoutOpenListener.openHideListLayout();
        }
    }

    public boolean isDefaultState() {
        return inputState == STATE_DEFAULT;
    }

    public boolean isFunctionState() {
        return inputState == STATE_FUNCTION;
    }

    public boolean isEmojiState() {
        return inputState == STATE_EMOJI;
    }

    /**
     * 家庭群合并了几块手表时文字长度按合并后的上限
     */
    public void setMergeMode(boolean isMerge, boolean isSingleChat) {
        mergeMode = isMerge && !isSingleChat;
        limitInputLength();
    }

    /**
     * 输入框的最大字数随会话（是否合并）而定
     */
    public void limitInputLength() {
        inputEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(WeiChatHandler.getMaxTextLength(getContext(), mergeMode))});
    }

    /**
     * 功能面板里只在单聊且手表支持视频通话时显示视频通话。
     *
     * @param isMerged 家庭群里有几块手表
     */
    public void refreshFunctionFlags(WatchAccount account, boolean isSingleChat, boolean isMerged) {
        boolean videoCall = account != null && FunSupportUtil.isSupportVideoCall(account) && (isSingleChat || !isMerged);
        videoCallItem.setVisibility(videoCall ? VISIBLE : GONE);
        setMergeMode(isMerged, isSingleChat);
    }

    /**
     * 手表不支持文字时只能按住说话，不支持表情时不显示表情按钮；回到默认状态。
     */
    public void refreshSupportState(boolean supportText, boolean supportEmoji) {
        supportTextMsg = supportText;
        leftImageView.setVisibility(supportText ? VISIBLE : GONE);
        rightImageView.setVisibility(supportEmoji ? VISIBLE : GONE);
        showDefault();
    }

    /**
     * 文字输入状态：输入框代替录音按钮，面板收起。
     */
    public void showInputState(boolean supportText, boolean supportEmoji) {
        supportTextMsg = supportText;
        rightImageView.setVisibility(supportEmoji ? VISIBLE : GONE);
        inputState = STATE_TEXT_INPUT;
        recordButton.setVisibility(supportText ? GONE : VISIBLE);
        inputEditText.setVisibility(supportText ? VISIBLE : GONE);
        emojiPager.setVisibility(GONE);
        functionPanel.setVisibility(GONE);
        if (supportText) {
            inputEditText.requestFocus();
        }
        updateSendButton();
    }

    /**
     * 表情状态：表情面板打开，能发文字时保留输入框。
     */
    public void showEmojiState(boolean supportText) {
        supportTextMsg = supportText;
        inputState = STATE_EMOJI;
        recordButton.setVisibility(supportText ? GONE : VISIBLE);
        inputEditText.setVisibility(supportText ? VISIBLE : GONE);
        functionPanel.setVisibility(GONE);
        emojiPager.setVisibility(VISIBLE);
        updateSendButton();
        if (onLayoutOpenListener != null) {
            onLayoutOpenListener.openHideListLayout();
        }
    }

    public void hideEmojiPreview() {
        emojiPreview.setVisibility(GONE);
    }

    /**
     * 把表情包分页放进表情面板；点一个表情交给监听者（带表情包名）。
     *
     * @param openZip  表情图片从表情包解压目录（大图）还是小图目录加载
     * @param appEmoji 表情包是应用内置的（内置目录）还是服务器下载的
     */
    public void loadEmojiPages(Context context, boolean openZip, boolean appEmoji, final NetEmojiPackage emojiPackage,
                               final InputMethodViewController.OnEmojiSelectedListener listener) {
        List<NetEmoji> emojis = emojiPackage.getEmojis();
        int count = emojis == null ? 0 : emojis.size();
        String name = emojiPackage.getName();
        String primaryPrefix = appEmoji ? EmojiUtil.getInternalBigDir(name) : EmojiUtil.getBigDirPath(context, name);
        String secondaryPrefix = appEmoji ? EmojiUtil.getInternalSmallDir(name) : EmojiUtil.getSmallDirPath(context, name);
        List<View> pages = new ArrayList<>();
        for (int page = 0; page * EMOJI_PAGE_SIZE < count; page++) {
            final EmojiAdapter adapter = new EmojiAdapter(context, emojiPackage, primaryPrefix, secondaryPrefix);
            adapter.setPage(page, EMOJI_PAGE_SIZE);
            adapter.setUsingPrimaryPrefix(openZip);
            adapter.setOnEmojiClickListener(new EmojiAdapter.OnEmojiClickListener() {
                @Override
                public void onClick(int pos, NetEmoji emoji) {
                    if (listener != null) {
                        listener.onSelected(emoji, emojiPackage.getName());
                    }
                }
            });
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, EMOJI_COLUMNS));
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
        }
        emojiPager.setAdapter(new EmojiViewPagerAdapter(pages));
    }

    public void setOnInputTextClickListener(OnInputTextClickListener onInputTextClickListener) {
        this.onInputTextClickListener = onInputTextClickListener;
    }

    public void setOnLayoutOpenListener(OnLayoutOpenListener onLayoutOpenListener) {
        this.onLayoutOpenListener = onLayoutOpenListener;
    }

    /**
     * 点了输入框
     */
    public interface OnInputTextClickListener {
        void onClick();
    }

    /**
     * 表情或功能面板打开，聊天列表要让出位置
     */
    public interface OnLayoutOpenListener {
        void openHideListLayout();
    }
}
