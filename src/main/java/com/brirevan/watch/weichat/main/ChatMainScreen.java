/*
 * Shows one watch's chat history, records voice messages and sends them. Setup builds the views,
 * loads up to the newest ten stored messages, and registers a broadcast receiver whose handler
 * feeds updates back in. Each start checks for unread messages, prepares the recorder and
 * registers the proximity sensor; stopping releases both. A press on the record button goes
 * through the recorder callbacks: the volume dialog opens, volume is polled every 100 ms, and a
 * notice is pushed to the watch. On release the recording is either discarded or timed, turned
 * into a ChatItem, added to the list, stored and uploaded. dialogInfo is shared by history paging
 * and appends to track which stored records are on screen.
 */
package com.brirevan.watch.weichat.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.common.view.NavigationView;
import com.brirevan.watch.common.view.NavigationView.ClickCallback;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.homepage.SchoolForbiddenUtil;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;
import com.brirevan.watch.weichat.audio.AmrUtil;
import com.brirevan.watch.weichat.audio.PlayerManager;
import com.brirevan.watch.weichat.audio.RecorderManager;
import com.brirevan.watch.weichat.audio.RecorderManager.InitCallback;
import com.brirevan.watch.weichat.audio.RecorderManager.StartCallback;
import com.brirevan.watch.weichat.audio.RecorderManager.TimeCallback;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.database.GetDataCallback;
import com.brirevan.watch.weichat.database.GetLocalData;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.push.PushItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.model.server.ChatMessage;
import com.brirevan.watch.weichat.server.ChatServer;
import com.brirevan.watch.weichat.server.ServerConnector;
import com.brirevan.watch.weichat.server.ServerUtil;
import com.brirevan.watch.weichat.server.upload.ChatUploadService;
import com.brirevan.watch.weichat.util.ChatComparator;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil.GetBindCallback;
import com.brirevan.watch.weichat.view.RecordView;
import com.brirevan.watch.weichat.view.RecordView.TouchCallback;
import com.brirevan.watch.weichat.view.VolumeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @description 微聊主Activity
 */
public class ChatMainScreen extends ChatBaseActivity implements SensorEventListener {

    /**
     * Passed to the ChatFileWatcher constructor in initFileWatch.
     */
    public static final String TAG = "ChatMainScreen";

    /**
     * Set to the newest screen in onCreate so other classes can reach the live activity
     * statically.
     */
    public static ChatMainScreen instance;

    /** 用于统计生命周期方法耗时的时间点 */
    private long startTime;

    /**
     * 学校禁用时间提示
     */
    private TextView forbiddenHint;

    /** 微聊顶部导航栏 */
    private NavigationView chatNavigation;

    /** 微聊ListView */
    private ListView chatListView;

    /**
     * Backs chatListView with dataList. getChatAdapter exposes it to other code.
     */
    protected ChatAdapter chatAdapter;

    /** 微聊录音按钮 */
    private RecordView recordView;

    /** 微聊文件变化监听 */
    private ChatFileWatcher fileWatcher;

    /** 微聊服务类 */
    private ChatServer chatServer;

    /** ListView数据集合 */
    private List<ChatItem> dataList;

    /** 数据库操作 */
    private ChatDatabase database;

    /**
     * Cached in initSchooleForbiddenHintView, which runs during setup. Later string lookups in
     * readHistoryData, showNotHavePermission and sendMessageToServer depend on it already being
     * set.
     */
    private Resources resources;

    /** 监听微聊消息的广播接收者 */
    private ChatBroadcastReceiver broadcastReceiver;

    /** 录音时间内变化的音量显示 */
    private Dialog volumeDialog;

    /** Dialog需要显示的View */
    private VolumeView volumeView;

    /** 录音文件名,同时用于提醒手表的推送消息 */
    private String publicKey;

    /** 用户Id */
    private String accountId;

    /** 消息标识 */
    private String identify;

    /** 当前手表的Id */
    private String watchId;

    /**
     * Paging state for the stored records on screen. firstIndex is the database offset of the
     * oldest shown record, lastIndex is the stored total, and listCount is the number shown. It is
     * built with -1 for both constructor values until getLocalData finds records.
     */
    private DialogInfo dialogInfo;

    /** 监听广播的消息 */
    private ChatBroadcastHandler updateListViewHandler;

    /** 刷新微聊消息列表 */
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * The latest voice message passed to sendMessageToServer. hintSendFailed later marks this item
     * as failed.
     */
    private ChatItem sendItem;

    /** 录音管理类 */
    private RecorderManager recorderManager;

    /** 创建无麦克风权限Dialog */
    private AlertDialog.Builder noPermissionDialog;

    /** 判断当前是否可以开始录音 */
    private boolean isReocrderAccess = false;

    /** 存储录音时间内的分贝值,用于判断是否正常录音 */
    private List<Double> volumeList = new ArrayList<Double>();

