/*
 * Static helpers for the chat module's local files: copying a file, hashing it with MD5, turning a
 * video URL into a local save path, creating uniquely named picture files, finding or creating the
 * camera folder on the SD card, and checking whether a file starts with one of two zip header byte
 * sequences. The methods share no mutable state. The picture-file creator is synchronized on the
 * class so that two callers in the same second do not pick the same free name. Caught errors are
 * logged and reported as false, an empty string or null rather than thrown.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.os.Build;

import com.brirevan.common.util.ResUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.manager.videoplay.VideoPlayParamConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class FolderUtil {
	
	private static final String TAG = "FolderUtil";

	/**
	 * Has a slash at both ends, so the SD card path plus this value ends in a separator and a file
	 * name can be appended directly.
	 */
	private static final String CAMERA_DIR = "/DCIM/Camera/";

	private static final String CAMERA_DIR_SUFFIX = CAMERA_DIR;

	/**
	 * 图片文件名前缀
	 */
	public static final String IMG_SHOW_DIR = "IMG_SHOW";
	public static final String IMG_SEND_DIR = "IMG_SEND";
	
	/**
	 * isValidZipFile accepts a file only if its first four bytes equal one of these two arrays.
	 */
	private static byte[] ZIP_LOCAL_HEADER = {0x50,0x4B,0x03,0x04};
	private static byte[] ZIP_END_HEADER = {0x50,0x4B,0x05,0x06};

	/**
	 * 获取WeiChat的图片缓存文件根目录
	 */
	public static String getPictureDir() {
		// Same folder createPictureFile writes into; the returned path has no trailing separator.
		return PhoneFolderManager.getWeiChatDir() + File.separator + "picture";
	}

	/**
	 * 复制单个文件
	 *
	 * @param oldPath String 原文件路径 如：c:\\fqf.txt
	 * @param newPath String 复制后路径 如：f:\\fqf.txt
	 * @return 是否复制成功
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		boolean isCopySuccess = false;
		File sourceFile = new File(oldPath);
		// Returns false without touching newPath when the source is missing, is not a regular
		// file, or cannot be read.
		if (!sourceFile.exists()) {
			return isCopySuccess;
		}
		if (!sourceFile.isFile()) {
			return isCopySuccess;
		}
		if (!sourceFile.canRead()) {
			return isCopySuccess;
		}
		try {
			inStream = new FileInputStream(oldPath);
			// An existing file at newPath is truncated and overwritten.
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			int byteread;
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			// Set only after the loop reaches end of stream, so any exception during opening,
			// reading or writing leaves the result false.
			isCopySuccess = true;
		} catch (Exception e) {
			LogUtil.e("copy fail.   oldPath:" + oldPath + "   newPath:" + newPath + "    复制单个文件操作出错", e);
		} finally {
			// Each stream is closed in its own try, so a failure while closing the input still
			// lets the output be closed.
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e1) {
				LogUtil.e(e1);
			}
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return isCopySuccess;
	}

	/**
	 * 获取文件的MD5值
	 */
	public static String getFileMd5(String fileName) {
		LogUtil.d("getFileMD5: " + fileName);
		File file = new File(fileName);
		// Each precondition failure returns an empty string, the same value as a read or digest
		// error, so callers cannot tell these cases apart.
		if (!file.exists()) {
			LogUtil.e("currrent file is not exist,get MD5 fail!");
			return "";
		}
		if (!file.canRead()) {
			LogUtil.e("currrent file is not read,get MD5 fail!");
			return "";
		}
		if (!file.isFile()) {
			LogUtil.e("currrent file is not file,get MD5 fail!");
			return "";
		}
		byte[] buffer = new byte[1024];
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			int len = 0;
			// Only the len bytes actually read are fed to the digest, so a short final chunk is
			// hashed correctly.
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			LogUtil.e(e);
			return "";
		}
		// Passing signum 1 keeps the hash non-negative. The hex string is zero-padded to 32
		// characters so leading zero nibbles are kept.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return String.format("%032x", bigInt);
	}

	/**
	 * 根据视频地址生成本地保存路径
	 */
	public static String getVideoPlayPath(String msg) {
		// Strips an http or https scheme so only host and path form the name; any other string is
		// used whole.
		int perfixLength = 0;
		if (msg.startsWith("https://")) {
			perfixLength = 8;
		} else if(msg.startsWith("http://")) {
			perfixLength = 7;
		}

		if(perfixLength >= msg.length()) {
			return null;
		}

		String name = msg.substring(perfixLength) + ".mp4";
		// 替换特殊字符为-号
		name = name.replaceAll("[\\\\/?:\\\\|<>*]", "-");

		// The name is appended to receivedVideoDir with no separator added.
		return VideoPlayParamConstant.receivedVideoDir + name;
	}

	/**
	 * pre is placed directly before the yyyyMMdd_HHmmss timestamp, so IMG_SEND gives names like
	 * IMG_SEND followed by the timestamp.
	 */
	public static synchronized File createPictureFile(String pre) {
		// The name has one-second resolution, so a numeric suffix is appended when a file with
		// the same prefix and second already exists.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String basePath = PhoneFolderManager.getWeiChatDir() + File.separator + "picture"
				+ File.separator + pre + timeStamp;
		File imageFile = new File(basePath);
		int index = 1;
		while (imageFile.exists()) {
			imageFile = new File(basePath + "_" + index++);
		}
		// Creating the empty file claims the chosen name before the lock is released; the return
		// value is not checked.
		FileUtils.createOrExistsFile(imageFile);
		return imageFile;
	}

	public static String getCameraDir() {
		String cameraPath = FileUtils.getSdCardPath() + CAMERA_DIR_SUFFIX;
		// The path is returned even if creating the folder fails; that failure is only logged.
		if (!FileUtils.isFileExists(cameraPath)) {
			boolean isOK = FileUtils.createOrExistsDir(cameraPath);
			LogUtil.d(TAG,"createOrExistsDir camera file,success:"+isOK);
		}
		return cameraPath;
	}

	/**
	 * 获得DCIM目录的路径
	 * vivo 手机使用资源中配置的目录名
	 */
	public static String getCameraDirByBrand(Context context) {
		String cameraPath;

		// For this manufacturer the folder name comes from a string resource instead of the fixed
		// camera folder; either way the path ends with a slash.
		if("vivo".equalsIgnoreCase(Build.MANUFACTURER)){
			String dir = ResUtil.getString(context, R.string.chat_save_video_path_for_vivo_phone);
			cameraPath = FileUtils.getSdCardPath() + "/" + dir + "/";

		}else{
			cameraPath = FileUtils.getSdCardPath() + CAMERA_DIR_SUFFIX;
		}

		if (!FileUtils.isFileExists(cameraPath)) {
			boolean isOk = FileUtils.createOrExistsDir(cameraPath);
			LogUtil.d(TAG,"createOrExistsDir camera file,success:"+isOk);
		}

		return cameraPath;
	}

	/**
	 * 判断是否是合法的zip文件
	 * 判断依据
	 * 1、资源文件不小于10KB
	 * 2、资源文件开头为0x50,0x4B,0x03,0x04或 0x50,0x4B,0x05,0x06
	 */
	public static boolean isValidZipFile(String resFilePath) {
		File file = new File(resFilePath);
		if (file.isDirectory()) {
			return false;
		}

		// Integer division: a 10239-byte file gives 9 and is rejected, while 10240 bytes gives 10
		// and passes; a missing file has length 0 and is rejected.
		long size = file.length() / 1024;
		LogUtil.d(TAG, "emojidatapresenter fileSize:"+size);
		if(size < 10){
			LogUtil.d(TAG, "file size is lower than 10KB,maybe error file.");
			return false;
		}

		InputStream inputStream = null;
		boolean isLoad = false;
		try{
			inputStream = new FileInputStream(file);
			byte[] bytes = new byte[4];
			int read = inputStream.read(bytes,0, bytes.length);
			// A read that returns fewer than four bytes counts as invalid even when the size check
			// passed.
			if(read == bytes.length){
				if(Arrays.equals(ZIP_LOCAL_HEADER, bytes)
						|| Arrays.equals(ZIP_END_HEADER, bytes)){
					isLoad = true;
				}
			}
		}catch (IOException e){
			LogUtil.e(TAG, e);
		}finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtil.e(TAG, e);
				}
			}
		}

		return isLoad;
	}

}
