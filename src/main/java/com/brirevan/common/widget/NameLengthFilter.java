/*
 * InputFilter that caps a weighted length, where a string counts as its char length plus
 * StringUtils.getChineseCount of it. An edit that fits is accepted unchanged. One that does not
 * fit is cut with subChineseStr to the remaining budget, passed to the callback, and returned.
 */
package com.brirevan.common.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.brirevan.common.util.StringUtils;

public class NameLengthFilter implements InputFilter {
    private static final String TAG = "NameLengthFilter";
    int mMaxLength;
    private InputCallBack mInputCallBack;
    public NameLengthFilter(int max,InputCallBack inputCallBack) {
        mMaxLength = max;
        mInputCallBack = inputCallBack;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Weighted length of dest once the replaced range is removed. For dest "abc" with dstart
        // 1, dend 2 and a count of 0, this gives 3 - 1 + 0 - 0 = 2.
        int dindex = dest.toString().length() - (dend - dstart) + StringUtils.getChineseCount(dest.toString())
                - StringUtils.getChineseCount(dest.subSequence(dstart, dend).toString());
        String text = "";
        // Only the part of dest kept outside dstart to dend is counted.
        if (source.toString().length()+StringUtils.getChineseCount(source.toString()) + dindex > mMaxLength) {
            if(TextUtils.isEmpty(source)){
                text = "";
            }else {
                text = StringUtils.subChineseStr(source.toString(),(mMaxLength - dindex));
            }
            // The callback gets dest followed by the kept text.
            String str = dest.toString()+ text;
            if(mInputCallBack!=null){
                mInputCallBack.isMaxLength(str);
            }
            return text;
        } else {
            return source;
        }
    }
    public interface InputCallBack{
        void isMaxLength(String  text);
    }
}
