/*
 * Supplies the shared machinery behind the request classes. It builds HttpClient instances with
 * optional timeouts, assembles the JSON base-parameter header and computes the MD5 signature over
 * URL, parameters, body and AES key. It also reacts to response headers and result codes by
 * broadcasting intents or starting services. The constructor snapshots the stored account and the
 * CollectManager singleton once, and later calls reuse them. Subclasses call the helpers in order:
 * parameters, sign, client, headers, then the post-response handlers.
 */
package com.lannolor.net.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evmerel.secureunisignon.common.bean.DataInfo;
import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.gardebex.filepreference.FilePreference;
import com.lannolor.net.CollectManager;
import com.lannolor.net.NetConstants;
import com.lannolor.net.been.Collects;
import com.lannolor.net.been.ErrorData;
import com.lannolor.net.params.BaseRequestParam;
import com.lannolor.net.parse.MD5Utils;
import com.lannolor.net.parse.RSAUtil;
import com.lannolor.net.parse.SecurePad;
import com.lannolor.net.result.PushError;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.init.process.InitProcessService;
import com.brirevan.watch.init.process.StateManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * 设置底层通讯方式，压缩方式，连接方式，传输协议等相关配置
 */
public class BaseHttp {
	/**
	 * Selects which Collects entry getCollects fetches; it must be set via setP_id before a
	 * request or it defaults to 0.
	 */
	private int p_id;
	public static final String ANDROID_PROGRAM = "android";
	public static final String COMPRESS_TYPE_GZIP = "gzip";
	private Context context;
	Dbcontroller dbcontroller;
	DataInfo dataInfo;
	CollectManager manager;
	/**
	 * Holds the entry most recently fetched by getCollects.
	 */
	Collects collects;
	SecurePad securePad;//安全类
	public BaseHttp(Context ctx) {
		this.context = ctx;
		securePad = new SecurePad(ctx);
		dbcontroller = new Dbcontroller(context);
		dataInfo = new DataInfo();
		// Loaded once here, so a ticket stored after construction is not seen by
		// getBaseRequestParam.
		dataInfo = dbcontroller.getAccount();
		manager = CollectManager.getCollectManager();
	}

	protected Collects getCollects(int p_id){
		collects = manager.get(p_id);
		return collects;
	}
	protected HttpClient getHttpClient(int connect_timeout, int read_timeout) {
		return new DefaultHttpClient(getHttpParams(connect_timeout, read_timeout));
	}

	/**
	 * 设置连接超时和读取超时
	 * 
	 * @param connect_timeout
	 *            连接超时时间
	 * @param read_timeout
	 *            读取超时时间
	 * @return HttpParams对象
	 */
	protected HttpParams getHttpParams(int connect_timeout, int read_timeout) {
		HttpParams params = new BasicHttpParams();
		// Read timeout is applied only together with a positive connect timeout; with connect 0
		// and read 5000, neither parameter is set.
		if (connect_timeout > 0) {
			params.setParameter("http.connection.timeout", connect_timeout);
			params.setParameter("http.socket.timeout", read_timeout);
		}
		return params;
	}

	protected void printTimeOut(int connect_timeout,int read_timeout){
		System.out.println("------*************************----");
		System.out.println("connect_timeout:" + connect_timeout);
		System.out.println("read_timeout:" + read_timeout);
		System.out.println("------*************************----");
	}

