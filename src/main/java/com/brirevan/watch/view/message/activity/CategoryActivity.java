/*
 * Shows the message records for the current watch and lets the user pull to sync, open a record's
 * detail, or switch into an edit mode where records are checked and deleted. MessageControl
 * supplies, syncs, marks and deletes records, while the records list is shared with
 * CategoryAdapter, whose selection callback recomputes checkedCount and restyles the delete
 * button. Reloads requested while in edit mode are held in pendingReload and run when edit mode is
 * left. Deletion works on a copy of the list on an io thread, and the result is applied on the
 * main thread. onCreate must call initData before initAdapter, because the adapter is built on the
 * list created there.
 */
package com.brirevan.watch.view.message.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.message.MessageBeh;
import com.brirevan.watch.third.behavior.notice.ActivityNoticeBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.contact.activity.ContactRefuseShortActivity;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.watch.view.message.helper.MessageControl;
import com.brirevan.watch.view.widget.XListView.XListView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息中心
 */
public class CategoryActivity extends BaseActivity {

    /**
     * Set as the current activity tag while resumed, and cleared again on pause.
     */
    public static final String TAG = "CategoryActivity";

    @Bind(R.id.ll_msg_clear)
    LinearLayout clearLayout;
    @Bind(R.id.ll_msg_clear_shadow)
    LinearLayout clearShadowLayout;
    @Bind(R.id.rl_msg_center_selectall_shadow)
    RelativeLayout selectAllShadowLayout;
    @Bind(R.id.rl_msg_center_selectall)
    RelativeLayout selectAllLayout;
    @Bind(R.id.bt_msg_center_clear)
    Button clearButton;
    @Bind(R.id.msg_selectall_img_btn)
    ImageButton selectAllImageButton;
    @Bind(R.id.tip_tv)
    TextView tipTextView;
    @Bind(R.id.lv_msg_center)
    XListView listView;
    @Bind(R.id.titleBar_msg_top)
    TitleBarView titleBarView;

    /**
     * Singleton fetched in initData; every load, sync, read mark and delete goes through it.
     */
    private MessageControl messageControl;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<MsgRecord> records;
    private CategoryAdapter adapter;

    /**
     * Flipped only by switchEditMode; it decides whether an item tap checks a record or opens it,
     * and whether reloads are deferred.
     */
    private Boolean editMode = false;
    private Boolean selectAllChecked = false;
    /**
     * Recounted from scratch on each selection change; together with recordCount it decides the
     * select-all icon.
     */
    private int checkedCount = 0;
    /**
     * Number of records shown. reloadRecords resets it to 0, and updateRecords and
     * removeCheckedRecords set it.
     */
    private int recordCount = 0;

    /**
     * 56dp in pixels, the distance the bars and the list slide; for example, 168 px at a density
     * of 3.
     */
    private int translationDistance;
    
    private AnimatorSet animatorSet;
    /**
     * Set by onAnimationCancel so that the onAnimationEnd that follows a cancel skips the final
     * layout swap, then reset to false.
     */
    private boolean animating;

    private String mobileId;

    private DialogBuilder loadingDialog;

    private Boolean pendingReload = false;

    private static final int REFRESH_INTERVAL_MS = 20 * 1000;
    /**
     * Static, so the 20 s refresh throttle also spans new instances of this activity.
     */
    private static long lastRefreshTime = 0;

    /**
     * Counts only the records actually removed by the last delete; failed deletes are not counted.
     */
    private int deleteCount;

    /**
     * The delete button stays unclickable until onSelectedChanged finds a checked record.
     */
    private void initViews() {
        selectAllLayout.setVisibility(View.GONE);
        tipTextView.setVisibility(View.GONE);
        clearButton.setClickable(false);
    }

