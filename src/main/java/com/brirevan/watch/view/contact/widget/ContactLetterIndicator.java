package com.brirevan.watch.view.contact.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.account.view.SideBar;

/**
 * 批量导入联系人列表右侧的字母索引条：A-Z 和 #，按住或滑动时回调所在的字母
 */
public class ContactLetterIndicator extends SideBar {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public ContactLetterIndicator(Context context) {
        this(context, null);
    }

    public ContactLetterIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetters(LETTERS);
    }
}
