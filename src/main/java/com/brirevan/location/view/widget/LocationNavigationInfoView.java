/*
 * Shows either a no-navigation panel or a panel with the start point, destination and total
 * distance of a NavigationState. The choice depends on whether the state passed to setCurrentState
 * is null. Each line is built by formatting a string resource with one value from the state. The
 * view also claims every touch event it receives, so events do not fall through to views behind
 * it.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.log.LogUtil;

public class LocationNavigationInfoView extends RelativeLayout{
    private static final String TAG = "LocationNavigationInfoView";

    private final Context mContext;
    LinearLayout noNavigationLayout;
    LinearLayout navigationInfoLayout;
    TextView startPointText;
    TextView endPointText;
    TextView distanceText;

    public LocationNavigationInfoView(Context context) {
        this(context, null);
    }

    public LocationNavigationInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationNavigationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.layout_navigation_info, this, true);
        distanceText = (TextView)findViewById(R.id.tv_navigation_distance);
        startPointText = (TextView)findViewById(R.id.tv_navigation_start_point);
        endPointText = (TextView)findViewById(R.id.tv_navigation_end_point);
        navigationInfoLayout = (LinearLayout)findViewById(R.id.ll_navigation_info);
        noNavigationLayout = (LinearLayout)findViewById(R.id.ll_current_no_navigating);
    }


    public void setCurrentState(NavigationState state) {
        LogUtil.d(TAG, "setCurrentState: " + state);
        // Null means no active navigation. Only the placeholder layout is shown, and the info
        // texts keep whatever they last held.
        if (state == null) {
            showNoNavigation();
        } else {
            showNavigationInfo(state);
        }
    }

    private void showNavigationInfo(NavigationState state){
        if (state == null){
            LogUtil.e("LocationNavigationInfoView","showNavigationInfo,state is null");
            return;
        }
        noNavigationLayout.setVisibility(View.GONE);
        navigationInfoLayout.setVisibility(View.VISIBLE);

        // Each resource string is formatted with one value from the state, using the default
        // locale.
        String startPointContent = String.format(mContext.getString(R.string.navigation_info_start_point), state.getBePoi());
        startPointText.setText(startPointContent);

        String endPointContent = String.format(mContext.getString(R.string.navigation_info_end_point), state.getGoalPoi());
        endPointText.setText(endPointContent);

        String distanceContent = String.format(mContext.getString(R.string.navigation_info_distance), state.getTotalDistance());
        distanceText.setText(distanceContent);
    }

    private void showNoNavigation(){
        noNavigationLayout.setVisibility(View.VISIBLE);
        navigationInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 消费点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event through the superclass. Returning true regardless
        // reports it as consumed, so the parent keeps routing the gesture here even when no child
        // handled it.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
