package com.brirevan.component.core;

import android.content.Context;

import com.brirevan.log.LogUtil;

/**
 * The root of Router's dependency tree: every component that names no other dependency hangs
 * under it. It provides no service of its own.
 */
public class RootComponent extends Component {

    private static final String TAG = "RootComponent";

    /**
     * The root depends on nothing; naming itself would make the tree a cycle.
     */
    @Override
    public void dependency() {
    }

    @Override
    public void configure(Context context) {
        LogUtil.d(TAG, "configure()");
    }

    @Override
    public void removeConfigure() {
        LogUtil.d(TAG, "removeConfigure()");
    }

    @Override
    public void execute() {
        LogUtil.d(TAG, "execute()");
    }

    @Override
    public void clearAll() {
        LogUtil.d(TAG, "clearAll()");
    }
}
