/*
 * Loads the languages a watch supports and names the selected one. loadWatchLanguageList first
 * shows any JSON list cached in shared preferences for the watch id. It then fetches an app
 * constant keyed by the watch's machine code, parses its value into WatchLanguageBean objects,
 * caches the raw string and shows the parsed list, so the view may get the list twice.
 * updateCurrentLanguage looks up a language id in a list and shows that language's detail text.
 */
package com.brirevan.watchsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchsetting.bean.WatchLanguageBean;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 获取学生手表支持语言列表
 */
public class WatchLanguagePresenter extends BasePresenter<IWatchLanguageView> {

    private static final String TAG = "WatchLanguagePresenter";

    /**
     * Prefix of the per-watch cache key; the watch id is appended with no separator.
     */
    private static final String watchLanguageListKey = "watch_language_list";

    public WatchLanguagePresenter(IWatchLanguageView iView) {
        super(iView);
    }

    public void loadWatchLanguageList(final WatchAccount watchAccount) {
        // With no account nothing is shown or requested.
        if (watchAccount == null) {
            return;
        }
        String cachedWatchLanguageList = getCachedWatchLanguageList(mApplicationContext, watchAccount.getWatchId());
        if (!TextUtils.isEmpty(cachedWatchLanguageList)) {
            // A cached list is shown at once so the screen is filled before the network answers.
            List<WatchLanguageBean> languageBeanList = JSONUtil.toCollection(cachedWatchLanguageList, List.class, WatchLanguageBean.class);
            if (mIView != null) {
                mIView.showWatchLanguageList(languageBeanList);
            }
        }

        // The raw Func1 gets an Object, so call casts it to AppConstantData before parsing.
        AppConstantApi.getWatchLanguageConstantList(mApplicationContext, watchAccount.getWatchId(), getWatchLanguageConstantKey(watchAccount)).map(new Func1() {
            @Override
            public Object call(Object o) {
                return parseLanguageList((AppConstantData) o);
            }

            private List<WatchLanguageBean> parseLanguageList(AppConstantData appConstantData) {
                List<WatchLanguageBean> r = new ArrayList<WatchLanguageBean>();
                LogUtil.d("appConstantData:" + appConstantData);
                // A null constant or an empty value yields an empty list, which still reaches the
                // view and replaces any cached list shown, while the cache keeps its old content.
                if (appConstantData != null && !TextUtils.isEmpty(appConstantData.getV())) {
                    r = JSONUtil.toCollection(appConstantData.getV(), List.class, WatchLanguageBean.class);
                    // Stores the raw JSON string so the next call can show it immediately.
                    cacheWatchLanguageList(mApplicationContext, watchAccount.getWatchId(), appConstantData.getV());
                }
                return r;
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchLanguageBean>>() {
                    @Override
                    public void onNext(List<WatchLanguageBean> watchLanguageBeanList) {
                        if (mIView == null) {
                            return;
                        }
                        mIView.showWatchLanguageList(watchLanguageBeanList);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(e);
                    }
                });
    }

    public void updateCurrentLanguage(String selectedLanguageId, List<WatchLanguageBean> languageBeanList) {
        if (CollectionUtil.isEmpty(languageBeanList)) {
            LogUtil.w("languageBeanList is null");
            return;
        }
        // A null id falls back to the default language for the current watch.
        if (selectedLanguageId == null) {
            //selected language is null, use system default language
            selectedLanguageId = FunSupportUtil.getDefaultWatchLanguage(AccountInfoApi.getCurrentWatch(mApplicationContext));
        }
        // If no entry matches, the view is shown an empty name.
        String languageDetail = "";
        for (WatchLanguageBean watchLanguageBean : languageBeanList) {
            if (selectedLanguageId.equals(watchLanguageBean.getLanguageId())) {
                languageDetail = watchLanguageBean.getLanguageDetail();
                break;
            }
        }
        if (mIView != null) {
            mIView.showCurrentLanguageName(languageDetail);
        }
    }

    /**
     * Builds the constant key, for example machine code "X1" gives "watchLanguageList_X1"; a null
     * account gives "watchLanguageList_0".
     */
    private String getWatchLanguageConstantKey(WatchAccount watchAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append("watchLanguageList");
        sb.append("_");
        if (watchAccount == null) {
            sb.append(0);
            return sb.toString();
        }
        sb.append(watchAccount.getMachinecode());
        String constantKey = sb.toString();
        LogUtil.d("constant:" + constantKey);
        return constantKey;
    }

    /**
     * Writes under watchLanguageListKey plus the watch id, the same key getCachedWatchLanguageList
     * reads.
     */
    private void cacheWatchLanguageList(Context applicationContext, String watchId, String value) {
        ShareToolManger.getDefaultInstance(applicationContext).saveString(watchLanguageListKey + watchId, value);
    }

    private String getCachedWatchLanguageList(Context applicationContext, String watchId) {
        return ShareToolManger.getDefaultInstance(applicationContext).getString(watchLanguageListKey + watchId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the language request bound under TAG and "on_destroy".
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }
}
