/*
 * Static header for the family list; all its content comes from layout_member_header, which every
 * constructor inflates into this LinearLayout.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brirevan.watch.R;

public class FamilyHeaderView extends LinearLayout {

    public FamilyHeaderView(Context context) {
        super(context);
        initView();
    }

    public FamilyHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FamilyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this view makes the layout's views direct children of the header.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_member_header, this, true);
    }

}
