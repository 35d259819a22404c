/*
 * Fetches upload and download tokens from the server through NetController. It offers two styles:
 * static methods that report each reply to an optional listener, and instance methods that block
 * the caller until a callback arrives. The blocking methods share a Token holder and a lock with
 * their Impl requests. The callback sets the holder's value and calls notify under that lock, and
 * the caller reads the value after wait, getting null if nothing arrives in time. Upload tokens
 * fetched by type alone are saved as JSON with their save time under "upload_token_" plus the
 * type, so later calls can reuse them.
 */
package com.brirevan.watch.icloud;

import android.content.Context;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.common.util.SystemDateUtil;

import java.util.List;

public class TokenManager {
	
	static final String TEST_AK = "YOUR_ACCESS_KEY";
	/**
	 * Bucket name also used by WcsManager when it deletes files.
	 */
	static final String bucket = "bbksmartwatch";   //云仓库

	/**
	 * 获取上传token，使用异步的方式获取
	 * @param context
	 * @param fileType
	 * @param onUpLoadTokenListener
	 */
	public static void getUploadToken(Context context, int fileType, String filename, OnUpLoadTokenListener onUpLoadTokenListener) {
		// Requests a token tied to one file, so for fileType 2 and filename "a.jpg" the path is
		// "token/upload/2/a.jpg". Nothing is saved, unlike the overload without a filename.
		NetController netController = new NetController(context);

		netController.doGetRequest(new BaseCallBack() {
			@Override
			public void result_back(BaseResult result) {
				// The listener, if non-null, gets one call per reply. onSuccess comes only when
				// the code is "000001" and data is neither null nor the text "null". A null result
				// or null code is reported as no response.
				if (null != result && result.code != null) {
					if (result.code.equals("000001")) {
						if (result.data != null && result.data != ""
								&& !result.data.equals("null")) {
							if (onUpLoadTokenListener != null) {
								onUpLoadTokenListener.onSuccess(result.data);
							}
						} else {
							LogUtil.e("data is null.");
							if (onUpLoadTokenListener != null) {
								onUpLoadTokenListener.onFailure("data is null.");
							}
						}
					} else {
						LogUtil.e(result.toString());
						if (onUpLoadTokenListener != null) {
							onUpLoadTokenListener.onFailure(result.toString());
						}
					}
				} else {
					if (onUpLoadTokenListener != null) {
						onUpLoadTokenListener.onFailure("The server is not responding.");
					}
				}

			}
		}, "token/upload/" + fileType + "/" + filename, 20000, 20000);
		
	}
	
	/**
	 * 获取上传token，使用异步的方式获取，每次都向服务器获取
	 * @param context
	 * @param fileType
	 * @param onUpLoadTokenListener
	 */
	public static void getUploadToken(Context context, int fileType, OnUpLoadTokenListener onUpLoadTokenListener) {
		
		// Always requests a new token and, on success, saves it with the current time under
		// "upload_token_" plus fileType. A failed save is only logged, and the token is still
		// delivered.
		final PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);

		NetController netController = new NetController(context);

