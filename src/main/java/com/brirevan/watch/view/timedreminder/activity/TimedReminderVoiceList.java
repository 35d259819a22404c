/*
 * Shows the timed-reminder recordings for the current watch, lets the user play, pick, rename and
 * delete them, and returns the picked recording to the caller. Each refresh first fills the list
 * from the local store through the voice service and then replaces it with the server list. Both
 * passes mark one item checked and start a download for each entry, and updateListView then sorts
 * by type and rebinds the adapter. Rename and delete go to the server and, on success, trigger
 * another refresh; deleting also removes a local file. The picked id and name live in shared
 * fields that item clicks, rename and delete update and finishWithResult returns. onCreate binds
 * views and services, onStart fetches the player, and onResume reloads the list.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.service.timedreminder.TimedReminderVoiceService;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderVoiceServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderVoiceAdapter;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.bean.VoiceMessage;
import com.brirevan.watch.view.timedreminder.download.DownloadVoiceCallback;
import com.brirevan.watch.view.timedreminder.download.DownloadVoiceThread;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.HomeListener;
import com.brirevan.watch.view.timedreminder.util.TimedReminderRecorderManager;
import com.brirevan.watch.weichat.audio.PlayerManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc : 定时提醒录音列表页
 */
public class TimedReminderVoiceList extends BaseActivity implements OnClickListener {

    /**
     * Upper bound on stored recordings.
     */
    private static final int MAX_VOICE_COUNT = 24;

    @Bind(R.id.img_voice_back)
    ImageView backButton;
    @Bind(R.id.btn_voice_add)
    Button addVoiceButton;
    @Bind(R.id.tr_list_voice)
    ListView voiceListView;
    @Bind(R.id.rl_list_voice)
    SwipeRefreshLayout refreshLayout;

    /**提示框*/
    private DialogBuilder dialogBuilder;
    // 修改自定义录音对话框
    private Dialog modifyDialog;
    // 语音名称输入框
    private Dialog renameDialog;
    // 判断语音是否被绑定
    private AlertDialog inUseDialog;

    /*定时提醒录音service会处理定时提醒录音本地表*/
    private TimedReminderVoiceService voiceService;
    /*定时提醒service，查询定时提醒*/
    private TimedReminderService reminderService;
    /**
     * Created once in initData around the initial empty list; updateListView hands it each new
     * list and attaches it to the ListView again.
     */
    private TimedReminderVoiceAdapter voiceAdapter;
    /**
     * One AlarmVoice reused for every rename and delete request; its title, id and watch id are
     * overwritten before each call, so it only reflects the latest request.
     */
    private AlarmVoice editingVoice = new AlarmVoice();
    /**
     * Assigned in onStart, so item clicks, stopPlayback and the event handler rely on onStart
     * having run.
     */
    private PlayerManager playerManager;
    /**
     * Created and started in registerHomeListener and stopped in onDestroy.
     */
    private HomeListener homeListener;

    /**
     * Id of the current watch, read in initData; it scopes local queries, the server sync and the
     * watch id set on rename and delete requests.
     */
    private String watchId;
    /** 标题名称最大长度 */
    private final int maxTitleLength = 24;
    /** 非主数的id */
    private String baseAlarmVoiceId;
    /** 主数的id */
    private String temporaryAlarmVoiceId;
    // 需要返回的录音ID
    private String selectedVoiceId;
    // 需要返回的录音名称
    private String selectedVoiceName;

    private AnimationDrawable animationDrawable;
    private TimedReminderRecorderManager recorderManager;

    /**本地录音文件存放在文件夹存放位置*/
    private String localVoiceDir = "/xtcdata/telwatch/TimedReminderVoice/";
    /**录音列表*/
    private List<AlarmVoice> voiceList = new ArrayList<>();

    // 语音名称
    private String currentTitle = "";
    /**
     * Cursor position that the rename watcher restores together with currentTitle when it rejects
     * an edit; kept equal to the accepted title's length.
     */
    private int titleSelection = 0;
    /**
     * The end of playback and an explicit stop both halt the playing animation; onPrepared does
     * nothing.
     */
    PlayerManager.PlayCallback playCallback = new PlayerManager.PlayCallback() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onComplete() {
            stopAnimation();
        }

