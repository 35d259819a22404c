package com.brirevan.watchappmanager.presenter;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * 应用管理视图，AppManagerPresenter 的结果回调
 */
public interface IAppManagerView extends IView {

    /**
     * 显示应用列表：系统应用和其他应用
     */
    void showAppManagerList(List<SwitchBean> appBeanList, List<SwitchBean> watchAppBeanList);

    /**
     * 显示本地存储的开关状态
     */
    void showLocalStatusBean(SwitchBean bean);

    void commitUpdateSuccess(UpdateSwitchParam updateSwitchParam);

    void commitUpdateFail(UpdateSwitchParam param, HttpBusinessException e, CodeWapper codeWapper);
}
