package com.brirevan.morepage.switchwatch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.IWatchVersionService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;
import com.brirevan.widget.phone.headportraitanim.LinearSnapHelper;
import com.brirevan.widget.phone.headportraitanim.SnapHelper;
import com.brirevan.widget.phone.headportraitanim.SpecLinearLayoutManager;
import com.brirevan.wechat.observe.evententity.WeiChatCountEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Horizontal snapping carousel of watch heads. The watch centred when scrolling stops becomes the
 * selected watch and is reported to OnSwitchWatchListener.
 */
public class SwitchWatchLayout extends RelativeLayout {
    public static final int MAX_HEAD_COUNT = 100;
    private static final String TAG = "SwitchWatchLayout";
    private static final int EXPANDED_WIDTH_DP = 400;
    private static final int SMALL_LIST_SIZE = 2;
    private static final int ITEM_SPACING = 80;
    public static final String ADD_WATCH_ID = "add_watch_id";
    private static final int MAX_WATCH_COUNT = 5;
    public HeadPortraitRecyclerView recyclerView;
    private SwitchWatchAdapter adapter;
    private String currentWatchId;
    private SpecLinearLayoutManager layoutManager;
    private OnSwitchWatchListener switchWatchListener;
    private boolean touchDisabled;
    private float scale = -1;
    private AnimUpdateHelper animUpdateHelper;
    private boolean pendingScroll = false;
    private CollapsingUpdateHelper collapsingUpdateHelper;
    private AnimUpdateHelper.AnimUpdateCallback animUpdateCallback = new AnimUpdateHelper.AnimUpdateCallback() {
        @Override
        public void onAcrossMidPosition(int midPosition) {
            adapter.setSwitchPosition(midPosition);
        }
    };

