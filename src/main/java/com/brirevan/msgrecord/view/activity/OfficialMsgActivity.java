/*
 * Shows the official-account push notices for the current watch and lets the user delete one
 * notice through a long-press popup, or several through a multi-select edit mode.
 * OfficialMsgControl loads data asynchronously on create, on a new intent, after leaving edit
 * mode, and when DaoObserver reports a PushNotice change outside edit mode. Each load refills the
 * pushNotices list that backs the adapter. Two state fields drive the screen: editMode shows
 * checkboxes and the bottom delete bar, and deleteStatus tracks whether the popup or multi-choice
 * is active. The back key unwinds deleteStatus. selectAllFlag changes both how the delete count is
 * computed and which deletion path runs. After data changes, the newest notice summary is written
 * into the chat module and the launcher badge is refreshed.
 */
package com.brirevan.msgrecord.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.behavior.OfficialMsgBehavior;
import com.brirevan.msgrecord.view.adapter.OfficialMsgAdapter;
import com.brirevan.msgrecord.view.helper.OfficialHandler;
import com.brirevan.msgrecord.view.helper.OfficialMsgControl;
import com.brirevan.msgrecord.view.widget.SuccCircleView;
import com.brirevan.p_msgrecord.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @desc 功能描述：公众号消息列表
 */
