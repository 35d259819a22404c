/*
 * Shows a watch's integral record as two swipeable pages, one for obtained points and one for
 * consumed points, with two tab labels and a sliding underline cursor. onCreate binds the views,
 * reads the watch id, mobile id and starting page, then builds the pager from two fragments
 * created for that watch id. Tapping a label logs a custom event and switches the pager. The page
 * change listener then recolours the labels and slides the cursor by half the screen width, using
 * the shared fields currIndex, offset and isFirst.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseFragmentActivity;
import com.brirevan.watch.view.paradise.fragment.IntegralConsumerFragment;
import com.brirevan.watch.view.paradise.fragment.IntegralObtainFragment;
import com.brirevan.watch.view.paradise.fragment.MainFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralRecordActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Bind(R.id.iv_integral_record_cursor)
    ImageView      cursorSelected;
    @Bind(R.id.integral_record_tv_obtain)
    TextView       tvObtain;
    @Bind(R.id.integral_record_tv_consumer)
    TextView       tvConsumer;
    @Bind(R.id.vp_integral_record)
    ViewPager      mPager;

    /**
     * Pages in pager order: index 0 is the obtain fragment and index 1 the consumer fragment,
     * matching the indexes given to MyOnClickListener.
     */
    private ArrayList<Fragment> tabViews;

    /**
     * Distance in pixels the cursor slides between tabs, set to half the screen width in
     * initImageView; for example, a 1080-pixel-wide screen gives 540.
     */
    private int     offset       = 0;
    private int     currIndex    = 0;// 当前页卡编号
    /**
     * The first cursor move gets zero duration, so the cursor jumps instead of sliding; every
     * later move takes 100 ms.
     */
    private boolean isFirst      = true;

    private int    mWatchIntegral;

    private IntegralObtainFragment   obtainFragment;
    private IntegralConsumerFragment consumerFragment;

    private int    position;//获取上一个Activity的Fragment position的值
    private String mWatchId;
    private String mMobileId;
    @OnClick(R.id.iv_titleBarView_left)
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        // Views must be bound before initView uses them, and initData must run first because the
        // fragments are built with mWatchId and the pager opens at position.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void releaseDialogs(){

    }

    private void initData(){
        mMobileId =  AccountUtil.getMobileId(this);
        Intent intent = getIntent();
        // Without an intent, all three values fall back to defaults: zero score, the first page
        // and an empty watch id.
        if (intent != null) {
            mWatchIntegral = intent.getIntExtra("integralScore", 0);
            position = intent.getIntExtra("position", 0);
            mWatchId = intent.getStringExtra("watchId");
        } else {
            LogUtil.e("打开IntegralRecordActivity的intent为空,积分,位置，watchId 全部使用默认值");
            mWatchIntegral = 0;
            position = 0;
            mWatchId = "";
        }
    }

    private void initView(){
        initImageView();
        initTextView();
        initViewPager();
    }

    private void initImageView(){
        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        offset = dm.widthPixels / 2;
        // imageview设置平移，使下划线位于初始位置
        Matrix matrix = new Matrix();
        // A zero translation, so the underline starts at the left edge under the first label.
        matrix.postTranslate(0, 0);
        cursorSelected.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void initTextView(){
        tvObtain.setOnClickListener(new MyOnClickListener(0));
        tvConsumer.setOnClickListener(new MyOnClickListener(1));

    }

    private void initViewPager(){
        tabViews = new ArrayList<>();
        obtainFragment = IntegralObtainFragment.newInstance(mWatchId);
        consumerFragment = IntegralConsumerFragment.newInstance(mWatchId);
        tabViews.add(obtainFragment);
        tabViews.add(consumerFragment);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        mPager.setAdapter(new MainFragmentPagerAdapter(mFragmentManager, tabViews));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Choosing a page other than the current one fires onPageSelected on the listener set just
        // above, which moves the cursor and recolours the labels.
        mPager.setCurrentItem(position);
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener{
        private int       index      = 0;

        public MyOnClickListener(int i){
            index = i;
        }

        @Override
        public void onClick(View v){
            // The event carries the watch id and mobile id and is keyed by the id of the tapped
            // label.
            HashMap<String,String > map = new HashMap<>();
            map.put("watchId",mWatchId);
            map.put("mobileId", mMobileId);
            IntegralBeh.customEvent(IntegralRecordActivity.this, v.getId(), map);
            // Only the page changes here; the colours and the cursor are updated in
            // MyOnPageChangeListener.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

        }

        @Override
        public void onPageSelected(int position){
            // Stays null when the page is selected again or the index is outside 0 and 1;
            // the cursor is then left where it is.
            Animation animation = null;
            switch (position) {
                case 0:
                    // Only a move back from page 1 slides the cursor from offset to 0 and
                    // highlights the obtain label.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                        tvObtain.setTextColor(ResUtil.getColor(R.color.color_ffaa22));
                        tvConsumer.setTextColor(ResUtil.getColor(R.color.gray_666666));
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, offset, 0, 0);
                        tvObtain.setTextColor(ResUtil.getColor(R.color.gray_666666));
                        tvConsumer.setTextColor(ResUtil.getColor(R.color.color_ffaa22));
                    }
                    break;

                default:

                    break;
            }

            // Stored before the early return, so the next selection compares against the page now
            // shown.
            currIndex = position;
            if (animation == null) {
                return;
            }
            // A TranslateAnimation moves only the drawing, not the view, so fill-after keeps the
            // cursor at its end position instead of snapping back.
            animation.setFillAfter(true);
            if(isFirst){
                animation.setDuration(0);
                isFirst = false;
            }else{
                animation.setDuration(100);
            }
            cursorSelected.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state){
        }
    }
}
