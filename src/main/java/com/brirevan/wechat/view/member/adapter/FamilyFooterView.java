/*
 * Footer under the family list, inflated from a layout into this LinearLayout. It shows up to four
 * family head images in stub slots, an add-watch row with its underline, and a clear-cache entry.
 * One click listener inside the footer routes both taps to an OnFooterClickListener set through
 * setOnClickListener. The clear-cache tap also records a behavior event. Head slots start as
 * ViewStubs; each is inflated the first time it is used and replaced in headViews, so later calls
 * only toggle visibility.
 */
package com.brirevan.wechat.view.member.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FamilyFooterView extends LinearLayout {
	@NonNull
	private List<View>  headViews = new ArrayList<>(4);
	private static final int MAX_HEAD_COUNT = 4;
	private View addWatchLayout;
	private View addWatchUnderline;
	private OnFooterClickListener clickListener;
	public FamilyFooterView(Context context) {
		super(context);
		initView();
	}

	public FamilyFooterView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_family_member_footer,this,true);
		initHeadViews();
		addWatchLayout = view.findViewById(R.id.rl_add_watch_rl);
		addWatchUnderline = view.findViewById(R.id.view_add_watch_underline);
		View clearCacheView = view.findViewById(R.id.tv_clear_cache_tv);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are dropped while no footer listener is set.
				if(clickListener == null){
					return;
				}
				if(view.getId() == R.id.rl_add_watch_rl){ //点击添加手表
					clickListener.onAddWatchClicked();
				}else if(view.getId() == R.id.tv_clear_cache_tv){//点击清空聊天记录
					clickListener.onClearCacheClicked();
					BehaviorUtil.clickEvent(getContext(),"Chat_ClearRecord","weichat",null);

				}
			}
		};
		addWatchLayout.setOnClickListener(listener);
		clearCacheView.setOnClickListener(listener);
	}

	public void hideHeads(){
		hideLoadedHeads();
	}

	/**
	 * Fills the last paths.size() slots so heads line up at the end. With 2 paths, resIndex starts
	 * at 4 - 2 = 2, so slots 2 and 3 are used. With 5 paths, resIndex is -1, headViews.get throws
	 * IndexOutOfBoundsException, and the catch logs it before any slot is loaded. Slots before
	 * resIndex keep whatever state they had.
	 */
	public void showFamilyHeads(List<String> paths) {
		if (paths == null) {
			return;
		}
		try {
			int resIndex = MAX_HEAD_COUNT - paths.size();
			for (String headPath : paths) {

				View headView = headViews.get(resIndex);
				// The inflated view is stored back at the same index, so the next call sees a
				// plain view and only makes it visible again.
				if (headView instanceof ViewStub) {
					headView = ((ViewStub) headView).inflate();
					headViews.set(resIndex, headView);
				}else{
					headView.setVisibility(View.VISIBLE);
				}
				resIndex++;
				FrescoUtil.ImageLoader builder = FrescoUtil.with((SimpleDraweeView) headView).setAsCircle();
				File file = new File(headPath);
				// A path that is missing or is not a regular file shows the default head drawable
				// instead.
				if(!file.exists() || !file.isFile()){
					builder.load(R.drawable.bab_head);
				} else {
                    builder.load(headPath);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			LogUtil.e("showFamilyMemberHeadImage: ", "获得的图片超过四张!!: " + e.getMessage());
		}
	}

	private void initHeadViews() {
		headViews.add(findViewById(R.id.stub_family_head0));
		headViews.add(findViewById(R.id.stub_family_head1));
		headViews.add(findViewById(R.id.stub_family_head2));
		headViews.add(findViewById(R.id.stub_family_head3));
	}

	public void setOnClickListener(OnFooterClickListener l){
		this.clickListener = l;
	}

	public void hideAddWatch() {
		addWatchLayout.setVisibility(View.GONE);
		addWatchUnderline.setVisibility(View.GONE);
	}

	/**
	 * Only slots already inflated into SimpleDraweeView are hidden. Stubs that were never inflated
	 * are left as they are.
	 */
	private void hideLoadedHeads() {
		for (View v:headViews){
			if (v instanceof SimpleDraweeView){
				v.setVisibility(GONE);
			}
		}
	}

	public interface OnFooterClickListener{
		void onAddWatchClicked();
		void onClearCacheClicked();

	}

	/**
	 * Hides any loaded heads before showing the add-watch row and its underline.
	 */
	public void showAddWatch() {
		hideHeads();
		addWatchLayout.setVisibility(View.VISIBLE);
		addWatchUnderline.setVisibility(View.VISIBLE);
	}
}
