/*
 * Binds a new VideoCallServiceImpl to IVideoCallService in Router on configure(), and unbinds it
 * and clears the reference on removeConfigure(). The other hooks have no body.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.VideoCallServiceImpl;

/**
 * 视频通话组件
 *
 */
public class VideoCallComponent extends Component {

    /**
     * Package-private, so other classes in com.brirevan.component can read or overwrite it.
     */
    IVideoCallService videoCallService;

    @Override
    public void configure(Context context) {
        videoCallService = new VideoCallServiceImpl();
        Router.registerService(IVideoCallService.class, videoCallService);

    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IVideoCallService.class);
        videoCallService = null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }
}
