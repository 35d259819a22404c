package com.brirevan.watch.menu.setting.feedback;

import java.util.List;

/**
 * One page of the feedback list from the server: pageNum is how many entries the page holds, resultList the entries.
 */
public class FeedBackByPageEntity {

    private int pageNum;
    private List<FeedbackEntity> resultList;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<FeedbackEntity> getResultList() {
        return resultList;
    }

    public void setResultList(List<FeedbackEntity> resultList) {
        this.resultList = resultList;
    }
}