	/**
	 * 获取系统基本请求参数
	 * 
	 * @return
	 */
	public String getBaseRequestParam() {
		// Collects app id, MAC, machine id, timestamp and optional ticket token into
		// BaseRequestParam and returns it as JSON, which then becomes the base-parameter header
		// and part of the signature.
		String time = DateFormatUtil.format();
		BaseRequestParam param = new BaseRequestParam();
		param.setAppId(NetConstants.type);
		param.setMac(CommonUtils.getLocalMacAddress(context));
		param.setMachineId(getMachineId());
		param.setTimestamp(time);
		if(dataInfo != null){
			if(dataInfo.getTicket() != null){
				param.setToken(dataInfo.getTicket());
			}
		}
		AccountManager accountManager = AccountManager.getManager(context);
		if(accountManager != null){
			if(accountManager.getCurrentAccount() != null){
				// Account, device id and program are added only while StateManager reports the
				// user online.
				if(StateManager.getStateManager().isOnline(context)){
					String accountId = accountManager.getCurrentAccount().getId();
					param.setAccountId(accountId);
					param.setDeviceId(getDeviceId(accountId));
					param.setProgram(ANDROID_PROGRAM);
					
					System.out.println("deviceId:" + getDeviceId(accountId));
				}
			}
		}
		return JSONUtil.toJSON(param);
	}
	
	/**
	 * 获取系统基本请求参数
	 * 
	 * @return
	 */
	public String getBaseRequestParamForPoint() {
		// Same as getBaseRequestParam except that account, device id and program are added
		// whenever a current account exists, with no online check.
		String time = DateFormatUtil.format();
		BaseRequestParam param = new BaseRequestParam();
		param.setAppId(NetConstants.type);
		param.setMac(
				CommonUtils.getLocalMacAddress(context));
		param.setMachineId(getMachineId());
		param.setTimestamp(time);
		if(dataInfo != null){
			if(dataInfo.getTicket() != null){
				param.setToken(dataInfo.getTicket());
			}
		}
		AccountManager accountManager = AccountManager.getManager(context);
		if(accountManager != null){
			if(accountManager.getCurrentAccount() != null){
					String accountId = accountManager.getCurrentAccount().getId();
					param.setAccountId(accountId);
					param.setDeviceId(getDeviceId(accountId));
					param.setProgram(ANDROID_PROGRAM);
					
					System.out.println("deviceId:" + getDeviceId(accountId));
			}
		}
		return JSONUtil.toJSON(param);
	}
	
	
	
	/**
	 * 获取sign签名
	 * @param url,请求的url
	 * @param requestParam,请求的公共参数
	 * @param bodyBytes,请求的正文参数
	 * @param compressType,压缩类型
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public String getSign(String url,String requestParam,byte[] bodyBytes,String compressType){
		/*基础参数*/
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		// Concatenates UTF-8 bytes without separators: URL, then request params, then the body if
		// non-empty, then the AES key. For url "u", params "p" and no body, MD5 is taken over "u"
		// + "p" + key.
		byte[] urlBytes = url.getBytes(Charset.forName("utf-8"));
		outSteam.write(urlBytes, 0, urlBytes.length);
		byte[] baseBytes = requestParam.getBytes(Charset.forName("utf-8"));
		outSteam.write(baseBytes, 0, baseBytes.length);
		/*正文*/
		if(bodyBytes != null && bodyBytes.length > 0){
			outSteam.write(bodyBytes, 0, bodyBytes.length);
		}
		/*AES秘钥*/
		String aesKey = getAesKey();
		byte[] aesBytes = aesKey.getBytes(Charset.forName("utf-8"));
		outSteam.write(aesBytes, 0, aesBytes.length);
		try {
			outSteam.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] signData = outSteam.toByteArray();
		
