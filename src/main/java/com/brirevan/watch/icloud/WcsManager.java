/*
 * Uploads files and byte arrays to cloud storage through the SDK's FileUploader, and deletes
 * stored files, from a single shared instance. Each upload first gets a token, either from
 * TokenManager or, for uploadFile, from the saved token, then calls FileUploader.upload. SDK
 * callbacks are turned into OnUpLoadListener calls carrying the key. A file on disk is renamed to
 * the key before upload and renamed back in both callbacks. Byte data is first written to a
 * temporary file, which both callbacks delete.
 */
package com.brirevan.watch.icloud;

import android.content.Context;
import android.os.Environment;

import com.chinanetcenter.wcs.android.api.FileManager;
import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.DeleteFileListener;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class WcsManager extends ICloudManager {
	
	private static final String bucketName = TokenManager.bucket;   //云仓库


	private static WcsManager instance;
	private Context context;

	/**
	 * Double-checked locking creates one instance. The context given on the first call is kept,
	 * and later arguments are ignored.
	 */
	public static WcsManager getInstance(Context context) {
		if(null == instance) {
			synchronized (WcsManager.class) {
				if(null == instance) {
					instance = new WcsManager(context);
				}
			}
		}
		return instance;
	}

	private WcsManager(Context context) {
		this.context = context;
	}

	// 如果文件名key存在，则覆盖
	@Override 
	public String uploadFileByCover(final int spaceType, final String key, String filePath, final OnUpLoadListener onUpLoadListener) {
		// Fails at once with status -1 on a null key or a missing file. onUpLoadListener must be
		// non-null, since it is called without a check. The method returns null on every path;
		// results come only through the listener.
		final File file = new File(filePath);
		LogUtil.d("uploadFile");
		if (key == null) {
			onUpLoadListener.onFailure(key, -1, "key不存在");
		} else if (file == null || !file.exists()) {
			onUpLoadListener.onFailure(key, -1, "文件不存在");
		} else {
			// 重命名文件名
			final String path = file.getAbsolutePath();
			// Renames the file to the key inside its own directory, so "/sdcard/a/pic.jpg" with
			// key "k1" becomes "/sdcard/a/k1".
			int point = path.lastIndexOf("/");
			String dir = path.substring(0, point + 1);
			LogUtil.d("dir=" + dir);
			final String newPath = dir + key;
			final File newFile = new File(newPath);
			file.renameTo(newFile);
			uploadFileByCover(spaceType, key, newFile, new FileUploaderListener() {

				@Override
				public void onSuccess(int status, JSONObject responseJson) {
					// 重命名回原来文件名
					newFile.renameTo(file);
					LogUtil.e("responseJson=" + responseJson.toString());
					onUpLoadListener.onSuccess(key);
					
				}

				@Override
				public void onFailure(OperationMessage operationMessage) {
					// 重命名回原来文件名
					newFile.renameTo(file);
					LogUtil.e("Status=" + operationMessage.getStatus() + ", Message=" + operationMessage.getMessage());
					onUpLoadListener.onFailure(key, operationMessage.getStatus(), operationMessage.getMessage());
				}
			});
		}

		return null;
	}

	private void uploadFileByCover(int spaceType, final String key, final File file, final FileUploaderListener fileUploaderListener) {
		// Always asks the server for a token tied to this key, with no cache. A token failure is
		// passed on as an OperationMessage with status -1, so both kinds of failure reach the same
		// onFailure.
		LogUtil.e("开始上传,fileName = " + file.getName());
		/*
		 * 先拿到token，然后在onSuccess中使用这个token上传文件。
		 */
		// 默认使用异步获取token
		TokenManager.getUploadToken(context, spaceType, key, new TokenManager.OnUpLoadTokenListener() {

			@Override
			public void onSuccess(final String token) {
				FileUploader.upload(token, file, fileUploaderListener);
			}

			@Override
			public void onFailure(String error) {
				LogUtil.e(error);
				OperationMessage operationMessage = new OperationMessage(-1, error);
				fileUploaderListener.onFailure(operationMessage);
			}
		});
	}
	
	// 如果文件名key存在，则覆盖
	@Override 
	public String uploadData(final int spaceType, String key, byte[] data, final OnUpLoadListener onUpLoadListener) {
		LogUtil.d("uploadData");
		// A null key becomes a UUID, used both as the temporary file name and as the key reported
		// to the listener.
		if (key == null) {
			key = UUIDUtil.getUUID();
		}
		final String finalKey = key;
		String tempPath = Environment.getExternalStorageDirectory() + "/xtcdata/telwatch/temp/" + finalKey;
		// getFileFromBytes returns a File object even when writing fails. The exists check catches
		// cases where the file could not be created, such as a missing temp directory.
		final File file = getFileFromBytes(data, tempPath);
		if (file == null || !file.exists()) {
			onUpLoadListener.onFailure(finalKey, -1, "文件不存在");
		} else {
			uploadFile(spaceType, finalKey, file, new FileUploaderListener() {
				@Override
				public void onFailure(OperationMessage operationMessage) {
					// The temporary file is deleted on both outcomes; on the early failure path no
					// file exists to delete.
					file.delete();
					LogUtil.e("Status=" + operationMessage.getStatus() + ", Message=" + operationMessage.getMessage());
					onUpLoadListener.onFailure(finalKey, operationMessage.getStatus(), operationMessage.getMessage());
				}

				@Override
				public void onSuccess(int status, JSONObject responseJson) {
					file.delete();
					LogUtil.e("responseJson=" + responseJson.toString());
					onUpLoadListener.onSuccess(finalKey);
				}
			});
		}
		return null;
	}
	
	
	@Override 
	public String uploadFile(final int spaceType, String key, String filePath, final OnUpLoadListener onUpLoadListener) {
		LogUtil.d("uploadFile");
		// Renames the file the same way as uploadFileByCover, but replaces a null key with a UUID
		// instead of failing. The token comes through the cache-first path in uploadFile.
		if (key == null) {
			key = UUIDUtil.getUUID();
		}
		final String finalKey = key;
		LogUtil.d("key=" + finalKey);
		final File file = new File(filePath);
		if (file == null || !file.exists()) {
			onUpLoadListener.onFailure(finalKey, -1, "文件不存在");
		} else {
			// 重命名文件名
			final String path = file.getAbsolutePath();
			int point = path.lastIndexOf("/");
			String dir = path.substring(0, point + 1);
			LogUtil.e("dir=" + dir);
			final String newPath = dir + finalKey;
			final File newFile = new File(newPath);
			file.renameTo(newFile);
			uploadFile(spaceType, finalKey, newFile, new FileUploaderListener() {

				@Override
				public void onSuccess(int status, JSONObject responseJson) {
					// 重命名回原来文件名
					newFile.renameTo(file);
					LogUtil.e("responseJson=" + responseJson.toString());
					onUpLoadListener.onSuccess(finalKey);
					
				}

				@Override
				public void onFailure(OperationMessage operationMessage) {
					// 重命名回原来文件名
					newFile.renameTo(file);
					LogUtil.e("Status=" + operationMessage.getStatus() + ", Message=" + operationMessage.getMessage());
					onUpLoadListener.onFailure(finalKey, operationMessage.getStatus(), operationMessage.getMessage());
				}
			});
		}

		return null;
	}

	private void uploadFile(int spaceType, final String key, final File file, final FileUploaderListener fileUploaderListener) {
		LogUtil.e("开始上传,fileName = " + file.getName());
		/*
		 * 先拿到token，然后在onSuccess中使用这个token上传文件。
		 */
		// 优先从缓存获取token，没有缓存再从服务器异步获取
		PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
		// Uses any saved token for this spaceType and fetches a new one only when none is saved;
		// TokenManager then saves that one for later calls. Unlike the blocking getUploadToken,
		// this check does not look at the saved timestamp.
		String tokenStr = persistentDataUtil.getString("upload_token_" + spaceType, "");
		UploadTokenBean uploadTokenBean = (UploadTokenBean)JSONUtil.fromJSON(tokenStr, UploadTokenBean.class);
		if (uploadTokenBean != null && uploadTokenBean.token != null) {
			FileUploader.upload(uploadTokenBean.token, file, fileUploaderListener);
		} else {
			TokenManager.getUploadToken(context, spaceType, new TokenManager.OnUpLoadTokenListener() {
				@Override
				public void onSuccess(final String token) {
					FileUploader.upload(token, file, fileUploaderListener);
				}

				@Override
				public void onFailure(String error) {
					LogUtil.e(error);
					OperationMessage operationMessage = new OperationMessage(-1, error);
					fileUploaderListener.onFailure(operationMessage);
				}
			});
		}
	}

	// 删除文件
	public static void deleteFile(String uploadToken, String fileName) {
		// Both callbacks are empty, so the caller never learns the outcome of the delete.
		FileManager.delete(uploadToken, bucketName, fileName, new DeleteFileListener() {
			@Override
			public void onSuccess(int status, OperationMessage operationMessage) {
			}

			@Override
			public void onFailure(int status, OperationMessage operationMessage) {
			}
		});
	}

	public static File getFileFromBytes(byte[] b, String outputFile) {
		// Returns the File object even if writing throws, because the exception is only printed;
		// callers must check exists. The buffered stream is closed in finally whenever it was
		// created.
		File ret = null;
		BufferedOutputStream stream = null;
		try {
			ret = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(ret);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

}
