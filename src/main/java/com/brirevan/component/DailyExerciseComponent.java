/*
 * Registers a daily-exercise service with Router and declares dependencies on the
 * watch-app-manager and system components on top of the base class's. configure builds a new
 * instance on each call, and removeConfigure unregisters it and clears the field. The other hooks
 * are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.system.ISystemComponent;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.DailyExerciseServiceImpl;

public class DailyExerciseComponent extends Component {
    private IDailyExerciseService dailyExerciseService;

    @Override
    public void dependency() {
        // super.dependency runs first, so whatever the base declares is kept before the two extra
        // dependencies.
        super.dependency();
        dependsOn(IWatchAppManagerComponent.class);
        dependsOn(ISystemComponent.class);
    }

    @Override
    public void configure(Context context) {
        // The implementation receives the Context passed to configure, and a fresh one is
        // registered on each call.
        dailyExerciseService = new DailyExerciseServiceImpl(context);
        Router.registerService(IDailyExerciseService.class,dailyExerciseService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IDailyExerciseService.class);
        dailyExerciseService=null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void clearAll() {

    }
}
