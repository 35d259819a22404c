/*
 * Turns a batch of DbRecord rows into a text file with one Base64-encoded JSON string per line,
 * compresses it into a password-protected zip, uploads that zip with UploadExecutor and wraps the
 * outcome in a ReportResponse. startReport checks its inputs, stamps the report-period time in
 * ReportCondition, then calls doUpload, which runs toJson, createLocalFile, zipCompress, the
 * upload and doAfterUpload in that order. The three file methods each work out the storage
 * directory, using the external "UserBehavior" files directory or else the internal files
 * directory.
 */
package com.brirevan.bigdata.report.upload.task;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.upload.UploadExecutor;
import com.brirevan.bigdata.report.util.Base64Utils;
import com.brirevan.bigdata.report.util.ObjectUtils;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.bigdata.report.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * @Explain 上报模块上传任务类
 */

public class ReportTask {
    private static final String TAG = "ReportTask";
    /**
     * Passed to ZipUtils.zip as the archive password.
     */
    private static final String PASSWORD = "<zip-password>";
    private static final String DIR_FILE = "UserBehavior";
    /**
     * Fixed name of the plain JSON file, so each run overwrites the previous one and the cleanup
     * can find it by name.
     */
    private static final String FILE_NAME = "behaviorReport";
    private Context mContext = null;

    public ReportTask(@NonNull Context context) {
        // Only the application context is kept, not the context that was passed in.
        mContext = ObjectUtils.requireNonNull(context)
                .getApplicationContext();
    }

    public ReportResponse startReport(List<DbRecord> reports) {
        LogUtil.i("bigdata start report");
        // A null return means nothing was attempted, which differs from a ReportResponse that
        // holds an error, so callers must check for both.
        if (mContext == null) {
            LogUtil.e("REPORT_TASK_CONTEXT_NULL");
            return null;
        }
        /**
         * 没有数据，尽快结束本次上报
         */
        if (reports.isEmpty()) {
            LogUtil.w("bigdata no report data");
            return null;
        }
        // 开启上报------------------------
        // 更新action上报轮询时间
        ReportCondition.setLastReportPeriodTime(System.currentTimeMillis());
        // 上报数据
        return doUpload(reports);

    }

    /**
     * 上报埋点
     *
     * @return ReportResponse
     */
    private ReportResponse doUpload(List<DbRecord> reports) {
        LogUtil.i("bigdata report count:" + reports.size());
        // Encoding and zipping are timed with elapsedRealtime, while the upload below is timed
        // separately with uptimeMillis.
        long parseTimeStart = SystemClock.elapsedRealtime();

        // 1：json
        String json = toJson(reports);

        // 2: 创建文件
        File file = createLocalFile(mContext, json);
        if (file == null || !file.exists()) {
            LogUtil.e("REPORT_CREATE_FILE_ERROR");
            // If the file or zip step fails, this method returns before cleanup, so the leftover
            // files stay on disk until a later run reaches doAfterUpload.
            return null;
        }

        // 3： 压缩文件
        File zipFile = zipCompress(mContext, file.getAbsolutePath());
        if (zipFile == null || !zipFile.exists()) {
            LogUtil.e("REPORT_CREATE_ZIP_ERROR");
            return null;
        }

        long parseTimeEnd = SystemClock.elapsedRealtime();
        LogUtil.i("bigdata parse json and create zip file spent time [" +
                (parseTimeEnd - parseTimeStart) + "] ms");

        //4：上传
        long start = SystemClock.uptimeMillis();
        Exception error = null;
        // The target URL comes from the report config's netEnvironment, with connect and read
        // timeouts of 15 000 ms each.
        UploadExecutor uploadExecutor = new UploadExecutor.UploadPolicyBuilder()
                .setUrl(ConfigAgent.getReportConfig().netEnvironment)
                .setConnectTimeout(15 * 1000)
                .setReadTimeout(15 * 1000)
                .build();
        ReportResponse reportResponse = new ReportResponse();

        Response response = null;
        try {
            response = uploadExecutor.uploadFile(zipFile);
            // A response that is present but not successful is still turned into an error, with
            // the response's toString as its message.
            if (response == null || !response.isSuccessful()) {
                error = new Exception(response == null
                        ? "response is null"
                        : response.toString());
            }
        } catch (Exception e) {
            LogUtil.e(e);
            error = e;
        } finally {
            long time = SystemClock.uptimeMillis() - start;
            LogUtil.i(TAG, "bigdata上传用时:" + time + "ms");
            // Because it runs in finally, the plain file and the zips are deleted whether the
            // upload succeeded, returned a bad status or threw.
            doAfterUpload();
            if (error == null) {
                reportResponse.success(response, time);
            }else{
                // On failure the HTTP response is not stored, so isSuccessful returns false and
                // getResponse returns null.
                reportResponse.fail(error);
            }
        }
        return reportResponse;
    }

    /**
     * 在上传动作完成后，处理一些遗留的资源文件等
     */
    private void doAfterUpload() {
       // 使用getExternalFilesDir要根据dir是否为null做处理。
        File dir = mContext.getExternalFilesDir(DIR_FILE);
        // Uses the same fallback as zipCompress, so the directory scanned here is the one the zip
        // was written to.
        if (dir == null || !dir.exists()) {
            dir = mContext.getFilesDir();
        } else {
            if (TextUtils.isEmpty(dir.getAbsolutePath())) {
                dir = mContext.getFilesDir();
            }
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            List<String> fileNameList = new ArrayList<>();
            for (File file : files) {
                // Matches the JSON file and any all-digit ".zip" name such as "123.zip", so zips
                // left behind by earlier failed runs are removed too.
                if (file.isFile() && (FILE_NAME.equals(file.getName())
                        || file.getName().matches("\\d+\\.zip"))) {
                    fileNameList.add(file.getName());
                }
            }
            for (String name : fileNameList) {
                File file = new File(dir, name);
                boolean delete = file.delete();
                if (!delete) {
                    LogUtil.w("bigdata删除文件:" + name + "失败");
                } else {
                    LogUtil.d(TAG, "bigdata删除文件成功，文件名称:" + name);
                }
            }
        }
    }


