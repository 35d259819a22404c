/*
 * A Fragment base that applies the app's enter transition to the host activity right after
 * startActivity or startActivityForResult launches. This matches ActivityStarter.startActivity.
 */
package com.brirevan.watch.homepage;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityStarter.startEnterAnimator(getActivity());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityStarter.startEnterAnimator(getActivity());
    }
}
