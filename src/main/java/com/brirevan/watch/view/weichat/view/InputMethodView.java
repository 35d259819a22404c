/*
 * Builds a chat input bar from an inflated layout and switches it between three modes: record
 * (hold-to-talk button), text (edit box plus send label) and emoji (a grid of emoji under the
 * bar). The `inputMode` field records the current mode, and the mode setters are called from
 * `InputMethodViewController`, which reads the mode back through the `is...Mode` getters. While
 * the text box is empty, a text watcher and the focus listener dim the send label. A custom input
 * filter caps the text length and counts some characters double.
 */
package com.brirevan.watch.view.weichat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.EmojiAdapter;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * The inflated child views are package-visible fields so that the controller in the same package
 * can attach click listeners to them and read or write the edit box directly.
 */
public class InputMethodView extends RelativeLayout {

    private static final String TAG = InputMethodView.class.getSimpleName();


    EmojiAdapter emojiAdapter;

    //聊天小键盘
    RelativeLayout inputLayout;

    //录音模式切换图标
    ImageView leftImgView;
    //表情切换图标
    ImageView rightImgView;
    //文字输入框
    EditText txtContentEt;
    //录音时候的小大按钮
    TouchButton recordBtn;
    //文字发送按钮
    TextView txtSendView;

    GridView emojiGridView;

    /**
     * The mode values are 0, 1 and 3, and they are only compared for equality. `inputMode` starts
     * at 0, so a fresh view reports text mode until a mode setter runs.
     */
    static int TEXT_INPUT_MODE = 0;
    static int RECORD_INPUT_MODE = 1;
    static int EMOJI_INPUT_MODE = 3;

    //当前的输入模式
    int inputMode;

    private Drawable shadowDrawable;

    public InputMethodView(Context context) {
        super(context);
        init(context);
    }

    public InputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputMethodView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Every constructor ends here, so the child view fields are filled before any listener or mode
     * setter can touch them.
     */
    private void init(Context context) {
        inflate(context);
    }

    /**
     * 加载布局
     */
    private void inflate(Context context) {
        // Passing `this` as the root attaches the layout's children directly under this
        // `RelativeLayout`, which lets `findViewById` on this view find them.
        View.inflate(context, R.layout.chat_input_layout, this);
        inputLayout = (RelativeLayout) findViewById(com.brirevan.watch.R.id.rl_chat_text_layout_in);
        leftImgView = (ImageView) findViewById(com.brirevan.watch.R.id.iv_left_img_view);
        rightImgView = (ImageView) findViewById(com.brirevan.watch.R.id.iv_right_img_view);
        txtContentEt = (EditText) findViewById(com.brirevan.watch.R.id.et_chat_text_content);
        recordBtn = (TouchButton) findViewById(com.brirevan.watch.R.id.chat_record_button);
        txtSendView = (TextView) findViewById(com.brirevan.watch.R.id.tv_chat_text_send);
        emojiGridView = (GridView) findViewById(com.brirevan.watch.R.id.gv_chat_emoji_grid);
        //设置监听器
        setListenerForView();
    }

