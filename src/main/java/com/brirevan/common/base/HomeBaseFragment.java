package com.brirevan.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.widget.common.readremind.ReadRemindView;

/**
 * A page of the home screen. The home activity may build the page's view ahead of time
 * (createView and bindView, kept in {@link ViewCacheManager} under the page's tag); the fragment
 * then shows that view instead of building a second one.
 */
public abstract class HomeBaseFragment extends BaseFragment {

    public abstract View createView(Context context, ViewGroup container, Bundle savedInstanceState);

    public abstract void bindView(View view);

    /**
     * The bound watch list changed.
     */
    public abstract void refreshBindWatch();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = ViewCacheManager.getInstance().takeView(getTag());
        if (view == null) {
            view = createView(getContext(), container, savedInstanceState);
            bindView(view);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Loads the page's data once its view is shown.
     */
    public void loadData() {
    }

    /**
     * The current watch is now the one with this id.
     */
    public void watchChanged(String watchId) {
    }

    public void watchAccountUpdated(String watchId) {
    }

    public void watchHeadUpdated(String watchId) {
    }

    public void moduleSwitchRefresh(String watchId) {
    }

    /**
     * The bottom navigation item with this tag was tapped.
     */
    public void onClickNavigation(String tag) {
    }

    /**
     * The red dot of the page's navigation item, for pages that count unread items.
     */
    public void setRemindView(ReadRemindView remindView) {
    }
}
