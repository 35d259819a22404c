/*
 * Lets the user type a keyword or tap a history entry, runs an asynchronous AMap POI search, and
 * on a hit saves the keyword to history and opens SearchAddressResultActivity with request code
 * 100. The address picked there is passed back unchanged to this activity's own caller. Both entry
 * points reset searchAttempts to 0 and call searchPoi, which increments it; onPoiSearched uses
 * that count to retry once. poiQuery always holds the newest query, so callbacks from older
 * searches are ignored. loadingDialog is shared and is shown before each search and dismissed in
 * the callback.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brirevan.watch.R;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.schoolguard.adapter.HistorySearchAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import com.brirevan.common.util.BusinessUtil;
import android.widget.AdapterView;

/**
 * 搜索地址
 */
public class SearchAddressiActivity extends BaseActivity
        implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    public static final String TAG = "SearchAddressiActivity";

    @Bind(R.id.address_search_input_et)
    EditText searchInput;

    @Bind(R.id.history_search_list)
    ListView historyListView;

    @Bind(R.id.history_search_empty_tip)
    TextView historyEmptyTip;

    /**关键字*/
    String searchKeyword;
    /**查询的次数,如果第一次查不到地址,则在文字前面加上位置信息,再搜一次*/
    int searchAttempts;

    /**
     * Replaced wholesale by the service's list on every loadHistory call, and it may then be null.
     * Click positions index into it after subtracting the header row.
     */
    List<String> historyList;

    DialogBuilder loadingDialog;

    @SuppressWarnings("FieldCanBeLocal")
    private HistorySearchAdapter historyAdapter;
    private SchoolGuardService schoolGuardService;
    /**
     * 当前的POI搜索条件
     */
    private PoiSearch.Query poiQuery;

    private void init() {
        // The order matters: initData creates schoolGuardService, and loadHistory needs both that
        // service and the views set up here.
        initData();
        initViews();
        loadHistory();
    }

    /**
     * 点击返回或搜索图标
     */
    @OnClick({R.id.address_search_back_iv, R.id.address_search_input_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_search_back_iv:
                finish();
                break;
            case R.id.address_search_input_iv:
                // Hides the keyboard before the text is read, so the loading dialog is not
                // covered.
                InputMethodManager input = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // instead of searching.
                searchKeyword = searchInput.getText().toString().trim();
                if (StringUtils.isEmpty(searchKeyword)) {
                    ToastUtil.showToast(R.string.address_search_non_null);
                } else {
                    loadingDialog.show();

                    // Resets the count so the new search gets its own single retry.
                    searchAttempts = 0;
                    searchPoi(searchKeyword);
                }
                break;
            default:
                LogUtil.logWarning("invalid click");

        }
    }

    final void searchPoi(String keyword) {
        String latLongStr = PositionUtil.getCurrentMobileCity(this);
        // Each call replaces poiQuery, so a result still pending for an earlier query fails the
        // equals check in onPoiSearched. Only the first page of up to 50 items is requested.
        poiQuery = new PoiSearch.Query(keyword, null, latLongStr);
        poiQuery.setPageSize(50);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

        // Counted after the search is sent. Because the search is asynchronous, the callback sees
        // 1 after the first search and 2 after the retry.
        searchAttempts++;
    }

    private void loadHistory() {
        historyList = schoolGuardService.getInputHistoryAddress();

        updateHistoryView();
    }

    private void updateHistoryView() {
        // When the list is null or empty, the empty tip is shown instead. A new adapter is built
        // on every refresh.
        if (historyList != null && historyList.size() > 0) {
            historyListView.setVisibility(View.VISIBLE);
            historyEmptyTip.setVisibility(View.GONE);

            historyAdapter = new HistorySearchAdapter(this, historyList);

            historyListView.setAdapter(historyAdapter);
        } else {
            historyListView.setVisibility(View.GONE);
            historyEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_address);

        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭进度
        loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        loadingDialog = new DialogBuilder(this);
        loadingDialog.setMessage(getString(R.string.address_search_loading));
        // Cancelable, so the user can dismiss the dialog while a search is still pending.
        loadingDialog.setCancelable(true);

        schoolGuardService = SchoolGuardServiceImpl.getInstance(getApplicationContext());

        historyList = new ArrayList<String>();
    }

    private void initViews() {
        // Caps the input at 38 characters.
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(38)});
        searchInput.addTextChangedListener(new SearchInputWatcher(this));
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));

        // The header occupies list position 0, which is why HistoryItemClickListener subtracts one
        // from every position.
        TextView historyHeadView = new TextView(this);
        historyHeadView.setBackgroundColor(getResources().getColor(R.color.white));
        historyHeadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        historyHeadView.setTextColor(getResources().getColor(R.color.gray_888888));
        historyHeadView.setGravity(Gravity.CENTER_VERTICAL);
        historyHeadView.setPadding(SizeConvertUtil.dpToPx(this, 18), 0, 0, 0);
        historyHeadView.setText(R.string.address_search_history_prefix);
        historyHeadView.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                SizeConvertUtil.dpToPx(this, 40)));
        historyListView.addHeaderView(historyHeadView);

        // Kept hidden until loadHistory decides whether there are entries to show.
        historyListView.setVisibility(View.GONE);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        //搜索成功&&不为空
        if ((rCode != AMapException.CODE_AMAP_SUCCESS) || (result == null)
                || (result.getQuery() == null)) {
            // An error code, a null result or a result without a query ends the search with a
            // toast, and no retry happens.
            loadingDialog.dismiss();

            ToastUtil.showToast(R.string.address_search_nearby_fail_tip);
            return;
        }

        // Stale results from a superseded query are dropped without touching the dialog.
        if (!result.getQuery().equals(poiQuery)) {
            return;
        }

        List<PoiItem> poiItems = result.getPois();

        Intent intent = new Intent(this, SearchAddressResultActivity.class);
        intent.putExtra("searchContent", searchKeyword);
        if (poiItems != null && poiItems.size() > 0) {
            // 添加历史记录,更新历史记录view
            schoolGuardService.addInputHistoryAddress(searchKeyword);
            loadHistory();

            intent.putExtra("poiItems", ((Serializable) poiItems));
            startActivityForResult(intent, 100);
        } else {
            // 第一次查不到,附加位置信息再查
            if (searchAttempts < 2) {
                String latlong = PositionUtil.getCurrentMobileCity(this);
                String latStr = latlong;
                String keyword = latStr + searchKeyword;
                searchPoi(keyword);
            } else {
                // 第二次查询失败,则提示没搜到地址
                ToastUtil.showToast(R.string.address_search_nearby_fail_tip);
            }
        }

        // Reached on every path past the stale check, including right after a retry has been sent.
        loadingDialog.dismiss();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 is forwarded. Missing coordinates default to 0, and the
        // extra keys are copied exactly as spelled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Intent intent = new Intent();
                    intent.putExtra("AddressString", data.getStringExtra("AddressString"));
                    intent.putExtra("latitude", data.getDoubleExtra("latitude", 0));
                    intent.putExtra("longtitude", data.getDoubleExtra("longtitude", 0));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

        /**
         * Strips characters rejected by BusinessUtil.stringFilters as the user types. Calling
         * setText fires this watcher again, but on that second pass the text is already filtered,
         * so it stops.
         */
        static class SearchInputWatcher implements TextWatcher {
          final SearchAddressiActivity activity;

          SearchInputWatcher(SearchAddressiActivity activity) {this.activity = activity;
          }

          @Override
          public void afterTextChanged(Editable s) {
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }


          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable eta = activity.searchInput.getText();
            String editStr = eta.toString();
            int arrot = Selection.getSelectionEnd(eta);
            String reStr = BusinessUtil.stringFilters(editStr);
            if (!editStr.equals(reStr)) {
                activity.searchInput.setText(reStr);
                // Moves the cursor left by the number of removed characters. For example, with a
                // 5-character text, the cursor at 5 and one character removed, the cursor lands at
                // 4.
                int tempSelection = editStr.length()- reStr.length();
                activity.searchInput.setSelection(arrot - tempSelection);
            }
          }
        }

        /**
         * Starts a search for a tapped history entry. Unlike the search icon, it neither hides the
         * keyboard nor changes the input text.
         */
        static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
          final SearchAddressiActivity activity;

          HistoryItemClickListener(SearchAddressiActivity activity) {this.activity=activity;}

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 忽略第一个历史记录title的点击事件
            position = position - 1;
            // Worked example: tapping the header gives -1 and is ignored, while tapping the first
            // entry gives position 1, which becomes index 0. The size check also covers positions
            // beyond the list.
            if (position >= 0 && position < activity.historyList.size()) {
                activity.searchKeyword = activity.historyList.get(position).toString();

                activity.loadingDialog.show();

                activity.searchAttempts = 0;

                activity.searchPoi(activity.searchKeyword);
            }
          }

        }
}
