/*
 * PtrFrameLayout preconfigured with the Sina-style header and footer: every constructor calls
 * initViews. initViews creates a PtrSinaHeader, installs it as the header view and registers it as
 * a UI handler so it receives the refresh callbacks, then sets a PtlmSinaFooter as the footer.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.refreshheader;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.loadmorefooter.PtlmSinaFooter;

/**
 * Description:新浪风格的刷新
 */
public class SinaClassicFrameLayout extends PtrFrameLayout {
    private PtrSinaHeader mPtrSinaHeader;

    public SinaClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public SinaClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SinaClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrSinaHeader = new PtrSinaHeader(getContext());
        setHeaderView(mPtrSinaHeader);
        addPtrUIHandler(mPtrSinaHeader);
        setFooterView(new PtlmSinaFooter());
    }

    /**
     * Exposes the header so callers can change its image or label directly.
     */
    public PtrSinaHeader getHeader() {
        return mPtrSinaHeader;
    }
}
