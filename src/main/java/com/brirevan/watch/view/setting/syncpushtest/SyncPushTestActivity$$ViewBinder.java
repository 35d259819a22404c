/*
 * Binds the views of SyncPushTestActivity for ButterKnife. bind looks up each required view in the
 * source by resource id and casts it into the matching activity field. It also attaches a
 * debouncing click listener to five of the buttons. Each listener holds the target activity and
 * forwards every click to its one onClickHandle method, which tells the buttons apart by view id.
 * unbind nulls the same fields, so the fields can be used only between bind and unbind.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * Generic over T, so the same binder serves SyncPushTestActivity and any subclass. The fields it
 * assigns must be visible from this package.
 */
public class SyncPushTestActivity$$ViewBinder<T extends SyncPushTestActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * DebouncingOnClickListener calls doClick in place of onClick and suppresses rapid repeat
     * clicks, so a double tap on the upload button triggers only one upload.
     */
    class UploadBtnClickListener extends DebouncingOnClickListener {
        SyncPushTestActivity target;

        UploadBtnClickListener(SyncPushTestActivity syncPushTestActivity) {
            this.target = syncPushTestActivity;
        }

        @Override
        public void doClick(View p) {
            // Passes the clicked view through unchanged so onClickHandle can switch on its id.
            this.target.onClickHandle(p);
        }
    }

    /**
     * Same forwarding as the upload listener. One class per button keeps each binding independent,
     * although all of them reach the same handler.
     */
    class StartTestBtnClickListener extends DebouncingOnClickListener {
        SyncPushTestActivity target;

        StartTestBtnClickListener(SyncPushTestActivity syncPushTestActivity) {
            this.target = syncPushTestActivity;
        }

        @Override
        public void doClick(View p) {
            this.target.onClickHandle(p);
        }
    }

    /**
     * Forwards clicks on the IM open/close toggle button.
     */
    class CloseImBtnClickListener extends DebouncingOnClickListener {
        SyncPushTestActivity target;

        CloseImBtnClickListener(SyncPushTestActivity syncPushTestActivity) {
            this.target = syncPushTestActivity;
        }

        @Override
        public void doClick(View p) {
            this.target.onClickHandle(p);
        }
    }

    /**
     * Forwards clicks on the connect button, which re-initialises the client with the typed host
     * and port.
     */
    class ConnBtnClickListener extends DebouncingOnClickListener {
        SyncPushTestActivity target;

        ConnBtnClickListener(SyncPushTestActivity syncPushTestActivity) {
            this.target = syncPushTestActivity;
        }

        @Override
        public void doClick(View p) {
            this.target.onClickHandle(p);
        }
    }

    /**
     * Forwards clicks on the button that adds a backup host.
     */
    class AddBtnClickListener extends DebouncingOnClickListener {
        SyncPushTestActivity target;

        AddBtnClickListener(SyncPushTestActivity syncPushTestActivity) {
            this.target = syncPushTestActivity;
        }

        @Override
        public void doClick(View p) {
            this.target.onClickHandle(p);
        }
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from the inflated layout. The description
        // string names the field in that error. castView reports a view of the wrong type the same
        // way.
        target.syncLogTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_log_tv, "field 'syncLogTv'"), R.id.sync_log_tv, "field 'syncLogTv'");
        target.syncLogProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.sync_log_progress, "field 'syncLogProgress'"), R.id.sync_log_progress, "field 'syncLogProgress'");
        target.testLogTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.test_log_tv, "field 'testLogTv'"), R.id.test_log_tv, "field 'testLogTv'");
        target.testLogProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.test_log_progress, "field 'testLogProgress'"), R.id.test_log_progress, "field 'testLogProgress'");
        // One lookup serves both the field and the listener. The description names both, so a
        // missing view is reported against each use.
        View view = (View) finder.findRequiredView(source, R.id.upload_btn, "field 'uploadBtn' and method 'onClickHandle'");
        target.uploadBtn = (Button) finder.castView(view, R.id.upload_btn, "field 'uploadBtn'");
        // The listener goes on the looked-up view itself, so it stays attached even after unbind
        // clears the Button field.
        view.setOnClickListener(new UploadBtnClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.start_test_btn, "field 'startTestBtn' and method 'onClickHandle'");
        target.startTestBtn = (Button) finder.castView(view, R.id.start_test_btn, "field 'startTestBtn'");
        view.setOnClickListener(new StartTestBtnClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.close_im_btn, "field 'closeImBtn' and method 'onClickHandle'");
        target.closeImBtn = (Button) finder.castView(view, R.id.close_im_btn, "field 'closeImBtn'");
        view.setOnClickListener(new CloseImBtnClickListener(target));
        target.imInfoTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.im_info_tv, "field 'imInfoTv'"), R.id.im_info_tv, "field 'imInfoTv'");
        target.hostEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.host_et, "field 'hostEt'"), R.id.host_et, "field 'hostEt'");
        target.portEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.port_et, "field 'portEt'"), R.id.port_et, "field 'portEt'");
        view = (View) finder.findRequiredView(source, R.id.connect_btn, "field 'connBtn' and method 'onClickHandle'");
        target.connBtn = (Button) finder.castView(view, R.id.connect_btn, "field 'connBtn'");
        view.setOnClickListener(new ConnBtnClickListener(target));
        target.backupHostEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.backup_host_et, "field 'backupHostEt'"), R.id.backup_host_et, "field 'backupHostEt'");
        target.backupPortEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.backup_port_et, "field 'backupPortEt'"), R.id.backup_port_et, "field 'backupPortEt'");
        view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onClickHandle'");
        target.addBtn = (Button) finder.castView(view, R.id.add_btn, "field 'addBtn'");
        view.setOnClickListener(new AddBtnClickListener(target));
        // clearBtn is only assigned here. Its id is not in the activity's @OnClick list, so no
        // listener is attached to it.
        target.clearBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'"), R.id.clear_btn, "field 'clearBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order. Listeners already attached to the
        // views are left in place.
        target.syncLogTv = null;
        target.syncLogProgress = null;
        target.testLogTv = null;
        target.testLogProgress = null;
        target.uploadBtn = null;
        target.startTestBtn = null;
        target.closeImBtn = null;
        target.imInfoTv = null;
        target.hostEt = null;
        target.portEt = null;
        target.connBtn = null;
        target.backupHostEt = null;
        target.backupPortEt = null;
        target.addBtn = null;
        target.clearBtn = null;
    }
}
