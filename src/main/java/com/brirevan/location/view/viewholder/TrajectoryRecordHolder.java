/*
 * Renders one daily guard record in the trajectory timeline, or a link to the history track screen
 * when there is no record. setRecord picks the visible layout and the connecting line. bindRecord
 * then fills the dot icon, time, status text and place from the record's type and fields. When a
 * record has coordinates but neither POI nor address, the place is found by reverse geocoding. The
 * result is written back into the record, persisted through LocationServiceImpl, and shown only if
 * the TextView is still tagged with that same record.
 */
package com.brirevan.location.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.activity.LocationTrackActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;

import java.util.Locale;

/**
 * Desc: 单条每日守护信息
 */

public class TrajectoryRecordHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private ImageView spotImage;

    /** 时间 */
    private TextView statusTimeText;

    /** 详情 */
    private TextView tvContent;

    /** 地点 */
    private TextView placeText;

    /** 原本view下面的连线，当连续显示两条每日守护信息时 ，需要bottomLine和repairLine连在一起 */
    private View repairLine;

    /** 原本view下面的连线 */
    private View bottomLineView;

    /** 未产生每日轨迹时布局 */
    private RelativeLayout historyLayout;

    private RelativeLayout dailyGuardLayout;

    /** 点击查看历史轨迹 */
    private TextView historyTrackText;

    /** 定位服务 */
    private final LocationServiceImpl locationService;

    public TrajectoryRecordHolder(Context mContext, View itemView, LocationServiceImpl
            locationService) {
        super(itemView);
        this.mContext = mContext;
        this.locationService = locationService;
        historyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_show_history_layout);
        historyTrackText = (TextView) itemView.findViewById(R.id.tv_show_history_trajectory);
        dailyGuardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_daily_guard);
        statusTimeText = (TextView) itemView.findViewById(R.id.tv_status_time);
        tvContent = (TextView) itemView.findViewById(R.id.tv_status_desc);
        placeText = (TextView) itemView.findViewById(R.id.tv_place);
        spotImage = (ImageView) itemView.findViewById(R.id.bottom_imageDot);
        repairLine = itemView.findViewById(R.id.repaireLine);
        bottomLineView = itemView.findViewById(R.id.bottomLine);
        // The link opens LocationTrackActivity after reporting the click under a fixed event key.
        historyTrackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationBehaviorController.countClickBigDataNoId(TrajectoryRecordHolder.this.mContext,
                        "dailyguard_historytrack_click");
                Intent intent = new Intent(TrajectoryRecordHolder.this.mContext,LocationTrackActivity.class);
                TrajectoryRecordHolder.this.mContext.startActivity(intent);
            }
        });
    }

    /**
     * 绑定数据
     * @param record 单条每日守护数据
     * @param shouldRepair 是否要修补连续数据的连线
     */
    public void setRecord(DBDailyGuardRecord record, boolean shouldRepair) {
        // shouldRepair swaps the usual bottom line for the repair line, so two consecutive records
        // draw one continuous connector. Both branches set both views because holders are reused.
        if(shouldRepair){
            repairLine.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.GONE);
        }else {
            repairLine.setVisibility(View.GONE);
            bottomLineView.setVisibility(View.VISIBLE);
        }
        if(record != null){
            historyLayout.setVisibility(View.GONE);
            dailyGuardLayout.setVisibility(View.VISIBLE);
            bindRecord(record, spotImage, statusTimeText, tvContent, placeText);
        } else {
            // A null record shows the history-track prompt and resets the dot to the normal spot
            // icon.
            historyLayout.setVisibility(View.VISIBLE);
            dailyGuardLayout.setVisibility(View.GONE);
            spotImage.setImageResource(R.drawable.ic_location_trajectory_spot);
        }
    }

    private void bindRecord(DBDailyGuardRecord record, ImageView imageView, TextView
            timeText, TextView statusText, TextView addressText) {
        // Type 12 gets the abnormal dot icon; every other type gets the regular spot.
        int typeId = record.getType();
        if(isAbnormalType(typeId)){
            imageView.setImageResource(R.drawable.ic_location_trajectory_abnormal);
        } else {
            imageView.setImageResource(R.drawable.ic_location_trajectory_spot);
        }
        long timeStamp = record.getLocationTime();
        long startTime = record.getStartTime();
        long endTime = record.getEndTime();
        // A range appears only when start and end are both positive; it shows as "start-end", with
        // each part formatted by TimeFormatUtil.formatOM. If either is 0 or below, the single
        // location time is shown instead.
        if(startTime > 0 && endTime > 0){
            timeText.setText(String.format(Locale.getDefault(), "%s-%s",
                    TimeFormatUtil.formatOM(startTime),
                    TimeFormatUtil.formatOM(endTime)));
        } else {
            timeText.setText(TimeFormatUtil.formatOM(timeStamp));
        }
        // setPlaceText also tags the TextView with this record for the asynchronous address
        // lookup.
        setStatusText(statusText, typeId, record.getContent());
        setPlaceText(addressText, record);
    }

    /**
     * 设置状态描述，迟到和停留类型的前缀显示为橙色
     * @param statusText
     * @param typeId
     * @param content
     */
    private void setStatusText(TextView statusText, int typeId, String content) {
        // Type 2 hides the status line entirely, whatever the content.
        if (typeId == 2) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            if (isLateType(typeId)) {
                String described = mContext.getString(R.string.daily_guard_status_late);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder
                        (described + content);
                // The span runs from index 0 to the prefix length, so only the localized prefix
                // turns orange. For example, a 3-character prefix colours characters 0 to 2, and
                // the content keeps its default colour.
                stringBuilder.setSpan(new ForegroundColorSpan
                                (Color.parseColor("#ff8a00")), 0, described.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                statusText.setText(stringBuilder);
            } else if (isStayType(typeId)) {
                String described = mContext.getString(R.string.daily_guard_status_stay);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder
                        (described + content);
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8a00")), 0,
                        described.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                statusText.setText(stringBuilder);
            } else {
                statusText.setText(content);
            }
        }
    }

    private boolean isAbnormalType(int typeId) {
        return typeId == 12;
    }

    private boolean isLateType(int typeId) {
        // Types 15 and 18 count as late. hasLocationType also rejects both, so these rows show a
        // coloured prefix but no place line.
        return typeId == 15 || typeId == 18;
    }

    private boolean isStayType(int typeId) {
        return typeId == 20;
    }

    /**
     * 根据typeId判断是否有地点信息
     * @param typeId
     * @return
     */
    private boolean hasLocationType(int typeId) {
        boolean isSucceed = true;
        // The listed types have no place and hide the place line. Any other type, including values
        // not listed here, is treated as having one.
        switch(typeId){
            case 10:
            case 11:
            case 14:
            case 15:
            case 17:
            case 18:
            case 21:
            case 22:
                isSucceed = false;
                break;
            default:
                isSucceed = true;
                break;
        }
        return isSucceed;
    }

    private void setPlaceText(final TextView textView, final DBDailyGuardRecord record) {
        // The tag is set before the early return, so a reused TextView always points at the last
        // bound record, which the geocode callback checks.
        textView.setTag(R.id.tv_place, record);
        if(!hasLocationType(record.getType())){
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        String poi = record.getPoi();
        // The order is POI name, then stored address, then reverse geocoding. Once a lookup has
        // filled poi or address, later binds of the same record skip the lookup.
        if (!TextUtils.isEmpty(poi)) {
            textView.setText(poi);
        } else if (!TextUtils.isEmpty(record.getAddress())) {
            textView.setText(record.getAddress());
        } else {
            resolveAddress(textView, record);
        }
    }

    /**
     * 通过经纬度逆地理编码解析address
     * @param textView
     * @param record
     */
    private void resolveAddress(final TextView textView, final DBDailyGuardRecord record) {
        Double lat = record.getLatitude();
        Double lng = record.getLongitude();
        // Without coordinates no request is made, and the TextView keeps its current text.
        if (lat == null || lng == null) {
            LogUtil.d(TAG, "setLocation: location is null");
            return;
        }
        BaseMapLatLng location = new BaseMapLatLng(lat, lng);
        // A new GlobalMapManager and listener are created per lookup, so each callback closes over
        // its own textView and record.
        GlobalMapManager mapManager = new GlobalMapManager(mContext);
        mapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {

            @Override
            public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                LogUtil.i(TAG, "getAddressByLocal onReGeocodeSearched --> baseReCodeResult : "
                                + baseReCodeResult);
                String address = MapUtil.getAddressString(baseReCodeResult, record.getWatchId());
                //地址为空时使用默认提示
                if (TextUtils.isEmpty(address)) {
                    address = mContext.getString(R.string.can_not_fine_address);
                }
                // With no POI list, the formatted address is stored as the record's address.
                // Otherwise the first POI's name is stored as its poi and replaces the address
                // computed above.
                if (baseReCodeResult == null ||
                        CollectionUtil.isEmpty(baseReCodeResult.getPoiList())) {
                    record.setAddress(address);
                    // Reference comparison with the tag: if the holder was rebound to another
                    // record meanwhile, the record is still updated but the visible text is left
                    // alone.
                    if (textView.getTag(R.id.tv_place) == record) {
                        textView.setText(address);
                    }
                } else {
                    BaseMapPoiItem regeocodeItem = baseReCodeResult.getPoiList().get(0);
                    address = regeocodeItem.getName();
                    record.setPoi(address);
                    if (textView.getTag(R.id.tv_place) == record) {
                        textView.setText(address);
                    }
                }
                //解析完成后更新本地数据库记录;
                locationService.createOrUpdateDailyRecord(record);
            }


        });
        // The listener is registered before the request is sent so the result reaches it; the
        // search radius is 1000f.
        mapManager.getSearchClient().reGeoCode(mContext, new BaseReCodeOption()
                .setLatLng(location).setRadius(1000f));//通过经纬度查询所在位置
    }

    /**
     * Log tag for this holder's debug and info messages.
     */
    public static final String TAG = "TrajectoryRecordHolder";
}
