package com.brirevan.powerrankings.view;

import com.brirevan.http.bean.CodeWapper;

/**
 * The rankings screen as its presenter sees it.
 */
public interface IPowerConsumptionRankingsView<T> {

    /**
     * The rows were loaded (from the server or the cache) with the watch's battery and upload
     * time.
     */
    void onLoadComplete(T t, int battery, long uploadTime);

    /**
     * Neither the server nor the cache gave rows; codeWapper may be null.
     */
    void onError(CodeWapper codeWapper);
}
