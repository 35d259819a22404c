/*
 * Shows the message records of one category for one watch as a paged list, with an edit mode for
 * checking and deleting rows. onCreate binds views and registers on EventBus, then readIntent
 * starts reloadRecords, which asks MessageControl for the total count before loadMoreRecords
 * fetches pages from loadedCount and onRecordsLoaded appends them. msgRecords, loadedCount,
 * totalCount, selectedCount and allSelected are shared by paging, selection and deletion. Deletion
 * runs removeChecked on an io thread and finishes in onDeleteDone on the main thread.
 * Pull-to-refresh starts a sync whose outcome arrives as a MessageRecordEvent, and Back returns
 * RESULT_OK when rows were deleted or the first row was marked read.
 */
package com.brirevan.watch.view.message.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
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
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.message.MessageBeh;
import com.brirevan.watch.third.behavior.notice.ActivityNoticeBeh;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.watch.view.message.helper.MessageControl;
import com.brirevan.msgrecord.view.activity.MsgActivityStarte;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgDetailsActivity extends BaseActivity{

    /**
     * Set as the current activity tag in onResume and cleared in onPause.
     */
    public static final String TAG = "MsgDetailsActivity";

    /**
     * Minimum gap between two syncs started by pull-to-refresh: 20 * 1000 = 20000 ms.
     */
    private static final int REFRESH_INTERVAL = 20 * 1000;
    /**
     * Static, so the 20-second gap also holds across new instances of this activity in the same
     * process; the start value of 0 lets the first refresh through.
     */
    private static long lastRefreshTime = 0;

    /**
     * These nine fields are filled by ButterKnife.bind in onCreate and must not be used before it.
     */
    @Bind(R.id.ll_msg_clear) LinearLayout clearLayout;
    @Bind(R.id.ll_msg_clear_shadow) LinearLayout clearShadowLayout;
    @Bind(R.id.rl_msg_center_selectall_shadow) RelativeLayout selectAllShadowLayout;
    @Bind(R.id.titleBar_msg_top) TitleBarView titleBarView;
    @Bind(R.id.rl_msg_center_selectall) RelativeLayout selectAllLayout;
    @Bind(R.id.bt_msg_center_clear) Button clearButton;
    @Bind(R.id.msg_selectall_img_btn) ImageButton selectAllButton;
    @Bind(R.id.tip_tv) TextView friendlyTipText;
    @Bind(R.id.lv_msg_center) XListView msgListView;

    /**
     * Rows backing the adapter. The adapter receives this same list instance, so the list is
     * cleared and refilled in place and never replaced.
     */
    private ArrayList<MsgRecord> msgRecords;
    private MsgDetailsAdapter adapter;
    /**
     * Category read from the "type" extra; -1 means the extra was missing, and the activity then
     * finishes without loading.
     */
    private int msgType;
    /**
     * Number of checked loaded rows. The adapter callback recounts it; deleteSelected reads it.
     */
    private int selectedCount;
    /**
     * Count of stored records for this watch and type: set by getMsgCountAsync and read again
     * after each delete. Paging and select-all compare against it.
     */
    private long totalCount;
    /**
     * Rows removed by the last removeChecked. It is written on the io thread and read by
     * onDeleteDone on the main thread.
     */
    private long deletedCount;
    private DialogBuilder dialogBuilder;
    private String mobileId;
    private String watchId;
    private String title;
    private MessageControl messageControl;
    private AnimatorSet animatorSet;
    /**
     * 56 dp converted to pixels; the distance the list and the shadow bars slide when the mode
     * changes.
     */
    private int translateDistance;
    /**
     * Result of markReadIfNew on the first row in back(); together with hasDeleted it decides
     * whether RESULT_OK is returned.
     */
    private boolean changed;

    /**
     * In edit mode, row taps toggle checks instead of opening records. With allSelected set, later
     * pages arrive checked and removeChecked deletes through a single call. needReload holds a
     * reload that was requested while editing until cancelEdit runs it.
     */
    private Boolean editMode = false;
    private Boolean allSelected = false;
    private Boolean needReload = false;
    /**
     * Set once a delete removed at least one row. After that saveRecords writes, and back()
     * returns RESULT_OK.
     */
    private boolean hasDeleted;

    /**
     * Set by onAnimationCancel, so the end callback of a cancelled set skips its final visibility
     * and list changes; each end callback resets it to false.
     */
    private boolean isAnimating;
    /**
     * Mirrors msgRecords.size() after loading and after removeChecked; 0 shows the empty-list tip.
     */
    private long loadedCount = 0;
    /**
     * This is true while a page request is pending, so a delete does not run alongside it.
     */
    private boolean isLoadingPage;

    /**
     * Must run after initData and initViews, because reloadRecords uses msgRecords, the adapter
     * and messageControl.
     */
    private void readIntent() {
        Intent intent = this.getIntent();
        watchId = intent.getStringExtra("watchId");
        msgType = intent.getIntExtra("type",-1);
        LogUtil.debug("msgType= " + msgType);
        if (msgType == -1) {
            this.finish();
        } else {
            title = MsgCategoryHandler.getCategoryName(this, msgType);
            titleBarView.setTitleBarViewTitle(title);
            reloadRecords();
        }
    }

    /**
     * 加载页已获得
     */
    private void onRecordsLoaded(List<MsgRecord> msgRecord) {
        // Clearing the flag first lets deleteSelected act again once the page has arrived.
        isLoadingPage = false;
        // With select-all on, new rows arrive already checked, so they match the select-all state
        // shown.
        if (allSelected) {
            for (MsgRecord record: msgRecord) {
                record.setIsCheck(true);
            }
        }
        msgListView.stopLoadMore();
        msgRecords.addAll(msgRecord);
        adapter.notifyDataSetChanged();
        // For example, with totalCount 45 and 40 rows loaded, load-more stays enabled; once all 45
        // are loaded it is turned off.
        loadedCount = msgRecords.size();
        if (loadedCount >= totalCount) {
            msgListView.setPullLoadEnable(false);
        } else {
            msgListView.setPullLoadEnable(true);
        }
        LogUtil.debug("判断是否显示加载更多，并显示提示语");
        updateTipVisibility();
        // Has an effect only after a delete (see hasDeleted).
        saveRecords();
    }

    /**
     * Starting state before any edit: select bar and tip hidden, and the delete button not
     * clickable until something is checked.
     */
    private void hideSelectBar() {
        selectAllLayout.setVisibility(View.GONE);
        friendlyTipText.setVisibility(View.GONE);
        clearButton.setClickable(false);
    }

    private void onDeleteDone(List<MsgRecord> msgRecord) {
        // Runs on the main thread with the rows that removeChecked kept. If nothing was deleted,
        // it only closes the dialog and leaves the list and buttons as they were.
        dialogBuilder.dismiss();
        if (deletedCount > 0) {
            hasDeleted = true;
            msgRecords.clear();
            msgRecords.addAll(msgRecord);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getString(R.string.delete_success));

            // The checked rows are gone, so the delete button and the select-all icon return to
            // their empty look.
            allSelected = false;
            clearButton.setTextColor(getResources().getColor(R.color.gray_888888));
            clearButton.setText(R.string.delete);
            clearButton.setClickable(false);
            selectAllButton.setBackgroundResource(R.drawable.personal_check1);
            // Fetches more rows from the new loadedCount when 20 or fewer remain. totalCount was
            // read again in the io step, so loadMoreRecords compares against the count left after
            // the delete.
            if (loadedCount <= 20) {
                loadMoreRecords();
            }
            if (loadedCount > 0) {
                saveRecords();
            }
        }
    }

    private void back() {
        if (msgRecords != null &&  !msgRecords.isEmpty()) {
            // Only the first loaded row is passed to markReadIfNew.
            changed = messageControl.markReadIfNew(msgRecords.get(0));
        }
        if(hasDeleted || changed) {
            setResult(RESULT_OK,new Intent());
        }
        finish();
    }

    private void initData() {
        // With no current watch, mobileId stays null, and refreshRecords then stops the refresh
        // without syncing.
        MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(getApplicationContext());
        if (mobileWatch != null) {
            mobileId = mobileWatch.getMobileId();
        }
        msgRecords = new ArrayList<MsgRecord>();
        translateDistance = SizeConvertUtil.dpToPx(this, 56);
        dialogBuilder = new DialogBuilder(this);
        // Not cancelable, so the progress dialog stays up until onDeleteDone, a MessageRecordEvent
        // or onDestroy dismisses it.
        dialogBuilder.setCancelable(false);
        messageControl = MessageControl.getInstance(getApplicationContext());
    }

    private void initViews() {
        // Load-more stays off until onRecordsLoaded can compare the loaded rows with totalCount.
        msgListView.setPullLoadEnable(false);
        adapter = new MsgDetailsAdapter(this, msgRecords);
        msgListView.setAdapter(adapter);
        setSelectionListener();
        setListListeners();
    }

    /**
     * Empties the list and reads the count again. The first page is requested only from onSuccess,
     * so loading waits for totalCount; on failure nothing is loaded and the list stays empty.
     */
    private void reloadRecords() {
        msgRecords.clear();
        adapter.notifyDataSetChanged();
        loadedCount = 0;
        messageControl.getMsgCountAsync(watchId, msgType, new OnGetDbListener() {
            @Override
            public void onFail(Exception e) {
            }
            @Override
            public void onSuccess(Object object) {
                // The cast unboxes a Long, so the listener must deliver a Long; any other type
                // throws ClassCastException.
                totalCount = (long)object;
                LogUtil.debug("dataCount =" + totalCount);
                loadMoreRecords();
            }
        });
    }

    private void loadMoreRecords() {
        // Disables load-more before the request; onRecordsLoaded enables it again only while rows
        // remain. The page offset is loadedCount.
        msgListView.setPullLoadEnable(false);
        if (loadedCount < totalCount && totalCount != 0) {
            isLoadingPage = true;
            messageControl.loadPage(watchId, msgType, loadedCount, new MessageControl.OnLoadMsgListener() {
                @Override
                public void onLoaded(List<MsgRecord> messageRecords) {
                    onRecordsLoaded(messageRecords);
                }
            });
        }else {
            // With nothing left to load, or totalCount 0, only the tip is updated.
            updateTipVisibility();
        }

    }

    /**
     * Pull-to-refresh starts a sync at most once per REFRESH_INTERVAL. For example, a pull 15000
     * ms after the last sync only stops the spinner, while one at 20000 ms or later syncs and
     * stores the new time. The sync result arrives as a MessageRecordEvent, which stops the
     * spinner.
     */
    private void refreshRecords() {
        if (mobileId == null) {
            msgListView.stopRefresh();
        } else {
            long now = SystemDateUtil.getCurrentDate().getTime();
            if (now - lastRefreshTime < REFRESH_INTERVAL) {
                msgListView.stopRefresh();
            } else {
                lastRefreshTime = now;
                messageControl.syncMessages();
            }
        }
    }

    private void updateTipVisibility() {
        // The tip shows exactly when no row is loaded.
        if (loadedCount <= 0) {
            friendlyTipText.setVisibility(View.VISIBLE);
        } else {
            friendlyTipText.setVisibility(View.GONE);
        }
    }

    private void setSelectionListener() {
        // Recounts checked rows on every selection change the adapter reports, then sets the
        // delete button text and clickability and the select-all state.
        adapter.setOnSelectedChangeListener(new MsgDetailsAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectionChanged() {
                selectedCount = 0;
                for (MsgRecord record: msgRecords) {
                    if (record.isCheck())
                        selectedCount++;
                }
                //未选择，不允许点击删除
                if (selectedCount > 0) {
                    clearButton.setTextColor(getResources().getColor(R.color.button_ensure));
                    clearButton.setText(getString(R.string.delete)+"（"+selectedCount+"）");
                    clearButton.setClickable(true);
                } else {
                    clearButton.setTextColor(getResources().getColor(R.color.gray_888888));
                    clearButton.setText(R.string.delete);
                    clearButton.setClickable(false);
                    selectAllButton.setBackgroundResource(R.drawable.personal_check1);
                    allSelected = false;
                }
                //判断是否全选中
                if (totalCount > 0 && selectedCount >= msgRecords.size()) {
                    if (selectedCount >= totalCount) {
                        allSelected = true;
                    }
                } else {
                    allSelected = false;
                }
                if(allSelected){
                    // With select-all on, the button shows totalCount, which includes rows not yet
                    // loaded.
                    clearButton.setText(getString(R.string.delete)+"（"+totalCount+"）");
                    selectAllButton.setBackgroundResource(R.drawable.personal_check2);
                } else {
                    selectAllButton.setBackgroundResource(R.drawable.personal_check1);
                }
            }
        });
    }

    private void setListListeners() {
        msgListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                refreshRecords();
            }

            @Override
            public void onLoadMore() {
                loadMoreRecords();
            }
        });

        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第一行是头部
                int index = position-1;
                // Positions outside the loaded rows are ignored.
                if (index >= 0 && index < msgRecords.size()) {
                    // In edit mode a tap flips the row's check, and notifyDataSetChanged redraws
                    // it.
                    if (editMode) {
                        if (msgRecords.get(index).isCheck()) {
                            msgRecords.get(index).setIsCheck(false);
                        } else {
                            msgRecords.get(index).setIsCheck(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        openRecord(index);
                    }
                }
            }
        });

    }

    /**
     * Flips allSelected and checks or unchecks every loaded row; pages that load later follow the
     * state through onRecordsLoaded.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            for (MsgRecord record : msgRecords) {
                record.setIsCheck(false);
            }
            adapter.notifyDataSetChanged();
            selectAllButton.setBackgroundResource(R.drawable.personal_check1);
            allSelected = false;
        } else {
            for (MsgRecord record : msgRecords) {
                record.setIsCheck(true);
            }
            adapter.notifyDataSetChanged();
            selectAllButton.setBackgroundResource(R.drawable.personal_check2);
            allSelected = true;
        }
    }

    /**
     * Reached from both title-bar texts and from Back while editing. Because it calls
     * toggleEditMode, the right text, which is visible only in normal mode, enters edit mode
     * through it. A deferred reload runs after the switch.
     */
    private void cancelEdit() {
        toggleEditMode();
        if (needReload) {
            needReload = false;
            reloadRecords();
        }
    }

    private void toggleEditMode() {
        // In both directions every check is cleared and select-all reset first, so no selection
        // survives a mode change.
        allSelected = false;
        selectAllButton.setBackgroundResource(R.drawable.personal_check1);
        for (MsgRecord record: msgRecords) {
            record.setIsCheck(false);
        }
        adapter.notifyDataSetChanged();
        updateTipVisibility();
        if (editMode) {
            //变为普通模式
            animateToEditMode();
            titleBarView.setTitleBarViewTitle(title);
            msgListView.setPullRefreshEnable(true);
            titleBarView.setLeftIvVisibleOrInvisible(true);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setRightTvVisibleOrInvisible(true);
            editMode = false;
            adapter.setEditMode(false);
        } else {
            //变为编辑模式
            animateToNormalMode();
            // Entering edit mode shows the edit title, disables pull refresh, swaps the back icon
            // for the left text and logs an edit event.
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.msg_edit_title));
            msgListView.setPullRefreshEnable(false);
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);
            titleBarView.setRightTvVisibleOrInvisible(false);
            editMode = true;
            adapter.setEditMode(true);
            MessageBeh.editEvent(this,1);
        }
    }

    private void deleteSelected() {
        // This does nothing unless at least one row is loaded, at least one is checked and no
        // page request is pending.
        // selectedCount is only updated by the adapter's selection callback.
        if (loadedCount > 0 && selectedCount > 0 && !isLoadingPage) {
            dialogBuilder.setTipText(getString(R.string.msg_delete_progress));
            dialogBuilder.show();

            // removeChecked and the count query run on an io thread; onDeleteDone receives the
            // remaining rows on the main thread.
            Observable.create(new Observable.OnSubscribe<List<MsgRecord>>() {

                @Override
                public void call(Subscriber<? super List<MsgRecord>> subscriber) {
                    subscriber.onNext(removeChecked());
                    subscriber.onCompleted();
                }
            }).map(new Func1<List<MsgRecord>, List<MsgRecord>>() {

                @Override
                public List<MsgRecord> call(List<MsgRecord> messageRecords) {
                    // totalCount is read again after the delete, so later paging and select-all
                    // compare against what remains.
                    totalCount = messageControl.getMsgCount(watchId, msgType);
                    return messageRecords;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new BaseSubscriber<List<MsgRecord>>() {
                        @Override
                        public void onNext(List<MsgRecord> messageRecords) {
                            onDeleteDone(messageRecords);
                        }
                    });
        }
    }

    private List<MsgRecord> removeChecked() {
        // With allSelected, one deleteMsgByWatchAndType call on the first row replaces per-row
        // deletes, and the returned list is empty. Otherwise unchecked rows are copied out: with 5
        // loaded rows and rows 1 and 3 checked, 2 go to deleteMsgs and 3 are returned, so
        // loadedCount becomes 3.
        deletedCount = 0;
        List<MsgRecord> remainRecords = new ArrayList<MsgRecord>();
        if (allSelected) {
            // If this returns false, deletedCount stays 0 and onDeleteDone leaves the list as it
            // is.
            if (msgRecords.size() > 0 && messageControl.deleteMsgByWatchAndType(msgRecords.get(0))) {
                deletedCount = msgRecords.size();
            }
        } else {
            ArrayList<MsgRecord> selectedRecords = new ArrayList<MsgRecord>();
            remainRecords.addAll(msgRecords);
            for (Iterator<MsgRecord> iterator = remainRecords.iterator(); iterator.hasNext();) {
                MsgRecord record = iterator.next();
                if (record.isCheck()) {
                    selectedRecords.add(record);
                    iterator.remove();
                }
            }
            deletedCount = messageControl.deleteMsgs(selectedRecords);
        }
        loadedCount = remainRecords.size();
        return remainRecords;
    }

    private void saveRecords() {
        // Passes the current rows, with the type and the watch, to updateMsgType only once a
        // delete has happened.
        if (hasDeleted) {
            messageControl.updateMsgType(msgRecords, msgType, watchId);
        }
    }

    /**
     * Called when leaving edit mode. Real bars are swapped for shadow copies, which slide out by
     * translateDistance over 300 ms while the list moves from translateDistance back to 0.
     */
    private void animateToEditMode() {
        clearShadowLayout.setVisibility(View.VISIBLE);
        selectAllShadowLayout.setVisibility(View.VISIBLE);
        clearLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        // Cancelling a running set calls its cancel callback, which sets isAnimating so that set's
        // end callback skips its cleanup.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a set that ended uncancelled hides the shadows. The zero-duration animator
                // then sets the list's translation to 0 at once.
                if (!isAnimating) {
                    clearShadowLayout.setVisibility(View.GONE);
                    selectAllShadowLayout.setVisibility(View.GONE);
                    ObjectAnimator listAnimator = ObjectAnimator.ofFloat(msgListView, "translationY",
                            -translateDistance, 0);
                    listAnimator.setDuration(0);
                    listAnimator.setInterpolator(new AccelerateInterpolator());
                    AnimatorSet listSet = new AnimatorSet();
                    listSet.playTogether(listAnimator);
                    listSet.start();
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimating = true;
            }
        });
        animatorSet.playTogether(ObjectAnimator.ofFloat(selectAllShadowLayout, "translationY", 0, -translateDistance).setDuration(300),
                ObjectAnimator.ofFloat(msgListView, "translationY", translateDistance, 0).setDuration(300),
                ObjectAnimator.ofFloat(clearShadowLayout, "translationY", 0, translateDistance).setDuration(300));
        animatorSet.start();
    }

    /**
     * Called when entering edit mode. The shadows slide in over 300 ms while the list moves down
     * by translateDistance; on an uncancelled end the real bars replace the shadows and the list
     * snaps back to 0.
     */
    private void animateToNormalMode() {
        clearShadowLayout.setVisibility(View.VISIBLE);
        selectAllShadowLayout.setVisibility(View.VISIBLE);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAnimating) {
                    clearShadowLayout.setVisibility(View.GONE);
                    selectAllShadowLayout.setVisibility(View.GONE);
                    selectAllLayout.setVisibility(View.VISIBLE);
                    clearLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator listAnimator = ObjectAnimator.ofFloat(msgListView, "translationY",
                            translateDistance, 0);
                    listAnimator.setDuration(0);
                    listAnimator.setInterpolator(new AccelerateInterpolator());
                    AnimatorSet listSet = new AnimatorSet();
                    listSet.playTogether(listAnimator);
                    listSet.start();
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimating = true;
            }
        });
        animatorSet.playTogether(ObjectAnimator.ofFloat(selectAllShadowLayout, "translationY", -translateDistance, 0).setDuration(300),
                ObjectAnimator.ofFloat(msgListView, "translationY", 0, translateDistance).setDuration(300),
                ObjectAnimator.ofFloat(clearShadowLayout, "translationY", translateDistance, 0).setDuration(300));
        animatorSet.start();
    }

    /**
     * Logs a content-open event with mobileId, watchId, the current time and the record id, then
     * hands the record to MsgActivityStarte.dispatchRecord. The item click handler has already
     * checked that position is in range.
     */
    protected void openRecord(int position) {
        if (msgRecords.size() > 0) {
            MsgRecord msgRecord = msgRecords.get(position);
            LogUtil.debug("entity ====1111111111" + msgRecord);
            HashMap<String, String> mapMsg = new HashMap<>();
            mapMsg.put("mobileId", mobileId);
            mapMsg.put("watchId", watchId);
            mapMsg.put("timestamp",String.valueOf(System.currentTimeMillis()));
            mapMsg.put("MessageId",String.valueOf(msgRecord.getMsgId()));
            ActivityNoticeBeh.customEvent(getApplicationContext(), ActivityNoticeBeh.ID_MESSAGE_CENTER_CONTENT, mapMsg);
            MsgActivityStarte.dispatchRecord(msgRecord,this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list, or, while editing, defers the reload to cancelEdit
        // because reloading clears the rows and their checks.
        if (resultCode == RESULT_OK) {
            if (!editMode) {
                reloadRecords();
            } else {
                needReload = true;
            }
        }
    }

    @OnClick({R.id.rl_msg_center_selectall, R.id.msg_selectall_img_btn, R.id.bt_msg_center_clear
            , R.id.tv_titleBarView_left, R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msg_center_selectall:
            case R.id.msg_selectall_img_btn:
                toggleSelectAll();
                break;
            case R.id.bt_msg_center_clear:
                deleteSelected();
                // The delete event is logged on every tap, including when deleteSelected does
                // nothing.
                MessageBeh.deleteEvent(this,1);
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.tv_titleBarView_left:
                cancelEdit();
                break;
            case R.id.tv_titleBarView_right:
                cancelEdit();
                break;
            default:
                LogUtil.warn("null onClick");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound first, and initData creates msgRecords and messageControl
        // before initViews gives the list to the adapter. readIntent comes last because it starts
        // loading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initData();
        hideSelectBar();
        initViews();
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        dialogBuilder.dismiss();
    }

    /**
     * 接收内存消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageRecordEvent event) {
        LogUtil.debug("收到消息事件");
        // Both known actions stop a pending pull refresh and close the progress dialog. An update
        // also reloads now, or later through needReload while editing.
        switch (event.getAction()) {
        case "com.brirevan.watch.MSG_UPDATE_VIEW":
            if (!editMode) {
                reloadRecords();
            } else {
                needReload = true;
            }
            msgListView.stopRefresh();
            dialogBuilder.dismiss();
            break;
        case "com.brirevan.watch.MSG_SYNC_FAIL":
            msgListView.stopRefresh();
            dialogBuilder.dismiss();
            break;
            default:
                LogUtil.warn("undefined type");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: in edit mode it leaves editing; otherwise back() sets the result and
        // finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                cancelEdit();
            } else {
                back();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
        // Cancels the notification with id R.layout.activity_msg_center each time this screen
        // resumes.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(R.layout.activity_msg_center);
    }
}
