/*
 * Deletes files and table rows when the settings clear the cache. deleteFileDir removes a folder
 * after deleting its children, handing subfolders to deleteFile, which deletes only the direct
 * entries of one folder. The two clearDatabase overloads run a DELETE on a table of the
 * AccountDBHelper database, removing either every row or only the rows whose dialog_id matches a
 * watch id.
 */
package com.brirevan.watch.menu.setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.log.LogUtil;

import java.io.File;

/**
 * @desc      清除缓存相关
 */
public class ClearUtil {



    /**
     * 删除目录（包含目录下文件）
     */
    public static boolean deleteFileDir(String folderPath){
        // Stays false when the path does not exist or when a child fails to delete.
        boolean result = false;
        File file = new File(folderPath);
        if (file.exists()) {
            LogUtil.d("路径:"+file.getAbsolutePath());
            if (file.isDirectory()) {
                String[] file2 = file.list();
                if(file2!= null && file2.length >0) {
                    for (String childFile:file2){
                        // A plain file is deleted directly; a directory child goes through
                        // deleteFile, which empties it.
                        File child = new File(folderPath + "/" + childFile);
                        boolean isSuccess = child.isFile() ? child.delete() : deleteFile(child.getPath());
                        if (!isSuccess) {
                            // Stops at the first failed child and returns false, leaving the
                            // remaining children and the folder in place.
                            return result;
                        }
                    }
                }
            }
            // Reached only when no child failed. For a path that is a plain file, this line is
            // what deletes it.
            result = file.delete();
        }
        return result;
    }

    /**
     * 删除目录（目录下文件）
     */
    public static boolean deleteFile(String path) {
        // True only when the path exists and is a folder. A plain file or a missing path gives
        // false and nothing is deleted.
        boolean result = false;
        File file = new File(path);
        if (file.exists()) {
            LogUtil.d("路径:"+file.getAbsolutePath());
            if (file.isDirectory()) {
                File[] file2 = file.listFiles();
                for (File f : file2) {
                    if (f.exists()) {
                        // Each entry's delete result is ignored, so the true returned below means
                        // only that the folder was scanned.
                        f.delete();
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 清除数据库表中全部数据
     */
    public static void clearDatabase(Context context, String tableName) {
        AccountDBHelper helper = new AccountDBHelper(context);
        SQLiteDatabase db = null;
        // A table name cannot be bound as a SQL parameter, so it is concatenated into the
        // statement.
        String sql = "delete from " + tableName;
        try {
            db = helper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 清除数据库表指定数据
     */
    public static void clearDatabase(Context context, String tableName, String watchId) {
        AccountDBHelper helper = new AccountDBHelper(context);
        SQLiteDatabase db = null;
        LogUtil.d("watchId:"+watchId);
        String sql = "delete from " + tableName + " where dialog_id=?";
        try {
            db = helper.getWritableDatabase();
            // The watch id is bound through the ? placeholder instead of being concatenated.
            db.execSQL(sql, new Object[]{watchId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
