/*
 * When the server environment is switched, this clears the stored start-page parameters by writing
 * an empty string under that preference key.
 */
package com.brirevan.component.serviceimpl.startpage;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.startpage.IStartPageOutService;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class StartPageOutServiceImpl implements IStartPageOutService {
    private final static String TAG = "StartPageOutServiceImpl";

    @Override
    public void switchServerDomain(){
        LogUtil.i(TAG, "switchServerDomain --> " + "环境切换，清空开屏页数据 ");
        // The key is kept with an empty value rather than removed.
        ShareToolManger.getDefaultInstance(Router.getApplicationContext()).saveString("startPageParams","");
    }
}
