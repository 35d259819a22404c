/*
 * Shows the current account's feedback entries with paging. On create it renders the page JSON
 * cached in FeedBackDataBase, then asks FeedBackNetManager for the first network page, whose
 * result comes back as a message to myhandler. When a network page is full, needGetNext is armed.
 * When the adapter reports that the last row was bound, the listener disarms it and, after a 2 s
 * delay, requests the next range and appends it. isGetFromDatabase and isFirstGetNet decide
 * whether a parsed page replaces or extends the list and whether paging may be armed.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.menu.setting.feedback.selectepic.ImageLoader;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的意见反馈
 */
public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {
	
	private List<FeedbackEntity> list = null;
	private ListView listview;
	private MyFeedbackAdapter adapter = null;

	private TextView friendlyTip;
	
	private ImageView imgback;

	public static final String TAG = "MyFeedbackActivity";
	
	// 数据库取数据
	public static final int get_database_success = 1;
	// 网络获取数据失败
	public static final int get_net_fail = 2;
	// 网络获取数据成功
	public static final int get_net_success = 3;

	private FeedBackDataBase dataBase = null;
	private String mobileId = "";

	/**
	 * Items per request, and also the threshold that decides whether another page is expected.
	 */
	private static final int pageSize = 10;
	/**
	 * True only while the cached page is parsed, so cached data never arms paging.
	 */
	private boolean isGetFromDatabase = true;
	/**
	 * While true, each parsed page replaces the list. This covers both the cached page and the
	 * first network page, and later pages are appended.
	 */
	private boolean isFirstGetNet = true;
		
	// 标记，判断是否需要获取下一页，true:滑动到最后一项
	private boolean needGetNext = false;
	
	/**
	 * Called from MyFeedbackAdapter.getView whenever the last row is bound, which can happen many
	 * times.
	 */
	private MyFeedbackAdapter.NeedGetNextPageListener needGetNextPageListener = new MyFeedbackAdapter.NeedGetNextPageListener() {
		
		@Override
		public void onNeedGetNext(int lastVisibleIndex) {
			//滑动到最后
			if(needGetNext){
				isFirstGetNet = false;
				// Cleared at once so repeated last-row binds during the 2 s delay do not queue
				// extra requests.
				needGetNext = false;
				getNetPage();
			}
		}
	};

	/**
	 * Created on the main thread during construction, so messages are handled on the UI thread and
	 * can touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case get_database_success:
				updatView();
				break;
			case get_net_fail:
				Toast.makeText(MyFeedbackActivity.this, "网络未连接，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case get_net_success:
				LogUtil.d("从服务器更新数据成功");
				if (msg.obj != null) {
					// msg.obj must be the page JSON string, or the cast throws.
					jsonParserByPage((String) msg.obj);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_question);
		initIalize();
		((XtcApplication) this.getApplication()).addActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Order matters: list must exist before initListView hands it to the adapter, and initDate
	 * needs dataBase, mobileId and the adapter.
	 */
	private void initIalize() {
		initWidget();
		initValue();
		initListView();
		initDate();
		if(!AndroidUtil.isConnectToNet(this)){
			MsgUtils.showShort(this, "网络未连接，请检查网络后重试");
		}
	}

	private void initValue() {
		FilePreference.getInstance().createFile("feedback");
		// Requires a signed-in account, since getCurrentAccount() is dereferenced directly.
		mobileId = AccountManager.getManager(this).getCurrentAccount().getId();
		dataBase = new FeedBackDataBase(this);
		list = new ArrayList<FeedbackEntity>();
	}

	private void initWidget() {

		imgback = (ImageView) findViewById(R.id.myfeedback_bt_back);
		imgback.setOnClickListener(this);
		
		friendlyTip = (TextView) findViewById(R.id.friendly_tip);
		friendlyTip.setVisibility(View.GONE);
	}

	private void initListView() {

		listview = (ListView) findViewById(R.id.myfeedback_list);
		adapter = new MyFeedbackAdapter(MyFeedbackActivity.this, list);
		adapter.setNeedGetNextPageListener(needGetNextPageListener);
		listview.setAdapter(adapter);
	}
	
	private void showfriendlyTip() {

		if (list == null || list.size() <= 0) {
			friendlyTip.setVisibility(View.VISIBLE);
		} else {
			friendlyTip.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// The list is still empty here, so the empty-state tip shows until data arrives.
		showfriendlyTip();
		initDataFromDataBase();
		// The first request covers 0 to 10 while isFirstGetNet is still true.
		getDataFromNet(0, pageSize);
	}

	private void initDataFromDataBase(){
		String json = dataBase.selectData(mobileId);
		LogUtil.d("查询数据库，问题反馈json字符串：" + json);
        if (json != null && json.length() > 0) {
        	jsonParserByPage(json);
        }
        // The cached page is parsed synchronously above, so clearing the flag here lets only
        // network pages arm paging.
        isGetFromDatabase = false;
	}
	
	/**
	 * 从服务器获取数据
	 */
	private void getDataFromNet(int startNum, int endNum) {
		
		new FeedBackNetManager(this).getDataByPage(myhandler, mobileId, startNum, endNum, isFirstGetNet);
		// Paging stays disarmed until the response to this request arrives and proves another page
		// may exist.
		needGetNext = false;
	}

	/**
	 * 分页返回解析json
	 */
	private void jsonParserByPage(String jsonStr) {

		FeedBackByPageEntity entity = JsonParserForFeedBack.jsonParserByPage(jsonStr);
		
		// An empty or invalid page leaves the list and needGetNext unchanged.
		if (entity == null || entity.getPageNum() <= 0 || entity.getResultList() == null) {
			LogUtil.d("jsonParserByPage，为null");
		} else {
			LogUtil.d("entity.getPageNum()" + entity.getPageNum());
			if (isFirstGetNet) { 
			    // Swaps in the page's own list. updatView passes the new reference to the adapter,
			    // and later pages are added to it.
			    list =  JsonParserForFeedBack.getKeyList(entity);
			} else {
				list.addAll(JsonParserForFeedBack.getKeyList(entity));
			}
			updatView();
			
			// getPageNum() is compared with pageSize. For example, 10 arms the next request, while
			// 7 marks the last page.
			if(entity.getPageNum() < pageSize || isGetFromDatabase){
				//不需要获取下页数据
			} else {
				needGetNext = true;
			}
		}
	}

	private void updatView() {
		showfriendlyTip();
		adapter.refresh(list);
	}
	
	private void getNetPage(){
		
		// The range is computed when the delayed task runs. With 10 items loaded it requests 10 to
		// 20.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int start = list.size();
				int end = start + pageSize;
				getDataFromNet(start, end);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the ImageLoader cache that GridViewAdapter fills.
		ImageLoader.getInstance().clearCache();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfeedback_bt_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key needs no special case and falls through to the default handling.
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
