/*
 * Binds the photo dial service to IPhotoDialService in Router during configure() and unbinds it in
 * removeConfigure(). dependency() names IWatchVersionComponent as its one dependency.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.photodial.IPhotoDialService;
import com.brirevan.component.api.watchversion.IWatchVersionComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.PhotoDialOutServiceImpl;

/**
 * @desc : 照片表盘组件
 */
public class PhotoDialComponent extends Component {

    private IPhotoDialService photoDialService;

    @Override
    public void configure(Context context) {
        // A new PhotoDialOutServiceImpl is built on each configure call.
        photoDialService = new PhotoDialOutServiceImpl();
        Router.registerService(IPhotoDialService.class, photoDialService);
    }

    @Override
    public void dependency() {
        // super.dependency() is not called, so this override adds nothing that the base class
        // would declare.
        dependsOn(IWatchVersionComponent.class);
    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IPhotoDialService.class);
        photoDialService = null;
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }

}
