package com.brirevan.bigdata.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.config.ReportConfig;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.bigdata.report.upload.task.ReportTask;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行为数据上报：按设置把未上报的记录分批交给 {@link ReportTask} 上传，成功后标记为已上报
 */
public class ReportController {

    private static final String TAG = "ReportController";
    /**
     * 正式环境与测试环境的上报地址
     */
    private static final String RELEASE_URL = "https://bigdata.wearable.example/behavior/upload";
    private static final String TEST_URL = "https://bigdata.develop.wearable.example/behavior/upload";
    private static final long BATCH_SIZE = 200L;

    private static final ReportController INSTANCE = new ReportController();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ReportController getInstance() {
        return INSTANCE;
    }

    public void init(ReportConfig config) {
        ConfigAgent.setReportConfig(config);
    }

    /**
     * 在后台上报未上报的记录
     */
    public void report(final Context context) {
        final ReportConfig config = ConfigAgent.getReportConfig();
        if (config.onlyWifi && !isWifi(context)) {
            LogUtil.d(TAG, "not wifi, report later");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ReportTask task = new ReportTask(context);
                List<DbRecord> records = ReportDao.getInstance().queryReportByStatus(DbRecord.STATUS_NEW, BATCH_SIZE);
                while (records != null && !records.isEmpty()) {
                    ReportTask.ReportResponse response = task.startReport(records);
                    if (response == null || !response.isSuccessful()) {
                        LogUtil.w(TAG, "report failed: " + (response == null ? null : response.getError()));
                        return;
                    }
                    if (!ReportDao.getInstance().markReported(records)) {
                        LogUtil.w(TAG, "mark reported failed");
                        return;
                    }
                    records = ReportDao.getInstance().queryReportByStatus(DbRecord.STATUS_NEW, BATCH_SIZE);
                }
            }
        });
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static class Builder {

        private boolean releaseEnvironment = true;
        private boolean onlyWifi = true;

        /**
         * @param release true 上报到正式环境，false 上报到测试环境
         */
        public Builder setReportEnvironment(boolean release) {
            this.releaseEnvironment = release;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(releaseEnvironment ? RELEASE_URL : TEST_URL, onlyWifi);
        }
    }
}
