package com.brirevan.widget.phone.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.adapter.RadioButtonListAdapter;
import com.brirevan.widget.phone.dialog.bean.DialogRadioButtonListBean;

/**
 * 弹窗内容视图的生成
 */
public class ViewControl {

    /**
     * 单选列表（头像、标题、红点、勾）的内容视图；点击与取消交给 bean 的监听，并带上 dialog
     */
    public static View getRadioButtonListView(Context context, final DialogRadioButtonListBean bean, final Dialog dialog) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RadioButtonListAdapter adapter = new RadioButtonListAdapter(context, bean.getListData(), bean.getCurrentSelectPosition());
        adapter.setOnItemClickListener(new RadioButtonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Dialog d) {
                if (bean.getListener() != null) {
                    bean.getListener().onItemClick(view, position, dialog);
                }
            }

            @Override
            public void onCancel(Dialog d) {
                if (bean.getListener() != null) {
                    bean.getListener().onCancel(dialog);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundResource(R.drawable.uikit_bg_dialog);
        return recyclerView;
    }
}