    private SwitchWatchAdapter.ItemClickListener itemClickListener = new SwitchWatchAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, SwitchWatchEntity entity) {
            // Items faded to alpha 0 by the collapsing animation are not clickable.
            if (view.getAlpha() == 0) {
                return;
            }
            smoothScrollToView(view);
            dispatchAddWatchClick(entity);
        }

    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A drag of the heads tells the listener, so a pager around this layout can hold still.
            if (switchWatchListener != null && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                switchWatchListener.onSwitchScroll();
            } else if (switchWatchListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                switchWatchListener.onSwitchScrollEnd();
            }
            // Selection only counts when the scroll is idle and the middle view sits within 5px of
            // the centre, so a snap that is still settling does not switch watches.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int midPosition = getMidPosition(layoutManager);
                float width = recyclerView.getWidth();
                View midView = layoutManager.findViewByPosition(midPosition);
                if (midView == null) {
                    return;
                }
                // Left edge a centred item would have. For example, a 400px list with an 80px item
                // gives 160.
                float selectedItemLeft = (width - midView.getWidth()) / 2.0f;
                boolean deviationInRange = Math.abs(midView.getLeft() - selectedItemLeft) <= 5;
                if (deviationInRange) {
                    SwitchWatchEntity switchWatchEntity = adapter.getItem(midPosition);
                    dealSwitchWatch(switchWatchEntity);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            animUpdateHelper.updateAnimation();
            CollapsingUpdateHelper.saveInitialState(recyclerView);
        }
    };

    public SwitchWatchLayout(Context context) {
        this(context, null);
    }

    public SwitchWatchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_switch_watch, this);
        recyclerView = (HeadPortraitRecyclerView) findViewById(R.id.rv_switch_watch);
        initView();
    }

    private void initView() {
        layoutManager = new SpecLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SwitchWatchAdapter(getContext());
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // No item animator, so change notifications redraw in place without cross-fades while the
        // list scrolls.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(scrollListener);

        animUpdateHelper = new AnimUpdateHelper();
        animUpdateHelper.attachToRecyclerView(recyclerView);
        animUpdateHelper.setAnimUpdateCallback(animUpdateCallback);

        SnapHelper snapHelper = new LinearSnapHelper();
        // Clears any existing fling listener first, because attaching a SnapHelper fails if the
        // RecyclerView already has one.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);

        collapsingUpdateHelper = new CollapsingUpdateHelper();
        collapsingUpdateHelper.attachToRecyclerView(recyclerView);
    }

    public void initData() {
        LogUtil.d("initData");
        refreshExperienceMode();
        updateAdapterData();
    }

    /**
     * -1 is the "not yet set" marker. The alpha and size factors climb faster than the scale and
     * are capped at 1. For example, scale 0.4 gives s 0.2 and q 0.72, capped to 1 when q is 1 or
     * more.
     */
    public void applyScale(float scale) {
        if (scale == -1) {
            return;
        }
        this.scale = scale;
        float s = scale * 0.5f;
        float q = scale * 1.8f;
        if (q >= 1) {
            q = 1f;
        }
        if (s >= 1) {
            s = 1.0f;
        }
        collapsingUpdateHelper.applyCollapsingAnimation(1 - scale, s, q);

    }

    private void refreshExperienceMode() {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(getContext());
        if (mobileAccount != null) {
            Integer authId = mobileAccount.getAuthId();
            String grayStr = HttpDataTool.getInstance(getContext()).getGrayCode(authId);
            if (!TextUtils.isEmpty(grayStr)) {
                try {
                    int grayCode = Integer.parseInt(grayStr);
                    // Any positive gray code turns on experience mode. A missing code leaves the
                    // current setting, and a code that is not a number is only logged.
                    adapter.setShowExperience(grayCode > 0);
                    adapter.notifyAroundSwitchPosition();
                } catch (NumberFormatException e) {
                    LogUtil.e(e);
                }
            }
        } else {
            LogUtil.e("mobileAccount is null");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchDisabled) {
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    public void setTouchDisabled(boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    private void dispatchAddWatchClick(SwitchWatchEntity entity) {
        if (entity == null) {
            return;
        }

        // 102: 添加手表项
        if (entity.getType() == 102) {
            if (switchWatchListener != null) {
                switchWatchListener.onClickAddWatch();
            }
        }
    }

    private void dealSwitchWatch(SwitchWatchEntity switchWatchEntity) {
        if (switchWatchEntity == null) {
            return;
        }
        LogUtil.d(TAG, "dealSwitchWatch switchWatchEntity = " + switchWatchEntity);
        String watchId = switchWatchEntity.getWatchId();
        // This line throws a NullPointerException if currentWatchId was never set.
        if (!currentWatchId.equals(watchId)) {
            currentWatchId = switchWatchEntity.getWatchId();
        }
        notifySwitchWatchId(watchId);
    }

    private void notifySwitchWatchId(String watchId) {
        LogUtil.i("watchId = " + watchId);
        if (switchWatchListener != null) {
            switchWatchListener.onSetSwitchWatchId(watchId);
        }
    }

    /**
     * Assumes the first visible item plus a fixed offset is the centre: 1 for two or fewer heads,
     * otherwise 2. This matches the widths chosen in updateLayoutWidth.
     */
    private int getMidPosition(SpecLinearLayoutManager layoutManager) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // 头像不多于两个时中间项为第一个可见项的下一个，否则为其后第二个
        if (adapter.getHeadPortraitCount() <= SMALL_LIST_SIZE) {
            firstVisibleItemPosition += 1;
        } else {
            firstVisibleItemPosition += 2;
        }
        return firstVisibleItemPosition;
    }

    /**
     * Edits the names inside existing entities in place and emits null. onNext then only rebinds
     * the visible range.
     */
    public void loadWatchNames(Context context) {
        AccountInfoApi.getAllWatchesAsync(context)
                       .map(new Func1<List<WatchAccount>, List<SwitchWatchEntity>>() {
                           @Override
                           public List<SwitchWatchEntity> call(List<WatchAccount> watchAccounts) {
                               if (watchAccounts != null) {
                                   SwitchWatchEntity mEntity;
                                   for (WatchAccount account : watchAccounts) {
                                       mEntity = adapter.findEntityByWatchId(account.getWatchId());
                                       if (mEntity == null) {
                                           continue;
                                       }
                                       mEntity.setName(account.getName());
                                   }
                               }
                               return null;
                           }
                       })
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new BaseSubscriber<List<SwitchWatchEntity>>() {
                           @Override
                           public void onNext(List<SwitchWatchEntity> switchWatchEntities) {
                               refreshWatchAccount();
                           }
                       });
    }

    /**
     * Shows or hides the remind dot on a watch's head by whether its chat has unread messages.
     */
    public void updateWeiChatHasNewState(WeiChatCountEvent event) {
        SwitchWatchEntity entity = adapter.findEntityByWatchId(event.getWatchId());
        if (entity != null) {
            entity.setShowRemind(event.getCount() > 0);
            refreshWatchAccount();
        }
    }

    public void refreshWatchAccount() {
        LogUtil.d(TAG, "refreshWatchAccount");
        adapter.prepareRefresh();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Makes the range cover at least one item when only position 0 is visible. The count last
        // - first leaves out the last visible item.
        if (last == 0) {
            last += 1;
        }
        adapter.notifyItemRangeChanged(first, last - first);
    }

    public void updateAdapterData() {
        LogUtil.d("updateAdapterData");
        // The add entry is appended only while there are fewer than 5 watches, and it always goes
        // last, after the real watches.
        AccountInfoApi.getAllWatchesAsync(getContext())
                      .subscribeOn(Schedulers.io())
                      .map(new Func1<List<WatchAccount>, List<SwitchWatchEntity>>() {
                          @Override
                          public List<SwitchWatchEntity> call(
                              List<WatchAccount> watchAccountList) {
                              List<SwitchWatchEntity> switchWatchEntities = new ArrayList<>();
                              if (watchAccountList != null) {
                                  try {
                                      Router.getService(IWatchVersionService.class)
                                            .initVersionMap(watchAccountList);
                                  } catch (ComponentNotFoundException e) {
                                      LogUtil.e(e);
                                  }
                                  for (WatchAccount watchAccount : watchAccountList) {
                                      SwitchWatchEntity switchWatchEntity =
                                          new SwitchWatchEntity();
                                      switchWatchEntity
                                          .setWatchId(watchAccount.getWatchId());
                                      switchWatchEntity.setName(watchAccount.getName());
                                      switchWatchEntity
                                          .setType(101);
                                      switchWatchEntities.add(switchWatchEntity);
                                  }

                                  if (switchWatchEntities.size() < MAX_WATCH_COUNT) {
                                      SwitchWatchEntity addWatchEntity = new SwitchWatchEntity();
                                      addWatchEntity.setWatchId(ADD_WATCH_ID);
                                      addWatchEntity.setName(getResources()
                                          .getString(R.string.add_watch));
                                      addWatchEntity.setType(102);
                                      addWatchEntity.setShowRemind(false);
                                      switchWatchEntities.add(addWatchEntity);
                                  }

                              }

                              // Runs on the io thread and writes a field that the main thread also
                              // reads. getCurrentWatch is assumed to be non-null.
                              currentWatchId = AccountInfoApi
                                  .getCurrentWatch(getContext())
                                  .getWatchId();
                              LogUtil.d(TAG,
                                        "updateAdapterData currentWatchId = " + currentWatchId);
                              ensureCurrentWatchId(switchWatchEntities);
                              return switchWatchEntities;
                          }
                      })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new BaseSubscriber<List<SwitchWatchEntity>>() {
                          @Override
                          public void onNext(
                              List<SwitchWatchEntity> switchWatchEntities) {
                              LogUtil.d(TAG,
                                        "updateAdapterData switchWatchEntities = "
                                            + switchWatchEntities);
                              // The listener is notified before the data is applied, so it sees
                              // the resolved id even if positioning fails.
                              notifySwitchWatchId(currentWatchId);
                              adapter.setData(switchWatchEntities);
                              scrollToWatchPosition();
                          }
                      });

    }

    private void ensureCurrentWatchId(List<SwitchWatchEntity> switchWatchEntities) {
        if (switchWatchEntities == null || switchWatchEntities.isEmpty()) {
            LogUtil.i("switchWatchEntities is Empty");
            return;
        }
        for (SwitchWatchEntity watchEntity : switchWatchEntities) {
            if (watchEntity == null) {
                continue;
            }
            if (watchEntity.getWatchId() == null) {
                continue;
            }
            if (watchEntity.getWatchId().equals(currentWatchId)) {
                return;
            }
        }
        // 当前手表不在列表中时，改用第一个
        SwitchWatchEntity watchEntity = switchWatchEntities.get(0);
        if (watchEntity != null) {
            currentWatchId = watchEntity.getWatchId();
        }
    }

    /**
     * Order matters. The width must be set before the rebind and the coarse jump, and the pre-draw
     * pass then fine-centres the view once its children are laid out.
     */
    public void scrollToWatchPosition() {
        LogUtil.i(TAG, "scrollToWatchPosition");
        updateLayoutWidth();
        adapter.notifyDataSetChanged();
        scrollToCurrentPosition();
        syncOnPreDraw();
    }

    public void setCurrentWatchId(String currentWatchId) {
        LogUtil.i(TAG, "watchId:" + currentWatchId + "，currentWatchId:" + this.currentWatchId);
        if (TextUtils.isEmpty(currentWatchId) || currentWatchId.equals(this.currentWatchId)) {
            return;
        }
        this.currentWatchId = currentWatchId;
        notifySwitchWatchId(this.currentWatchId);
        scrollToWatchPosition();
    }

    public void resetSelectedWatch() {
        LogUtil.d(TAG, "resetSelectedWatch currentWatchId = " + currentWatchId);
        selectAndScroll(currentWatchId, false);
    }

    private void updateLayoutWidth() {
        float scale = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        int expectedWidth;
        // Exactly two heads use a 240dp list, any other count uses 400dp. Values are multiplied by
        // density, and the width is only applied when it changed, which avoids extra layout
        // passes.
        if (adapter.getHeadPortraitCount() == SMALL_LIST_SIZE) {
            expectedWidth = (int) (scale * 240.0f);
        } else {
            expectedWidth = (int) (scale * EXPANDED_WIDTH_DP);
        }
        if (params.width != expectedWidth) {
            params.width = expectedWidth;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Retries centring on each pre-draw until a matching child has been found and centred, or
     * after 6 frames. Returning false cancels each frame, which hides the half-positioned states.
     */
    private void syncOnPreDraw() {
        pendingScroll = false;
        recyclerView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        int preDrawCount = 0;

                        @Override
                        public boolean onPreDraw() {
                            preDrawCount++;
                            if (pendingScroll || preDrawCount > 5) {
                                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                                preDrawCount = 0;
                            }
                            selectAndScroll(currentWatchId, false);
                            animUpdateHelper.updateAnimation();
                            applyScale(scale);
                            invalidate();
                            return false;
                        }
                    });
    }

    /**
     * For larger lists the jump goes far into the virtual range, so the user can scroll both ways.
     * The value headCount*10000 is a multiple of the size, so it maps back to index 0, and
     * headCount/2 is added on top. For example, with 3 heads and index 1 the target is 30002,
     * which the +2 offset in getMidPosition treats as centre.
     */
    private void scrollToCurrentPosition() {
        int headCount = adapter.getHeadPortraitCount();
        int index = adapter.findWatchIndex(currentWatchId);
        int midPos;
        if (headCount <= SMALL_LIST_SIZE) {
            midPos = index;
        } else {
            midPos = headCount * 10000 + headCount / 2 + index;
        }

        LogUtil.i("headCount = " + headCount + "，index = " + index + "，midPos = " + midPos);

        layoutManager.scrollToPosition(midPos);
    }

    private void selectAndScroll(String watchId, boolean smooth) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        currentWatchId = watchId;
        scrollToMidPosition(watchId, smooth);
    }

    private void scrollToMidPosition(String watchId, boolean smooth) {
        int childCount = recyclerView.getChildCount();
        LogUtil.d(TAG, "childCount = " + childCount + ", watchId = " + watchId);
        int midPosition = 0;
        View midView = null;
        for (int i = 0; i < childCount; i++) {
            View viewChild = recyclerView.getChildAt(i);
            int childPosition = recyclerView.getChildLayoutPosition(viewChild);
            // Position 0 is skipped, so a target at virtual position 0 is never matched. Virtual
            // positions repeat the same watch, so the first visible copy is used.
            if (childPosition > 0 && watchId.equals(adapter.getWatchIdAt(childPosition))) {
                midView = recyclerView.getChildAt(i);
                midPosition = childPosition;
                break;
            }
        }
        if (midView != null) {
            // 已找到目标头像，onPreDraw中不再重复定位
            pendingScroll = true;
            adapter.setSwitchPosition(midPosition);
            LogUtil.d(TAG, "scrollViewToMidPosition = " + midPosition);
            if (smooth) {
                smoothScrollToView(midView);
            } else {
                scrollToView(midView);
            }
        } else {
            LogUtil.w(TAG, "scrollViewToMidPosition fail. watchId: " + watchId);
        }
    }

    /**
     * Moves the view's centre to the list's centre. Integer division is used for the half widths,
     * and the sign is flipped because scrollBy moves the content the other way.
     */
    private void smoothScrollToView(View view) {
        float viewLeft = view.getLeft();
        float distance = recyclerView.getWidth() / 2 - view.getWidth() / 2 -
                viewLeft;
        recyclerView.smoothScrollBy(-(int) distance, 0);
    }

    private void scrollToView(View view) {
        float viewLeft = view.getLeft();
        float distance = recyclerView.getWidth() / 2 - view.getWidth() / 2 -
                viewLeft;
        recyclerView.scrollBy(-(int) distance, 0);
    }

    public void setSwitchWatchListener(OnSwitchWatchListener switchWatchListener) {
        this.switchWatchListener = switchWatchListener;
    }

    public interface OnSwitchWatchListener {
        void onSwitchScroll();

        void onSwitchScrollEnd();

        void onSetSwitchWatchId(String watchId);

        void onClickAddWatch();
    }


}
