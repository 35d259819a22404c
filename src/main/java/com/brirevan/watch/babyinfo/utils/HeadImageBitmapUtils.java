/*
 * Loads a watch's avatar bitmap from the file path that FileUtils gives, decoding it with
 * BitmapFactory. The by-watch method falls back to the bundled bab_head drawable when the file is
 * absent or cannot be decoded. The by-path method returns null in those same cases.
 */
package com.brirevan.watch.babyinfo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.watch.R;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Description:头像工具类
 */
public class HeadImageBitmapUtils {

    /**
     * 根据watchId获取当前头像信息
     * @param context   上下文
     * @param watchId   手表Id
     * @return
     */
    public static Bitmap getHeadBitMapByWatchId(Context context, String watchId){
        Bitmap bitmap = null;
        String head_path = FileUtils.getHeadImagePath(watchId);
        if(!FileUtils.fileIsExists(head_path)){      //说明无头像，直接加载默认图片
            bitmap = LoadResourceImage.getInstance().getBitmap(context, R.drawable.bab_head);
        }else{//显示当前头像
            // Decoding errors are caught and leave bitmap null, and the stream is closed in
            // finally whether or not decoding succeeded.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(head_path);
                bitmap = BitmapFactory.decodeStream(fis);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(fis!=null)
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            // Covers both a failed decode and a recycled result, so a file that exists but cannot
            // be read still shows the default head.
            if(bitmap==null||bitmap.isRecycled()){
                bitmap = LoadResourceImage.getInstance().getBitmap(context, R.drawable.bab_head);
            }
        }
        return bitmap;
    }


    public static Bitmap getHeadBitMapByPath(String BabFile){
        FileInputStream fis = null;
        Bitmap bitmap = null;
        // There is no default image here: callers get null for a missing file, and also for a
        // failed decode below.
        if(!FileUtils.fileIsExists(BabFile)){
            return bitmap;
        }else{
            try {
                fis = new FileInputStream(BabFile);
                bitmap = BitmapFactory.decodeStream(fis);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(fis!=null)
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return bitmap;
        }

    }

}
