package com.brirevan.watch.view.homepage.component.watchselectview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ReceivedMsgUtil;
import com.brirevan.watch.view.baby.bean.HeadAdapterEntity;
import com.brirevan.watch.view.baby.helper.BabyHeadManager;
import com.brirevan.watch.view.baby.helper.WatchSoftVer;
import com.brirevan.watch.view.homepage.listener.WatchSelectListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手表选择
 */
public class WatchSelectedView extends RelativeLayout {
    private static final String TAG = "WatchSelectedView";

    private static final int MSG_SELECT_WATCH = 0;
    private static final int SELECT_DELAY_MS = 400;
    private static final String LAST_POSITION_ID = "lastPosition";
    private static final int MAX_WATCH_COUNT = 5;
    private static final int CYCLE_OFFSET = 100;

    public static final int MIN_CYCLIC_COUNT = 2;

    public static final int CYCLE_MULTIPLIER = 100;

    private Context context;

    private FancyCoverFlow coverFlow;

    private BabyHeadManager babyHeadManager;

    private WatchSelectListener.OnViewOnTouchListener viewTouchListener;

    private WatchSelectListener.OnChangeWatchListener changeWatchListener;

    private List<WatchAccount> watchAccounts;

    private List<HeadAdapterEntity> headEntities;

    private FancyCoverFlowSimpleAdapter adapter;

    private int selectedIndex = 0;

    private int clickedPosition = -1;// 点击选中的position位置，用于判断选中是否点击导致

    private String currentAccountId;
    private String currentWatchId;

    private boolean galleryDown = false;

    public WatchSelectedView(Context context) {
        this(context, null);
    }

    public WatchSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initWithContext(context);

        initView();

