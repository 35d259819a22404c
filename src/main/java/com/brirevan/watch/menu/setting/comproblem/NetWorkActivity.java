/*
 * Shows the after-sales service points for one city. The city name and id arrive as intent extras,
 * and a GET request for that city's points is sent only when the device is online. The JSON array
 * in the reply is parsed into dataList, which is the same ArrayList the ListView adapter reads, so
 * clearing it, refilling it and calling notifyDataSetChanged is how new rows reach the screen. The
 * tip view is shown when the reply fails, when parsing throws, or when no entries result. It is
 * hidden only when at least one entry was added.
 */
package com.brirevan.watch.menu.setting.comproblem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 售后网点
 * @className NetWorkActivity
 */
 public class NetWorkActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "NetWorkActivity";
    private ImageView backBtn;
    private TextView tvCity;
    private ListView listNetWork;//显示售后网点
    private NetController netController; 
    private String cityId;
    /**
     * Created once in initValue and handed to the adapter by reference. Reassigning it would leave
     * the adapter showing the old list, so updates must clear and refill this instance.
     */
    private ArrayList<NetWorkEntity> dataList;
    private NetWorkAdapter adapter;
    /**
     * Visible whenever the query produced nothing to show, including a non-success code or a parse
     * error.
     */
    private TextView friendlyTip;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comproblem_network);
		((XtcApplication)getApplication()).addActivity(this);
		initIalize();
    }
    
    @Override
   	protected void onResume() {
    	super.onResume();
    	UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
   	}

   	@Override
   	protected void onPause() {
   		super.onPause();
   		UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
   	}
    /**
     * The order matters: initValue creates the list and adapter, and initWidget looks up the
     * views, before initData writes the city label and attaches the adapter.
     */
    private void initIalize(){
    	initValue();
    	initWidget();
    	initData();
    }
    
    private void initValue(){
    	dataList = new ArrayList<NetWorkEntity>();
    	netController = new NetController(this);
    	adapter = new NetWorkAdapter(dataList, this);
    }
    
    private void initWidget(){
    	backBtn = (ImageView) findViewById(R.id.back_btn);
    	backBtn.setOnClickListener(this);
    	friendlyTip = (TextView) findViewById(R.id.friendly_tip);
    	tvCity = (TextView) findViewById(R.id.tv_chosecity);
    	listNetWork = (ListView) findViewById(R.id.list_networkresult);
    	
    }
    
    private void initData(){
    	tvCity.setText(getIntent().getStringExtra("CityName")+"：");
    	cityId = getIntent().getStringExtra("CityId");
    	// When offline, no request is sent and only a toast appears. The adapter is still
    	// attached, so the list simply stays empty.
    	if(AndroidUtil.isConnectToNet(NetWorkActivity.this)){
    		getNetWork(cityId);
    	}else{
    		MsgUtils.showShort(NetWorkActivity.this,"网络未连接，请检查网络后重试");
    	}
    	// Attaching the adapter after the request has been sent is enough, because the callback
    	// only changes the shared list and then notifies the adapter.
    	initListView();
    }
    
    private void initListView(){
    	listNetWork.setAdapter(adapter);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}		
	}
	
	private void getNetWork(String cityId){
		BaseCallBack callBack = new BaseCallBack() {
			public void result_back(BaseResult result) {
				String code = result.code;
				// Only the code "000001" with non-null data counts as success. Any other code, or
				// a null payload, goes to the else branch and shows the tip.
				if(code.equals("000001") && result.data != null){//查询成功
					LogUtil.d("查询服务器售后网点数据成功，code=" + code);
					try {
						// The list is cleared before parsing, so a reply replaces earlier rows
						// instead of appending to them.
						dataList.clear();
						JSONArray jsonArray = new JSONArray(result.data);
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							// Each array element is read as a JSON string and mapped to a
							// NetWorkEntity, so a three-element array yields three rows.
							dataList.add(JSONUtil.fromJSON(jsonArray.
									getString(i), NetWorkEntity.class));
							
						}
						adapter.notifyDataSetChanged();
						if(dataList.size() > 0){
							friendlyTip.setVisibility(View.GONE);
						}else{
							friendlyTip.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						friendlyTip.setVisibility(View.VISIBLE);
					}
				}else{
					friendlyTip.setVisibility(View.VISIBLE);
					LogUtil.d("获取服务器网点数据失败，code="+code);
				}
			}
		};
		// The city id is appended to the path; for example, id "abc" requests
		// "serviceadds/addrs/abc".
		netController.doGetRequest(callBack, "serviceadds/addrs/"+cityId, 5000, 5000);
	}
		
	/**
	 * Binds each NetWorkEntity to a row showing its address, telephone and work time, reading
	 * directly from the list it was given.
	 */
	private class NetWorkAdapter extends BaseAdapter{

		private ArrayList<NetWorkEntity> list;
		private LayoutInflater layoutInflater;
		
		public NetWorkAdapter(ArrayList<NetWorkEntity> list,Context context) {
			this.list = list;
			layoutInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list is treated as zero rows, and getItem then returns null.
			return list != null?list.size():0;
		}
		@Override
		public Object getItem(int position) {
			return list!=null?list.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so ids are not stable across data changes.
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Views are inflated only when there is no recycled row. The three TextViews are
			// cached in a Holder stored as the view's tag, so recycled rows skip findViewById.
			if(convertView == null){
				holder = new Holder();
				// The row is inflated with no parent, which is why the InflateParams lint warning
				// is suppressed above.
				convertView = layoutInflater.inflate(R.layout.comproblem_network_list_item, null);
				holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
				holder.phoneText = (TextView) convertView.findViewById(R.id.phone_text);
				holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// Every bind rewrites all three fields, so a recycled row never keeps the previous
			// row's text.
			holder.addressText.setText(list.get(position).getAddress());
			holder.phoneText.setText(list.get(position).getTelephone());
			holder.timeText.setText(list.get(position).getWorkTime());
			return convertView;
		}
		
		public class Holder {
			public TextView phoneText;//电话
			public TextView addressText;//地址
			public TextView timeText;//上班时间
		}
	}
}
