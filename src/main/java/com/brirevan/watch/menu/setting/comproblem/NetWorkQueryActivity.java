/*
 * Lets the user pick a province and then a city, and opens NetWorkActivity with the chosen city's
 * name and id. The province/city catalog comes from the "serviceadds/areas" request. Its raw JSON
 * is cached in private preferences under "CityJsonStr" and replayed at start, so the lists fill
 * before a reply arrives or without one. Provinces get an upper-case first pinyin letter and are
 * sorted, while cities are kept in dataList and filtered by province id into cityList when a
 * province is tapped. Two flags track which selection step is showing, and back() steps from city
 * list to province list to closed panel to finish.
 */
package com.brirevan.watch.menu.setting.comproblem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.common.util.CharacterParser;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后网点
 * @className NetWorkQueryActivity
 */
 public class NetWorkQueryActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "NetWorkQueryActivity";
    private ImageView backBtn;
    /**
     * Preference file that holds the last chosen province, city and city id, plus the cached
     * catalog JSON.
     */
    private static final String SHARED_REPAIR_NETWORK = "repair_network";
    private RelativeLayout selectLayout;//选择城市的点击区域
    private TextView cityText;//显示已选的城市
    private Button sureBtn;//确认选定的城市，切换到NetWorkActivity 显示售后网点
    private ListView provinceListView;//显示选择列表省份
    private ListView cityListView;//显示选择列表城市
    private LinearLayout selectProvinceAndCityLayout;//点击“切换城市”后显示列表布局
    private LinearLayout controlLayout;//控制控件是否可见的
    
    /**
     * At most one of these two flags is true at a time; both false means the selection panel is
     * closed.
     */
    private boolean isShowProvinceList = false;//true时，显示选择省列表
    private boolean isShowCityList = false;//true时，显示选择市列表
    
    /**
     * Replaced by a new list in updateProvinceList, so the province click handler always reads the
     * current field rather than a captured list.
     */
    private ArrayList<ProvinceEntity> provinceList;//省列表
    /**
     * Kept as the same instance: updateCityList clears and refills it before wrapping it in a new
     * adapter.
     */
    private ArrayList<CityEntity> cityList;//市列表
    private SharedPreferences sharedPreferences;
    
    private SelectProvinceAdapter provinceAdapter;
    private SelectCityAdapter cityAdapter;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    
    private NetController netController; 
    /**
     * Holds every city of every province from the catalog; cityList is the subset for one
     * province.
     */
    private ArrayList<CityEntity> dataList = null;
    
    /**
     * These defaults are shown and sent until the preferences hold a saved choice; initData
     * overrides each one only with a non-empty saved value.
     */
    private String provinceStr = "北京市";
    private String cityStr = "朝阳区";
    private String cityId = "40d458a575874d68910a71d7ffb60c88";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comproblem_netquery);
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
     * initWidget must run before initData, because initData sets adapters on the list views and
     * writes the city text.
     */
    private void initIalize(){
    	initValue();
    	initWidget();
    	initData();
    }
    
    private void initValue(){
    	characterParser = CharacterParser.getInstance();
    	netController = new NetController(this);
    	dataList = new ArrayList<CityEntity>();
    	pinyinComparator = new PinyinComparator();
    	sharedPreferences = getSharedPreferences(SHARED_REPAIR_NETWORK, Context.MODE_PRIVATE);
    	provinceList = new ArrayList<ProvinceEntity>();
    	cityList = new ArrayList<CityEntity>();
    }
    
    
    /**
     * Both adapters start out empty here. updateProvinceList and updateCityList later replace them
     * with new adapters.
     */
    private void initListView(){
    	provinceAdapter = new SelectProvinceAdapter(NetWorkQueryActivity.this,provinceList);
    	provinceListView.setAdapter(provinceAdapter);
    	cityAdapter = new SelectCityAdapter(NetWorkQueryActivity.this, cityList);
    	cityListView.setAdapter(cityAdapter);
    }
    private void initWidget(){
    	backBtn = (ImageView) findViewById(R.id.back_btn);
    	backBtn.setOnClickListener(this);
    	
    	cityText = (TextView) findViewById(R.id.network_city_text);
    	
    	selectLayout = (RelativeLayout) findViewById(R.id.network_select_layout);
    	selectLayout.setOnClickListener(this);
    	
    	sureBtn = (Button) findViewById(R.id.btn_sure);
    	sureBtn.setOnClickListener(this);
    	
    	selectProvinceAndCityLayout = (LinearLayout) findViewById(R.id.list_province_city_layout);
    	selectProvinceAndCityLayout.setVisibility(View.GONE);
    	
    	controlLayout = (LinearLayout) findViewById(R.id.control_layout);
    	
    	
    	provinceListView = (ListView) findViewById(R.id.province_list);
    	// Tapping a province switches to the city step, filters the cities by that province's id
    	// and remembers its trimmed name. Nothing is saved until a city is tapped.
    	provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isShowProvinceList = false;
				isShowCityList = true;
				provinceListView.setVisibility(View.GONE);
				cityListView.setVisibility(View.VISIBLE);
				updateCityList(provinceList.get(position).getProvinceId());
				provinceStr = provinceList.get(position).getProvinceName().trim();
			}
		});
    	cityListView = (ListView) findViewById(R.id.city_list);
    	cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The choice is persisted at once; each commit writes synchronously, so the three
				// keys are saved one after another.
				cityStr = cityList.get(position).getCityname().trim();
				sharedPreferences.edit().putString("Province", provinceStr).commit();
				sharedPreferences.edit().putString("City", cityStr).commit();
				cityId = cityList.get(position).getCityId();
				sharedPreferences.edit().putString("CityId", cityId).commit();
				updateText();
				// NetWorkActivity is started first. The panel and both flags are reset 150 ms
				// later, so this page is back in its closed state after the new activity opens.
				startToNetWorkActivity();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						selectProvinceAndCityLayout.setVisibility(View.GONE);
						controlLayout.setVisibility(View.VISIBLE);
						isShowProvinceList = false;
						isShowCityList = false;
					}
				}, 150);
				
			}
		});
    }
    
    private void initData(){//初始化数据
    	initListView();
    	// Each saved value overrides its default only when non-empty, so an empty stored string
    	// keeps the built-in default.
    	if(sharedPreferences.getString("Province", "").length() >0){
    		provinceStr = sharedPreferences.getString("Province", "");
    	} 
    	if(sharedPreferences.getString("City", "").length() >0){
    		cityStr = sharedPreferences.getString("City", "");
    	}
    	if(sharedPreferences.getString("CityId", "").length() >0){
    		cityId = sharedPreferences.getString("CityId", "");
    	}
    	// The cached catalog fills the lists immediately. The network reply then refreshes both
    	// the cache and the lists.
    	if(sharedPreferences.getString("CityJsonStr", "").length() >0){
    		updateDataList(sharedPreferences.getString("CityJsonStr", ""));
    	}
    	getNetWorkCitys();
    	updateText();
    	
    }
    
    private void updateText(){
    	// The label updates only when the city is non-empty; with the defaults it reads "北京市    -
    	// 朝阳区".
    	if(cityStr != null && provinceStr != null && cityStr.length() >0){
    		cityText.setText(provinceStr+"    -    "+cityStr);
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			back();
			break;
		case R.id.network_select_layout:
			// Opening the panel always starts at the province step, even if a city list was
			// showing before.
			selectProvinceAndCityLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.GONE);
			cityListView.setVisibility(View.GONE);
			provinceListView.setVisibility(View.VISIBLE);
			isShowProvinceList = true;
			isShowCityList = false;
			break;
		case R.id.btn_sure:
			// Opens the results with whatever city is current (the saved choice or the default)
			// without going through the panel.
			startToNetWorkActivity();
			break;
		default:
			break;
		}		
	}
	/**
	 * Returns true for every key, so all key events count as handled here. The back key is routed
	 * through back() instead of the default finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		//回退键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{ 
			back();
		} 
		return true; 
	} 
	private void back(){
		// Steps back one level at a time: the city list returns to the province list, the province
		// list closes the panel, and with the panel closed the activity finishes.
		if(isShowCityList){
			isShowProvinceList = true;
			isShowCityList = false;
			selectProvinceAndCityLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.GONE);
			cityListView.setVisibility(View.GONE);
			provinceListView.setVisibility(View.VISIBLE);
		}else if(isShowProvinceList){
			isShowProvinceList = false;
			isShowCityList = false;
			selectProvinceAndCityLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
			provinceListView.setVisibility(View.GONE);
		}else{
			finish();
		}
	}
	@SuppressLint("DefaultLocale")
	private ArrayList<ProvinceEntity> filledData(ArrayList<ProvinceEntity> date) {

		ArrayList<ProvinceEntity> entitylist = new ArrayList<ProvinceEntity>();
		for (int i = 0; i < date.size(); i++) {
			ProvinceEntity entity = date.get(i);
			String pinyin = characterParser.getSelling(entity.getProvinceName());
			String sortString = pinyin.substring(0, 1).toUpperCase();// 取第一个
			if (sortString.matches("[A-Z]")) {// 判断第一个字母是不是在A-Z之间
				entity.setSortLetters(sortString.toUpperCase());
			} else {
				entity.setSortLetters("#");
			}
			entitylist.add(entity);
		}
		return entitylist;
	}
	/**
	 * 判断是否需要更新售后网点地址信息
	 */
	private void isNeedUpdateNet(){
		BaseCallBack callBack = new BaseCallBack() {
			public void result_back(BaseResult result) {
				if("000001".equals(result.code)){//查询成功
					String data = result.data;
					
				}
			}
		};
		netController.doGetRequest(callBack, "serviceadds", 5000, 5000);
	}
	
	/**
	 * 获取售后网点城市数据
	 */
	private void getNetWorkCitys(){
		BaseCallBack callBack = new BaseCallBack() {
			public void result_back(BaseResult result) {
				// Only a "000001" reply with non-empty data is cached and parsed. Any other reply
				// leaves the cache and the lists as they were.
				if("000001".equals(result.code)){//查询成功
					if(result.data != null){
						LogUtil.d("查询服务器售后网点数据成功，data="+result.data);
						if(result.data.length() > 0){
							sharedPreferences.edit().putString("CityJsonStr", result.data).commit();
							updateDataList(result.data);
						}
					}
				}
			}
		};
		netController.doGetRequest(callBack, "serviceadds/areas", 5000, 5000);
	}
	
	
	/**
	 * Expects an object holding "provinces" and "citys" arrays. Both arrays are fetched before
	 * anything is cleared, so a reply missing either one throws, is caught, and leaves the current
	 * lists untouched.
	 */
	private void updateDataList(String cityJson){
		if(cityJson != null && cityJson.length() > 0){
			try {
				JSONObject obj = new JSONObject(cityJson);
				JSONArray provincesArray = obj.getJSONArray("provinces");
				JSONArray citysArray = obj.getJSONArray("citys");
				int length=0;
				length = provincesArray.length();
				
				provinceList.clear();
				for (int i = 0; i < length; i++) {
					ProvinceEntity entity = JSONUtil.fromJSON(provincesArray.
							getString(i), ProvinceEntity.class);
					provinceList.add(entity);
				}
				// Provinces are tagged and sorted before the cities are parsed. The city filter
				// only needs dataList, which is filled next.
				updateProvinceList();
				
				length = citysArray.length();
				dataList.clear();
				for (int i = 0; i < length; i++) {
					CityEntity entity = JSONUtil.fromJSON(citysArray.
							getString(i), CityEntity.class);
					dataList.add(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updateProvinceList(){

    	// filledData returns a new ArrayList, so the field no longer matches the list the earlier
    	// adapter holds. That is why a new adapter is built below.
    	provinceList = filledData(provinceList);//设置规则

		Collections.sort(provinceList, pinyinComparator);//使得ArrayList中元素按字母顺序排列。
		provinceAdapter = new SelectProvinceAdapter(NetWorkQueryActivity.this,provinceList);
    	provinceListView.setAdapter(provinceAdapter);
	}
	
	private void updateCityList(String id){
		// Linear scan that keeps the cities whose province id equals id; for example, three
		// matching entries give a three-row city list.
		cityList.clear();
		int length = dataList.size();
		for(int i=0; i< length; i++){
			if(dataList.get(i).getProvinceId().equals(id)){
				cityList.add(dataList.get(i));
			}
		}
		cityAdapter = new SelectCityAdapter(NetWorkQueryActivity.this, cityList);
    	cityListView.setAdapter(cityAdapter);
	}
	
	private void startToNetWorkActivity(){
		Intent intent = new Intent(NetWorkQueryActivity.this, NetWorkActivity.class);
		// The extra keys "CityName" and "CityId" must match the keys NetWorkActivity reads.
		intent.putExtra("CityName", cityStr);
		intent.putExtra("CityId", cityId);
		startActivity(intent);
	}

}
