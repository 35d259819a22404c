package com.brirevan.component.api.system;

import android.content.Context;
import android.support.annotation.NonNull;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import java.util.List;
import rx.Observable;

/**
 * 开关服务: the watch's and app's feature switches, read from the database and the server, and their change listeners.
 */
public interface IAppSwitchService {

    Observable<List<SwitchBean>> getSwitchListNet(Context applicationContext, SwitchParam switchParam);

    Observable<UpdateSwitchParam> updateSwitchNetByType(Context applicationContext, UpdateSwitchParam updateSwitchParam, @NonNull Integer updateNetType);

    Observable<UpdateSwitchParam> updateSwitchNet(Context applicationContext, UpdateSwitchParam updateSwitchParam);

    void handlerImData(Context applicationContext, ImMessage imMessage);

    Observable<List<SwitchBean>> getSwitchListLocalSync(Context applicationContext, String watchId, @NonNull Integer switchType);

    Observable<SwitchBean> getSwitchBeanLocalSync(Context applicationContext, String watchId, @NonNull Integer switchType, @NonNull Integer switchKey);

    SwitchBean getSwitchBeanLocal(Context applicationContext, String watchId, @NonNull Integer switchType, @NonNull Integer switchKey);

    Observable<UpdateSwitchParam> updateSwitchLocalByType(Context applicationContext, UpdateSwitchParam updateSwitchParam, @NonNull Integer updateLocalType);

    Observable<UpdateSwitchParam> updateSwitchLocal(Context applicationContext, UpdateSwitchParam updateSwitchParam);

    Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(Context applicationContext, SwitchParam request, LocalSwitchListListener localListener);

    void addSwitchListener(String tag, AppSwitchListener appSwitchListener);

    void removeSwitchListener(String tag);

    void clearSwitchListener();

    void updateSwitchListener(UpdateSwitchParam updateSwitchParam);
    /**
     * Gets the switches read from the database before the server answers.
     */
    interface LocalSwitchListListener {
        void onLocalSwitchListListener(List<SwitchBean> switchBeans);
    }
}