    @OnClick({ R.id.rl_msg_center_selectall, R.id.msg_selectall_img_btn, R.id.bt_msg_center_clear,
            R.id.tv_titleBarView_left, R.id.iv_titleBarView_left, R.id.tv_titleBarView_right })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_msg_center_selectall:
            case R.id.msg_selectall_img_btn:
                toggleSelectAll();
                break;
            case R.id.bt_msg_center_clear:
                // Both counts must be positive, so a tap with nothing to delete shows no dialog.
                if (recordCount > 0 && checkedCount > 0) {
                    showDeleteConfirm();
                }
                break;
            // exitEditMode toggles the mode. The right text, visible only outside edit mode,
            // therefore enters edit mode through this same call, and the left text, visible only
            // inside it, leaves edit mode.
            case R.id.tv_titleBarView_left:
            case R.id.tv_titleBarView_right:
                exitEditMode();
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    /**
     * The watch id and the short number must both be non-empty and the adapter must exist;
     * otherwise the event is ignored.
     */
    private void handleRefuseShortAdded(AddRefuseShortData shortData) {
        if (shortData != null && !TextUtils.isEmpty(shortData.getWatchId()) &&
                !TextUtils.isEmpty(shortData.getShortNumber()) && adapter != null) {
            adapter.markShortNumberAdded(shortData.getWatchId(), shortData.getShortNumber(), true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The contents are replaced in place because the adapter holds this list. recordCount is
     * updated before the empty tip is refreshed.
     */
    private void updateRecords(List<MsgRecord> recordList) {
        records.clear();
        records.addAll(recordList);
        adapter.notifyDataSetChanged();
        recordCount = records.size();
        updateEmptyTip();
    }

    /**
     * mobileId stays null when there is no current watch, which later makes pull-to-refresh stop
     * at once.
     */
    private void initData() {
        MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(this);
        if (mobileWatch != null) {
            mobileId = mobileWatch.getMobileId();
        }
        records = new ArrayList<>();
        translationDistance = SizeConvertUtil.dpToPx(this, 56);
        loadingDialog = new DialogBuilder(this);
        loadingDialog.setCancelable(false);
        messageControl = MessageControl.getInstance(getApplicationContext());
    }

    /**
     * If nothing was deleted, the list and buttons are left as they were and only the loading
     * dialog closes. Either way the activity stays in edit mode.
     */
    private void onDeleteFinished(List<MsgRecord> recordList) {
        loadingDialog.dismiss();
        if (deleteCount > 0) {
            records.clear();
            records.addAll(recordList);
            adapter.notifyDataSetChanged();

            ToastUtil.showToast(getString(R.string.delete_success));
            selectAllChecked = false;
            clearButton.setTextColor(getResources().getColor(R.color.gray_888888));
            clearButton.setText(R.string.delete);
            clearButton.setClickable(false);
            selectAllImageButton.setBackgroundResource(R.drawable.personal_check1);
            updateEmptyTip();
        }
    }

    /**
     * Pending changes are handed to MessageControl before finishing. The back arrow and the back
     * key outside edit mode both arrive here.
     */
    private void back() {
        messageControl.syncPendingChanges();
        finish();
    }

    /**
     * Load-more is turned off, so only pull-to-refresh is used. The listeners are attached before
     * the first load.
     */
    private void initAdapter() {
        listView.setPullLoadEnable(false);
        adapter = new CategoryAdapter(this, records);
        listView.setAdapter(adapter);

        setupAdapterListener();

        setupListeners();

        reloadRecords();
    }

    /**
     * Starts a remote sync. The shown list changes only when an MSG_UPDATE_VIEW event later calls
     * reloadRecords.
     */
    private void loadRecords() {
        messageControl.syncMessages();
    }

    /**
     * recordCount is zeroed before loading, so it reads as empty until updateRecords sets the real
     * count.
     */
    private void reloadRecords() {
        recordCount = 0;
        fetchRecordsFromControl();
    }

    private void fetchRecordsFromControl() {
        messageControl.loadMsgList(new MessageControl.OnLoadMsgListener() {

            @Override
            public void onLoaded(List<MsgRecord> msgRecordList) {
                updateRecords(msgRecordList);
            }
        });
    }

    /**
     * Stops the spinner straight away when no watch is known or the last sync started less than 20
     * s ago. For example, a pull 15000 ms after the last sync is dropped, while one at 25000 ms
     * syncs and updates lastRefreshTime. When a sync does start, the event handler stops the
     * spinner.
     */
    private void onRefresh() {
        if (mobileId == null) {
            listView.stopRefresh();
        } else {
            long now = SystemDateUtil.getCurrentDate().getTime();
            if (now - lastRefreshTime < REFRESH_INTERVAL_MS) {
                listView.stopRefresh();
            } else {
                lastRefreshTime = now;
                messageControl.syncMessages();
            }
        }
    }

    /**
     * A count of zero or less shows the empty-list tip.
     */
    private void updateEmptyTip() {
        if (recordCount <= 0) {
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The callback counts checked records across the whole list each time instead of tracking
     * changes, so a toggle from any source gives the right count.
     */
    private void setupAdapterListener() {
        adapter.setOnSelectedChangeListener(new CategoryAdapter.OnSelectedChangeListener() {

            @Override
            public void onSelectedChanged() {
                checkedCount = 0;
                for (MsgRecord record : records) {
                    if (record.isCheck()) {
                        checkedCount++;
                    }
                }
                if (checkedCount > 0) {
                    clearButton.setTextColor(getResources().getColor(R.color.button_ensure));
                    // For example, three checked records show the delete label followed by "（3）"
                    // in full-width brackets.
                    clearButton.setText(getString(R.string.delete) + "（" + checkedCount + "）");
                    clearButton.setClickable(true);
                } else {
                    clearButton.setTextColor(getResources().getColor(R.color.gray_888888));
                    clearButton.setText(R.string.delete);
                    clearButton.setClickable(false);
                    selectAllImageButton.setBackgroundResource(R.drawable.personal_check1);
                    selectAllChecked = false;
                }
                // This second check sets the select-all icon last and overrides the one above.
                // With 4 records, 4 checked turns it on, 3 checked turns it off, and an empty list
                // keeps it off.
                if (checkedCount >= recordCount && recordCount > 0) {
                    selectAllImageButton.setBackgroundResource(R.drawable.personal_check2);
                    selectAllChecked = true;
                } else {
                    selectAllImageButton.setBackgroundResource(R.drawable.personal_check1);
                    selectAllChecked = false;
                }
            }
        });
    }

    private void setupListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                CategoryActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions run one ahead of records, so position 0 and any position past
                // the end of the list are ignored.
                int itemPosition = position - 1;
                if (itemPosition < 0 || itemPosition >= records.size()) {
                    return;
                }
                // In edit mode a tap flips the record's check state instead of opening it.
                if (editMode) {
                    if (records.get(itemPosition).isCheck()) {
                        records.get(itemPosition).setIsCheck(false);
                    } else {
                        records.get(itemPosition).setIsCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    openRecordDetail(itemPosition);
                }
            }
        });
    }

    /**
     * Acts on every record, and the icon and flag follow the new state.
     */
    private void toggleSelectAll() {
        if (selectAllChecked) {
            for (MsgRecord record : records) {
                record.setIsCheck(false);
            }
            adapter.notifyDataSetChanged();
            selectAllImageButton.setBackgroundResource(R.drawable.personal_check1);
            selectAllChecked = false;
        } else {
            for (MsgRecord record : records) {
                record.setIsCheck(true);
            }
            adapter.notifyDataSetChanged();
            selectAllImageButton.setBackgroundResource(R.drawable.personal_check2);
            selectAllChecked = true;
        }
    }

    /**
     * A reload deferred while editing runs after the mode switch, so the list is not replaced
     * while records are checked.
     */
    private void exitEditMode() {
        switchEditMode();
        if (pendingReload) {
            pendingReload = false;
            reloadRecords();
        }
    }

    /**
     * Every check is cleared before switching in either direction, so selections never carry
     * across modes. Pull-to-refresh is off while editing.
     */
    private void switchEditMode() {
        selectAllChecked = false;
        selectAllImageButton.setBackgroundResource(R.drawable.personal_check1);
        for (MsgRecord record : records) {
            record.setIsCheck(false);
        }
        adapter.notifyDataSetChanged();
        updateEmptyTip();
        if (editMode) {
            animateExitEditMode();
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.msg_title));
            listView.setPullRefreshEnable(true);
            titleBarView.setLeftIvVisibleOrInvisible(true);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setRightTvVisibleOrInvisible(true);
            editMode = false;
            adapter.setEditMode(editMode);
        } else {
            animateEnterEditMode();
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.msg_edit_title));
            listView.setPullRefreshEnable(false);
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);
            titleBarView.setRightTvVisibleOrInvisible(false);
            editMode = true;
            adapter.setEditMode(editMode);

            //埋点
            MessageBeh.editEvent(this, 0);
        }
    }

    /**
     * The loading dialog cannot be cancelled, so it stays up until onDeleteFinished dismisses it.
     */
    private void deleteSelected() {
        loadingDialog.setTipText(getString(R.string.msg_delete_progress));
        loadingDialog.show();

        Observable.create(new Observable.OnSubscribe<List<MsgRecord>>() {

            @Override
            public void call(Subscriber<? super List<MsgRecord>> subscriber) {
                // removeCheckedRecords runs here, on an io thread.
                subscriber.onNext(removeCheckedRecords());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<MsgRecord>>() {
                    // Only onNext is overridden, and it runs on the main thread because of
                    // observeOn.
                    @Override
                    public void onNext(List<MsgRecord> baseObserver) {
                        onDeleteFinished(baseObserver);
                    }
                });
    }

    /**
     * Works on a copy so the adapter's list is not changed off the main thread. A record is
     * removed only if it is checked and MessageControl reports that the delete succeeded. For
     * example, 5 records with 3 checked, one of whose deletes fails, leave 3 records and a
     * deleteCount of 2.
     */
    private List<MsgRecord> removeCheckedRecords() {
        deleteCount = 0;
        List<MsgRecord> list = new ArrayList<>();
        list.addAll(records);
        Iterator<MsgRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            MsgRecord record = iterator.next();
            if (record.isCheck() && messageControl.deleteMsgByWatchAndType(record)) {
                iterator.remove();
                deleteCount++;
            }
        }
        // recordCount is set here, before the main thread applies the list.
        recordCount = list.size();
        return list;
    }

    /**
     * Cancel leaves edit mode, while confirm starts the delete and stays in edit mode.
     */
    private void showDeleteConfirm() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
        dialog.setClickListener(new SingleLineInfoDialog.OnDialogClickListener() {

            @Override
            public void onLeftClick() {
                exitEditMode();
                //埋点
                MessageBeh.deleteCancelEvent(CategoryActivity.this);
            }

            @Override
            public void onRightClick() {
                deleteSelected();
                //埋点
                MessageBeh.deleteSureEvent(CategoryActivity.this);
            }
        });
        dialog.setTitle(getString(R.string.msg_delete_tip_title));
        dialog.setContent(getString(R.string.msg_delete_tip_content));
        dialog.show();
        //埋点
        MessageBeh.deleteEvent(this, 0);
    }

    /**
     * The real bars hide at once and their shadow copies slide out: the select-all shadow moves up
     * and the clear shadow moves down by translationDistance, while the list slides from
     * translationDistance back to 0 over 300 ms.
     */
    private void animateExitEditMode() {
        clearShadowLayout.setVisibility(View.VISIBLE);
        selectAllShadowLayout.setVisibility(View.VISIBLE);
        clearLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);

        // Cancelling the previous set fires its cancel listener, which sets animating, so that
        // set's end callback does nothing.
        if(animatorSet != null){
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(!animating){
                    clearShadowLayout.setVisibility(View.GONE);
                    selectAllShadowLayout.setVisibility(View.GONE);

                    // A zero-duration animator sets the list's translationY to 0 at once.
                    ObjectAnimator listViewAnim = ObjectAnimator.ofFloat(listView, "translationY", new float[]{-translationDistance, 0});
                    listViewAnim.setDuration(0);
                    listViewAnim.setInterpolator(new AccelerateInterpolator());

                    AnimatorSet tempAnimatorSet = new AnimatorSet();
                    tempAnimatorSet.playTogether(listViewAnim);
                    tempAnimatorSet.start();
                }
                animating = false;
            }
        });
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(selectAllShadowLayout, "translationY", new float[]{0, -translationDistance}).setDuration(300),
                ObjectAnimator.ofFloat(listView, "translationY", new float[]{translationDistance, 0}).setDuration(300),
                ObjectAnimator.ofFloat(clearShadowLayout, "translationY", new float[]{0, translationDistance}).setDuration(300));
        animatorSet.start();
    }

    /**
     * The shadow bars slide in over 300 ms while the list moves down by translationDistance. Only
     * when the set ends without being cancelled are the real bars shown and the list snapped back
     * to 0.
     */
    private void animateEnterEditMode() {
        clearShadowLayout.setVisibility(View.VISIBLE);
        selectAllShadowLayout.setVisibility(View.VISIBLE);

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!animating) {
                    clearShadowLayout.setVisibility(View.GONE);
                    selectAllShadowLayout.setVisibility(View.GONE);
                    selectAllLayout.setVisibility(View.VISIBLE);
                    clearLayout.setVisibility(View.VISIBLE);

                    ObjectAnimator listViewAnim = ObjectAnimator.ofFloat(listView, "translationY", new float[] { translationDistance, 0 });
                    listViewAnim.setDuration(0);
                    listViewAnim.setInterpolator(new AccelerateInterpolator());

                    AnimatorSet tempAnimatorSet = new AnimatorSet();
                    tempAnimatorSet.playTogether(listViewAnim);
                    tempAnimatorSet.start();
                }
                animating = false;
            }
        });

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(selectAllShadowLayout, "translationY", new float[] { -translationDistance, 0 }).setDuration(300),
                ObjectAnimator.ofFloat(listView, "translationY", new float[] { 0, translationDistance }).setDuration(300),
                ObjectAnimator.ofFloat(clearShadowLayout, "translationY", new float[] { translationDistance, 0 }).setDuration(300));

        animatorSet.start();
    }

    /**
     * A blacklist record with refuseType 3 whose short number is not yet marked as added opens the
     * short-number editor instead of the detail page, and it is not marked read. An extra that
     * parses to null falls through to the detail page.
     */
    protected void openRecordDetail(int position) {
        if (records.size() <= 0) {
            return;
        }
        MsgRecord record = records.get(position);
        String extra = record.getExtra();
        //如果是黑名单消息(提示添加短号码)不需要再点击进入详情，直接进入编辑短号码界面
        if (!TextUtils.isEmpty(extra)) {
            Extra parsedExtra = JSONUtil.fromJSON(extra, Extra.class);
            if (parsedExtra != null) {
                int refuseType = parsedExtra.getRefuseType();
                // A null flag counts as not added.
                if (refuseType == 3
                        && (record.getHadAddedShortNumber() == null ||
                        !record.getHadAddedShortNumber())) {
                    Intent intent = new Intent(this, ContactRefuseShortActivity.class);
                    intent.putExtra("refuse_stra_watch_id", record.getWatchId());
                    intent.putExtra("refuse_stra_short_number",
                            parsedExtra.getPhoneNum());

                    startActivity(intent);
                    return;
                }
            }
        }
        //不论消息是否已读，都跳转到详情页面

        if (messageControl.markReadIfNew(record)) {
            // The list is redrawn only when MessageControl reports that the record was newly
            // marked read.
            adapter.notifyDataSetChanged();
        }

        String watchId = AccountUtil.getCurrentWatchId();
        HashMap<String, String> data = new HashMap<>();
        data.put("mobileId", mobileId);
        data.put("watchId", watchId);
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        data.put("msgType", String.valueOf(record.getType()));
        ActivityNoticeBeh.customEvent(getApplicationContext(), ActivityNoticeBeh.ID_MESSAGE_CENTER_TYPE, data);

        Intent intent = new Intent(this, MsgDetailsActivity.class);
        intent.putExtra("type", record.getType());
        intent.putExtra("watchId", record.getWatchId());
        // onActivityResult does not check request code 100; any RESULT_OK return triggers a
        // reload.
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            LogUtil.i("onActivityResult");
            // While editing, the reload is deferred until exitEditMode runs.
            if (!editMode) {
                reloadRecords();
            } else {
                pendingReload = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_msg_center);
        // Views must be bound before initViews and initAdapter touch them. Registering on EventBus
        // here is matched by unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initViews();
        initAdapter();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        loadingDialog.dismiss();
        adapter.recycle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEventBusData contactEventBusData) {
        switch (contactEventBusData.getType()) {
            // Only type 16 is handled, and its payload is cast to AddRefuseShortData.
            case 16:
                handleRefuseShortAdded((AddRefuseShortData) contactEventBusData.getData());
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 当想了解有新消息时刷新列表()
     *
     * @param recordEvent 消息中心事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageRecordEvent recordEvent) {
        String type = recordEvent.getAction();
        LogUtil.d("收到消息事件,action：" + type);
        switch (type) {
            // Both known actions stop the pull spinner and close the loading dialog. Only an
            // update reloads the list, and that reload is deferred while editing.
            case "com.brirevan.watch.MSG_UPDATE_VIEW":
                if (!editMode) {
                    reloadRecords();
                } else {
                    pendingReload = true;
                }
                listView.stopRefresh();
                loadingDialog.dismiss();
                break;
            case "com.brirevan.watch.MSG_SYNC_FAIL":
                listView.stopRefresh();
                loadingDialog.dismiss();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back leaves edit mode rather than the screen; outside edit mode it syncs and
            // finishes. The key is consumed in both cases.
            if (editMode) {
                exitEditMode();
            } else {
                back();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
        // Clears MessageControl's new-message flag whenever the screen is paused.
        MessageControl.getInstance(this).setHasNewMessage(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification posted with this layout id as its id, so opening the list
        // clears it.
        notificationManager.cancel(R.layout.activity_msg_center);
    }
}
