/*
 * Builds the content views that the popup windows show, all as static factory methods.
 * buildGuideTextView turns a GuideArrowBean into a text bubble with an up or down arrow. It
 * positions the arrow in a posted task, once the text width is known. The list builders share one
 * container layout, which holds a size-limited RecyclerView with a vertical LinearLayoutManager.
 * Each fills that list from its bean with a matching adapter and forwards item clicks to the
 * bean's listener. Every method measures its result with unspecified specs before returning it, so
 * a caller can read the measured size before it shows the popup.
 */
package com.brirevan.widget.phone.popupwindow.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioHeadTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioTextHintListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.TextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioHeadTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextHintListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.TextListItemBean;
import com.brirevan.widget.phone.view.LimitSizeRecycleView;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.List;

/**
 * 作用：完成PopupWindow可能存在view的封装
 */

public class ViewFactory {

    /**
     * 创建引导气泡弹窗
     * @param context 上下文
     * @param guideArrowBean 引导气泡配置
     */
    public static View buildGuideTextView(Context context, final GuideArrowBean guideArrowBean) {

        // The outer wrapper is returned to the caller. The inner bubble, which holds the text and
        // the arrow, is added to it near the end of the method.
        ViewGroup guideView = (ViewGroup) View.inflate(context, R.layout.guide_wrapper, null);

        final ViewGroup contentView = (ViewGroup) View.inflate(context, R.layout.guide_text_arrow, null);

        final TextView textView = (TextView) contentView.findViewById(R.id.guide_text);
        //设置文本
        textView.setText(guideArrowBean.getText());
        // Literal text wins. The string resource is used only when the text is empty and resId is
        // not 0.
        if (TextUtils.isEmpty(guideArrowBean.getText()) && guideArrowBean.getResId() != 0) {
            textView.setText(guideArrowBean.getResId());
        }
        //设置对应宽度
        if (guideArrowBean.getWidth() > 0) {
            // The bean's width is in dp and is turned into pixels here. When the width is 0, the
            // text view keeps its layout's own sizing.
            textView.setWidth(DimenUtil.dp2Px(context, guideArrowBean.getWidth()));
        }
        //设置文本显示方式
        textView.setGravity(guideArrowBean.getGravity());

        final ImageView arrowImg = (ImageView) contentView.findViewById(R.id.iv_arrow);

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
        RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        //箭头显示方式变化
        if (guideArrowBean.getArrowDirection() == GuideArrowBean.ARROW_UP) {
            // The direction decides which child is stacked below the other in the RelativeLayout.
            // For an up arrow the text goes below the arrow; otherwise the arrow goes below the
            // text. Any value other than ARROW_UP is drawn as a down arrow.
            arrowImg.setImageResource(R.drawable.up);
            tvLayoutParams.addRule(RelativeLayout.BELOW, R.id.iv_arrow);
        } else {
            arrowImg.setImageResource(R.drawable.down);
            imgLayoutParams.addRule(RelativeLayout.BELOW, R.id.guide_text);
        }
        arrowImg.setLayoutParams(imgLayoutParams);

        // The dp offset is turned into pixels, and so are the limits. With density 1, minMargin is
        // 14 px and maxMarginRight is 14 + 16 = 30 px: the arrow's own width plus the minimum gap
        // to the right edge.
        final int margin = DimenUtil.dp2Px(context, guideArrowBean.getArrowMargin());
        //箭头两边最小距离
        final int minMargin = DimenUtil.dp2Px(context, (float) GuideArrowBean.ARROW_MARGIN_MIN);
        //箭头右边最大距离
        final int maxMarginRight = minMargin + DimenUtil.dp2Px(context, (float) GuideArrowBean.ARROW_WIDTH);

        // The arrow's horizontal position depends on the text view's real width. This task runs
        // later on the UI thread and relies on textView.getWidth() already holding a laid-out
        // value. The layout-param changes below the post still take effect first.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Makes the bubble exactly as wide as the text, so the arrow's offsets and the
                // right-side limit are measured against the text width.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(frameParams);

                // The ALIGN_* modes use parent-relative rules with minMargin as the side gap. A
                // numeric offset becomes a left margin that is clamped so the arrow stays 14 dp
                // from the right edge. For example, with a text width of 150 px and maxMarginRight
                // of 30 px, an offset of 140 is clamped to 120 and an offset of 50 stays 50. Every
                // branch that sets margins uses a top margin of -1 pixel.
                RelativeLayout.LayoutParams arrowMargin = (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
                //箭头居中
                if (guideArrowBean.getArrowMargin() == GuideArrowBean.ALIGN_CENTER) {
                    arrowMargin.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (guideArrowBean.getArrowMargin() == GuideArrowBean.ALIGN_RIGHT) {
                    //箭头靠右
                    arrowMargin.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // With right alignment, the right margin keeps the arrow minMargin away from
                    // the bubble's right edge.
                    arrowMargin.setMargins(0, -1, minMargin, 0);
                } else if (guideArrowBean.getArrowMargin() == GuideArrowBean.ALIGN_LEFT) {
                    //箭头靠左
                    arrowMargin.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    arrowMargin.setMargins(minMargin, -1, 0, 0);
                } else if (margin > frameParams.width - maxMarginRight) {
                    //箭头距离过大时，采用最近点强制设置
                    arrowMargin.setMargins(frameParams.width - maxMarginRight, -1, 0, 0);
                } else {
                    //正常设置
                    arrowMargin.setMargins(margin, -1, 0, 0);
                }

                arrowImg.setLayoutParams(arrowMargin);
            }
        });