        loadData();
    }

    private int getCyclicPosition(int position){
        if(position < 0) return 0;
        int offset = CYCLE_OFFSET * headEntities.size() + position;
        if (offset < 0) return 0;
        return offset;
    }

    private int getWatchIndexById(String watchId) {
        LogUtil.d("getWatchIndexByWatchId watchId = " + watchId);
        int watchIndex = 0;
        if (watchAccounts == null) {
            LogUtil.e("getWatchIndexByWatchId watchAccountList is null");
            return watchIndex;
        }
        if (TextUtils.isEmpty(watchId)) {
            return watchIndex;
        }
        for (int i = 0; i < watchAccounts.size(); i++) {
            if (watchId.equals(watchAccounts.get(i).getWatchId())) {
                return i;
            }
        }
        return watchIndex;
    }

    private boolean updateHeadNames(List<WatchAccount> watchAccountList) {
        if (watchAccountList == null || watchAccountList.isEmpty() || headEntities == null || headEntities.isEmpty()) {
            return false;
        }
        boolean changeFlg = false;
        for (WatchAccount watchAccount : watchAccounts) {
            BabyHeadManager babyHeadManager = new BabyHeadManager(context);
            babyHeadManager.syncHeadIfChanged(watchAccount);// 同步头像
            for (HeadAdapterEntity headAdapterEntity : headEntities) {
                if (headAdapterEntity.getWatcId() != null &&
                        headAdapterEntity.getName() != null &&
                        headAdapterEntity.getWatcId().equals(watchAccount.getWatchId()) &&
                        !headAdapterEntity.getName().equals(watchAccount.getName())) {
                    headAdapterEntity.setName(watchAccount.getName());
                    changeFlg = true;
                    break;
                }
            }
        }

        return changeFlg;
    }

    private void initWithContext(Context context) {
        this.context = context;
        babyHeadManager = new BabyHeadManager(context);
        adapter = new FancyCoverFlowSimpleAdapter(getContext(), headEntities);
        currentAccountId = AccountUtil.getAccountId(context);
        WatchAccount currentWatchAccount = StateManager.getInstance().getCurrentWatch(context);
        if (currentWatchAccount != null) {
            currentWatchId = currentWatchAccount.getWatchId();
        }
    }

    private void initView() {

        View rootView = View.inflate(context, R.layout.bhv_head_select, this);
        coverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fcf_baby_head_gallery);

        coverFlow.setOnItemClickListener(itemClickListener);
        coverFlow.setOnItemSelectedListener(itemSelectedListener);
        coverFlow.setOnTouchListener(galleryTouchListener);
        coverFlow.setAdapter(adapter);
        coverFlow.setGravity(Gravity.TOP);
        coverFlow.setUnselectedAlpha(0.7f);
        coverFlow.setUnselectedSaturation(0.2f);
        coverFlow.setSpacing(4);
        coverFlow.setMaxRotation(0);
        coverFlow.setScaleDownGravity(1f);
        coverFlow.setActionDistance(Integer.MAX_VALUE);
    }

    private void setHeadImages() {
        if (watchAccounts == null) {
            LogUtil.e("setHeadImage watchAccountList == null");
            return;
        }
        for (WatchAccount account : watchAccounts) {
            babyHeadManager.syncHeadIfChanged(account);
        }
    }

    public void loadData() {
        LogUtil.d("loadData");
        StateManager.getInstance().getWatchAccounts(context)
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> watchAccounts) {
                        LogUtil.i(TAG, "xyz，watchAccounts.size：" + watchAccounts.size());
                        WatchSelectedView.this.watchAccounts = watchAccounts;
                        WatchSoftVer.initHandledFlags(WatchSelectedView.this.watchAccounts);
                        selectedIndex = getWatchIndexById(currentWatchId);
                        setAdapterData(WatchSelectedView.this.watchAccounts);
                        setHeadImages();
                    }
                });
    }

    //刷新手表Name
    public void refreshWatchNames(Context context) {
        StateManager.getInstance().getWatchAccounts(context)
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .r(new Func1<List<WatchAccount>, Boolean>() {
                    @Override
                    public Boolean call(List<WatchAccount> watchAccounts) {
                        WatchSelectedView.this.watchAccounts = watchAccounts;
                        return updateHeadNames(watchAccounts);
                    }
                })
                .b(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isChange) {
                        if (isChange) {
                            adapter.setData(headEntities);
                            adapter.refresh();
                            coverFlow.invalidate();
                            setCurrentSelectWatch();//手表名字改变时,需要重新设置一下选择
                        }
                    }
                });
    }

    public void updateAdapterData() {
        LogUtil.d("updateAdapterData");
        StateManager.getInstance().getWatchAccounts(context)
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> wAccounts) {
                        watchAccounts = wAccounts;
                        setAdapterData(watchAccounts);
                        selectedIndex = getWatchIndexById(currentWatchId);
                        // 增加或者修改了可能就需要重新设置选择
                        setCurrentSelectWatch();
                    }
                });
        if (changeWatchListener != null) {
            changeWatchListener.onEditModeChanged(false);
            changeWatchListener.onLoadingChanged(true);
        }
    }

    /**
     * 重新设置选择手表
     */
    public void resetSelectedWatch() {
        LogUtil.d("resetSelectedWatch");
        if (headEntities != null && coverFlow != null) {
            if (headEntities.size() <= MIN_CYCLIC_COUNT) coverFlow.setSelection(0);
            else coverFlow.setSelection(getCyclicPosition(selectedIndex));
        }
        if (changeWatchListener != null) {
            changeWatchListener.onLoadingChanged(true);
            changeWatchListener.onEditModeChanged(false);
        }
    }

    private void setCurrentSelectWatch() {
        //取最新的手表Id，而不是最后选中的手表ID。
        LogUtil.d("setCurrentSelectWatch");
        StateManager.getInstance().getCurrentWatchId(context)
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String watchId) {
                        currentWatchId = watchId;
                        selectedIndex = getWatchIndexById(currentWatchId);
                        if (headEntities.size() <= MIN_CYCLIC_COUNT) coverFlow.setSelection(0);
                        else coverFlow.setSelection(getCyclicPosition(selectedIndex));
                    }
                });
    }

    private void setAdapterData(List<WatchAccount> watchAccounts) {
        if (headEntities == null) headEntities = new ArrayList<>();
        else headEntities.clear();
        if (watchAccounts != null) {
            if (TextUtils.isEmpty(currentAccountId)) {
                currentAccountId = AccountUtil.getAccountId(getContext());
            }
            for (WatchAccount watchAccount : watchAccounts) {
                HeadAdapterEntity headAdapterEntity = new HeadAdapterEntity(watchAccount.getWatchId(), watchAccount.getName(), false);

                long chatUnReadCount = ReceivedMsgUtil.getFamilyChatUnreadCount(context.getApplicationContext(), currentAccountId, headAdapterEntity.getWatcId());
                headAdapterEntity.setHasNewState(chatUnReadCount > 0);

                headEntities.add(headAdapterEntity);
            }
        } else {
            LogUtil.e("setAdapterData watchAccounts == null");
        }
        if (headEntities.size() < MAX_WATCH_COUNT) {
            headEntities.add(new HeadAdapterEntity(LAST_POSITION_ID, "添加手表", false));
        } else {
            LogUtil.w("手表数量超过5个");
        }
        LogUtil.d("setAdapterData watchAccounts = " + watchAccounts);
        adapter.setData(headEntities);
        adapter.refresh();
        coverFlow.invalidate();
        if (headEntities.size() <= MIN_CYCLIC_COUNT) coverFlow.setSelection(0);
        else coverFlow.setSelection(getCyclicPosition(selectedIndex));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("Click position -->>" + position);
            clickedPosition = position;
            adapter.setCurrentPosition(position);
            int adjustPosition = position % headEntities.size();
            if (headEntities.get(adjustPosition).getWatcId().equals(LAST_POSITION_ID)
                    && changeWatchListener != null) {
                changeWatchListener.onWatchSelectCancelled();
            }
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            //注意底层滚动发送的position是直接滚动到的位置，需自己换算后进行头像更新
            LogUtil.d("Select position -->>" + position + "---galleryDown = " + galleryDown);
            adapter.setCurrentPosition(position);
            int adjustPosition = position % headEntities.size();// 换算成实际数据中的位置
            adapter.setSelectedIndex(adjustPosition);// 把实际位置传给适配器，在getview中进行加载刷新
            // 手指未抬起时不切换手表
            if (galleryDown) return;
            handler.removeMessages(MSG_SELECT_WATCH);
            if (position == clickedPosition) {
                // 点击选中，立即切换
                Message msg = handler.obtainMessage();
                msg.arg1 = position;
                msg.what = MSG_SELECT_WATCH;
                msg.obj = "Clicked";
                handler.sendMessage(msg);
            } else {
                // 滑动选中，延时切换手表
                Message msg = handler.obtainMessage();
                msg.arg1 = position;
                msg.what = MSG_SELECT_WATCH;
                msg.obj = "Selected";
                handler.sendMessageDelayed(msg, SELECT_DELAY_MS);// 此发送为延时处理
            }

            HomePageBehavior.recordHeadSlide(context, 111111);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnTouchListener galleryTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            clickedPosition = -1;
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                int position = coverFlow.pointToPosition((int) event.getX(), (int) event.getY());
                LogUtil.d("ACTION_DOWN selectedItemPosition = " + coverFlow.getSelectedItemPosition() + "---position = " + position);
                if (position == AdapterView.INVALID_POSITION) return false;
                if (headEntities.size() > MIN_CYCLIC_COUNT) {
                    int halfLimitSize = headEntities.size() / 2;
                    if (position < coverFlow.getSelectedItemPosition() - halfLimitSize
                            || position > coverFlow.getSelectedItemPosition() + halfLimitSize) return false;// 按下位置离当前选中项太远时不处理
                }
                handler.removeMessages(MSG_SELECT_WATCH);
                galleryDown = true;
                if (viewTouchListener != null) {
                    viewTouchListener.onTouchDown();
                }
                //手指按下时可能是滑动中的操作，所以按下时不切换手表，只关闭loading和编辑状态
                if (changeWatchListener != null) {
                    changeWatchListener.onLoadingChanged(false);
                    changeWatchListener.onEditModeChanged(false);
                }
            } else if (action == MotionEvent.ACTION_UP) {

                galleryDown = false;
                if (viewTouchListener != null) {
                    viewTouchListener.onTouchUp();
                }

                final int touchedItemPosition = coverFlow.getSelectedItemPosition();
                int adjustPosition = touchedItemPosition % headEntities.size();
                adapter.setSelectedIndex(adjustPosition);
                if (headEntities.size() > MIN_CYCLIC_COUNT && touchedItemPosition < 10) {//向右滑动将到头
                    coverFlow.setSelection(getCyclicPosition(touchedItemPosition));
                    return WatchSelectedView.super.onTouchEvent(event);
                }
                else if (headEntities.size() > MIN_CYCLIC_COUNT && touchedItemPosition > 1000) {//向左滑动将到头
                    coverFlow.setSelection(getCyclicPosition(touchedItemPosition));
                    return WatchSelectedView.super.onTouchEvent(event);
                }

                if (selectedIndex != adjustPosition) {
                    handler.removeMessages(MSG_SELECT_WATCH);
                    // arg1 是底层的位置，使用时需要换算成实际位置
                    Message msg = handler.obtainMessage();
                    msg.arg1 = touchedItemPosition;
                    msg.what = MSG_SELECT_WATCH;
                    msg.obj = "Up";
                    handler.sendMessageDelayed(msg, SELECT_DELAY_MS);
                }

                if (changeWatchListener != null) {
                    changeWatchListener.onLoadingChanged(true);
                    changeWatchListener.onEditModeChanged(false);
                }

            } else if (action == MotionEvent.ACTION_CANCEL) {
                galleryDown = false;
                if (changeWatchListener != null) {
                    changeWatchListener.onLoadingChanged(true);
                    changeWatchListener.onEditModeChanged(false);
                }
            }
            return WatchSelectedView.super.onTouchEvent(event);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SELECT_WATCH:

                    int tagPosition = msg.arg1;
                    if (changeWatchListener != null) {
                        int position = tagPosition % headEntities.size();
                        String watchId = headEntities.get(position).getWatcId();
                        LogUtil.d("MSG_SELECT_WATCH watchId = " + watchId + "---msg = " + msg);
                        if (!TextUtils.isEmpty(watchId)) {
                            if (LAST_POSITION_ID.equals(watchId)) {
                                // 选中了添加手表
                                if (changeWatchListener != null) {
                                    changeWatchListener.onEditModeChanged(true);
                                    changeWatchListener.onLoadingChanged(false);
                                }
                            } else {
                                changeWatchListener.onWatchChanged(tagPosition, position, watchId);
                                //通知完成，更新到当前真实选中位置
                                selectedIndex = coverFlow.getSelectedItemPosition() % headEntities.size();
                                HomePageBehavior.recordWatchSwitch(context, 0);
                            }

                            if (headEntities.size() > MIN_CYCLIC_COUNT
                                    && (tagPosition < 10 || tagPosition > 1000)) {
                                coverFlow.setSelection(getCyclicPosition(selectedIndex));
                            }
                        }
                    }
                    break;
                default:
                    LogUtil.d("Unknown type...");
                    break;
            }
        }
    };

    public void setOnChangeWatchListener(WatchSelectListener.OnChangeWatchListener listener) {
        this.changeWatchListener = listener;
    }

    public void setOnViewOnTouchListener(WatchSelectListener.OnViewOnTouchListener listener) {
        this.viewTouchListener = listener;
    }

    public void setCurrentWatchId(String currentWatchId) {

        selectedIndex = getWatchIndexById(currentWatchId);
        if (headEntities != null) {
            if (headEntities.size() <= MIN_CYCLIC_COUNT) coverFlow.setSelection(0);
            else coverFlow.setSelection(getCyclicPosition(selectedIndex));
        }
    }
}
