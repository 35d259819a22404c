package com.brirevan.watch.view.homepage.listener;

import android.view.View;
import android.widget.AdapterView;

import com.brirevan.watch.view.homepage.constants.DeleteAppData;

/**
 * 更多功能页的监听器：功能格子的删除、功能列表的删除与点击
 */
public interface MoreFunctionListener {

    /** 一个功能格子（DragGridView 的子项）被删除 */
    interface GridItemDeleteListener {
        void onGridItemDelete(DeleteAppData data);
    }

    /** 功能列表中某一分类的格子被删除 */
    interface ListGridItemDeleteListener {
        void onListGridItemDelete(DeleteAppData data);
    }

    /** 功能列表中的格子被点击 */
    interface FunListViewItemClickListener {
        void onClick(AdapterView<?> parent, View view);
    }
}
