package com.brirevan.widget.phone.dialog.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 录音弹窗的提示语：录音太短、上滑取消、松手取消、剩余秒数（格式串，%d 为秒数）
 */
public class RecordDialogBean extends BaseDialogBean {
    private CharSequence tooShortText;
    private CharSequence slideUpToCancelText;
    private CharSequence loosenToCancelText;
    private String restSecondsFormat;

    public RecordDialogBean(CharSequence tooShortText, CharSequence slideUpToCancelText,
                            CharSequence loosenToCancelText, String restSecondsFormat) {
        this.tooShortText = tooShortText;
        this.slideUpToCancelText = slideUpToCancelText;
        this.loosenToCancelText = loosenToCancelText;
        this.restSecondsFormat = restSecondsFormat;
    }

    public CharSequence getTooShortText() {
        return tooShortText;
    }

    public CharSequence getSlideUpToCancelText() {
        return slideUpToCancelText;
    }

    public CharSequence getLoosenToCancelText() {
        return loosenToCancelText;
    }

    public String getRestSecondsFormat() {
        return restSecondsFormat;
    }
}
