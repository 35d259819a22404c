/*
 * Debug screen that pages through big-data event records, with a scrollable view of the
 * filter-function configuration above them. The activity holds the views and adapters and leaves
 * querying to BigDataPresenter. The presenter calls back into getPageSize, updatePageCount and
 * showRecords. Picking a spinner entry queries that zero-based page. Refresh queries with -1,
 * which also rebuilds the page count and moves the spinner back to the first page.
 */
package com.brirevan.settings.debug.bigdata;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirevan.bigdata.collector.config.ConfigAgent;
import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BigDataActivity extends BaseActivity {

    /**
     * Assigned near the end of onCreate; the spinner listener reads it only when an event fires.
     */
    private BigDataPresenter presenter;

    /**
     * 过滤功能配置信息
     */
    TextView filterInfoView;
    /**
     * 单页大小
     */
    TextView pageSizeView;
    /**
     * 页下标
     * {@link #pageIndexAdapter}中的pageCount定义了多少页
     */
    Spinner pageIndexSpinner;
    /**
     * 刷新数据
     * */
    Button refreshButton;

    ListView listView;

    private PageIndexAdapter pageIndexAdapter;
    private BigDataListAdapter listAdapter;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_big_data);


        filterInfoView = (TextView) findViewById(R.id.bigdata_filter_info);
        pageSizeView = (TextView) findViewById(R.id.page_size);
        pageIndexSpinner = (Spinner) findViewById(R.id.page_index);
        refreshButton = (Button) findViewById(R.id.refresh_data);
        listView = (ListView) findViewById(R.id.list);

        pageIndexAdapter = new PageIndexAdapter(this);
        pageIndexSpinner.setAdapter(pageIndexAdapter);
        // The spinner position is used directly as the zero-based page index, because
        // PageIndexAdapter labels position 0 as page "1".
        pageIndexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                presenter.queryAndShow(position);
            }

            @Override
            public void onNothingSelected (AdapterView<?> parent) {

            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                refresh();
            }
        });

        listAdapter = new BigDataListAdapter(this);
        listView.setAdapter(listAdapter);

        presenter = new BigDataPresenter(this);

        filterInfoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Observable.just evaluates loadFilterFunctions() right away on the calling thread. Only
        // the formatting step runs on the io scheduler, and the text is delivered on the main
        // thread.
        Observable
                .just(loadFilterFunctions())
                .map(new Func1<String, String>() {
                    @Override
                    public String call (String strings) {
                        return formatFilterInfo(strings);
                    }

                    public String formatFilterInfo (String strings) {
                        return String.format(Locale.getDefault(),
                                getString(R.string.bigdata_filter_info),
                                strings);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call (String filterInfo) {
                        filterInfoView.setText(filterInfo);
                    }
                }, new Action1<Throwable>() {
                    // On any error the view still shows the template, filled with an empty string.
                    @Override
                    public void call (Throwable throwable) {
                        filterInfoView.setText(String.format(Locale.getDefault(),
                                getString(R.string.bigdata_filter_info),
                                ""));
                    }
                });
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs () {

    }

    /**
     * Returns "" when the BigData directory does not exist. A failed read is logged and also
     * leaves "". Otherwise it returns the whole text of filterFunctions.txt in that directory.
     */
    public static synchronized String loadFilterFunctions () {
        String result = "";
        String path = getDirPath();
        if (!new File(path).exists()) {
            LogUtil.w("getFilterFunctionItemList() 配置文件不存在");
            return result;
        } else {
            try {
                result = FileUtils.readFromFile(path + "/filterFunctions.txt");
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        LogUtil.d("getFilterFunctionItemList() 取出来的json字符串为：" + result);
        return result;
    }

    /**
     * Fills the shared behavior config's sdcardRootPath with the start-page directory, but only
     * when it is empty and external storage is mounted. Later callers then reuse that value. If
     * storage is not mounted, "/BigData" is appended to whatever the field already holds.
     */
    private static String getDirPath () {

        if (TextUtils.isEmpty(ConfigAgent.getBehaviorConfig().sdcardRootPath)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ConfigAgent.getBehaviorConfig().sdcardRootPath = PhoneFolderManager.getStartPageDir();
        }
        return ConfigAgent.getBehaviorConfig().sdcardRootPath + "/BigData";
    }

    /**
     * Reads the page size the user typed. Empty or non-numeric text writes Integer.MAX_VALUE back
     * into the view and returns it; for example "abc" becomes 2147483647, which puts every record
     * on one page. A negative number such as "-5" returns 0, which the presenter then raises to 1.
     */
    int getPageSize () {
        String pageSize = pageSizeView.getText().toString();
        if (TextUtils.isEmpty(pageSize)) {
            pageSizeView.setText(String.valueOf(Integer.MAX_VALUE));
            return Integer.MAX_VALUE;
        }
        try {
            int page = Integer.parseInt(pageSize);
            if (page < 0) {
                return 0;
            } else {
                return page;
            }
        } catch (NumberFormatException e) {
            pageSizeView.setText(String.valueOf(Integer.MAX_VALUE));
            return Integer.MAX_VALUE;
        }
    }

    void showRecords (List<DbRecord> dbRecords) {
        listAdapter.setRecords(dbRecords);
    }

    /**
     * -1 tells the presenter to load the first page and also recompute the page count.
     */
    void refresh () {
        presenter.queryAndShow(-1);
    }

    /**
     * Sets the new page count and moves the spinner back to the first entry.
     */
    void updatePageCount (int pageCount) {
        pageIndexAdapter.setPageCount(pageCount);
        pageIndexSpinner.setSelection(0);
    }

}
