/*
 * Shows an account's integral records on two swipeable pages: page 0 holds the obtain fragment and
 * page 1 the consumer fragment, with a tab label for each and a cursor image under the selected
 * tab. onCreate binds the views, then initData reads the intent extras and the mobile id, then
 * initView sets up the cursor distance, the tab listeners and the pager, in that order. A tab
 * click reports an event through IntegralBeh and switches the page. Each page selection slides the
 * cursor by half the screen width and swaps the tab colours, using the shared fields currentPage
 * and isFirst.
 */
package com.brirevan.integral.activity;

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

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.util.ResUtil;
import com.brirevan.integral.R;
import com.brirevan.integral.behavior.IntegralBeh;
import com.brirevan.integral.fragment.IntegralConsumerFragment;
import com.brirevan.integral.fragment.IntegralObtainFragment;
import com.brirevan.integral.fragment.MainFragmentPagerAdapter;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralRecordActivity extends BaseFragmentActivity{

    ViewPager mPager;
    ImageView cursorImage;
    /**
     * Distance in pixels that the cursor slides between the two tabs, set to half the screen width
     * in initCursor; it stays 0 until then.
     */
    private int offset = 0;
    /**
     * Page last handled by onPageSelected. It starts at 0, which is the pager's default page, so
     * the first move to page 1 animates from the obtain tab.
     */
    private int currentPage = 0;
    /**
     * True until the first page selection, which runs its cursor animation with zero duration so
     * the opening jump is not animated.
     */
    private boolean isFirst = true;
    TextView obtainTab;
    TextView consumerTab;
    private IntegralObtainFragment obtainFragment;
    private IntegralConsumerFragment consumerFragment;
    private ArrayList<Fragment> fragments;
    private int integralScore;
    /**
     * Page to open first, taken from the intent: 0 is the obtain page and 1 is the consumer page.
     */
    private int position;
    /**
     * Passed to both fragments and put into every tab-click event map.
     */
    private String mWatchId;
    private String mobileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        cursorImage = (ImageView)findViewById(R.id.iv_integral_record_cursor);
        obtainTab=(TextView) findViewById(R.id.integral_record_tv_obtain);
        consumerTab=(TextView) findViewById(R.id.integral_record_tv_consumer);
        mPager=(ViewPager) findViewById(R.id.vp_integral_record);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
        // initData must run before initView because initViewPager hands mWatchId to both fragment
        // factories.
        initData();
        initView();
        
    }
    
    @Override
    protected void releaseDialogs() {
    }

    /**
     * Reads the values the screen needs from the launching intent, with 0 or an empty watchId as
     * defaults when there is no intent. When the intent exists but has no "watchId" extra,
     * getStringExtra leaves mWatchId null rather than empty.
     */
    private void initData() {
    	mobileId = AccountInfoApi.getMobileId(this);
        Intent intent=getIntent();
        if(intent!=null){
            integralScore=intent.getIntExtra("integralScore",0);
            position=intent.getIntExtra("position", 0);
            mWatchId = intent.getStringExtra("watchId");
        }else{
            LogUtil.e("打开IntegralRecordActivity的intent为空,积分,位置，watchId 全部使用默认值");
            integralScore=0;
            position=0;
            mWatchId = "";
        }
    }


    private void initView() {
        initCursor();
        initTabClickListeners();
        initViewPager();
    }

    /**
         * 初始化游标位置及移动距离
         */
        private void initCursor() {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 1080-pixel-wide display gives an offset of 540, which is how far the
            // cursor moves to sit under the second tab.
            offset = dm.widthPixels/2;
            Matrix matrix=new Matrix();
            // A zero translation leaves the matrix as the identity, so the cursor starts at its
            // laid-out position under the obtain tab.
            matrix.postTranslate(0, 0); // 将平移变换矩阵与初始矩阵进行矩阵乘法运算，得到最终的变换矩阵
            cursorImage.setImageMatrix(matrix);
        }

    private void initTabClickListeners() {
        // Indexes 0 and 1 must match the order in which initViewPager adds the fragments.
        obtainTab.setOnClickListener(new MyOnClickListener(0));;
        consumerTab.setOnClickListener(new MyOnClickListener(1));;
    }


    /**
     * 初始化viewPager为其添加数据
     */
    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        obtainFragment = IntegralObtainFragment.newInstance(mWatchId);
        consumerFragment = IntegralConsumerFragment.newInstance(mWatchId);
        // The order of these adds fixes the page indexes that the tab listeners and onPageSelected
        // rely on.
        fragments.add(obtainFragment);
        fragments.add(consumerFragment);
        FragmentManager fm=getSupportFragmentManager();
        mPager.setAdapter(new MainFragmentPagerAdapter(fm, fragments));//设置fragmentpager适配器
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//监听
        // Opens the page passed in the intent. A change to page 1 goes through onPageSelected,
        // where isFirst makes the cursor jump there without animation.
        mPager.setCurrentItem(position);
    }


    public class MyOnClickListener implements View.OnClickListener{
        private int index=0;

        public MyOnClickListener(int i) {
            index=i;
        }

        @Override
        public void onClick(View v) {
            // Each click first logs a custom event, keyed by the clicked view's id and carrying
            // watchId and mobileId, and only then switches the page.
            HashMap<String, String> map = new HashMap<>();
            map.put("watchId", mWatchId);
            map.put("mobileId", mobileId);
            IntegralBeh.customEvent(IntegralRecordActivity.this, v.getId(), map);
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        
        /**
         * position :当前页面 positionOffset:当前页面偏移的百分比 positionOffsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
        /**
         * 页面被选中时调用，移动游标并切换标签颜色
         */
        @Override
        public void onPageSelected(int position) {

            Animation animation = null;
            // Traced with an offset of 540: going from page 0 to 1 builds TranslateAnimation(0,
            // 540, 0, 0), which moves the cursor 540 px right of its laid-out spot. Going back
            // runs from 540 to 0 and highlights the obtain tab again.
            switch (position) {
                case 0:
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                        obtainTab.setTextColor(ResUtil.getColor(IntegralRecordActivity.this, R.color.color_ffaa22));
                        consumerTab.setTextColor(ResUtil.getColor(IntegralRecordActivity.this, R.color.gray_666666));
                    }
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(0, offset, 0, 0);
                        obtainTab.setTextColor(ResUtil.getColor(IntegralRecordActivity.this, R.color.gray_666666));
                        consumerTab.setTextColor(ResUtil.getColor(IntegralRecordActivity.this, R.color.color_ffaa22));
                    }
                    break;
            }
            // Recorded after the switch so that the next selection knows which direction the
            // cursor has to slide.
            currentPage = position;
            animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            if (isFirst) {
                animation.setDuration(0);
                isFirst = false;
            } else {
                animation.setDuration(100);// 动画持续时间
            }
            cursorImage.startAnimation(animation);
        }
    }


}
