/*
 * A search box compound view that inflates a layout holding an edit field and a clear icon, and
 * shows the clear icon only while the text is non-empty. Every text change is forwarded to an
 * optional SearchEditTextWatcher. The clear icon empties the field, which in turn fires the
 * watcher with empty text. Construction order matters: initView must find both child views before
 * initEvent attaches listeners to them. The soft keyboard is requested as soon as the view is
 * built.
 */
package com.brirevan.watch.view.widget.titlebarview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class SearchEditTextView extends RelativeLayout {

    private EditText icEt;
    private Context context;
    /**
     * Optional; it stays null until setSearchEditTextWatcher is called, and every forwarding
     * callback checks it first.
     */
    private SearchEditTextWatcher listener;
    private ImageView ivDeleteText;


    public SearchEditTextView(Context context) {
        this(context, null);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initEvent();
        showKeyboard();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_search_text, this);
        icEt = (EditText) findViewById(R.id.et_search);
        ivDeleteText = (ImageView) findViewById(R.id.iv_search_delete);
    }

    private void initEvent() {
        icEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("onTextChanged = " + s);
                // Toggles the clear icon on each change; typing the first character shows it, and
                // deleting the last one hides it.
                if (TextUtils.isEmpty(s.toString())) {
                    ivDeleteText.setVisibility(GONE);
                } else {
                    ivDeleteText.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        ivDeleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("delete all text string");
                // Setting empty text fires the TextWatcher above, which hides this icon and
                // notifies the listener.
                icEt.setText("");
            }
        });
        icEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.i("actionId = " + actionId + "---event = " + event);
                // Only search / unspecified actions coming from a key event are consumed
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // A null event means the action came from the IME button rather than a key
                    // press, so it falls through to return false and leaves default handling in
                    // place.
                    if (event != null) {
                        // The trimmed query is only logged here; nothing is searched, and
                        // returning true marks the key action as handled.
                        LogUtil.i(icEt.getText().toString().trim());
                        icEt.setFocusable(true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Flags of 0 ask for the keyboard without the implicit or forced options.
        inputMethodManager.showSoftInput(icEt, 0);
    }

    public void setSearchEditTextWatcher(SearchEditTextWatcher listener) {
        this.listener = listener;
    }

    public Editable getText() {
        // Returns the field's live Editable, so changes made through it alter the field and fire
        // the watcher.
        return icEt.getText();
    }

    public interface SearchEditTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

}
