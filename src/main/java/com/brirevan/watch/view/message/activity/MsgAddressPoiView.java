/*
 * A RelativeLayout that inflates a POI address line and a time line into itself. Callers set both
 * through setPoiText, which also limits the address width so it fits beside the time within the
 * screen width.
 */
package com.brirevan.watch.view.message.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.SizeConvertUtil;

/**
 * 地址页面poi地址详情view
 */
public class MsgAddressPoiView extends RelativeLayout {
    private TextView tvPoiAddress;
    private TextView tvTime;
    private Context context;


    public MsgAddressPoiView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs once whichever
        // constructor is used.
        this(context, null);
    }

    public MsgAddressPoiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgAddressPoiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Inflates with this as the root, so the two TextViews found below are children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.layout_msg_address_poiview, this);
        tvPoiAddress = (TextView) findViewById(R.id.tv_msg_address_poi_address);
        tvTime = (TextView) findViewById(R.id.tv_msg_address_time);

    }

    /**
     * poi地址和时间
     *
     * @param poiAddress poi地址
     * @param time       时间
     */
    public void setPoiText(String poiAddress, String time) {
        LogUtil.i("setPoiText =" + poiAddress + "--" + time);
        // A null time hides the time view, and a null address keeps the previous address text.
        if (time == null) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setText(time);
        }

        if (poiAddress != null) {
            tvPoiAddress.setText(poiAddress);
        }
        // The width limit is the screen width minus the time text's drawn width minus 45 dp. For
        // example, 1080 px, 200 px of time text and 45 dp at density 3 (135 px) leave 745 px.
        tvPoiAddress.setMaxWidth(ScreenUtil.getPxWidth(context) - (int) getTextViewWidth(tvTime) - SizeConvertUtil.dpTopx(context, 45));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    private float getTextViewWidth(TextView textView) {
        // Measures with the TextView's own paint, so the result follows its current text size.
        return textView.getPaint().measureText((String) textView.getText());
    }


}