		netController.doGetRequest(new BaseCallBack() {
			@Override
			public void result_back(BaseResult result) {
				if (null != result && result.code != null) {
					if (result.code.equals("000001")) {
						if (result.data != null && result.data != ""
								&& !result.data.equals("null")) {
							UploadTokenBean uploadTokenBean = new UploadTokenBean();
							uploadTokenBean.setToken(result.data);
							uploadTokenBean.setTimestamp(SystemDateUtil.getCurrentDate().getTime());
							String jsonStr = JSONUtil.toJSON(uploadTokenBean);
							boolean putTokenOk = persistentDataUtil.putString("upload_token_" + fileType, jsonStr);
							if (!putTokenOk) {
								LogUtil.e("save token error!");
							} else {
								LogUtil.e("save token success, token=" + uploadTokenBean.token);
							}
							if (onUpLoadTokenListener != null) {
								onUpLoadTokenListener.onSuccess(result.data);
							}
						} else {
							LogUtil.e("data is null.");
							if (onUpLoadTokenListener != null) {
								onUpLoadTokenListener.onFailure("data is null.");
							}
						}
					} else {
						LogUtil.e(result.toString());
						if (onUpLoadTokenListener != null) {
							onUpLoadTokenListener.onFailure(result.toString());
						}
					}
				} else {
					if (onUpLoadTokenListener != null) {
						onUpLoadTokenListener.onFailure("The server is not responding.");
					}
				}

			}
		}, "token/upload/" + fileType, 20000, 20000);

	}
	
	/**
	 * Holders filled by the Impl callbacks and read by the blocking methods. Each blocking call
	 * replaces its holder before sending, so a value from an earlier call is not returned.
	 */
	private Token<String> upLoadToken = new Token<>();
	private Token<List<String>> downLoadToken = new Token<>();
	/**
	 * Each lock guards its own holder. The callback sets value and calls notify inside
	 * synchronized, and the caller reads value after wait inside the same lock.
	 */
	private Object upLoadLock = new Object();
	private Object downLoadLock = new Object();
	/**
	 * 获取上传token，使用同步等待的方式获取
	 * @param context
	 * @param fileType
	 * @return
	 */
	public String getUploadToken(Context context, int fileType, long timeOut) {
		
		//先获取缓存中的token
		PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
		// Reuses the saved token for this fileType while it is less than 3000000 ms (50 minutes)
		// old. A token saved at time t is returned while now minus t is at most 2999999, and is
		// fetched again from t + 3000000.
		String tokenStr = persistentDataUtil.getString("upload_token_" + fileType, "");
		UploadTokenBean uploadTokenBean = (UploadTokenBean)JSONUtil.fromJSON(tokenStr, UploadTokenBean.class);
		if (uploadTokenBean != null && uploadTokenBean.getToken() != null && uploadTokenBean.getTimestamp() != null) {
			long currentTime = SystemDateUtil.getCurrentDate().getTime();
			if (currentTime - uploadTokenBean.getTimestamp() < 3000000) {    // 缓存的token在50分钟内有效
				return uploadTokenBean.getToken();
			}
		}

		//缓存中没有，服务器获取
		upLoadToken = null;
		// Fresh holder with value null; only a successful reply to the request below fills it.
		upLoadToken = new Token<>();
		getUploadTokenImpl(context, fileType);
		
		String token = null;
		synchronized (upLoadLock) {
			try {
				// Blocks up to timeOut ms, or until notified when timeOut is 0. The Impl callback
				// notifies only on success, so any failure leaves the caller waiting the full
				// timeOut and then returning null. An interrupt is logged, and whatever value is
				// present is returned.
				upLoadLock.wait(timeOut);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtil.e(e.toString());
			}
			token = upLoadToken.value;
		}
		
		return token;
	}

	/**
	 * 获取下载token，使用同步等待的方式获取
	 * @param context
	 * @param fileKeys 不定长
	 * @return
	 */
	public List<String> getDownloadToken(Context context, int fileType, List<String> fileKeys, Integer longEdge, Integer shortEdge, long timeOut) {
		
		// No cache here. Every call posts a new request and waits as getUploadToken does,
		// returning null when no token list arrives within timeOut.
		downLoadToken = null;
		downLoadToken = new Token<>();
		getDownloadTokenImpl(context, fileType, fileKeys, longEdge, shortEdge);

		List<String> tokens = null;
		synchronized (downLoadLock) {
			try {
				downLoadLock.wait(timeOut);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtil.e(e.toString());
			}
			tokens = downLoadToken.value;
		}

		return tokens;
	}
	
	
	/**
	 * 获取下载token，使用异步的方式获取
	 * @param context
	 * @param fileType
	 * @param fileKeys 不定长
	 * @param onDownLoadTokenListener
	 */
	public static void getDownloadToken(Context context, int fileType, List<String> fileKeys, Integer longEdge, Integer shortEdge, OnDownLoadTokenListener onDownLoadTokenListener) {
		// Posts the type, keys and both edge values as a JSON DownloadTokenBean body to
		// "token/download". The reply data is parsed as a JSON array of strings and handed to the
		// listener.
		DownloadTokenBean downloadTokenBean = new DownloadTokenBean();
		NetController netController = new NetController(context);
		BaseParams params = new BaseParams();
		params.url = "token/download";

		downloadTokenBean.setFileType(fileType);
		downloadTokenBean.setKeys(fileKeys);
		downloadTokenBean.setLongEdge(longEdge);
		downloadTokenBean.setShortEdge(shortEdge);

		params.data = JSONUtil.toJSON(downloadTokenBean);
		netController.doPostRequest(new BaseCallBack() {

			/**
			 * func：返回的结果
			 */
			@Override
			public void result_back(BaseResult result) {
				if (null != result && result.code != null) {
					if (result.code.equals("000001")) {
						if (result.data != null && result.data != ""
								&& !result.data.equals("null")) {
							List<String> tokens = (List<String>) JSONUtil
									.toCollection(result.data,
											List.class, String.class);
							if (onDownLoadTokenListener != null) {
								onDownLoadTokenListener.onSuccess(tokens);
							}
						} else {
							LogUtil.e("data is null.");
							if (onDownLoadTokenListener != null) {
								onDownLoadTokenListener.onFailure("data is null.");
							}
						}
					} else {
						LogUtil.e(result.toString());
						if (onDownLoadTokenListener != null) {
							onDownLoadTokenListener.onFailure(result.toString());
						}
					}
				} else {
					if (onDownLoadTokenListener != null) {
						onDownLoadTokenListener.onFailure("The server is not responding.");
					}
				}
			}
		}, params, 20000, 20000);
	}

	/**
	 * 获取上传token
	 * @param context
	 */
	private void getUploadTokenImpl(final Context context, final int fileType) {
		// Sends the same request and saves the token the same way as the static getUploadToken
		// without a filename. The token goes into upLoadToken to wake the waiter instead of going
		// to a listener, and failures are only logged.
		NetController netController = new NetController(context);

		netController.doGetRequest(new BaseCallBack() {
			@Override
			public void result_back(BaseResult result) {
				// All handling runs under upLoadLock, so value is set before notify and the waiter
				// sees it once it regains the lock.
				synchronized (upLoadLock) {
					if (null != result && result.code != null) {
						if (result.code.equals("000001")) {
							if (result.data != null && result.data != ""
									&& !result.data.equals("null")) {

								UploadTokenBean uploadTokenBean = new UploadTokenBean();
								uploadTokenBean.setToken(result.data);
								uploadTokenBean.setTimestamp(SystemDateUtil.getCurrentDate().getTime());
								PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
								String jsonStr = JSONUtil.toJSON(uploadTokenBean);
								boolean putTokenOk = persistentDataUtil.putString("upload_token_" + fileType, jsonStr);
								if (!putTokenOk) {
									LogUtil.e("save token error!");
								} else {
									LogUtil.e("save token success");
								}
								upLoadToken.value = result.data;
								upLoadLock.notify();
							} else {
								LogUtil.e("data is null.");
							}
						} else {
							LogUtil.e(result.toString());
						}
					} else {
						LogUtil.e("getUploadTokenImpl:The server is not responding.");
					}
				}
			}
		}, "token/upload/"+fileType, 20000, 20000);
	}


	/**
	 * 获取下载token
	 * @param context
	 * @param fileType
	 * @param fileKeys  不定长
	 */
	private void getDownloadTokenImpl(final Context context, final int fileType, List<String> fileKeys, Integer longEdge, Integer shortEdge) {
		// Builds the same body as the static getDownloadToken but passes 15000 instead of 20000
		// for both NetController arguments. The parsed list goes to the waiting caller.
		DownloadTokenBean downloadTokenBean = new DownloadTokenBean();
		NetController netController = new NetController(context);
		BaseParams params = new BaseParams();
		params.url = "token/download";

		downloadTokenBean.setFileType(fileType);
		downloadTokenBean.setKeys(fileKeys);
		downloadTokenBean.setLongEdge(longEdge);
		downloadTokenBean.setShortEdge(shortEdge);

		params.data = JSONUtil.toJSON(downloadTokenBean);
		netController.doPostRequest(new BaseCallBack() {

			/**
			 * func：返回的结果
			 */
			@Override
			public void result_back(BaseResult result) {
				// Failure branches log without calling notify, so getDownloadToken returns null
				// only after its full timeOut.
				synchronized (downLoadLock) {
					if (null != result && result.code != null) {
						if (result.code.equals("000001")) {
							if (result.data != null && result.data != ""
									&& !result.data.equals("null")) {
								List<String> tokens = (List<String>) JSONUtil
										.toCollection(result.data,
												List.class, String.class);
								downLoadToken.value = tokens;
								downLoadLock.notify();
							} else {
								LogUtil.e("data is null.");
							}
						} else {
							LogUtil.e(result.toString());
						}
					} else {
						LogUtil.e("getDownloadTokenImpl:The server is not responding.");
					}
				}
			}
		}, params, 15000, 15000);
	}

	/**
	 * Callback pair for upload token requests; the static methods call one of the two per reply
	 * when a listener is given.
	 */
	public interface OnUpLoadTokenListener {
		public void onSuccess(String token);
		public void onFailure(String error);
	}

	/**
	 * Callback pair for download token requests; onSuccess receives the parsed list of token
	 * strings.
	 */
	public interface OnDownLoadTokenListener {
		public void onSuccess(List<String> tokens);
		public void onFailure(String error);
	}

	// 辅助类，值类型的类变量也能被引用
	private class Token<T> {
		/**
		 * Stays null until a successful callback assigns it, which is how a blocking caller tells
		 * a timeout or failure apart from success.
		 */
		T value = null;
	}


}
