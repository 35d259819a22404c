/*
 * Declares the reactive local-database query that yields every stored Wi-Fi guard warning for one
 * watch id.
 */
package com.brirevan.omnibearingguard.model.api;

import android.content.Context;

import com.brirevan.component.api.omnibearingguard.bean.DbWifiGuardWarn;

import java.util.List;

import rx.Observable;

public interface DbRxManagerServixe {

    Observable<List<DbWifiGuardWarn>> searchAllWifiGuardWarn(Context context, String watchId);
}
