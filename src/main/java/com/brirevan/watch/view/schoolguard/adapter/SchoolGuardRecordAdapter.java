/*
 * Binds school-guard warning records into a timeline list, where each row shows the record
 * content, an optional location line and a dot icon chosen by the row's place in the list. The
 * newest record, at position 0, is drawn in black and the rest in gray. Both colors are resolved
 * once in the constructor.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWarn;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;

import java.util.List;

public class SchoolGuardRecordAdapter extends BaseListAdapter<SchoolGuardWarn> {
    private int gray;
    private int black;
    private Context context;

    public SchoolGuardRecordAdapter(Context context, List<SchoolGuardWarn> list) {
        super(context, list);
        this.gray = context.getResources().getColor(R.color.gray_888888);
        this.black = context.getResources().getColor(R.color.black);
        this.context = context;
    }

    @Override
    public View bindView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.sg_record_list_item, parent, false);

        SchoolGuardWarn record = dataList.get(position);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_sg_record_content);
        tvContent.setText(record.getContent());
        RelativeLayout rlPoint = ViewHolder.get(convertView, R.id.rl_sg_record_icon);
        TextView exceptionTv = ViewHolder.get(convertView, R.id.tv_sg_record_exception);


        // Looks up module switch 59 on every bind. When it exists with display 0 and the record
        // has a site name, the site name wrapped in the two address strings is shown; otherwise
        // the raw address is shown.
        ModuleSwitch moduleSwitchByModuleFromDB = ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDB(59, context);
        if (moduleSwitchByModuleFromDB!=null &&
                moduleSwitchByModuleFromDB.getDisplay() == 0 && !TextUtils.isEmpty(record.getSiteName())) {//sitename字段有内容就显示这个
            String siteName = context.getString(R.string.common_address_be) + record.getSiteName() + context.getString(R.string.common_address_nearby);
            exceptionTv.setText(siteName);
        }else if(!TextUtils.isEmpty(record.getAddress())){
            exceptionTv.setText(record.getAddress());
        }



        int state = record.getType();
        if (dataList.size() >= 1 && position == 0) {
            //最新一条记录，设置颜色
            tvContent.setTextColor(black);
        } else {
            tvContent.setTextColor(gray);
        }
        // Example: type 4 with an address makes the line visible; type 5, or any type with no
        // address, makes it INVISIBLE, which still keeps its space in the layout.
        boolean flag = !TextUtils.isEmpty(record.getAddress()) && (state == 3 || state == 6 || state == 4 || state == 8);
        //有地址且类型为3、6、4、8时显示位置信息
        if (flag) {
            exceptionTv.setVisibility(View.VISIBLE);
        } else {
            exceptionTv.setVisibility(View.INVISIBLE);
        }
        //设置点图标
        if (dataList.size() == 1) {
            rlPoint.setBackgroundResource(R.drawable.school_dot_green);
        } else if (dataList.size() > 1 && position == 0) {
            rlPoint.setBackgroundResource(R.drawable.school_dot_green1);
        } else if (dataList.size() > 1 && position == dataList.size() - 1) {
            rlPoint.setBackgroundResource(R.drawable.school_dot_gray2);
        } else {
            rlPoint.setBackgroundResource(R.drawable.school_dot_gray3);
        }


        return convertView;
    }

}
