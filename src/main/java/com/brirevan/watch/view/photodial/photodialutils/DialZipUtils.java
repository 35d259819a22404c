/*
 * Packs and unpacks the files of one photo dial and reads and writes its JSON config. zipPhotoDial
 * takes the two image files in the dial's folder, briefly gives them .png names, zips them into
 * the zip directory as photoId.zip and records that path on the bean. unZipPhotoDial then expands
 * the archive at the recorded path back into the dial's folder. The config helpers work on
 * config.txt inside a dial folder, and two small helpers create a single directory or file from a
 * path string.
 */
package com.brirevan.watch.view.photodial.photodialutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.photodial.bean.PhotoDialBean;
import com.brirevan.watch.view.photodial.bean.PhotoDialFinalParams;
import com.brirevan.photodial.bean.DialSelectBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 表盘文件的压缩、解压与配置读写工具
 */
public class DialZipUtils {

    /**
     * @desc 压缩表盘文件夹
     */
    public static boolean zipPhotoDial(DbPhotoDial bean) {

        //目录是否存在
        boolean isZipDirSuccess = FileUtils.createOrExistsDir(PhotoDialFinalParams.PHOTO_DIAL_DIAL_ZIP);
        //压缩文件存储的位置
        String zipFileDir = PhotoDialFinalParams.PHOTO_DIAL_DIAL_ZIP + bean.getPhotoId() + ".zip";
        //文件小 文件目录结构简单 先确保目录存在 然后生产压缩文件
        String dialName = PhotoDialFinalParams.PHOTO_DIAL_DIR + bean.getPhotoId() + "/";
        //创建目录是否成功
        boolean isCreateSuccess = FileUtils.createOrExistsDir(dialName);



        //文件夹创建成功 或者是 已经存在了
        if (isCreateSuccess && isZipDirSuccess) {
            //需要压缩的文件集合
            List<File> resFileList = new ArrayList<>();
            //原图 all_background 和合成图 preview_main 压缩前加上 .png 后缀
            File originFile = new File(dialName + "all_background.png");
            File originFileCompress = new File(dialName + "all_background");
            File showFile = new File(dialName + "preview_main.png");
            File showFileCompress = new File(dialName + "preview_main");
            // Both extensionless images must exist; if only one does, nothing is renamed or zipped
            // and the method returns false.
            if (FileUtils.isFileExists(originFileCompress) && FileUtils.isFileExists(showFileCompress)) {//原图和合成图都存在才压缩
                //for 压缩文件 的改名
                originFileCompress.renameTo(originFile);
                showFileCompress.renameTo(showFile);
                //压缩原图和合成图
                resFileList.add(originFile);
                resFileList.add(showFile);
                try {
                    // Whatever the outcome of zipFiles, the files are renamed back to their
                    // extensionless names afterwards.
                    boolean zipResult = ZipUtils.zipFiles(resFileList, zipFileDir);
                    LogUtil.i("\u662f\u5426\u538b\u7f29\u6210\u529f: " + zipResult);
                    if (zipResult) {
                        bean.setZipFilePath(zipFileDir);
                    } else {
                        bean.setZipFilePath("");
                    }
                    return true;

                } catch (IOException e) {
                    LogUtil.e("\u538b\u7f29\u5931\u8d25\uff1a" + e);
                } finally {
                    //压缩结束 再改回原来的名字
                    originFile.renameTo(originFileCompress);
                    showFile.renameTo(showFileCompress);
                }
            } else {
                LogUtil.i("\u539f\u56fe\u6216\u5408\u6210\u56fe\u4e0d\u5b58\u5728");
            }

        } else {
            LogUtil.i("\u538b\u7f29\u5de5\u5177\u4e2d \u521b\u5efa\u66f4\u76ee\u5f55\u5931\u8d25 \u6216\u8005 \u521b\u5efa\u538b\u7f29\u6587\u4ef6\u5931\u8d25" + "isZipDirSuccess :"
                + isZipDirSuccess + " isCreateSuccess:" + isCreateSuccess);
            //杯具了 目录创建不了 或者文件创建不了。 压缩失败
        }
        return false;
    }

    /**
     * @desc 解压表盘压缩包
     */
    public static boolean unZipPhotoDial(DbPhotoDial bean) {
        String zipDir = bean.getZipFilePath();
        String dialName = PhotoDialFinalParams.PHOTO_DIAL_DIR + bean.getPhotoId();
        boolean unZipResult = false;
        try {
            unZipResult = ZipUtils.unzipFile(zipDir, dialName);
        } catch (IOException e) {
            LogUtil.e("\u89e3\u538b\u9519\u8bef\uff1a" + e);
        }

        return unZipResult;
    }

    /**
     * @desc 读取文件
     */
    public String readConfigFile(PhotoDialBean bean) {
        String filePath = PhotoDialFinalParams.PHOTO_DIAL_DIR
            + bean.getInnerName();
        String dialConfig = "";
        try {
            String encoding = "utf-8";
            InputStream in = new FileInputStream(filePath + "/config.txt");//被读的文件
            InputStreamReader ir = new InputStreamReader(in, encoding);//文件字符流
            BufferedReader br = new BufferedReader(ir);//读文件
            String lineTxt = null;
            while ((lineTxt = br.readLine()) != null) {
                dialConfig += lineTxt;
            }
            in.close();
        } catch (FileNotFoundException e) {
            LogUtil.e("\u6587\u4ef6\u672a\u627e\u5230\u9519\u8bef: " + e);
        } catch (IOException e) {
            LogUtil.e("\u6587\u4ef6\u8bfb\u9519\u8bef\uff1a" + e);
        }
        return dialConfig;
    }


    /**
     * @desc 把表盘信息写到配置表里
     */
    public static boolean writeConfigFile(File file, DialSelectBean currentDial) {
        boolean isWriteSuccess = false;
        if (currentDial != null) {
            String json = JSONUtil.toJSON(currentDial);
            LogUtil.d("DialZipUtils", "currentDial json" + json);
            //写入中文字符时解码器GBK的编码位2个字节 Unicode位UTF-8为3个字节
            FileOutputStream fos = null;
            try {
                if (!FileUtils.isFileExists(file)) {
                    FileUtils.createOrExistsFile(file);
                }
                fos = new FileOutputStream(file);
                fos.write(json.getBytes("GBK"));
                fos.flush();
                fos.close();
                isWriteSuccess = true;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return isWriteSuccess;
    }

    /**
     * createNewDir:(创建新的目录). <br/>
     */
    public static void createNewDir(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                File file = new File(dirPath);
                if (!file.exists()) {
                    // mkdir makes only the last level of the path, so the parent directory must
                    // already exist.
                    file.mkdir();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

    }

    /**
     * createNewFile:(创建新文件路径). <br/>
     */
    @NonNull
    public static File createNewFile(String filePath) {
        // A null or empty path returns null; otherwise a File is returned even if creating it
        // failed.
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return file;
    }
}
