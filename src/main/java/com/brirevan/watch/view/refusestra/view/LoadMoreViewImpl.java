/*
 * Drives a load-more footer view for a paged list. init inflates the footer through the supplied
 * adder, caches its text and progress views, and stores the click listener. The show methods then
 * switch the footer's text, spinner visibility and clickability. init must run before any other
 * method, since every one dereferences the cached views. The footer is clickable only in the
 * normal and failed states; the loading and no-more states clear the listener.
 */
package com.brirevan.watch.view.refusestra.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtlmUIHandler;

public class LoadMoreViewImpl implements PtlmUIHandler.ILoadMoreView {

    protected View footerView;
    protected TextView tipTextView;
    protected ProgressBar progressBar;
    protected View.OnClickListener clickListener;

    @Override
    public void showFail(Exception e) {
        // The exception message is parsed as JSON into a code wrapper. When the parse yields null,
        // the default failure hint is shown instead.
        CodeWapper codeWapper = JSONUtil.fromJson(e.getMessage(), CodeWapper.class);
        progressBar.setVisibility(View.GONE);
        footerView.setOnClickListener(clickListener);
        if (codeWapper == null) {
            tipTextView.setText(ResUtil.getString(R.string.refuse_stra_load_failed_def_hint));
        } else {
            // Every parsed code, including 1003 and 1005, ends up with the same load-failed text,
            // so only an unparsable message gets the default hint.
            switch (codeWapper.code) {
                case 1003:
                case 1005:
                    tipTextView.setText(ResUtil.getString(R.string.refuse_stra_load_failed));
                    break;
                default:
                    tipTextView.setText(ResUtil.getString(R.string.refuse_stra_load_failed));
                    break;
            }
        }
    }

    @Override
    public void init(PtlmUIHandler.FootViewAdder footViewAdder, View.OnClickListener onClickListener) {
        footerView = footViewAdder.addFootView(R.layout.refuse_stra_load_more_footer);
        tipTextView = (TextView) footerView.findViewById(R.id.loadmore_default_footer_tv);
        progressBar = (ProgressBar) footerView.findViewById(R.id.loadmore_default_footer_progressbar);
        clickListener = onClickListener;
        // Starts in the normal state, so the footer shows the load-more text and is clickable
        // right after inflation.
        showNormal();
    }

    @Override
    public void showNormal() {
        tipTextView.setText(ResUtil.getString(R.string.refuse_stra_load_more));
        progressBar.setVisibility(View.GONE);
        footerView.setOnClickListener(clickListener);
    }

    @Override
    public void setFooterVisibility(boolean isComplete) {
        // True shows the footer. False sets it to GONE, so it takes no space in the layout.
        footerView.setVisibility(isComplete ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNomore() {
        tipTextView.setText(ResUtil.getString(R.string.refuse_stra_no_more));
        progressBar.setVisibility(View.GONE);
        // Clearing the listener makes taps do nothing in this state until showNormal or showFail
        // sets it again.
        footerView.setOnClickListener(null);
    }

    @Override
    public void showLoading() {
        tipTextView.setText(ResUtil.getString(R.string.refuse_stra_loading));
        progressBar.setVisibility(View.VISIBLE);
        // Clearing the listener while loading keeps taps from reaching it until showNormal or
        // showFail restores it.
        footerView.setOnClickListener(null);
    }

    public void showComplete() {
        // ignore
    }

    @Override
    public void hideView() {
        // Hides the text and progress views as well, so a later setFooterVisibility(true) alone does not
        // bring them back.
        footerView.setVisibility(View.GONE);
        tipTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        footerView.setVisibility(View.VISIBLE);
        // Only the footer and text are made visible again. The progress bar keeps its current
        // visibility, which is GONE after hideView.
        tipTextView.setVisibility(View.VISIBLE);
    }
}