    /**
     * 对json文件压缩
     * @return zip file
     */
    private File zipCompress(Context context, String filePath) {
        //使用getExternalFilesDir要根据dir是否为null做处理。
        File baseDir = context.getExternalFilesDir(DIR_FILE);
        if (baseDir == null || !baseDir.exists()) {
            baseDir = context.getFilesDir();
        } else {
            if (TextUtils.isEmpty(baseDir.getAbsolutePath())) {
                baseDir = context.getFilesDir();
            }
        }
        long before = new File(filePath).length();
        if (Constants.isDebug) {
            LogUtil.i(TAG, "bigdata压缩前文件大小：" + before);
        }
        // The zip is named after the current milliseconds, which fits the digit-only pattern the
        // cleanup deletes.
        String zipOutputPath = new File(baseDir, System.currentTimeMillis() + ".zip").getAbsolutePath();
        String zipPath = ZipUtils.zip("UTF-8", filePath, zipOutputPath, PASSWORD);
        // An empty path from ZipUtils means compression failed, and doUpload then stops without
        // uploading.
        if (TextUtils.isEmpty(zipPath)) return null;

        File result = new File(zipPath);
        long after = result.length();
        if (Constants.isDebug) {
            LogUtil.i("bigdata此次上传数据压缩包路径=" + zipPath);
            LogUtil.i(TAG, "bigdata压缩后文件大小：" + after);
            // Example: 1000 bytes before and 250 after logs 25.0%; an empty source file gives a
            // non-finite value, which only affects this log line.
            LogUtil.i(TAG, "bigdata压缩率：" + (after / (double) before) * 100d + "%");

        }
        return result;
    }


    /**
     * 创建本地文件，将json写入文件
     *
     */
    @Nullable
    private File createLocalFile(Context context, String json) {
        /*
         * 优先存放在外部数据文件夹，使用getExternalFilesDir要根据dir是否为null做处理。
         */
        File baseDir = context.getExternalFilesDir(DIR_FILE);
        // Unlike the other two methods, this one creates the external directory when it is missing
        // instead of falling back to internal storage.
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        } else {
            if (!TextUtils.isEmpty(baseDir.getAbsolutePath())) {
                FileUtils.createDirOrExists(baseDir);
            }
        }
        File file = new File(baseDir, FILE_NAME);
        FileOutputStream fo = null;
        try {
            // FileOutputStream truncates any existing behaviorReport file before writing.
            fo = new FileOutputStream(file);
            fo.write(json.getBytes("UTF-8"));
            // The finally block still closes the stream before this return takes effect.
            return file;
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return null;
    }

    /**
     * 将上报数据分别json后组成字符串
     */
    public static String toJson(List<DbRecord> list) {
        StringBuilder sb = new StringBuilder();
        if (list.isEmpty()) {
            return sb.toString();
        }
        for (DbRecord dbReport : list) {
            // Tab characters in trigValue are replaced with "/r" on the record itself, so the
            // caller's list objects are changed.
            if(!TextUtils.isEmpty(dbReport.getTrigValue())){
                dbReport.setTrigValue(dbReport.getTrigValue().replace("\t", "/r"));
            }
            // Each record becomes one Base64 line ending in CRLF, so two records produce
            // "A\r\nB\r\n".
            String resultJson = dataEncode(JSONUtil.toJSON(dbReport));
            sb.append(resultJson);
            sb.append("\r\n");
        }
        if (Constants.isDebug) {
            LogUtil.i("bigdata生成JOSN数量：" + list.size());
        }
        return sb.toString();
    }


    /**
     * Empty JSON gives an empty string, so that record still adds a blank CRLF line.
     */
    private static String dataEncode(String data) {
        if(TextUtils.isEmpty(data)){
            return "";
        }
        try {
            return Base64Utils.encodeToString(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
        }
        return "";
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its ReportTask.
     */
    public class ReportResponse {
        Response response;
        Exception error;
        long time;

        void success(Response response, long time) {
            this.response = response;
            this.time = time;
        }

        /**
         * Only the error is set here, so time stays 0 for failed uploads.
         */
        void fail(Exception error) {
            this.error = error;
        }

        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        /**
         * True only when a stored response has HTTP status 413.
         */
        public boolean isRequestEntityTooLarge() {
            return response != null && response.code() == 413;
        }

        public Exception getError() {
            return error;
        }

        public Response getResponse() {
            return response;
        }

        public long getTime() {
            return time;
        }

        /**
         * Closes the stored OkHttp response to release its body; when nothing is stored it does
         * nothing.
         */
        public void close(){
            if(response!=null){
                response.close();
            }
        }

        @Override
        public String toString() {
            if (this.isSuccessful()) {
                // A successful result prints the HTTP response, and any other result prints the
                // stored error or a fixed placeholder text.
                return response.toString();
            } else {
                return error == null ? "error info is null" : error.toString();
            }
        }
    }

}
