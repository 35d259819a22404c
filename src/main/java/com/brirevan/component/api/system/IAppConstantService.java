/*
 * Contract the app-constant component implements; AppConstantApi fetches it from Router and
 * forwards calls, passing its constantId arguments as id and its constantIds as ids, with each
 * result delivered as an RxJava 1 Observable.
 */
package com.brirevan.component.api.system;

import android.content.Context;

import com.brirevan.component.api.system.bean.AppConstantData;

import java.util.List;

import rx.Observable;

public interface IAppConstantService {

    Observable<AppConstantData> getAppConstantData(Context context, String id);

    Observable<AppConstantData> getWatchLanguageConstantList(Context context,
            String id,
            String watchLanguage);

    Observable<List<AppConstantData>> getAppConstantDataList(Context context, List<String> ids);
}
