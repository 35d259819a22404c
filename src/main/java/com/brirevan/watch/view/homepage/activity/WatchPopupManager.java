/*
 * Builds and shows a bottom popup in which the user picks which watch to call, plus a dimming
 * layer over the activity while it is open. init must run before show: it copies the accounts into
 * this manager's own list, inflates the list layout with its adapter and creates the PopupWindow
 * around that view. show opens the popup at the bottom of the screen and adds a fading background
 * view to the activity's content frame; dismissing the popup, by a tap on an item, on the popup's
 * own background or outside it, fades that view out and removes it. A tapped account is passed to
 * CallPhoneHepler.checkSchoolForbidden before the popup closes.
 */
package com.brirevan.watch.view.homepage.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.homepage.adapter.WatchPopupAdapter;
import com.brirevan.watch.view.homepage.helper.CallPhoneHepler;

import java.util.ArrayList;
import java.util.List;

/**
 * description：拨号时选择手表的弹窗
 */
public class WatchPopupManager {
    /**
     * Used to inflate views, convert dp to px, and find the content frame in show.
     */
    private Activity activity;
    private View contentView;//popupWindow的内容视图
    /**
     * The dim layer added to the activity in show; a new one is inflated on each show and removed
     * on dismiss.
     */
    private View backgroundView;
    /**
     * The same list instance is handed to WatchPopupAdapter, so the adapter, the popup height and
     * the click handler all read this list.
     */
    private List<WatchAccount> watchAccounts;
    /**
     * Stays null until show runs; onDismiss checks it so a dismiss before any show does nothing.
     */
    private FrameLayout contentContainer;

    /**
     * Null until init has run, so show must not be called first.
     */
    private PopupWindow popupWindow;

    public WatchPopupManager(Activity activity) {
        watchAccounts = new ArrayList<>(5);
        this.activity = activity;
    }

    /**
     * Accounts are copied first because the adapter, the layout manager choice and the popup
     * height in setupPopup all read watchAccounts.
     */
    public void init(List<WatchAccount> watchAccounts) {
       replaceAccounts(watchAccounts);
        setupPopup();
    }

    /**
     * Clears and refills instead of reassigning, keeping the list object the adapter shares; a
     * null argument would throw in addAll.
     */
    private void replaceAccounts(List<WatchAccount> accounts) {
        watchAccounts.clear();
        LogUtil.d("initData: " + accounts);
        watchAccounts.addAll(accounts);

    }

    private void setupPopup() {
        // The list view comes first because the PopupWindow constructor takes contentView, which
        // initListView inflates.
        initListView();
        createPopupWindow();
    }

    private void createPopupWindow() {

        // More than three accounts get the taller popup: for example four accounts give 340dp,
        // while two or three give 216dp.
        int heightValue = watchAccounts.size() > 3 ? AndroidUtil.dp2px(activity, 340F)
                : AndroidUtil.dp2px(activity, 216F);
        // The last argument makes the popup focusable, so it takes key input such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, heightValue, true);


        // A fully transparent background lets only the inflated layout show while the window still
        // handles touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.animTranslate);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A popup dismissed before show ran has no container or dim layer to remove.
                if (contentContainer != null) {
                    fadeOut();
                    contentContainer.removeView(backgroundView);
                }
            }
        });
    }

    public void show(View parent) {
        // Full width with zero offsets, so the popup sits flush against the bottom edge.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // android.R.id.content is the frame holding the activity layout, so a view added here
        // covers the whole page behind the popup.
        contentContainer = (FrameLayout) activity.findViewById(android.R.id.content);
        backgroundView = View.inflate(activity, R.layout.select_watch_popup_bg, null);
        // The animation is set before addView and runs once the view is attached.
        fadeIn();
        contentContainer.addView(backgroundView);
    }

    private void initListView() {
        LogUtil.d("initPopupView: ");
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(R.layout.popup_list, null);

        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.rv_watch_list);
        // This local view shadows the field of the same name; it is part of the popup layout, and
        // a tap on it closes the popup.
        View backgroundView = contentView.findViewById(R.id.rl_popup_bg);

        WatchPopupAdapter watchPopupAdapter = new WatchPopupAdapter(activity, watchAccounts);
        watchPopupAdapter.setOnItemClickListener(new WatchPopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.d("onItemClick: " + position);
                // Guards against an index outside the current list before get is called.
                if (position >= 0 && position < watchAccounts.size()) {
                    LogUtil.d("onItemClick: WatchAccount == " + watchAccounts.get(position));
                    CallPhoneHepler.checkSchoolForbidden(activity, watchAccounts.get(position));
                    // Dismissing triggers the OnDismissListener set in createPopupWindow, which
                    // removes the dim layer.
                    popupWindow.dismiss();
                }
            }
        });
        listView.setAdapter(watchPopupAdapter);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
            LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(false);

        // Exactly two accounts use a horizontal linear layout, because the adapter then draws both
        // watches in a single item; any other count uses a three-column grid, for example five
        // accounts fill a row of three and a row of two.
        if (watchAccounts.size() == 2) {
            listView.setLayoutManager(linearLayoutManager);
        } else {
            listView.setLayoutManager(new GridLayoutManager(activity, 3));
        }

    }

    private void fadeIn() {
        // Fades from invisible to 0.9 alpha; setFillAfter keeps the layer at 0.9 after the 200ms,
        // so it stays slightly see-through.
        AlphaAnimation animation = new AlphaAnimation(0, (float) 0.90);
        // 设置动画持续时间
        animation.setDuration(200L);
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        animation.setFillAfter(true);
        backgroundView.startAnimation(animation);
    }

    private void fadeOut() {
        // The reverse of fadeIn, from 0.9 to 0, with an interpolator that speeds up toward the
        // end.
        AlphaAnimation animation = new AlphaAnimation((float) 0.90, 0);
        // 设置动画持续时间
        animation.setDuration(200L);
        animation.setInterpolator(new FastOutLinearInInterpolator());
        animation.setFillAfter(true);
        backgroundView.startAnimation(animation);
    }

}
