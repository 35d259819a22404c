/*
 * Base class for the two header and row styles the adapter can use. It keeps the Activity, a
 * PhotoDialService looked up from it, and the list mode that the adapter pushes through
 * setListMode. Subclasses supply the name binding, the click handlers, the sync check and the
 * update flag.
 */
package com.brirevan.photodial.adapter;

import android.app.Activity;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;

/**
 * description：PhotoDial样式绘制
 */
abstract class PhotoDialFace {

    Activity activity;
    /**
     * Looked up once in the constructor through PhotoDialServiceImpl.getService.
     */
    PhotoDialService dialService;

    /**
     * Holds the value the adapter passes to setListMode; 0 there means normal mode.
     */
    int listMode;

    PhotoDialFace(Activity activity) {
        this.activity = activity;
        this.dialService = PhotoDialServiceImpl.getService(activity);
    }

    /**
     * 绑定dial数据
     *
     * @param holder
     * @param dial
     */
    public abstract void bindName(PhotoDialAdapter.PhoneDialViewHolder holder, DbPhotoDial dial);

    /**
     * 显示名称修改
     * @param holder
     * @param dial
     */
    public abstract void onEditClick(PhotoDialAdapter.PhoneDialViewHolder holder, DbPhotoDial dial);

    /**
     * 判断是否可以同步
     * @param dial 判断前的条件——dial的状态
     * @return
     */
     public abstract boolean canSync(DbPhotoDial dial);

    /**
     * 设置列表模式
     * @param mode
     */
    public void setListMode(int mode){
        this.listMode = mode;
    }

    /**
     * 是否开启样式
     * @param enabled
     */
    public abstract void setWatchNeedUpdate(Boolean enabled);

    /**
     * 同步完成表盘点击
     */
    public abstract void onSyncedDialClick();

    /**
     * 点击添加照片按钮
     */
    public abstract void onAddClick();

}