        // The text view's params were changed in place earlier, for an up arrow, and are set back
        // here so the BELOW rule takes effect.
        textView.setLayoutParams(tvLayoutParams);
        guideView.addView(contentView);
        guideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A MeasureSpec value of 0 means UNSPECIFIED with size 0, so the wrapper measures at its
        // natural size before it is attached. The arrow position from the posted task is not part
        // of this measurement.
        guideView.measure(0, 0);
        return guideView;
    }

    /**
     * 富有列表数据，单选状态的弹窗展示
     * @param context  上下文信息
     * @param listBean 数据支持格式
     */
    public static View buildRadioHeadTextListView(Context context, final RadioHeadTextListBean listBean) {
        // The same container layout is used by every list builder. The builders differ only in the
        // size limits, the adapter and the bean type.
        View contentView = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        LimitSizeRecycleView listView = (LimitSizeRecycleView) contentView.findViewById(R.id.rcv_dialog_radio);
        //一般采取线性布局显示
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        //设置最大宽度显示
        listView.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_180dp), 0);

        // The adapter gets the starting selected position from the bean, so the list opens with
        // that row marked.
        final RadioHeadTextListAdapter adapter = new RadioHeadTextListAdapter(context, listBean.getListData(), listBean.getCurrentSelectPosition());
        listView.setAdapter(adapter);

        // An adapter listener is set only when the bean has a listener. The click is passed on
        // with the same view and adapter position.
        if (listBean != null && listBean.getListener() != null) {
            adapter.setOnItemClickListener(new RadioHeadTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listBean.getListener().onItemClick(view, position);
                }
            });
        }

        // Measures with unspecified specs so the caller can size and place the popup from the
        // measured width and height.
        contentView.measure(0, 0);
        return contentView;
    }

    /**
     * 文本，图片列表弹窗
     * @param context  上下文
     * @param listBean 数据集合
     */
    public static View buildIconTextListView(Context context, final IconTextListBean listBean) {
        // Same flow as the radio head list. The only difference in size limits is the smaller
        // minimum width of 155 dp instead of 180 dp.
        View contentView = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        LimitSizeRecycleView listView = (LimitSizeRecycleView) contentView.findViewById(R.id.rcv_dialog_radio);
        //一般采取线性布局显示
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        //设置最大宽度显示
        listView.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_155dp), 0);

        final IconTextListAdapter adapter = new IconTextListAdapter(context, listBean.getListData());
        listView.setAdapter(adapter);

        if (listBean != null && listBean.getListener() != null) {
            adapter.setOnItemClickListener(new IconTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listBean.getListener().onItemClick(view, position);
                }
            });
        }

        contentView.measure(0, 0);
        return contentView;
    }

    /**
     * 带提示信息的单选列表
     * @param context  上下文类
     * @param listBean 数据信息
     */
    public static View buildRadioTextTextView(Context context, final RadioTextHintListBean listBean) {
        // The only list builder that also limits height, with a maximum of 350 dp and a minimum
        // height, so long hint lists are bounded. The others pass 0 for both heights.
        View contentView = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        LimitSizeRecycleView listView = (LimitSizeRecycleView) contentView.findViewById(R.id.rcv_dialog_radio);

        int maxWidth = (int) context.getResources().getDimension(R.dimen.item_dialog_max_width);
        int minWidth = (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_120dp);
        int maxHeight = (int) context.getResources().getDimension(R.dimen.item_dialog_max_height_350dp);
        int minHeight = (int) context.getResources().getDimension(R.dimen.item_dialog_min_height);
        listView.setLimitSize(maxWidth, maxHeight, minWidth, minHeight);
        listView.setLayoutManager(new LinearLayoutManager(context));

        // Unlike the other radio lists, this adapter gets the whole bean rather than only its list
        // data.
        final RadioTextHintListAdapter adapter = new RadioTextHintListAdapter(context, listBean, listBean.getCurrentSelectPosition());
        listView.setAdapter(adapter);

        if (listBean != null && listBean.getListener() != null) {
            adapter.setOnItemClickListener(new RadioTextHintListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listBean.getListener().onItemClick(view, position);
                }
            });
        }

        contentView.measure(0, 0);
        return contentView;
    }

    /**
     * 单选按钮组
     * @param context  上下文信息
     * @param listBean 数据组
     */
    public static View buildRadioTextListView(Context context, final RadioTextListBean listBean) {
        // The size limits are set before the layout manager here, the reverse of the other
        // builders. The values match the radio head list.
        View contentView = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        LimitSizeRecycleView listView = (LimitSizeRecycleView) contentView.findViewById(R.id.rcv_dialog_radio);
        //设置最大宽度显示
        listView.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_180dp), 0);
        //一般采取线性布局显示
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);

        final RadioTextListAdapter adapter = new RadioTextListAdapter(context, listBean.getListData(), listBean.getCurrentSelectPosition());
        listView.setAdapter(adapter);

        if (listBean != null && listBean.getListener() != null) {
            adapter.setOnItemClickListener(new RadioTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listBean.getListener().onItemClick(view, position);
                }
            });
        }

        contentView.measure(0, 0);
        return contentView;
    }

    /**
     * Takes a plain list and listener instead of a bean. The minimum width is 120 dp and there are
     * no height limits.
     */
    public static View buildTextListView(Context context, List<TextListItemBean> list, final TextListAdapter.OnItemClickListener listener) {
        View contentView = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        LimitSizeRecycleView listContainer = (LimitSizeRecycleView) contentView.findViewById(R.id.rcv_dialog_radio);
        listContainer.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_120dp), 0);
        listContainer.setLayoutManager(new LinearLayoutManager(context));

        final TextListAdapter adapter = new TextListAdapter(context, list);
        listContainer.setAdapter(adapter);

        // With a null listener the adapter gets no click listener, so taps on rows go nowhere.
        if (listener != null) {
            adapter.setOnItemClickListener(new TextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listener.onItemClick(view, position);
                }
            });
        }

        contentView.measure(0, 0);
        return contentView;
    }
}
