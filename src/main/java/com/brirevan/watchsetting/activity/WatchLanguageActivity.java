/*
 * Shows the languages a watch supports, lets the user pick one, and saves it through
 * BabySetBaseActivity. initPresenter reads the current watch and asks WatchLanguagePresenter for
 * the list, which arrives in languageList through showWatchLanguageList. initView then gives
 * languageList to the adapter, so the rows are whatever the callback had set by that point.
 * refreshLanguageState keeps oldLanguage as the watch's stored language and currentLanguage as the
 * pick. When the two differ, changeSwitch(18) is called, and getParam sends currentLanguage.
 * Either save result sets an isShow result and closes the screen.
 */
package com.brirevan.watchsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.adapter.WatchLanguageAdapter;
import com.brirevan.watchsetting.bean.WatchLanguageBean;
import com.brirevan.watchsetting.presenter.IWatchLanguageView;
import com.brirevan.watchsetting.presenter.WatchLanguagePresenter;

import java.util.List;

/**
 * description：watch language
 */
public class WatchLanguageActivity extends BabySetBaseActivity {
    private List<WatchLanguageBean> languageList;
    private ListView languageListView;
    private WatchLanguageAdapter languageAdapter;
    private TitleBarView titleBarView;
    private WatchAccount currentWatchAccount;
    private String currentWatchId;
    /**
     * Both start equal, so the first refreshLanguageState call takes the else branch and copies
     * the watch's language into both fields.
     */
    private String oldLanguage = "";
    private WatchLanguagePresenter presenter;
    private String currentLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_language);
        // initPresenter must come before initView because the adapter is built from languageList;
        // refreshLanguageState comes last because it uses the adapter.
        initPresenter();
        initView();
        refreshLanguageState();
    }

    private void initPresenter() {
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this);
        presenter = new WatchLanguagePresenter(new IWatchLanguageView() {
            @Override
            public void showWatchLanguageList(List<WatchLanguageBean> watchLanguageListData) {
                languageList = watchLanguageListData;
            }

            @Override
            public void showCurrentLanguageName(String languageName) {

            }
        });
        presenter.loadWatchLanguageList(currentWatchAccount);
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_language_top);
        languageListView = (ListView) findViewById(R.id.watch_language_list);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        languageAdapter = new WatchLanguageAdapter(this,languageList);
        languageListView.setOnItemClickListener(mItemClickListener);
        languageListView.setAdapter(languageAdapter);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the language already picked does nothing. A new pick moves the check mark
            // and may turn on saving. The index refers to languageList, the same list the adapter
            // shows.
            if (currentLanguage != null && !currentLanguage.equals(languageList.get(position).getLanguageId())) {
                currentLanguage = languageList.get(position).getLanguageId();
                LogUtil.i("mCurrentLanguage="+currentLanguage);
                languageAdapter.setSelectedLanguageId(currentLanguage);
                languageAdapter.notifyDataSetChanged();
                updateSaveSwitch();
            }
        }
    };

    private void refreshLanguageState() {
        if(currentWatchAccount != null) {
            currentWatchId = currentWatchAccount.getWatchId();
            if (!oldLanguage.equals(currentLanguage) && currentWatchAccount.getLanguage() != null) {
                //已选了别的语言时，只更新旧语言
                oldLanguage = currentWatchAccount.getLanguage();
            } else {
                // With no pick pending, both fields take the watch's value. For example, if the
                // watch reports "de", old and current both become "de", so saving is not turned
                // on.
                if(currentWatchAccount.getLanguage() != null) {
                    currentLanguage = currentWatchAccount.getLanguage();
                    oldLanguage = currentLanguage;
                }
            }
            LogUtil.i("currentWatchId = " + currentWatchId+"---mCurrentLanguage = "+currentLanguage+"----mOldLanguage----"+oldLanguage);
        } else {
            LogUtil.e("数据初始化失败");
        }
        updateSaveSwitch();
        // Sets the checked row from currentLanguage without calling notifyDataSetChanged.
        languageAdapter.setSelectedLanguageId(currentLanguage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    private void updateSaveSwitch() {
        // Calls changeSwitch(18) only when the pick differs from the stored language; when they
        // match this method does nothing.
        if (currentLanguage != null && !currentLanguage.equals(oldLanguage)) {
            changeSwitch(18);
        }
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        if (watchAccount.getWatchId() != null) {
            //需要判断是不是当前手表的数据变化了
            if(!watchAccount.getWatchId().equals(currentWatchId)){
                LogUtil.i("非当前表的数据变化");
                return;
            }
        } else {
            LogUtil.d("watchId is null");
            return;
        }
        // Updates with no language are ignored, which keeps the current state.
        if(watchAccount.getLanguage()==null){
            return;
        }
        // Uses the watchAccount passed in, so the new language value is applied.
        currentWatchAccount = watchAccount;
        refreshLanguageState();
    }

    @Override
    protected WatchAccount getParam() {
        LogUtil.d("----mCurrentLanguage----"+currentLanguage);
        // Writes the pick into currentWatchAccount itself and returns that same object.
        currentWatchAccount.setLanguage(currentLanguage);
        return currentWatchAccount;
    }

    @Override
    protected void saveSuccessed() {
        // The base handling runs before the result is set and the screen closes.
        super.saveSuccessed();
        LogUtil.d("saveSuccess");
        setShowResult(true);
    }

    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        super.saveFaile(codeWapper);
        LogUtil.d("saveFail");
        setShowResult(false);
    }

    /**
     * Closes the screen in both cases, so a failed save also leaves the screen, with isShow false.
     */
    private void setShowResult(boolean isShow){
        Intent intent=new Intent();
        intent.putExtra("isShow",isShow);
        setResult(RESULT_OK,intent);
        finish();
    }
}
