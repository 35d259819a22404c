/*
 * Home-page item for the cloud music feature. It has no switch state or event handling, and
 * starting it opens the music screen after the base startFun.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class NetEaseCloudMusicResourceItem extends AbsFunResourceItem{
    public NetEaseCloudMusicResourceItem() {
    }

    public NetEaseCloudMusicResourceItem(Context context) {
        // Does not call initSwitchState, which is empty here.
        super(context);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.net.ease.cloud.music";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem() {
        // Passes false as the first argument, the same as other items here that track no switch.
        setFunResourceItem(false,R.drawable.ic_right_fun_net_ease_cloud_music,R.drawable.ic_right_fun_net_ease_cloud_music_off,R.string.right_fun_net_ease_cloud_music);
    }

    @Override
    protected void dealWatchAccountChanged() {
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        ActivityStarter.startNetEaseCloudMusic(context);
    }
}
