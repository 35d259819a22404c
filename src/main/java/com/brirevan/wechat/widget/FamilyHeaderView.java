package com.brirevan.wechat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The family list's header under the chat module's name; it is
 * {@link com.brirevan.watch.view.weichat.activity.member.FamilyHeaderView}.
 */
public class FamilyHeaderView extends com.brirevan.watch.view.weichat.activity.member.FamilyHeaderView {

    public FamilyHeaderView(Context context) {
        super(context);
    }

    public FamilyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
