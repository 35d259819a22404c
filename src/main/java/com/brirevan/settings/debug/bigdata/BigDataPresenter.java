/*
 * Loads one page of records from BigDataRepository, using the page size read from the activity,
 * and passes them to the activity for display. An index of -1 also counts all records and resets
 * the page spinner. Any exception is logged at debug level and leaves the screen as it was.
 */
package com.brirevan.settings.debug.bigdata;

import android.util.Log;

import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.log.LogUtil;

import java.util.List;

final class BigDataPresenter {
    private BigDataActivity activity;

    BigDataPresenter (BigDataActivity activity) {
        this.activity = activity;
    }

    /**
     * 查询大数据事件并更新界面元素
     *
     */
    void queryAndShow (int pageIndex) {
        try {
            int pageSize = activity.getPageSize();
            // A page size of 0 would make the page-count division below fail, so it is raised to
            // 1.
            if (pageSize == 0) {
                pageSize = 1;
            }
            // -1 (refresh) maps to page 0.
            List<DbRecord> dbRecords = BigDataRepository.queryRecords(
                    pageIndex == -1 ? 0L : pageIndex,
                    pageSize
            );

            if (pageIndex < 0) {
                int totalCount = (int) BigDataRepository.getCount();
                // Ceiling division: for example, 25 records with a page size of 10 gives 2 full
                // pages plus a remainder of 5, so 3 pages.
                int pageCount = totalCount / pageSize;
                int left = totalCount % pageSize;
                if (left != 0) {
                    pageCount++;
                }
                activity.updatePageCount(pageCount);
            }
            activity.showRecords(dbRecords);
        } catch (Exception e) {
            LogUtil.d("查询大数据页面 queryAndShow()方法出现异常" + Log.getStackTraceString(e));
        }
    }
}