    /**
     * 设置监听器
     */
    protected void setListenerForView() {
        // A tap on the edit box forces text mode, closes the emoji grid, restores the emoji icon
        // on the right and tells the registered listener. The controller uses that call to scroll
        // the message list.
        txtContentEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("txtContentEt onClick");
                inputMode = TEXT_INPUT_MODE;
                emojiGridView.setVisibility(View.GONE);
                txtSendView.setVisibility(View.VISIBLE);
                rightImgView.setImageResource(R.drawable.chat_emoji_bg);
                if(mOnInputTextClickListener != null){
                    mOnInputTextClickListener.onClick();
                }
            }
        });
        addTextChangListener();
        // Focus can reach the edit box without a click, for example through `requestFocus` in
        // `changeTextInputView`. This listener repeats the click handling and also sets the send
        // label's dimming, because the text watcher only runs once the text changes.
        txtContentEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMode = TEXT_INPUT_MODE;
                    if (TextUtils.isEmpty(txtContentEt.getText().toString())) {
                        txtSendView.setAlpha(0.5f);
                    } else {
                        txtSendView.setAlpha(1.0f);
                    }
                    emojiGridView.setVisibility(View.GONE);
                    txtSendView.setVisibility(View.VISIBLE);
                    rightImgView.setImageResource(R.drawable.chat_emoji_bg);
                    if(mOnInputTextClickListener != null){
                        mOnInputTextClickListener.onClick();
                    }
                }
            }
        });
        // Installs the length filter with emoji support off. The controller does not call this
        // again, so any other limit has to be set by an outside call to
        // `changeMaxTextLength(true)`.
        changeMaxTextLength(false);
    }

    /**
     * Only `afterTextChanged` does any work: the send label is half transparent (0.5) while the
     * box is empty and fully opaque otherwise.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(txtContentEt.getText().toString())) {
                txtSendView.setAlpha(0.5f);
            } else {
                txtSendView.setAlpha(1.0f);
            }
        }
    };

    private void addTextChangListener() {
        txtContentEt.addTextChangedListener(mTextWatcher);
    }

    /**
     * Replaces all filters on the edit box with one `NameLengthFilter` for the new limit. When the
     * filter has to cut input, it shows a short toast.
     */
    public void changeMaxTextLength(boolean isSupportEmoji) {
        int newMax = WeiChatHandler.getMaxTextLength(getContext(), isSupportEmoji);
        LogUtil.i(TAG, "maxTextLength:" + newMax);
        InputFilter[] filters = new InputFilter[]{new NameLengthFilter(newMax, new InputCallBack() {
            @Override
            public void isMaxLength(String newText) {
                ToastUtil.toastNormal(R.string.chat_text_edit_length_toast, Toast.LENGTH_SHORT);
            }
        })};
        txtContentEt.setFilters(filters);
        // Cuts the existing text to at most `newMax` plain characters. For example, 30 characters
        // with a limit of 20 keeps the first 20. This cut counts string length only, not the
        // double weight the filter gives some characters.
        String currMaxEmoji = txtContentEt.getText().toString();
        txtContentEt.setText(currMaxEmoji.subSequence(0, currMaxEmoji.length() < newMax ? currMaxEmoji.length() : newMax));
    }

    /**
     * 切换为录音模式
     *
     * @param isSupportText 支持文字
     * @param isSupportEmoji  支持表情
     */
    protected void changeRecordInputView(boolean isSupportText, boolean isSupportEmoji) {
        // Record mode hides the edit box, send label and emoji grid. The left icon becomes a
        // keyboard icon only when text is supported, so without text support there is no way back
        // to text mode from here.
        inputMode = RECORD_INPUT_MODE;
        recordBtn.setVisibility(View.VISIBLE);
        txtContentEt.setVisibility(View.GONE);
        txtSendView.setVisibility(View.GONE);
        emojiGridView.setVisibility(View.GONE);
        if (isSupportText) {
            //语音功能和文字功能都如果开启，则显示文字和语音切换的按钮图标
            leftImgView.setImageResource(R.drawable.chat_keyboard_icon);
            leftImgView.setVisibility(View.VISIBLE);
        }else{
            leftImgView.setVisibility(View.GONE);
        }
        if (isSupportEmoji) {
            rightImgView.setImageResource(R.drawable.chat_emoji_bg);
            rightImgView.setVisibility(View.VISIBLE);
        }else{
            rightImgView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换文字输入模式
     *
     * @param isSupportText 支持文字
     * @param isSupportEmoji  支持表情
     */
    protected void changeTextInputView(boolean isSupportText, boolean isSupportEmoji) {
        // With text unsupported, the mode and the visible views stay as they were; only the emoji
        // icon and the grid are updated.
        if (isSupportText) {
            inputMode = TEXT_INPUT_MODE;
            leftImgView.setImageResource(R.drawable.chat_voice_selector);
            txtContentEt.setVisibility(View.VISIBLE);
            txtSendView.setVisibility(View.VISIBLE);
            recordBtn.setVisibility(View.GONE);
            // The edit box is made focusable before `requestFocus`, and gaining focus runs the
            // focus listener above.
            txtContentEt.setFocusable(true);
            txtContentEt.setFocusableInTouchMode(true);
            txtContentEt.requestFocus();
        }

        if (isSupportEmoji) {
            rightImgView.setImageResource(R.drawable.chat_emoji_bg);
            rightImgView.setVisibility(View.VISIBLE);
        }
        // The grid is hidden in every case, even when the mode did not change.
        emojiGridView.setVisibility(View.GONE);
    }

    /**
     * 切换表情输入的模式，底部显示表情按键区域
     *
     * @param isSupportText 支持文字
     */
    protected void changeEmojiInputView(boolean isSupportText) {
        // The grid is shown and the mode becomes emoji whether or not text is supported. Only the
        // views around the grid depend on `isSupportText`.
        inputMode = EMOJI_INPUT_MODE;
        emojiGridView.setVisibility(View.VISIBLE);
        leftImgView.setImageResource(R.drawable.chat_voice_selector);
        leftImgView.setVisibility(View.VISIBLE);
        if (isSupportText) {

            recordBtn.setVisibility(View.GONE);
            // Here the right icon turns into a keyboard icon, because a right tap in emoji mode
            // switches the controller back to text mode.
            rightImgView.setImageResource(R.drawable.chat_keyboard_icon);
            rightImgView.setVisibility(View.VISIBLE);
            txtContentEt.setVisibility(View.VISIBLE);
            txtSendView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(txtContentEt.getText().toString())) {
                txtSendView.setAlpha(0.5f);
            } else {
                txtSendView.setAlpha(1.0f);
            }
        }else{
            // Without text support, the record button stays visible next to the grid in place of
            // the edit box.
            recordBtn.setVisibility(View.VISIBLE);
            txtContentEt.setVisibility(View.GONE);
            txtSendView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created once. Later calls only swap its package and refresh it, so the grid
     * keeps the same adapter object.
     */
    protected void loadEmojiData(Context context, NetEmojiPackage emojiPackage, InputMethodViewController.OnEmojiSelectedListener onEmojiSelectedListener) {
        if (emojiAdapter == null) {
            emojiAdapter = new EmojiAdapter(context, emojiPackage);
            emojiGridView.setAdapter(emojiAdapter);
        } else {
            emojiAdapter.setEmojiPackage(emojiPackage);
            emojiAdapter.notifyDataSetChanged();
        }
        // The item listener is replaced on each call, so only the latest callback gets selections.
        // The package name is passed as null here; the controller's wrapper fills it in.
        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onEmojiSelectedListener != null) {
                    onEmojiSelectedListener.onSelected(emojiAdapter.getItem(position), null);
                }
            }
        });
    }



    /**
     * Unlike the mode setters, this leaves `inputMode` unchanged and shows a different right icon
     * resource.
     */
    protected void hideEmojiView() {
        emojiGridView.setVisibility(View.GONE);
        rightImgView.setImageResource(R.drawable.icon_emoji_big);
        rightImgView.setVisibility(View.VISIBLE);
    }

    public boolean isEmojiViewShown(){
        return emojiGridView.getVisibility() == View.VISIBLE;
    }

    public boolean isEmojiInputMode() {
        return inputMode == EMOJI_INPUT_MODE;
    }

    public boolean isTextInputMode() {
        return inputMode == TEXT_INPUT_MODE;
    }

    public boolean isRecordInputMode() {
        return inputMode == RECORD_INPUT_MODE;
    }

    /**
     * Returns 0 while the grid is not visible, so callers can use the value directly as an offset.
     */
    public int getEmojiViewHeight() {
        return emojiGridView.getVisibility() == View.VISIBLE ? emojiGridView.getHeight() : 0;
    }

    /**
     * Limits the text to `mMaxLength` units. Each character counts once, and each character
     * counted by `WeiChatHandler.getChineseCount` counts one more time.
     */
    private class NameLengthFilter implements InputFilter {

        private InputCallBack mInputCallBack;
        int mMaxLength;

        public NameLengthFilter(int max, InputCallBack inputCallBack) {
            mMaxLength = max;
            mInputCallBack = inputCallBack;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Length of `dest` after taking out the span being replaced, plus the extra weight of
            // the characters left outside that span.
            int destCount = dest.toString().length() - (dend - dstart)
                    + WeiChatHandler.getChineseCount(dest.toString())
                    - WeiChatHandler.getChineseCount(dest.subSequence(dstart, dend).toString());
            // For example, with `mMaxLength` 10, a `dest` of "abcd" whose characters are all
            // uncounted, the cursor at 4 and a `source` of "efghijklm": `destCount` is 4 and
            // `sourceCount` is 9. That makes 13, which is over 10, so only `subChineseStr(source,
            // 6)` is kept.
            int sourceCount = source.toString().length()
                    + WeiChatHandler.getChineseCount(source.toString());
            LogUtil.d(TAG, "destCount-" + destCount + "  sourceCount-" + sourceCount);
            LogUtil.d(TAG, "source-" + source.toString());
            LogUtil.d(TAG, "dest-" + dest.toString());
            CharSequence canAddStr;
            // Only the part of dest kept outside dstart..dend is counted, so replacing a
            // selection frees the selected chars' budget.
            if (destCount + sourceCount > mMaxLength) {
                LogUtil.d(TAG, "destCount + sourceCount > MAX_EN：destCount-" + destCount
                        + " sourceCount-" + sourceCount);
                // An empty `source` (a deletion) that is still over the limit inserts nothing and
                // still fires the callback.
                if (TextUtils.isEmpty(source)) {
                    canAddStr = "";
                } else {
                    canAddStr = WeiChatHandler.subChineseStr(source.toString(), mMaxLength - destCount);
                }
                LogUtil.d(TAG, "canAddStr:" + canAddStr);
                // `newText` is only passed to the callback; the value the filter returns is
                // `canAddStr` alone.
                String newText = dest.toString() + canAddStr;
                if (mInputCallBack != null) {
                    mInputCallBack.isMaxLength(newText);
                }
            } else {
                // Returning `source` unchanged lets the edit go through as typed.
                canAddStr = source;
            }
            return canAddStr;
        }
    }

    /**
     * Holds one listener at a time; the controller registers itself here from
     * `setOnClickListenerForView`.
     */
    private OnInputTextClickListener mOnInputTextClickListener;

    public void setOnInputTextClickListener(OnInputTextClickListener onInputTextClickListener){
        this.mOnInputTextClickListener = onInputTextClickListener;
    }

    /**
     * 点击input区域的监听事件
     */
    public interface OnInputTextClickListener {
       void onClick();
    }

    /**
     * Called by the filter each time it has to cut input, with `dest` followed by the text that
     * was kept.
     */
    public interface InputCallBack {
        void isMaxLength(String newText);
    }
}