		return MD5Utils.MD5(signData);
	}
	
	
	/**
	 * 接收到来自服务器的参数
	 */
	protected void handlerHeaders(Header[] headers) {
		// Null or empty header arrays are ignored; otherwise each header goes to handlerHeader in
		// order.
		if (headers == null || headers.length == 0) {
			return;
		}
		for (int i = 0; i < headers.length; i++) {
			Header header = headers[i];
			handlerHeader(header);
		}
	}

	/**
	 * 公共参数的解析
	 * 
	 * @param header
	 */
	private void handlerHeader(Header header) {

		// Names are matched exactly and case-sensitively; modes 0, 1 and 2 map to stopping sync,
		// starting sync and starting the other push channel, and other numbers do nothing.
		if (header.getName().equals("gardebex-mode")) {
			String value = header.getValue();
			// A non-numeric value throws NumberFormatException to the caller, which the request
			// classes catch as their generic 000002 case.
			int mode = Integer.parseInt(value);
			Log.v("Header", "header value = " + value);
			if (mode == 0) {
				// 关闭实时同步
				stopSync();
			} else if (mode == 1) {
				startSync();
			} else if(mode == 2){
				startYunBa();
			}
		}
		// The parsed integer is passed straight to ICloudservice without range checks.
		if(header.getName().equals("gardebex-cloud")){
			Log.v("Header", "header value = " + header.getValue());
			String value = header.getValue();
			int cloudType = Integer.parseInt(value);
			ICloudservice.setICoundType(cloudType);
		}
	}

	/**
	 * 处理服务器端返回的参数
	 */
	private void stopSync() {
		StateManager stateManager = StateManager.getStateManager();
		// Broadcasts only when sync is currently on, so repeated mode 0 headers send nothing
		// further.
		if (stateManager.isSyncOn()) {
			Intent sIntent = new Intent();
			sIntent.setAction("com.brirevan.watch.sync.stop");
			context.sendBroadcast(sIntent);
		}
	}
	
	/**
	 * 处理服务器端返回的参数
	 */
	private void startSync() {
		StateManager stateManager = StateManager.getStateManager();
		// Sends the jpush_error broadcast only while sync is reported off.
		if (!stateManager.isSyncOn()) {
			Intent sIntent = new Intent();
			sIntent.setAction("com.brirevan.watch.jpush_error");
			context.sendBroadcast(sIntent);
		}
	}
	
	/**
	 * 处理服务器端返回的参数
	 */
	private void startYunBa() {
		StateManager stateManager = StateManager.getStateManager();
		// Broadcasts the start action only if that push channel is not already on.
		if (!stateManager.isYunBaOn()) {
			Intent sIntent = new Intent();
			sIntent.setAction("com.brirevan.yunba.push.start");
			context.sendBroadcast(sIntent);
		}
	}
	
	/**
	 * Returns the alias stored in StateManager; accountId is not used.
	 */
	private String getDeviceId(String accountId){
		String alias = StateManager.getStateManager().getAlias(context);
		return alias;
	}
	
	/**
	 * 获取出错信息
	 * @param data
	 * @return
	 */
	protected String getError(ErrorData data){
		return JSONUtil.toJSON(data);
	}
	public int getP_id() {
		return p_id;
	}
	public void setP_id(int p_id) {
		this.p_id = p_id;
	}
	
	public boolean startCollect(){
		return manager.isInit();
	}
	
	/**
	 * 获取RSA公钥
	 * @return
	 */
	protected String getRsaKey(){
		return securePad.getRsa();
	}
	/**
	 * 获取AES密钥
	 * @return
	 */
	protected String getAesKey(){
		return securePad.getCipher();
	}
	/**
	 * 获取AES密钥用RSA公钥加密后的串
	 * @return
	 */
	protected String getGardebexKey(){
		// RSA-encrypts the current AES key with the stored public key, and the request classes
		// send the result as the key header.
		return RSAUtil.pubEncrypt(getAesKey(), getRsaKey());
	}
	/**
	 * 获取机器唯一标识，没有时生成并保存
	 * @return
	 */
	private  String getMachineId(){
		StateManager stateManager = StateManager.getStateManager();
		String uuid = stateManager.getMachineId(context);
		// "-1" from StateManager means no id yet; the file preference is tried next, and only if
		// that is empty is a new id generated.
		if(uuid.equals("-1")){
			FilePreference preference = FilePreference.getInstance();
			if(!preference.getString("machineid", "").equals("")){
				uuid =  preference.getString("machineid", "1f4e4cecmwljcega4c12ew1c1aa0472a");
			} else {
				// A random UUID string is 36 characters; removing its four dashes leaves 32 hex
				// characters, which are saved to the preference.
				uuid = UUID.randomUUID().toString().replace("-", "");
				preference.edit().put("machineid", uuid).commit();
			}
			// Caching in StateManager makes later calls return before reaching the preference
			// lookup.
			stateManager.setMachineId(context, uuid);
		}
		return uuid;
	}
	
	protected void notifyOutLine(){
		// Closes the home screen first, then clears the account; the relogin broadcast is sent
		// only if the user was marked online.
		if(HomePageActivity.instance != null){
			HomePageActivity.instance.finish();
		}
		StateManager stateManager = StateManager.getStateManager();
		if(stateManager.isOnline(context)){
			StateManager.getStateManager().setOnline(context, false);
			AccountManager.getManager(context).clear();
			Intent intent = new Intent("com.brirevan.watch.login.need.relogin");
			context.sendBroadcast(intent);
		}else{
			AccountManager.getManager(context).clear();
		}
	}
	
	protected void notifyPushError(String pushError,String url){
		if(pushError == null || pushError.equals("")){
			return;
		}
		// A JSON code of 0 sends nothing; any other code broadcasts the raw string together with
		// the caller's URL label.
		PushError err = JSONUtil.fromJSON(pushError, PushError.class);
		if(err != null){
			if(err.getCode() != 0){
				//推送集中报错
				Intent sIntent = new Intent();
				sIntent.setAction("com.brirevan.watch.push.error");
				sIntent.putExtra("error", pushError);
				sIntent.putExtra("url", url);
				context.sendBroadcast(sIntent);
			}
            if(err.getCode() == 0){
            }
		}
	}
	protected void restartBackground(){
		StateManager stateManager = StateManager.getStateManager();
		// Starts InitProcessService only when not logged in and both the initial and current
		// accounts exist.
		if(!stateManager.isLogined()){
			AccountManager accountManager = AccountManager.getManager(context);
			if(accountManager.getInitailAccount() != null && accountManager.getCurrentAccount() != null){
				Intent sIntent = new Intent(context, InitProcessService.class);
				context.startService(sIntent);
			}
		}
		
	}
	/**
	 * 对字符串进行gzip压缩
	 * 
	 * @param str
	 * @param encoding
	 * @return
	 */
	public static byte[] compressToByte(String str, String encoding) {
		// Returns null for null or empty input; on IOException, including an unsupported encoding,
		// whatever bytes were already written are returned.
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		try {
			gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes(encoding));
			gzip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
	
	protected String getVersion(){
		// Prefixes the version_name resource, so "2.1" becomes "A_2.1".
		return "A_" + context.getString(R.string.version_name);
	}
	
	/**
	 * 打印header信息，默认不做处理
	 */
	protected void printHeader(){
	}

	protected boolean hasGreyCode(){
		StateManager stateManager = StateManager.getStateManager();
		// StateManager uses "-1" to mean no grey code, and in that case the request classes omit
		// the Grey header.
		return !stateManager.getGreyCode(context).equals("-1");
	}
	
	protected String getGreyCode(){
		StateManager stateManager = StateManager.getStateManager();
		return stateManager.getGreyCode(context);
	}
	
	
	
	/**
	 * 检测key是否已过期
	 * @param code
	 * @return
	 */
	protected boolean checkRsaKey(String code){
		// Only 000016 counts as an expired key; the stored key is cleared, a broadcast requests a
		// new one, and true tells the caller to resend.
		if(code.equals("000016")){
			securePad.clearKey();
			Intent sIntent = new Intent();
			sIntent.setAction("com.brirevan.watch.rsa.get");
			context.sendBroadcast(sIntent);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 保存出错信息到本地，默认不做处理
	 * @param data
	 */
	protected void saveErrorToFile(ErrorData data){
	}
	
	protected String getRedirectURL(String url){
		long stamp = System.currentTimeMillis();
		// Adds a cache-busting millisecond stamp with "&" when a query exists, so "/x?id=3"
		// becomes "/x?id=3&xtcstamp=" plus the current millis, and "/x" gets "?xtcstamp=" instead.
		return url + (url.contains("?") ? "&" : "?") + "xtcstamp=" + stamp;
	}
}
