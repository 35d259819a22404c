/*
 * Bundles an OperationPopupBean with an optional Android Bitmap in one object. Both constructors
 * set the bean, but only the two-argument one sets the bitmap. Otherwise the bitmap stays null
 * until setBannerBitmap runs.
 */
package com.brirevan.watch.net.watch.bean.operationpopup;

import android.graphics.Bitmap;

/**
 * <p>运营弹框</p>
 */
public class OperationPopupEvent {

    private OperationPopupBean operationPopupBean;
    /**
     * Only the reference is kept; this class never copies or recycles the bitmap.
     */
    private Bitmap bannerBitmap;

    public Bitmap getBannerBitmap() {
        return bannerBitmap;
    }

    public void setBannerBitmap(Bitmap bannerBitmap) {
        this.bannerBitmap = bannerBitmap;
    }


    /**
     * There is no no-argument constructor, so every instance starts with a bean passed in, even if
     * that argument is null.
     */
    public OperationPopupEvent(OperationPopupBean operationPopupBean) {
        this.operationPopupBean = operationPopupBean;
    }


    public OperationPopupEvent(OperationPopupBean operationPopupBean, Bitmap bannerBitmap) {
        this.operationPopupBean = operationPopupBean;
        this.bannerBitmap = bannerBitmap;
    }

    public OperationPopupBean getOperationPopupBean() {
        return operationPopupBean;
    }

    public void setOperationPopupBean(OperationPopupBean operationPopupBean) {
        this.operationPopupBean = operationPopupBean;
    }

    @Override
    public String toString() {
        return "OperationPopupEvent{" +
                "operationPopupBean=" + operationPopupBean +
                ", bannerBitmap=" + bannerBitmap +
                '}';
    }
}
