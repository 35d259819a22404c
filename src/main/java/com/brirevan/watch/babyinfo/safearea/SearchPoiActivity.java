/*
 * Screen for picking a fence address from place search results. On start it reads the passed
 * coordinates and AddressType, picks a POI type filter and runs a nearby search whose results fill
 * the list. Tapping an entry, or choosing the watch's cached location, returns coordinates to the
 * caller with RESULT_OK; the phone-location option returns result code 2. A keyword search instead
 * opens SearchPoiResultActivity and relays whatever it returns. Both searches share one callback,
 * onPoiSearched, which tells them apart by comparing the returned query with keyQuery or
 * boundQuery.
 */
package com.brirevan.watch.babyinfo.safearea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.adapter.SearchPoiAdapter;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.watch.babyinfo.utils.MapUtil;
import com.brirevan.watch.babyinfo.utils.StringUtils;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.location.LocationController;
import com.brirevan.watch.location.XtcLocation;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:安全围栏模块查找学校和小区主页面
 */
public class SearchPoiActivity extends BaseActivity implements
        View.OnClickListener, PoiSearch.OnPoiSearchListener {

    public static final String TAG = "SearchPoiActivity";
    private StateManager stateManager;
    /**
     * count numbers the keyword searches sent since the last search-button press, and it limits
     * the city-prefixed retry to one.
     */
    private int addressType, count;
    private String keyWord;
    private String searchType = "";
    private static final String Fial_Tip = "抱歉，未搜索到相关结果！";
    private ListView aroundListView;
    private SearchPoiAdapter aroundAdapter;
    private EditText searchEdit;
    private LinearLayout watchPosition, phonePosition;
    private DialogUtils dialogUtils;
    private ImageView ib_back;
    private ImageView serchPoi;
    /**
     * poiItems and dataList both hold the latest nearby-search results. The list click handler
     * reads dataList by row position.
     */
    private List<PoiItem> poiItems;
    /**
     * keyQuery and boundQuery keep the most recent keyword query and nearby query, so that
     * onPoiSearched can match each result to the search that made it.
     */
    private com.amap.api.services.poisearch.PoiSearch.Query keyQuery;
    private String currentWatchId;
    /**
     * Both values come from the intent. A value of -1 in either one means no bound is set on the
     * nearby search.
     */
    private double latitude, longitude;
    private ArrayList<PoiItem> dataList;
    private TextView aroundText;
    private PoiSearch.Query boundQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baby_info_search_poi);
        ((XtcApplication) getApplication()).addActivity(this);
        // initValue must run first so that dialogUtils and dataList exist before the widgets are
        // wired. initDate runs last because it writes aroundText and starts the nearby search.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if the activity ends while a keyword search is still pending.
        dialogUtils.dismissProgressDialog();
    }

    /**
     * 初始化
     */
    private void initIalize() {
        initValue();
        initWidget();
        initDate();
    }

    private void initDate() {
        // 获取传入的经纬度
        latitude = getIntent().getDoubleExtra("latitude", -1);
        longitude = getIntent().getDoubleExtra("longitude", -1);
        addressType = getIntent().getIntExtra("AddressType", 0);
        // AddressType 0 selects the first type filter and the 附近学校 heading; every other value
        // selects the second filter and the 附近小区 heading.
        if (addressType == 0) {
            // 搜索的类型（学校）
            searchType = "141200|141202|141203|141204";
            aroundText.setText("附近学校");
        } else {
            // 搜索的类型（小区）
            searchType = "120000|120100|120200|120203|120300|120301|120302|120303|120304";
            aroundText.setText("附近小区");
        }
        serchBound();
    }

    /**
     * 设置listview的adapter
     */
    private void setListView() {
        // Only items whose toString is non-empty get a row. On a null or empty result nothing
        // happens, and the list stays hidden.
        if (poiItems != null && poiItems.size() > 0) {
            ArrayList<String> dataList = new ArrayList<String>();
            for (int i = 0; i < poiItems.size(); i++) {
                if (poiItems.get(i).toString().length() > 0) {
                    dataList.add(poiItems.get(i).toString());
                }
            }
            aroundListView.setVisibility(View.VISIBLE);
            aroundAdapter = new SearchPoiAdapter(this, dataList);
            aroundListView.setAdapter(aroundAdapter);
        }
    }

    /**
     * 初始化变量
     */
    private void initValue() {
        stateManager = StateManager.getStateManager();
        currentWatchId = stateManager.getCurrentWatchId(this);
        dialogUtils = new DialogUtils(this);
        dataList = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        serchPoi = (ImageView) findViewById(R.id.safe_search_btn);
        serchPoi.setOnClickListener(this);
        aroundText = (TextView) findViewById(R.id.text_around);
        searchEdit = (EditText) findViewById(R.id.safe_search_edit);
        int maxLen = 38;// 设置最大字数的值
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLen)};// 设置最大字数的属性
        searchEdit.setFilters(filters);
        // 输入框的特殊字符监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit. The text is re-filtered through StringUtils.stringFilter,
                // and if anything was dropped the text is replaced and the caret moves back by the
                // number of dropped characters. Example: a 5-character text with the caret at 5
                // that loses 1 character becomes 4 characters with the caret at 4. setText fires
                // this listener again, and the cycle ends once the filter leaves the text
                // unchanged.
                Editable editable = searchEdit.getText();
                String sourceStr = editable.toString();// 原始字符串
                int sel = Selection.getSelectionEnd(editable); // 光标的位置
                String desStr = StringUtils.stringFilter(sourceStr);// 过滤掉非法字符后的新字符串
                if (!sourceStr.equals(desStr)) {// 如果原始字符串中含有非法字符需要替换
                    searchEdit.setText(desStr);// 将新的字符串设置进去
                    int offset = sourceStr.length() - desStr.length(); // 计算编辑框长度初定值和重新设值之后的差
                    searchEdit.setSelection(sel - offset); // 将光标设置到指定位置
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        searchEdit.addTextChangedListener(textWatcher); // 给输入框绑定监听
        watchPosition = (LinearLayout) findViewById(R.id.set_watch_pos);
        phonePosition = (LinearLayout) findViewById(R.id.set_phone_pos);
        watchPosition.setOnClickListener(this);
        phonePosition.setOnClickListener(this);
        aroundListView = (ListView) findViewById(R.id.around_poi_list);
        // listview的点击事件
        aroundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Returns the tapped place's text and coordinates. The longitude key is
                // "longtitude" in every result this screen returns, so callers must read it under
                // that exact key.
                Intent intent = new Intent();

                intent.putExtra("AddressString", dataList.get(position).toString());
                intent.putExtra("latitude",
                        dataList.get(position).getLatLonPoint().getLatitude());
                intent.putExtra("longtitude",
                        dataList.get(position).getLatLonPoint().getLongitude());

                SearchPoiActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        aroundListView.setVisibility(View.GONE);
    }

    @Override
    /**
     * 页面点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_search_btn:// 搜索按钮点击事件
                // With no network the search stops here with a message, before the keyboard is
                // hidden or any query is built.
                if (!AndroidUtil.isConnectToNet(this)) {
                    MsgUtils.showShort(this, "网络未连接，请检查网络后重试");
                    return;
                }
                // 收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                if (!AndroidUtil.isConnectToNet(this)) {
                    Toast.makeText(SearchPoiActivity.this, "网络未连接，请检查网络后重试",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                keyWord = searchEdit.getText().toString().trim();

                if (keyWord != null && keyWord.length() > 0) {
                    dialogUtils.showProgressDialog("正在搜索地址...");
                    // Resetting count before the search allows exactly one city-prefixed retry.
                    count = 0;
                    searchPoi(keyWord);
                } else {
                    Toast.makeText(SearchPoiActivity.this, "搜索不能为空！",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ib_back:// 返回按钮的点击事件
                finish();
                break;
            case R.id.set_watch_pos:// 选取手表定位的点击事件
                // Uses the watch's locally cached location. This path returns coordinates only,
                // with no address string.
                LocationController lc = LocationController.getInstance();
                XtcLocation xtcLocation = lc
                        .getLocalLocation(this, currentWatchId);
                if (xtcLocation != null) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", xtcLocation.getLatitude());
                    intent.putExtra("longtitude", xtcLocation.getLongitude());
                    SearchPoiActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "获取手表位置失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.set_phone_pos:// 选取手机定位的点击事件
                // Result code 2 is distinct from RESULT_OK and carries no extras; it marks the
                // phone-location choice.
                Intent intent = new Intent();
                SearchPoiActivity.this.setResult(2, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the SearchPoiResultActivity started from onPoiSearched. Its chosen
        // address is passed on unchanged to this screen's caller, with 0 for any coordinate that
        // is missing.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("AddressString",
                    data.getStringExtra("AddressString"));
            intent.putExtra("latitude", data.getDoubleExtra("latitude", 0));
            intent.putExtra("longtitude", data.getDoubleExtra("longtitude", 0));
            SearchPoiActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail item, int code) {

    }

    /**
     * POI搜索结果的回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A nonzero rCode or a missing result shows the failure tip, whichever search it belonged
        // to.
        if (rCode == 0 && result != null && result.getQuery() != null) {
            // Keyword branch: hits go to the result screen as a Serializable list. With no hits,
            // the first attempt (count 1) retries once as current city plus keyword, and the
            // second empty result (count 2) shows the failure tip.
            if (result.getQuery().equals(keyQuery)) {
                List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                Intent intent = new Intent(this, SearchPoiResultActivity.class);
                intent.putExtra("searchContent", searchEdit.getText()
                        .toString());
                if (poiItems != null && poiItems.size() > 0) {
                    intent.putExtra("poiItems", (Serializable) poiItems);
                    startActivityForResult(intent, 100);
                } else if (count < 2) {
                    String currentCity = MapUtil
                            .getCurrentMobileCity(SearchPoiActivity.this);
                    searchPoi(currentCity + keyWord);
                } else {
                    MsgUtils.showShort(this, Fial_Tip);
                }
                // The progress dialog is dismissed after every keyword result, including an empty
                // first attempt that has just started a retry.
                dialogUtils.dismissProgressDialog();
            }
            // Nearby branch: replaces dataList with the new page and rebuilds the list view from
            // poiItems.
            if (result.getQuery().equals(boundQuery)) {
                this.poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                if (poiItems != null && poiItems.size() > 0) {
                    dataList.clear();

                    for (int i = 0; i < poiItems.size(); i++) {
                        dataList.add(poiItems.get(i));
                    }
                    if (dataList.size() > 0) {
                        setListView();
                    }
                }
            }

        } else {
            MsgUtils.showShort(this, Fial_Tip);
        }

    }

    /**
     * @Description:周边搜索的方法
     */
    private void serchBound() {
        String currentCity = MapUtil.getCurrentMobileCity(this);
        // The nearby query uses an empty keyword with the type filter, limited to the current
        // city, and asks for the first page of up to 50 results.
        boundQuery = new PoiSearch.Query("", searchType, currentCity);
        boundQuery.setPageSize(50);// 设置每页最多返回多少条poiitem
        boundQuery.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, boundQuery);
        // A 4000 m circular bound around the passed point is applied only when both coordinates
        // were supplied.
        if(latitude!=-1&&longitude!=-1){
            poiSearch.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(latitude,longitude), 4000, true));// 设置周边搜索的中心点以及区域
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
        LogUtil.d("开始周边搜索：" + currentCity + "   " + latitude + "   " + longitude);
    }

    /**
     * @Description:关键字搜索的方法
     */
    private void searchPoi(String keyWord) {
        String currentCity = MapUtil.getCurrentMobileCity(this);
        // A null type argument means no type filter is applied, so only the keyword and the city
        // limit the search.
        keyQuery = new PoiSearch.Query(keyWord, null, currentCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        keyQuery.setPageSize(50);// 设置每页最多返回多少条poiitem
        keyQuery.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, keyQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
        // count rises right after the request is sent. The callback arrives asynchronously, so
        // count already includes this search when onPoiSearched reads it.
        count++;
    }
}
