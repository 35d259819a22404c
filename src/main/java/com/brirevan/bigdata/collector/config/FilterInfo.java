/*
 * Pairs an app package name with its list of filtered function names and stores such pairs as a
 * JSON array in BigData/filterFunctions.txt under the external-storage root. getFunctionNames
 * reads that file and returns the list for the running app's package. saveFunctionNames overwrites
 * the file from a package-to-functions map and updates the in-memory collectFilterConfig for the
 * running package. Both methods first fill ConfigAgent's sdcardRootPath from external storage when
 * it is empty and storage is mounted.
 */
package com.brirevan.bigdata.collector.config;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.common.utils.JSONUtil;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单机多个app的过滤配置信息bean
 */
public class FilterInfo {
    /**
     * app的包名
     */
    private String packageName;

    /**
     * 指定app的过滤方法
     */
    private List<String> functionName;

    /**
     * Starts with a slash because it is appended directly to the directory path.
     */
    private static final String FILE_NAME = "/filterFunctions.txt";

    public FilterInfo() {

    }

    public FilterInfo(String packageName, List<String> functionName) {
        this.packageName = packageName;
        this.functionName = functionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getFunctionName() {
        return functionName;
    }

    public void setFunctionName(List<String> functionName) {
        this.functionName = functionName;
    }

    @Override
    public String toString() {
        return "FilterInfo{" +
                "packageName='" + packageName + '\'' +
                ", functionName=" + functionName +
                '}';
    }

    /**
     * 获取目标包名中的过滤方法列表
     * @return
     */
    public static synchronized List<String> getFunctionNames() {
        String config = "";
        if (TextUtils.isEmpty(ConfigAgent.getBehaviorConfig().sdcardRootPath) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ConfigAgent.getBehaviorConfig().sdcardRootPath = Environment.getExternalStorageDirectory().getPath();
        }
        String sdcardRootPath = ConfigAgent.getBehaviorConfig().sdcardRootPath + "/BigData";

        File dir1 = new File(sdcardRootPath);
        if (!dir1.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            dir1.mkdir();
        }

        final String filePath = sdcardRootPath + FILE_NAME;
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            InputStreamReader inputStreamReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                char[] buf = new char[fileInputStream.available()];
                inputStreamReader.read(buf);
                // The finally block closes both streams again, which covers the path where an
                // exception skipped these calls.
                inputStreamReader.close();
                fileInputStream.close();
                config = new String(buf);

                if(Constants.isDebug){
                LogUtil.i("bigData", "config:" + config);
                 }
            } catch (IOException e) {
                if(Constants.isDebug){
                LogUtil.e(e);}
            } finally {
                try {
                    if (null != inputStreamReader) {
                        inputStreamReader.close();
                    }
                    if (null != fileInputStream) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                    if(Constants.isDebug){
                        LogUtil.e(e);}
                }
            }
        }
        List<String> functions = new ArrayList<>();
        if (!TextUtils.isEmpty(config)) {
            //读取过滤配置
            List<FilterInfo> configs = (List<FilterInfo>) JSONUtil.toCollection(config, List.class, FilterInfo.class);
            // Matching needs ContextUtils.getContext(), so the loop is skipped when ContextUtils
            // reports no context.
            if (null != configs && configs.size() > 0 && !ContextUtils.isEmpty()) {
                for (FilterInfo info : configs) {
                    // Only the first entry for the running package is used. Later duplicates are
                    // ignored.
                    if (info.packageName.equals(ContextUtils.getContext().getPackageName())) {
                        functions.addAll(info.getFunctionName());
                        break;
                    }
                }
            }
        }
        // Never null: a missing file, read error or no matching package all give an empty list.
        return functions;
    }

    /**
     * @param packageInfoHashMap 要保存的过滤信息
     */
    public synchronized void saveFunctionNames(@NonNull Map<String, List<String>> packageInfoHashMap) {
        // One FilterInfo per map entry, in the map's iteration order.
        List<FilterInfo> filterInfoList = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : packageInfoHashMap.entrySet()) {
            filterInfoList.add(new FilterInfo(entry.getKey(), entry.getValue()));
        }

        // An empty map writes nothing and leaves collectFilterConfig untouched.
        if (filterInfoList.size() > 0) {
            if (TextUtils.isEmpty(ConfigAgent.getBehaviorConfig().sdcardRootPath) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ConfigAgent.getBehaviorConfig().sdcardRootPath = Environment.getExternalStorageDirectory().getPath();
            }
            String sdcardRootPath = ConfigAgent.getBehaviorConfig().sdcardRootPath + "/BigData";

            File dir1 = new File(sdcardRootPath);
            if (!dir1.exists()) {
                dir1.mkdir();
            }

            final String filePath = sdcardRootPath + FILE_NAME;
            File file = new File(filePath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                String config = JSONUtil.toJSON(filterInfoList);
                // Append mode is off, so the file is truncated and holds only the new list.
                FileOutputStream fos = new FileOutputStream(file, false);
                OutputStreamWriter output = new OutputStreamWriter(fos, "UTF-8");

                output.write(config);
                output.flush();
                fos.flush();
                fos.close();
                output.close();

            } catch (Exception e) {
                if(Constants.isDebug){
                LogUtil.e(e);}
            }

            // Cleared first so that a map without the running package leaves no stale function
            // list in memory.
            ConfigAgent.getBehaviorConfig().collectFilterConfig.setFunctionName(null);
            for (FilterInfo info : filterInfoList) {
                if (info.getPackageName().equals(ContextUtils.getContext().getPackageName())) {
                    ConfigAgent.getBehaviorConfig().collectFilterConfig.setFunctionName(info.getFunctionName());
                    break;
                }
            }
            filterInfoList.clear();
        }
    }
}
