/*
 * A simple home tab that shows the text given to newInstance; each tap on it makes the next watch
 * in the account list the current one. loadData fetches all watches asynchronously and reads the
 * current watch id, and watchChanged keeps that id in step with switches made elsewhere. The host
 * context is used as the interaction listener only if it implements the nested interface.
 */
package com.brirevan.watch.view.home.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.List;

import rx.Subscriber;

public class TestFragment extends HomeBaseFragment implements View.OnClickListener {


    /**
     * newInstance stores the display text under this Bundle key, and onCreate reads it back.
     */
    public static final String ARG_TEXT = "param1";

    private String mText;

    private OnFragmentInteractionListener listener;

    private List<WatchAccount> watchAccounts;

    private String watchId;

    public TestFragment() {
    }

    /**
     * The text travels through the arguments Bundle rather than a constructor, so it survives when
     * the framework re-creates the fragment through the empty constructor.
     */
    public static TestFragment newInstance(String text) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
        }
    }

    @Override
    public View createView(Context context, ViewGroup containerView, Bundle savedInstanceState) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_base, containerView, false);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        // If no arguments were set, mText is null here.
        tvText.setText(mText);
        tvText.setOnClickListener(this);
        return view;
    }

    @Override
    public void loadData() {
        // The list is filled asynchronously; a click before onNext arrives does nothing.
        AccountInfoApi.getAllWatchesAsync(getContext()).subscribe(new Subscriber<List<WatchAccount>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<WatchAccount> watchAccounts) {
                TestFragment.this.watchAccounts = watchAccounts;
            }
        });
        watchId = AccountInfoApi.getCurrentWatchId(getContext());
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void refreshBindWatch() {

    }

    @Override
    public void watchChanged(String watchId) {
        this.watchId = watchId;
    }

    public void notifyFragmentInteraction(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and
        // notifyFragmentInteraction does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (watchAccounts == null || watchAccounts.isEmpty()) {
            return;
        }
        // 未找到当前手表时从第二个开始
        int position = 1;
        for (int i = 0; i < watchAccounts.size(); i++) {
            WatchAccount watchAccount = watchAccounts.get(i);
            if (watchId.equals(watchAccount.getWatchId())) {
                position = i + 1;
                break;
            }
        }
        if (position >= watchAccounts.size()) {
            position = 0;
        }
        WatchAccount watchAccount = watchAccounts.get(position);
        LogUtil.d("position：" + position + "，" + watchId + "  to  " + watchAccount.getWatchId());
        // watchId is updated locally before setCurrentWatch, so a second tap advances from the
        // newly chosen watch even if watchChanged has not yet been called.
        watchId = watchAccount.getWatchId();
        AccountInfoApi.setCurrentWatch(getContext(), watchId);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
