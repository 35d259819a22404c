/*
 * Shows a swipeable popup in which each Custom5PagerItem of the CustomBean5, looked up by the
 * Intent's commandIndex, becomes one inflated page of a WrapContentViewPager, with a row of gray
 * dots, a moving indicator view and a bottom text button. getInitInfo runs inside initView's
 * catch-all, so an exception, a missing index or a null bean ends in wrongFinish. initIndicator
 * measures the spacing of the first two dots after layout into the distance field, and the pager's
 * scroll callback scales that spacing by the scroll position to move the indicator. With no pages,
 * none of this setup runs and no listener is attached.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Custom5PagerAdapter;
import com.brirevan.widget.phone.popup.bean.Custom5PagerItem;
import com.brirevan.widget.phone.popup.bean.CustomBean5;
import com.brirevan.widget.phone.view.WrapContentViewPager;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity5 extends PopupBaseActivity{



    /**
     * Set only in initBottomButton, so it stays null when the bean has no pages, and back presses
     * then use the inherited handling.
     */
    private CustomBean5.OnClickListener listener;
    private LinearLayout llBg;
    private WrapContentViewPager vp;
    private View indicator;
    /**
     * One inflated page per pager item, in item order, handed to the adapter.
     */
    private List<View> childs;
    public TextView btnButtom;
    /**
     * Pixel gap between the left edges of the first two gray dots; it stays 0 until llBg's first
     * layout pass, so scrolling before that keeps the indicator at margin 0.
     */
    private int distance;
    private Custom5PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_5);
        TAG = "CustomActivity5";
        LogUtil.d(TAG, "onCreate!");

        initView(getIntent());

    }

    /**
     * Catches Throwable, so a failed bean cast, a null page list or a missing view ends in
     * wrongFinish rather than escaping onCreate.
     */
    private void initView(Intent intent) {
        try {
            // 拿出传进来的参数，并设置好
            getInitInfo(intent);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }

    private void getInitInfo(Intent intent) {
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        // -1 is getIntExtra's default, so a launch without a commandIndex extra also ends here.
        if(mCommandIndex == -1){
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        CustomBean5 bean = (CustomBean5) PopupActivityManager.getInfo(mCommandIndex);
        // Checked before any view lookup, so nothing is bound when no bean is registered.
        if(bean == null){
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        vp = (WrapContentViewPager) findViewById(R.id.vp_custom_5);
        llBg = (LinearLayout) findViewById(R.id.ll_custom_5_indicator_bg);
        indicator = findViewById(R.id.v_custom_5_selected);
        btnButtom = (TextView) findViewById(R.id.btn_custom_5_bottom);

        // Goes straight into the inherited map field; initBottomButton later hands it to
        // listener.onCreate.
        map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);

        List<Custom5PagerItem> pagerItems = bean.getPagerItems();
        // A null list throws on size(), which initView's catch turns into wrongFinish.
        if(pagerItems.size() == 0){
            LogUtil.w(TAG, "传入的pager数据个数为0，不显示vp等！");
        }else{
            // Dot count is pages + 1, so 3 items give 4 dots; since this branch needs at least one
            // item, at least two dots exist for the layout callback to measure.
            initIndicator(pagerItems.size()+1);
            initPager(pagerItems);
            initBottomButton(bean);
        }


    }

    /**
     *  初始化灰色条
     */
    private void initIndicator(int size) {

        // Each dot is a 5 dp square converted to pixels by DimenUtil.dp2Px, and every dot after
        // the first gets a 6 dp left margin, so in a horizontal row the left-edge spacing is about
        // 11 dp.
        for (int i = 0; i < size; i++) {
            View childAt = new View(this);
            childAt.setBackgroundResource(R.drawable.shape_custom_5_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dp2Px(this,5), DimenUtil.dp2Px(this,5));
            if(i>0){
                params.leftMargin = DimenUtil.dp2Px(this,6);
            }
            childAt.setLayoutParams(params);
            llBg.addView(childAt);
        }
        // Dot positions are known only after layout, so the spacing is read in a global layout
        // callback instead of right after addView.
        llBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the measurement runs once; later layout passes never recompute
                // distance.
                llBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //根据灰点之间的距离，位移 绿点
                View child0 = llBg.getChildAt(0);
                // Child 1 exists because initIndicator is only called with at least 2.
                View child1 = llBg.getChildAt(1);
                int left0 = child0.getLeft();
                int left1 = child1.getLeft();
                int distance = left1 - left0;
                CustomActivity5.this.distance = distance;
                LogUtil.d(TAG, "indicator bg layout 结束... 两灰点的距离："+ CustomActivity5.this.distance );
            }
        });
    }

    /**
     * The page views are built up front, one per item, before the adapter is attached.
     */
    private void initPager(final List<Custom5PagerItem> pagerItems) {
        childs = new ArrayList<>();
        for (Custom5PagerItem pagerItem : pagerItems) {
            View child = getChildView(pagerItem);
            childs.add(child);
        }
        adapter = new Custom5PagerAdapter( childs);
        vp.setAdapter(adapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Example: with distance 30 px, position 1 and positionOffset 0.5, leftMargin is
            // (int)(30 * 1.5) = 45, halfway between dot 1 and dot 2 counting from 0.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //根据滑动的不同位置，修改 绿点的位置
                int leftMargin = (int) (distance * (position + positionOffset));
                // The cast needs the indicator's parent to be a RelativeLayout; any other parent
                // throws here during scrolling, outside initView's catch.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                lp.leftMargin = leftMargin;
                indicator.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int index) {
                LogUtil.d(TAG,  "滑动结束，index = " + index );
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.d(TAG, "onPageScrollStateChanged --> "  + state);
            }
        });
    }

    /**
     * Inflates one page with no parent; the title line gets no gravity, while the center and
     * bottom lines take the item's second and third gravity.
     */
    private View getChildView(Custom5PagerItem pagerItem) {
        View view = View.inflate(this, R.layout.item_popup_custom_5_vp, null);
        ImageView ivItem = (ImageView)  view.findViewById(R.id.iv_custom_5_item);
        TextView tvTitleText = (TextView)  view.findViewById(R.id.tv_custom_5_title_text);
        TextView tvCenterText = (TextView)  view.findViewById(R.id.tv_custom_5_center_text);
        TextView tvBottomText = (TextView)  view.findViewById(R.id.tv_custom_5_bottom_text);


        ivItem.setImageResource(pagerItem.getBannerResourceId());
        CharSequence firstLineText = pagerItem.getFirstLineText();
        // Null or zero-length text hides a line with GONE so it takes no space on the page.
        if(TextUtils.isEmpty(firstLineText)){
            tvTitleText.setVisibility(View.GONE);
        }else{
            tvTitleText.setText(firstLineText);
        }
        CharSequence secondLineText = pagerItem.getSecondLineText();
        if(TextUtils.isEmpty(secondLineText)){
            tvCenterText.setVisibility(View.GONE);
        }else{
            tvCenterText.setText(secondLineText);
            tvCenterText.setGravity(pagerItem.getSecondGravity());
        }
        CharSequence thirdLineText = pagerItem.getThirdLineText();
        if(TextUtils.isEmpty(thirdLineText)){
            tvBottomText.setVisibility(View.GONE);
        }else{
            tvBottomText.setText(thirdLineText);
            tvBottomText.setGravity(pagerItem.getThirdGravity());
        }
        return view;
    }

    /**
     * Runs only when there is at least one page, so this is the only place listener and
     * onDestroyListener are set.
     */
    private void initBottomButton(CustomBean5 bean) {
        // The label is set as given, with no emptiness check.
        btnButtom.setText(bean.getButtonText());
        listener = bean.getClickListener();
        onDestroyListener = listener;
        if(listener == null){
            LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
        }else{
            // The bottom button is the only wired view; its handler forwards this activity and the
            // view and does not finish the popup itself.
            btnButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBottomClick(CustomActivity5.this,view);
                }
            });
            // Called last, after pages, dots and button are ready, with the map stored in
            // getInitInfo.
            listener.onCreate(this,map);
        }
    }

    /**
     * A true result from listener.onBackPressed keeps the popup open; false or a null listener
     * falls through to the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        //listener 拦截back 操作
        if(listener != null && listener.onBackPressed(this)){
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
        }else {
            //没有拦截 back 操作
            super.onBackPressed();
        }
    }


}
