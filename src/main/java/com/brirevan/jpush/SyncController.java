/*
 * Polls a server for change notices for the signed-in phone account and turns each notice into a
 * local action: a broadcast, an observer update, a download or an approve/refuse screen. start()
 * reads the account id and issues a GET; the callback parses the reply, adopts any server-given
 * interval, dispatches every SyncData entry by type and posts a delayed Handler message that calls
 * start() again, so the loop keeps itself alive. stop() clears the on flag and pending messages,
 * and a reply that arrives afterwards is dropped. A stored sync time in SharedPreferences decides
 * whether a request asks for everything or only the last hour.
 */
package com.brirevan.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.contact.apply.ApplyApproveActivity;
import com.brirevan.watch.contact.apply.ApplyBean;
import com.brirevan.watch.contact.apply.ApplyMsgDeal;
import com.brirevan.watch.contact.apply.ApplyQueqeManager;
import com.brirevan.watch.contact.apply.ApplyRefuseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.network.DownloadMessage;
import com.brirevan.watch.menu.telinquiry.NetManager;
import com.brirevan.watch.weichat.server.ChatReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncController {
	private String currentUser;
	/**
	 * Mirrored into StateManager by setOn; the callback checks it so a reply landing after stop()
	 * does not reschedule the loop.
	 */
	private boolean isOn=false;
	private Context context;
	private StateManager stateManager;
	private SyncBack syncBack;
	/**
	 * Delay between polls in milliseconds, 60000 by default; replaced by any non-zero rate the
	 * server returns and kept for later rounds.
	 */
	private long rate=1000*60;
	public static final String SYNC_STOP="com.brirevan.watch.sync.stop";
	public static final String JPUSH_ERROR="com.brirevan.watch.jpush_error";
	private final static String SYNC_TIME="sync.time";
	public SyncController(Context context){
		this.context=context;
		// Removing the stored time makes the first request after construction send time 0.
		clearTime();
		stateManager=StateManager.getStateManager();
	}
	public void start(){
		currentUser=getMobileId();
		// With no account id nothing is sent and nothing is scheduled, so the loop ends here until
		// start() is called again.
		if(checkCondition()){
			setOn(true);
			getSyncData(syncBack, context, currentUser);
		}
	}
	private BaseCallBack callBack=new BaseCallBack(){
		@Override
		public void result_back(BaseResult result) {
			if(!isOn){
				return;
			}
			// Any code other than "000001" still schedules a retry after the current rate, so
			// failures do not end polling.
			if(!result.code.equals("000001")){
				mHandler.sendEmptyMessageDelayed(-1, rate); 
			}else{
				SyncResult results=getSyncDate(result.data);
				// For example, a reply with rate 30000 makes this round and later rounds wait 30
				// seconds; a rate of 0 keeps the previous value.
				rate=handlerReuslt(results);
				dealMessages(results.getMobileSyncs());
				mHandler.sendEmptyMessageDelayed(-1, rate); 
			}
		}
	};
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that built this
	 * controller; message -1 is the only one handled and restarts a poll.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -1:
				start();
				break;
			}
		}
		
	};
	  
	private void getSyncData(SyncBack syncBack,Context context,String mobileId){
		// Stores the given callback in the field of the same name.
		this.syncBack=syncBack;
		long time=getTime();
		NetController controller=new NetController(context);
		// The request path carries the account id and the sync time, e.g. "mobilesync/abc/0" on
		// the first call after clearTime().
		controller.doGetRequest(callBack, "mobilesync/"+mobileId+"/"+time);
	}
	
	/**
	 * First call after clearTime() returns 0, later calls return one hour before now.
	 */
	private long getTime(){
	    SharedPreferences spf=context.getSharedPreferences("xtc_data", Context.MODE_PRIVATE);
	    long time=0L;
	    if(spf.contains(SYNC_TIME)){
	    	Date date=new Date();
	    	time=date.getTime()-1000*60*60;
	    	spf.edit().putLong(SYNC_TIME, time).commit();
	    }else{
	    	time=0L;
	    	spf.edit().putLong(SYNC_TIME, 0L).commit();
	    }
		return time;
	}
	
	private void clearTime(){
		SharedPreferences spf=context.getSharedPreferences("xtc_data", Context.MODE_PRIVATE);
	    spf.edit().remove(SYNC_TIME).commit();
	}
	private SyncResult getSyncDate(String date){
		SyncResult results=new SyncResult();
		// Null or empty data yields an empty SyncResult with rate 0 and no entries, which keeps
		// the current rate and dispatches nothing.
		if(date!=null&&(!date.equals(""))){
			results=JSONUtil.fromJSON(date, SyncResult.class);
		}
		return results;
	}
	private long handlerReuslt(SyncResult results){
		if(results!=null&&results.getRate()!=0){
			rate=results.getRate();
		}
		return rate;
	}
	
	private void  dealMessages(List<SyncData> result){
		if(result==null||result.size()==0){
			return;
		}
		for(SyncData data:result){
			dealMessage(data);
		}
	}
	private void dealMessage(SyncData data){
		// Types with no case here, including SCHOOL_GUARD (5), are logged and otherwise ignored.
		int action=data.getType();Log.e("do sync action", action+"");
		switch(action){
		case SyncType.LOCATION:
			notifyLocation(data.getWatchId());
			break;
		case SyncType.CHAT:
			notifyChat(data.getWatchId());
			break;
		case SyncType.CONTACT:
			notifyContact(data.getWatchId());
			break;
		case SyncType.MOBILE_WATCH:
			getMobileWatchs(data.getMobileId(), data.getWatchId());   
			break;
		case SyncType.SMS_QUERY_RECEIPT:
			getSmsReceipt(data.getWatchId());
			break;
		case SyncType.NOTICE:
			getNotice();
			break;
		case SyncType.WATCH_ACCOUNT:
			// The second argument goes into the broadcast's "type" extra: 0 for account changes, 1
			// for zone changes.
			notifyBabyInfo(data.getWatchId(),0);
			break;
		case SyncType.ZONE:
			notifyBabyInfo(data.getWatchId(), 1);
			break;
		case SyncType.WATCH_FRIEND:
			notifyFriends(data.getWatchId());
			break;
			
		}
		
	}
	
	private void notifyLocation(String watchId){
		// Location notices for any watch other than the current one are dropped.
		boolean isCurrentWatch=StateManager.getStateManager().isCurrentWatch(context,watchId);
		if(isCurrentWatch){
			ActivityObserver activityObserver=ActivityObserver.getInstance();
		    activityObserver.observer(new SyncData());
		}
	}
	/**
	 * 手表联系人发生变动
	 */
	private void notifyContact(String watchId){
		Intent fIntent=new Intent();
		fIntent.setAction("com.brirevan.watch.other.bind");
		fIntent.putExtra("watchId", watchId);
		context.sendBroadcast(fIntent);
	}
	/**
	 * 对话内容发生变化
	 */
	private void notifyChat(String watchId) {
		new ChatReceiver(context).checkUnreadMessage(watchId);
	}
	
	private void getSmsReceipt(String watchId){
		NetManager manager=new NetManager(context);
		// Passes the watch id and the fixed value 5 to NetManager.getHistory.
		manager.getHistory(watchId, 5);
	}
	private void getNotice(){
		DownloadMessage.getInstance().downloadMsg(context);
	}
	private void notifyBabyInfo(String watchId,int type){
		Intent nIntent=new Intent("com.brirevan.watch.baby.info.change");
		nIntent.putExtra("type", type);
		nIntent.putExtra("watchId", watchId);
		context.sendBroadcast(nIntent);
	}
	private void notifyFriends(String watchId){
		// Passes an empty string as the second argument.
		ContactDeal.dealFriends(context, "", watchId);
	}
	/**
	 * Callback shape with the parsed result and the server code.
	 */
	protected interface SyncBack{
		
		public void syncFinish(SyncResult data,String code);
		
	}
	
	/**
	 * Integer codes that SyncData.type is matched against in dealMessage.
	 */
	public class SyncType{
		public static final int LOCATION=0;
		public static final int CHAT=1;
		public static final int CONTACT=2;
		public static final int MOBILE_WATCH=3;
		public static final int SMS_QUERY_RECEIPT=4;
		public static final int SCHOOL_GUARD=5;
		public static final int NOTICE=6;
		public static final int WATCH_ACCOUNT=7;
		public static final int ZONE=8;
		public static final int WATCH_FRIEND=9;
	}
	/**
	 * JSON reply body: the next polling interval and the list of change entries.
	 */
	public static class SyncResult{
		private int rate;
		private List<SyncData> mobileSyncs;
		public int getRate() {
			return rate;
		}
		public void setRate(int rate) {
			this.rate = rate;
		}
		public List<SyncData> getMobileSyncs() {
			return mobileSyncs;
		}
		public void setMobileSyncs(List<SyncData> mobileSyncs) {
			this.mobileSyncs = mobileSyncs;
		}
		
	}
	
	/**
	 * One change entry from the server; type selects the action and watchId or mobileId name its
	 * target.
	 */
	public static class SyncData{
		private String id;
		private String mobileId;
		private Long updateTime;
		private Long createTime;
		private Integer type;
		private String watchId;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getMobileId() {
			return mobileId;
		}
		public void setMobileId(String mobileId) {
			this.mobileId = mobileId;
		}
		public Long getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(Long updateTime) {
			this.updateTime = updateTime;
		}
		public Long getCreateTime() {
			return createTime;
		}
		public void setCreateTime(Long createTime) {
			this.createTime = createTime;
		}
		public Integer getType() {
			return type;
		}
		public void setType(Integer type) {
			this.type = type;
		}
		public String getWatchId() {
			return watchId;
		}
		public void setWatchId(String watchId) {
			this.watchId = watchId;
		}
		
	}
	private String getMobileId(){
		AccountManager accountManager=AccountManager.getManager(context);
		MobileAccount account=accountManager.getCurrentAccount();
		// Returns null when there is no current account or it has no id, which checkCondition
		// treats as not signed in.
		if ((account!=null)&&(account.getId() != null))
			return account.getId();
		else
			return null;
	}
	private boolean checkCondition(){
		
		return  (currentUser!=null)&&(!"".equals(currentUser));
	}
	public void stop(){
		setOn(false);
		// Removing queued -1 messages cancels the next scheduled poll; a request already in flight
		// is dropped in the callback because the flag is now off.
		mHandler.removeMessages(-1);
	}
	public boolean isOn() {
		return isOn;
	}
	public void setOn(boolean isOn) {
		this.isOn = isOn;
		stateManager.setSyncOn(isOn);
	}
	private void getMobileWatchs(final String mobileId,final String watchId){
		WatchManager watchManager=WatchManager.getManager(context);
		// Asynchronous: the binding list for the watch is handled only when the reply code is
		// "000001", and other codes are ignored.
		watchManager.getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
			
			@Override
			public void watchbinds_over(List<MobileWatch> beens, String code) {
				if(code.equals("000001")){
					resolveMobileWatchs(beens, mobileId, watchId);
				}
				
			}
		}, watchId);
	}
	
	private void resolveMobileWatchs(List<MobileWatch> beens,String mobileId,String watchId){
		// An empty or null binding list is handled as the current user being unbound from the
		// watch, followed by a contact-change broadcast.
		if(beens==null||beens.size()==0){
			ContactDeal.dealUnbindSync(context, currentUser, watchId);
			notifyContact(watchId);
			return;
		}
		// An administrator sees pending requests of bind type 3 and refusals for the phone named
		// in the notice; other users see only refusals addressed to themselves. Either way a
		// contact-change broadcast follows.
		if(isAdmin(beens, currentUser)){
			List<MobileWatch> applys=getApply(beens, mobileId);
			doApply(applys);
			List<MobileWatch>refuses=getApplyRefuse(beens, mobileId);
			doRefuses(refuses);
		}else{
			List<MobileWatch>refuses=getApplyRefuse(beens, currentUser);
			doRefuses(refuses);
		}
		notifyContact(watchId);
		
	}
	
	private boolean isAdmin(List<MobileWatch>beens,String mobileId){
		for(int i=0;i<beens.size();i++){
			MobileWatch mw=beens.get(i);
			// Bind type 0 marks the administrator; comparing through Integer.valueOf makes a null
			// bind type count as not matching.
			if(mw.getMobileId().equals(mobileId)&&Integer.valueOf(0).equals(mw.getBindType())){
				return true;
			}
		}
		return false;
	}
	
	private List<MobileWatch> getApply(List<MobileWatch> beens,String mobileId){
		List<MobileWatch> mws=new ArrayList<MobileWatch>();
		for(int i=0;i<beens.size();i++){
			MobileWatch mw=beens.get(i);
			// Collects every binding of bind type 3 in the list without comparing its mobile id.
			if(Integer.valueOf(3).equals(mw.getBindType())){
				mws.add(mw);
			}
		}
		return mws;
	}
	
	private void doApply(List<MobileWatch> beens){
		if(beens==null||beens.size()==0){
			return;
		}
		// The sound plays once per batch, not once per request.
		ApplyMsgDeal.playSound(context, R.raw.ask_request);
		for(int i=0;i<beens.size();i++){
			doOneApply(beens.get(i));
		}
	}
	private void doOneApply(MobileWatch mw){
		ApplyQueqeManager manager=ApplyQueqeManager.getManager();
		// Opens the approval screen when the request is newly queued or is still waiting in the
		// queue.
		if(manager.add(mw)||manager.isWait(mw)){
			Intent intent=new Intent(context,ApplyApproveActivity.class);
			intent.putExtra("apply_message", JSONUtil.toJSON(exchange(mw)));
			// NEW_TASK is set because the context passed in may not be an Activity, and starting
			// an Activity from such a context needs this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	private ApplyBean exchange(MobileWatch mw){
		ApplyBean bean=new ApplyBean();
		bean.setMobileId(mw.getMobileId());
		bean.setWatchId(mw.getWatchId());
		// The binding's relation text becomes the display name on the approval screen.
		bean.setName(mw.getRelation());
		return bean;
	}
	private List<MobileWatch> getApplyRefuse(List<MobileWatch> beens,String mobileId){
		List<MobileWatch> mws=new ArrayList<MobileWatch>();
		for(int i=0;i<beens.size();i++){
			MobileWatch mw=beens.get(i);
			// Matches bind type 4 for the given phone id.
			if(mw.getMobileId().equals(mobileId)&&Integer.valueOf(4).equals(mw.getBindType())){
				mws.add(mw);
			}
		}
		return mws;
	}
	private void doRefuses(List<MobileWatch> refuses){
		if(refuses==null||refuses.size()==0){
			return;
		}
		for(int i=0;i<refuses.size();i++){
			doOneRefuse(refuses.get(i));
		}
	}
	private void doOneRefuse(MobileWatch mw){
		Intent intent=new Intent();
		intent.setClass(context, ApplyRefuseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starts the refuse screen once for each refusal, with no extras, so the screen gets no
		// details of the binding.
		context.startActivity(intent);
	}
}
