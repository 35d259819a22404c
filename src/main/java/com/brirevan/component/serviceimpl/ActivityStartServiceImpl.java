/*
 * Opens tabs of XtcHomeActivity by passing a fragment tag extra, and maps activity names to
 * Intents through ActivityMappingUtil.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.ActivityMappingUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

public class ActivityStartServiceImpl implements IActivityStartService {

    private static final String TAG = "ActivityStartServiceImpl";

    @Override
    public void startWeiChatFragment(Context context) {
        Intent intent = new Intent(context, XtcHomeActivity.class);
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone, rather than
        // adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("XtcHomeActivity.framgnet.tag", "wechat");
        context.startActivity(intent);
    }

    @Override
    public void startLocationFragment(Context context) {
        Intent intent = new Intent(context, XtcHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // checkMapTypeUpdate runs before the tag is read, so MapUtil.getFragmentTagByMap picks the
        // fragment tag from the map type as left by that check.
        GlobalMapManager manager = new GlobalMapManager(context);
        manager.checkMapTypeUpdate();
        LogUtil.i("click fragment item：location，mapType :" + manager.getMapType());
        intent.putExtra("XtcHomeActivity.framgnet.tag", MapUtil.getFragmentTagByMap(manager));
        context.startActivity(intent);
    }

    @Override
    public Intent getActivityIntent(Context context, String activityName) {
        return ActivityMappingUtil.getActivityIntent(context, activityName);
    }
}
