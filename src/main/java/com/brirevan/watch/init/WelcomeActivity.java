/*
 * Shows the welcome pager and sends the user to registration or login. initView inflates a page
 * holding the two buttons into pageViews, which mPagerAdapter serves to the ViewPager, and onClick
 * starts RegisterNOActivity or LoginActivity without finishing this screen. setPageChange holds
 * the page-change handling that swaps indicator dots and records first use.
 */
package com.brirevan.watch.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;

import java.util.ArrayList;

public class WelcomeActivity extends BActivity implements View.OnClickListener {
	private LinearLayout wel_t_ll;
	/**
	 * Index of the page whose dot is highlighted, so onPageSelected can reset that dot when
	 * another page is selected.
	 */
	private int last_index = 0;
	private Button bt0;
	private Button bt1;
	private Button bt2;
	private Button tv3;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ImageView dot_iv0;
	private ImageView dot_iv1;
	private ImageView dot_iv2;
	private ImageView dot_iv3;
	public static WelcomeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		instance = this;
		initView();
	}

	private void initView() {
		dot_iv3 = (ImageView) findViewById(R.id.welcome_dot_iv3);
		wel_t_ll = (LinearLayout) findViewById(R.id.wel_t_ll);
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.welcome_vp);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view0 = inflater.inflate(R.layout.welcome_04, null);
		bt0 = (Button) view0.findViewById(R.id.welcome_bt0);
		tv3 = (Button) view0.findViewById(R.id.welcome_tv3);
		bt0.setOnClickListener(this);
		tv3.setOnClickListener(this);
		pageViews.add(view0);
		viewPager.setAdapter(mPagerAdapter);
		last_index = 0;
	}

	// 滑动图片
	private void setPageChange() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// 切换时更换小圆点
			public void onPageSelected(int position) {
				// Selecting page index 4 hides the dot row and stores isFirstUse as false in the
				// private "xtcdata" preferences; commit writes it before returning.
				if (position == 4) {
					wel_t_ll.setVisibility(View.GONE);
					SharedPreferences sPreferences = getSharedPreferences(
							"xtcdata", MODE_PRIVATE);
					sPreferences.edit().putBoolean("isFirstUse", false)
							.commit();
				} else {
					wel_t_ll.setVisibility(View.VISIBLE);
				}
				// The new page's dot is set first, then the old one reset; e.g. moving from page 1
				// to 2 sets dot 2 to welcome_dot2 and dot 1 back to welcome_dot1.
				switch (position) {
				case 0:
					dot_iv0.setBackgroundResource(R.drawable.welcome_dot2);
					break;
				case 1:
					dot_iv1.setBackgroundResource(R.drawable.welcome_dot2);
					break;
				case 2:
					dot_iv2.setBackgroundResource(R.drawable.welcome_dot2);
					break;
				case 3:
					dot_iv3.setBackgroundResource(R.drawable.welcome_dot2);
					break;
				}

				switch (last_index) {
				case 0:
					dot_iv0.setBackgroundResource(R.drawable.welcome_dot1);
					break;
				case 1:
					dot_iv1.setBackgroundResource(R.drawable.welcome_dot1);
					break;
				case 2:
					dot_iv2.setBackgroundResource(R.drawable.welcome_dot1);
					break;
				case 3:
					dot_iv3.setBackgroundResource(R.drawable.welcome_dot1);
					break;

				}
				last_index = position;
			}
		});
	}

	// 填充viewPager
	PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// The pager shows exactly as many pages as pageViews holds.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself as the key, so identity comparison is
			// enough to match a view to its key.
			return view == object;
		}

		// The View is only removed from the pager; pageViews keeps it so instantiateItem can add
		// the same instance again.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		// 滑动时添加view
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 立即注册
		case R.id.welcome_bt0:
			Intent sIntent = new Intent(WelcomeActivity.this,
					RegisterNOActivity.class);
			startActivity(sIntent);
			break;
		case R.id.welcome_tv3:// 立即登录
			Intent lIntent = new Intent(WelcomeActivity.this,
					LoginActivity.class);
			startActivity(lIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
			// The null check covers a detach before viewPager has been assigned.
			if (viewPager != null)
			viewPager.onFinishTemporaryDetach();
	}

}
