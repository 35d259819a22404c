/*
 * Home page root layout that hides a visible tip panel when the user touches outside it. The
 * status view and the three panels are injected through setters. Until then they are null, and
 * dispatch works as in a plain RelativeLayout. On each touch event, of any action type, the panels
 * are checked in a fixed order (sync, server trouble, shutdown), and only the first visible one is
 * handled. Hiding any of them also records on the status view that the sync tip was closed by the
 * user and is no longer open.
 */
package com.brirevan.watch.view.homepage.component.watchNewVersion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.watch.view.homepage.component.onlinestatus.OnlineStatusView;

/**
 *  首页布局：提示框显示时拦截触摸，点击提示框外部时关闭提示框
 */
public class HomePageRelativelayout extends RelativeLayout {

    /**
     * Each reference may stay null. A null panel is skipped during dispatch, and a null status
     * view only skips the flag updates.
     */
    private OnlineStatusView onlineStatusView;
    private LinearLayout llWatchSyncTip;
    private LinearLayout llServerTroubleTip;
    private LinearLayout llWatchShutdownTip;


    public void setOnlineStatusView(OnlineStatusView onlineStatusView) {
        this.onlineStatusView = onlineStatusView;
    }

    public void setllWatchSyncTip(LinearLayout linearLayout) {
        this.llWatchSyncTip = linearLayout;
    }

    public void setllServerTroubleTip(LinearLayout linearLayout) {
        this.llServerTroubleTip = linearLayout;
    }

    public void setllWatchShutdownTip(LinearLayout linearLayout) {
        this.llWatchShutdownTip = linearLayout;
    }

    public HomePageRelativelayout(Context context) {
        super(context);
    }

    public HomePageRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 有提示框显示时消费所有触摸事件（不再向子控件分发），触摸点在提示框外时关闭提示框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Event coordinates are in this layout's space, while getLeft and the others are relative
        // to the panel's parent, so the comparison holds only when each panel is a direct child of
        // this layout. The int cast drops the fractional part of the position.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (llWatchSyncTip != null && llWatchSyncTip.getVisibility() == View.VISIBLE) {
            int left = llWatchSyncTip.getLeft();
            int right = llWatchSyncTip.getRight();
            int top = llWatchSyncTip.getTop();
            int bottom = llWatchSyncTip.getBottom();
            // Edges count as outside: with left 100 and right 300, an x of 100 hides the panel,
            // while an x of 150 leaves it shown.
            if (x <= left || x >= right || y <= top || y >= bottom) {
                if (onlineStatusView != null) {
                    onlineStatusView.sethadClosedWatchSyncTipByUser(true);
                    onlineStatusView.sethadOpenedWatchSyncTip(false);
                }
                llWatchSyncTip.setVisibility(GONE);
            }
            // The event is consumed here without calling super, so no child receives it, not even
            // the visible panel itself.
            return true;
        } else if (llServerTroubleTip != null && llServerTroubleTip.getVisibility() == View.VISIBLE) {
            int left = llServerTroubleTip.getLeft();
            int right = llServerTroubleTip.getRight();
            int top = llServerTroubleTip.getTop();
            int bottom = llServerTroubleTip.getBottom();
            if (x <= left || x >= right || y <= top || y >= bottom) {
                if (onlineStatusView != null) {
                    onlineStatusView.sethadClosedWatchSyncTipByUser(true);
                    onlineStatusView.sethadOpenedWatchSyncTip(false);
                }
                llServerTroubleTip.setVisibility(GONE);
            }
            return true;
        } else if (llWatchShutdownTip != null && llWatchShutdownTip.getVisibility() == View.VISIBLE) {
            int left = llWatchShutdownTip.getLeft();
            int right = llWatchShutdownTip.getRight();
            int top = llWatchShutdownTip.getTop();
            int bottom = llWatchShutdownTip.getBottom();
            if (x <= left || x >= right || y <= top || y >= bottom) {
                if (onlineStatusView != null) {
                    onlineStatusView.sethadClosedWatchSyncTipByUser(true);
                    onlineStatusView.sethadOpenedWatchSyncTip(false);
                }
                llWatchShutdownTip.setVisibility(GONE);
            }
            return true;
        } else {
            // No panel is visible, so the event goes through normal dispatch to the children.
            return super.dispatchTouchEvent(ev);
        }
    }

}
