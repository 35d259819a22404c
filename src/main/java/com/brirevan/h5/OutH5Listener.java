/*
 * Callbacks through which the JS bridge asks the hosting page to change back-key handling, the
 * back button's action and the contents of the title bar.
 */
package com.brirevan.h5;

import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;

public interface OutH5Listener {
    /**
     * 是否响应返回键
     */
    void setWebBackControl(boolean isResponseBackKey);

    /**
     * 导航栏的返回按钮
     * <p>
     * 导航页中点击导航栏的返回按钮的时候，执行的动作
     *
     * @param flag true 结束当前页面并返回上级页面,false 回退web页面
     */
    void navigationBarBack(boolean flag);


    void setTitleBarRight(OperationData operationData);


    void setTitleBar(NavigationBarTitleInfo navigationBarTitleInfo);
}