public class OfficialMsgActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Also passed to ActivityUtil as the current activity tag while this screen is resumed, and
     * cleared again on pause.
     */
    public static final String TAG = "OfficialMsgActivity";

    /**普通模式*/
    private static final int EDIT_MODE_OFF = 0;
    /**多选或者删除*/
    private static final int EDIT_MODE_ON = 1;
    /**正常状态*/
    public static final int STATE_NORMAL = 0;
    /**弹出操作框后的状态*/
    public static final int STATE_DELETE = 1;
    /**弹出操作框后的状态（点击多选按钮）*/
    public static final int STATE_MULTI_CHOICE = 2;

    /**初始状态是普通模式*/
    private int editMode = EDIT_MODE_OFF;
    /**全选标识*/
    private boolean selectAllFlag = false;

    private long pageLoadMark = 0L;//一页数据获取的mark

    /**
     * Cleared and refilled by each load, then handed to msgAdapter.setData; deletions afterwards
     * edit the adapter's data list directly.
     */
    private List<PushNotice> pushNotices = new ArrayList<>();

    private TitleBarView titleBar;
    private TextView titleLeftText;
    private TextView titleRightText;
    private TextView deleteButton;
    private View emptyView;//空数据提示
    /**
     * Rebuilt on every accepted long press; onKeyDown dismisses it while deleteStatus is
     * STATE_DELETE.
     */
    private PopupWindow popupMenu;
    /**
     * Kept so releaseDialogs can dismiss the confirm dialog when BaseActivity asks for it.
     */
    private Dialog deleteDialog;//删除弹出框
    private RecyclerView msgRecyclerView;//列表控件
    private SuccCircleView loadingView;
    private OfficialMsgControl msgControl;
    private RelativeLayout deleteLayout;
    private OfficialMsgAdapter msgAdapter;
    private SharedTool sharedTool;
    /**长按弹出框的状态*/
    private int deleteStatus = STATE_NORMAL;
    private TextView placeholderText;
    /**
     * Taken from the intent's "watchId" extra when that extra is non-blank and not "0"; otherwise
     * taken from the account's current watch.
     */
    private String currentWatchId;
    /**
     * Mobile id of the current watch binding, used to count all notices and to delete them all at
     * once.
     */
    private String mobileId;

    /**
     * Acts only on PushNotice objects. In edit mode it just recounts the delete button instead of
     * reloading the list under the user's selection. Outside edit mode it reloads the list. In
     * both cases it then pushes the latest summary to the chat module.
     */
    private void handleDaoChange(int type, Object object) {
        if (object instanceof PushNotice) {
            if (type != 3 || type != 7) {
                if (editMode == EDIT_MODE_ON) {
                    updateDeleteButton();
                } else {
                    loadData();
                }
                saveOfficialMsgs();
            }
            // Change types 1 and 5 additionally mark notices read and update the launcher badge.
            if (type == 1 || type == 5) {
                refreshBadgeCount();
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A batch change arrives as a List and
     * each element goes through handleDaoChange separately, so a batch of n notices can trigger n
     * reloads and n summary writes.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int type, Object object) {
            if (object instanceof List) {
                List list = (List) object;
                // An empty batch produces no work at all.
                if(!ListUtil.isEmpty(list)){
                    for (Object o : list) {
                        handleDaoChange(type, o);
                    }
                }
            }else{
                handleDaoChange(type, object);
            }
        }
    };

    /**
     * 将最新的公众号消息写入微聊
     */
    private void saveOfficialMsgs() {
        // The emitted summary is a HashMap read by its "title" and "time" keys, with time parsed
        // through Long.parseLong before being inserted via WeichatApi. The map step returns null
        // because only its side effect matters, and the bare subscribe() is what starts the chain.
        msgControl.getLatestNoticeSummary().map(new Func1() {
            @Override
            public Object call(Object o) {
                HashMap map = (HashMap) o;
                WeichatApi.insertOfficeMsg(OfficialMsgActivity.this, map.get("title").toString(),
                        Long.parseLong(map.get("time").toString()));
                return null;
            }
        }).subscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the DAO listener and msgControl are set up before any load, and
        // initWatchInfo runs before loadData so mobileId is known for later counts and deletes. If
        // no watch is bound, initWatchInfo calls finish(), yet the load and badge refresh below
        // still start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_msg);
        DaoObserver.regist(daoListener);
        msgControl = OfficialMsgControl.getInstance(getApplicationContext());
        sharedTool = ShareToolManger.getDefaultInstance(this);

        initTitleBar();
        initView();
        initWatchInfo();
        loadData();
        refreshBadgeCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before initWatchInfo, because that method reads the watch id from
        // getIntent().
        super.onNewIntent(intent);
        if (null != intent) {
            setIntent(intent);
        }
        initWatchInfo();
        loadData();
        refreshBadgeCount();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the confirm dialog and drops the reference so a later call does nothing.
        if (deleteDialog != null){
            DialogUtil.dismissDialog(deleteDialog);
            deleteDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops DaoObserver from calling handleDaoChange on a destroyed activity;
        // the loading animation is cancelled for the same reason.
        DaoObserver.unRegist(daoListener);
        // 取消动画
        loadingView.cancelAnim();
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        // All four title controls route to onClick. The two icons are visible in normal mode and
        // the two texts in edit mode, as showEditLayout and hideEditLayout swap them.
        ImageView rightIcon;
        ImageView leftIcon;

        rightIcon = (ImageView) findViewById(R.id.iv_titleBarView_right);
        leftIcon = (ImageView) findViewById(R.id.iv_titleBarView_left);
        titleLeftText = (TextView) findViewById(R.id.tv_titleBarView_left);
        titleRightText = (TextView) findViewById(R.id.tv_titleBarView_right);
        titleBar = (TitleBarView) findViewById(R.id.msg_record_titleBar);
        // The title is the app name followed by the official-message string.
        titleBar.setTitleBarViewTitle(AppFunSupportUtil.getAppName(this) + getString(R.string.xtc_office_msg));

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        titleLeftText.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
    }

    /**
     *初始化相关的View
     */
    private void initView() {

        deleteLayout = (RelativeLayout) findViewById(R.id.rl_watch_msg_delete);//底部布局
        deleteButton = (TextView) findViewById(R.id.tv_watch_msg_delete);//删除按钮
        emptyView = findViewById(R.id.ll_empty);
        msgRecyclerView = (RecyclerView) findViewById(R.id.rv_watch_msg);//显示公众号消息控件
        loadingView = (SuccCircleView) findViewById(R.id.scv_loading_animation);//进度框

        deleteButton.setOnClickListener(this);

        // The adapter reports three events (click, long click, checkbox change), each wired to the
        // handlers below.
        msgAdapter = new OfficialMsgAdapter(this);
        msgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        msgRecyclerView.setAdapter(msgAdapter);

        msgAdapter.setItemClickListener(new OfficialMsgAdapter.OnOfficMsgClickListener() {
            @Override
            public void onItemClick(View v, PushNotice pushNotice) {
                // Navigation happens only outside edit mode and only when OfficialHandler reports
                // a nonzero jump type. The detail behaviour count is recorded before the detail
                // screen starts.
                if (editMode == EDIT_MODE_OFF && OfficialHandler.getJumpType(pushNotice) != 0) {
                    LogUtil.i(TAG,"点击跳转");
                    OfficialMsgBehavior.countDetails(OfficialMsgActivity.this,pushNotice.getPushId());
                    OfficialMsgStarter.start(pushNotice,OfficialMsgActivity.this);
                }
            }
        });

        msgAdapter.setItemLongClickListener(new OfficialMsgAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, PushNotice pushNotice) {
                // A second long press is ignored while the popup or multi-choice mode is active,
                // so only one popup exists and edit mode is not toggled twice.
                if (deleteStatus == STATE_DELETE || deleteStatus == STATE_MULTI_CHOICE) {
                    LogUtil.d("isRecordDeleteStatus is true,don`t show showPopMenu");
                    return;
                } else {
                    // The state is set before the popup is shown; the popup's dismiss listener
                    // sets it back to STATE_NORMAL.
                    deleteStatus = STATE_DELETE;
                    showPopupMenu(v, pushNotice);
                }
            }
        });

        msgAdapter.setSelectedChangeListener(new OfficialMsgAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(PushNotice pushNotice) {
                LogUtil.d(TAG,"onSelectedChange pushNotice:" + pushNotice +
                        ",editMode" + editMode);
                // Each checkbox change recomputes the count shown on the delete button.
                updateDeleteButton();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. From multi-choice it leaves edit mode and clears all checks,
        // from an open popup it only dismisses the popup, and otherwise it finishes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            LogUtil.i(TAG, "onKeyDown recordDeleteStatus:" + deleteStatus);
            if (deleteStatus == STATE_MULTI_CHOICE) {
                hideEditLayout();
                toggleEditMode();
                unselectAll();
                updateDeleteButton();
                deleteStatus = STATE_NORMAL;
            } else if (deleteStatus == STATE_DELETE) {
                // Dismissing also fires the popup's dismiss listener, which resets deleteStatus as
                // well.
                popupMenu.dismiss();
                deleteStatus = STATE_NORMAL;
            } else {
                LogUtil.i(TAG, "onKeyDown finish Activity");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWatchInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            String watchIdStr = intent.getStringExtra("watchId");
            // A notification may carry a watch id; the id wins over the account's current watch
            // only when it is non-blank and not "0".
            if (!StringUtils.isEmptyOrNullOrBlank(watchIdStr)
                    && !"0".equals(watchIdStr)) {
                currentWatchId = watchIdStr;
                LogUtil.d(TAG,"从通知栏跳转，watchId："+ currentWatchId);
            }
        }
        // Without a current MobileWatch there is nothing to show, so the user gets a toast and the
        // activity finishes.
        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(getApplicationContext());
        if (null != mobileWatch) {
            mobileId = mobileWatch.getMobileId();
            // Example: the extra gives "12" and the account's watch is "34", so currentWatchId
            // stays "12" and the account is switched to "12" asynchronously. Switch errors are
            // only logged.
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = mobileWatch.getWatchId();
            } else if (!currentWatchId.equals(mobileWatch.getWatchId())) {
                // 通知栏跳转过来，切换当前手表
                AccountInfoApi.setCurrentWatchAsync(getApplicationContext(), currentWatchId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG,e.toString());
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {

                            }
                        });
            }
        } else {
            LogUtil.d(TAG,"mobileWatch为空，结束当前Activity");
            ToastUtil.toastNormal(R.string.do_not_have_watch_info,0);
            finish();
        }
        LogUtil.d(TAG,"currentWatchId:" + currentWatchId);
    }

    // load data
    private void loadData() {
        LogUtil.i(TAG, "loadData");
        pageLoadMark = 0;
        // Queries all notices off the UI thread and binds the result on the main thread, replacing
        // the whole list rather than appending a page.
        OfficialMsgControl.queryNoticesAsync().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PushNotice>>() {
                               @Override
                               public void call(List<PushNotice> pushNotices) {
                                   bindPageData(pushNotices);
                               }

                               private void bindPageData(List<PushNotice> pushNotices) {
                                   OfficialMsgActivity.this.pushNotices.clear();
                                   OfficialMsgActivity.this.pushNotices.addAll(pushNotices);
                                   LogUtil.i(TAG,"pageData size:" + OfficialMsgActivity.this.pushNotices.size());
                                   msgAdapter.setData(OfficialMsgActivity.this.pushNotices);
                                   msgAdapter.notifyDataSetChanged();
                                   // The empty hint follows the adapter's data after binding, so
                                   // it appears when the query returns no notices.
                                   if (CollectionUtil.isEmpty(msgAdapter.getData())) {
                                       emptyView.setVisibility(View.VISIBLE);
                                   } else {
                                       emptyView.setVisibility(View.GONE);
                                   }
                               }
                           }
                );
    }


    /**
     *刷新未读消息数
     */
    private void refreshBadgeCount() {
        // Marks all notices read first; only when that completes is the launcher badge set to the
        // chat module's total unread count.
        msgControl.markAllReadAsync().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                DesktopMsgCountTipManager.getInstance().setAppBadgeCount(getApplicationContext(), WeichatApi.getUnreadMsgTotalCount());
            }
        });
    }


    /**
     *监听事件的点击
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Select-all text: the label is flipped first, then the selection is toggled, then the
        // button is recounted. The recount also resets the label from selectAllFlag.
        if (i == R.id.tv_titleBarView_left) {/*头部全选按钮的响应 */
            updateSelectAllText();
            selectAll();
            updateDeleteButton();

        } else if (i == R.id.iv_titleBarView_left) {/*点击后退按钮的响应 */
            finish();

        } else if (i == R.id.tv_titleBarView_right) {/*头部完成按钮 */
            // Done/cancel text: leaves edit mode, clears every check and the select-all flag, then
            // reloads from the database.
            hideEditLayout();
            LogUtil.i(TAG, "右上角的完成点击后，开始更新editMode");

            toggleEditMode();//设置列表模式
            unselectAll();
            updateDeleteButton();
            deleteStatus = STATE_NORMAL;
            loadData();

        } else if (i == R.id.tv_watch_msg_delete) {/*删除按钮点击*/
            LogUtil.i(TAG, "点击多选或全选后的删除操作");
            // The current selectAllFlag is captured here, so the dialog's delete uses the
            // selection mode as it was when the dialog opened.
            showDeleteConfirmDialog(selectAllFlag);
            updateDeleteButton();
        } else {
            LogUtil.i("default");
        }
    }

    // update title
    private void updateSelectAllText() {
        // Flips the label by comparing the current text with the "select all" string: a label
        // equal to it becomes "cancel select all", and any other label becomes "select all".
        String textContext = ResUtil.getString(this,
                titleLeftText.getText().toString().equals(ResUtil.getString(this, com.brirevan.p_msgrecord.R.string.selectall)) ?
                        com.brirevan.p_msgrecord.R.string.cancel_select_all : com.brirevan.p_msgrecord.R.string.selectall);
        titleLeftText.setText(textContext);
    }



    /**
     *弹出选择框
     */
    private void showPopupMenu(final View v, final PushNotice pushNotice) {
        // The popup content fills its parent, while the PopupWindow itself wraps the measured
        // content.
        View contentView = LayoutInflater.from(this).inflate(R.layout.office_popum_menu_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView deleteBtn = (TextView) contentView.findViewById(
                R.id.tv_msg_popup_menu_delete_btn);/*删除按钮*/
        TextView multiChoiceBtn = (TextView) contentView.findViewById(
                R.id.tv_msg_popup_menu_muilt_choice_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single delete: dismiss the popup, record the behaviour count, delete by push id
                // from the database, then return to normal state.
                popupMenu.dismiss();
                LogUtil.i(TAG,"删除按钮被点击");
                OfficialMsgBehavior.countDeleteNews(OfficialMsgActivity.this,pushNotice.getPushId());
                deleteSingleRecord(pushNotice);
                deleteStatus = STATE_NORMAL;
            }
        });

        multiChoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu.dismiss();
                deleteStatus = STATE_MULTI_CHOICE;
                LogUtil.i(TAG,"多选按钮被点击");
                // Multi-choice: the pressed row's checkbox and its notice are both checked before
                // edit mode is entered. With selectAllFlag false, the recount then finds exactly
                // this one item and the button reads the delete label followed by "(1)".
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_official_delete);
                checkBox.setChecked(true);
                pushNotice.setIsCheck(true);
                //切换编辑模式
                toggleEditMode();
                updateDeleteButton();
            }
        });


        popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable must be set for a PopupWindow to react to outside touches on older
        // Android versions; the oval is painted transparent so nothing shows.
        popupMenu.setBackgroundDrawable(getDrawable());
        popupMenu.setTouchable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i(TAG,"popupMenu.dismiss()");
                // Every way of closing the popup, including an outside touch, returns the
                // long-press state to normal.
                deleteStatus = STATE_NORMAL;
            }
        });
        // measure(0, 0) uses UNSPECIFIED specs, giving the content's natural size, which
        // showPopupAnchored needs for centring and for choosing above or below.
        contentView.measure(0, 0);
        showPopupAnchored(v, contentView);
    }

    /**
     * 删除单条记录
     */
    private void deleteSingleRecord(final PushNotice pushNotice) {
        // Failure is only logged. On success the notice is removed from the adapter's list and the
        // view refreshed; the DAO listener may also trigger a reload.
        msgControl.deleteByPushId(pushNotice.getPushId(), new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                LogUtil.i(TAG,"删除单条消息记录失败：" + e);
            }

            @Override
            public void onSuccess() {
                LogUtil.i(TAG,"删除单条消息记录成功");
                ToastUtil.toastNormal(ResUtil.getString(OfficialMsgActivity.this,
                        R.string.msg_delete_success),0);
                msgAdapter.getData().remove(pushNotice);
                refreshMsgView();
            }
        });
    }

    private void updateDeleteButton() {
        LogUtil.d(TAG, "changeDelBtn");
        // The null check covers calls that arrive before initView has built the adapter.
        if (msgAdapter != null) {
            long count;

            // In select-all mode, rows stored in the database but not loaded still count as
            // selected. Example: 50 stored, 20 loaded with 3 unchecked, count = 50 − 3 = 47.
            if (selectAllFlag) {
                //先查询全部的公众号消息数量
                long msgListTotalCount = OfficialMsgControl.getNoticeCount(mobileId);
                LogUtil.d(TAG, "changeDelBtn count:" + msgListTotalCount);
                //计算非已选数量的记录数量
                long unCheckCount = 0;
                for (PushNotice pushNotice : msgAdapter.getData()) {
                    if ( !pushNotice.isCheck()) {
                        unCheckCount++;
                    }
                }
                LogUtil.i(TAG,"全选模式 changeDelBtn中的unCheckCount数是：" + unCheckCount);
                count = msgListTotalCount - unCheckCount;

            } else {
                //计算已选择的记录数量
                count = 0;
                // Otherwise only checked rows in the loaded list are counted.
                for (PushNotice pushNotice : msgAdapter.getData()) {
                    if (pushNotice.isCheck()) {
                        count++;
                    }
                }
            }
            LogUtil.i(TAG,"changeDelBtn中的count数是：" + count);
            LogUtil.i(TAG,"msgAdapter.getItemCount()：" + msgAdapter.getItemCount());
            // A positive count enables the button at full opacity. A count of zero disables it at
            // 0.3 alpha, showing the plain label.
            if (count > 0) {
                deleteButton.setAlpha(1.0f);
                deleteButton.setEnabled(true);
                // The label is followed by the count in parentheses, for example the delete text
                // plus "(47)".
                String template = ResUtil.getString(this, R.string.delete) + "%s%d%s";
                String text = String.format(template, "(", count, ")");
                deleteButton.setText(text);
            } else {
                deleteButton.setAlpha(0.3f);
                deleteButton.setEnabled(false);
                deleteButton.setText(ResUtil.getString(this, R.string.delete));
            }

            // The title's left text is always re-derived from selectAllFlag, overriding what
            // updateSelectAllText set.
            if (selectAllFlag) {
                titleBar.setLeftTextViewText(ResUtil.getString(this, R.string.cancel_select_all));
            } else {
                titleBar.setLeftTextViewText(ResUtil.getString(this, R.string.selectall));
            }
        }
    }

    /**
     * 刷新View
     */
    private void refreshMsgView() {
        LogUtil.i(TAG,"updateMsgRecordView");
        // Refreshes the rows and the empty hint, then clears every check flag so the next edit
        // session starts with nothing selected.
        msgAdapter.notifyDataSetChanged();
        if (CollectionUtil.isEmpty(msgAdapter.getData())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (msgAdapter != null) {
            //设置所有的消息记录为未选中状态
            for (PushNotice pushNotice : msgAdapter.getData()) {
                pushNotice.setIsCheck(false);
            }
            LogUtil.i(TAG, "设置所有的msgRecord为未选中的状态");
        }
    }

    /**
     * 切换消息列表模式，并显示或隐藏编辑布局
     */
    private void toggleEditMode() {
        LogUtil.i(TAG, "更新列表状态调用1 editMode：" + editMode);

        //切换模式
        editMode = editMode == EDIT_MODE_OFF ? EDIT_MODE_ON : EDIT_MODE_OFF;

        //显示或隐藏编辑布局
        if (editMode == EDIT_MODE_ON) {
            showEditLayout();
        } else {
            hideEditLayout();
        }
        LogUtil.i(TAG,"现在设置的editMode是: "+ editMode);
        msgAdapter.setEditMode(editMode == EDIT_MODE_ON);
    }


    /**
     *头部全选方法
     */
    private void selectAll() {
        LogUtil.i(TAG,"全选方法调用");
        if (null == msgAdapter){
            return;
        }
        // Acts as a toggle driven by selectAllFlag rather than by the row states.
        if (!selectAllFlag) {//全选
            selectAllItems();
        } else {
            unselectAll();
        }
    }

    /**
     *设置取消全选的状态
     */
    private void unselectAll() {
        // Clears the checks on loaded rows, drops the select-all flag and redraws.
        for (int i = 0, n = msgAdapter.getData().size(); i < n; i++) {
            msgAdapter.getData().get(i).setIsCheck(false);
        }
        selectAllFlag = false;
        msgAdapter.notifyDataSetChanged();
    }

    /**
     *设置全选的状态
     */
    private void selectAllItems() {
        // Checks every loaded row and sets the flag; rows not yet loaded are covered by the count
        // formula in updateDeleteButton.
        for (int i = 0, n = msgAdapter.getData().size(); i < n; i++) {
            msgAdapter.getData().get(i).setIsCheck(true);
        }
        selectAllFlag = true;
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 显示编辑模式的布局
     */
    private void showEditLayout() {
        LogUtil.i(TAG,"全选删除后设置编辑");
        // Starts with a dimmed delete button and swaps the title icons for the "select all" and
        // "cancel" texts.
        deleteLayout.setVisibility(View.VISIBLE);
        deleteButton.setAlpha(0.3f);
        titleBar.setRightIvVisibleOrInvisible(false);
        titleBar.setLeftIvVisibleOrInvisible(false);
        titleBar.setLeftTvVisibleOrInvisible(true);
        titleBar.setRightTvVisibleOrInvisible(true);
        titleBar.setLeftTextViewText(ResUtil.getString(this, R.string.selectall));
        titleBar.setRightTextViewText(ResUtil.getString(this, R.string.cancel));
    }


    /**
     *隐藏编辑模式的布局
     */
    private void hideEditLayout() {
        // Reverses showEditLayout's visibility changes; the text values are left as they are.
        deleteLayout.setVisibility(View.GONE);
        titleBar.setLeftTvVisibleOrInvisible(false);
        titleBar.setRightTvVisibleOrInvisible(false);
        titleBar.setLeftIvVisibleOrInvisible(true);
        titleBar.setRightIvVisibleOrInvisible(true);
    }

    /**
    消息长按弹出框的背景
     * Drawable
     */
    private Drawable getDrawable() {
        // Transparent oval used only as the popup's background drawable.
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return sd;
    }


    /**
     * 根据空间大小在条目下方或上方显示弹出框
     */
    @SuppressWarnings("deprecation")
    private void showPopupAnchored(View anchor, View contentView) {
        ImageView centerIv = (ImageView) contentView.findViewById(
                com.brirevan.p_msgrecord.R.id.iv_msg_popup_menu_anchor_center);
        TextView deleteBtn = (TextView) contentView.findViewById(
                com.brirevan.p_msgrecord.R.id.tv_msg_popup_menu_delete_btn);
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) centerIv.getLayoutParams();
        RelativeLayout.LayoutParams btParams = (RelativeLayout.LayoutParams) deleteBtn.getLayoutParams();
        // If the space between the row's top and the list's top is smaller than the popup's
        // height, the popup goes below the row with its pointer on top; otherwise it goes above
        // the row with its pointer underneath. The horizontal offset centres the popup, e.g. row
        // 1080 wide and popup 300 wide gives 390.
        if ((getViewScreenY(anchor) - getViewScreenY(msgRecyclerView)) < contentView.getMeasuredHeight()) {
            centerIv.setBackgroundResource(R.drawable.jianjiao1);
            btParams.addRule(RelativeLayout.BELOW, centerIv.getId());
            // A subject of 0 removes the BELOW rule from these layout params.
            ivParams.addRule(RelativeLayout.BELOW, 0);
            popupMenu.showAsDropDown(anchor,
                    (anchor.getWidth() - contentView.getMeasuredWidth()) / 2, 0);
        } else {
            centerIv.setBackgroundResource(R.drawable.jianjiao);
            btParams.addRule(RelativeLayout.BELOW, 0);
            ivParams.addRule(RelativeLayout.BELOW, deleteBtn.getId());
            // showAsDropDown measures from the row's bottom. Example: row 120 tall and popup 200
            // tall gives an offset of −320, so the popup's bottom sits on the row's top.
            popupMenu.showAsDropDown(anchor,
                    (anchor.getWidth() - contentView.getMeasuredWidth()) / 2,
                    -anchor.getHeight() - contentView.getMeasuredHeight());
        }
    }
    /**
     * Returns the view's top edge in screen coordinates; only the difference between two such
     * values is used.
     */
    private int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     *弹出删除确认框
     */
    private void showDeleteConfirmDialog(final boolean allSelected) {
        // The message wording follows selectAllFlag, choosing between deleting all records and
        // deleting the selected part.
        final DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(ResUtil.getString(this,R.string.reminder),
                selectAllFlag ? ResUtil.getString(this,R.string.confirm_delete_message_record)
                        : ResUtil.getString(this,R.string.confirm_delete_part_message),
                ResUtil.getString(this,R.string.cancel), ResUtil.getString(this,R.string.confirm)
        );
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                LogUtil.i(TAG, "showDeleteTipDialog onRightClick editMode：" + editMode);
                // The recount and edit-mode exit run at once; the list itself changes later, in
                // deleteRecords' callbacks.
                deleteStatus = STATE_NORMAL;
                deleteRecords(allSelected);
                updateDeleteButton();
                toggleEditMode();
                DialogUtil.dismissDialog(dialog);
            }
        });

        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * 删除选中的公众号消息
     */
    private void deleteRecords(boolean allSelected) {
        // The bulk path runs only when select-all was chosen and every loaded row is still
        // checked; it deletes all notices of mobileId in one call.
        if (allSelected && OfficialMsgControl.isAllChecked(msgAdapter.getData())) {

            msgControl.deleteNoticesByMobileAsync(mobileId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean == true) {//手动设置清空
                        // Removing the list from itself empties it; this happens only when the
                        // database delete reports true.
                        msgAdapter.getData().removeAll(msgAdapter.getData());
                        refreshMsgView();
                        selectAllFlag = false;
                    }
                }
            });
        } else {
            // Partial path: collect the selected notices and remove them from the view only after
            // the database reports success. An empty selection does nothing.
            final List<PushNotice> list = getCheckedNotices(allSelected);
            if (!CollectionUtil.isEmpty(list)) {
                LogUtil.i(TAG, "count之前是：" + msgAdapter.getData().size());
                msgControl.deleteNoticesAsync(list).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean == true) {
                            msgAdapter.getData().removeAll(list);
                            LogUtil.i(TAG, "count之后是：" + msgAdapter.getData().size());
                            refreshMsgView();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns an empty list when nothing is loaded. In select-all mode the list comes from
     * OfficialMsgControl.removeUncheckedFromRecords with the loaded rows and mobileId. Otherwise
     * the rows are walked from last to first, so checked notices come out in reverse display
     * order.
     */
    private List<PushNotice> getCheckedNotices(boolean allSelected) {
        List<PushNotice> list = new ArrayList<>();

        //有消息
        if (!CollectionUtil.isEmpty(msgAdapter.getData())) {
            //全部选中
            if (allSelected) {
                list = OfficialMsgControl.removeUncheckedFromRecords(msgAdapter.getData(), mobileId);
            } else {
                //没有全部选中
                for (int i = msgAdapter.getData().size(); i > 0; i--) {
                    final PushNotice pushNotice = msgAdapter.getData().get(i - 1);
                    if (pushNotice.isCheck()) {
                        list.add(pushNotice);
                    }
                }
            }
        }
        return list;
    }
}