    /**
     * Obtained in initSensor on each onStart and unregistered in onStop.
     */
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.v("微聊主界面");
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView. init also needs
        // the inflated layout for its findViewById calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_main_screen);
        instance = this;
        init();
        ((XtcApplication)getApplication()).addActivity(this);
    }

    /**
     * 微聊模块初始化
     */
    private void init() {
        LogUtil.v("微聊初始化");
        initToastUtil();
        // Order matters: initUI must create chatListView before initData attaches the adapter to
        // it, and the broadcast receiver is registered last, once the data it updates exists.
        initUI();
        initData();
        initFileWatch();
        initBroadCastService();
    }

    /**
     * 初始化ToastUtil
     */
    private void initToastUtil() {
        // Toasts from later steps, such as history loading and network errors, go through this
        // helper.
        ToastUtil.init(this);
    }

    /**
     * 初始化UI界面
     */
    private void initUI() {
        LogUtil.v("初始化UI界面");
        initNavigationView();
        initSchooleForbiddenHintView();
        initListView();
        initRecordView();
        initVolumeView();
    }

    /**
     * 设置顶部导航栏
     */
    private void initNavigationView() {
        chatNavigation = (NavigationView)super.findViewById(R.id.nv_chat);
        chatNavigation.setClickCallback(new ClickCallback() {

            @Override
            public void onBackClick() {
                // Voice playback is stopped before leaving so it does not keep playing after the
                // screen closes. Unlike the back key, this path does not save the last-read
                // position.
                stopPlayChatVoice();
                finish();
                startActivity(new Intent(ChatMainScreen.this, HomePageActivity.class));
            }
        });
    }

    /**
     * 设置学校禁用时间提示
     */
    private void initSchooleForbiddenHintView() {
        // Cached here because this is the first step that needs strings. Every later getString
        // call reuses this field.
        resources = getResources();
        forbiddenHint = (TextView)super.findViewById(R.id.tv_forbidden_hint);
        // Both hint strings are appended around a newline, so the view shows them as two lines.
        forbiddenHint.append(resources.getString(R.string.chat_school_forbidden_hint1));
        forbiddenHint.append("\n");
        forbiddenHint.append(resources.getString(R.string.chat_school_forbidden_hint2));

        // Visibility is decided only once here. updateSchooleForbiddenHintView repeats the same
        // check when other code asks for a refresh.
        if (SchoolForbiddenUtil.isInSchoolForbidden(this)) {
            forbiddenHint.setVisibility(View.VISIBLE);
        } else {
            forbiddenHint.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前是否处在学校禁用时间,修改禁用时间提示的显示状态
     */
    public void updateSchooleForbiddenHintView() {
        // Public so callers outside setup can re-evaluate the forbidden period, for example when
        // it starts or ends while the screen is open.
        if (SchoolForbiddenUtil.isInSchoolForbidden(this)) {
            forbiddenHint.setVisibility(View.VISIBLE);
        } else {
            forbiddenHint.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化音量动态图
     */
    private void initVolumeView() {
        volumeView = new VolumeView(this);
        volumeDialog = new Dialog(this, R.style.CustomDialog);
        // Touches outside do not close the dialog, so it stays up until the recording is stopped,
        // cancelled or the too-short view times out.
        volumeDialog.setCanceledOnTouchOutside(false);
        volumeDialog.setContentView(volumeView);
        Window window = volumeDialog.getWindow();
        window.setContentView(volumeView);
    }

    /**
     * 设置录音按钮
     */
    private void initRecordView() {
        recordView = (RecordView)super.findViewById(R.id.crv_chat);
        TouchCallback touchCallback = new TouchCallback() {
            
            @Override
            public void onUpInCancelArea() {
                // Releasing over the cancel area discards the recording only if one actually
                // started. A release before onStarted does nothing.
                if (isRecording) {
                    LogUtil.d("UpInCancelArea");
                    cancelRecord();
                }
            }
            
            @Override
            public void onUpInRecordArea() {
                if (isRecording) {
                    // Releasing over the record area stops the recording and sends it through
                    // stopRecord.
                    stopRecord();
                }
            }
            
            @Override
            public void onStartRecord() {
                // isReocrderAccess is set by initCallback. If initialisation failed or has not
                // finished, the long press is ignored.
                if (isReocrderAccess) {
                    startRecord();
                }
            }
            
            @Override
            public void onMoveToCancelArea() {
                if (isRecording) {
                    // 显示取消时的View显示
                    if (recorderManager.isCountTimeStarted()) {
                        volumeView.showTimeUpCancelView();
                    } else {
                        volumeView.showUpCancelView();
                    }
                }
            }
            
            @Override
            public void onMoveToRecordArea() {
                if (isRecording) {
                    // 还原到录音时的View显示
                    if (recorderManager.isCountTimeStarted()) {
                        volumeView.showTimeMoveCancelView();
                    } else {
                        volumeView.showMoveCancelView();
                    }
                }
            }
            
            @Override
            public void onDownInRecordArea() {
                // Each touch-down re-initialises the recorder when none exists or the last attempt
                // failed. A user who grants microphone access later can therefore record without
                // reopening the screen. When access is already granted, nothing happens.
                if (recorderManager.isRecorderNull()) {
                    recorderManager.initRecorder(initCallback);
                } else {
                    if (!isReocrderAccess) {
                        recorderManager.initRecorder(initCallback);
                    }
                }
            }
        };
        recordView.setTouchCallback(touchCallback);
    }

    /**
     * 设置微聊消息列表
     */
    private void initListView() {
        mSwipeLayout = (SwipeRefreshLayout)super.findViewById(R.id.swipe_container);
        chatListView = (ListView)super.findViewById(R.id.lv_chat_list);
        // Rows do not respond to clicks. Interaction happens through controls inside the adapter's
        // rows instead.
        chatListView.setOnItemClickListener(null);
        chatListView.setClickable(false);
        // Pulling the list down loads older stored messages through readHistoryData.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                readHistoryData();
            }

        });
        mSwipeLayout.setColorSchemeResources(R.color.chat_refresh_1, R.color.chat_refresh_2,
                R.color.chat_refresh_1, R.color.chat_refresh_2);
    }

    /**
     * 读取本地历史微聊消息
     */
    private void readHistoryData() {
        // GetLocalData receives dialogInfo, whose indices describe what is already shown. Its
        // callback prepends any returned items and reports their count in a toast.
        GetLocalData localData = new GetLocalData(this, new GetDataCallback() {

            @Override
            public void onFinish(List<ChatItem> list) {
                if (null != list && list.size() > 0) {
                    addMuiltMessage(list, true);
                    ToastUtil.showToast(resources.getString(R.string.chat_loadmore_hint1)
                            + list.size() + resources.getString(R.string.chat_loadmore_hint2));
                } else {
                    ToastUtil.showToast(resources.getString(R.string.chat_loadmore_no_message));
                }
                // The refresh spinner is cleared on both branches, so it also stops when no older
                // messages exist.
                mSwipeLayout.setRefreshing(false);
            }
        }, database);
        localData.execute(dialogInfo);
    }

    /**
     * 设置保存微聊消息记录的数据对象
     */
    private void initData() {
        // Must exist before getLocalData, which writes the paging indices into it.
        dialogInfo = new DialogInfo(-1, -1);
        // 设置数据库访问
        database = new ChatDatabase(this);
        // 创建微聊服务
        chatServer = new ChatServer(this);
        dataList = new ArrayList<ChatItem>();
        // 获取用户信息
        accountId = UserInfoUtil.getCurrentUserId(this);
        // watchId must be known before getLocalData, because the database is queried per watch.
        watchId = UserInfoUtil.getCurrentWatchId(this);
        // 读取本地存储的微聊消息
        dataList = getLocalData();
        chatAdapter = new ChatAdapter(this, dataList);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.setListView(chatListView);
        // Scrolls to the newest message, which sits at the bottom.
        chatListView.setSelection(dataList.size() - 1);

        String bindRelation = ChatXmlUtil.getBindRelation(this, watchId);
        // 本地没有保存与此手表的绑定关系时重新获取
        if (bindRelation == null || bindRelation.length() == 0) {
            UserInfoUtil.getBindRelationById(this, UserInfoUtil.getCurrentWatchId(this),
                    new GetBindCallback() {
                        @Override
                        public void onSuccess(String watchId) {
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    public ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * 读取本地存储的微聊消息
     * 
     * @return 微聊消息集合
     */
    public List<ChatItem> getLocalData() {
        LogUtil.v("start time:" + System.currentTimeMillis());
        List<ChatItem> list = new ArrayList<ChatItem>();
        // Only the newest ten records are loaded. The rest are reached later by pulling to
        // refresh. With no records, an empty list is returned and dialogInfo keeps its initial
        // values.
        int totalCount = database.getTotalCountById(watchId);
        if (totalCount != 0) {
            // 记录数据库中当前存储的记录数量
            dialogInfo.setLastIndex(totalCount);
            // Example: with 25 records, firstIndex becomes 15 and ten rows are read from offset
            // 15. With 4 records, firstIndex becomes 0 and all four are read. In both cases
            // lastIndex is 25 or 4 respectively.
            if (totalCount > 10) {
                dialogInfo.setFirstIndex(totalCount - 10);
                list.addAll(
                        database.getChatDataList(watchId, totalCount - 10, 10));
            } else {
                dialogInfo.setFirstIndex(0);
                list.addAll(
                        database.getChatDataList(watchId, 0, totalCount));
            }
            // 记录ListView显示的记录数量
            dialogInfo.setListCount(list.size());
            LogUtil.v("end time:" + System.currentTimeMillis());
        }
        return list;
    }

    /**
     * 设置文件变化监听
     */
    private void initFileWatch() {
        // Watching runs only while the screen is in front: it starts in onResume and stops in
        // onPause.
        fileWatcher = new ChatFileWatcher(TAG);
    }

    /**
     * 初始化广播监听服务
     */
    private void initBroadCastService() {
        // The handler receives what the broadcast receiver decodes. The receiver is registered
        // here and unregistered in onDestroy, so it lives for the whole activity.
        updateListViewHandler = new ChatBroadcastHandler(this);
        broadcastReceiver = new ChatBroadcastReceiver(this);
        broadcastReceiver.setHandler(updateListViewHandler);
        broadcastReceiver.register(this);
    }

    /**
     * 修改上次发送消息的状态为发送失败
     */
    public void hintSendFailed() {
        if (null != sendItem) {
            ChatEntity entity = sendItem.getChatEntity();
            // Status 4 is the same value the offline branches of the send methods write. The item
            // is saved with insert and then its row is redrawn in place.
            entity.setStatus(4);
            sendItem.setChatEntity(entity);
            database.insert(sendItem);
            updateListView(sendItem);
        }
    }

    /**
     * 向服务器查询离线的未读消息
     */
    private void checkUnreadMessage() {
        LogUtil.v("检测未读消息");
        // The server is queried only when logged in. Otherwise unread messages wait for the next
        // onStart.
        if (SystemUtil.isLogin()) {
            chatServer.checkUnreadMessage(watchId);
        }
    }

    @Override
    protected void onStart() {
        LogUtil.v("onStart");
        super.onStart();
        // Runs on every onStart, not only at creation. Because onStop releases the recorder and
        // unregisters the sensor, both are set up again here.
        checkUnreadMessage();
        PlayerManager.getPlayerManager(this);
        initRecorder();
        // 距离感应器的初始化
        initSensor();
    }

    /**
     * 初始化录音管理器
     */
    private void initRecorder() {
        recorderManager = RecorderManager.getInstance(this);
        // The result arrives in initCallback, which sets or clears isReocrderAccess.
        recorderManager.initRecorder(initCallback);
    }
    
    // 录音器的初始化回调处理
    private InitCallback initCallback = new InitCallback() {
        
        @Override
        public void onSuccess() {
            LogUtil.d("初始化录音器成功!");
            isReocrderAccess = true;
        }
        
        @Override
        public void onFailed() {
            LogUtil.d("初始化录音器失败!");
            // A failed initialisation blocks onStartRecord until a later touch-down succeeds, and
            // it shows the permission dialog each time.
            isReocrderAccess = false;
            showNotHavePermission();
        }
    };
    
    /**
     * 初始化距离感应器
     */
    private void initSensor() {
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // SENSOR_DELAY_NORMAL is enough here because onSensorChanged only switches the audio mode.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    /**
     * 弹出没有录音权限的Dialog
     */
    private void showNotHavePermission() {
        // A new builder is made on every call. The OK button has no listener, so pressing it just
        // closes the dialog.
        noPermissionDialog = new AlertDialog.Builder(this);
        noPermissionDialog.setTitle(resources.getString(R.string.chat_premission_dialog_title));
        noPermissionDialog.setMessage(resources.getString(R.string.chat_premission_dialog_message));
        noPermissionDialog.setPositiveButton(resources.getString(R.string.chat_premission_dialog_ok), null);
        noPermissionDialog.create();
        noPermissionDialog.show();
    }

    @Override
    protected void onResume() {
        LogUtil.v("onResume");
        super.onResume();
        // Starts watching files while the screen is in front. onPause stops it.
        fileWatcher.startWatching();
        FilePreference.getInstance().rebuild();
        // Page start and end calls are paired across onResume and onPause.
        UmengAnalyticsUtil.onPageStart("ChatMainScreen");
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        // startTime is reused as a chain of timestamps. onPause measures its own run, then resets
        // startTime so onStop can log the gap since onPause ended. onDestroy continues the chain
        // the same way.
        startTime = System.currentTimeMillis();
        LogUtil.v("onPause");
        super.onPause();
        // Same check as stopPlayChatVoice: only the currently playing listener is told to stop.
        if (VoicePlayClickListener.isPlaying) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        fileWatcher.stopWatching();
        UmengAnalyticsUtil.onPageEnd("ChatMainScreen");
        UmengAnalyticsUtil.onPause(this);
        long pauseTime = System.currentTimeMillis() - startTime;
        LogUtil.d("当前界面执行完onPause()耗时:"+ pauseTime);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        long time = System.currentTimeMillis() - startTime;
        LogUtil.d("onPause()执行完毕到开始执行onStop()的时间间隔:"+ time);
        startTime = System.currentTimeMillis();
        LogUtil.v("onStop");
        super.onStop();
        // The read position is saved before playback and recording are stopped.
        updateDialogInfo();
        stopPlayChatVoice();
        // 清空界面未读消息条数
        ChatXmlUtil.saveCurUnreadCount(this, 0);
        // Must run before recorderManager.release, because stopRecord calls
        // recorderManager.stopRecord and then reads the finished file.
        stopRecordForPhone();
        recorderManager.release();
        // 取消注册距离感应器
        sensorManager.unregisterListener(this);
        long stopTime = System.currentTimeMillis() - startTime;
        LogUtil.d("当前界面执行完onStop()耗时:"+ stopTime);
        startTime = System.currentTimeMillis();
    }

    /**
     *  根据用户信息保存最后已读的位置
     */
    private void updateDialogInfo() {
        // Takes the last row's serial number. createChatItem gives new voice messages serial 0, so
        // a local message that has no server number does not move the read position.
        ChatItem item = chatAdapter.getLastItem();
        if (null != item) {
            Integer serialNo = item.getChatEntity().getSerialNo();
            if (serialNo != null && 0 != serialNo) {
                ServerConnector.updateDialogInfo(this,
                        item.getChatEntity().getDialogId(),
                        UserInfoUtil.getCurrentUserId(ChatMainScreen.this),
                        serialNo, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        long time = System.currentTimeMillis() - startTime;
        LogUtil.d("onStop()执行完毕到开始执行onDestroy()的时间间隔:"+ time);
        startTime = System.currentTimeMillis();
        LogUtil.v("onDestroy");
        super.onDestroy();
        // Matches the register call in initBroadCastService. stopRecordForPhone does nothing here
        // unless a recording is still running.
        broadcastReceiver.unregister(this);
        stopRecordForPhone();
        long destroyTime = System.currentTimeMillis() - startTime;
        LogUtil.d("当前界面执行完onStop()耗时:"+ destroyTime);
    }

    /**
     * 添加新的消息到ListView
     * 
     * @param item 要添加的消息
     */
    protected void addSingleMessage(ChatItem item) {
        addItemToList(item);
        chatListView.setSelection(chatAdapter.getCount() - 1);
        // One new stored record advances lastIndex by one, and listCount is taken from the adapter
        // rather than incremented.
        dialogInfo.setLastIndex(dialogInfo.getLastIndex() + 1);
        // listView显示已显示的消息条数
        dialogInfo.setListCount(chatAdapter.getCount());
    }

    /**
     * 添加多条消息进列表
     * 
     * @param itemList 消息集合
     * @param isAddToTop 插入的位置,true 添加到顶端;false 添加到底部
     */
    public void addMuiltMessage(List<ChatItem> itemList, boolean isAddToTop) {
        LogUtil.d("添加多条消息");
        // An empty list changes nothing. Items are sorted first so they enter the adapter in
        // ChatComparator order.
        if (itemList.size() != 0) {
            ChatComparator.sortChatItem(itemList);
            if (isAddToTop) {
                // Example: with firstIndex 15 and listCount 10, prepending ten older items gives
                // firstIndex 5 and listCount 20, and the list jumps to the top row.
                dialogInfo.setFirstIndex(dialogInfo.getFirstIndex() - itemList.size());
                chatAdapter.addDataToTop(itemList);
                chatListView.setSelection(0);
                dialogInfo.setListCount(dialogInfo.getListCount() + itemList.size());
            } else {
                // Appending moves only lastIndex and scrolls to the bottom, mirroring the top
                // branch.
                dialogInfo.setLastIndex(dialogInfo.getLastIndex() + itemList.size());
                chatAdapter.addDateToBottom(itemList);
                chatListView.setSelection(chatAdapter.getCount() - 1);
                dialogInfo.setListCount(dialogInfo.getListCount() + itemList.size());
            }
        }
    }

    /**
     * 更新ListView中的消息状态
     * 
     * @param item 要更新状态的消息
     */
    public void updateListView(ChatItem item) {
        LogUtil.e("更新消息状态");
        // The adapter locates the item's row by getItemIndex and redraws only that row.
        chatAdapter.updateView(chatAdapter.getItemIndex(item), item);
    }

    // ===================== 录音处理 =====================
    /** 是否正在录音 */
    private boolean isRecording = false;

    /**
     * 开始录音
     */
    private void startRecord() {
        LogUtil.v("开始录音");
        // Background music is paused and chat playback stopped before the recorder opens, so
        // neither is captured in the recording.
        pauseBackMusic();
        stopPlayChatVoice();
        startRecorder();
    }

    /**
     * 暂停正在播放的背景音乐
     */
    private void pauseBackMusic() {
        SystemUtil.pauseActiveMusic(this);
    }

    /**
     * 停止正在播放的微聊语音消息
     */
    private void stopPlayChatVoice() {
        if (VoicePlayClickListener.isPlaying) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }

    /**
     * 开始录音
     */
    private void startRecorder() {
        // 生成录音文件名,用来区别不同的录音
        publicKey = UUIDUtil.getUUID();
        // Start progress arrives in startCallback and time events in timeCallback.
        recorderManager.startRecord(publicKey, startCallback, timeCallback);
    }

    private StartCallback startCallback = new StartCallback() {

        @Override
        public void onWaitting() {
            LogUtil.d("wait...");
            // While the recorder is waiting, the record button background is reset to its normal
            // state.
            recordView.resumeRecordViewBackground();
        }

        @Override
        public void onStarted() {
            isRecording = true;
            // Clearing the samples ensures isVolumeEqualZero judges only this recording. Polling
            // starts 100 ms later.
            volumeList.clear();
            volumeDialog.show();
            volumeView.showMoveCancelView();
            recordView.startRecordAnimation();
            volumeHandler.postDelayed(volumeRunnable, 100);
            // 发送提醒手表的消息
            pushToWatch();
        }

        @Override
        public void onFailed() {
            showNotHavePermission();
        }
    };

    /**
     * 更新录音时的音量显示View
     * 
     * @param volume 当前音量
     */
    private void updateVolumeView(double volume) {
        // Each sample is also kept for isVolumeEqualZero. Example: 18 selects image 2, 25 selects
        // image 5, exactly 29 selects image 7, and 33 selects image 10.
        boolean result = volumeList.add(volume);
        LogUtil.d("result:" + result);
        if (volume < 15) {
            volumeView.setVolumeImage(R.drawable.chat_microophone1);
        } else if (volume < 20) {
            volumeView.setVolumeImage(R.drawable.chat_microophone2);
        } else if (volume < 22) {
            volumeView.setVolumeImage(R.drawable.chat_microophone3);
        } else if (volume < 24) {
            volumeView.setVolumeImage(R.drawable.chat_microophone4);
        } else if (volume < 26) {
            volumeView.setVolumeImage(R.drawable.chat_microophone5);
        } else if (volume < 28) {
            volumeView.setVolumeImage(R.drawable.chat_microophone6);
        } else if (volume == 29) {
            volumeView.setVolumeImage(R.drawable.chat_microophone7);
        } else if (volume == 30) {
            volumeView.setVolumeImage(R.drawable.chat_microophone8);
        } else if (volume == 31) {
            volumeView.setVolumeImage(R.drawable.chat_microophone9);
        } else {
            volumeView.setVolumeImage(R.drawable.chat_microophone10);
        }
    }

    /**
     * 向学生手表发送提醒消息
     */
    private void pushToWatch() {
        // identify is generated here when recording starts. createChatItem later reads it as both
        // the message identify and id, so the push and the final message carry the same value.
        identify = UUIDUtil.getUUID();
        PushItem item = ServerUtil.createPushItem(this, publicKey, identify);
        ServerConnector.pushToWatch(this, item, null);
    }

    /**
     * 无录音权限,取消录音
     */
    public void cancelForNoPermission() {
        // Clears the recording flag and stops volume polling. It does not touch the recorder or
        // any file.
        changeRecordStateToPrepare();
        volumeHandler.removeCallbacks(volumeRunnable);
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        LogUtil.v("取消录音");
        // Order: the views are reset, the flag is cleared, the recorder discards its file, and
        // then background music resumes.
        updateViewForCancelRecord();
        changeRecordStateToPrepare();
        cancelRecorder();
        resumeBackMusic();
    }

    /**
     * 取消录音时更新View状态
     */
    private void updateViewForCancelRecord() {
        updateViewForStopRecord();
    }

    /**
     * 修改录音按钮为准备录音状态
     */
    private void changeRecordStateToPrepare() {
        isRecording = false;
    }

    /**
     * 取消录音,不保存录音文件
     */
    private void cancelRecorder() {
        recorderManager.cancelRecord();
    }

    /**
     * 恢复之前暂停的背景音乐
     */
    private void resumeBackMusic() {
        SystemUtil.resumeActiveMusic(this);
    }

    /**
     * 接电话关闭录音
     */
    public void stopRecordForPhone() {
        // Does nothing when idle, so onStop and onDestroy can call it unconditionally.
        if (isRecording) {
            stopRecord();
        }
    }

    /**
     * 停止录音,保存录音文件
     */
    public void stopRecord() {
        LogUtil.v("录音完成");
        // The recorder is stopped before dealRecordResult reads the file's duration. Clearing the
        // flag makes later touch callbacks ignore this recording.
        stopRecorder();
        changeRecordStateToPrepare();
        updateViewForStopRecord();
        resumeBackMusic();
        dealRecordResult();
    }

    /**
     * 停止录音器,保存录音文件
     */
    private void stopRecorder() {
        recorderManager.stopRecord();
    }

    /**
     * 停止录音时更新View状态
     */
    private void updateViewForStopRecord() {
        // Resets the dialog view to its default state for the next recording, closes the dialog,
        // ends the button animation and removes any pending volume poll.
        volumeView.showMoveCancelView();
        volumeDialog.dismiss();
        recordView.stopRecordAnimation();
        volumeHandler.removeCallbacks(volumeRunnable);
    }

    /**
     * 判断音量是否为0
     * 
     * @return 录音期间音量是否一直为0
     */
    private boolean isVolumeEqualZero() {
        boolean isEqualZero;
        // No samples counts as silence.
        if (volumeList.size() == 0) {
            LogUtil.d("volumeList.size = 0");
            isEqualZero = true;
        } else {
            // Sorting makes the first and last entries the minimum and maximum. Example: samples
            // 0, 0, 0 give true, while 0 and 3.2 give false. Sorting reorders volumeList in place.
            Collections.sort(volumeList);
            double first = volumeList.get(0);
            double last = volumeList.get(volumeList.size() - 1);
            LogUtil.d("first:" + first);
            LogUtil.d("last:" + last);
            isEqualZero = (first == 0) && (last == 0);
        }
        return isEqualZero;
    }

    /**
     * 处理录音完成后的结果,到发送语音文件
     */
    private void dealRecordResult() {
        // The file path is the SD card path, a fixed voice folder and publicKey. The duration is
        // read from that AMR file in milliseconds.
        StringBuilder filePathBuilder = new StringBuilder(String.valueOf(SystemUtil.getSdCardPath()));
        filePathBuilder.append("/xtcdata/telwatch/weichat/voice/");
        filePathBuilder.append(publicKey);
        String filePath = filePathBuilder.toString();
        int tempLength = AmrUtil.getAmrDurationMsec(filePath); 
        LogUtil.e("录音时长:" + tempLength);
        
        // Sorting Booleans puts false before true. The first and last entries are therefore both
        // false only when every recorded state is false.
        Collections.sort(RecorderManager.recorderState);
        Boolean first = RecorderManager.recorderState.get(0);
        Boolean last = RecorderManager.recorderState.get(RecorderManager.recorderState.size() - 1);
        
        // In that all-false case, the permission dialog is shown and the message is still sent.
        // Otherwise recordings under 500 ms are rejected with the too-short view.
        if (!first && !last) {
            showNotHavePermission();
            sendVoiceMessage(tempLength);
        } else {
            if (tempLength < 500) {
                showTooShortView();
            } else {
                sendVoiceMessage(tempLength);
            }
        }
    }

    /**
     * 显示录音时间过短的动态图
     */
    private void showTooShortView() {
        volumeView.showTooShortView();
        volumeDialog.show();
        // The too-short view stays up for 500 ms, then the posted runnable closes the dialog.
        executeHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                volumeDialog.dismiss();
            }
        }, 500);
    }

    @SuppressLint("HandlerLeak")
    private Handler executeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Message what 16 stops the recording on the main thread. showTooShortView also uses
            // this handler for its delayed dismiss.
            switch (message.what) {
                case WHAT_FINISH_RECORD:
                    stopRecord();
                    break;

                default:
                    break;
            }
        }
    };
    
    private static final int WHAT_FINISH_RECORD = 16;

    /**
     * 发送录音数据
     * 
     * @param tempLength 录音时长
     */
    private void sendVoiceMessage(int tempLength) {
        // Order: build the item, show it, store it (lastIndex advances only on a successful
        // insert), then upload it.
        ChatItem item = createChatItem(tempLength);
        addItemToList(item);
        updateDialogInfo(item);
        sendMessageToServer(item);
    }

    /**
     * 创建此次录音的信息
     * 
     * @param voiceLength 音频长度,以毫秒为单位
     * @return 语音消息
     */
    private ChatItem createChatItem(int voiceLength) {
        // 将音频的长度转换为以S为单位
        int seconds = (int)Math.ceil(voiceLength * 1.0 / 1000);

        // The length is rounded up to whole seconds. Example: 1200 ms becomes ceil(1.2) = 2 s, and
        // 3000 ms stays 3 s.
        ChatItem item = new ChatItem();
        // 消息主体信息
        ChatEntity entity = new ChatEntity();
        entity.setAccountId(accountId);
        entity.setAccountType(0);
        entity.setIdentify(identify);
        entity.setId(identify);
        // 消息类型设为语音类型
        entity.setMessageType(2);
        // New messages start with status 3 and serial 0. Failure paths later overwrite the status
        // with 4.
        entity.setStatus(3);
        entity.setDialogId(watchId);
        entity.setSerialNo(0);
        entity.setCreateTime(SystemDateUtil.getCurrentDate().getTime());

        // 设置消息体
        ChatMessage message = new ChatMessage();
        message.setIsBlock(0);
        // 设置语音的长度
        message.setVocTime(seconds);
        // The message body is stored on the entity as a JSON string.
        entity.setMessage(JSONUtil.toJSON(message));

        ChatItem chatItem = database.getLastChatItem();
        if (chatItem != null) {
            // The local number continues from the last stored item. Example: if the last item's No
            // is 41, the new one gets 42; with no stored items it gets 0.
            item.setNo(chatItem.getNo() + 1);
        } else {
            item.setNo(0);
        }
        item.setNickName(UserInfoUtil.getUserNameById(this, accountId, watchId));
        // Appending the empty string turns the header value into a String.
        item.setHeader(UserInfoUtil.getUserHeaderById(this, accountId, watchId) + "");
        // 保存录音文件名
        item.setVocPath(publicKey);
        item.setChatEntity(entity);

        return item;
    }

    /**
     * 添加消息到集合
     * 
     * @param item 要添加的消息
     */
    private void addItemToList(ChatItem item) {
        // Only the adapter and scroll position change here. Callers update dialogInfo themselves.
        chatAdapter.add(item);
        chatListView.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * 保存微聊消息到数据库并更新记录位置
     * 
     * @param item 更新的微聊信息
     */
    private void updateDialogInfo(ChatItem item) {
        // The paging indices move only when the insert succeeds, so a failed insert does not shift
        // the window over stored records.
        if (database.insert(item)) {
            dialogInfo.setLastIndex(dialogInfo.getLastIndex() + 1);
            dialogInfo.setListCount(chatAdapter.getCount());
        }
    }

    /**
     * 上传微聊消息到服务器
     * 
     * @param item 要上传的微聊消息
     */
    private void sendMessageToServer(ChatItem item) {
        LogUtil.v("发送语音消息");
        // Saved before the network check so hintSendFailed can mark this exact item if the upload
        // later fails.
        sendItem = item;
        if (AndroidUtil.isConnectToNet(this)) {
            LogUtil.v("网络已连接!!!");
            Intent intent = new Intent(this, ChatUploadService.class);
            intent.setAction("weichat.ACTION_UPLOAD_SINGLE_VOICE");
            // The upload service gets the item as JSON with action
            // weichat.ACTION_UPLOAD_SINGLE_VOICE and failedType 1. It is started only when logged
            // in; otherwise requestLogin is called.
            intent.putExtra("failedType", 1);
            intent.putExtra("single_chat_item",
                    JSONUtil.toJSON(item));
            if (SystemUtil.isLogin()) {
                LogUtil.v("发送上传广播");
                startService(intent);
            } else {
                requestLogin();
            }
        } else {
            LogUtil.v("网络未连接!!!");
            ChatEntity entity = item.getChatEntity();
            // Offline: the item is marked with status 4, the stored row is updated, the list row
            // is redrawn, and a network-error toast is shown.
            entity.setStatus(4);
            item.setChatEntity(entity);
            database.update(item);
            updateListView(item);
            ToastUtil.showToast(resources.getString(R.string.chat_error_net));
        }
    }

    /**
     * 获取上次发送的微聊消息
     * 
     * @return ChatItem
     */
    public ChatItem getSendItem() {
        return sendItem;
    }

    /**
     * 点击ListView上的重发按钮时重新发送微聊消息
     * 
     * @param item 要重发的消息
     */
    public void sendMessageToServerAgain(ChatItem item) {
        if (null != item) {
            if (AndroidUtil.isConnectToNet(this)) {
                Intent intent = new Intent(this, ChatUploadService.class);
                intent.setAction("weichat.ACTION_UPLOAD_SINGLE_VOICE");
                intent.putExtra("failedType", 1);
                intent.putExtra("single_chat_item",
                        JSONUtil.toJSON(item));
                // The upload service starts only if the stored row updated, so a resend always
                // refers to a row that exists in the database.
                if (database.update(item)) {
                    startService(intent);
                }
            } else {
                ChatEntity entity = item.getChatEntity();
                entity.setStatus(4);
                item.setChatEntity(entity);
                // Offline resend marks the item as failed again, and refreshes its row only when
                // the database update succeeded.
                if (database.update(item)) {
                    updateListView(item);
                    ToastUtil.showToast(resources.getString(R.string.chat_error_net));
                }
            }
        }
    }

    /**
     * 录音时长的回调处理
     */
    private TimeCallback timeCallback = new TimeCallback() {
        
        @Override
        public void onMaxTime() {
            // Recorder callbacks are posted to the UI thread because they change views and dialog
            // state.
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    stopRecord();
                }
            });
        }
        
        @Override
        public void onCountDown(final int time) {
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Shows the remaining time during the recorder's countdown.
                    volumeView.setResetTime(time);
                }
            });
        }
    };

    // 监听点击音量按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are applied by hand to the music stream with the system volume UI shown.
        AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                backKeyEvent();
                break;
            default:
                break;
        }
        // Returning true consumes every key, so the default back handling never runs and back goes
        // only through backKeyEvent.
        return true;
    }

    /**
     * 回到首页
     */
    private void backToPreviousPage() {
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 点击返回键监听
     */
    private void backKeyEvent() {
        // Stops playback and saves the last-read position before returning to the home page.
        stopPlayChatVoice();
        updateDialogInfo();
        backToPreviousPage();
    }

    /**
     * 距离感应器事件监听,播放语音时根据距离切换播放模式
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float[] value = event.values;
            LogUtil.d("距离感应器:" + Arrays.toString(value));
            if (PlayerManager.getPlayerManager(this).isPlaying()) {
                // Reacts only while a voice message is playing. A reading of 0 switches playback
                // to MODE_IN_CALL; any other reading restores MODE_NORMAL.
                if (value[0] == 0.0) {
                    PlayerManager.getPlayerManager(this).setPlayMode(AudioManager.MODE_IN_CALL);
                } else {
                    PlayerManager.getPlayerManager(this).setPlayMode(AudioManager.MODE_NORMAL);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    /** 用于获取音量的Handler对象 */
    private Handler volumeHandler = new Handler();
    
    /** 用于获取音量的Runnable对象,每100毫秒读取一次 */
    private Runnable volumeRunnable = new Runnable() {
        
        @Override
        public void run() {
            double volume = recorderManager.getVolume();
            LogUtil.d("volume:" + volume);
            updateVolumeView(volume);
            // Reposts itself every 100 ms until updateViewForStopRecord or cancelForNoPermission
            // removes it. Example: a 3 s recording yields about 30 samples.
            volumeHandler.postDelayed(this, 100);
        }
    };
}
