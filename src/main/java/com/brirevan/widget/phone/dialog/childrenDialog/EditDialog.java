package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;

/**
 * 输入框弹窗：标题、提示语、带清除按钮的输入框、左右按钮；按钮回调带回输入的内容
 */
public class EditDialog extends BaseDialog {

    private final EditText etInput;
    private final ImageView ivClear;
    private final TextView tvHint;

    public EditDialog(Context context, final EditDialogBean bean, boolean startFromPopupActivity) {
        super(context, bean, R.style.UikitDialog, startFromPopupActivity);
        TAG = "EditDialog";
        setContentView(R.layout.uikit_dialog_edit);
        TextView tvTitle = (TextView) findViewById(R.id.tv_uikit_dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_uikit_dialog_content);
        etInput = (EditText) findViewById(R.id.et_uikit_dialog_edit);
        ivClear = (ImageView) findViewById(R.id.iv_uikit_dialog_clear);
        tvHint = (TextView) findViewById(R.id.tv_uikit_dialog_edit_hint);
        TextView btnLeft = (TextView) findViewById(R.id.btn_uikit_dialog_left);
        TextView btnRight = (TextView) findViewById(R.id.btn_uikit_dialog_right);

        setOrHide(tvTitle, bean.getTitle());
        setOrHide(tvContent, bean.getContentText());
        tvContent.setGravity(bean.getContentTextGravity());
        etInput.setHint(bean.getEtHintText());
        if (!TextUtils.isEmpty(bean.getEditText())) {
            etInput.setText(bean.getEditText());
            etInput.setSelection(etInput.length());
        }
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        ivClear.setVisibility(etInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });

        final EditDialogBean.OnClickListener clickListener = bean.getClickListener();
        final EditDialogBean.OnEditListener editListener = bean.getOnEditListener();
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getInputText();
                if (editListener != null) {
                    editListener.onLeftClick(EditDialog.this, text, v, etInput);
                }
                if (clickListener != null) {
                    clickListener.onLeftClick(EditDialog.this, text, v, etInput);
                }
                if (editListener == null && clickListener == null) {
                    dismiss();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getInputText();
                if (editListener != null) {
                    editListener.onRightClick(EditDialog.this, text, v, etInput);
                }
                if (clickListener != null) {
                    clickListener.onRightClick(EditDialog.this, text, v, etInput);
                }
                if (editListener == null && clickListener == null) {
                    dismiss();
                }
            }
        });
        if (editListener != null) {
            editListener.onCreate(etInput, ivClear, tvHint);
        }
        if (clickListener != null) {
            clickListener.onCreate(etInput);
        }
    }

    public EditText getEditText() {
        return etInput;
    }

    public String getInputText() {
        return etInput.getText().toString();
    }

    private static void setOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
