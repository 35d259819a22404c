/*
 * Hosts the watch message screen as a home-page fragment and hands almost every lifecycle and host
 * callback to a single WatchMsgController. The controller is created with the fragment and lives
 * as long as it does. The fragment adds three things of its own. It registers the controller's
 * event bus in onCreate. It routes the hardware BACK key to the controller from onResume. It
 * releases dialogs before the controller's own onDestroy.
 */
package com.brirevan.msgrecord.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.widget.common.readremind.ReadRemindView;

/**
 *  手表留言页
 *
 */
public class WatchMsgFragment extends HomeBaseFragment implements View.OnClickListener{

    public static final String TAG = "WatchMsgFragment";
    /**
     * The one controller that every override below calls into. All view, data and watch-switch
     * state lives there, not in the fragment.
     */
    private WatchMsgController controller = new WatchMsgController();

    @Override
    public void setRemindView(final ReadRemindView remindView) {
        controller.setRemindView(remindView);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        controller.onHiddenChanged(hidden);
    }

    public static WatchMsgFragment newInstance() {
        return new WatchMsgFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        controller.onAttach(context);
    }

    @Override
    public View createView(final Context context, final ViewGroup parent, final Bundle savedInstanceState) {
        LogUtil.d(TAG, "createView");
        // The context passed in is cast to Activity, so this fragment must be attached to an
        // Activity context, or the cast throws ClassCastException.
        return controller.createView((Activity) context, WatchMsgController.fragmentTag);
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        // The event bus is registered once per fragment instance, in onCreate. The matching
        // release is expected inside controller.onDestroy.
        controller.registerEventBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        controller.onResume();
        // The root view must be focusable in touch mode and hold focus, or the key listener set
        // below never receives the BACK key. This is redone on every resume because focus can be
        // lost while the fragment is paused.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // Only the ACTION_DOWN half of BACK is handled, so one press reaches the
                // controller once rather than twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    controller.handleBackPressed();
                }
                // Returning false leaves the key unconsumed, so the normal back handling still
                // runs after the controller reacts.
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are released before the controller is destroyed, so they are not left showing
        // over a torn-down controller.
        controller.releaseDialogs();
        controller.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG, "onDetach");
    }

    @Override
    public void loadData() {
        LogUtil.d(TAG, "WatchMsgFragment loadData");
        controller.loadData();
    }

    @Override
    public void watchChanged(final String watchId) {
        LogUtil.d(TAG, "WatchChanged");
        controller.watchChanged(watchId);
    }

    @Override
    public void bindView(final View rootView) {
        // The rootView argument is not passed on; the controller binds against the view it built
        // in createView.
        controller.bindView();
    }

    @Override
    public void refreshBindWatch() {
        controller.refreshBindWatch();
    }

    @Override
    public void onClick(final View v) {
        controller.onClick(v);
    }

}
