/*
 * Adapter for the feedback list, binding each entry's text, formatted time and image grid, plus an
 * optional reply block with its own grid. Every bind calls setCreateItemIndex, which notifies the
 * NeedGetNextPageListener when the last row is bound, and this drives the activity's paging. Each
 * image grid gets a new GridViewAdapter per bind, attached in a posted Runnable. Tapping an image
 * opens BrowseImageActivity with all of that grid's keys and the tapped index. The reply grid's
 * height is set explicitly from its number of three-column rows.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的问题反馈adapter
 * 
 */
@SuppressLint("SimpleDateFormat")
public class MyFeedbackAdapter extends BaseAdapter {

	/**
	 * Sizes in dp, turned into pixels by multiplying with scale in getGridViewHeigth.
	 */
	private static final int IMAGE_HEIGTH_DB = 80;
	private static final int IMAGE_MARGIN_DB = 8;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");

	private List<FeedbackEntity> entityList;
	private LayoutInflater inflater;
	private Context mContext;
	private NeedGetNextPageListener needGetNextPageListener;
	/**
	 * Pixels per dp, from converting 1 dip. For example, it is 2.0 on a density-2 screen.
	 */
	float scale;

	public MyFeedbackAdapter(Context context, List<FeedbackEntity> entityList) {
		this.mContext = context;
		this.entityList = entityList;
		inflater = LayoutInflater.from(mContext);
		scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources()
				.getDisplayMetrics());
	}

	public void refresh(List<FeedbackEntity> entityList) {
		// Keeps the caller's list reference rather than a copy, so the activity's appends show
		// after the next notify.
		this.entityList = entityList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ((entityList != null) ? entityList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return ((entityList != null) ? entityList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCreateItemIndex(int lastVisibleIndex) {
		// Fires for the last position. With 10 items, binding position 9 notifies the listener,
		// and it does so on every such bind.
		if (lastVisibleIndex >= getCount() - 1) {
			if (needGetNextPageListener != null) {
				needGetNextPageListener.onNeedGetNext(lastVisibleIndex);
			}
		}
	}
	
	public void setNeedGetNextPageListener(NeedGetNextPageListener listener) {
		needGetNextPageListener = listener;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Checked before binding, so paging starts as soon as the last row is requested.
		setCreateItemIndex(position);
		final HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.feedback_my_adapter, null);
			holderView.feedbackContent = (TextView) convertView.findViewById(R.id.tv_myfeedback_content);
			holderView.feedTime = (TextView) convertView.findViewById(R.id.tv_myfeedback_time);
			holderView.feedGrid = (GridView) convertView.findViewById(R.id.myfeedback_gridView);

			holderView.anserLayout = (LinearLayout) convertView.findViewById(R.id.item_anser);
			holderView.anserContent = (TextView) convertView.findViewById(R.id.tv_myfeedback_anser);
			holderView.anserTime = (TextView) convertView.findViewById(R.id.tv_myfeedback_ansertime);
			holderView.anserGrid = (GridView) convertView.findViewById(R.id.myfeedback_ansergridView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		if (entityList.size() > 0) {
			FeedbackEntity entity = entityList.get(position);
			setFeedView(holderView, entity);
			setReplyView(holderView, entity);
		}

		return convertView;
	}

	/**
	 * 加载反馈内容
	 * 
	 * @param holderView
	 * @param entity
	 */
	@SuppressWarnings("deprecation")
	private void setFeedView(final HolderView holderView, FeedbackEntity entity) {

		if (entity.getContent() != null) {
			holderView.feedbackContent.setVisibility(View.VISIBLE);
			holderView.feedbackContent.setText(entity.getContent());
		} else {
			holderView.feedbackContent.setVisibility(View.GONE);
		}
		// createTime must be an epoch-millisecond string, because Long.parseLong throws on null or
		// non-numeric text.
		String createTime = sdf.format(Long.parseLong(entity.getCreateTime()));
		holderView.feedTime.setText(MsgUtils.fetchDate2(createTime));
		final ArrayList<String> fileKeysList = entity.getFileKeyList();
		if (fileKeysList != null && fileKeysList.size() > 0) {
			LogUtil.d("传入的图片keyList：" + fileKeysList.size());

			// The grid adapter and click handler are attached on a later turn of this thread's
			// message loop, while the grid becomes visible right away.
			Runnable r = new Runnable() {
				public void run() {

					// A fresh GridViewAdapter per bind also means fresh download flags each time
					// the row is rebound.
					GridViewAdapter adapter = new GridViewAdapter(mContext, fileKeysList);
					// Three columns, the same count getLineCount assumes.
					holderView.feedGrid.setNumColumns(3);
					holderView.feedGrid.setAdapter(adapter);
					addGridViewClick(holderView.feedGrid, fileKeysList);
				}
			};
			new Handler().post(r);
			holderView.feedGrid.setVisibility(View.VISIBLE);
		} else {
			holderView.feedGrid.setVisibility(View.GONE);
		}

	}

	/**
	 * 加载回复内容
	 * 
	 * @param holderView
	 * @param entity
	 */
	@SuppressWarnings("deprecation")
	private void setReplyView(final HolderView holderView, FeedbackEntity entity) {

		if (entity.getReply() == null) {
			holderView.anserLayout.setVisibility(View.GONE);
		} else {
			holderView.anserLayout.setVisibility(View.VISIBLE);
			if (entity.getReply() != null) {
				holderView.anserContent.setVisibility(View.VISIBLE);
				holderView.anserContent.setText(entity.getReply());
			} else {
				holderView.anserContent.setVisibility(View.GONE);
			}
			// replyTime has the same millisecond-string requirement as createTime.
			String replyTime = sdf.format(Long.parseLong(entity.getReplyTime()));
			holderView.anserTime.setText(MsgUtils.fetchDate2(replyTime));

			final ArrayList<String> replyKeysList = entity.getReplyKeyList();
			if (replyKeysList != null && replyKeysList.size() > 0) {
				Runnable r = new Runnable() {
					public void run() {

						GridViewAdapter adapter = new GridViewAdapter(mContext, replyKeysList);
						holderView.anserGrid.setNumColumns(3);
						holderView.anserGrid.setAdapter(adapter);
						addGridViewClick(holderView.anserGrid, replyKeysList);
					}
				};
				new Handler().post(r);
				// For example, 7 reply images give 3 rows, which is 3 × (80 + 8) dp of height.
				int line = getLineCount(replyKeysList.size());
				int heigth = getGridViewHeigth(line);
				// LinearLayout.LayoutParams is used, so the reply grid's parent must be a
				// LinearLayout.
				holderView.anserGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigth));
				holderView.anserGrid.setVisibility(View.VISIBLE);
			} else {
				holderView.anserGrid.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 根据图片所占行数,得到GridView的高度
	 * 
	 * @param line
	 * @return
	 */
	private int getGridViewHeigth(int line) {

		// For 2 rows at scale 2: 80 × 2 × 2 + 2 × 8 × 2 = 352 px, truncated to int.
		return (int) (IMAGE_HEIGTH_DB * scale * line + scale * IMAGE_MARGIN_DB * line);
	}

	/**
	 * 计算图片所占行数
	 * 
	 * @param size
	 * @return
	 */
	private int getLineCount(int size) {

		// Ceiling division by 3: 6 gives 2, 7 gives 3 and 0 gives 0.
		return (size % 3 == 0) ? (size / 3) : (size / 3 + 1);
	}

	/**
	 * 添加单击事件-浏览大图
	 * 
	 * @param grid
	 * @param tokenList
	 */
	private void addGridViewClick(GridView grid, final ArrayList<String> tokenList) {

		// The listener captures this grid's key list, and the tapped position indexes into it.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				imageBrower(position, tokenList);
			}
		});
	}

	/**
	 * 打开图片缩放属性
	 * 
	 * @param position
	 * @param urls，所有的图片
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {

		Intent intent = new Intent(mContext, BrowseImageActivity.class);
		// The ArrayList goes in as a Serializable extra. The receiver must read "image_urls" and
		// "image_index" with these exact keys.
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		// mContext is the activity passed in by MyFeedbackActivity, so startActivity works without
		// a new-task flag.
		mContext.startActivity(intent);
	}

	/**
	 * Per-row view holder kept as the row's tag, covering both the feedback part and the reply
	 * part.
	 */
	class HolderView {
		private TextView feedbackContent;
		private TextView feedTime;
		private GridView feedGrid;
		private View anserLayout;
		private TextView anserContent;
		private TextView anserTime;
		private GridView anserGrid;
	}
	
	/**
	 * Implemented by MyFeedbackActivity to request the next page when the last row is bound.
	 */
	public interface NeedGetNextPageListener {
		void onNeedGetNext(int lastVisibleIndex);
	}
}
