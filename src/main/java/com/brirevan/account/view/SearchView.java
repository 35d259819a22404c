/*
 * A full-screen country or region search overlay built on BaseGuideView. init inflates the layout,
 * wires the back button, opens the keyboard and installs the adapter. Pressing the keyboard's
 * search action filters sourceList on a computation thread, keeping entries whose localized name
 * contains the typed text, and publishes the matches into resultList on the main thread. Callers
 * must call setSourceList before the first search and attach the view with attachToParent so that
 * removal works; they read tapped entries through getCountryAt. Detaching removes click support
 * and cancels a running search.
 */
package com.brirevan.account.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.widget.recycler.ItemClickSupport;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.widget.phone.editText.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 选择国家界面的查询view
 */

public class SearchView extends BaseGuideView {
    RecyclerView resultRecyclerView;
    SearchEditText searchEditText;
    EditText searchInputView;
    LinearLayout searchBoxLayout;
    /**
     * Holds the container passed to attachToParent. The back button and removeFromParent remove
     * this view from it, and they do nothing while it is null.
     */
    private ViewGroup parentGroup;
    private SearchCountryOrRegionAdapter adapter;
    /**
     * Holds the current matches. The same list object is handed to the adapter and refilled in
     * place, so getCountryAt positions line up with the rows shown.
     */
    private List<CountryOrRegion> resultList;
    private List<CountryOrRegion> sourceList;
    /**
     * Holds only the most recent search, because each new search overwrites it, so detaching
     * cancels just that one.
     */
    private Subscription subscription;

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ItemClickSupport.removeFrom(resultRecyclerView);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void setOnItemCLickListener(ItemClickSupport.OnItemClickListener listener) {
        // Positions reported to the listener index resultList, so pass them to getCountryAt.
        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(resultRecyclerView);
        itemClickSupport.setOnItemClickListener(listener);
    }

    @Nullable
    public CountryOrRegion getCountryAt(int position) {
        // Returns null for a negative or out-of-range position. This includes the placeholder row
        // shown when a search finds nothing: position 0 with an empty resultList.
        if (resultList == null || position <= -1 || position >= resultList.size())
            return null;
        return resultList.get(position);
    }

    public void removeFromParent() {
        if (parentGroup != null) {
            parentGroup.removeView(this);
        }
    }

    private void init() {
        // Inflation must come first so the findViewById calls below find the layout's views.
        setupLayout(R.layout.view_search_country_or_region, R.id.tv_guide_top);
        searchEditText = (SearchEditText) findViewById(R.id.et_search);
        searchInputView = (EditText) findViewById(R.id.ic_et_search_view);
        searchBoxLayout = (LinearLayout) findViewById(R.id.ll_search_box);
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_search);
        View iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentGroup != null) {
                    parentGroup.removeView(SearchView.this);
                }
            }
        });

        searchInputView.setFocusable(true);
        searchInputView.setFocusableInTouchMode(true);
        searchInputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInputView.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         inputManager.showSoftInput(searchInputView, 0);//打开软键盘

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchCountryOrRegionAdapter();
        // resultList is still null here, so the adapter starts with zero rows and shows no hint
        // until the first search returns.
        adapter.setCountryList(resultList);
        resultRecyclerView.setAdapter(adapter);
        // The list is created after being handed to the adapter. The first search result then
        // passes this same list through setCountryList.
        if(resultList == null) {
            resultList = new ArrayList<>();
        }

        searchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resultRecyclerView.setBackgroundResource(R.color.white_F1F1F1);
                   // toList emits one list once every entry has been filtered, so the adapter
                   // updates once per search. Filtering runs on a computation thread, and the
                   // result is delivered on the main thread, where views may be touched.
                   subscription =  Observable.from(sourceList)
                            .filter(new Func1<CountryOrRegion, Boolean>() {
                                @Override
                                public Boolean call(CountryOrRegion countryOrRegion) {
                                    String countryByCountryCode = AreaCodeUtil.getCountryNameByCountryCode(getContext(), countryOrRegion.getCountryCode());
                                    CharSequence query = v.getText();
                                    // The current text is read for every element. An empty query,
                                    // or a code with no name, matches nothing. Otherwise the match
                                    // is a case-sensitive substring test, so "land" keeps a name
                                    // containing "land" but not one containing only "Land".
                                    if (TextUtils.isEmpty(query) || TextUtils.isEmpty(countryByCountryCode)) return false;

                                    if (countryByCountryCode.contains(query.toString())) {
                                        return true;
                                    }
                                    return false;
                                }
                            })
                            .toList()
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<List<CountryOrRegion>>() {

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                }

                                @Override
                                public void onNext(List<CountryOrRegion> countryOrRegions) {
                                    // Matches are copied into resultList rather than replacing it,
                                    // which keeps the adapter and getCountryAt on the same list;
                                    // the keyboard is then hidden.
                                    if (adapter == null) return;
                                    resultList.clear();
                                    resultList.addAll(countryOrRegions);
                                    adapter.setCountryList(resultList);
                                    Activity context = (Activity) SearchView.this.getContext();
                                    if (null == context || searchInputView == null) {
                                        return;
                                    }
                                    InputMethodManager inputMethodManager =
                                            (InputMethodManager) context.getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                    if (null != inputMethodManager) {
                                        inputMethodManager.hideSoftInputFromWindow(
                                                searchInputView.getWindowToken(), 0);
                                    }
                                }
                            });

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // The parent is stored before adding, so the back button and removeFromParent can later
        // remove this view.
        parentGroup = parent;
        super.attachToParent(this.parentGroup);

        //显示键盘
        InputMethodManager inputManager =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager != null) {
            inputManager.showSoftInput(searchInputView, 0);
        }
    }

    @Override
    public void setupLayout(int resId, int topRequiredHeightViewId) {
        super.setupLayout(resId, topRequiredHeightViewId);
    }

    /**
     * This is the list searched; it must be set before the first search action and is read on a
     * computation thread during each search.
     */
    public void setSourceList(List<CountryOrRegion> sourceList) {
        this.sourceList = sourceList;
    }
}