        @Override
        public void onStop() {
            stopAnimation();
        }
    };

    /**
     * 提前下载语音文件
     * @param alarmVoice    实体
     */
    private void downloadVoice(final AlarmVoice alarmVoice) {
        // The download is started by calling run() on the new object; a successful result is
        // ignored and a failure is only logged.
        new DownloadVoiceThread(this, alarmVoice, new DownloadVoiceCallback() {
            @Override
            public void onSuccess(AlarmVoice voice, int currentState) {

            }

            @Override
            public void onFailure(AlarmVoice voice, int currentState) {
                LogUtil.debug("-------下载语音失败------");
            }
        }, 1).run();
    }

    /**
     * 编辑或删除录音提示框
     *
     * @param voiceTitle
     * @param voiceId
     */
    @SuppressLint("InflateParams")
    private void showModifyDialog(final String voiceTitle, final String voiceId) {
        // The view is inflated without a parent and handed to the dialog window below, which is
        // why the InflateParams lint warning is suppressed.
        View view = getLayoutInflater().inflate(
                R.layout.timed_reminder_voice_modify_dialog, null);

        TextView rename = (TextView) view
                .findViewById(R.id.timed_reminder_midify_rename);
        TextView delete = (TextView) view
                .findViewById(R.id.timed_reminder_midify_delete);

        view.findViewById(R.id.timed_reminder_midify_dialog_divider)
                .setBackgroundColor(Color.parseColor("#dfdfdf"));
        view.findViewById(R.id.timed_reminder_midify_dialog_divider2)
                .setBackgroundColor(Color.parseColor("#cdcdcd"));

        rename.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rename opens its own dialog, pre-filled with the voice's current title, and then
                // closes this one.
                showRenameDialog(voiceTitle, voiceId);
                modifyDialog.dismiss();
            }
        });

        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops playback when the voice to delete is the currently selected one; this
                // happens before any other check, even if the delete is then refused.
                if (TextUtils.isEmpty(voiceId) != true) {
                    if (TextUtils.isEmpty(selectedVoiceId) != true) {
                        if (selectedVoiceId.equals(voiceId)) {
                            stopPlayback();

                        }
                    }

                }

                // 收到用户指令，立即取消
                modifyDialog.dismiss();
                // A null id sends no request: the delete ends here with the failure text followed
                // by ')'.
                if (voiceId == null) {
                    ToastUtil
                            .showToast(getResources().getString(
                                    R.string.timed_reminder_add_voice_delete_fail)
                                    + ")");

                    return;
                }

                // 录音被绑定
                if (isVoiceInUse(voiceId)) {
                    // 录音被绑定的提示对话框
                    showVoiceInUseDialog(voiceTitle, voiceId);
                } else {
                    // An unbound voice is deleted only with a network connection; without one,
                    // only a toast is shown and the selection stays as it was.
                    if (TimedReminderUtil.isConnectToNet(TimedReminderVoiceList.this) != true) {
                        ToastUtil
                                .showToast(getResources()
                                        .getString(
                                                R.string.timed_reminder_not_connect_net));
                    } else {
                        // If the deleted voice is the picked one, the selection falls back to an
                        // empty id with the default-voice name, which finishWithResult returns
                        // unless another item is picked.
                        if (selectedVoiceId != null
                                && selectedVoiceId.equals(voiceId)) {
                            selectedVoiceId = "";
                            selectedVoiceName = getResources().getString(
                                    R.string.timed_reminder_defaultvoice);
                        }
                        deleteVoice(voiceTitle, voiceId);
                    }
                }
            }
        });

        // The listeners above read modifyDialog only when clicked, which is after this assignment,
        // so they see this dialog.
        modifyDialog = new Dialog(this, R.style.CustomDialog);
        modifyDialog.getWindow().setContentView(view);
        modifyDialog.show();
    }

    /**
     * 录音列表按类型排序展示
     *
     * @param list
     */
    private void sortVoiceList(List<AlarmVoice> list) {
        // Sorts in place by type, ascending; an entry with a null type compares equal to anything.
        // Collections.sort is stable, so equal types keep their order, e.g. types [2, 0, 1, 0]
        // become [0, 0, 1, 2] with both 0 entries in their original order.
        if (list != null) {
            Collections.sort(list, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return comparByType((AlarmVoice) o1, (AlarmVoice) o2);
                }

                private int comparByType(AlarmVoice o1, AlarmVoice o2) {
                    if (o1.getType() != null && o2.getType() != null) {
                        if (o1.getType().intValue() > o2.getType()
                                .intValue()) {
                            return 1;
                        } else {
                            if (o1.getType().intValue() < o2.getType()
                                    .intValue()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    } else {
                        return 0;
                    }
                }
            });
        }

    }

    /**
     * 判断是否录音已被绑定
     *
     * @param currentVoiceId 当前录音id
     * @return
     */
    private boolean isVoiceInUse(String currentVoiceId) {
        // Reads the watch's reminders from the local database, not the server, and returns true at
        // the first reminder whose alarm voice id equals the given id; a null id or an empty or
        // null reminder list gives false.
        boolean t = false;
        List<TimedReminder> reminderlist = reminderService.getTrFromDb(watchId);
        if (reminderlist != null && reminderlist.size() > 0) {
            for (int i = 0; i < reminderlist.size(); i++) {
                if (currentVoiceId != null
                        && reminderlist.get(i).getAlarmVoiceId() != null
                        && reminderlist.get(i).getAlarmVoiceId()
                        .equals("" + currentVoiceId)) {
                    t = true;
                    break;
                }
            }
        } else {
            return t;
        }
        return t;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The progress dialog shared by rename, delete and sync; it is cancelable, so the user can
        // dismiss it while a request is pending.
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setCancelable(true);
        backButton.setOnClickListener(this);
        addVoiceButton.setOnClickListener(this);

        // Items stay unclickable until updateListView installs the real listeners after the first
        // load.
        voiceListView.setOnItemClickListener(null);
        voiceListView.setClickable(false);
        // Pull-to-refresh stops any playback before reloading, so a replaced list does not keep
        // playing an old item.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                stopAnimation();
                stopPlayback();
                refreshData();
            }

        });
        refreshLayout.setColorSchemeResources(R.color.chat_refresh_1, R.color.chat_refresh_2, R.color.chat_refresh_1, R.color.chat_refresh_2);
    }

    /**
     * 录音被绑定的提示对话框
     *
     * @param voiceName
     * @param voiceId
     */
    private void showVoiceInUseDialog(final String voiceName, final String voiceId) {

        // A new dialog is built only when none is showing, so repeated delete taps cannot stack
        // two copies.
        if (inUseDialog == null || inUseDialog.isShowing() != true) {
            inUseDialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.timed_reminder_dialog, null);
            inUseDialog.setView(view);
            inUseDialog.show();

            TextView title = (TextView) view.findViewById(R.id.timedreminder_text_title);
            TextView msg = (TextView) view.findViewById(R.id.timedreminder_dialog_content);

            title.setText(getResources().getString(R.string.tip));
            msg.setText(getResources().getString(R.string.timed_reminder_voice_in_use));

            Button cancel = (Button) view.findViewById(R.id.timedreminder_dialog_cancel);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inUseDialog.isShowing()) {
                        inUseDialog.dismiss();
                    }
                }
            });

            final Button known = (Button) view.findViewById(R.id.timedreminder_dialog_sure);
            // The confirm button is relabelled as delete: choosing it removes the voice even
            // though reminders still use it.
            known.setText(getResources().getString(R.string.delete));
            known.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inUseDialog.isShowing()) {
                        inUseDialog.dismiss();
                        // Unlike the unbound path, this does not check the network.
                        if (selectedVoiceId != null
                                && selectedVoiceId.equals(voiceId)) {
                            selectedVoiceId = "";
                            selectedVoiceName = getResources().getString(
                                    R.string.timed_reminder_defaultvoice);
                        }
                        deleteVoice(voiceName, voiceId);

                    }
                }
            });

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before the first refreshData in onResume, which needs the watch id, both
        // services and the adapter; Android calls onCreate first, so this order holds.
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        voiceService = TimedReminderVoiceServiceImpl.getInstance(getApplicationContext());
        reminderService = TimedReminderServiceImpl.getInstance(getApplicationContext());
        recorderManager = TimedReminderRecorderManager.getInstance(this);
        voiceAdapter = new TimedReminderVoiceAdapter(this, voiceList);

        // Extras from the caller. loadVoiceList and fetchVoiceList check the entry matching
        // temporaryAlarmVoiceId, else the one matching baseAlarmVoiceId, else the first entry;
        // baseAlarmVoiceId is also passed back unchanged in the result.
        baseAlarmVoiceId = getIntent().getStringExtra("basealarmVoiceId");
        temporaryAlarmVoiceId = getIntent().getStringExtra("temporaryAlarmVoiceId");
    }

    /**
     * 重命名对话框
     *
     * @param vicetitle 原录音名
     * @param id        录音id
     */
    private void showRenameDialog(String vicetitle, final String id) {
        View viewRename = View.inflate(this, R.layout.timed_reminder_voice_rename_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(viewRename);
        renameDialog = builder.create();
        renameDialog.show();

        // 语音名称
        final EditText editTitle = (EditText) viewRename.findViewById(R.id.text_voice_title);
        // currentTitle and titleSelection hold the last accepted text and cursor, starting from
        // the old title with the cursor at its end.
        currentTitle = vicetitle;
        titleSelection = currentTitle.length();
        editTitle.setSingleLine();
        editTitle.setText(currentTitle);
        editTitle.setSelection(titleSelection);
        editTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // When TimedReminderUtil.stringFilters would change the text, the edit is rejected
                // by restoring the last accepted text and cursor; otherwise the new text becomes
                // the accepted one.
                String content = editTitle.getText().toString();

                if (content.equals(TimedReminderUtil.stringFilters(content)) != true) {
                    editTitle.setText(currentTitle);
                    editTitle.setSelection(titleSelection);
                }
                currentTitle = editTitle.getText().toString();
                titleSelection = currentTitle.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 取消按钮
        Button cancel = (Button) viewRename
                .findViewById(R.id.setting_vocie_title_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissRenameDialog();
            }
        });

        // 确定按钮
        Button ok = (Button) viewRename
                .findViewById(R.id.setting_vocie_title_sure);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title of only spaces counts as empty and is refused.
                if (editTitle.getText().toString().trim().length() <= 0) {
                    // 标题名称不能为空
                    ToastUtil
                            .showToast(getResources()
                                    .getString(
                                            R.string.timed_reminder_add_voice_dialog_title_null));
                } else {
                    // 标题名称 限制12个汉字
                    if (TextUtils.isEmpty(editTitle.getText().toString()) != true) {
                        int length = TimedReminderUtil.getLengthStringByGB2312(editTitle.getText()
                                .toString());
                        // maxTitleLength (24) is compared with the title's GB2312 byte count, in
                        // which a Chinese character counts 2, so 12 Chinese characters reach it.
                        if (length > maxTitleLength) {
                            // 标题名称 限制12个汉字
                            ToastUtil
                                    .showToast(getResources()
                                            .getString(
                                                    R.string.timed_reminder_add_voice_hint));

                            // More than 24 bytes means at least 13 characters, since no character
                            // counts above 2, so cutting to 12 cannot overrun; e.g. 13 Chinese
                            // characters (26 bytes) become 12 (24 bytes). The dialog stays open so
                            // the user can confirm the shortened title.
                            currentTitle = editTitle.getText().toString()
                                    .substring(0, 12);

                            editTitle.setText(currentTitle);
                            editTitle.requestFocus();
                            editTitle.setSelection(editTitle.length());

                            return;
                        }
                    }

                    String title = editTitle.getText().toString();

                    // Without a network, the dialog stays open with the typed title. With one, the
                    // request starts and the dialog closes at once, before the server replies.
                    if (TimedReminderUtil.isConnectToNet(TimedReminderVoiceList.this) != true) {
                        // 网络没有连接
                        ToastUtil
                                .showToast(getResources()
                                        .getString(
                                                R.string.timed_reminder_not_connect_net));
                    } else {
                        // 修改录音
                        renameVoice(title, id);
                        dismissRenameDialog();
                    }
                }
            }
        });
    }

    /**
     * 判断数据重名
     *
     * @param title 录音的名
     * @return
     */
    private boolean hasDuplicateTitle(String title) {
        boolean result = false;
        if (voiceList != null && voiceList.size() > 0) {
            for (int i = 0; i < voiceList.size(); i++) {
                if (voiceList.get(i).getTitle().equals(title)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * 删除本地对应的录音文件
     *
     * @param key
     */
    private void deleteLocalFile(String key) {
        // Builds the same kind of path as playLocalVoice, from external storage plus localVoiceDir
        // plus the key; deleteVoice passes the voice title as the key.
        String pathUrl = Environment.getExternalStorageDirectory()
                + localVoiceDir;
        String file = pathUrl + key;
        TimedReminderRecorderManager.deleteVoiceFile(file, false);
    }

    /**
     * 网络连接成功后修改录音
     *
     * @param voicename       录音名
     * @param voiceId         录音id
     */
    private void renameVoice(final String voicename, final String voiceId) {

        // Shows the modifying progress text, then sends the shared editingVoice with the new
        // title, id and watch id; replies are handled on the main thread.
        dialogBuilder.setTipText(getResources().getString(
                R.string.timed_reminder_add_voice_modfiying));
        dialogBuilder.show();

        editingVoice.setTitle(voicename);
        editingVoice.setId(voiceId);
        editingVoice.setWatchId(watchId);
        voiceService.updateAlarmVoice(editingVoice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String t) {
                        super.onNext(t);
                        // Updates the returned name only when the renamed voice is the
                        // selected one.
                        if (voiceId != null && voiceId.equals(selectedVoiceId)) {
                            selectedVoiceName = voicename;
                        }
                        // On success, the progress closes and the list reloads from the local
                        // store and the server, so the new name appears.
                        dialogBuilder.dismiss();
                        refreshData();
                    }
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        dialogBuilder.dismiss();
                        // On failure, only the progress closes, the list keeps the old name, and
                        // the toast shows the failure text, the response code and ')'.
                        ToastUtil.showToast(getResources().getString(
                                R.string.timed_reminder_add_voice_modfiy_fail)
                                + codeWapper.code + ")");
                    }
                });

    }

    /**
     * 录音修改后再刷新下列表
     */
    private void refreshData() {
        // Local data is shown first so the list appears at once; fetchVoiceList then replaces it
        // when the server answers, or leaves it in place if the sync fails.
        loadVoiceList();   //展示列表数据
        fetchVoiceList();  //网络请求数据
    }

    /**
     * 播放本地的录音文件
     *
     * @param key
     */
    private void playLocalVoice(String key) {
        String pathUrl = Environment.getExternalStorageDirectory()
                + localVoiceDir;
        String file = pathUrl + key;

        // A muted music stream only triggers a hint and playback is still attempted; a missing
        // file is skipped without notice by playFileIfExists.
        if (isVolumeMuted()) {
            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_volume));
        }
        playFileIfExists(file);

    }

    /**
     * 删除录音
     *
     * @param voicename
     * @param id
     */
    private void deleteVoice(final String voicename, String id) {
        // Shows the deleting progress text and fills editingVoice, but the server request below is
        // sent with the id alone.
        dialogBuilder.setTipText(getResources().getString(
                R.string.timed_reminder_add_voice_deleteing));
        dialogBuilder.show();
        editingVoice.setWatchId(watchId);
        editingVoice.setId(id);

        voiceService.deleteAlarmVoice(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String t) {
                        super.onNext(t);
                        dialogBuilder.dismiss();

                        ToastUtil
                                .showToast(getResources()
                                        .getString(
                                                R.string.timed_reminder_add_voice_delete_success));

                        // The local file is removed only after the server confirms, using the
                        // voice title as its key, and then the whole list reloads.
                        deleteLocalFile(voicename);

                        refreshData();
                    }
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        dialogBuilder.dismiss();
                        // On failure, the voice stays in the list and the toast shows the failure
                        // text, the response code and ')'.
                        ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_voice_delete_fail) + codeWapper.code + ")");
                    }
                });
    }

    /**
     * 加载录音列表
     */
    private void loadVoiceList() {
        // Replaces voiceList with the local records for this watch; the adapter receives the new
        // list in updateListView.
        voiceList = voiceService.getAlarmVoices(watchId);
        for (int i = 0; i < voiceList.size(); i++) {
            // The entry at index 4 of the list as loaded gets position 1 before sorting; other
            // entries keep the value the service returned.
            if (i == 4) {
                voiceList.get(i).setPosition(1);
            }
            // 主数传过来展示
            if (!TextUtils.isEmpty(temporaryAlarmVoiceId)) {
                if (!TextUtils.isEmpty(voiceList.get(i).getId())) {
                    if (voiceList.get(i).getId().equals(temporaryAlarmVoiceId)) {
                        voiceList.get(i).setItemChecked(1);
                    }
                }
            } else if (!TextUtils.isEmpty(baseAlarmVoiceId)) {
                if (!TextUtils.isEmpty(voiceList.get(i).getId())) {
                    if (voiceList.get(i).getId().equals(baseAlarmVoiceId)) {
                        voiceList.get(i).setItemChecked(1);
                    }
                }
            } else if (voiceList != null && voiceList.size() > 0) {
                voiceList.get(0).setItemChecked(1);
            }

            // 提前下载语音文件
            downloadVoice(voiceList.get(i));

        }
        updateListView();
    }

    /**
     * 语音文件存在在播放
     * @param pathUrl
     */
    private void playFileIfExists(String pathUrl) {
        // Plays only a file that already exists locally; when it does not, nothing happens and the
        // user is not told.
        if (new File(pathUrl).exists()) {
            playerManager.play(pathUrl, playCallback);
        }
    }

    /**
     * 录音拉取网络录音数据
     */
    private void fetchVoiceList() {
        // Sets the tip text on the shared progress dialog; this method does not show the dialog
        // itself.
        dialogBuilder.setTipText("正在下载数据...");

        voiceService.syncAlarmVoices(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AlarmVoice>>() {
                    @Override
                    public void onNext(List<AlarmVoice> t) {
                        super.onNext(t);
                        // The refresh spinner stops on both success and failure, so a
                        // pull-to-refresh does not keep spinning.
                        refreshLayout.setRefreshing(false);
                        voiceList.clear();
                        // The server list replaces the local one outright; the old list object is
                        // emptied first.
                        voiceList = t;
                        for (int i = 0; i < voiceList.size(); i++) {
                            // Missing creation times, null or the text "null", are filled with the
                            // current epoch milliseconds as a decimal string. Missing watch ids
                            // (empty, null or "null") take the current watch id.
                            if (voiceList.get(i).getCreatetime() == null || voiceList.get(i).getCreatetime().equals("null")) {
                                voiceList.get(i).setCreatetime(Long.toString(System.currentTimeMillis()));
                            }
                            if (TextUtils.isEmpty(voiceList.get(i).getWatchId())
                                    || voiceList.get(i).getWatchId().equals("null")) {
                                voiceList.get(i).setWatchId(watchId);
                            }

                            if (i == 4) {
                                voiceList.get(i).setPosition(1);
                            }

                            // 主数传过来展示
                            if (!TextUtils.isEmpty(temporaryAlarmVoiceId)) {
                                if (!TextUtils.isEmpty(voiceList.get(i).getId())) {
                                    if (voiceList.get(i).getId().equals(temporaryAlarmVoiceId)) {
                                        voiceList.get(i).setItemChecked(1);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(baseAlarmVoiceId)) {
                                if (!TextUtils.isEmpty(voiceList.get(i).getId())) {
                                    if (voiceList.get(i).getId().equals(baseAlarmVoiceId)) {
                                        voiceList.get(i).setItemChecked(1);
                                    }
                                }
                            } else if (voiceList != null && voiceList.size() > 0) {
                                voiceList.get(0).setItemChecked(1);
                            }
                            downloadVoice(voiceList.get(i));
                        }
                        updateListView();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        refreshLayout.setRefreshing(false);

                        // On failure, the local list from loadVoiceList stays on screen; the toast
                        // adds the response code and ')'.
                        ToastUtil.showToast(getResources().getString(R.string.timed_reminder_get_voice_failure)
                                + codeWapper.code + ")");

                    }
                });
    }

    /**
     * Pressing or long-pressing Home stops animation and playback so audio does not continue after
     * leaving the screen; listening stops in onDestroy.
     */
    private void registerHomeListener() {
        homeListener = new HomeListener(this);
        homeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                stopAnimation();
                // 停止动画和播放
                stopPlayback();
            }

            @Override
            public void onHomeLongPressed() {
                stopAnimation();
                // 停止动画和播放
                stopPlayback();
            }
        });
        homeListener.startListen();
    }

    /**
     * 返回设置列表并回传数据
     */
    private void finishWithResult() {
        // Playback stops before leaving. The result carries voiceItemId (the picked id, which may
        // be empty or null), basealarmVoiceId as received, and voiceName; RESULT_OK is set before
        // finish so the caller receives it.
        stopPlayback();
        Intent intent = new Intent();
        intent.setClass(this, TimedReminderSetting.class);
        Bundle extras = new Bundle();
        extras.putString("voiceItemId", selectedVoiceId);
        extras.putString("basealarmVoiceId", baseAlarmVoiceId);
        extras.putString("voiceName", selectedVoiceName);
        intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 关闭重命名弹出提示框
     */
    private void dismissRenameDialog() {
        // Relies on renameDialog having been created by showRenameDialog; both callers are that
        // dialog's buttons.
        if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
    }

    /**
     * 更新录音列表
     */
    private void updateListView() {

        // Sorting comes first so the positions passed to the click handlers index the same sorted
        // voiceList the adapter shows. The adapter and both listeners are set again on every
        // reload.
        sortVoiceList(voiceList);
        voiceAdapter.setVoiceList(voiceList);
        voiceListView.setAdapter(voiceAdapter);
        voiceAdapter.setListView(voiceListView);
        voiceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 点击播放或停止录音，并记录选中的录音
        voiceListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message JSON yields the file key; an entry without a parsable message or key
                // is still selected, but nothing plays.
                VoiceMessage voiceMessage = JSONUtil.fromJson(voiceList.get(position).getMessage(), VoiceMessage.class);
                if (voiceMessage != null && !TextUtils.isEmpty(voiceMessage.getKey())) {
                    // Toggle rule: tapping the checked item while audio plays stops it; any other
                    // tap starts the tapped item's file, e.g. tapping a different item while one
                    // plays starts that item.
                    if (playerManager.isPlaying() != true
                            || voiceList.get(position).getItemChecked() != 1) {
                        playLocalVoice(voiceMessage.getKey());
                    } else {
                        stopPlayback();
                    }
                }
                // The tapped item becomes the selection that finishWithResult returns, and it is
                // the only entry left checked.
                selectedVoiceName = voiceList.get(position).getTitle();
                selectedVoiceId = voiceList.get(position).getId();

                // 保存当前的录音条目
                for (int i = 0; i < voiceList.size(); i++) {
                    voiceList.get(i).setItemChecked(0);
                }
                voiceList.get(position).setItemChecked(1);
                voiceAdapter.notifyDataSetChanged();
            }
        });
        // 长点item修改录音名
        voiceListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 marks voices that cannot be edited; a null type is not treated as 0.
                if (Integer.valueOf(0).equals(voiceList.get(position).getType())) {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_not_allow_modify));
                    return false;
                } else {
                    // Other types, including a null type, open the rename and delete dialog with
                    // the item's title and id.
                    showModifyDialog(voiceList.get(position).getTitle(), voiceList.get(position).getId());
                    return false;
                }
            }
        });
    }

    /**
     * 停止录音模拟动画
     */
    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * 判断声音是否静音
     *
     * @return true or false
     */
    private boolean isVolumeMuted() {
        // Only a music stream volume of 0 counts as muted; other streams are ignored.
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 播放器停止播放
     */
    public void stopPlayback() {
        // Depends on playerManager, which onStart sets.
        playerManager.stop();
    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_voice_add:
                // The add screen opens only below MAX_VOICE_COUNT entries, counted on voiceList as
                // last loaded; e.g. 23 allows one more, while 24 shows the limit toast.
                if (voiceList.size() < MAX_VOICE_COUNT) {
                    stopPlayback();
                    Intent intent = new Intent(this, TimedReminderAddVoice.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_limit));
                }
                break;
            case R.id.img_voice_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, and ButterKnife.bind before
        // initViews, which uses the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.timed_reminder_voice_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        registerHomeListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Home listener that registerHomeListener started in onCreate.
        homeListener.stopListen();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收EventBus事件
     * @param recordResult
     */
    public void onEventMainThread(EventBusData recordResult){
        // Only event type 4 is handled, by stopping playback when something is playing; other
        // types are logged.
        switch (recordResult.getType()){
            case 4:
                if (playerManager.isPlaying()) {
                    stopPlayback();
                }
                break;
            default:
                LogUtil.info("undefined type");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back returns the selection the same way as the back button; the key event is still
            // passed to super afterwards.
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
            // Volume keys adjust the player's volume and are then also passed to super.
            case KeyEvent.KEYCODE_VOLUME_UP:
                PlayerManager.getPlayerManager(this).raiseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                PlayerManager.getPlayerManager(this).lowerVolume();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so voices added in TimedReminderAddVoice show up when the user
        // comes back.
        refreshData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayerManager.getPlayerManager(this);
        // Fetched in onStart and kept for click handlers and stopPlayback; the call above makes
        // the same lookup.
        playerManager = PlayerManager.getPlayerManager(this);
    }

}
