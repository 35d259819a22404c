/*
 * Fragment base whose toString returns just the simple class name.
 */
package com.brirevan.watch.view.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
