package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.bean.RecordDialogBean;

/**
 * 录音中弹窗：音量图（1..7 级）和提示语；上滑出录音区时显示取消，录音太短、剩余秒数各有提示
 */
public class RecordDialog extends BaseDialog {

    public static final int MAX_VOLUME_LEVEL = 7;

    private final ImageView ivPic;
    private final TextView tvText;
    private final CharSequence tooShortText;
    private final CharSequence slideUpText;
    private final CharSequence loosenText;
    private final String restFormat;

    public RecordDialog(Context context, RecordDialogBean bean, boolean startFromPopupActivity) {
        super(context, bean, R.style.UikitDialog, startFromPopupActivity);
        TAG = "RecordDialog";
        setContentView(R.layout.uikit_dialog_record);
        setCanceledOnTouchOutside(false);
        ivPic = (ImageView) findViewById(R.id.iv_uikit_record_pic);
        tvText = (TextView) findViewById(R.id.tv_uikit_record_text);
        if (bean != null) {
            tooShortText = bean.getTooShortText();
            slideUpText = bean.getSlideUpToCancelText();
            loosenText = bean.getLoosenToCancelText();
            restFormat = bean.getRestSecondsFormat();
        } else {
            tooShortText = context.getText(R.string.uikit_record_too_short);
            slideUpText = context.getText(R.string.uikit_record_slide_up_to_cancel);
            loosenText = context.getText(R.string.uikit_record_loosen_to_cancel);
            restFormat = context.getString(R.string.uikit_record_rest_seconds);
        }
        resetText();
        setVolumePic(1);
    }

    /** 录音中：显示音量图和"上滑取消" */
    public void resetText() {
        tvText.setText(slideUpText);
        tvText.setBackgroundColor(0);
        ivPic.setImageResource(R.drawable.uikit_record_volume);
    }

    /** 音量 1..MAX_VOLUME_LEVEL 级 */
    public void setVolumePic(int level) {
        int clamped = Math.max(1, Math.min(MAX_VOLUME_LEVEL, level));
        ivPic.setImageResource(R.drawable.uikit_record_volume);
        ivPic.setImageLevel(clamped * 10000 / MAX_VOLUME_LEVEL);
    }

    /** 只换成取消图 */
    public void setCancelPic() {
        ivPic.setImageResource(R.drawable.uikit_ic_record_cancel);
    }

    /** 手指移出录音区：取消图和"松开手指取消" */
    public void setCancelScene() {
        setCancelPic();
        tvText.setText(loosenText);
        tvText.setBackgroundColor(0xFFD32F2F);
    }

    /** 录音太短 */
    public void setTooShortScene() {
        ivPic.setImageResource(R.drawable.uikit_ic_record_too_short);
        tvText.setText(tooShortText);
        tvText.setBackgroundColor(0);
    }

    /** 剩余秒数 */
    public void setTheRestRecordTime(int seconds) {
        tvText.setText(restFormat == null ? String.valueOf(seconds) : String.format(restFormat, seconds));
        tvText.setBackgroundColor(0);
    }

    public CharSequence getText() {
        return tvText.getText();
    }
}
