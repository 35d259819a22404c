/*
 * Shows today's step count, goal, progress ring, list of activity states and praise status for the
 * current watch. From this screen the user can also praise, share a generated image, open settings
 * or open the weekly history. onCreate binds the views, builds the services and fills the screen
 * from local storage through refreshView. Only when the stored last request time is older than
 * three minutes does it ask the server for fresh data and call clearSportData. onResume repeats
 * the local load and pull-to-refresh repeats the network load. Network results are observed on the
 * main thread and update the shared fields sportData, sportStates and praiseState, which the
 * view-updating methods read afterwards.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.dailysport.DbSportPraise;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.dailysport.DailySportBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailyexercise.helper.ImageShareUmengSocialUtil;
import com.brirevan.watch.view.dailysport.adapter.DailySportAdapter;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportPraise;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.CreateSportImage;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.dailysport.view.DailySportView;
import com.brirevan.watch.view.widget.sportview.RoundProgressBar;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class DailySportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the activity only through a weak reference, so posted runnables waiting in its queue
     * do not keep a finished activity reachable; handleMessage only logs when that reference has
     * been cleared.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DailySportActivity> activityRef;// 弱引用

        public MyHandler(DailySportActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DailySportActivity activity = activityRef.get();

            if (activity == null) {
                LogUtil.d(" activity is null");
            }
        }
    }

    /**
     * Built anew on each share click in onClick and read later by generateShareImage once the
     * image is ready.
     */
    private ImageShareUmengSocialUtil imageShareUtil;   // 友盟社交组件
    private byte[] imageBytes;                          // 分享图片数据
    private CreateSportImage createSportImage;          // 生成分享图
    private String watchId;                             // 手表ID
    private String currentAccountId;                    // 手机ID
    private DailySportAdapter sportAdapter;             // 运动的适配器
    private DialogBuilder loadingDialog;                // 加载
    private MobileAccount mobileAccount;                // 手机账户信息
    private WatchAccount watchAccount;                  // 手表账户信息
    private SportData sportData;                        // 运动的表数据
    private DailySportService dailySportService;        // 运动接口
    private DailySportHelper sportHelper;               // 运动辅助
    // 多条运动状态
    @Bind(R.id.daily_sport_list)
    DailySportView sportList;
    // 当前的运动状态
    private List<SportState> sportStates = new ArrayList<SportState>();
    // 标题
    @Bind(R.id.txt_sport_title)
    TextView tvSportTitle;
    // 当前的计步数
    @Bind(R.id.txt_steps_number)
    TextView tvStepNumber;
    // 运动目标
    @Bind(R.id.txt_target)
    TextView tvTarget;
    // 更新时间
    @Bind(R.id.txt_updatetime)
    TextView tvUpdateTime;
    // 　暂无状态
    @Bind(R.id.rl_sport_not_data)
    RelativeLayout rlSportDataNull;
    // 暂无状态图标
    @Bind(R.id.img_sport_main_not_data)
    ImageView imgSportDataNull;
    // 点赞的图标，
    @Bind(R.id.img_sport_praise)
    ImageView imgPraise;
    // 点赞的文字说明
    @Bind(R.id.tv_sport_praise)
    TextView tvSportPraise;
    // 自定义的进度条
    @Bind(R.id.sport_round_progress_bar)
    RoundProgressBar roundProgressBar;
    /** 是否已经赞过了  0：没有 1：已点赞 **/
    private int praiseState = 0;
    /**
     * Looked up by hand in initViews rather than bound; the network handlers and onRefresh stop
     * its spinner through this field.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * scheduleShare relies on this to move image work off the Timer thread.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Must run after ButterKnife.bind and before initViews: initViews reads watchAccount, and
     * initListView attaches the sportAdapter built here around the current sportStates list.
     */
    private void initServices() {
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        currentAccountId = AccountUtil.getMobileId(getApplicationContext());
        mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        createSportImage = new CreateSportImage(this);
        // Toast 初始化
        ToastUtil.init(this);
        dailySportService = DailySportServiceImpl.getInstance(getApplicationContext());
        sportAdapter = new DailySportAdapter(this, this, sportStates);
        sportHelper = new DailySportHelper(this);
    }

    /**
     * 初始化本地图片资源
     * 获取本地图片对象
     */
    private void loadImageBitmap(int drawableId, ImageView imageView) {
        // The bitmap comes through ImageCacheUtil by drawable id and is set directly on the given
        // view.
        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(this, drawableId);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 显示运动数据
     */
    private void showSportData(SportData data) {
        // 显示当前步数
        tvStepNumber.setText(data.getTodaySteps() + "");
        // A goal of 0 means none was set, so 8000 is shown instead; calculateProgress applies the
        // same default, which keeps the text and the ring in agreement.
        DailySportTarget target = dailySportService.getSportTarget(watchId);
        int sportTarget = target.getDayGoal();
        if (sportTarget == 0) {
            sportTarget = 8000;
        }
        // 显示目标
        tvTarget.setText(getResources().getString(R.string.daily_sport_target) + sportTarget + getResources().getString(R.string.daily_sport_step_number));
        // 更新时间
        tvUpdateTime.setText(sportHelper.formatTimeAgo(data.getCreateTime()) + getResources().getString(R.string.daily_sport_step_update));
        // 设置进度
        updateProgress();
    }

    /**
     * 发送点赞
     */
    private void sendPraise(SportPraise praise) {
        // praiseState is passed as it stands, and the only caller, onClick, reaches here only when
        // it is 0. Results are observed on the main thread because both handlers touch views and
        // the dialog.
        dailySportService.uploadSportPraise(praise, praiseState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object result) {
                        // The result is cast to String and routed through handlePraiseSuccess,
                        // which also calls the base onNext.
                        handlePraiseSuccess((String) result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        loadingDialog.dismiss();
                        ToastUtil.showToast(getString(R.string.daily_sport_praise_fail)+codeWapper.code);
                    }

                    /**
                     * 点赞成功
                     */
                    public void handlePraiseSuccess(String result) {
                        super.onNext(result);
                        // Toast点赞成功
                        ToastUtil.showToast(getString(R.string.daily_sport_praise_suc));
                        // 关闭加载框
                        loadingDialog.dismiss();
                        // 显示已赞
                        tvSportPraise.setText(getString(R.string.daily_exercise_praised));
                        // Sets the praised text, icon and state directly; the outcome matches the
                        // non-zero branch of updatePraiseButton, so a later click on the icon gets
                        // the already-praised toast.
                        imgPraise.setBackgroundResource(R.drawable.img_daily_sport_praised);
                        // 设置已经赞过
                        praiseState = 1;
                    }
                });
    }

    /**
     * 请求点赞数量的列表
     */
    private void loadPraiseStatus(String accountId) {
        // Asks the server for the praise list and overwrites the praiseState that fetchPraiseState
        // set from local data, so the icon follows the server once it answers. On error only the
        // base handler runs, and the locally derived state stays on screen.
        dailySportService.fetchPraiseList(accountId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @SuppressWarnings("unchecked")
                    public void handlePraiseList(List<DbSportPraise> dbSportPraises) {
                        super.onNext(dbSportPraises);
                        // 是否已经赞过了
                        praiseState = DailySportHelper.hasPraiseFromMobile(dbSportPraises, currentAccountId);
                        // 设置点赞图标
                        updatePraiseButton();
                    }

                    @Override
                    public void onNext(Object result) {
                        // The raw List is passed to handlePraiseList, which computes praiseState
                        // from it using the current phone account id.
                        handlePraiseList((List) result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * 运动状态，多条运动纪录进行显示
     */
    private void showSportStates(List<SportState> sportStates) {
        // The field is replaced before updateEmptyView because that method reads the field, not
        // the argument. A null list, as passed after a network load, shows the empty layout and is
        // also handed to the adapter.
        this.sportStates = sportStates;
        // 判断当前数据是否为空
        updateEmptyView();
        // 更新适配器
        sportAdapter.setSportStates(this.sportStates);
        // 刷新适配器
        sportAdapter.notifyDataSetChanged();
        // 刷新
        sportAdapter.refresh();
    }

    private void initViews() {
        // 加载框　显示
        loadingDialog = new DialogBuilder(this);
        loadingDialog.setTipText(getResources().getString(R.string.update_data));
        loadingDialog.setCancelable(true);
        // 判断除了是儿童还是自己的，如果为空 就默认为　儿童的
        if (watchAccount.getSystemMode() != null && watchAccount.getSystemMode() == 1) {
            // Reached only when getSystemMode is non-null and equal to 1. The null test ahead of
            // it keeps the Integer from being unboxed while null. A null mode or any other value
            // falls through to the children's title.
            tvSportTitle.setText(getString(R.string.daily_sport));
        } else {
            tvSportTitle.setText(getString(R.string.daily_sport_children));
        }
        // Must be set before requestSportData can run in onCreate, since its handlers call
        // setRefreshing on this field.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.chat_refresh_1, R.color.chat_refresh_2,
                R.color.chat_refresh_1, R.color.chat_refresh_2);
        // 下拉距离 400 触发刷新
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        // 初始化 listView
        initListView();
    }

    /**
     * Needs sportAdapter from initServices and sportList from ButterKnife.bind, so it is only
     * reached through initViews in onCreate.
     */
    private void initListView() {
        // 取消获取焦点
        sportList.setFocusable(false);
        // 设置组 列表风格
        sportList.setGroupIndicator(null);
        // 设置适配器
        sportList.setAdapter(sportAdapter);
        // 刷新适配器
        sportAdapter.notifyDataSetChanged();
        // 组点击交给默认处理
        sportList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the group click unconsumed, so ExpandableListView expands
                // or collapses the group itself.
                return false;
            }
        });
    }

    /**
     * 更新列表
     */
    private void refreshView() {
        // 加载数据库的数据
        loadSportData();
        // 判断是否为空
        updateEmptyView();
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // With a max of 100, the value from calculateProgress reads as a percentage of the day's
        // goal.
        roundProgressBar.setMax(100);
        roundProgressBar.setProgress(calculateProgress());
    }

    /**
     * 计算进度 todaySteps 是实际统计数据  dayGoal 为目标步数，未设置时按 8000 计算
     */
    private int calculateProgress() {
        int progress;
        // The goal is read again from the service instead of reusing showSportData's value; 0
        // means unset and the 8000 default applies.
        int dayGoal = dailySportService.getSportTarget(watchId).getDayGoal();
        if (dayGoal!=0) {
            // Integer math with the multiply done first: 6000 steps against a goal of 8000 gives
            // 600000/8000 = 75, and 4999 steps gives 499900/8000 = 62 after truncation.
            progress = 100*sportData.getTodaySteps()/dayGoal;
        }else {
            progress = 100*sportData.getTodaySteps()/8000;
        }
        return progress;
    }

    /**
     * 加载本地数据库 并显示在界面的上
     */
    private void loadSportData() {
        // 当前天数的数据
        sportData = dailySportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(0));
        // 当前天的数据
        List<SportState> sportStates = dailySportService.getSportStateList(watchId, DailySportHelper.getDateKeyDaysAgo(0));
        // 给已经存在的状态加上类型　（休眠，运动）类型的时间
        if (sportStates != null && sportStates.size() > 0) {
            // Only a non-empty list is processed: time periods are assigned first, then the list
            // is sorted by start time. A null or empty list goes straight to showSportStates,
            // which then shows the empty layout. Both lookups use today's key from
            // getDateKeyDaysAgo(0).
            sportStates = DailySportHelper.assignTimePeriods(sportStates);
            // 对显示的状态 从大到小(时间的方式)
            sportStates = DailySportHelper.sortByStartTime(sportStates);
        }
        // 显示当前数据
        showSportData(sportData);
        // 获取是否已经点过赞
        fetchPraiseState();
        // 显示当日的运动状态
        showSportStates(sportStates);
    }

    /**
     * 获取当前用户 是否已经点过赞
     */
    private void fetchPraiseState() {
        // A local lookup by watch id and today's date key; its result sets the button until
        // loadPraiseStatus answers from the server.
        List<DbSportPraise> dbSportPraises = dailySportService.getPraiseList(watchId, DailySportHelper.getTodayDateKey());
        // 找到当前手机的用户是否已经点赞
        praiseState = DailySportHelper.hasPraiseFromMobile(dbSportPraises, currentAccountId);
        // 更新点赞按钮
        updatePraiseButton();
    }

    /**
     * 请求运动数据
     */
    private void requestSportData() {
        // Shown before the request and dismissed in both the success and the error handler, which
        // also stop the pull-to-refresh spinner.
        loadingDialog.show();
        dailySportService.fetchSportData(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object result) {
                        handleSportData((SportData) result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        loadingDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showToast(getResources().getString(R.string.daily_exercise_fail));
                    }

                    public void handleSportData(SportData sportData) {
                        // The base onNext is still called, since onNext above forwards here
                        // instead of calling it itself.
                        super.onNext(sportData);
                        ToastUtil.showToast(getResources().getString(R.string.daily_sport_net_suc));
                        loadingDialog.dismiss();
                        // 改变下拉刷新的状态
                        swipeRefreshLayout.setRefreshing(false);
                        // Qualified with the outer class because the parameter shadows the field.
                        // showSportData calls calculateProgress, which reads the field, so the
                        // field has to be set first.
                        DailySportActivity.this.sportData = sportData;
                        showSportData(sportData);
                        // 清空运动状态列表
                        showSportStates(null);
                    }
                });
    }

    /**
     * 请求同步数据
     */
    private void requestSportSync() {
        // Both handlers only defer to the base subscriber, so the outcome of clearSportData
        // changes nothing on screen.
        dailySportService.clearSportData(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                    }
                });
    }

    /**
     * 空的视图显示　如果有数据则隐藏，没有则显示
     */
    private void updateEmptyView() {
        // A null list and an empty list both count as no data.
        if (sportStates==null||sportStates.size()==0) {
            // 加载没有数据的图片
            loadImageBitmap(R.drawable.daily_sport_data_null, imgSportDataNull);
            // 当不存在状态时,我们把空布局显示
            rlSportDataNull.setVisibility(View.VISIBLE);
        }else {
            rlSportDataNull.setVisibility(View.GONE);
        }

    }

    /**
     * 判断是否已经赞过
     */
    private void updatePraiseButton() {
        // 0 means not praised; any other value shows the praised text and icon.
        if (praiseState == 0) {
            // 没有点赞（显示我要点赞）
            tvSportPraise.setText(getString(R.string.daily_exercise_praise));
            // 未赞  图标
            imgPraise.setBackgroundResource(R.drawable.img_daily_sport_praise);
        }else {
            // 已经点赞（显示已赞）
            tvSportPraise.setText(getString(R.string.daily_exercise_praised));
            // 已赞 图标
            imgPraise.setBackgroundResource(R.drawable.img_daily_sport_praised);
        }
    }

    /**
     * 延迟生成分享图片
     */
    private void scheduleShare() {
        // A Timer thread waits 100 ms and then posts shareRunnable to the main-thread handler with
        // a further 100 ms delay. The image work therefore starts about 200 ms after the click, on
        // the main thread, after the loading dialog has had time to appear. Each share click
        // creates a new Timer.
        new Timer().schedule(new TimerTask( ) {
            @Override
            public void run() {
                handler.postDelayed(shareRunnable, 100);
            }
        }, 100l);
    }

    /**
     * 拿到生成的图片，进行压缩，并且用友盟分享
     */
    private void generateShareImage() {
        // Reads the PNG that createShareImage writes under the phone root directory, so it must
        // run after that call, as shareRunnable does.
        Bitmap bitmap = null;
        try {
            // The file is decoded at full size first. An OutOfMemoryError falls into a single
            // sampled retry.
            bitmap = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        } catch (OutOfMemoryError e) {
            // 内存不足时缩小采样后重试
            if (bitmap == null) {
                // Asks for garbage collection and finalization to free memory before the sampled
                // retry.
                System.gc();
                System.runFinalization();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 首先不加载图片,仅获取图片尺寸
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight; it
                // does not allocate pixels.
                BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                Display display = getWindowManager().getDefaultDisplay();
                int screenWidth = display.getWidth();
                int screenHeight = display.getHeight();
                options.inSampleSize = 1; // 设置成了缩放比例,这个数字越大,图片大小越小.
                // The longer side is divided by the matching screen side: a 3000x2000 image on a
                // 1080-wide screen gives 3000/1080 = 2.
                if (outWidth > outHeight) {
                    if (outWidth > screenWidth) {
                        options.inSampleSize = outWidth / screenWidth;
                    }
                } else {
                    if (outHeight > screenHeight) {
                        options.inSampleSize = outHeight / screenHeight;
                    }
                }
                // A floor of 2 means the retry at least halves each side; for example, 1500/1080 =
                // 1 is raised to 2.
                if (options.inSampleSize < 2) {
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds = false;
                try {
                    bitmap = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION, options);
                } catch (OutOfMemoryError oom) {
                    // If the sampled decode also runs out of memory, bitmap stays null and the
                    // sharing step below is skipped.
                    LogUtil.d(" share image decode failed");
                }
            }
        }

        // The bitmap is encoded to PNG bytes kept in imageBytes and then recycled, since only the
        // bytes are used afterwards; the dialog opened by the share click is closed just before
        // the share pane opens.
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 50;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            imageBytes = baos.toByteArray();
            bitmap.recycle();
            // 关闭加载框
            loadingDialog.dismiss();
            // 进行分享
            imageShareUtil.showImageSocialSharePane(imageBytes,2);
        }
    }

    /**
     * Runs on the main thread through handler. The image must be created before generateShareImage
     * decodes the file.
     */
    private Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            // 创建分享图
            createSportImage.createShareImage();
            // 拿到生成后的图离，进行分享
            generateShareImage();
        }
    };


    /**
     * 时间间隔检查之后，来决定是否需要重新进行 刷新大网请求和上传
     */
    public boolean shouldRefresh(int scanInterval) {
        // 本地存储的时间
        long lastRequestTime = SharedTool.getInstance(getApplicationContext()).getLong("daily_Sport_last_requesttime"+watchId, 0L);
        // 时间差
        long scanLong = scanInterval * 60 * 1000;
        // 是否超过了设定的时间
        return System.currentTimeMillis() - lastRequestTime > scanLong;
    }

    /**
     * 按钮点击事件
     * @param view  按钮对象
     */
    @OnClick({R.id.rl_sport_back, R.id.tv_sport_setting, R.id.sport_round_progress_bar, R.id.img_sport_share, R.id.rl_sport_week, R.id.img_sport_praise})
    public void onClick(View view) {
        // Every bound view calls this one method, and the case is chosen by the clicked view's id;
        // intent stays null in the cases that start no activity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_sport_back:
                // 点击返回
                this.finish();
                break;
            case R.id.tv_sport_setting:
                intent = new Intent(this, DailySportSettingActivity.class);
                startActivity(intent);
                break;
            // 圆形的进度条
            case R.id.sport_round_progress_bar:
                // Tapping the ring opens the same settings screen as the setting text.
                intent = new Intent(this, DailySportSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.img_sport_share:
                // 点击进行分享
                imageShareUtil = new ImageShareUmengSocialUtil(this);
                imageShareUtil.initShareData("i3_daily_sport", AccountUtil.getCurrentWatchInnerModel(this));
                // 点击　分享　行为日志
                DailySportBeh.changeStatusEvent(this, 5, null);
                // 显示加载中，让用户等待一下
                loadingDialog.setTipText(getResources().getString(R.string.daily_exercise_create_img));
                loadingDialog.show();
                // 开启定时器去生成图片
                scheduleShare();
                break;
            case R.id.rl_sport_week:
                // 点击 运动历史
                DailySportBeh.changeStatusEvent(this, 7, null);
                intent = new Intent(this, DailySportWeekActivity.class);
                // Calories are passed as returned by sportData, while steps are turned into a
                // String by concatenation.
                intent.putExtra("todayCalerios",sportData.getTodayCalerios());
                intent.putExtra("todayStep",sportData.getTodaySteps()+"");
                startActivity(intent);
                break;
            case R.id.img_sport_praise:
                // Only the unpraised state sends a request. The praise is built from the phone
                // account's mobile id, the watch id as the praised account, the watch's name, the
                // phone-to-watch relation and the current time.
                if (praiseState == 0) {
                    // 点击点赞行为日志
                    DailySportBeh.changeStatusEvent(this, 8, null);
                    // 拿到关系
                    MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(this);
                    SportPraise praise = new SportPraise();
                    // 设置手机号
                    praise.setAccountId(mobileAccount.getMobileId());
                    // 设置watch的Id
                    praise.setOperatedAccountId(watchId);
                    // 设置状态
                    praise.setOperateModel(1);
                    // 设置名字
                    praise.setRemark(watchAccount.getName());
                    // 设置关系
                    praise.setSalutation(mobileWatch.getRelation());
                    // 设置时间
                    praise.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
                    // 发送请求
                    sendPraise(praise);
                }else {
                    // 点过赞了就不用再点了
                    ToastUtil.showToast(getResources().getString(R.string.daily_sport_praised));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set and bound first, services are built next, then the
        // views that use those services and the account data are set up, and only after that is
        // data loaded.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_sport);
        ButterKnife.bind(this);
        // 初始化服务
        initServices();
        // 初始化视图
        initViews();
        // 刷新视图
        refreshView();
        // 是否需要刷新
       if (shouldRefresh(3)) {
            // shouldRefresh(3) compares the current time with the last request time stored for
            // this watch: 3 minutes is 3*60*1000 = 180000 ms, and a missing entry reads as 0, so a
            // watch with no stored time always loads from the network.
            requestSportData();
            requestSportSync();
        }
        // 获取点赞状况
        loadPraiseStatus(watchId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingDialog is created in initViews, so this dismiss depends on onCreate having
        // finished; the share library's resources for this activity are released afterwards.
        loadingDialog.dismiss();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // requestSportData stops the spinner when it gets an answer; the 5-second post stops it
        // regardless if no answer has arrived by then.
        requestSportData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 5000L);
    }

    /**
     * 再次进入到当前界面，刷新界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the local data on each return, for example from the settings screen, so a
        // changed goal shows up in both the target text and the ring.
        refreshView();
    }
}
