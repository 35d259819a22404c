/*
 * JSON target for FeedBackIDHandler, holding the feedback id that H5 sends when "next step" is
 * pressed.
 */
package com.brirevan.watch.view.abroad.activity.bean;

/**
 * 对应h5界面"下一步"按钮,传回的反馈id
 *
 */

public class FeedbackIdBean {
    private String feedBackId;


    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }
}
