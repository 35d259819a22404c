package com.brirevan.system.service;

import android.support.annotation.NonNull;

import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;

import java.util.List;

import rx.Observable;

/**
 * The watch's app switches (which apps and functions the watch may use), from the server and
 * kept in the database by switch type.
 */
public interface ISwitchService {

    Observable<List<SwitchBean>> getSwitchListNet(SwitchParam param);

    Observable<UpdateSwitchParam> updateSwitchNetByType(UpdateSwitchParam updateSwitchParam, @NonNull Integer type);

    Observable<UpdateSwitchParam> updateSwitchNet(UpdateSwitchParam updateSwitchParam);

    Observable<List<SwitchBean>> getSwitchListLocalSync(String watchId, @NonNull Integer type);

    Observable<SwitchBean> getSwitchBeanLocalSync(@NonNull String watchId, @NonNull Integer switchId, @NonNull Integer type);

    SwitchBean getSwitchBeanLocal(String watchId, @NonNull Integer switchId, @NonNull Integer type);

    Observable<UpdateSwitchParam> updateSwitchLocalByType(UpdateSwitchParam updateSwitchParam, @NonNull Integer type);

    Observable<UpdateSwitchParam> updateSwitchLocal(UpdateSwitchParam updateSwitchParam);

    Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(SwitchParam param,
                                                          IAppSwitchService.LocalSwitchListListener listener);
}
