package com.gardebex.bfc.mobile.sdk.behavior.task;

import android.content.Context;
import android.os.AsyncTask;

import com.gardebex.bfc.mobile.sdk.behavior.data.DBUtil;
import com.gardebex.bfc.mobile.sdk.behavior.data.Record;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.ReportStrategy;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.util.coder.BASE64Coder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * 描述：批量上报任务<br>
 * 取出数据库中的全部行为记录（取出即删除），以 JSON 数组经 BASE64 编码写成一个 zip 文件，
 * 交给 HttpBiz.upload 排入上传队列，并记下本次上报时间。
 * <p>
 */
public class ReportFileTask extends AsyncTask<Context, Void, File> {
    private static final String TAG = ReportFileTask.class.getName();
    private static final String DIR_FILE = "UserBahavior";

    @Override
    protected File doInBackground(Context... contexts) {
        Context context = contexts[0];
        List<Record> records = DBUtil.getInstance().GetRecordList();
        if (records.isEmpty()) {
            LogUtil.i(TAG, "没有需要上报的记录");
            return null;
        }
        File zipFile;
        try {
            String data = BASE64Coder.encode(new Gson().toJson(records).getBytes("UTF-8"));
            zipFile = writeZip(context, data);
        } catch (Exception e) {
            LogUtil.e(TAG, e, "write report file failed");
            return null;
        }
        LogUtil.i(TAG, "上报文件=" + zipFile.getAbsolutePath() + " 记录数=" + records.size());
        HttpBiz.upload(context, zipFile);
        ReportStrategy.getInstance(context).updateReportTime();
        return zipFile;
    }

    /**
     * 写入 files/UserBahavior/UserBehavior_<时间>.zip，其中一项 UserBehavior_<时间>.txt
     */
    static File writeZip(Context context, String data) throws IOException {
        File dir = new File(context.getFilesDir(), DIR_FILE);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        String name = "UserBehavior_" + System.currentTimeMillis();
        File zipFile = new File(dir, name + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            out.putNextEntry(new ZipEntry(name + ".txt"));
            out.write(data.getBytes("UTF-8"));
            out.closeEntry();
        } finally {
            out.close();
        }
        return zipFile;
    }
}
